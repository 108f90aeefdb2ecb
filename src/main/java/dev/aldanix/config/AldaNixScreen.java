package dev.aldanix.config;

import dev.aldanix.anim.Effects;
import dev.aldanix.net.Updates;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;

/** The in-game settings screen. Fully custom-drawn, themed by the current Theme,
 *  animated with a dt-based spring scaled by the Motion setting, and scaled to
 *  the "UI size" setting.
 *
 *  Persistence: writes the "UI state" string back to the config on close so the
 *  menu reopens on the same tab and sub-pages. */
public final class AldaNixScreen extends class_437 {

    // =====================================================================
    //  Pixel icons — 7-row bitmaps.
    // =====================================================================
    private static final int[] ICON_SWORD   = {0b0000011,0b0000111,0b0001110,0b1011100,0b0111000,0b0110000,0b1001000};
    private static final int[] ICON_PALETTE = {0b0011100,0b0100010,0b1010101,0b1000001,0b1011001,0b0100110,0b0011100};
    private static final int[] ICON_GEAR    = {0b0010100,0b0111110,0b1100011,0b0101010,0b1100011,0b0111110,0b0010100};
    private static final int[] ICON_SKULL   = {0b0111110,0b1111111,0b1001001,0b1001001,0b1110111,0b0111110,0b0101010};
    private static final int[] ICON_CAMERA  = {0b0000000,0b0011100,0b1111111,0b1101011,0b1100011,0b1111111,0b0000000};
    private static final int[] ICON_SUN     = {0b1001001,0b0101010,0b0011100,0b1111111,0b0011100,0b0101010,0b1001001};
    private static final int[] ICON_HAT     = {0b0011100,0b0011100,0b0011100,0b0011100,0b0111110,0b1111111,0b0000000};
    private static final int[] ICON_FRIENDS = {0b0110110,0b0110110,0b0000000,0b1111111,0b1111111,0b1101011,0b0000000};
    private static final int[] ICON_CROSS   = {0b0001000,0b0001000,0b0000000,0b1100011,0b0000000,0b0001000,0b0001000};
    private static final int[] ICON_HEART   = {0b0110110,0b1111111,0b1111111,0b1111111,0b0111110,0b0011100,0b0001000};

    // =====================================================================
    //  Layout — a fixed-size design surface scaled as a whole to fit small
    //  windows (CX/CY/CW/CH are the CONTENT area under the header strip).
    // =====================================================================
    private static final int W = 520, H = 310;
    /**
     * The content area runs from y0+50 to y0+282, matching the divider drawn at x0+108 and the
     * footer line at y0+287.
     */
    private static final int CX = 114, CY = 50, CW = 396, CH = 232;
    private static final int LW = 170;
    private static final int ROW_H = 26, ROW_GAP = 3;
    private static final int GRID_H = 62, GRID_GAP = 6, DX = 296, DW = 214;
    private int x0, y0;
    private float scale = 1f;
    private Theme th; private AldaNixConfig c;

    private static final class_2960 LOGO_LETTERS =
            class_2960.method_60655("aldanix", "textures/gui/ui_logo_letters.png");
    private static final class_2960 LOGO_OUTLINE =
            class_2960.method_60655("aldanix", "textures/gui/ui_logo_outline.png");

    private static final class_2960 GRAIN =
            class_2960.method_60655("aldanix", "textures/gui/ui_grain.png");

    private static final String[] TIPS = {
            "tip: star the ones you love, then filter by Starred",
            "tip: scroll the list with your mouse wheel",
            "tip: /aldanix test <name> plays one on yourself",
            "tip: change the menu key in Options > Controls",
            "tip: try the grid view on the Theme tab",
            "tip: cutscene ones are best saved for 1v1s" };

    // Time keeping for springs and animations.
    private final long openedAt = System.nanoTime();
    private long tabChangedAt = 0L, listChangedAt = 0L;
    private long lastFrame = System.nanoTime();
    private float dt;
    private final Map<String, Float> ease = new HashMap<>();
    // List scrolling.
    private float scroll = 0f, scrollTarget = 0f;
    // Interaction.
    private final List<Hit> hits = new ArrayList<>();
    private final Map<String, Slider> sliders = new HashMap<>();
    private String dragging;
    private double vmx, vmy; private boolean mouseDown;
    private boolean searchFocus = false;
    private boolean ggFocus = false;

    /** A clickable region registered during render. */
    private record Hit(int x, int y, int w, int h, Runnable action) {
        /**
         * Half-open box: the right and bottom edges are outside.
         */
        boolean in(double mx, double my) { return mx >= x && my >= y && mx < x + w && my < y + h; }
    }

    private record Slider(int x, int w, Consumer<Float> set) {}

    // State.
    private enum Tab { ABOUT, EFFECTS, THEME, SETTINGS, MEDIA, COSMETICS, FRIENDS, CROSSHAIR, COMBAT, LOOKS, HUD, SKY }
    private enum Filter { ALL, STARRED, SHUFFLE }
    /**
     * Kept in step with tab: tabs from CROSSHAIR on live on page 1.
     */
    private int sidePage = 0;           // 0 = Kill FX tabs, 1 = Client tabs
    private Tab lastKillTab = Tab.ABOUT;// remembered across the page swap
    private Tab lastClientTab = Tab.CROSSHAIR;
    private int xhairPage = 0;          // persisted crosshair sub-page (uiLastState)
    private int looksPage = 0, hudPage = 0, skyPage = 0;
    public static final String DISCORD_URL = "https://chat.example/users/000000000000000000";
    private Tab tab = Tab.ABOUT;
    private Filter filter = Filter.ALL;
    private String category = null;
    private String search = "";
    private int themePage = 0, settingsPage = 0, mediaPage = 0;
    private boolean customise = false;
    private int tourStep = 0;           // guided-tour step
    private String friendInput = "";
    private boolean friendFocus = false;
    private final class_437 parent;
    // Selected effect (Use applies it; Test previews it).
    private String selected;
    /**
     * Drops any "-beta..." or "+..." suffix, so "1.2.0-beta.3+x" shows as "1.2.0". Falls back when
     * the mod container is not found.
     */
    private static final String VERSION = FabricLoader.getInstance()
            .getModContainer("aldanix")
            .map(m -> m.getMetadata().getVersion().getFriendlyString().replaceAll("-beta.*|\\+.*", ""))
            .orElse("0.1.0");

    public AldaNixScreen(class_437 parent) {
        super(class_2561.method_43470("AldaNix"));
        Updates.check();
        this.parent = parent;
        this.selected = AldaNixConfig.get().effect;
        restoreState();
    }

    // ---- state persistence ----
    private void restoreState() {
        AldaNixConfig cfg = AldaNixConfig.get();
        // Until the tour is finished the saved state is ignored, so the menu opens on About.
        if (!cfg.tourDone || cfg.uiLastState == null || cfg.uiLastState.isEmpty()) return;
        try {
            // Parts 1-7 are page numbers, part 0 is the open tab, and parts 8 and 9 are the
            // remembered Kill FX and Client tabs. A missing or non-numeric part goes to the catch,
            // which resets only tab and sidePage and leaves fields parsed before it as set.
            String[] p = cfg.uiLastState.split("\\|");
            Tab[] tabs = Tab.values();
            // An out-of-range tab index clamps to the last tab rather than failing.
            tab = tabs[Math.min(tabs.length - 1, Integer.parseInt(p[0]))];
            // Tabs from CROSSHAIR onward belong to the Client side page, so the page must match
            // the restored tab.
            sidePage = tab.ordinal() >= Tab.CROSSHAIR.ordinal() ? 1 : 0;
            themePage = Integer.parseInt(p[1]); settingsPage = Integer.parseInt(p[2]);
            mediaPage = Integer.parseInt(p[3]); xhairPage = Integer.parseInt(p[4]);
            looksPage = Integer.parseInt(p[5]);
            hudPage = Integer.parseInt(p[6]); skyPage = Integer.parseInt(p[7]);
            lastKillTab = tabs[Integer.parseInt(p[8])];
            lastClientTab = tabs[Integer.parseInt(p[9])];
        } catch (Throwable t) { tab = Tab.ABOUT; sidePage = 0; }
    }

    /**
     * Ten pipe-separated ints, in the order restoreState reads them. Tabs are stored by ordinal,
     * so reordering Tab changes which tab a saved state reopens.
     */
    private void saveState() {
        AldaNixConfig.get().uiLastState = tab.ordinal() + "|" + themePage + "|" + settingsPage
                + "|" + mediaPage + "|" + xhairPage + "|" + looksPage + "|" + hudPage + "|" + skyPage
                + "|" + lastKillTab.ordinal() + "|" + lastClientTab.ordinal();
    }

    /**
     * The state string must be written before the config is saved, or it would not persist.
     */
    @Override public void method_25432() { saveState(); AldaNixConfig.save(); super.method_25432(); }

    @Override protected void method_25426() { layout(); }

    /** DEV/test drive: jump the menu to a tab + page + modal state. */
    public void devState(int tabIdx, int page, boolean cust, int tour, String sel) {
        tab = Tab.values()[tabIdx]; sidePage = tabIdx >= Tab.CROSSHAIR.ordinal() ? 1 : 0;
        skyPage = hudPage = looksPage = xhairPage = mediaPage = settingsPage = themePage = page;
        // A negative tour value marks the tour done; otherwise it becomes the starting step.
        customise = cust; AldaNixConfig.get().tourDone = tour < 0; tourStep = Math.max(0, tour);
        if (sel != null) selected = sel;
        tabChangedAt = 0L; searchFocus = false;
    }

    private void layout() {
        AldaNixConfig cfg = AldaNixConfig.get();
        float want = switch (cfg.uiSize == null ? "NORMAL" : cfg.uiSize) {
            case "SMALL" -> 0.85f; case "LARGE" -> 1.15f; default -> 1f; };
        // Keeps a 4 px margin on every side. With a 1000x500 window, fit = min(992/520, 492/310) ≈
        // 1.59, so the requested size wins.
        float fit = Math.min((field_22789 - 8) / (float) W, (field_22790 - 8) / (float) H);
        scale = Math.min(want, fit);
        // x0/y0 are in design units because drawing runs under the scale matrix. For a 400x300
        // window, scale ≈ 0.754, so 400/0.754 ≈ 530.6 and x0 = round((530.6 - 520)/2) = 5.
        x0 = Math.round((field_22789 / scale - W) / 2f);
        y0 = Math.round((field_22790 / scale - H) / 2f);
    }

    @Override public boolean method_25421() { return false; }

    private boolean anim() { return !"OFF".equals(c.uiMotion); }
    private float speed()  { return "CALM".equals(c.uiMotion) ? 0.55f : 1f; }
    private float since(long nanos) { return (System.nanoTime() - nanos) / 1e9f; }
    /** 0 -> 1 over `dur` seconds since an event, cubic-out; collapses to 1 when motion is off. */
    private float progress(long nanos, float dur) {
        if (!anim()) return 1f;
        // CALM stretches durations: a 0.30 s open takes about 0.55 s.
        return outCubic(since(nanos) * speed() / dur);
    }
    /**
     * The clamp keeps values at 1 after the duration. For example, t = 0.5 gives 0.875.
     */
    private static float outCubic(float t) { t = class_3532.method_15363(t, 0f, 1f); float u = 1f - t; return 1f - u * u * u; }

    /** Framerate-independent spring: eases `id` toward target with rate (1/s). */
    private float smooth(String id, float target, float rate) {
        if (!anim()) { ease.put(id, target); return target; }
        // An id seen for the first time starts at its target, so new elements appear already
        // settled instead of sliding in from zero.
        float cur = ease.getOrDefault(id, target);
        // Rate is per second: at rate 10 and 60 fps one frame closes 1 - e^(-10/60) ≈ 15% of the
        // gap. This holds at any frame rate, and dt's 0.1 s cap limits a single step to about 63%.
        cur += (target - cur) * (1f - (float) Math.exp(-rate * speed() * dt));
        ease.put(id, cur);
        return cur;
    }

    // ---- rendering ----
    @Override public void method_25394(class_332 ctx, int mouseX, int mouseY, float partial) {
        long now = System.nanoTime();
        // Capped at 0.1 s so that after a stall or alt-tab the springs take one bounded step
        // instead of jumping.
        dt = Math.min(0.1f, (now - lastFrame) / 1e9f);
        lastFrame = now;
        c = AldaNixConfig.get(); th = Theme.current();
        // Recompute the layout every frame.
        layout();
        // Hit boxes and sliders are rebuilt by this render pass, so stale regions from the last
        // frame never catch clicks.
        hits.clear(); sliders.clear();
        // Mouse coordinates converted to design units to match what is drawn under the scale.
        int mx = Math.round(mouseX / scale), my = Math.round(mouseY / scale);
        float open = progress(openedAt, 0.30f);
        // Drawn before the scale matrix, so it covers the raw window. At full open the alpha is
        // 136.
        if (c.uiDim) ctx.method_25294(0, 0, field_22789, field_22790, ((int) (open * 136)) << 24);

        ctx.method_51448().pushMatrix();
        ctx.method_51448().scale(scale, scale);
        // At open = 0 the menu sits 12 units low and rises to 0.
        ctx.method_51448().translate(0, (1f - open) * 12f);   // whole menu rises gently on open

        drawPanel(ctx, open);
        gradStrip(ctx, x0 + 1, y0 + 1, W - 2, 2, open);
        drawLogo(ctx, x0 + 12, y0 + 5, open);
        // Falls back to "you" when there is no session.
        String who = class_310.method_1551().method_1548() != null
            ? class_310.method_1551().method_1548().method_1676() : "you";
        String hello = tr("hey") + " " + who + "  -  " + tr("pick how they go");
        if (c.uiGreeting) text(ctx, hello, x0 + W - 12 - tw(hello), y0 + 12, fade(th.muted, open));
        String count = Effects.ALL.size() + " " + tr("effects") + "   " + c.favourites.size() + " " + tr("starred") + "   " + c.randomPool.size() + " " + tr("in shuffle");
        // When an update is known, the download button takes the place of the counts line.
        if (Updates.available()) {
            String up = tr("Update") + " " + Updates.latestName() + " - " + tr("click to download");
            int uw = tw(up) + 12;
            button(ctx, mx, my, x0 + W - 12 - uw, y0 + 19, uw, up, true, open, Updates::open);
        } else text(ctx, count, x0 + W - 12 - tw(count), y0 + 24, fade(th.faint, open));

        ctx.method_25294(x0 + 10, y0 + 42, x0 + W - 10, y0 + 43, fade(th.line, open));
        // Until the tour is done, stay on the Kill FX page.
        if (!c.tourDone) sidePage = 0;
        pageSwitch(ctx, mx, my, open);
        if (sidePage == 0) {
            sideTab(ctx, mx, my, 0, "About", Tab.ABOUT, ICON_HEART, open);
            sideTab(ctx, mx, my, 1, "Effects", Tab.EFFECTS, ICON_SWORD, open);
            sideTab(ctx, mx, my, 2, "Media", Tab.MEDIA, ICON_CAMERA, open);
            sideTab(ctx, mx, my, 3, "Cosmetics", Tab.COSMETICS, ICON_HAT, open);
            sideTab(ctx, mx, my, 4, "Friends", Tab.FRIENDS, ICON_FRIENDS, open);
            sideTab(ctx, mx, my, 5, "Theme", Tab.THEME, ICON_PALETTE, open);
            sideTab(ctx, mx, my, 6, "Settings", Tab.SETTINGS, ICON_GEAR, open);
            int sy = y0 + 244;
            // "random" has no entry of its own and is shown by name only.
            String eff = c.effect.equals("random") ? "Random" : Effects.get(c.effect).name();
            text(ctx, "Using right now", x0 + 12, sy, fade(th.faint, open));
            text(ctx, ellipsize(eff, 90), x0 + 12, sy + 11, fade(th.text, open));
            ctx.method_25294(x0 + 12, sy + 21, x0 + 12 + Math.min(90, tw(eff)), sy + 22, fade(th.accentDark, open));
            // Status light: green = kills on, red = off.
            rect(ctx, x0 + 12, sy + 29, 6, 6, fade(c.enabled ? th.good : 0xFFB84040, open));
            text(ctx, c.enabled ? "kills are on" : "turned off", x0 + 22, sy + 28, fade(th.muted, open));
        } else {
            sideTab(ctx, mx, my, 0, "Crosshair", Tab.CROSSHAIR, ICON_CROSS, open);
            sideTab(ctx, mx, my, 1, "Combat", Tab.COMBAT, ICON_SWORD, open);
            sideTab(ctx, mx, my, 2, "Looks", Tab.LOOKS, ICON_HAT, open);
            sideTab(ctx, mx, my, 3, "Chat & HUD", Tab.HUD, ICON_GEAR, open);
            sideTab(ctx, mx, my, 4, "Sky", Tab.SKY, ICON_SUN, open);
            drawWrapped(ctx, "PvP extras - all client-side, nothing unfair.", x0 + 12, y0 + 198, 90, 3, 0.75f, fade(th.faint, open));
        }

        ctx.method_25294(x0 + 108, y0 + 50, x0 + 109, y0 + 282, fade(th.line, open));

        float tabT = progress(tabChangedAt, 0.22f);
        float a = open * tabT;
        int nudge = Math.round((1f - tabT) * 10f);   // each page settles in from the right
        ctx.method_51448().pushMatrix();
        ctx.method_51448().translate(nudge, 0f);
        switch (tab) {
            // The page is drawn shifted right by nudge, so the mouse is shifted the same way for
            // hover checks.
            case ABOUT -> renderAbout(ctx, mx - nudge, my, a);
            case EFFECTS -> renderEffects(ctx, mx - nudge, my, a);
            case THEME -> renderTheme(ctx, mx - nudge, my, a);
            case SETTINGS -> renderSettings(ctx, mx - nudge, my, a);
            case MEDIA -> renderMedia(ctx, mx - nudge, my, a);
            case COSMETICS -> renderCosmetics(ctx, mx - nudge, my, a);
            case FRIENDS -> renderFriends(ctx, mx - nudge, my, a);
            case CROSSHAIR -> renderCrosshair(ctx, mx - nudge, my, a);
            case COMBAT -> renderCombat(ctx, mx - nudge, my, a);
            case LOOKS -> renderLooks(ctx, mx - nudge, my, a);
            case HUD -> renderHud(ctx, mx - nudge, my, a);
            case SKY -> renderSky(ctx, mx - nudge, my, a);
        }
        // MAX_VALUE forces out any row still pending from the page just drawn.
        flushRow(ctx, Integer.MAX_VALUE, 0); // flush any pending row
        ctx.method_51448().popMatrix();
        ctx.method_25294(x0 + 10, y0 + 287, x0 + W - 10, y0 + 288, fade(th.line, open));
        drawPixels(ctx, ICON_SKULL, x0 + 12, y0 + 296, fade(th.accent, open));
        text(ctx, "Made by Alex Sample And Robin Example", x0 + 23, y0 + 296, fade(th.muted, open));

        // Footer tip — rotates every 6 seconds, fading between tips.
        String tip = TIPS[(int) (since(openedAt) / 6f) % TIPS.length];
        // Fades in over the first 1/3 s of each 6 s slot and out over the last 1/3 s. At 0.1 s
        // into a slot alpha is 0.3.
        float tipA = anim() ? class_3532.method_15363(Math.min(since(openedAt) % 6f, 6f - since(openedAt) % 6f) * 3f, 0f, 1f) : 1f;
        int tipX = x0 + W - 12 - tw(tip);
        if (c.uiTips) {
            // The tip never starts left of x0 + 230; a longer tip is fitted into the remaining
            // width.
            int tipL = Math.max(x0 + 230, tipX);
            fitText(ctx, tip, tipL, y0 + 296, x0 + W - 12 - tipL, fade(th.faint, open * tipA), false, c.uiShadow, 1f);
        }

        // Guided tour overlay until finished.
        if (!c.tourDone && open > 0.9f) drawTour(ctx, mx, my);

        // Matches the scale push at the start of the frame.
        ctx.method_51448().popMatrix();
        vmx = mx; vmy = my;
    }

    // ---- building blocks ----
    private void drawPanel(class_332 d, float open) {
        // Panel chrome: drop shadow, edge ring, core panel, then the bevel.
        String style = c.uiStyle == null ? "BEVEL" : c.uiStyle;
        // The drop shadow is offset 4 and only drawn for BEVEL.
        if (style.equals("BEVEL")) d.method_25294(x0 + 4, y0 + 4, x0 + W + 4, y0 + H + 4, fade(0x55000000, open));
        int edge = style.equals("OUTLINE") ? th.accentDark : th.panelEdge;
        rect(d, x0 - 1, y0 - 1, W + 2, H + 2, fade(edge, open));
        rect(d, x0, y0, W, H, fade(th.bg, open));
        drawPanelFill(d, open);
        if (style.equals("BEVEL")) {
            d.method_25294(x0, y0, x0 + W, y0 + 1, fade(th.hi, open));
            d.method_25294(x0, y0, x0 + 1, y0 + H, fade(th.hi, open));
            d.method_25294(x0, y0 + H - 1, x0 + W, y0 + H, fade(th.lo, open));
            d.method_25294(x0 + W - 1, y0, x0 + W, y0 + H, fade(th.lo, open));
        }
        // Texture pattern over the fill, tinted for the dark/light theme family.
        int ink = th.light ? 0x000000 : 0xFFFFFF;   // light themes get dark specks
        switch (c.uiPattern == null ? "GRAIN" : c.uiPattern) {
            case "GRAIN" -> {
                // Light themes get slightly stronger specks (0x10 vs 0x0C alpha).
                int col = fade((th.light ? 0x10 : 0x0C) << 24 | ink, open);
                for (int gy = 0; gy < H - 2; gy += 64)
                    for (int gx = 0; gx < W - 2; gx += 64) {
                        // Tiles are 64 units square and the last ones are cropped. With W - 2 =
                        // 518 the final column is 6 wide, and with H - 2 = 308 the final row is 52
                        // tall.
                        int tw = Math.min(64, W - 2 - gx), th2 = Math.min(64, H - 2 - gy);
                        d.method_25293(class_10799.field_56883, GRAIN, x0 + 1 + gx, y0 + 1 + gy,
                                0f, 0f, tw, th2, tw, th2, 64, 64, col);
                    }
            }
            case "DOTS" -> {
                int col = fade(0x10 << 24 | ink, open);
                for (int gy = 6; gy < H - 4; gy += 8)
                    for (int gx = 6 + (gy / 8 % 2) * 4; gx < W - 4; gx += 8)
                        d.method_25294(x0 + gx, y0 + gy, x0 + gx + 1, y0 + gy + 1, col);
            }
            case "LINES" -> {
                int col = fade(0x08 << 24 | ink, open);
                for (int gy = 2; gy < H - 2; gy += 3)
                    d.method_25294(x0 + 1, y0 + gy, x0 + W - 1, y0 + gy + 1, col);
            }
            default -> { }
        }
    }

    /** Logo: white outline, then the letters one column at a time, shaded across a gradient. */
    private void drawLogo(class_332 d, int x, int y, float a) {
        int ca, cb;
        if ("GRADIENT".equals(c.uiBgType)) { ca = c.uiBgA; cb = c.uiBgB; }
        else if (c.uiGradient) { ca = th.accent; cb = c.uiAccent2; }
        else { ca = th.accent; cb = th.accent; }
        ca = 0xFF000000 | readable(ca);
        cb = 0xFF000000 | readable(cb);
        d.method_25293(class_10799.field_56883, LOGO_OUTLINE, x, y, 0f, 0f, 64, 31, 128, 62, 128, 62, fade(-1, a));
        // Each of the 64 one-unit columns samples a 2-wide slice of the 128x62 texture at half
        // size. i/63 makes column 0 exactly ca and column 63 exactly cb.
        for (int i = 0; i < 64; i++)
            d.method_25293(class_10799.field_56883, LOGO_LETTERS, x + i, y, i * 2, 0f, 1, 31, 2, 62, 128, 62,
                    fade(lerp(ca, cb, i / 63f), a));
    }

    /** Raises a colour's brightness so it stays readable on the panel. */
    private static int readable(int rgb) {
        float[] h = Theme.toHsv(rgb);
        // Keeps hue and saturation but lifts value to at least 0.62, so dark picks still show on
        // the panel.
        return Theme.hsv(h[0], h[1], Math.max(h[2], 0.62f));
    }

    private void drawPanelFill(class_332 d, float open) {
        String type = c.uiBgType == null ? "PLAIN" : c.uiBgType;
        if (type.equals("GRADIENT")) {
            // The strength percent is clamped to 0-100 and scaled by open, so the gradient fades
            // in with the panel.
            float st = class_3532.method_15363(c.uiBgStrength / 100f, 0f, 1f) * open;
            int ca = 0xFF000000 | c.uiBgA, cb = 0xFF000000 | c.uiBgB;
            String dir = c.uiBgDir == null ? "DOWN" : c.uiBgDir;
            if (dir.equals("DOWN")) {
                d.method_25296(x0 + 1, y0 + 1, x0 + W - 1, y0 + H - 1, fade(ca, st), fade(cb, st));
            } else {
                // Narrow vertical strips whose colours shift across the width.
                boolean diag = dir.equals("DIAGONAL");
                // Strips are 2 wide starting at 1, and the last one is clipped to W - 1.
                for (int i = 1; i < W - 1; i += 2) {
                    float k = i / (float) W;
                    // For DIAGONAL the top edge runs from ca to the midpoint and the bottom from
                    // the midpoint to cb, which tilts the blend.
                    int top = lerp(ca, cb, diag ? k * 0.5f : k);
                    int bot = lerp(ca, cb, diag ? 0.5f + k * 0.5f : k);
                    d.method_25296(x0 + i, y0 + 1, x0 + Math.min(W - 1, i + 2), y0 + H - 1, fade(top, st), fade(bot, st));
                }
            }
        } else if (type.equals("IMAGE") && !c.mediaEnabled
                && MenuBackground.draw(d, x0 + 1, y0 + 1, W - 2, H - 2, fade(-1, open))) {
            // Dim the image toward the theme background.
            d.method_25294(x0 + 1, y0 + 1, x0 + W - 1, y0 + H - 1,
                    fade(th.bg & 0xFFFFFF | 0xFF000000, open * class_3532.method_15363(c.uiBgDim / 100f, 0f, 0.95f)));
        }
    }

    private static final String[] TOUR = {
            "Welcome to Inters Kill FX! Here's a quick tour - about 20 seconds.",
            "Effects: every kill effect lives here. Search, pick a type, and star your favourites.",
            "Pick one, then hit 'Use this one'. 'Test it' plays it on a dummy in front of you, and 'customise >' changes its colour and sounds.",
            "Making clips? Media has replay, slow-mo, a cinematic camera and the Inters Kill FX tag.",
            "Cosmetics: hats only you can see. Pick one, then change its colour, glow and motion.",
            "Friends get a gentle send-off instead of a kill effect. Add them here.",
            "Make the menu yours in Theme. Settings has kill detection, blood, double kills, presets and more.",
            "That's it! Press K any time to come back. Have fun!" };
    private static final String ABOUT_1 = "Hey, I'm Alex Sample, also known as Sam Example. I made this mod in hopes people can use it for TikToks and other media. If not, that's okay.";
    private static final String ABOUT_2 = "There is AI used in this mod, just so you know. I'm not going to say I coded it myself, because I didn't. I feel telling you I used AI is better than lying to the people who use this mod and making them believe I did it all myself.";
    private static final String ABOUT_3 = "If you want a custom kill effect, contact me on Discord:";
}
