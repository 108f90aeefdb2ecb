package dev.aldanix.config;

import dev.aldanix.AldaNix;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.class_1109;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_437;

public final class AldaNixScreen extends class_437 {

    private enum Tab { ABOUT, EFFECTS, THEME, SETTINGS, MEDIA, COSMETICS, FRIENDS, CROSSHAIR, COMBAT, LOOKS, HUD, SKY }

    private boolean ggFocus = false;

    private final class_437 parent;

    private Tab tab = Tab.ABOUT;

    private String search = "";
    private boolean searchFocus = false;
    private String friendInput = "";
    private boolean friendFocus = false;
    private float scale = 1.0F;

    private Theme th;
    private AldaNixConfig c;
    private final long openedAt = System.nanoTime();

    /** Click targets, tested in reverse draw order so that whatever is painted last
     *  (popups on top) binds above whatever sits beneath it. */
    private final List<Hit> hits = new ArrayList<>();

    private record Hit(int x, int y, int w, int h, Runnable action) {
        boolean in(double mx, double my) { return mx >= x && my >= y && mx < x + w && my < y + h; }
    }

    // ======================================================================================
    // Controls
    // ======================================================================================

    /** A fill-from-zero slider. {@code value} is normalised 0..1. */
    private void slider(class_332 g, int mx, int my, int x, int y, int w, String id, float value, String txt, float a, Consumer<Float> set) {
        flushRow(g, x, y);
        value = class_3532.method_15363(value, 0f, 1f);
        // Reserve room on the right for the value label.
        int tw = tw("100%") + 10;
        int bw = w - tw;
        g.method_25294(x, y + 3, x + bw, y + 5, fade(th.bgDark, a));
        // For example, bw = 100 at value 0.37 fills 37 px.
        int fill = Math.round(bw * value);
        g.method_25294(x, y + 3, x + fill, y + 5, fade(th.accent, a));
        // The knob stays highlighted while dragged, even when the cursor leaves the track.
        float hv = smooth("sl" + id, inside(mx, my, x - 3, y - 2, bw + 6, 12) || id.equals(dragging) ? 1f : 0f, 20f);
        // The 6 px knob is centred on the fill edge.
        int kx = x + fill - 3;
        rect(g, kx - 1, y - 1, 8, 10, fade(th.panelEdge, a));
        rect(g, kx, y, 6, 8, fade(lerp(th.text, th.accent, hv), a));
        text(g, txt, x + w - tw(txt), y, fade(th.muted, a));
        // The map is refreshed every frame, so a drag always uses the latest track geometry.
        sliders.put(id, new Slider(x, bw, set));
        // The hit box extends 3 px past the track on each side, so the ends are easy to grab.
        hits.add(new Hit(x - 3, y - 3, bw + 6, 14, () -> startDrag(id)));
    }

    private void hueBar(class_332 g, int x, int y, int w, float hue, float a) {
        for (int i = 0; i < w; i++)
            g.method_25294(x + i, y, x + i + 1, y + 7, fade(0xFF000000 | Theme.hsv((float) i / w, 0.85f, 0.95f), a));
        marker(g, x + Math.round(hue * w), y, a);
    }

    private void gradientBar(class_332 g, int x, int y, int w, int from, int to, float v, float a) {
        for (int i = 0; i < w; i++)
            g.method_25294(x + i, y, x + i + 1, y + 7, fade(lerp(from, to, (float) i / w), a));
        marker(g, x + Math.round(class_3532.method_15363(v, 0f, 1f) * w), y, a);
    }

    private void marker(class_332 g, int x, int y, float a) {
        g.method_25294(x - 2, y - 2, x + 2, y + 9, fade(th.panelEdge, a));
        g.method_25294(x - 1, y - 1, x + 1, y + 8, fade(0xFFFFFFFF, a));
    }

    /** Track position, width and setter of a slider drawn this frame, looked up by id while
     *  it is being dragged. */
    private record Slider(int x, int w, Consumer<Float> set) {}
    private final Map<String, Slider> sliders = new HashMap<>();
    private String dragging;
    private double vmx, vmy;
    private boolean mouseDown;

    /**
     * The value is applied on press, so a click on the track jumps the slider to the cursor.
     */
    private void startDrag(String id) { dragging = id; applyDrag(); }

    private void applyDrag() {
        Slider s = sliders.get(dragging);
        // If the dragged id has no registered track, the drag does nothing.
        if (s == null) return;
        // This maps the cursor onto the track as a 0..1 fraction. With x = 40, w = 100 and vmx =
        // 90 it gives 0.5, and positions off either end clamp.
        s.set.accept(class_3532.method_15363((float) ((vmx - s.x) / s.w), 0f, 1f));
    }

    // ---- 7x7 pixel icons, one row per entry, bit 6 is the leftmost pixel ---------------------

    private static final int[] ICON_SWORD = {3, 7, 14, 92, 56, 48, 72};
    private static final int[] ICON_PALETTE = {28, 34, 85, 65, 89, 38, 28};
    private static final int[] ICON_SEARCH = {56, 68, 68, 68, 56, 6, 3};
    private static final int[] ICON_GEAR = {20, 62, 99, 42, 99, 62, 20};
    private static final int[] ICON_SKULL = {62, 127, 73, 73, 119, 62, 42};
    private static final int[] ICON_CAMERA = {0, 28, 127, 107, 99, 127, 0};
    private static final int[] ICON_SUN = {73, 42, 28, 127, 28, 42, 73};
    private static final int[] ICON_HAT = {28, 28, 28, 28, 62, 127, 0};
    private static final int[] ICON_FRIENDS = {54, 54, 0, 127, 127, 107, 0};
    private static final int[] ICON_CROSS = {8, 8, 0, 99, 0, 8, 8};
    private static final int[] ICON_HEART = {54, 127, 127, 127, 62, 28, 8};
    private static final int[] ICON_STAR = {8, 28, 127, 62, 28, 54, 34};
    private static final int[] ICON_STAR_EMPTY = {8, 20, 99, 34, 20, 42, 34};

    private static void drawPixels(class_332 g, int[] rows, int x, int y, int col) {
        for (int j = 0; j < rows.length; j++) {
            for (int i = 0; i < 7; i++) {
                // Shift binds looser than minus and tighter than &, so this is (rows[j] >> (6 -
                // i)) & 1. For example, row 3 lights only the two rightmost pixels.
                if ((rows[j] >> 6 - i & 1) == 1) {
                    g.method_25294(x + i, y + j, x + i + 1, y + j + 1, col);
                }
            }
        }
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        // Mouse positions are divided by the UI scale so they are in the same space as the hit
        // boxes and slider tracks recorded while drawing.
        vmx = event.comp_4798() / scale;
        vmy = event.comp_4799() / scale;
        if (event.method_74245() == 0) mouseDown = true;
        // Hit targets are only tested once since(openedAt) exceeds 0.1, so a left click that lands
        // right after opening falls through to the superclass instead of firing a control.
        if (event.method_74245() == 0 && since(openedAt) > 0.1f) {
            // Any click drops text-field focus; a hit on a field gives it back.
            searchFocus = false; friendFocus = false; ggFocus = false;
            // Hits run newest-first and stop at the first match, so a popup drawn over a control
            // takes the click.
            for (int i = hits.size() - 1; i >= 0; i--) {
                Hit h = hits.get(i);
                if (h.in(vmx, vmy)) { h.action.run(); return true; }
            }
        }
        return super.method_25402(event, doubleClick);
    }

    @Override
    public boolean method_25403(class_11909 event, double dx, double dy) {
        vmx = event.comp_4798() / scale; vmy = event.comp_4799() / scale;
        if (dragging != null) { applyDrag(); return true; }
        return super.method_25403(event, dx, dy);
    }

    @Override
    public boolean method_25406(class_11909 event) {
        mouseDown = false;
        // Config is saved once on release, not on every drag step.
        if (dragging != null) { dragging = null; AldaNixConfig.save(); return true; }
        return super.method_25406(event);
    }

    private float scrollTarget = 0;

    @Override
    public boolean method_25401(double mouseX, double mouseY, double sx, double sy) {
        if (tab == Tab.EFFECTS) {
            // A positive sy lowers the target by one tile (68) in grid view or one row plus a 3 px
            // gap otherwise. The target is not bounded here.
            scrollTarget -= (float) sy * ("GRID".equals(AldaNixConfig.get().uiView) ? 68 : rowH() + 3);
            return true;
        }
        return super.method_25401(mouseX, mouseY, sx, sy);
    }

    // ======================================================================================
    // Keyboard input
    // ======================================================================================

    @Override
    public boolean method_25400(class_11905 event) {
        if (ggFocus && tab == Tab.COMBAT) {
            // A null message counts as empty, and input stops at 64 chars.
            if (event.method_74227() && (c.ggMessage == null ? 0 : c.ggMessage.length()) < 64)
                c.ggMessage = (c.ggMessage == null ? "" : c.ggMessage) + event.method_74226();
            return true;
        }
        if (friendFocus && tab == Tab.FRIENDS) {
            String ch = event.method_74226();
            // matches() must match the whole string, so multi-char input is rejected. Names allow
            // only letters, digits and underscore, up to 16 chars.
            if (ch.matches("[A-Za-z0-9_]") && friendInput.length() < 16) friendInput += ch;
            return true;
        }
        // Unlike the other fields, this one lets a refused char (full field or failed
        // method_74227) fall through to the superclass.
        if (searchFocus && tab == Tab.EFFECTS && event.method_74227() && search.length() < 24) {
            search += event.method_74226();
            // Every edit refreshes the filtered list.
            listChanged();
            return true;
        }
        return super.method_25400(event);
    }

    @Override
    public boolean method_25404(class_11908 event) {
        if (ggFocus && tab == Tab.COMBAT) {
            int k = event.comp_4795();
            // Backspace on an empty message is still swallowed.
            if (k == 259 /* BACKSPACE */ && c.ggMessage != null && !c.ggMessage.isEmpty())
                c.ggMessage = c.ggMessage.substring(0, c.ggMessage.length() - 1);
            else if (k == 257 || k == 335 /* ENTER */ || k == 256 /* ESC */) {
                // Enter or Esc ends editing and saves immediately.
                ggFocus = false;
                AldaNixConfig.save();
            }
            return true;
        }
        if (friendFocus && tab == Tab.FRIENDS) {
            int k = event.comp_4795();
            if (k == 259 && !friendInput.isEmpty()) friendInput = friendInput.substring(0, friendInput.length() - 1);
            else if (k == 257 || k == 335) addFriendFromInput();
            else if (k == 256) friendFocus = false;
            return true;
        }
        if (searchFocus && tab == Tab.EFFECTS) {
            int k = event.comp_4795();
            if (k == 259 /* BACKSPACE */) {
                if (!search.isEmpty()) { search = search.substring(0, search.length() - 1); listChanged(); }
            } else if (k == 256 /* ESC */) {
                // The first Esc clears the search and a second Esc unfocuses it.
                if (!search.isEmpty()) { search = ""; listChanged(); }
                else searchFocus = false;
            } else if (k == 257 || k == 335 /* ENTER */) {
                searchFocus = false;
            }
            // Focused fields consume every key, so the menu key and the superclass's Esc handling
            // can't close the screen while typing.
            return true;
        }
        if (AldaNix.MENU_KEY.method_1417(event)) { method_25419(); return true; }
        return super.method_25404(event);
    }

    @Override
    public void method_25419() { AldaNixConfig.save(); class_310.method_1551().method_1507(parent); }

    // ======================================================================================
    // Helpers
    // ======================================================================================

    /** Thumbnail texture for the effect with the given id. */
    private static class_2960 thumbTex(String id) {
        return class_2960.method_60655("aldanix", "textures/gui/thumb_" + id + ".png");
    }

    // ---- wrapped text (the preview panes) --------------------------------------------------

    private void drawWrapped(class_332 g, String txt, int x, int y, int w, int maxLines, float s, int col) {
        txt = tr(txt);
        // Text is drawn under scale s, so the wrap width is divided by s. For example, w = 120 at
        // s = 0.75 wraps at 160 unscaled pixels.
        var lines = field_22793.method_1728(class_2561.method_43470(txt), Math.round(w / s));
        g.method_51448().pushMatrix();
        g.method_51448().translate(x, y);
        g.method_51448().scale(s, s);
        for (int i = 0; i < Math.min(maxLines, lines.size()); i++) {
            // Only the last allowed line is ellipsised, and only when more lines remain.
            if (i == maxLines - 1 && lines.size() > maxLines) {
                // Build the string this line represents, then cut it back until "..." fits.
                StringBuilder sb = new StringBuilder();
                lines.get(i).accept((idx, style, cp) -> { sb.appendCodePoint(cp); return true; });
                g.method_51433(field_22793, ellipsize(sb + "...", Math.round(w / s)), 0, i * 10, col, c.uiShadow);
            } else g.method_51430(field_22793, lines.get(i), 0, i * 10, col, c.uiShadow);
        }
        // This pop pairs with the push above and must not be skipped.
        g.method_51448().popMatrix();
    }

    // ======================================================================================
    // Small pure helpers
    // ======================================================================================

    private int tw(String s) {
        return field_22793.method_1727(tr(s));
    }

    /** Truncates {@code s} from the right, one char at a time, until it plus a "..." suffix
     *  fits within {@code maxW} pixels. */
    private String ellipsize(String s, int maxW) {
        s = tr(s);
        if (tw(s) <= maxW) return s;
        String dots = "...";
        int end = s.length();
        while (end > 0 && tw(s.substring(0, end) + dots) > maxW) end--;
        return s.substring(0, end).stripTrailing() + dots;
    }

    /** A flat filled rectangle, with optional rounded corners. Skips work outright for
     *  invisible colours and empty sizes. */
    private void rect(class_332 g, int x, int y, int w, int h, int col) {
        // Fully transparent colours and non-positive sizes draw nothing.
        if ((col >>> 24) == 0 || w <= 0 || h <= 0) return;
        // Boxes under 4 px on either side can't hold the corner pattern and are drawn square.
        if (!AldaNixConfig.get().uiRounded || w < 4 || h < 4) {
            g.method_25294(x, y, x + w, y + h, col);
            return;
        }
        // A cross of three fills plus one pixel in each corner.
        g.method_25294(x + 2, y, x + w - 2, y + h, col);
        g.method_25294(x, y + 2, x + 2, y + h - 2, col);
        g.method_25294(x + w - 2, y + 2, x + w, y + h - 2, col);
        // In each 2x2 corner only the inner diagonal pixel is filled, which leaves the outermost
        // corner pixel empty.
        g.method_25294(x + 1, y + 1, x + 2, y + 2, col);
        g.method_25294(x + w - 2, y + 1, x + w - 1, y + 2, col);
        g.method_25294(x + 1, y + h - 2, x + 2, y + h - 1, col);
        g.method_25294(x + w - 2, y + h - 2, x + w - 1, y + h - 1, col);
    }

    // ---- small math ------------------------------------------------------------------------

    /** Index of {@code v} in {@code arr}, or 0 if it isn't there, so an unknown config value
     *  falls back to the first option. */
    private static int indexOf(String[] arr, String v) {
        for (int i = 0; i < arr.length; i++) if (arr[i].equals(v)) return i;
        // A match at index 0 and a miss both return 0.
        return 0;
    }

    private static boolean inside(int mx, int my, int x, int y, int w, int h) {
        return mx >= x && my >= y && mx < x + w && my < y + h;
    }

    /** Scales a colour's alpha. */
    private static int fade(int col, float k) {
        k = class_3532.method_15363(k, 0f, 1f);
        // For example, alpha 0x80 with k = 0.5 gives 0x40, and RGB is kept.
        int al = Math.round((col >>> 24) * k);
        return (al << 24) | (col & 0xFFFFFF);
    }

    /** Linear blend between two colours, channel by channel. */
    private static int lerp(int a, int b, float k) {
        k = class_3532.method_15363(k, 0f, 1f);
        // Alpha uses >>> to avoid sign extension, and the other channels are masked.
        int aa = (a >>> 24), ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int ba = (b >>> 24), br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        return Math.round(aa + (ba - aa) * k) << 24 | Math.round(ar + (br - ar) * k) << 16
            | Math.round(ag + (bg - ag) * k) << 8 | Math.round(ab + (bb - ab) * k);
    }

    /** Steps from {@code cur} to the neighbouring option in {@code dir}, wrapping around;
     *  the first option if {@code cur} isn't listed. */
    private static int stepOf(int[] opts, int cur, int dir) {
        // Wrapping holds for dir down to -opts.length. For example, stepping -1 from the first
        // option gives the last one.
        for (int i = 0; i < opts.length; i++) if (opts[i] == cur) return opts[(i + dir + opts.length) % opts.length];
        return opts[0];
    }

    // ---- option labels ---------------------------------------------------------------------

    private static String detectionLabel(AldaNixConfig.Detection d) {
        return switch (d) {
            case SMART -> "Smart (hit or chat)";
            case HIT_ONLY -> "Hits only";
            case CHAT_ONLY -> "Chat only";
        };
    }

    private static void click() {
        // With uiClicks off, controls make no sound.
        if (!AldaNixConfig.get().uiClicks) return;
        class_310.method_1551().method_1483()
            .method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
    }
}
