package dev.aldanix.config;

import dev.aldanix.anim.AnimationManager;
import dev.aldanix.anim.Effects;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_10799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * The AldaNix config screen: the effect list, the detail panel for the selected effect and the
 * Theme tab with a live preview of the configured look.
 */
public final class AldaNixScreen extends class_437 {

    /** What part of the library is on display. */
    private enum Filter {
        ALL, STARRED, SHUFFLE
    }

    private Filter filter = Filter.ALL;
    private int themePage = 0;
    /** Customise reveal on the detail panel. */
    private boolean customise = false;

    /** The effect under inspection, or "random". */
    private String selected;

    private int x0, y0;

    /** GUI scale, used to turn GUI coordinates into pixels for the live preview. */
    private float scale = 1f;

    private Theme th;
    private AldaNixConfig c;

    private final long openedAt = System.nanoTime();

    /** Nanotime the list last changed. */
    private long listChangedAt = 0;

    /** One-value easing state, keyed by name. */
    private final Map<String, Float> ease = new HashMap<>();

    /** List scroll position and its target. */
    private float scroll = 0, scrollTarget = 0;
    private final List<Hit> hits = new ArrayList<>();

    private record Hit(int x, int y, int w, int h, Runnable action) {
        boolean in(double mx, double my) {
            // Right and bottom edges are exclusive, so touching areas never both claim a pixel.
            return mx >= x && my >= y && mx < x + w && my < y + h;
        }
    }

    private static final int[] ICON_STAR       = {8, 28, 127, 62, 28, 54, 34};
    private static final int[] ICON_STAR_EMPTY = {8, 20, 99, 34, 20, 42, 34};

    private void setFilter(Filter f) {
        // Reselecting the same filter keeps the scroll position and the list-change time.
        if (filter == f) return;
        filter = f;
        // Both the value and its target are reset so the new list starts at the top instead of
        // easing back from the old offset.
        scrollTarget = 0; scroll = 0;
        listChangedAt = System.nanoTime();
    }

    private void renderDetail(class_332 g, int mx, int my, float a) {
        int dx = x0 + 296, dy = y0 + 50;
        boolean random = selected.equals("random");
        Effects.Info info = random ? null : Effects.get(selected);

        float swap = smooth("swap", 1f, 12f);
        ease.put("swap", swap);

        // Border around the preview.
        rect(g, dx - 1, dy - 1, 216, 98, fade(th.panelEdge, a));

        // Random shows a large question mark that bobs while animations are on.
        if (random) {
            rect(g, dx, dy, 214, 96, fade(th.bgDark, a));
            g.method_51448().pushMatrix();
            // The mark bobs up and down by 2 px and stays still when animations are off.
            g.method_51448().translate(dx + 107f, dy + 36 + (anim() ? (float) Math.sin(since(openedAt) * 2f) * 2f : 0f));
            g.method_51448().scale(3f, 3f);
            g.method_25300(field_22793, "?", 0, 0, fade(th.accent, a));
            g.method_51448().popMatrix();
        } else {
            // Live preview when enabled and not in low-end mode; the thumbnail otherwise.
            boolean live = a > 0.95f && c.movingPreviews && !c.lowEnd;
            // Live drawing only starts once the screen has almost fully faded in. Until then the
            // static thumbnail is shown.
            if (live) {
                // Backdrop behind the live preview: an accent wash fading out downwards.
                rect(g, dx, dy, 214, 96, fade(th.bgDark, a));
                for (int k = 0; k < 96; k += 4)
                    g.method_25294(dx, dy + k, dx + 214, dy + k + 4,
                            fade((Math.round(18f * (1f - k / 96f)) << 24) | (accentAt(k / 96f) & 0xFFFFFF), a));
                // The preview takes real pixels, so GUI coordinates are multiplied by the GUI
                // scale: dx 300 at scale 2 becomes 600. A false result falls back to the thumbnail
                // below.
                live = EffectPreview.submit(g, selected, Math.round(dx * scale),
                        Math.round(dy * scale), Math.round((dx + 214) * scale),
                        Math.round((dy + 96) * scale), 21f * scale);
            }
            // The source crop is 480x215 of a 480x270 texture, starting 27 rows down, so it is
            // roughly centred and matches the 214x96 box's aspect (480/215 and 214/96 are both
            // about 2.23).
            if (!live) g.method_25293(class_10799.field_56883, thumbTex(selected),
                        dx, dy, 0f, 27f, 214, 96, 480, 215, 480, 270, fade(-1, a));

            // Tag effects whose description mentions 1v1.
            if (info.description().contains("1v1")) {
                String tag = "BEST IN 1V1";
                int tw = tw(tag) + 6;
                rect(g, dx + 214 - tw - 3, dy + 3, tw, 11, fade(th.accent, a));
                g.method_51433(field_22793, tr(tag), dx + 214 - tw, dy + 5, fade(th.accentText, a), false);
            }
        }

        String title = random ? "Random" : info.name();
        String tagline = random ? "Surprise yourself." : info.tagline();
        String desc = random
                ? "A different effect every kill, picked from whatever you've put in the shuffle pool. Use the Shuffle filter to see what's in it."
                : info.description();
        // For Random this is empty, so the right-aligned draw below has no width.
        String len = random ? "" : tr(Effects.category(selected)) + "  " + info.length();

        text(g, ellipsize(title, 180), dx, dy + 102, fade(th.text, a));
        text(g, len, dx + 214 - tw(len), dy + 102, fade(th.faint, a));

        // The tagline shares its line with the customise link, which lights up on hover.
        if (random) customise = false;
        String link = customise ? "< back" : "customise >";
        int lw = tw(link);
        // The tagline leaves room for the link plus a 6 px gap. For Random it gets the full 214
        // px.
        text(g, ellipsize(tagline, 214 - (random ? 0 : lw + 6)), dx, dy + 113, fade(th.accent, a));
        if (!random) {
            float hl = smooth("custLink", inside(mx, my, dx + 214 - lw - 2, dy + 111, lw + 4, 12) ? 1f : 0f, 18f);
            text(g, link, dx + 214 - lw, dy + 113, fade(lerp(th.faint, th.text, hl), a));
            hits.add(new Hit(dx + 214 - lw - 2, dy + 111, lw + 4, 12, () -> {
                customise = !customise;
                click();
            }));
        }

        if (customise && !random) renderCustomise(g, mx, my, dx, dy + 128, a);
        else drawWrapped(g, desc, dx, dy + 126, 214, 6, 0.85f, fade(th.muted, a));

        if (!random) {
            boolean fav = c.favourites.contains(selected);
            float hv = smooth("star", inside(mx, my, dx, dy + 184, 70, 14) ? 1f : 0f, 18f);
            drawPixels(g, fav ? ICON_STAR : ICON_STAR_EMPTY, dx, dy + 187,
                    fade(fav ? th.accent : lerp(th.faint, th.muted, hv), a));
            text(g, fav ? "Starred" : "Star it", dx + 11, dy + 186,
                    fade(fav ? th.text : lerp(th.faint, th.text, hv), a));
            // The click area is a little larger than the hover test around the star row.
            hits.add(new Hit(dx - 2, dy + 182, 72, 16, () -> {
                // The click re-reads the set rather than using fav, which was captured when the
                // frame was drawn.
                if (c.favourites.contains(selected)) c.favourites.remove(selected);
                else c.favourites.add(selected);
                AldaNixConfig.save();
                click();
            }));

            // Shuffle pool membership; the last effect in the pool can't be removed.
            boolean inPool = c.randomPool.contains(selected);
            String sh = "Shuffle";
            text(g, sh, dx + 214 - 28 - tw(sh), dy + 186, fade(th.faint, a));
            toggle(g, dx + 214 - 22, dy + 185, "pool" + selected, inPool, a, () -> {
                if (c.randomPool.contains(selected)) {
                    // The pool never drops below one entry, so Random always has something to
                    // pick.
                    if (c.randomPool.size() > 1) c.randomPool.remove(selected);
                } else c.randomPool.add(selected);
            });
        } else {
            text(g, c.randomPool.size() + " / " + Effects.ALL.size() + " " + tr("effects in the pool"), dx, dy + 186, fade(th.faint, a));
        }

        boolean using = selected.equals(c.effect);
        button(g, mx, my, dx, dy + 210, 124, using ? "In use" : "Use this one", true, a, () -> {
            c.effect = selected;
            AldaNixConfig.save();
        });
        button(g, mx, my, dx + 130, dy + 210, 84, "Test it", false, a, () -> {
            // Save, close the screen and play the effect.
            AldaNixConfig.save();
            method_25419();
            AnimationManager.playTest(class_310.method_1551(), selected);
        });
    }

    /** Per-effect tuning: tint, sounds and shuffle weight. */
    private void renderCustomise(class_332 g, int mx, int my, int x, int y, float a) {
        // The id is captured here so the click handlers act on the effect that was drawn, even if
        // the selection changes before the click.
        String id = selected;

        label(g, x, y + 2, "Colour", a);
        Integer cur = c.effectTint.get(id);
        int n = Theme.PRESETS.length + 1; // none + presets
        // Swatches are 14 px apart and right-aligned. The last one ends at sx0 + (n-1)*14 + 12,
        // which is x + 214 for any n.
        int sx0 = x + 214 - n * 14 + 2;
        for (int i = 0; i < n; i++) {
            int sx = sx0 + i * 14;
            boolean none = i == 0;
            int col = none ? 0 : Theme.PRESETS[i - 1];
            // Only the RGB part of the stored tint is compared. No entry at all means the "none"
            // swatch is the active one.
            boolean on = none ? cur == null : cur != null && (cur & 0xFFFFFF) == col;
            float hv = smooth("tint" + i, inside(mx, my, sx, y, 12, 12) ? 1f : 0f, 18f);
            rect(g, sx - 1, y - 1 - Math.round(hv), 14, 14, fade(on ? th.text : th.panelEdge, a));
            if (none) {
                rect(g, sx, y - Math.round(hv), 12, 12, fade(th.bgDark, a));
                // A diagonal of ten 1 px red squares marks the "no tint" swatch.
                for (int k = 0; k < 10; k++) g.method_25294(sx + 1 + k, y + 1 + k - Math.round(hv), sx + 2 + k, y + 2 + k - Math.round(hv), fade(0xFFB84040, a));
            } else rect(g, sx, y - Math.round(hv), 12, 12, fade(0xFF000000 | col, a));
            int pick = col;
            // The click area stays at the rest position and does not follow the hover lift.
            hits.add(new Hit(sx, y - 1, 13, 14, () -> {
                if (none) c.effectTint.remove(id); else c.effectTint.put(id, pick);
                AldaNixConfig.save();
                click();
            }));
        }
        y += 19;

        // Sounds count as on when the effect is absent from mutedEffects.
        boolean sounds = !c.mutedEffects.contains(id);
        label(g, x, y + 2, "Sounds", a);
        toggle(g, x + 214 - 22, y + 1, "snd" + id, sounds, a, () -> {
            if (c.mutedEffects.contains(id)) c.mutedEffects.remove(id); else c.mutedEffects.add(id);
        });
        y += 18;

        // An effect with no stored weight counts as weight 1.
        int w = c.shuffleWeight.getOrDefault(id, 1);
        String[] wN = {"Normal", "Double", "Triple"};
        label(g, x, y + 4, "Shuffle chance", a);
        // The label index is clamped to 0..2, so a stored weight outside 1..3 still shows a label:
        // 0 reads "Normal" and 5 reads "Triple".
        cycler(g, mx, my, x + 214 - 92, y, 92, wN[Math.max(0, Math.min(2, w - 1))], a,
                () -> c.shuffleWeight.put(id, (w % 3) + 1),
                () -> c.shuffleWeight.put(id, ((w + 1) % 3) + 1));
    }

    /** Selects an effect, clicking only when the selection changes. */
    private void select(String id) {
        // Picking the current effect again neither reassigns nor clicks.
        if (id.equals(selected)) return;
        selected = id;
        click();
    }

    // ---- Theme ----

    private void renderTheme(class_332 g, int mx, int my, float a) {
        int lx = x0 + 114 + 4, lw = 236, y = y0 + 50;
        int ctrl = lx + lw - 120;

        // One page per kind of setting.
        segmented(g, mx, my, lx, y, lw,
                new String[]{"Colours", "Layout", "Feel", "Background"}, themePage, a, p -> themePage = p);
        y += 24;

        int ry = y, step = 20;
        // Page indices follow the segmented labels: 0 Colours, 1 Layout, 3 Background, and the
        // final else branch is page 2, Feel.
        if (themePage == 0) {
            label(g, lx, ry + 3, "Presets", a);
            for (int i = 0; i < Theme.PRESETS.length; i++) {
                int sx = ctrl + i * 15;
                int col = 0xFF000000 | Theme.PRESETS[i];
                // Only the low 24 bits of the accent are compared with the preset.
                boolean on = (c.uiAccent & 0xFFFFFF) == Theme.PRESETS[i];
                float hv = smooth("sw" + i, inside(mx, my, sx, ry, 12, 12) ? 1f : 0f, 18f);
                int lift = Math.round(hv * 2);
                rect(g, sx - 1, ry - 1 - lift, 14, 14, fade(on ? th.text : th.panelEdge, a));
                rect(g, sx, ry - lift, 12, 12, fade(col, a));
                int pick = Theme.PRESETS[i];
                hits.add(new Hit(sx, ry - 1, 13, 14, () -> {
                    c.uiAccent = pick;
                    AldaNixConfig.save();
                    click();
                }));
            }
            ry += step;

            // The sliders edit the accent in HSV, read back from the current colour.
            float[] hsv = Theme.toHsv(c.uiAccent);
            label(g, lx, ry, "Colour", a);
            hueBar(g, ctrl, ry + 1, 120, hsv[0], a);
            // Saturation is held at 0.15 or more and brightness at 0.2 or more, so dragging the
            // hue on a grey or very dark accent still yields a visible hue.
            bar("hue", ctrl, ry, 120, v -> c.uiAccent = Theme.hsv(v, Math.max(0.15f, hsv[1]), Math.max(0.2f, hsv[2])));
            ry += 19;

            label(g, lx, ry, "Saturation", a);
            gradientBar(g, ctrl, ry + 1, 120, 0xFF000000 | Theme.hsv(hsv[0], 0, hsv[2]),
                    0xFF000000 | Theme.hsv(hsv[0], 1, hsv[2]), hsv[1], a);
            bar("sat", ctrl, ry, 120, v -> c.uiAccent = Theme.hsv(hsv[0], v, hsv[2]));
            ry += 19;

            label(g, lx, ry, "Brightness", a);
            gradientBar(g, ctrl, ry + 1, 120, 0xFF000000 | Theme.hsv(hsv[0], hsv[1], 0.2f),
                    0xFF000000 | Theme.hsv(hsv[0], hsv[1], 1f), (hsv[2] - 0.2f) / 0.8f, a);
            // The slider maps 0..1 onto brightness 0.2..1, so this control never goes below 0.2.
            bar("val", ctrl, ry, 120, v -> c.uiAccent = Theme.hsv(hsv[0], hsv[1], 0.2f + 0.8f * v));
            ry += 19;
            // Only the RGB digits are shown.
            text(g, String.format("#%06X", c.uiAccent & 0xFFFFFF), ctrl, ry, fade(th.faint, a));
            ry += 18;

            // Optional second accent for gradients; its hue bar is dimmed and inactive while off.
            settingRow(g, lx, ry, "Gradient", "blend into a second colour", a);
            toggle(g, lx + lw - 22, ry + 3, "grad", c.uiGradient, a, () -> c.uiGradient = !c.uiGradient);
            ry += step + 7;
            float[] h2 = Theme.toHsv(c.uiAccent2);
            float on2 = c.uiGradient ? 1f : 0.35f;
            label(g, lx, ry, "Second colour", a * on2);
            hueBar(g, ctrl, ry + 1, 120, h2[0], a * on2);
            if (c.uiGradient) bar("hue2", ctrl, ry, 120,
                    v -> c.uiAccent2 = Theme.hsv(v, Math.max(0.3f, h2[1]), Math.max(0.4f, h2[2])));
            ry += 22;

            label(g, lx, ry + 3, "Background", a);
            int bi = indexOf(Theme.BASES, c.uiBase);
            cycler(g, mx, my, ctrl, ry, 120, Theme.BASE_NAMES[bi], a,
                    () -> c.uiBase = Theme.BASES[(bi + 1) % Theme.BASES.length],
                    () -> c.uiBase = Theme.BASES[(bi + Theme.BASES.length - 1) % Theme.BASES.length]);
            ry += step + 3;

            label(g, lx, ry + 1, "Opacity", a);
            // Opacity spans 40..100 % on the slider: 94 % sits at (94 - 40) / 60 = 0.9.
            slider(g, mx, my, ctrl, ry + 1, 120, "opacity", (c.uiOpacity - 40) / 60f,
                    c.uiOpacity + "%", a, v -> c.uiOpacity = 40 + Math.round(v * 60));
        } else if (themePage == 1) {
            String[] sizes = {"SMALL", "NORMAL", "LARGE"};
            String[] sizeN = {"Small", "Normal", "Large"};
            int si = indexOf(sizes, c.uiSize);
            settingRow(g, lx, ry, "Menu size", null, a);
            cycler(g, mx, my, ctrl, ry + 2, 120, sizeN[si], a,
                    () -> c.uiSize = sizes[Math.min(2, si + 1)],
                    () -> c.uiSize = sizes[Math.max(0, si - 1)]);
            ry += step + 2;

            boolean gridV = "GRID".equals(c.uiView);
            settingRow(g, lx, ry, "Effect list", null, a);
            cycler(g, mx, my, ctrl, ry + 2, 120, gridV ? "Grid" : "List", a,
                    () -> c.uiView = gridV ? "LIST" : "GRID",
                    () -> c.uiView = gridV ? "LIST" : "GRID");
            ry += step + 2;

            boolean compact = "COMPACT".equals(c.uiDensity);
            settingRow(g, lx, ry, "Row size", "for the list view", a);
            cycler(g, mx, my, ctrl, ry + 2, 120, compact ? "Compact" : "Comfy", a,
                    () -> c.uiDensity = compact ? "COMFY" : "COMPACT",
                    () -> c.uiDensity = compact ? "COMFY" : "COMPACT");
            ry += step + 2;

            String[] styles = {"BEVEL", "FLAT", "OUTLINE"};
            String[] styleN = {"Bevelled", "Flat", "Outline"};
            int sti = indexOf(styles, c.uiStyle);
            settingRow(g, lx, ry, "Panel style", null, a);
            cycler(g, mx, my, ctrl, ry + 2, 120, styleN[sti], a,
                    () -> c.uiStyle = styles[(sti + 1) % 3],
                    () -> c.uiStyle = styles[(sti + 2) % 3]);
            ry += step + 2;

            String[] pats = {"GRAIN", "DOTS", "LINES", "NONE"};
            String[] patN = {"Grain", "Dots", "Lines", "None"};
            int pi = indexOf(pats, c.uiPattern);
            settingRow(g, lx, ry, "Pattern", null, a);
            cycler(g, mx, my, ctrl, ry + 2, 120, patN[pi], a,
                    () -> c.uiPattern = pats[(pi + 1) % 4],
                    () -> c.uiPattern = pats[(pi + 3) % 4]);
            ry += step + 2;

            settingRow(g, lx, ry, "Thumbnails", "pictures in the list", a);
            toggle(g, lx + lw - 22, ry + 3, "thumbs", c.uiThumbs, a, () -> c.uiThumbs = !c.uiThumbs);
            ry += step + 2;

            settingRow(g, lx, ry, "Rounded corners", null, a);
            toggle(g, lx + lw - 22, ry + 3, "round", c.uiRounded, a, () -> c.uiRounded = !c.uiRounded);
        } else if (themePage == 3) {
            renderBackgroundPage(g, mx, my, lx, lw, ctrl, ry, a);
        } else {
            String[] motions = {"SNAPPY", "CALM", "OFF"};
            String[] motionN = {"Snappy", "Calm", "Off"};
            int mi = indexOf(motions, c.uiMotion);
            settingRow(g, lx, ry, "Motion", "how the menu animates", a);
            cycler(g, mx, my, ctrl, ry + 2, 120, motionN[mi], a,
                    () -> c.uiMotion = motions[(mi + 1) % 3],
                    () -> c.uiMotion = motions[(mi + 2) % 3]);
            ry += step + 4;

            String[][] rows = {
                {"Dim the game", "darken behind the menu"}, {"Text shadow", null},
                {"Click sounds", null}, {"Tips", "the hints along the bottom"},
                {"Greeting", "the hello at the top"}};
            // These flags and the flips below must stay in the same order as rows.
            boolean[] vals = {c.uiDim, c.uiShadow, c.uiClicks, c.uiTips, c.uiGreeting};
            Runnable[] flips = {() -> c.uiDim = !c.uiDim, () -> c.uiShadow = !c.uiShadow,
                    () -> c.uiClicks = !c.uiClicks, () -> c.uiTips = !c.uiTips, () -> c.uiGreeting = !c.uiGreeting};
            for (int i = 0; i < rows.length; i++) {
                settingRow(g, lx, ry, rows[i][0], rows[i][1], a);
                toggle(g, lx + lw - 22, ry + 3, "feel" + i, vals[i], a, flips[i]);
                ry += step + 4;
            }
        }

        // Divider, then a preview of the menu as currently configured.
        g.method_25294(x0 + 114 + 246, y0 + 50 + 2, x0 + 114 + 247, y0 + 50 + 232 - 4, fade(th.line, a));
        renderPreview(g, x0 + 114 + 254, y0 + 50, 142, a);

        button(g, mx, my, x0 + 114 + 254, y0 + 50 + 232 - 20, 142, "Reset the look", false, a, () -> {
            // Only the ui look settings are reset. Effect choice, favourites, pool and per-effect
            // settings are left as they are.
            c.uiAccent = 0xD8344A; c.uiBase = "CHARCOAL"; c.uiOpacity = 94; c.uiRounded = false;
            c.uiDim = true; c.uiSize = "NORMAL"; c.uiView = "LIST";
            c.uiStyle = "BEVEL"; c.uiPattern = "GRAIN"; c.uiMotion = "SNAPPY";
            c.uiShadow = false; c.uiClicks = true; c.uiAccent2 = 0x8A4DFF;
            c.uiGradient = false; c.uiDensity = "COMFY"; c.uiThumbs = true;
            c.uiTips = true; c.uiGreeting = true; c.uiBgType = "PLAIN";
            AldaNixConfig.save();
        });
    }

    /** A small mock of the menu drawn with the current theme settings. */
    private void renderPreview(class_332 g, int x, int y, int w, float a) {
        text(g, "Preview", x, y + 2, fade(th.faint, a));
        int py = y + 14, ph = 170;
        rect(g, x, py, w, ph, fade(th.bgDark, a));
        gradStrip(g, x, py, w, 2, a);

        // A selected card and a plain one.
        int ry = py + 10;
        card(g, x + 6, ry, w - 12, 24, th.cardSel, true, a);
        g.method_25294(x + 6, ry + 3, x + 8, ry + 21, fade(accentAt(0.2f), a));
        // With Random chosen, the preview shows the "reaper" effect.
        String id = c.effect.equals("random") ? "reaper" : c.effect;
        if (c.uiThumbs) thumb(g, id, x + 11, ry + 3, 30, 18, a);
        int tx = c.uiThumbs ? x + 46 : x + 12;
        text(g, ellipsize(Effects.get(id).name(), w - 60), tx, ry + 4, fade(th.text, a));
        text(g, Effects.category(id), tx, ry + 14, fade(th.faint, a));
        ry += 30;
        card(g, x + 6, ry, w - 12, 20, th.card, false, a);
        text(g, "Another one", x + 12, ry + 6, fade(th.muted, a));
        ry += 30;

        // Pills and a toggle.
        int cx = x + 6;
        for (String ch : new String[]{"On", "Off"}) {
            boolean on = ch.equals("On");
            int cw = tw(ch) + 10;
            rect(g, cx, ry, cw, 13, fade(on ? accentAt(0f) : th.card, a));
            g.method_51433(field_22793, ch, cx + 5, ry + 3, fade(on ? th.accentText : th.muted, a), false);
            cx += cw + 3;
        }
        int tgx = x + w - 30;
        rect(g, tgx - 1, ry, 24, 13, fade(th.panelEdge, a));
        rect(g, tgx, ry + 1, 22, 11, fade(th.accentDark, a));
        rect(g, tgx + 13, ry + 2, 8, 9, fade(th.accent, a));
        ry += 24;

        // Slider.
        int sw = w - 12;
        g.method_25294(x + 6, ry + 3, x + 6 + sw, ry + 5, fade(th.bg, a));
        // The accent fill stops at two-thirds of the track, under the knob.
        for (int i = 0; i < sw * 2 / 3; i++) g.method_25294(x + 6 + i, ry + 3, x + 7 + i, ry + 5, fade(accentAt((float) i / sw), a));
        rect(g, x + 6 + sw * 2 / 3 - 3, ry, 6, 8, fade(th.text, a));
        ry += 18;

        // Primary button.
        int bw = w - 12;
        rect(g, x + 5, ry - 1, bw + 2, 20, fade(th.panelEdge, a));
        for (int i = 0; i < bw; i++) g.method_25294(x + 6 + i, ry, x + 7 + i, ry + 18,
                fade(lerp(th.accentDark, accentAt((float) i / bw), 0.6f), a));
        g.method_25300(field_22793, tr("Use this one"), x + 6 + bw / 2, ry + 5, fade(th.accentText, a));
        ry += 28;

        section(g, x + 6, ry, "Section", a);
    }
}
