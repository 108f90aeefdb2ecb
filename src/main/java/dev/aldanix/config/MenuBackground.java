package dev.aldanix.config;

import dev.aldanix.AldaNix;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_156;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * The picture drawn behind the menus. A picture dropped in the config/aldanix/backgrounds
 * folder is cropped to fill the whole panel, softened by the blur setting, and drawn with the
 * colour the caller passes in.
 *
 * <p>The decode and the blur run on a background thread, so opening the menus never hangs on a
 * big image; until the file is ready draw returns false, so the caller paints its flat colour.
 */
public final class MenuBackground {
    private MenuBackground() {
    }

    private static final class_2960 TEX =
            class_2960.method_60655("aldanix", "dynamic/menu_background");

    /**
     * Keys have the form "name|blur", e.g. "sunset.png|35", so a change to either the file or the
     * blur setting gives a new key and starts a fresh load.
     */
    private static String loadedKey = "";   // what is on the GPU now (image + blur)
    private static String pendingKey = "";  // what the background thread is working on
    private static int imgW, imgH;
    private static boolean ready = false;

    /** The folder users drop background pictures into. */
    public static Path folder() {
        Path p = FabricLoader.getInstance().getConfigDir().resolve("aldanix").resolve("backgrounds");
        try {
            Files.createDirectories(p);
        } catch (Exception ignored) {
        }
        return p;
    }

    private static boolean isImage(String n) {
        n = n.toLowerCase(Locale.ROOT);
        return n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".bmp")
                || n.endsWith(".gif");
    }

    /** Picture file names ready for the background dropdown. */
    public static List<String> list() {
        List<String> out = new ArrayList<>();
        try (Stream<Path> s = Files.list(folder())) {
            s.filter(Files::isRegularFile).map(p -> p.getFileName().toString())
                    .filter(MenuBackground::isImage).sorted().forEach(out::add);
        } catch (Exception ignored) {
        }
        return out;
    }

    public static void openFolder() {
        class_156.method_668().method_60932(folder());
    }

    /**
     * Volatile because the picker thread clears it in its finally block while other threads read
     * it through choosing().
     */
    private static volatile boolean choosing;

    public static boolean choosing() {
        return choosing;
    }

    /**
     * Opens the operating system's own file picker so the user can choose any picture on the
     * computer - not only ones already sitting in the background folder. The dialog runs on a
     * background thread because a native open-file dialog blocks until it is answered, and the
     * menus must keep drawing meanwhile. The chosen file is copied into the backgrounds folder
     * (so it survives the original being moved, and shows up in the list) and chosen as the
     * background in the same step.
     *
     * <p>Uses LWJGL's tinyfd wrapper, which calls the native dialog directly.
     */
    public static void choose() {
        // Only one picker at a time: further calls return until the picker thread clears the flag.
        if (choosing) {
            return;
        }
        choosing = true;
        Thread t = new Thread(() -> {
            try (MemoryStack st = MemoryStack.stackPush()) {
                // Room for exactly the five patterns below. The UTF8 strings live on this
                // MemoryStack, so the dialog call has to stay inside this try block.
                PointerBuffer f = st.mallocPointer(5);
                for (String e : new String[]{"*.png", "*.jpg", "*.jpeg", "*.bmp", "*.gif"}) {
                    f.put(st.UTF8(e));
                }
                // Sets the limit to the patterns written, so the dialog is given all five filters.
                f.flip();
                String picked = TinyFileDialogs.tinyfd_openFileDialog(
                        "Choose a menu background", "", f, "Pictures", false);
                if (picked == null) {
                    return; // cancelled - a normal outcome, not an error
                }
                Path src = Path.of(picked);
                // Only the file name is kept, so a same-named picture from elsewhere replaces the
                // one already in the folder.
                Path dst = folder().resolve(src.getFileName().toString());
                // Copy into the folder so the background keeps working after the original is moved
                // or deleted, and so the file shows up in the background list.
                if (!src.toAbsolutePath().normalize().equals(dst.toAbsolutePath().normalize())) {
                    Files.copy(src, dst, StandardCopyOption.REPLACE_EXISTING);
                }
                String name = dst.getFileName().toString();
                // The config fields are changed in a task handed to execute, not directly on this
                // picker thread.
                class_310.method_1551().execute(() -> {
                    AldaNixConfig c = AldaNixConfig.get();
                    c.uiBgImage = name;
                    c.uiBgType = "IMAGE";
                    loadedKey = pendingKey = ""; // the same name may hold a new picture
                    AldaNixConfig.save();
                });
            } catch (Throwable e) {
                AldaNix.LOG.warn("Could not pick a background image", e);
            } finally {
                choosing = false;
            }
        }, "AldaNix background picker");
        t.setDaemon(true);
        t.start();
    }

    /**
     * Draws the background across the panel. Returns true if it drew the picture; false means
     * "no picture chosen (or not loaded yet)", so the caller paints its flat colour instead.
     */
    public static boolean draw(class_332 g, int x, int y, int w, int h, int color) {
        AldaNixConfig c = AldaNixConfig.get();
        if (c.uiBgImage == null || c.uiBgImage.isEmpty()) {
            return false;
        }
        String key = c.uiBgImage + "|" + c.uiBgBlur;
        // Start a load only when the wanted key is neither shown nor in progress. Without the
        // pendingKey check, every frame during a decode would start another thread.
        if (!key.equals(loadedKey) && !key.equals(pendingKey)) {
            load(c.uiBgImage, c.uiBgBlur, key);
        }
        // ready is not cleared when a new load starts, so the previous picture keeps drawing until
        // the new one uploads.
        if (!ready) {
            return false;
        }
        // "Cover": scale the image so it fills the panel, cropping what sticks out.
        float sc = Math.max(w / (float) imgW, h / (float) imgH);
        // At least 1 so the source region is never empty.
        int sw = Math.max(1, Math.round(w / sc));
        int sh = Math.max(1, Math.round(h / sc));
        int u = (imgW - sw) / 2;
        int v = (imgH - sh) / 2;
        g.method_25293(class_10799.field_56883, TEX, x, y, u, v, w, h, sw, sh, imgW, imgH, color);
        return true;
    }

    private static void load(String file, int blur, String key) {
        // Set before the thread starts, so the next draw sees this key as in progress.
        pendingKey = key;
        Thread t = new Thread(() -> {
            try {
                BufferedImage src = ImageIO.read(folder().resolve(file).toFile());
                // ImageIO.read returns null for a format it has no reader for.
                if (src == null) {
                    throw new IllegalArgumentException("not a picture");
                }
                // Cap the working size: the background is softened anyway, and this keeps even
                // a phone photo cheap to blur and to upload.
                float k = Math.min(1f, Math.min(800f / src.getWidth(), 480f / src.getHeight()));
                int w = Math.max(1, Math.round(src.getWidth() * k));
                int h = Math.max(1, Math.round(src.getHeight() * k));
                BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g2 = img.createGraphics();
                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                        RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g2.drawImage(src, 0, 0, w, h, null);
                g2.dispose();

                int[] px = img.getRGB(0, 0, w, h, null, 0, w);
                // Blur is a 0..100 setting; map it to a box-blur radius.
                int r = Math.round((blur / 100f) * Math.max(w, h) / 40f);
                // Three box passes in a row come close to a Gaussian blur.
                for (int pass = 0; pass < 3 && r > 0; pass++) {
                    boxH(px, w, h, r);
                    boxV(px, w, h, r);
                }

                class_310.method_1551().execute(() -> upload(px, w, h, key));
            } catch (Throwable e) {
                AldaNix.LOG.warn("Could not load background " + file, e);
                // Stop retrying a broken file, and let the plain panel colour show.
                class_310.method_1551().execute(() -> {
                    // Only mark the failed key if no newer load has begun. Setting loadedKey stops
                    // draw from retrying it every frame.
                    if (key.equals(pendingKey)) {
                        loadedKey = key;
                        ready = false;
                    }
                });
            }
        }, "AldaNix background loader");
        t.setDaemon(true);
        t.start();
    }

    private static void upload(int[] px, int w, int h, String key) {
        if (!key.equals(pendingKey)) {
            return; // the name or blur changed again while this decoded
        }
        class_1011 ni = new class_1011(w, h, false);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Force the background opaque (opacity is handled by the draw colour).
                ni.method_61941(x, y, px[y * w + x] | 0xFF000000);
            }
        }
        class_310.method_1551().method_1531()
                .method_4616(TEX, new class_1043(() -> "aldanix menu background", ni));
        imgW = w;
        imgH = h;
        loadedKey = key;
        ready = true;
    }

    // ---- blur: two separable box passes (sliding window, edges clamped) ----

    private static void boxH(int[] p, int w, int h, int r) {
        // Each output pixel is the mean of the 2r+1 pixels around it in its row. The edge pixels
        // stand in for anything past the ends. Results hold only RGB; upload adds full opacity
        // back.
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            int o = y * w;
            long sr = 0, sg = 0, sb = 0;
            // Primes the window for x = 0. Clamping counts pixel 0 r+1 times.
            for (int i = -r; i <= r; i++) {
                int c = p[o + Math.max(0, Math.min(w - 1, i))];
                sr += (c >> 16) & 255;
                sg += (c >> 8) & 255;
                sb += c & 255;
            }
            int n = 2 * r + 1;
            for (int x = 0; x < w; x++) {
                // Written to a separate row because the sliding sums still read p. Writing in
                // place would feed blurred pixels into later sums.
                row[x] = (int) (sr / n) << 16 | (int) (sg / n) << 8 | (int) (sb / n);
                int a = p[o + Math.max(0, x - r)];
                int b = p[o + Math.min(w - 1, x + r + 1)];
                sr += ((b >> 16) & 255) - ((a >> 16) & 255);
                sg += ((b >> 8) & 255) - ((a >> 8) & 255);
                sb += (b & 255) - (a & 255);
            }
            System.arraycopy(row, 0, p, o, w);
        }
    }

    private static void boxV(int[] p, int w, int h, int r) {
        // Same sliding window as boxH, run down each column, with a column buffer for the same
        // reason.
        int[] col = new int[h];
        for (int x = 0; x < w; x++) {
            long sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int c = p[Math.max(0, Math.min(h - 1, i)) * w + x];
                sr += (c >> 16) & 255;
                sg += (c >> 8) & 255;
                sb += c & 255;
            }
            int n = 2 * r + 1;
            for (int y = 0; y < h; y++) {
                col[y] = (int) (sr / n) << 16 | (int) (sg / n) << 8 | (int) (sb / n);
                int a = p[Math.max(0, y - r) * w + x];
                int b = p[Math.min(h - 1, y + r + 1) * w + x];
                sr += ((b >> 16) & 255) - ((a >> 16) & 255);
                sg += ((b >> 8) & 255) - ((a >> 8) & 255);
                sb += (b & 255) - (a & 255);
            }
            for (int y = 0; y < h; y++) {
                p[y * w + x] = col[y];
            }
        }
    }
}
