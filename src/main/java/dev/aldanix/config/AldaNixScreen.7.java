package dev.aldanix.config;
import dev.aldanix.client.ArmorHud;
import dev.aldanix.client.ClientFeatures;
import dev.aldanix.client.PerfHud;
import dev.aldanix.world.Sky;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * The configuration screen, drawn by hand.
 */
public final class AldaNixScreen extends class_437 {

    private int x0, y0;
    private int hudPage = 0;
    private int skyPage = 0;

    private Theme th;
    private AldaNixConfig c;
    private final List<Hit> hits = new ArrayList<>();

    /**
     * A clickable rectangle from the last frame.
     */
    private record Hit(int x, int y, int w, int h, Runnable action) {
        /**
         * Right and bottom edges are exclusive, so touching rectangles never both claim the same
         * pixel.
         */
        boolean in(double mx, double my) {
            return mx >= x && my >= y && mx < x + w && my < y + h;
        }
    }

    /**
     * The eight fixed colours offered on the name colour row.
     */
    private static final int[] PICK_COLOURS = {0xFFFFFF, 0xFF3B3B, 0x3BFF6A, 0x3BE8FF, 0xFFE03B, 0xFF5FB3, 0x9B5CFF,
            0x111111};

    /**
     * Render the name tag settings: own name in F5, colour, icon, bold and a live preview.
     */
    private void renderNameTag(class_332 g, int mx, int my, float a, int lx, int right, int y) {
        settingRow(g, lx, y, "Show your name in F5", "vanilla hides your own name", a);
        toggle(g, right - 22, y + 3, "ownname", c.ownNameTag, a, () -> c.ownNameTag = !c.ownNameTag);
        y += 26;

        // colour swatches, then the theme colour, then rainbow
        label(g, lx, y + 4, "Colour", a);
        int sw = 14, sx0 = lx + 70;
        // This runs PICK_COLOURS.length + 2 times: the eight fixed colours, then index 8 for the
        // theme accent, then index 9 for rainbow.
        for (int i = 0; i <= PICK_COLOURS.length + 1; i++) {
            int sx = sx0 + i * (sw + 4);
            boolean rainbow = i == PICK_COLOURS.length + 1;
            boolean theme = i == PICK_COLOURS.length;
            int col = theme ? c.uiAccent : rainbow ? 0 : PICK_COLOURS[i];
            // Only the low 24 bits are compared, so alpha in nameColor or uiAccent never stops a
            // match. If the accent equals a fixed colour, both swatches light up.
            boolean on = rainbow ? c.nameRainbow : !c.nameRainbow && (c.nameColor & 0xFFFFFF) == (col & 0xFFFFFF);
            rect(g, sx - 1, y + 1, sw + 2, sw + 2, fade(on ? th.text : th.panelEdge, a));
            if (rainbow) {
                for (int k = 0; k < sw; k++)
                    g.method_25294(sx + k, y + 2, sx + k + 1, y + 2 + sw,
                            fade(0xFF000000 | Theme.hsv((float) k / sw, 0.8f, 1f), a));
            } else rect(g, sx, y + 2, sw, sw, fade(0xFF000000 | col, a));
            final int cc = col;
            hits.add(new Hit(sx, y + 2, sw, sw, () -> {
                if (rainbow) {
                    c.nameRainbow = true;
                } else {
                    c.nameRainbow = false;
                    // The theme swatch stores the accent value as it is at that moment. Later
                    // accent changes do not carry over to the name colour.
                    c.nameColor = cc;
                }
                AldaNixConfig.save();
                click();
            }));
        }
        y += 24;

        // icon
        String[] icons = ClientFeatures.ICONS;
        String[] iconN = {"None", "Star", "Spark", "Swords", "Heart", "Skull", "Bolt", "Crown"};
        int ii = indexOf(icons, c.nameIcon);
        label(g, lx, y + 4, "Icon", a);
        // Stepping back adds length before taking the modulo, so index 0 wraps to the last icon
        // instead of going negative. iconN must list its labels in the same order as
        // ClientFeatures.ICONS.
        cycler(g, mx, my, lx + 70, y + 1, 110, iconN[ii], a, () -> c.nameIcon = icons[(ii + 1) % icons.length],
                () -> c.nameIcon = icons[(ii + icons.length - 1) % icons.length]);
        // bold
        text(g, "Bold", lx + 196, y + 4, fade(th.muted, a));
        // The toggle's x follows the drawn width of "Bold", so it stays beside the label.
        toggle(g, lx + 200 + tw("Bold"), y + 3, "namebold", c.nameBold, a, () -> c.nameBold = !c.nameBold);

        // live preview
        String who = class_310.method_1551().method_1548() != null ? class_310.method_1551().method_1548().method_1676()
                : "You";
        class_2561 tag = ClientFeatures.styledName(class_2561.method_43470(who));
        // Eight extra pixels give 4 px of padding on each side, and the tag is right-aligned to
        // the row's right edge.
        int tagW = field_22793.method_27525(tag) + 8, tagX = right - tagW;
        rect(g, tagX, y, tagW, 14, fade(0x66000000, a));
        g.method_51439(field_22793, tag, tagX + 4, y + 3, fade(0xFFFFFFFF, a), false);
    }

    private void renderHud(class_332 g, int mx, int my, float a) {
        // The content column starts 114 px right of x0 and is 396 px wide. Controls sit 4 px
        // inside each edge.
        int lx = x0 + 114 + 4;
        int right = x0 + 114 + 396 - 4;
        int y = y0 + 50;
        // Cyclers and sliders occupy a 140 px column flush with the right edge.
        int ctrl = right - 140;

        segmented(g, mx, my, lx, y, right - lx, new String[]{"Chat", "Armour", "Performance"}, hudPage, a,
                i -> hudPage = i);
        y += 28;
        // The armour page returns early. Page 0 is chat, and any other value falls through to
        // performance.
        if (hudPage == 1) {
            renderArmour(g, mx, my, a, lx, right, y);
            return;
        }
        if (hudPage == 0) {
            // chat
            settingRow(g, lx, y, "Stack repeated messages", "the same line again shows as \"message (x3)\"", a);
            toggle(g, right - 22, y + 3, "chatstack", c.chatStack, a, () -> c.chatStack = !c.chatStack);
            y += 22;
            rect(g, lx, y, right - lx, 30, fade(0x55000000, a));
            g.method_51433(field_22793, "<Steve> anyone 1v1?", lx + 4, y + 4, fade(0xFFFFFFFF, a), false);
            if (c.chatStack) g.method_51433(field_22793, "[Server] Join our discord! \u00A77(x4)", lx + 4, y + 17,
                    fade(0xFFFFFFFF, a), false);
            else {
                g.method_51433(field_22793, "[Server] Join our discord!", lx + 4, y + 17, fade(0xFFB0B0B0, a), false);
                text(g, "x3 more...", right - 60, y + 17, fade(th.faint, a));
            }
        } else {
            // performance
            settingRow(g, lx, y, "Performance overlay", "how much time this mod takes each frame", a);
            toggle(g, right - 22, y + 3, "perf", c.perfOverlay, a, () -> c.perfOverlay = !c.perfOverlay);
            y += 24;
            String[] co = {"TOP_LEFT", "TOP_RIGHT", "BOTTOM_LEFT", "BOTTOM_RIGHT"};
            String[] coN = {"Top left", "Top right", "Bottom left", "Bottom right"};
            int ci = indexOf(co, c.perfCorner);
            settingRow(g, lx, y, "Corner", null, a);
            // Adding 3 modulo 4 is one step back through the four corners.
            cycler(g, mx, my, ctrl, y + 1, 140, coN[ci], a, () -> c.perfCorner = co[(ci + 1) % 4],
                    () -> c.perfCorner = co[(ci + 3) % 4]);
            y += 26;

            fitText(g, tr("Right now") + String.format(": %.3f ms", PerfHud.shownMs()), lx, y, right - lx,
                    fade(th.muted, a), false, false, 1f);
            y += 12;
            fitText(g, "Green is tiny, yellow is noticeable, red means something is heavy - tell us with Report a bug.",
                    lx, y, right - lx, fade(th.faint, a), false, false, 0.75f);
        }
    }

    private void renderArmour(class_332 g, int mx, int my, float a, int lx, int right, int y) {
        int ctrl = right - 140, mid = lx + (right - lx) / 2;
        settingRow(g, lx, y, "Armour HUD", "your armour and its durability on screen", a);
        toggle(g, right - 22, y + 3, "armor", c.armorHud, a, () -> c.armorHud = !c.armorHud);
        y += 24;

        String[] po = {"RIGHT_HOTBAR", "LEFT_HOTBAR", "TOP_LEFT", "TOP_RIGHT", "MIDDLE_LEFT", "MIDDLE_RIGHT",
                "BOTTOM_LEFT", "BOTTOM_RIGHT"};
        String[] poN = {"Right of hotbar", "Left of hotbar", "Top left", "Top right", "Middle left", "Middle right",
                "Bottom left", "Bottom right"};
        int pi = indexOf(po, c.armorPos);
        label(g, lx, y + 4, "Position", a);
        cycler(g, mx, my, ctrl, y + 1, 140, poN[pi], a, () -> c.armorPos = po[(pi + 1) % po.length],
                () -> c.armorPos = po[(pi + po.length - 1) % po.length]);
        y += 22;
        String[] la = {"VERTICAL", "HORIZONTAL"};
        String[] laN = {"Stacked", "In a row"};
        int li = indexOf(la, c.armorLayout);
        label(g, lx, y + 4, "Layout", a);
        // With only two layouts, one step back equals one step forward, so both arrows use + 1.
        cycler(g, mx, my, ctrl, y + 1, 140, laN[li], a, () -> c.armorLayout = la[(li + 1) % 2],
                () -> c.armorLayout = la[(li + 1) % 2]);
        y += 22;
        String[] du = {"PERCENT", "NUMBER", "BOTH", "BAR", "OFF"};
        String[] duN = {"Percent", "Uses left", "Left / max", "Bar only", "Hidden"};
        int di = indexOf(du, c.armorDura);
        label(g, lx, y + 4, "Durability", a);
        cycler(g, mx, my, ctrl, y + 1, 140, duN[di], a, () -> c.armorDura = du[(di + 1) % du.length],
                () -> c.armorDura = du[(di + du.length - 1) % du.length]);
        y += 22;
        label(g, lx, y + 4, "Size", a);
        // The slider's 0..1 maps to 50..150 percent. For example, a scale of 100 puts the knob at
        // 0.5, and v = 0.25 stores 75.
        slider(g, mx, my, ctrl, y + 4, 140, "armorsc", (c.armorScale - 50) / 100f, c.armorScale + "%", a,
                v -> c.armorScale = 50 + Math.round(v * 100));
        y += 22;
        label(g, lx, y + 4, "Held items", a);
        toggle(g, mid - 30, y + 3, "armorheld", c.armorHeld, a, () -> c.armorHeld = !c.armorHeld);
        label(g, mid, y + 4, "Flash when low", a);
        toggle(g, right - 22, y + 3, "armorwarn", c.armorWarn, a, () -> c.armorWarn = !c.armorWarn);
        y += 22;
        label(g, lx, y + 4, "Colour by wear", a);
        toggle(g, mid - 30, y + 3, "armorcol", c.armorColour, a, () -> c.armorColour = !c.armorColour);
        label(g, mid, y + 4, "Background", a);
        toggle(g, right - 22, y + 3, "armorbg", c.armorBg, a, () -> c.armorBg = !c.armorBg);
        y += 26;

        // The preview box stretches down to y0 + 282, the same bottom for every row count, but is
        // never shorter than 30 px.
        rect(g, lx, y, right - lx, Math.max(30, y0 + 50 + 232 - y), fade(0x40000000, a));
        text(g, "Preview", lx + 4, y + 3, fade(th.faint, a));
        // The translate lets drawPreview draw from its own origin. Every push here must be paired
        // with the pop below, or later drawing stays offset.
        g.method_51448().pushMatrix();
        g.method_51448().translate(lx + 54, y + 4);
        ArmorHud.drawPreview(g, ArmorHud.previewItems());
        g.method_51448().popMatrix();
    }

    /**
     * A colour row: swatch, hue bar and brightness bar, both draggable.
     *
     * @return y of the next row.
     */
    private int colourLine(class_332 g, int lx, int ctrl, int y, String name, String id, int col,
            IntConsumer set, float a) {
        float[] hsv = Theme.toHsv(col);
        // A near-grey colour has no usable hue, so hue drags borrow 0.6 saturation. Without it,
        // dragging the hue bar on white or grey changes nothing visible.
        float sat = hsv[1] < 0.05f ? 0.6f : hsv[1];
        label(g, lx, y + 2, name, a);
        rect(g, ctrl - 17, y, 12, 12, fade(th.panelEdge, a));
        rect(g, ctrl - 16, y + 1, 10, 10, fade(0xFF000000 | col, a));
        hueBar(g, ctrl, y + 2, 84, hsv[0], a);
        // Brightness is floored at 0.15 on hue drags, so a black swatch still takes on the picked
        // hue instead of staying black.
        bar(id + "h", ctrl, y + 1, 84, v -> set.accept(Theme.hsv(v, sat, Math.max(0.15f, hsv[2]))));
        // brightness 0..1
        gradientBar(g, ctrl + 90, y + 2, 50, 0xFF000000 | Theme.hsv(hsv[0], hsv[1], 0f),
                0xFF000000 | Theme.hsv(hsv[0], hsv[1], 1f), hsv[2], a);
        // Brightness drags keep the colour's own saturation, unlike hue drags, so a grey stays
        // grey while it is lightened or darkened.
        bar(id + "v", ctrl + 90, y + 1, 50, v -> set.accept(Theme.hsv(hsv[0], hsv[1], v)));
        // Each colour row takes 20 px. Callers chain the returned y into the next row.
        return y + 20;
    }

    /**
     * The sky tab - your own sky, drawn only on your screen. Colours, night, stars, sun/moon and extras
     * each have their own page.
     */
    private void renderSky(class_332 g, int mx, int my, float a) {
        int lx = x0 + 114 + 4;
        int right = x0 + 114 + 396 - 4;
        int y = y0 + 50;
        int ctrl = right - 140;

        segmented(g, mx, my, lx, y, right - lx, new String[]{"Colours", "Night", "Stars", "Sun & moon", "Extras"},
                skyPage, a, i -> skyPage = i);
        y += 28;

        String[] mo = {"VANILLA", "GRADIENT", "IMAGE"};
        String[] moN = {"Vanilla", "Colours", "Picture"};
        int mi = indexOf(mo, c.skyMode);

        if (skyPage == 0) {
            // sky mode: vanilla / colours / picture
            settingRow(g, lx, y, "Sky", "your own sky - only on your screen", a);
            // Adding 2 modulo 3 is one step back through the three modes.
            cycler(g, mx, my, ctrl, y + 1, 140, moN[mi], a, () -> c.skyMode = mo[(mi + 1) % 3],
                    () -> c.skyMode = mo[(mi + 2) % 3]);
            y += 26;

            // one-click palettes - picking one fills in a whole gradient (day + night)
            text(g, "Presets", lx, y, fade(th.muted, a));
            y += 11;
            Sky.Preset[] ps = Sky.PRESETS;
            int n = ps.length, gap = 4;
            // The width is shared among the n tiles after the gaps. For example, a 388 px wide row
            // with 5 presets and a 4 px gap gives (388 - 16) / 5 = 74 px per tile. Integer
            // division can leave a few pixels spare at the right.
            int tw0 = (right - lx - gap * (n - 1)) / n, th0 = 34;
            for (int i = 0; i < n; i++) {
                Sky.Preset pr = ps[i];
                int tx = lx + i * (tw0 + gap);
                // Only the two day colours are compared, so any two presets with equal day colours
                // both show as selected. Night colours are ignored here.
                boolean on = c.skyMode.equals("GRADIENT") && c.skyDayTop == pr.dayTop()
                        && c.skyDayHorizon == pr.dayHorizon();
                // The hover fade is keyed per tile index, so each preset animates on its own.
                float hv = smooth("skyp" + i, inside(mx, my, tx, y, tw0, th0) ? 1f : 0f, 18f);
                rect(g, tx - 1, y - 1, tw0 + 2, th0 + 2,
                        fade(on ? th.text : lerp(th.panelEdge, th.accent, hv), a));
                // The tile is filled one pixel row at a time. Here t runs from 0 to 33/34, so the
                // bottom row sits just short of the exact horizon colour.
                for (int k = 0; k < th0; k++)
                    g.method_25294(tx, y + k, tx + tw0, y + k + 1,
                            fade(0xFF000000 | lerpRgb(pr.dayTop(), pr.dayHorizon(), (float) k / th0), a));
                fitText(g, pr.name(), tx + tw0 / 2, y + th0 - 10, tw0 - 2, fade(0xFFFFFFFF, a), true, false, 0.75f);
                // A preset switches the mode to GRADIENT and overwrites all four day and night
                // colours at once.
                hits.add(new Hit(tx, y, tw0, th0, () -> {
                    c.skyMode = "GRADIENT";
                    c.skyDayTop = pr.dayTop();
                    c.skyDayHorizon = pr.dayHorizon();
                    c.skyNightTop = pr.nightTop();
                    c.skyNightHorizon = pr.nightHorizon();
                    AldaNixConfig.save();
                    click();
                }));
            }
            y += th0 + 10;

            // the live day gradient - the fine tune underneath the presets above
            y = colourLine(g, lx, ctrl, y, "Day - top", "skydt", c.skyDayTop, v -> c.skyDayTop = v, a);
            y = colourLine(g, lx, ctrl, y, "Day - horizon", "skydh", c.skyDayHorizon, v -> c.skyDayHorizon = v, a);
            y += 4;
            fitText(g, "Tip: Picture mode is under Extras.",
                    lx, y, right - lx, fade(th.faint, a), false, false, 0.75f);
        } else if (skyPage == 1) {
            settingRow(g, lx, y, "Day and night", "uses the night colours after sunset", a);
            toggle(g, right - 22, y + 3, "skytime", c.skyFollowTime, a, () -> c.skyFollowTime = !c.skyFollowTime);
            y += 26;

            y = colourLine(g, lx, ctrl, y, "Night - top", "skynt", c.skyNightTop, v -> c.skyNightTop = v, a);
            y = colourLine(g, lx, ctrl, y, "Night - horizon", "skynh", c.skyNightHorizon, v -> c.skyNightHorizon = v, a);
            y += 4;

            settingRow(g, lx, y, "Sunset glow", "warm glow round the sun as it sets", a);
            toggle(g, right - 22, y + 3, "skyglow", c.skyGlow, a, () -> c.skyGlow = !c.skyGlow);
            y += 26;

            settingRow(g, lx, y, "Horizon blend", "melts into the normal fog", a);
            slider(g, mx, my, ctrl, y + 4, 140, "skyfade", c.skyFade / 100f, c.skyFade + "%", a,
                    v -> c.skyFade = Math.round(v * 100));
            y += 26;

            settingRow(g, lx, y, "Strength", "lower lets the normal sky show through", a);
            // Strength maps 0..1 to 10..100 percent, so it never reaches zero. For example, v =
            // 0.5 stores 10 + 45 = 55.
            slider(g, mx, my, ctrl, y + 4, 140, "skyop", (c.skyOpacity - 10) / 90f, c.skyOpacity + "%", a,
                    v -> c.skyOpacity = 10 + Math.round(v * 90));
        } else if (skyPage == 2) {
            String[] st = {"OFF", "NIGHT", "ALWAYS"};
            String[] stN = {"Off", "At night", "Always"};
            int si = indexOf(st, c.skyStars);
            settingRow(g, lx, y, "Stars", null, a);
            // Adding 2 modulo 3 steps back one place among the three star settings.
            cycler(g, mx, my, ctrl, y + 1, 140, stN[si], a, () -> c.skyStars = st[(si + 1) % 3], () -> c.skyStars = st[(si + 2) % 3]);
            y += 24;

            label(g, lx, y + 4, "Amount", a);
            slider(g, mx, my, ctrl, y + 4, 140, "skyamt", c.skyStarAmount / 100f, c.skyStarAmount + "%", a,
                    v -> c.skyStarAmount = Math.round(v * 100));
            y += 22;

            label(g, lx, y + 4, "Size", a);
            slider(g, mx, my, ctrl, y + 4, 140, "skyss", c.skyStarSize / 100f, c.skyStarSize + "%", a,
                    v -> c.skyStarSize = Math.round(v * 100));
            y += 22;

            label(g, lx, y + 4, "Twinkle", a);
            toggle(g, right - 22, y + 3, "skytw", c.skyTwinkle, a, () -> c.skyTwinkle = !c.skyTwinkle);
            y += 24;

            y = colourLine(g, lx, ctrl, y, "Colour", "skysc", c.skyStarColor, v -> c.skyStarColor = v, a);
            y += 6;
            settingRow(g, lx, y, "Stars on pictures", "add moving stars on top of a picture sky", a);
            toggle(g, right - 22, y + 3, "skyis", c.skyImageStars, a, () -> c.skyImageStars = !c.skyImageStars);
        } else if (skyPage == 3) {
            settingRow(g, lx, y, "Sun", null, a);
            toggle(g, right - 22, y + 3, "skysun", c.skySun, a, () -> c.skySun = !c.skySun);
            y += 22;
            y = colourLine(g, lx, ctrl, y, "Sun colour", "skysunc", c.skySunColor, v -> c.skySunColor = v, a);
            y += 4;

            settingRow(g, lx, y, "Moon", null, a);
            toggle(g, right - 22, y + 3, "skymoon", c.skyMoon, a, () -> c.skyMoon = !c.skyMoon);
            y += 22;
            y = colourLine(g, lx, ctrl, y, "Moon colour", "skymoonc", c.skyMoonColor, v -> c.skyMoonColor = v, a);
            y += 4;

            label(g, lx, y + 4, "Size", a);
            // Size maps 0..1 to 40..250 percent. For example, 145 percent sits at 0.5.
            slider(g, mx, my, ctrl, y + 4, 140, "skysunsz", (c.skySunSize - 40) / 210f, c.skySunSize + "%", a,
                    v -> c.skySunSize = 40 + Math.round(v * 210));
            y += 24;

            fitText(g, "They follow the real time of day.", lx, y, right - lx,
                    fade(th.faint, a), false, false, 0.75f);
        } else {
            settingRow(g, lx, y, "Aurora", "northern lights at night", a);
            toggle(g, right - 22, y + 3, "skyaur", c.skyAurora, a, () -> c.skyAurora = !c.skyAurora);
            y += 24;
            y = colourLine(g, lx, ctrl, y, "Aurora colour", "skyauc", c.skyAuroraColor, v -> c.skyAuroraColor = v, a);
            y += 2;

            settingRow(g, lx, y, "Rainbow", "colours slowly cycle", a);
            toggle(g, right - 22, y + 3, "skyrb", c.skyRainbow, a, () -> c.skyRainbow = !c.skyRainbow);
            y += 24;

            label(g, lx, y + 4, "Spin", a);
            // A spin of exactly 0 is labelled as off, not as 0%.
            slider(g, mx, my, ctrl, y + 4, 140, "skyspin", c.skySpin / 100f,
                    c.skySpin == 0 ? tr("Off") : c.skySpin + "%", a, v -> c.skySpin = Math.round(v * 100));
            y += 24;

            settingRow(g, lx, y, "Every dimension", "Nether and End too", a);
            toggle(g, right - 22, y + 3, "skyalld", c.skyAllDims, a, () -> c.skyAllDims = !c.skyAllDims);
            y += 28;

            // picture sky
            section(g, lx, y, "Picture sky", a);
            // A null or empty skyImage means the built-in nebula. The Nebula button relies on this
            // by storing "".
            String cur = c.skyImage == null || c.skyImage.isEmpty() ? tr("Nebula (built in)") : c.skyImage;
            fitText(g, cur, lx + tw("Picture sky") + 16, y + 1, right - lx - tw("Picture sky") - 16, fade(th.faint, a), false, false, 0.75f);
            y += 16;
            boolean picking = Sky.choosing();
            // The label follows Sky.choosing(), which is read once per frame.
            button(g, mx, my, lx, y, 120, picking ? "Choosing..." : "Your own picture...", true, a, Sky::choose);
            button(g, mx, my, lx + 126, y, 80, "Nebula", false, a, () -> {
                c.skyImage = "";
                c.skyMode = "IMAGE";
                AldaNixConfig.save();
            });
            button(g, mx, my, lx + 212, y, 90, "Open folder", false, a, Sky::openFolder);
            y += 20;
            fitText(g, "A wide 2:1 panorama looks best. Pictures stay on your PC.",
                    lx, y, right - lx, fade(th.faint, a), false, false, 0.75f);
        }
    }

    /**
     * Blends two RGB colours (no alpha).
     */
    private static int lerpRgb(int a, int b, float t) {
        // Each channel is blended linearly on its own. For example, from 0x000000 to 0xFF0000 at t
        // = 0.5, red is round(127.5) = 128.
        int r = Math.round(((a >> 16) & 0xFF) + (((b >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * t);
        int gg = Math.round(((a >> 8) & 0xFF) + (((b >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * t);
        int bb = Math.round((a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * t);
        // Alpha is dropped, so callers OR in 0xFF000000 before drawing. With t in 0..1, every
        // channel stays within 0..255.
        return (r << 16) | (gg << 8) | bb;
    }
}
