package dev.aldanix.client;

import dev.aldanix.AldaNix;
import dev.aldanix.config.AldaNixConfig;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_12079;
import net.minecraft.class_156;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * Your own cape picture.
 *
 * You pick a picture (PNG/JPG/BMP); it is copied into the capes folder, cropped to the cape shape
 * on a background thread (front, dimmed mirrored back, dark edges, elytra part) and uploaded as a
 * dynamic cape texture. It reloads whenever the chosen file changes.
 */
public final class CustomCape {
    private CustomCape() {}

    /** Where the chosen cape picture gets imported and turned into a Minecraft cape. */
    public static final class_2960 TEX = class_2960.method_60655("aldanix", "dynamic/cape_custom");

    /**
     * loaded, pending and ready together decide when ready() and asset() start an import.
     */
    private static String loaded = "";  // file name uploaded to TEX
    private static String pending = ""; // file name being loaded now
    private static boolean ready = false;
    /**
     * Volatile because the picker thread clears it in finally, so the picker can open again even
     * after an error.
     */
    private static volatile boolean choosing = false; // a picture-picker window is open

    /** Where you drop cape pictures. Created on each call, so opening the folder always works. */
    public static Path folder() {
        Path p = FabricLoader.getInstance().getConfigDir().resolve("aldanix").resolve("capes");
        try {
            Files.createDirectories(p);
        } catch (Exception ignored) {
        }
        return p;
    }

    /** True while the picture picker is open. */
    public static boolean choosing() {
        return choosing;
    }

    /** True once the chosen picture has been imported into the cape texture. */
    public static boolean ready() {
        String img = AldaNixConfig.get().capeImage;
        if (img == null || img.isEmpty()) return false;
        // An import only starts when the configured file is neither the uploaded one nor the one
        // in progress. Without this check an import would start every frame.
        if (!img.equals(loaded) && !img.equals(pending)) load(img);
        return ready && img.equals(loaded);
    }

    /** Opens the cape folder in your file manager, so you can drop pictures in. */
    public static void openFolder() {
        class_156.method_668().method_60932(folder());
    }

    /** The cape asset to wear, or null if there is no picture or no texture is loaded yet. */
    public static class_12079.class_12081 asset() {
        String img = AldaNixConfig.get().capeImage;
        if (img == null || img.isEmpty()) return null;
        if (!img.equals(loaded) && !img.equals(pending)) load(img);
        return ready ? new class_12079.class_10726(TEX, TEX) : null;
    }

    /** Opens the native picture picker on a background thread and applies the chosen file. */
    public static void choose() {
        if (choosing) return;
        choosing = true;
        Thread t = new Thread(() -> {
            try (MemoryStack st = MemoryStack.stackPush()) {
                // Sized for exactly the four patterns below. Adding a pattern needs a bigger
                // buffer.
                PointerBuffer f = st.mallocPointer(4);
                for (String e : new String[]{"*.png", "*.jpg", "*.jpeg", "*.bmp"}) f.put(st.UTF8(e));
                // flip() makes the buffer cover just the patterns put in, ready for reading.
                f.flip();
                String picked = TinyFileDialogs.tinyfd_openFileDialog(
                        "Choose a cape picture", "", f, "Pictures", false);
                if (picked != null) {
                    // Bring the picture into our capes folder, then point the cape at it.
                    Path src = Path.of(picked);
                    Path dst = folder().resolve(src.getFileName().toString());
                    // Skips the copy when the picked file already sits in the capes folder, so a
                    // file is never copied onto itself.
                    if (!src.toAbsolutePath().normalize().equals(dst.toAbsolutePath().normalize()))
                        Files.copy(src, dst, StandardCopyOption.REPLACE_EXISTING);
                    String name = dst.getFileName().toString();
                    // The config changes on the client thread. Only the file name is stored, and
                    // load resolves it against the capes folder.
                    class_310.method_1551().execute(() -> {
                        AldaNixConfig c = AldaNixConfig.get();
                        c.capeImage = name;
                        c.cape = "custom";
                        loaded = pending = ""; // the same name may hold a new picture
                        AldaNixConfig.save();
                    });
                }
            } catch (Throwable e) {
                AldaNix.LOG.warn("Could not pick a cape picture", e);
            } finally {
                choosing = false;
            }
        }, "AldaNix cape picker");
        t.setDaemon(true);
        t.start();
    }

    /** Imports the picture into the cape texture on a background thread, then uploads on the render thread. */
    private static void load(String file) {
        // pending is set before the thread starts, so the next ready() or asset() call sees the
        // import as running.
        pending = file; // claim it so we don't start the same import twice
        Thread t = new Thread(() -> {
            try {
                BufferedImage src = ImageIO.read(folder().resolve(file).toFile());
                if (src == null) throw new IllegalArgumentException("not a picture");
                final int S = 4, cw = 10 * S, ch = 16 * S;    // the cape face, at real cape scale
                int[] face = cover(src, cw, ch);              // your picture, cropped to the cape shape
                int[] wing = cover(src, 24 * S, 22 * S);      // the elytra part
                int W = 64 * S, H = 32 * S;                   // the standard cape texture
                int[] out = new int[W * H];                   // unused areas stay transparent
                long ar = 0, ag = 0, ab = 0;
                for (int v : face) { ar += (v >> 16) & 0xFF; ag += (v >> 8) & 0xFF; ab += v & 0xFF; }
                int n = face.length;
                // The edge colour is the face's average colour at 60%, e.g. an average red of 200
                // gives 120. n is never 0 because face always has 40x64 pixels.
                int edge = 0xFF000000 | ((int) (ar / n * 6 / 10) << 16)
                        | ((int) (ag / n * 6 / 10) << 8) | (int) (ab / n * 6 / 10);
                for (int y = 0; y < ch; y++) for (int x = 0; x < cw; x++) {
                    // Forcing alpha to 0xFF keeps see-through parts of the picture from showing
                    // holes in the cape.
                    out[(S + y) * W + S + x] = face[y * cw + x] | 0xFF000000;          // the front
                    int m = face[y * cw + (cw - 1 - x)];                               // mirrored,
                    out[(S + y) * W + 12 * S + x] = 0xFF000000                      // dimmed back
                            | ((((m >> 16) & 0xFF) * 55 / 100) << 16)
                            | ((((m >> 8) & 0xFF) * 55 / 100) << 8)
                            | ((m & 0xFF) * 55 / 100);
                }
                for (int y = 0; y < ch; y++)
                    for (int x = 0; x < S; x++) { out[(S + y) * W + x] = edge; out[(S + y) * W + 11 * S + x] = edge; }
                for (int y = 0; y < S; y++)
                    for (int x = 0; x < 20 * S; x++) out[y * W + S + x] = edge;       // the dark top edge
                for (int y = 0; y < 22 * S; y++)                                      // the elytra part, from
                    for (int x = 0; x < 24 * S; x++)                                  // your picture, opaque
                        out[y * W + 22 * S + x] = wing[y * 24 * S + x] | 0xFF000000;
                class_310.method_1551().execute(() -> upload(out, W, H, file));
            } catch (Throwable e) {
                AldaNix.LOG.warn("Could not load cape picture " + file, e);
                class_310.method_1551().execute(() -> {
                    // Mark it tried so we don't retry every frame.
                    if (file.equals(pending)) {
                        loaded = file;
                        ready = false;
                    }
                });
            }
        }, "AldaNix cape loader");
        t.setDaemon(true);
        t.start();
    }

    /** Cover mode: your picture fills the shape by its center, cropping the overflow, so nothing squashes. */
    private static int[] cover(BufferedImage src, int w, int h) {
        // Taking the larger ratio makes the picture cover the shape fully. For example, 400x400
        // into 40x64 gives sc=0.16, a 250x400 source crop and sx=75.
        float sc = Math.max((float) w / src.getWidth(), (float) h / src.getHeight());
        int sw = Math.round(w / sc), sh = Math.round(h / sc);
        int sx = (src.getWidth() - sw) / 2, sy = (src.getHeight() - sh) / 2;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.drawImage(src, 0, 0, w, h, sx, sy, sx + sw, sy + sh, null);
        g.dispose();
        return img.getRGB(0, 0, w, h, null, 0, w);
    }

    /** Registers the imported cape pixels as the cape texture, on the render thread. */
    private static void upload(int[] px, int w, int h, String file) {
        // The pending check drops results from an import that a newer choice replaced.
        if (!file.equals(pending)) return; // a newer choice arrived meanwhile
        class_1011 ni = new class_1011(w, h, true);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) ni.method_61941(x, y, px[y * w + x]);
        class_310.method_1551().method_1531().method_4616(TEX, new class_1043(() -> "aldanix custom cape", ni));
        loaded = file;
        ready = true;
    }
}
