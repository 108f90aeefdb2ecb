package dev.aldanix.config;
import dev.aldanix.client.ClientFeatures;
import dev.aldanix.client.Crosshair;
import dev.aldanix.client.CustomCape;
import dev.aldanix.net.Online;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;

/** The AldaNix settings screen. */
public final class AldaNixScreen extends class_437 {

    /** A clickable spot, re-set every frame. */
    private record Hit(int x, int y, int w, int h, Runnable action) {
        boolean in(double mx, double my) {
            // The test is half-open: the left and top edges count, the right and bottom edges
            // don't. Two spots that share an edge therefore never both claim the same pixel.
            return mx >= x && my >= y && mx < x + w && my < y + h;
        }
    }

    // ===================================================== pages
    private int looksPage = 0;
    private boolean ggFocus = false;

    /** The X the panel starts from, so child methods can re-place themselves. */
    private int x0;
    private int y0;

    private Theme th;

    private AldaNixConfig c;
    /** When the screen opened - lets the caret blink on a steady beat. */
    private final long openedAt = System.nanoTime();
    private final List<Hit> hits = new ArrayList<>();

    // ===================================================== builders

    /** Crosshair style keys as stored in the config; display names below. */
    private static final String[] XH_STYLES =
            {"CROSS", "T", "X",
             "DOT", "CIRCLE", "SQUARE",
             "CHEVRON", "BRACKETS"};

    private static final String[] XH_STYLE_N =
            {"Cross", "T-shape", "X", "Dot", "Circle", "Square", "Chevron", "Brackets"};

    /** Quick colour swatches on the crosshair colour tab (RGB, no alpha). */
    private static final int[] PICK_COLOURS = {0xFFFFFF, 0xFF3B3B, 0x3BFF6A, 0x3BE8FF,
            0xFFE03B, 0xFF5FB3, 0x9B5CFF, 0x111111};

    /** Selected tab of the crosshair page. */
    private int xhairPage = 0;

    /** The crosshair page: a large live preview, a hit test you can press
     *  without needing a player near, and the controls on the left. */
    private void renderCrosshair(class_332 g, int mx, int my, float a) {
        int lx = x0 + 114 + 4;
        int right = x0 + 114 + 396 - 4;
        int y = y0 + 50;

        // ---- live preview - the crosshair drawn bigger than the real one
        int pw = 126;
        int px = right - pw;
        // The controls end 10 px left of the preview. A control starts 118 px before that, so the
        // 118-wide sliders and cyclers end exactly at lr.
        int lr = px - 10;          // the shared right edge for the controls
        int ctrl = lr - 118;       // and where a control or slider starts
        int py = y;
        rect(g, px - 1, py - 1, pw + 2, pw + 2, fade(th.panelEdge, a));
        // The preview background has three bands. With pw = 126 they are 75 px (the top 3/5, as a
        // gradient), then 6 px, then 45 px.
        g.method_25296(px, py, px + pw, py + pw * 3 / 5, fade(0xFF6FA8DC, a), fade(0xFFB9DAF2, a));
        g.method_25294(px, py + pw * 3 / 5, px + pw, py + pw * 3 / 5 + 6, fade(0xFF5E9E3A, a));
        g.method_25294(px, py + pw * 3 / 5 + 6, px + pw, py + pw, fade(0xFF7A5434, a));

        g.method_44379(px, py, px + pw, py + pw);
        g.method_51448().pushMatrix();
        // Translating to the preview centre before scaling by 3 keeps the crosshair, drawn at the
        // origin, centred. The push/pop pair restores the matrix for everything drawn later.
        g.method_51448().translate(px + pw / 2f, py + pw / 2f);
        g.method_51448().scale(3f, 3f);        // preview larger than in-game
        Crosshair.draw(g, 0, 0, 0,
                Crosshair.hitProgress(), a);
        g.method_51448().popMatrix();
        g.method_44380();

        fitText(g, "Preview (3x size)", px + pw / 2, py + pw + 4, pw,
                fade(th.faint, a), true, false, 0.75f);

        // ---- test hit: press it and the marker plays, with no enemy needed
        button(g, mx, my, px, py + pw + 16, pw, "Test hit marker", false, a,
                Crosshair::onHit);

        // ---- controls on the left
        segmented(g, mx, my, lx, y, lr - lx,
                new String[]{"Shape", "Colour", "Extras"}, xhairPage, a, i -> xhairPage = i);
        y += 26;

        if (xhairPage == 0) {
            settingRow(g, lx, y, "Custom crosshair",
                    "replaces the normal one in first person", a);
            toggle(g, lr - 22, y + 3, "xh", c.xhair, a, () -> c.xhair = !c.xhair);
            y += 26;

            // Style - a proper shape chooser rather than editing a string
            int si = indexOf(XH_STYLES, c.xhairStyle);
            label(g, lx, y + 4, "Style", a);
            // Stepping back adds the length before taking the modulo, so the index never goes
            // negative. From si = 0 it gives (0 + 8 - 1) % 8 = 7, which is "BRACKETS".
            cycler(g, mx, my, ctrl, y + 1, 118, XH_STYLE_N[si], a,
                    () -> c.xhairStyle = XH_STYLES[(si + 1) % XH_STYLES.length],
                    () -> c.xhairStyle = XH_STYLES[(si + XH_STYLES.length - 1) % XH_STYLES.length]);
            y += 24;

            // Size - how big the mark is, 1 to 20
            label(g, lx, y + 2, "Size", a);
            // The slider maps sizes 1..20 onto 0..1 and back. For example, v = 0.5 gives 1 +
            // round(9.5) = 11.
            slider(g, mx, my, ctrl, y + 2, 118, "xhs",
                    (c.xhairSize - 1) / 19f, String.valueOf(c.xhairSize), a,
                    v -> c.xhairSize = 1 + Math.round(v * 19));
            y += 22;

            // Thickness - how chunky the lines are, 1 to 5
            label(g, lx, y + 2, "Thickness", a);
            // Thickness 1..5 maps onto 0..1. For example, v = 0.5 gives 1 + round(2) = 3.
            slider(g, mx, my, ctrl, y + 2, 118, "xht",
                    (c.xhairThick - 1) / 4f, String.valueOf(c.xhairThick), a,
                    v -> c.xhairThick = 1 + Math.round(v * 4));
            y += 22;

            // Gap - the space at the centre
            label(g, lx, y + 2, "Gap", a);
            // Gap runs from 0 to 12, so v = 0 gives no gap at all.
            slider(g, mx, my, ctrl, y + 2, 118, "xhg",
                    c.xhairGap / 12f, String.valueOf(c.xhairGap), a,
                    v -> c.xhairGap = Math.round(v * 12));
            y += 24;

            settingRow(g, lx, y, "Centre dot", null, a);
            toggle(g, lr - 22, y + 3, "xhd", c.xhairDot, a, () -> c.xhairDot = !c.xhairDot);
        } else if (xhairPage == 1) {
            // ---- Colour tab: quick swatches, a full picker, opacity, outline
            label(g, lx, y + 3, "Quick colours", a);
            y += 14;
            int sw = 16;
            // the fixed swatches, then the theme colour, then rainbow
            for (int i = 0; i <= PICK_COLOURS.length + 1; i++) {
                int sx = lx + i * (sw + 4);
                boolean rainbow = i == PICK_COLOURS.length + 1;
                boolean theme = i == PICK_COLOURS.length;
                // The rainbow cell's col of 0 is never drawn or stored. That cell paints its own
                // hue strip, and its click only sets xhairRainbow.
                int col = theme ? c.uiAccent : rainbow ? 0 : PICK_COLOURS[i];
                // Only the low 24 bits are compared, so a stored alpha can't stop a swatch
                // matching. While rainbow is on, no fixed or theme swatch shows as selected.
                boolean on = rainbow ? c.xhairRainbow :
                        !c.xhairRainbow && (c.xhairColor & 0xFFFFFF) == (col & 0xFFFFFF);
                rect(g, sx - 1, y - 1, sw + 2, sw + 2, fade(on ? th.text : th.panelEdge, a));
                if (rainbow) {
                    for (int k = 0; k < sw; k++)
                        g.method_25294(sx + k, y, sx + k + 1, y + sw,
                                fade(0xFF000000 | Theme.hsv(k / (float) sw, 0.8f, 1f), a));
                } else {
                    rect(g, sx, y, sw, sw, fade(0xFF000000 | col, a));
                }
                final int cc = col;
                hits.add(new Hit(sx, y, sw, sw, () -> {
                    if (rainbow) c.xhairRainbow = true;
                    else {
                        c.xhairRainbow = false;
                        c.xhairColor = cc;
                    }
                    AldaNixConfig.save();
                    click();
                }));
            }
            y += sw + 10;

            // Full picker - pick any colour.
            y = colourPick(g, lx, ctrl, y, "Any colour", "xhc",
                    c.xhairColor, v -> {
                        c.xhairColor = v;
                        c.xhairRainbow = false;
                    }, a);

            // Opacity - how solid the mark is drawn
            label(g, lx, y + 2, "Opacity", a);
            slider(g, mx, my, ctrl, y + 2, 118, "xho",
                    c.xhairOpacity / 100f, c.xhairOpacity + "%", a,
                    v -> c.xhairOpacity = Math.max(5, Math.round(v * 100)));
            y += 24;

            settingRow(g, lx, y, "Outline",
                    "a dark edge so it shows on bright blocks", a);
            toggle(g, lr - 22, y + 3, "xhol", c.xhairOutline, a,
                    () -> c.xhairOutline = !c.xhairOutline);
        } else {
            // ---- Extras tab: hit marker, behaviour, and a reset
            settingRow(g, lx, y, "Hit marker", "flashes when you hit something", a);
            toggle(g, lr - 22, y + 3, "xhm", c.xhairHitMarker, a,
                    () -> c.xhairHitMarker = !c.xhairHitMarker);
            y += 26;

            // Which colour the marker flashes
            String[] hc = {"RED", "WHITE",
                "THEME", "SAME"};
            String[] hcN = {"Red", "White", "Theme colour", "Same as crosshair"};
            int hi = indexOf(hc, c.xhairHitColor);
            label(g, lx, y + 4, "Marker colour", a);
            // The modulus 4 is written out, so it must match the length of hc and hcN. Stepping
            // back is done as +3 to stay non-negative.
            cycler(g, mx, my, ctrl, y + 1, 118, hcN[hi], a,
                    () -> c.xhairHitColor = hc[(hi + 1) % 4],
                    () -> c.xhairHitColor = hc[(hi + 3) % 4]);
            y += 24;

            // Size of the X - separate from the mark
            label(g, lx, y + 2, "Marker size", a);
            // Marker size runs from 2 to 10, so v = 0.5 gives 2 + 4 = 6.
            slider(g, mx, my, ctrl, y + 2, 118, "xhms",
                    (c.xhairHitSize - 2) / 8f, String.valueOf(c.xhairHitSize), a,
                    v -> c.xhairHitSize = 2 + Math.round(v * 8));
            y += 24;

            settingRow(g, lx, y, "Spread when moving",
                    "opens up a little while you run or jump", a);
            toggle(g, lr - 22, y + 3, "xhsp", c.xhairSpread, a,
                    () -> c.xhairSpread = !c.xhairSpread);
            y += 30;

            // Reset - put every crosshair setting back to default at once.
            button(g, mx, my, lx, y, 130, "Reset crosshair", false, a, () -> {
                AldaNixConfig d = new AldaNixConfig();
                // Reset copies each crosshair field from a fresh default config but restores the
                // on/off switch afterwards. Rainbow is forced off rather than copied.
                boolean was = c.xhair;                 // keep the master toggle
                c.xhairStyle = d.xhairStyle;
                c.xhairSize = d.xhairSize;
                c.xhairThick = d.xhairThick;
                c.xhairGap = d.xhairGap;
                c.xhairOpacity = d.xhairOpacity;
                c.xhairColor = d.xhairColor;
                c.xhairRainbow = false;
                c.xhairOutline = d.xhairOutline;
                c.xhairDot = d.xhairDot;
                c.xhairHitMarker = d.xhairHitMarker;
                c.xhairSpread = d.xhairSpread;
                c.xhairHitColor = d.xhairHitColor;
                c.xhairHitSize = d.xhairHitSize;
                c.xhair = was;
                AldaNixConfig.save();
            });
        }
    }

    // ===================================================== combat page

    private void renderCombat(class_332 g, int mx, int my, float a) {
        int lx = x0 + 114 + 4;
        int right = x0 + 114 + 396 - 4;
        int y = y0 + 50;

        // controls sit out toward the right edge
        int ctrl = right - 140;

        // ---- hit colour: the flash when anything gets hurt ----
        section(g, lx, y, "Hit colour", a);
        toggle(g, right - 22, y, "hitc", c.hitColorOn, a, () -> c.hitColorOn = !c.hitColorOn);
        fitText(g, "the flash when anything gets hurt", lx + tw("Hit colour") + 16, y + 1,
                right - 40 - (lx + tw("Hit colour") + 16), fade(th.faint, a), false, false, 1f);
        y += 18;

        // This packs hitStrength (10..100 %) into the alpha byte, keeping the RGB from hitColor.
        // 100 % gives round(255) = 255, and 10 % gives round(25.5) = 26. Alphas of 128 and up make
        // the int negative.
        int pc = (Math.round(c.hitStrength * 2.55f) << 24) | (c.hitColor & 0xFFFFFF);
        // preview swatch; the translucent colour is laid over it when on
        rect(g, lx, y, 34, 34, fade(0xFF8A6A4A, a));
        rect(g, lx + 9, y + 6, 16, 22, fade(0xFFC9A27A, a));
        if (c.hitColorOn) rect(g, lx, y, 34, 34,
                ((int) (((pc >>> 24) * a)) << 24) | (pc & 0xFFFFFF));

        y = colourPick(g, lx + 44, ctrl, y, "Colour", "hitcol",
                c.hitColor, v -> c.hitColor = v, a);

        // opacity is the alpha - 10..100%
        label(g, lx + 44, y + 2, "Strength", a);
        // Strength runs from 10 to 100 %, so the flash can't be set fully clear.
        slider(g, mx, my, ctrl, y + 2, 140, "hits",
                (c.hitStrength - 10) / 90f, c.hitStrength + "%", a,
                v -> c.hitStrength = 10 + Math.round(v * 90));
        y += 24;

        // ---- overlay sinks: pull burning / shield overlays down-screen ----
        section(g, lx, y, "Overlays", a);
        y += 18;
        settingRow(g, lx, y, "Low fire", "when you're burning, the flames sit lower", a);
        slider(g, mx, my, ctrl, y + 4, 140, "fire",
                c.fireLower / 100f, c.fireLower == 0 ? tr("Off") : c.fireLower + "%", a,
                v -> c.fireLower = Math.round(v * 100));
        y += 24;
        settingRow(g, lx, y, "Low shield", "your shield sits lower in first person", a);
        slider(g, mx, my, ctrl, y + 4, 140, "shield",
                c.shieldLower / 100f, c.shieldLower == 0 ? tr("Off") : c.shieldLower + "%", a,
                v -> c.shieldLower = Math.round(v * 100));
        y += 26;

        // ---- auto GG ----
        section(g, lx, y, "Auto GG", a);
        toggle(g, right - 22, y, "gg", c.autoGG, a, () -> c.autoGG = !c.autoGG);
        fitText(g, "says it in chat after your kills (servers only)", lx + tw("Auto GG") + 16, y + 1,
                right - 40 - (lx + tw("Auto GG") + 16), fade(th.faint, a), false, false, 1f);
        y += 18;

        // GG message field
        int bw = right - lx - 150;
        int bh = 16;
        // Focus eases between 0 and 1 under the key "ggFocus" and blends the border from panelEdge
        // toward accent.
        float ff = smooth("ggFocus", ggFocus ? 1f : 0f, 18f);
        rect(g, lx - 1, y - 1, bw + 2, bh + 2, fade(lerp(th.panelEdge, th.accent, ff), a));
        rect(g, lx, y, bw, bh, fade(th.bgDark, a));
        // A null message is treated as empty.
        String msg = c.ggMessage == null ? "" : c.ggMessage;
        String shown = msg;
        // keep the end of the message visible when it's wider than the field
        while (shown.length() > 0 && field_22793.method_1727(shown) > bw - 12)
            shown = shown.substring(1);
        // The "gg" hint shows only when the field is empty and unfocused.
        if (msg.isEmpty() && !ggFocus) {
            text(g, "gg", lx + 5, y + 4, fade(th.faint, a));
        } else {
            g.method_51433(field_22793, shown, lx + 5, y + 4, fade(th.text, a), false);
        }
        // The caret is drawn for the first 0.55 of each 1-unit cycle of since(openedAt), and is
        // hidden for the rest.
        if (ggFocus && since(openedAt) % 1f < 0.55f)
            g.method_25294(lx + 6 + field_22793.method_1727(shown), y + 3,
                    lx + 7 + field_22793.method_1727(shown), y + 12, fade(th.accent, a));
        hits.add(new Hit(lx, y, bw, bh, () -> ggFocus = true));

        // Send delay - how long after the kill it is said.
        String[] dl = {"Instant", "1s later", "2s later", "3s later"};
        // A stored ggDelay outside 0..3 is clamped before it indexes dl, so it can't throw. The
        // cycler then writes a value in range.
        int di = Math.max(0, Math.min(3, c.ggDelay));
        cycler(g, mx, my, ctrl, y - 1, 140, dl[di], a,
                () -> c.ggDelay = (di + 1) % 4,
                () -> c.ggDelay = (di + 3) % 4);
        y += bh + 4;

        fitText(g, "{victim} = their name, e.g. \"gg {victim}\". One GG every few seconds at most.",
                lx, y, right - lx, fade(th.faint, a), false, false, 0.75f);
    }

    // ===================================================== looks page (capes + hats)

    private void renderLooks(class_332 g, int mx, int my, float a) {
        int lx = x0 + 114 + 4;
        int right = x0 + 114 + 396 - 4;
        int y = y0 + 50;

        // The Looks page has three tabs: capes, name tag and online.
        segmented(g, mx, my, lx, y, right - lx,
                new String[]{"Capes", "Name tag", "Online"}, looksPage, a,
                i -> looksPage = i);
        y += 26;

        // The other tabs draw their own content and return, so the cape grid is drawn only on tab
        // 0.
        if (looksPage == 1) {
            renderNameTag(g, mx, my, a, lx, right, y);
            return;
        }
        if (looksPage == 2) {
            renderOnline(g, mx, my, a, lx, right, y);
            return;
        }

        fitText(g, "only you see it - F5 to look", lx, y, right - lx,
                fade(th.faint, a), false, false, 1f);
        y += 13;

        List<ClientFeatures.Cape> capes = ClientFeatures.CAPES;
        int n = capes.size();
        // Six across, wide thumbnails.
        int cols = 6;
        int gap = 4;
        // Thumbnail width is the row width minus 5 gaps, split 6 ways with integer division. For a
        // 388 px row that is (388 - 20) / 6 = 61.
        int tw0 = (right - lx - gap * (cols - 1)) / cols;
        int tht = 46;
        for (int i = 0; i < n; i++) {
            ClientFeatures.Cape cp = capes.get(i);
            int tx = lx + (i % cols) * (tw0 + gap);
            int ty = y + (i / cols) * (tht + gap);
            // A null cape setting counts as "none", so the "none" card shows as selected.
            boolean on = cp.id().equals(c.cape == null ? "none" : c.cape);
            float hv = smooth("cape" + cp.id(), inside(mx, my, tx, ty, tw0, tht) ? 1f : 0f, 18f);
            // The hover value 0..1 lifts the card by up to 2 px. The hit box below stays at the
            // unlifted position.
            int lift = Math.round(hv * 2);
            card(g, tx, ty - lift, tw0, tht,
                    on ? th.cardSel : lerp(th.card, th.cardHover, hv), on, a);
            if (on)
                g.method_25294(tx, ty + tht - 2 - lift, tx + tw0, ty + tht - lift,
                        fade(accentAt(i / (float) n), a));

            // The cape's texture region drawn into the thumbnail.
            int cw = 16;
            int chh = 26;
            int cx = tx + (tw0 - cw) / 2;
            int cy = ty + 4 - lift;
            boolean custom = cp.id().equals("custom");
            if (cp.id().equals("none")) {
                fitText(g, "-", tx + tw0 / 2, ty + 12 - lift, tw0,
                        fade(th.faint, a), true, false, 2f);
            } else if (custom && !CustomCape.ready()) {
                // No image yet - a big + to pick one.
                rect(g, cx - 1, cy - 1, cw + 2, chh + 2, fade(th.panelEdge, a));
                rect(g, cx, cy, cw, chh, fade(th.bgDark, a));
                fitText(g, "+", cx + cw / 2, cy + 7, cw,
                        fade(th.accent, a), true, false, 1.5f);
            } else {
                class_2960 tex = custom
                        ? CustomCape.TEX
                        : ClientFeatures.capeTexture(
                        c.capeAnimate && ClientFeatures.animated(cp.id())
                                ? cp.id() + "_" + (int) ((System.currentTimeMillis() / 110) % 8)
                                : cp.id());
                g.method_25293(class_10799.field_56883, tex,
                        cx, cy, 4, 4, cw, chh, 40, 64, 256, 128, fade(0xFFFFFFFF, a));
            }
            fitText(g, cp.name(), tx + tw0 / 2, ty + tht - 12 - lift, tw0 - 2,
                    fade(on ? th.text : th.muted, a), true, false, 0.75f);
            hits.add(new Hit(tx, ty, tw0, tht, () -> {
                // Custom with no image saved opens the picker and leaves the current cape alone.
                // Otherwise the click selects the cape and saves it.
                if (custom && (c.capeImage == null || c.capeImage.isEmpty())) {
                    // Nothing picked yet - jump straight into the file picker.
                    CustomCape.choose();
                } else {
                    c.cape = cp.id();
                    AldaNixConfig.save();
                }
                click();
            }));
        }
        // The rows are rounded up, so 7 capes take 2 rows: 2 * 50 + 6 = 106 px.
        y += ((n + cols - 1) / cols) * (tht + gap) + 6;

        int ctrl = right - 140;
        settingRow(g, lx, y, "Animated", "capes that move play their animation", a);
        toggle(g, right - 22, y + 3, "capeanim", c.capeAnimate, a,
                () -> c.capeAnimate = !c.capeAnimate);
        y += 22;

        String[] ph = {"OFF", "NATURAL",
                "FLOATY"};
        String[] phN = {"Vanilla", "Natural", "Floaty"};
        // The physics cycler's modulus 3 must match the length of ph and phN. Stepping back is
        // done as +2.
        int pi = indexOf(ph, c.capePhysics);
        settingRow(g, lx, y, "Physics", "springy swing, sways when you stand still", a);
        cycler(g, mx, my, ctrl, y + 1, 140, phN[pi], a,
                () -> c.capePhysics = ph[(pi + 1) % 3],
                () -> c.capePhysics = ph[(pi + 2) % 3]);
        y += 24;
        // Own picture - pick an image and it becomes your cape.
        boolean picking = CustomCape.choosing();
        button(g, mx, my, lx, y, 130, picking ? "Choosing..." : "Your own picture...",
                true, a, CustomCape::choose);
        button(g, mx, my, lx + 136, y, 100, "Open folder", false, a,
                CustomCape::openFolder);
        fitText(g, "any png or jpg - it gets fitted to the cape",
                lx + 242, y + 4, right - lx - 242, fade(th.faint, a), false, false, 0.75f);
    }

    /** The Online tab - your sharing switches and whether the service is
     *  reachable at all. */
    private void renderOnline(class_332 g, int mx, int my, float a,
                              int lx, int right, int y) {
        settingRow(g, lx, y, "Share my look",
                "others with the mod see your mark, cape and hat", a);
        toggle(g, right - 22, y + 3, "onshare", c.onlineShare, a, () -> {
            c.onlineShare = !c.onlineShare;
            // The new sharing state is passed to Online straight away.
            Online.shareChanged(c.onlineShare);
        });
        y += 24;

        settingRow(g, lx, y, "See other players",
                "a mark by their name, plus their cape and hat", a);
        toggle(g, right - 22, y + 3, "onsee", c.onlineSee, a, () -> {
            c.onlineSee = !c.onlineSee;
            // Turning viewing off calls Online.clear(). Turning it back on calls nothing here.
            if (!c.onlineSee) Online.clear();
        });
        y += 28;

        // Connection status, in plain words.
        String st = Online.status();
        int dot;
        String msg;
        // Any status not listed, including an empty one, reads as "Connecting...".
        switch (st) {
            case "ONLINE" -> { dot = th.good; msg = tr("Connected"); }
            case "OFF" -> { dot = th.faint; msg = tr("Turned off"); }
            case "NO_ACCOUNT" -> { dot = 0xFFE0B040;
                msg = tr("Can't verify this account with Mojang"); }
            case "OFFLINE" -> { dot = 0xFFB84040; msg = tr("Can't reach the service right now"); }
            case "NOT_SET_UP" -> { dot = th.faint; msg = tr("Not switched on in this build yet"); }
            default -> { dot = th.faint; msg = tr("Connecting..."); }
        }
        int ch = 40;
        card(g, lx, y, right - lx, ch, th.card, false, a);
        // The dot is forced to full alpha, whatever alpha the theme value carries.
        rect(g, lx + 8, y + 9, 6, 6, fade(0xFF000000 | dot, a));
        fitText(g, msg, lx + 20, y + 8, right - lx - 120, fade(th.text, a),
                false, false, 1f);
        int seen = Online.seen();
        String why = Online.reason();
        // The reason replaces the player count only when not online and the reason is non-empty.
        if (!st.equals("ONLINE") && !why.isEmpty()) {
            // Say what happened rather than leaving you with a coloured dot.
            fitText(g, why, lx + 20, y + 22, right - lx - 120, fade(0xFFE0B040, a),
                    false, false, 0.75f);
        } else {
            fitText(g, seen + " " + tr(seen == 1 ? "IKFX player seen" : "IKFX players seen"),
                    lx + 20, y + 22, right - lx - 120, fade(th.muted, a), false, false, 0.75f);
        }
        class_2561 tag = class_2561.method_43473()
                .method_10852(ClientFeatures.mark())
                .method_10852(class_2561.method_43470(" Steve"));
        // The sample tag is its text width plus 8 px of padding, right-aligned 8 px in from the
        // edge.
        int tagW = field_22793.method_27525(tag) + 8;
        int tagX = right - tagW - 8;
        rect(g, tagX, y + 13, tagW, 14, fade(0x66000000, a));
        g.method_51439(field_22793, tag, tagX + 4, y + 16, fade(0xFFFFFFFF, a), false);
        y += ch + 8;

        drawWrapped(g, tr("Only the built-in capes and hats are shared - your own cape picture "
                        + "stays on your PC. Mojang confirms it's really you, so nobody can fake your look."),
                lx, y, right - lx, 3, 0.75f, fade(th.faint, a));
    }

}
