/*
 * Renders a settings menu on a fixed 520×310 design surface that is scaled to fit the window, with
 * a sidebar whose two pages each pick one content page. Each render re-reads the config and theme
 * and clears the hit and slider registries. The interactive widget helpers then paint themselves
 * and register what they respond to, and the mouse handlers test clicks and drags against the last
 * frame's registrations. Springs stored in the ease map advance by the frame's dt. Control actions
 * write straight into the config object, and a pipe-separated view-state string is parsed on
 * construction.
 */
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
import dev.aldanix.AldaNix;
import dev.aldanix.anim.AnimationManager;
import dev.aldanix.client.ArmorHud;
import dev.aldanix.client.ClientFeatures;
import dev.aldanix.client.Crosshair;
import dev.aldanix.client.CustomCape;
import dev.aldanix.client.PerfHud;
import dev.aldanix.cosmetics.Hats;
import dev.aldanix.net.Online;
import dev.aldanix.world.Sky;
import java.awt.Color;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.IntConsumer;
import net.minecraft.class_1109;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_156;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5481;
import net.minecraft.class_742;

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
    /**
     * Each int is one row of a 7-wide icon. drawPixels reads bit 6 as the leftmost column, so a
     * row written 0b1000001 lights only the two outer columns. Rows are drawn top to bottom, one
     * unit per bit.
     */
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
     * The content area spans x0+114..x0+510 and y0+50..y0+282. On the Effects tab it is split into
     * the 170-wide list (x0+114..x0+284), a scroll track just right of the list, and the detail
     * pane at DX 296. The pane's width DW 214 ends exactly at CX+CW, which is 510.
     */
    private static final int CX = 114, CY = 50, CW = 396, CH = 232;
    private static final int LW = 170;
    /**
     * ROW_H plus ROW_GAP is the comfy row pitch of 29 units, and the wheel handler also uses it as
     * one notch of scroll. Compact density replaces ROW_H with 18.
     */
    private static final int ROW_H = 26, ROW_GAP = 3;
    /**
     * GRID_H plus GRID_GAP (68) is the pitch of one grid row.
     */
    private static final int GRID_H = 62, GRID_GAP = 6, DX = 296, DW = 214;
    /**
     * Top-left corner of the panel in design units, recomputed by layout every frame. Every draw
     * and hit coordinate is an offset from it.
     */
    private int x0, y0;
    /**
     * Design units times scale gives screen units. Render divides mouse positions by it, and
     * EffectPreview gets rectangles multiplied by it.
     */
    private float scale = 1f;
    /**
     * Both are refreshed at the top of each render. A helper called outside a frame sees the
     * previous frame's values, or null before the first frame; rowH and text check c for null for
     * that case.
     */
    private Theme th; private AldaNixConfig c;

    /**
     * The outline texture is drawn whole, and the letters texture is drawn column by column in
     * drawLogo. Both come from the aldanix namespace.
     */
    private static final class_2960 LOGO_LETTERS =
            class_2960.method_60655("aldanix", "textures/gui/ui_logo_letters.png");
    private static final class_2960 LOGO_OUTLINE =
            class_2960.method_60655("aldanix", "textures/gui/ui_logo_outline.png");

    /**
     * Tiled in 64-unit blocks by the GRAIN pattern in drawPanel, with the last row and column of
     * tiles cropped to fit inside the border.
     */
    private static final class_2960 GRAIN =
            class_2960.method_60655("aldanix", "textures/gui/ui_grain.png");

    /**
     * The footer shows TIPS[floor(seconds open / 6) % 6]. Each tip stays for six seconds, and the
     * list starts again after 36.
     */
    private static final String[] TIPS = {
            "tip: star the ones you love, then filter by Starred",
            "tip: scroll the list with your mouse wheel",
            "tip: /aldanix test <name> plays one on yourself",
            "tip: change the menu key in Options > Controls",
            "tip: try the grid view on the Theme tab",
            "tip: cutscene ones are best saved for 1v1s" };

    // Time keeping for springs and animations.
    private final long openedAt = System.nanoTime();
    /**
     * tabChangedAt drives the slide-in of the content page, and listChangedAt drives the staggered
     * entry of list cells. Both start at 0L rather than at a real stamp.
     */
    private long tabChangedAt = 0L, listChangedAt = 0L;
    /**
     * Paired with dt: render measures the seconds since this stamp and then moves the stamp
     * forward.
     */
    private long lastFrame = System.nanoTime();
    /**
     * Seconds since the previous frame, capped at 0.1. A stalled frame therefore moves springs no
     * further than a tenth-second frame would.
     */
    private float dt;
    /**
     * Current value of each named spring used by smooth. Keys are built from the widget kind plus
     * an id, label or position, so two widgets with the same key share one animation. Entries are
     * only ever added or overwritten.
     */
    private final Map<String, Float> ease = new HashMap<>();
    // List scrolling.
    private float scroll = 0f, scrollTarget = 0f;
    // Interaction.
    private final List<Hit> hits = new ArrayList<>();
    /**
     * Both registries are cleared at the start of each render and refilled by the widgets drawn in
     * that frame. A click or drag can therefore only reach controls that were on screen in the
     * last frame. sliders maps an id to the setter used while that control is dragged.
     */
    private final Map<String, Slider> sliders = new HashMap<>();
    /**
     * Holds the id of the slider being dragged, from the press until release. While it is set,
     * mouse moves update that slider, and buttons do not show their pressed look.
     */
    private String dragging;
    /**
     * Pointer position in design units, written by every render and every mouse event, so
     * applyDrag always maps the latest position. mouseDown tracks the primary button for the
     * pressed look of buttons.
     */
    private double vmx, vmy; private boolean mouseDown;
    /**
     * Only one text field takes typed keys at a time. Every primary click clears all three focus
     * flags before a hit on a field sets its own flag again.
     */
    private boolean searchFocus = false;
    private boolean ggFocus = false;

    /** A clickable region registered during render. */
    private record Hit(int x, int y, int w, int h, Runnable action) {
        /**
         * Half-open test: the left and top edges count as inside and the right and bottom edges do
         * not, so two regions that share an edge never both match one point.
         */
        boolean in(double mx, double my) { return mx >= x && my >= y && mx < x + w && my < y + h; }
    }

    /**
     * x and w are the track's left edge and width in design units. applyDrag turns the pointer's x
     * into a 0..1 fraction of w and passes it to set.
     */
    private record Slider(int x, int w, Consumer<Float> set) {}

    // State.
    private enum Tab { ABOUT, EFFECTS, THEME, SETTINGS, MEDIA, COSMETICS, FRIENDS, CROSSHAIR, COMBAT, LOOKS, HUD, SKY }
    /**
     * Filter cycles ALL, STARRED, SHUFFLE in ordinal order. Its ordinal also indexes the label
     * array in renderEffects.
     */
    private enum Filter { ALL, STARRED, SHUFFLE }
    /**
     * Tab ordinals are what saveState writes, and tabs at or after CROSSHAIR count as page 1.
     * Reordering the enum changes both the meaning of saved state and the page split.
     */
    private int sidePage = 0;           // 0 = Kill FX tabs, 1 = Client tabs
    private Tab lastKillTab = Tab.ABOUT;// remembered across the page swap
    private Tab lastClientTab = Tab.CROSSHAIR;
    private int xhairPage = 0;          // persisted crosshair sub-page (uiLastState)
    /**
     * Sub-page index for each tab's segmented control. All of them are saved and restored together
     * with the tab.
     */
    private int looksPage = 0, hudPage = 0, skyPage = 0;
    public static final String DISCORD_URL = "https://chat.example/users/000000000000000000";
    /**
     * The page drawn in the content area. While the tour is unfinished, drawTour overwrites it
     * each frame to match the current step.
     */
    private Tab tab = Tab.ABOUT;
    private Filter filter = Filter.ALL;
    /**
     * null means any type. Otherwise it must be an entry of Effects.CATEGORIES for pickCategory's
     * index arithmetic to line up.
     */
    private String category = null;
    /**
     * Matched case-insensitively after trimming. Typing stops adding characters at 24.
     */
    private String search = "";
    private int themePage = 0, settingsPage = 0, mediaPage = 0;
    /**
     * When true, the description under the detail pane is replaced by the per-effect tuning
     * controls. renderDetail forces it off while Random is selected.
     */
    private boolean customise = false;
    /**
     * Clamped to 0..TOUR.length−1 wherever it is read, so devState or repeated clicks cannot index
     * past the array.
     */
    private int tourStep = 0;           // guided-tour step
    /**
     * Key handling admits only letters, digits and underscore, up to 16 characters.
     */
    private String friendInput = "";
    private boolean friendFocus = false;
    /**
     * The screen that the close override returns to.
     */
    private final class_437 parent;
    // Selected effect (Use applies it; Test previews it).
    private String selected;
    /**
     * The loader's version string with any "-beta…" tail and any "+…" suffix removed by one regex,
     * so "X-beta.N+meta" shows as "X". When no container with that id is found, the text "0.1.0"
     * is used. Evaluated once, when the class loads.
     */
    private static final String VERSION = FabricLoader.getInstance()
            .getModContainer("aldanix")
            .map(m -> m.getMetadata().getVersion().getFriendlyString().replaceAll("-beta.*|\\+.*", ""))
            .orElse("0.1.0");

    /**
     * Starts an update check, preselects the effect currently in use and restores the last view.
     * The scale and origin are left to the init override and to each render.
     */
    public AldaNixScreen(class_437 parent) {
        super(class_2561.method_43470("AldaNix"));
        Updates.check();
        this.parent = parent;
        this.selected = AldaNixConfig.get().effect;
        restoreState();
    }

    // ---- state persistence ----
    private void restoreState() {
        // The state string has ten fields. In order: the tab ordinal; the theme, settings, media,
        // crosshair, looks, hud and sky page indices; then the last Kill FX tab ordinal and the
        // last Client tab ordinal. "8|0|0|0|1|0|0|0|1|8" reopens COMBAT on page 1 with crosshair
        // sub-page 1. Saved state is ignored until the tour is done.
        AldaNixConfig cfg = AldaNixConfig.get();
        if (!cfg.tourDone || cfg.uiLastState == null || cfg.uiLastState.isEmpty()) return;
        try {
            String[] p = cfg.uiLastState.split("\\|");
            Tab[] tabs = Tab.values();
            // The tab index is capped at the last Tab, so a number that is too large opens SKY
            // rather than failing.
            tab = tabs[Math.min(tabs.length - 1, Integer.parseInt(p[0]))];
            // The page follows from the tab: ordinals 7 (CROSSHAIR) and above belong to the Client
            // page.
            sidePage = tab.ordinal() >= Tab.CROSSHAIR.ordinal() ? 1 : 0;
            // Page numbers are taken as written. For a value it does not test, each page renderer
            // falls to its final branch.
            themePage = Integer.parseInt(p[1]); settingsPage = Integer.parseInt(p[2]);
            mediaPage = Integer.parseInt(p[3]); xhairPage = Integer.parseInt(p[4]);
            looksPage = Integer.parseInt(p[5]);
            hudPage = Integer.parseInt(p[6]); skyPage = Integer.parseInt(p[7]);
            // The two remembered tabs are not capped. A bad index there, too few fields or a
            // non-number all land in the catch. The catch resets the tab to About on page 0 but
            // keeps any page indices already parsed.
            lastKillTab = tabs[Integer.parseInt(p[8])];
            lastClientTab = tabs[Integer.parseInt(p[9])];
        } catch (Throwable t) { tab = Tab.ABOUT; sidePage = 0; }
    }

    /**
     * Writes the fields in the order restoreState reads them. It only changes the in-memory
     * config, so the caller saves afterwards.
     */
    private void saveState() {
        AldaNixConfig.get().uiLastState = tab.ordinal() + "|" + themePage + "|" + settingsPage
                + "|" + mediaPage + "|" + xhairPage + "|" + looksPage + "|" + hudPage + "|" + skyPage
                + "|" + lastKillTab.ordinal() + "|" + lastClientTab.ordinal();
    }

    /**
     * Stores the view state into the config, saves the config, then lets the superclass finish.
     */
    @Override public void method_25432() { saveState(); AldaNixConfig.save(); super.method_25432(); }

    /**
     * Computes scale and origin on init. Render repeats the same work every frame, so a new window
     * size takes effect without re-init.
     */
    @Override protected void method_25426() { layout(); }

    /** DEV/test drive: jump the menu to a tab + page + modal state. */
    public void devState(int tabIdx, int page, boolean cust, int tour, String sel) {
        // Forces a tab and gives every sub-page the same index. A negative tour marks the tour
        // done; otherwise the overlay shows from step tour. tabChangedAt goes back to 0L, as at
        // construction.
        tab = Tab.values()[tabIdx]; sidePage = tabIdx >= Tab.CROSSHAIR.ordinal() ? 1 : 0;
        skyPage = hudPage = looksPage = xhairPage = mediaPage = settingsPage = themePage = page;
        customise = cust; AldaNixConfig.get().tourDone = tour < 0; tourStep = Math.max(0, tour);
        if (sel != null) selected = sel;
        tabChangedAt = 0L; searchFocus = false;
    }

    /**
     * Scale is the smaller of the size preference (0.85, 1 or 1.15) and the fit factor. The menu
     * therefore shrinks for a small window but never grows past the preference. With field_22789
     * at 480, field_22790 at 300 and Normal size, fit = min(472/520, 292/310) ≈ 0.908. That
     * centres the panel at x0 = round((480/0.908 − 520)/2) = 4 and y0 = 10.
     */
    private void layout() {
        AldaNixConfig cfg = AldaNixConfig.get();
        float want = switch (cfg.uiSize == null ? "NORMAL" : cfg.uiSize) {
            case "SMALL" -> 0.85f; case "LARGE" -> 1.15f; default -> 1f; };
        float fit = Math.min((field_22789 - 8) / (float) W, (field_22790 - 8) / (float) H);
        scale = Math.min(want, fit);
        // Dividing the screen size by scale gives the visible size in design units, and half of
        // what is left over centres the panel.
        x0 = Math.round((field_22789 / scale - W) / 2f);
        y0 = Math.round((field_22790 / scale - H) / 2f);
    }

    @Override public boolean method_25421() { return false; }

    /**
     * With Motion OFF, every spring, progress curve and stagger takes its end value at once.
     */
    private boolean anim() { return !"OFF".equals(c.uiMotion); }
    /**
     * CALM stretches durations by 1/0.55, about 1.8×, and slows springs by the same factor.
     */
    private float speed()  { return "CALM".equals(c.uiMotion) ? 0.55f : 1f; }
    /**
     * Seconds elapsed since a System.nanoTime stamp.
     */
    private float since(long nanos) { return (System.nanoTime() - nanos) / 1e9f; }
    /** 0 -> 1 over `dur` seconds since an event, cubic-out; collapses to 1 when motion is off. */
    private float progress(long nanos, float dur) {
        if (!anim()) return 1f;
        // 0.15 s after opening, with a 0.30 s duration, Snappy gives outCubic(0.5) = 0.875 and
        // Calm gives outCubic(0.275) ≈ 0.62.
        return outCubic(since(nanos) * speed() / dur);
    }
    /**
     * The input is clamped to 0..1 first. A negative time, such as a staggered cell that is not
     * yet due, gives 0, and a late one gives 1. outCubic(0.5) = 1 − 0.5³ = 0.875.
     */
    private static float outCubic(float t) { t = class_3532.method_15363(t, 0f, 1f); float u = 1f - t; return 1f - u * u * u; }

    /** Framerate-independent spring: eases `id` toward target with rate (1/s). */
    private float smooth(String id, float target, float rate) {
        // With motion off, the spring jumps to its target and stores it. Turning motion back on
        // then resumes from the target instead of an old value.
        if (!anim()) { ease.put(id, target); return target; }
        // A key seen for the first time starts at its target, so a newly drawn widget appears
        // settled instead of animating in.
        float cur = ease.getOrDefault(id, target);
        // Each frame closes 1 − e^(−rate·speed·dt) of the gap. At rate 18 and dt 1/60 that is
        // about 26% per frame, and one second closes the same total fraction at any frame rate.
        cur += (target - cur) * (1f - (float) Math.exp(-rate * speed() * dt));
        ease.put(id, cur);
        return cur;
    }

    // ---- rendering ----
    @Override public void method_25394(class_332 ctx, int mouseX, int mouseY, float partial) {
        long now = System.nanoTime();
        // Measured before anything is drawn, so every spring in this frame advances by the same
        // step.
        dt = Math.min(0.1f, (now - lastFrame) / 1e9f);
        lastFrame = now;
        // Fetched fresh every frame, so changes made by imports, presets or other code appear at
        // once.
        c = AldaNixConfig.get(); th = Theme.current();
        // Recompute the layout every frame.
        layout();
        // Every control re-registers its hit box and slider during this render. Clearing here
        // drops the regions of controls that are no longer drawn.
        hits.clear(); sliders.clear();
        // Mouse position converted to design units, the space all widget coordinates use.
        int mx = Math.round(mouseX / scale), my = Math.round(mouseY / scale);
        // Eases from 0 to 1 over 0.3 s after construction and multiplies the alpha of nearly
        // everything drawn this frame.
        float open = progress(openedAt, 0.30f);
        // Backdrop alpha rises to 136 of 255 as open reaches 1. Its size uses the unscaled screen
        // size, because the scale has not been applied yet.
        if (c.uiDim) ctx.method_25294(0, 0, field_22789, field_22790, ((int) (open * 136)) << 24);

        // Everything after this is drawn in design units. The matching pop is the last drawing
        // step of the frame.
        ctx.method_51448().pushMatrix();
        ctx.method_51448().scale(scale, scale);
        ctx.method_51448().translate(0, (1f - open) * 12f);   // whole menu rises gently on open

        drawPanel(ctx, open);
        // Two-unit accent strip just inside the top edge, following the gradient setting through
        // accentAt.
        gradStrip(ctx, x0 + 1, y0 + 1, W - 2, 2, open);
        drawLogo(ctx, x0 + 12, y0 + 5, open);
        String who = class_310.method_1551().method_1548() != null
            ? class_310.method_1551().method_1548().method_1676() : "you";
        String hello = tr("hey") + " " + who + "  -  " + tr("pick how they go");
        // Right-aligned 12 units from the panel's right edge by subtracting the text's measured
        // width.
        if (c.uiGreeting) text(ctx, hello, x0 + W - 12 - tw(hello), y0 + 12, fade(th.muted, open));
        // Totals of all effects, starred effects and shuffle-pool members. It is replaced by an
        // update button while Updates reports one, so the two never share the spot.
        String count = Effects.ALL.size() + " " + tr("effects") + "   " + c.favourites.size() + " " + tr("starred") + "   " + c.randomPool.size() + " " + tr("in shuffle");
        if (Updates.available()) {
            String up = tr("Update") + " " + Updates.latestName() + " - " + tr("click to download");
            int uw = tw(up) + 12;
            button(ctx, mx, my, x0 + W - 12 - uw, y0 + 19, uw, up, true, open, Updates::open);
        } else text(ctx, count, x0 + W - 12 - tw(count), y0 + 24, fade(th.faint, open));

        // Header rule between x0+10 and x0+W−10, at y0+42.
        ctx.method_25294(x0 + 10, y0 + 42, x0 + W - 10, y0 + 43, fade(th.line, open));
        // Until the tour is done, stay on the Kill FX page.
        if (!c.tourDone) sidePage = 0;
        // The page switch sits above the side tabs. Which tab list is drawn below depends on
        // sidePage, which both the switch and the tour set.
        pageSwitch(ctx, mx, my, open);
        if (sidePage == 0) {
            // Side tabs use slots 0..6, stacked 24 units apart from y0+72. The tour's spotlight
            // boxes rely on these slots.
            sideTab(ctx, mx, my, 0, "About", Tab.ABOUT, ICON_HEART, open);
            sideTab(ctx, mx, my, 1, "Effects", Tab.EFFECTS, ICON_SWORD, open);
            sideTab(ctx, mx, my, 2, "Media", Tab.MEDIA, ICON_CAMERA, open);
            sideTab(ctx, mx, my, 3, "Cosmetics", Tab.COSMETICS, ICON_HAT, open);
            sideTab(ctx, mx, my, 4, "Friends", Tab.FRIENDS, ICON_FRIENDS, open);
            sideTab(ctx, mx, my, 5, "Theme", Tab.THEME, ICON_PALETTE, open);
            sideTab(ctx, mx, my, 6, "Settings", Tab.SETTINGS, ICON_GEAR, open);
            // Status block under the seven tabs: the effect in use, an underline capped at 90
            // units, and a light for the master switch.
            int sy = y0 + 244;
            // The "random" id has no Effects entry, so it is named here before Effects.get could
            // be reached.
            String eff = c.effect.equals("random") ? "Random" : Effects.get(c.effect).name();
            text(ctx, "Using right now", x0 + 12, sy, fade(th.faint, open));
            text(ctx, ellipsize(eff, 90), x0 + 12, sy + 11, fade(th.text, open));
            // The underline uses the full name's width capped at 90, matching the 90-unit ellipsis
            // above it.
            ctx.method_25294(x0 + 12, sy + 21, x0 + 12 + Math.min(90, tw(eff)), sy + 22, fade(th.accentDark, open));
            // Status light: green = kills on, red = off.
            rect(ctx, x0 + 12, sy + 29, 6, 6, fade(c.enabled ? th.good : 0xFFB84040, open));
            text(ctx, c.enabled ? "kills are on" : "turned off", x0 + 22, sy + 28, fade(th.muted, open));
        } else {
            // The Client page has five tabs in slots 0..4, leaving room for the note drawn at
            // y0+198.
            sideTab(ctx, mx, my, 0, "Crosshair", Tab.CROSSHAIR, ICON_CROSS, open);
            sideTab(ctx, mx, my, 1, "Combat", Tab.COMBAT, ICON_SWORD, open);
            sideTab(ctx, mx, my, 2, "Looks", Tab.LOOKS, ICON_HAT, open);
            sideTab(ctx, mx, my, 3, "Chat & HUD", Tab.HUD, ICON_GEAR, open);
            sideTab(ctx, mx, my, 4, "Sky", Tab.SKY, ICON_SUN, open);
            drawWrapped(ctx, "PvP extras - all client-side, nothing unfair.", x0 + 12, y0 + 198, 90, 3, 0.75f, fade(th.faint, open));
        }

        // Divider between the sidebar and the content area, from y0+50 to y0+282.
        ctx.method_25294(x0 + 108, y0 + 50, x0 + 109, y0 + 282, fade(th.line, open));

        // Restarts whenever a tab, page switch or segmented control resets tabChangedAt. The
        // content then fades in over 0.22 s.
        float tabT = progress(tabChangedAt, 0.22f);
        float a = open * tabT;
        int nudge = Math.round((1f - tabT) * 10f);   // each page settles in from the right
        ctx.method_51448().pushMatrix();
        // Pages draw shifted right by nudge, so they receive mx − nudge and their hover tests line
        // up with what is drawn.
        ctx.method_51448().translate(nudge, 0f);
        // Exactly one page renderer runs per frame. Its widgets are the only content hits
        // registered.
        switch (tab) {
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
        // settingRow holds its label back until the next control arrives. This call paints the
        // page's last waiting label, which may have had no control after it.
        flushRow(ctx, Integer.MAX_VALUE, 0); // flush any pending row
        ctx.method_51448().popMatrix();
        // Footer rule at y0+287.
        ctx.method_25294(x0 + 10, y0 + 287, x0 + W - 10, y0 + 288, fade(th.line, open));
        drawPixels(ctx, ICON_SKULL, x0 + 12, y0 + 296, fade(th.accent, open));
        // Credit line, level with the skull icon.
        text(ctx, "Made by Alex Sample And Robin Example", x0 + 23, y0 + 296, fade(th.muted, open));

        // Footer tip — rotates every 6 seconds, fading between tips.
        String tip = TIPS[(int) (since(openedAt) / 6f) % TIPS.length];
        // tipA is three times the distance to the nearer end of the 6 s window, capped at 1. The
        // tip fades in over the first third of a second and out over the last. At 17.9 s, 17.9 % 6
        // = 5.9 and min(5.9, 0.1)·3 = 0.3.
        float tipA = anim() ? class_3532.method_15363(Math.min(since(openedAt) % 6f, 6f - since(openedAt) % 6f) * 3f, 0f, 1f) : 1f;
        int tipX = x0 + W - 12 - tw(tip);
        if (c.uiTips) {
            // The tip is right-aligned but never starts left of x0+230. A longer tip is shrunk or
            // cut by fitText to fit the space between.
            int tipL = Math.max(x0 + 230, tipX);
            fitText(ctx, tip, tipL, y0 + 296, x0 + W - 12 - tipL, fade(th.faint, open * tipA), false, c.uiShadow, 1f);
        }

        // Guided tour overlay until finished.
        if (!c.tourDone && open > 0.9f) drawTour(ctx, mx, my);

        // Undoes the scale and the opening rise pushed at the start of the frame.
        ctx.method_51448().popMatrix();
        // Keeps the frame's pointer for applyDrag; the mouse handlers overwrite it with exact
        // values.
        vmx = mx; vmy = my;
    }

    // ---- building blocks ----
    private void drawPanel(class_332 d, float open) {
        // Panel chrome: drop shadow, edge ring, core panel, then the bevel.
        String style = c.uiStyle == null ? "BEVEL" : c.uiStyle;
        // The BEVEL drop shadow is a copy of the panel offset 4 units right and down. It is drawn
        // first, so the panel covers all of it except the outer edges.
        if (style.equals("BEVEL")) d.method_25294(x0 + 4, y0 + 4, x0 + W + 4, y0 + H + 4, fade(0x55000000, open));
        // OUTLINE uses the dark accent for the one-unit ring; the other styles use the theme's
        // edge colour.
        int edge = style.equals("OUTLINE") ? th.accentDark : th.panelEdge;
        rect(d, x0 - 1, y0 - 1, W + 2, H + 2, fade(edge, open));
        // Layers in order: ring, base colour, then the optional gradient or picture fill.
        rect(d, x0, y0, W, H, fade(th.bg, open));
        drawPanelFill(d, open);
        // Highlight on the top and left edges, shadow on the bottom and right edges.
        if (style.equals("BEVEL")) {
            d.method_25294(x0, y0, x0 + W, y0 + 1, fade(th.hi, open));
            d.method_25294(x0, y0, x0 + 1, y0 + H, fade(th.hi, open));
            d.method_25294(x0, y0 + H - 1, x0 + W, y0 + H, fade(th.lo, open));
            d.method_25294(x0 + W - 1, y0, x0 + W, y0 + H, fade(th.lo, open));
        }
        // Texture pattern over the fill, tinted for the dark/light theme family.
        int ink = th.light ? 0x000000 : 0xFFFFFF;   // light themes get dark specks
        // A null pattern counts as GRAIN, and unknown names draw nothing.
        switch (c.uiPattern == null ? "GRAIN" : c.uiPattern) {
            case "GRAIN" -> {
                // Speck alpha is 0x10 on light themes and 0x0C on dark ones, then scaled by open.
                int col = fade((th.light ? 0x10 : 0x0C) << 24 | ink, open);
                for (int gy = 0; gy < H - 2; gy += 64)
                    for (int gx = 0; gx < W - 2; gx += 64) {
                        // The last tiles are cropped to W−2−gx and H−2−gy so the pattern stays
                        // inside the one-unit border. With W at 520, tile columns start at 0, 64 …
                        // 512, and the last is only 6 wide.
                        int tw = Math.min(64, W - 2 - gx), th2 = Math.min(64, H - 2 - gy);
                        d.method_25293(class_10799.field_56883, GRAIN, x0 + 1 + gx, y0 + 1 + gy,
                                0f, 0f, tw, th2, tw, th2, 64, 64, col);
                    }
            }
            case "DOTS" -> {
                int col = fade(0x10 << 24 | ink, open);
                // A dot every 8 units, with every other row shifted 4 units to stagger them: the
                // row at gy 6 starts at gx 6, and the row at 14 starts at gx 10.
                for (int gy = 6; gy < H - 4; gy += 8)
                    for (int gx = 6 + (gy / 8 % 2) * 4; gx < W - 4; gx += 8)
                        d.method_25294(x0 + gx, y0 + gy, x0 + gx + 1, y0 + gy + 1, col);
            }
            case "LINES" -> {
                int col = fade(0x08 << 24 | ink, open);
                // One line every third row, one unit tall, across the inner width.
                for (int gy = 2; gy < H - 2; gy += 3)
                    d.method_25294(x0 + 1, y0 + gy, x0 + W - 1, y0 + gy + 1, col);
            }
            default -> { }
        }
    }

    /** Logo: white outline, then the letters one column at a time, shaded across a gradient. */
    private void drawLogo(class_332 d, int x, int y, float a) {
        // Colour pair: the background gradient's two colours when that fill is on; otherwise the
        // accent and second accent when the accent gradient is on; otherwise the accent twice.
        int ca, cb;
        if ("GRADIENT".equals(c.uiBgType)) { ca = c.uiBgA; cb = c.uiBgB; }
        else if (c.uiGradient) { ca = th.accent; cb = c.uiAccent2; }
        else { ca = th.accent; cb = th.accent; }
        // Both ends pass through readable and get full alpha before the per-column blend.
        ca = 0xFF000000 | readable(ca);
        cb = 0xFF000000 | readable(cb);
        d.method_25293(class_10799.field_56883, LOGO_OUTLINE, x, y, 0f, 0f, 64, 31, 128, 62, 128, 62, fade(-1, a));
        // 64 one-unit columns. Column i reads source column i·2 and is tinted lerp(ca, cb, i/63),
        // so column 0 is exactly ca and column 63 exactly cb.
        for (int i = 0; i < 64; i++)
            d.method_25293(class_10799.field_56883, LOGO_LETTERS, x + i, y, i * 2, 0f, 1, 31, 2, 62, 128, 62,
                    fade(lerp(ca, cb, i / 63f), a));
    }

    /** Raises a colour's brightness so it stays readable on the panel. */
    private static int readable(int rgb) {
        // Only the HSV value changes. A colour at value 0.3 comes back at 0.62 with the same hue
        // and saturation; a brighter one comes back at its own value.
        float[] h = Theme.toHsv(rgb);
        return Theme.hsv(h[0], h[1], Math.max(h[2], 0.62f));
    }

    /**
     * Fills the interior according to uiBgType; null, PLAIN or unknown types leave drawPanel's
     * base colour. IMAGE is drawn only while Media is off, and is dimmed only when
     * MenuBackground.draw reports success. The dim is uiBgDim/100, capped at 0.95.
     */
    private void drawPanelFill(class_332 d, float open) {
        String type = c.uiBgType == null ? "PLAIN" : c.uiBgType;
        if (type.equals("GRADIENT")) {
            // Strength 0..100 becomes a 0..1 alpha factor, also scaled by the opening fade.
            float st = class_3532.method_15363(c.uiBgStrength / 100f, 0f, 1f) * open;
            // Stored colours are RGB only, so full alpha is added before fading.
            int ca = 0xFF000000 | c.uiBgA, cb = 0xFF000000 | c.uiBgB;
            String dir = c.uiBgDir == null ? "DOWN" : c.uiBgDir;
            if (dir.equals("DOWN")) {
                d.method_25296(x0 + 1, y0 + 1, x0 + W - 1, y0 + H - 1, fade(ca, st), fade(cb, st));
            } else {
                // Narrow vertical strips whose colours shift across the width.
                boolean diag = dir.equals("DIAGONAL");
                // Two-unit strips across the width. ACROSS uses k = i/W at both ends of a strip.
                // DIAGONAL runs the top from 0 to 0.5 and the bottom from 0.5 to 1, so the
                // top-left is ca and the bottom-right nears cb. At i = 259, k ≈ 0.5 gives 0.25 at
                // the top and 0.75 at the bottom.
                for (int i = 1; i < W - 1; i += 2) {
                    float k = i / (float) W;
                    int top = lerp(ca, cb, diag ? k * 0.5f : k);
                    int bot = lerp(ca, cb, diag ? 0.5f + k * 0.5f : k);
                    // The last strip is clipped at W−1 to stay inside the border.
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

    /**
     * One message per step, indexed by tourStep. drawTour maps steps 1–6 to a tab and a spotlight,
     * and maps steps 0 and 7 to a centred card with no spotlight. Adding a step means updating
     * both switches there.
     */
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

    /** A short note shown for a few seconds in the About tab, and when it was set. */
    private String noteText;
    /**
     * Millisecond stamp set by note(). About shows the note for 5 s and Presets for 4 s.
     */
    private long noteAt;

    /** A magnifier, for the search bar. */
    private static final int[] ICON_SEARCH = {
        0b0111000,
        0b1000100,
        0b1000100,
        0b1000100,
        0b0111000,
        0b0000110,
        0b0000011
    };
    /** A small star, lit when an effect is a favourite. */
    private static final int[] ICON_STAR = {
        0b0001000,
        0b0011100,
        0b1111111,
        0b0111110,
        0b0011100,
        0b0110110,
        0b0100010
    };

    private static final String ABOUT_4 =
        "Thank you for using this mod. Even with AI it's taken around 3 days to make.";

    /** Draws the guided tour overlay over the panel. */
    private void drawTour(class_332 g, int mx, int my) {
        // Drops every region the panel registered this frame. While the tour shows, only its own
        // Next, skip and back links respond.
        hits.clear();
        // Clamped so an out-of-range tourStep reads as the nearest real step.
        int step = Math.max(0, Math.min(TOUR.length - 1, tourStep));

        // Each step pins the tab it talks about. tabChangedAt is reset only on an actual change,
        // so the slide-in plays once per step.
        Tab need = switch (step) {
            case 1, 2 -> Tab.EFFECTS;
            case 3    -> Tab.MEDIA;
            case 4    -> Tab.COSMETICS;
            case 5    -> Tab.FRIENDS;
            case 6    -> Tab.THEME;
            default   -> Tab.ABOUT;
        };
        if (this.tab != need) { this.tab = need; tabChangedAt = System.nanoTime(); }

        int tx = 0, ty = 0, tw = 0, thh = 0;
        // Spotlights sit over side-tab slots at y0+72+24·i. Step 1 frames slot 1 and steps 3–5
        // frame slots 2–4. Step 6 is 44 tall to take in slots 5 and 6 together. Step 2 frames the
        // detail pane. Steps without a case keep a zero width.
        switch (step) {
            case 1 -> { tx = x0 + 10; ty = y0 + 72 + 24; tw = 92; thh = 20; }
            case 2 -> { tx = x0 + DX - 4; ty = y0 + CY - 4; tw = 222; thh = 240; }
            case 3 -> { tx = x0 + 10; ty = y0 + 72 + 48; tw = 92; thh = 20; }
            case 4 -> { tx = x0 + 10; ty = y0 + 72 + 72; tw = 92; thh = 20; }
            case 5 -> { tx = x0 + 10; ty = y0 + 72 + 96; tw = 92; thh = 20; }
            case 6 -> { tx = x0 + 10; ty = y0 + 72 + 120; tw = 92; thh = 44; }
            default -> { }
        }

        int shade = 0xB0000000;
        // A zero-width spotlight darkens the whole panel. Otherwise four bands (above, below, left
        // and right) leave the spotlight clear.
        if (tw == 0) {
            g.method_25294(x0, y0, x0 + W, y0 + H, shade);
        } else {
            g.method_25294(x0, y0, x0 + W, ty, shade);
            g.method_25294(x0, ty + thh, x0 + W, y0 + H, shade);
            g.method_25294(x0, ty, tx, ty + thh, shade);
            g.method_25294(tx + tw, ty, x0 + W, ty + thh, shade);
            // Border alpha swings 160 ± 95, i.e. 65..255, about 0.8 pulses per second.
            int pulse = Math.round(160 + 95 * (float) Math.sin(since(openedAt) * 5f));
            int col = (pulse << 24) | (th.accent & 0xFFFFFF);
            g.method_25294(tx - 2, ty - 2, tx + tw + 2, ty, col);
            g.method_25294(tx - 2, ty + thh, tx + tw + 2, ty + thh + 2, col);
            g.method_25294(tx - 2, ty, tx, ty + thh, col);
            g.method_25294(tx + tw, ty, tx + tw + 2, ty + thh, col);
        }

        boolean lastStep = step == TOUR.length - 1;
        // The Next button is at least 80 wide. The card is at least 210 wide and widens if the
        // three controls plus padding need more.
        int nbw = Math.max(80, tw(lastStep ? "Let's go" : "Next  >") + 20);
        int cw = Math.max(210, 8 + tw("skip tour") + 14 + tw("back") + 14 + nbw + 8);
        String msg = tr(TOUR[step]);
        // The message wraps to the card width minus 16. The card grows 10 per line: three lines
        // give 34 + 30 + 22 = 86.
        List<class_5481> lines = field_22793.method_1728(class_2561.method_43470(msg), cw - 16);
        int chh = 34 + lines.size() * 10 + 22;

        int cx, cy;
        // Placement: centred when there is no spotlight; over the list area for the detail-pane
        // step; otherwise 14 units right of the spotlight, with the top clamped between the
        // content top and 10 units above the panel bottom.
        if (tw == 0) {
            cx = x0 + (W - cw) / 2;
            cy = y0 + (H - chh) / 2;
        } else if (step == 2) {
            cx = x0 + CX + 4;
            cy = y0 + CY + 40;
        } else {
            cx = tx + tw + 14;
            cy = Math.max(y0 + CY, Math.min(y0 + H - chh - 10, ty - 10));
        }
        rect(g, cx - 1, cy - 1, cw + 2, chh + 2, fade(th.accent, 1f));
        rect(g, cx, cy, cw, chh, fade(th.bg, 1f));
        gradStrip(g, cx, cy, cw, 2, 1f);
        // The counter is 1-based, so step 0 reads 1/8.
        text(g, tr("Quick tour") + "  " + (step + 1) + "/" + TOUR.length, cx + 8, cy + 8, th.faint);

        int ly = cy + 22;
        for (class_5481 l : lines) {
            g.method_51430(field_22793, l, cx + 8, ly, th.text, c.uiShadow);
            ly += 10;
        }

        // On the last step the button marks the tour done, saves and opens Effects; earlier steps
        // just advance. button plays its click before this action runs.
        button(g, mx, my, cx + cw - nbw - 8, cy + chh - 26, nbw,
            lastStep ? "Let's go" : "Next  >", true, 1f, () -> {
                if (lastStep) { c.tourDone = true; AldaNixConfig.save(); this.tab = Tab.EFFECTS; tabChangedAt = System.nanoTime(); }
                else        { tourStep++; }
            });
        // Skip is offered on every step except the last. It marks the tour done and saves without
        // changing the tab, so the menu stays where the current step put it.
        if (!lastStep) {
            String s = tr("skip tour");
            float hs = smooth("tourskip", inside(mx, my, cx + 8, cy + chh - 22, tw(s) + 4, 14) ? 1f : 0f, 18f);
            text(g, s, cx + 8, cy + chh - 20, lerp(th.faint, th.text, hs));
            hits.add(new Hit(cx + 6, cy + chh - 24, tw(s) + 6, 16, () -> {
                c.tourDone = true; AldaNixConfig.save(); AldaNixScreen.click();
            }));
        }
        // Back appears only on the steps between the first and the last.
        if (step > 0 && !lastStep) {
            String s = tr("back");
            // Placed from the skip link's measured width so the two cannot overlap.
            int bx = cx + 14 + tw(tr("skip tour")) + 10;
            float hs = smooth("tourback", inside(mx, my, bx, cy + chh - 22, tw(s) + 4, 14) ? 1f : 0f, 18f);
            text(g, s, bx, cy + chh - 20, lerp(th.faint, th.text, hs));
            hits.add(new Hit(bx - 2, cy + chh - 24, tw(s) + 6, 16, () -> {
                tourStep--; AldaNixScreen.click();
            }));
        }
    }

    /**
     * Title at double size with a version badge, wrapped paragraphs, contact and bug-report
     * buttons with a timed note, then buttons that restart the tour or jump to Effects.
     */
    private void renderAbout(class_332 g, int mx, int my, float a) {
        int x = x0 + CX + 4;
        int y = y0 + CY;
        int w = 388;

        g.method_51448().pushMatrix();
        g.method_51448().translate(x, y);
        // The title is drawn at 2×, so its measured width is doubled afterwards to place the badge
        // and underline.
        g.method_51448().scale(2f, 2f);
        g.method_51433(field_22793, "Quill", 0, 0, fade(th.text, a), c.uiShadow);
        g.method_51433(field_22793, "AldaNix", tw("Quill "), 0, fade(th.accent, a), c.uiShadow);
        g.method_51448().popMatrix();
        int tw = tw("Quill AldaNix") * 2;
        // VERSION has its beta tag removed, so the badge adds its own prefix.
        String ver = "BETA  " + VERSION;
        int bx = x + tw + 18;
        int bwid = field_22793.method_1727(ver) + 8;
        rect(g, bx, y + 3, bwid, 12, fade(th.accent, a));
        g.method_51433(field_22793, ver, bx + 4, y + 5, fade(th.accentText, a), false);
        g.method_25294(x, y + 19, x + tw + 6, y + 20, fade(th.accent, a));
        g.method_25294(x + tw + 6, y + 20, x + tw + 12, y + 21, fade(th.accent, a * 0.6f));
        // Moves 30 past the title and its underline.
        y += 30;

        // paragraph returns the y below its last line; the +7 adds space before the next block.
        y = paragraph(g,
            "Hey, I'm Quillwright, also known as Marrowpine. I made this mod in hopes people can use it for TikToks and other media. If not, that's okay.",
            x, y, w, fade(th.text, a)) + 7;
        y = paragraph(g,
            "There is AI used in this mod, just so you know. I'm not going to say I coded it myself, because I didn't. I feel telling you I used AI is better than lying to the people who use this mod and making them believe I did it all myself.",
            x, y, w, fade(th.muted, a)) + 7;
        y = paragraph(g, "If you want a custom kill effect, contact me on Discord:", x, y, w, fade(th.text, a)) + 5;

        boolean have = !"https://profile.example/users/0".isEmpty();
        int bw = 170;
        button(g, mx, my, x, y, bw, have ? "Open my Discord profile" : "Discord link coming soon", have, a, () -> {
            if (have) class_156.method_668().method_670("https://profile.example/users/0");
        });
        // Hands Profiles.bugReport() to field_22787.field_1774.method_1455 and sets a note shown
        // beside the buttons.
        button(g, mx, my, x + bw + 6, y, 110, "Report a bug", false, a, () -> {
            field_22787.field_1774.method_1455(Profiles.bugReport());
            note("Report copied - paste it to me on Discord");
            if (have) class_156.method_668().method_670("https://profile.example/users/0");
        });
        // Visible for 5000 ms after note() stamped it.
        if (noteText != null && System.currentTimeMillis() - noteAt < 5000) {
            fitText(g, noteText, x + bw + 122, y + 5, w - bw - 122, fade(th.accent, a), false, false, 0.8f);
        }
        y += 30;

        y = paragraph(g, ABOUT_4, x, y, w, fade(th.muted, a)) + 4;

        g.method_51448().pushMatrix();
        g.method_51448().translate(x, y);
        text(g, "Much thanks ~ ", 0, 0, fade(th.text, a));
        text(g, "Marrowpine", tw("Much thanks ~ "), 0, fade(th.accent, a));
        g.method_51448().popMatrix();
        // The heart sits 4 units after the measured width of the whole thanks line.
        drawPixels(g, ICON_HEART, x + tw("Much thanks ~ Marrowpine") + 4, y + 1, fade(th.accent, a));

        // Shrunk to 0.75 and fitted into 174 units at the bottom of the content area.
        fitText(g, "(c) 2026 Quillwright. All rights reserved.", x, y0 + CY + CH - 14, 174, fade(th.faint, a), false, false, 0.75f);
        // Resetting tourDone brings the overlay back on the next frame, because open is already
        // past 0.9.
        button(g, mx, my, x0 + CX + CW - DW, y0 + CY + CH - 20, 98, "Take the tour", false, a, () -> { c.tourDone = false; tourStep = 0; });
        button(g, mx, my, x0 + CX + CW - 110, y0 + CY + CH - 20, 110, "See the effects  >", false, a, () -> { tab = Tab.EFFECTS; tabChangedAt = System.nanoTime(); });
    }

    /** Draws wrapped text and returns the y below it. */
    private int paragraph(class_332 g, String txt, int x, int y, int w, int col) {
        // Line height is fixed at 10, so the returned y is the start plus 10 per wrapped line.
        for (class_5481 line : field_22793.method_1728(class_2561.method_43470(tr(txt)), w)) {
            g.method_51430(field_22793, line, x, y, col, c.uiShadow);
            y += 10;
        }
        return y;
    }

    /** The effect ids that pass the current filter, category, search and sort. */
    private List<String> visibleIds() {
        // Three passes: filter by Filter, category and search; sort by category order; then move
        // starred effects ahead. List.sort is stable, so the second sort keeps category order
        // inside the starred group and inside the unstarred group.
        List<String> ids = new ArrayList<>();
        for (Effects.Info i : Effects.ALL) {
            boolean ok = switch (filter) {
                case ALL     -> true;
                case STARRED -> c.favourites.contains(i.id());
                case SHUFFLE -> c.randomPool.contains(i.id());
            };
            // A null category lets every id through; otherwise Effects.category(id) must equal it.
            if (ok && category != null && !category.equals(Effects.category(i.id()))) ok = false;
            if (ok && !search.isBlank()) {
                // The query is lower-cased with the root locale and trimmed, then matched as a
                // substring of the name, the tagline or the category.
                String q = search.toLowerCase(Locale.ROOT).trim();
                ok = i.name().toLowerCase(Locale.ROOT).contains(q)
                    || i.tagline().toLowerCase(Locale.ROOT).contains(q)
                    || Effects.category(i.id()).toLowerCase(Locale.ROOT).contains(q);
            }
            if (ok) ids.add(i.id());
        }
        // A category missing from CATEGORIES gets index −1 and sorts first.
        ids.sort((p, q) -> Integer.compare(Effects.CATEGORIES.indexOf(Effects.category(p)),
            Effects.CATEGORIES.indexOf(Effects.category(q))));
        // Comparing q before p puts starred ids (true) ahead of unstarred ones.
        ids.sort((p, q) -> Boolean.compare(c.favourites.contains(q), c.favourites.contains(p)));
        // "random" is appended after sorting and only for the unfiltered view, so it ends that
        // list.
        if (filter == Filter.ALL && category == null && search.isBlank()) ids.add("random");
        return ids;
    }

    /**
     * Left column: search box, two cyclers and a scrolling list or grid of effect cells. Right:
     * renderDetail for the selected id. Scroll is clamped every frame to the content height of the
     * current ids.
     */
    private void renderEffects(class_332 g, int mx, int my, float a) {
        int lx = x0 + CX;
        int top = y0 + CY;

        int sh = 15;
        // The box border blends from the edge colour to the accent as the field gains focus.
        float sf = smooth("searchFocus", searchFocus ? 1f : 0f, 18f);
        rect(g, lx - 1, top - 1, LW + 2, sh + 2, fade(lerp(th.panelEdge, accentAt(0), sf), a));
        rect(g, lx, top, LW, sh, fade(th.bgDark, a));
        drawPixels(g, ICON_SEARCH, lx + 4, top + 4, fade(lerp(th.faint, th.accent, sf), a));
        if (search.isEmpty() && !searchFocus) {
            text(g, "search effects...", lx + 14, top + 4, fade(th.faint, a));
        } else {
            // Show the tail of the string, cursor at the end, so long text stays visible.
            String shown = search;
            while (tw(shown) > LW - 30 && shown.length() > 1) shown = shown.substring(1);
            // Shows only the tail that fits, dropping leading characters, so the caret at the end
            // stays visible.
            text(g, shown, lx + 14, top + 4, fade(th.text, a));
            // The caret shows for the first 0.55 s of each second since opening.
            if (searchFocus && (since(openedAt) % 1f) < 0.55f) {
                g.method_25294(lx + 15 + tw(shown), top + 3, lx + 16 + tw(shown), top + 12, fade(th.accent, a));
            }
        }
        if (!search.isEmpty()) {
            // The clear button uses the right 13 units of the box, and the focus hit below is made
            // 13 narrower, so the two do not overlap.
            float hx = smooth("searchx", inside(mx, my, lx + LW - 13, top, 13, sh) ? 1f : 0f, 18f);
            g.method_51433(field_22793, "x", lx + LW - 9, top + 3, fade(lerp(th.faint, th.text, hx), a), false);
            hits.add(new Hit(lx + LW - 13, top, 13, sh, () -> { search = ""; listChanged(); click(); }));
        }
        hits.add(new Hit(lx, top, LW - (search.isEmpty() ? 0 : 13), sh, () -> searchFocus = true));

        // The two cyclers share the row at (170 − 4)/2 = 83 units each, with a 4-unit gap.
        int half = (LW - 4) / 2;
        int py = top + 20;
        String[] showN = {"All", "Starred", "Shuffle"};
        // The left arrow goes back one Filter and the right goes forward, both wrapping. setFilter
        // resets scroll only on a real change.
        cycler(g, mx, my, lx, py, half, showN[filter.ordinal()], a,
            () -> setFilter(Filter.values()[(filter.ordinal() + 1) % Filter.values().length]),
            () -> setFilter(Filter.values()[(filter.ordinal() + Filter.values().length - 1) % Filter.values().length]));
        // Index 0 stands for Any type and index i for CATEGORIES[i−1]. cn counts both, so stepping
        // wraps from the last category back to Any.
        int ci = category == null ? 0 : Effects.CATEGORIES.indexOf(category) + 1;
        int cn = Effects.CATEGORIES.size() + 1;
        cycler(g, mx, my, lx + half + 4, py, LW - half - 4,
            ci == 0 ? "Any type" : category, a,
            () -> pickCategory((ci + 1) % cn),
            () -> pickCategory((ci + cn - 1) % cn));

        // The viewport starts 40 below the top and is 192 tall.
        int ly = top + 40;
        int lh = 192;
        boolean grid = "GRID".equals(c.uiView);
        List<String> ids = visibleIds();
        int cols = grid ? 2 : 1;
        // Grid cells are (170 − 6)/2 = 82 wide, two per row; list cells use the full width.
        int cellW = grid ? (LW - GRID_GAP) / 2 : LW;
        int cellH = grid ? GRID_H : rowH();
        int gap = grid ? GRID_GAP : ROW_GAP;
        // Row count rounds up, so 7 ids in the grid make 4 rows. contentH drops the trailing gap:
        // 10 comfy rows are 10·29 − 3 = 287, which allows 95 units of scroll in a 192 viewport.
        int rows = (ids.size() + cols - 1) / cols;
        int contentH = Math.max(0, rows * (cellH + gap) - gap);
        float maxScroll = Math.max(0, contentH - lh);
        // Clamped every frame, so wheel input past either end, and a list that shrinks, both
        // settle inside the range.
        scrollTarget = class_3532.method_15363(scrollTarget, 0, maxScroll);
        // Eases toward the target at a fixed rate of 20, unaffected by the Motion speed; with
        // motion off it jumps.
        scroll = anim() ? scroll + (scrollTarget - scroll) * (1f - (float) Math.exp(-20.0f * dt)) : scrollTarget;
        int sc = Math.round(scroll);

        if (ids.isEmpty()) {
            // An empty list should say why and what to try, not leave a blank box.
            String msg = !search.isBlank() ? "No effects match \"" + search + "\"."
                : filter == Filter.STARRED ? "Nothing starred here yet."
                : filter == Filter.SHUFFLE ? "Nothing here in the shuffle pool."
                : "Nothing in this one yet.";
            String sub = !search.isBlank() ? "Try a shorter word."
                : filter == Filter.STARRED ? "Open an effect and hit the star."
                : filter == Filter.SHUFFLE ? "Turn one on with its shuffle switch."
                : "Try another type.";
            text(g, msg, lx + 4, ly + 10, fade(th.muted, a));
            text(g, sub, lx + 4, ly + 22, fade(th.faint, a));
        }

        g.method_44379(lx, ly, lx + LW, ly + lh);
        // Counts from the later of opening and the last list change, so changing the filter,
        // category or search replays the stagger.
        float enterBase = since(Math.max(openedAt, listChangedAt));
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.get(i);
            int col = i % cols;
            int row = i / cols;
            int cx = lx + col * (cellW + gap);
            int cy = ly + row * (cellH + gap) - sc;
            // A cell entirely above or below the viewport is neither drawn nor clickable.
            if (cy + cellH < ly || cy > ly + lh) continue;

            // Hover and click also need the pointer inside the viewport, so a cell scrolled under
            // the controls above cannot be picked.
            boolean inView = my >= ly && my < ly + lh;
            boolean hover = inView && inside(mx, my, cx, cy, cellW, cellH);
            boolean sel = id.equals(selected);
            // Per-cell hover spring keyed by id, so each cell fades on its own.
            float hv = smooth("cell" + id, hover ? 1f : 0f, 18f);

            // Each cell starts 0.02 s after the one before it and takes 0.25 s, so i = 9 starts at
            // 0.18 s. Until a cell is due its argument is negative, and outCubic clamps it to 0.
            float enter = anim() ? outCubic((enterBase * speed() - i * 0.02f) / 0.25f) : 1f;
            // Cells slide in from 10 units to the left as enter goes from 0 to 1.
            int ox = Math.round((1f - enter) * -10);
            float ea = a * enter;

            boolean random = id.equals("random");
            String name = random ? "Random" : Effects.get(id).name();
            boolean fav = c.favourites.contains(id);

            if (grid) {
                card(g, cx + ox, cy, cellW, cellH, sel ? th.cardSel : lerp(th.card, th.cardHover, hv), sel, ea);
                // The grid thumbnail is the cell width minus 6 by 42, with the name below it.
                int tw = cellW - 6, tht = 42;
                thumb(g, id, cx + ox + 3, cy + 3, tw, tht, ea);
                text(g, ellipsize(name, cellW - 18), cx + ox + 4, cy + tht + 6, fade(sel ? th.text : lerp(th.muted, th.text, hv), ea));
                if (fav) drawPixels(g, ICON_STAR, cx + ox + cellW - 11, cy + tht + 7, fade(th.accent, ea));
            } else {
                card(g, cx + ox, cy, cellW, cellH, sel ? th.cardSel : lerp(th.card, th.cardHover, hv), sel, ea);
                // Compact rows are 18 tall, with a 24×14 thumbnail, the name only and a dot for
                // the effect in use. Comfy rows add a category and length line.
                boolean compact = "COMPACT".equals(c.uiDensity);
                int tx = cx + ox + 8;
                if (c.uiThumbs) {
                    if (compact) thumb(g, id, cx + ox + 4, cy + 2, 24, 14, ea);
                    else thumb(g, id, cx + ox + 4, cy + 3, 36, 20, ea);
                    // Text starts after the thumbnail when thumbnails are on, otherwise 8 units
                    // in.
                    tx = cx + ox + (compact ? 33 : 46);
                }
                int nameCol = fade(sel ? th.text : lerp(th.muted, th.text, hv), ea);
                if (compact) {
                    text(g, ellipsize(name, cx + ox + LW - 18 - tx), tx, cy + 5, nameCol);
                    if (fav) drawPixels(g, ICON_STAR, cx + ox + LW - 12, cy + 5, fade(th.accent, ea));
                    // The small green square marks the effect in use, separate from the selection
                    // highlight.
                    if (id.equals(c.effect)) rect(g, cx + ox + LW - 19, cy + 7, 4, 4, fade(th.good, ea));
                } else {
                    // For Random the subtitle counts the shuffle pool instead of showing category
                    // and length.
                    String sub = random ? c.randomPool.size() + " " + tr("in the pool") : tr(Effects.category(id)) + "  " + Effects.get(id).length();
                    text(g, ellipsize(name, cx + ox + LW - 18 - tx), tx, cy + 4, nameCol);
                    text(g, sub, tx, cy + 15, fade(th.faint, ea));
                    if (fav) drawPixels(g, ICON_STAR, cx + ox + LW - 12, cy + 4, fade(th.accent, ea));
                    if (id.equals(c.effect)) rect(g, cx + ox + LW - 10, cy + 17, 4, 4, fade(th.good, ea));
                }
            }
            // A selected cell gets a two-unit accent bar on its left edge.
            if (sel) g.method_25294(cx + ox, cy + 3, cx + ox + 2, cy + cellH - 3, fade(accentAt(0.15f), ea));

            // Copied into an effectively final local for the lambda.
            final String pick = id;
            if (inView) {
                // The hit box is cut to the visible part of the cell, so a row half hidden above
                // the viewport responds only below ly.
                int hy = Math.max(cy, ly), hh = Math.min(cy + cellH, ly + lh) - hy;
                if (hh > 0) hits.add(new Hit(cx, hy, cellW, hh, () -> select(pick)));
            }
        }
        g.method_44380();

        // The scrollbar appears only when content overflows. Thumb length is lh²/contentH with an
        // 18-unit minimum (192²/287 ≈ 128), and its offset follows scroll/maxScroll.
        if (maxScroll > 0) {
            int trackX = lx + LW + 4;
            g.method_25294(trackX, ly, trackX + 3, ly + lh, fade(th.bgDark, a));
            int th2 = Math.max(18, Math.round(lh * lh / (float) contentH));
            int ty = ly + Math.round((lh - th2) * (scroll / maxScroll));
            g.method_25294(trackX, ty, trackX + 3, ty + th2, fade(th.accentDark, a));
        }

        // The detail pane is drawn after the list loop.
        renderDetail(g, mx, my, a);
    }

    /** Height of one effect row, which the compact density shrinks. */
    private int rowH() {
        // Falls back to AldaNixConfig.get() while c is still null, which is the case before the
        // first render.
        return "COMPACT".equals(c == null ? AldaNixConfig.get().uiDensity : c.uiDensity) ? 18 : ROW_H;
    }

    /**
     * Jumps scroll to the top with no easing and restarts the cell entry stagger.
     */
    private void listChanged() { scrollTarget = 0; scroll = 0; listChangedAt = System.nanoTime(); }
    /**
     * Index 0 clears the category; any other i picks CATEGORIES[i−1].
     */
    private void pickCategory(int i) { category = i == 0 ? null : Effects.CATEGORIES.get(i - 1); listChanged(); }

    private void setCategory(String cat) { category = cat.equals(category) ? null : cat; scrollTarget = 0; scroll = 0; listChangedAt = System.nanoTime(); }

    /**
     * Outline star drawn in place of ICON_STAR when the selected effect is not starred.
     */
    private static final int[] ICON_STAR_EMPTY = {0b0001000,0b0010100,0b1100011,0b0100010,0b0010100,0b0101010,0b0100010};

    /**
     * Same reset as listChanged, done only when the filter actually changes.
     */
    private void setFilter(Filter f) {
        if (filter == f) return;
        filter = f;
        scrollTarget = 0; scroll = 0;
        listChangedAt = System.nanoTime();
    }

    /**
     * Detail pane for selected: a 214×96 preview, title and length, tagline with the customise
     * link, description or tuning controls, star and shuffle switches, and the Use and Test
     * buttons.
     */
    private void renderDetail(class_332 g, int mx, int my, float a) {
        int dx = x0 + DX, dy = y0 + CY;
        // selected.equals is called directly, so selected has to be non-null here.
        boolean random = selected.equals("random");
        // Random has no Info, so info stays null and later uses sit behind the random flag.
        Effects.Info info = random ? null : Effects.get(selected);

        float swap = smooth("swap", 1f, 12f);
        ease.put("swap", swap);

        // Border around the preview.
        rect(g, dx - 1, dy - 1, 216, 98, fade(th.panelEdge, a));

        // Random shows a large question mark that bobs while animations are on.
        if (random) {
            rect(g, dx, dy, DW, 96, fade(th.bgDark, a));
            g.method_51448().pushMatrix();
            // The "?" is centred at dx+107 and bobs ±2 units with the open time while motion is
            // on.
            g.method_51448().translate(dx + 107f, dy + 36 + (anim() ? (float) Math.sin(since(openedAt) * 2f) * 2f : 0f));
            g.method_51448().scale(3f, 3f);
            g.method_25300(field_22793, "?", 0, 0, fade(th.accent, a));
            g.method_51448().popMatrix();
        } else {
            // Live preview when enabled and not in low-end mode; the thumbnail otherwise.
            boolean live = a > 0.95f && c.movingPreviews && !c.lowEnd;
            // A live preview needs the page fully faded in (a > 0.95), moving previews on and
            // low-end mode off.
            if (live) {
                // Backdrop behind the live preview: an accent wash fading out downwards.
                rect(g, dx, dy, DW, 96, fade(th.bgDark, a));
                // Backdrop bands every 4 units. Alpha falls from 18 at the top to about 1 near the
                // bottom while the colour walks along the accent gradient.
                for (int k = 0; k < 96; k += 4)
                    g.method_25294(dx, dy + k, dx + DW, dy + k + 4,
                            fade((Math.round(18f * (1f - k / 96f)) << 24) | (accentAt(k / 96f) & 0xFFFFFF), a));
                // EffectPreview receives the pane in screen units (design units times scale). A
                // false return clears live, and the thumbnail is drawn instead.
                live = EffectPreview.submit(g, selected, Math.round(dx * scale),
                        Math.round(dy * scale), Math.round((dx + DW) * scale),
                        Math.round((dy + 96) * scale), 21f * scale);
            }
            if (!live) g.method_25293(class_10799.field_56883, thumbTex(selected),
                        dx, dy, 0f, 27f, DW, 96, 480, 215, 480, 270, fade(-1, a));

            // Tag effects whose description mentions 1v1.
            if (info.description().contains("1v1")) {
                // The badge is right-aligned 3 units in from the pane edge, and its box width is
                // the tag's width plus 6.
                String tag = "BEST IN 1V1";
                int tw = tw(tag) + 6;
                rect(g, dx + DW - tw - 3, dy + 3, tw, 11, fade(th.accent, a));
                g.method_51433(field_22793, tr(tag), dx + DW - tw, dy + 5, fade(th.accentText, a), false);
            }
        }

        String title = random ? "Random" : info.name();
        String tagline = random ? "Surprise yourself." : info.tagline();
        String desc = random
                ? "A different effect every kill, picked from whatever you've put in the shuffle pool. Use the Shuffle filter to see what's in it."
                : info.description();
        // Empty for Random; otherwise the translated category followed by info.length().
        String len = random ? "" : tr(Effects.category(selected)) + "  " + info.length();

        // Cut to 180 units so it clears the right-aligned length text.
        text(g, ellipsize(title, 180), dx, dy + 102, fade(th.text, a));
        text(g, len, dx + DW - tw(len), dy + 102, fade(th.faint, a));

        // The tagline shares its line with the customise link, which lights up on hover.
        if (random) customise = false;
        // The link text flips with customise, and so does its click target below.
        String link = customise ? "< back" : "customise >";
        int lw = tw(link);
        // The tagline gets the pane width minus the link and a 6-unit gap, or the full width for
        // Random, which has no link.
        text(g, ellipsize(tagline, DW - (random ? 0 : lw + 6)), dx, dy + 113, fade(th.accent, a));
        if (!random) {
            float hl = smooth("custLink", inside(mx, my, dx + DW - lw - 2, dy + 111, lw + 4, 12) ? 1f : 0f, 18f);
            text(g, link, dx + DW - lw, dy + 113, fade(lerp(th.faint, th.text, hl), a));
            // The hit box matches the hover test: link width plus 4, 12 tall.
            hits.add(new Hit(dx + DW - lw - 2, dy + 111, lw + 4, 12, () -> {
                customise = !customise;
                click();
            }));
        }

        // Customise replaces the description. Otherwise the description gets up to six lines at
        // 0.85 scale.
        if (customise && !random) renderCustomise(g, mx, my, dx, dy + 128, a);
        else drawWrapped(g, desc, dx, dy + 126, DW, 6, 0.85f, fade(th.muted, a));

        // Star and shuffle controls exist only for real effects; Random shows the pool size
        // instead.
        if (!random) {
            boolean fav = c.favourites.contains(selected);
            float hv = smooth("star", inside(mx, my, dx, dy + 184, 70, 14) ? 1f : 0f, 18f);
            drawPixels(g, fav ? ICON_STAR : ICON_STAR_EMPTY, dx, dy + 187,
                    fade(fav ? th.accent : lerp(th.faint, th.muted, hv), a));
            text(g, fav ? "Starred" : "Star it", dx + 11, dy + 186,
                    fade(fav ? th.text : lerp(th.faint, th.text, hv), a));
            // Adds or removes the id in favourites and saves at once.
            hits.add(new Hit(dx - 2, dy + 182, 72, 16, () -> {
                if (c.favourites.contains(selected)) c.favourites.remove(selected);
                else c.favourites.add(selected);
                AldaNixConfig.save();
                click();
            }));

            // Shuffle pool membership; the last effect in the pool can't be removed.
            boolean inPool = c.randomPool.contains(selected);
            String sh = "Shuffle";
            text(g, sh, dx + DW - 28 - tw(sh), dy + 186, fade(th.faint, a));
            // The toggle saves after its action whether or not the pool changed.
            toggle(g, dx + DW - 22, dy + 185, "pool" + selected, inPool, a, () -> {
                if (c.randomPool.contains(selected)) {
                    if (c.randomPool.size() > 1) c.randomPool.remove(selected);
                } else c.randomPool.add(selected);
            });
        } else {
            // Pool size over the total number of effects.
            text(g, c.randomPool.size() + " / " + Effects.ALL.size() + " " + tr("effects in the pool"), dx, dy + 186, fade(th.faint, a));
        }

        // Compared with the config's effect, so the label reads In use right after the action
        // runs.
        boolean using = selected.equals(c.effect);
        button(g, mx, my, dx, dy + 210, 124, using ? "In use" : "Use this one", true, a, () -> {
            c.effect = selected;
            AldaNixConfig.save();
        });
        // Saves, closes to the parent, then passes selected, which may be "random", to playTest.
        button(g, mx, my, dx + 130, dy + 210, 84, "Test it", false, a, () -> {
            // Save, close the screen and play the effect.
            AldaNixConfig.save();
            method_25419();
            AnimationManager.playTest(class_310.method_1551(), selected);
        });
    }

    /** Per-effect tuning: tint, sounds and shuffle weight. */
    private void renderCustomise(class_332 g, int mx, int my, int x, int y, float a) {
        // Edits three per-effect stores keyed by this id: effectTint, mutedEffects and
        // shuffleWeight. id is captured once, so the lambdas keep editing this effect.
        String id = selected;

        label(g, x, y + 2, "Colour", a);
        Integer cur = c.effectTint.get(id);
        // Swatches are right-aligned. With n = presets + 1, each 14 wide, the row starts at x + DW
        // − 14n + 2.
        int n = Theme.PRESETS.length + 1; // none + presets
        int sx0 = x + DW - n * 14 + 2;
        for (int i = 0; i < n; i++) {
            int sx = sx0 + i * 14;
            boolean none = i == 0;
            int col = none ? 0 : Theme.PRESETS[i - 1];
            // A preset swatch is lit when the stored tint's low 24 bits equal it; "none" is lit
            // when no tint is stored.
            boolean on = none ? cur == null : cur != null && (cur & 0xFFFFFF) == col;
            float hv = smooth("tint" + i, inside(mx, my, sx, y, 12, 12) ? 1f : 0f, 18f);
            rect(g, sx - 1, y - 1 - Math.round(hv), 14, 14, fade(on ? th.text : th.panelEdge, a));
            if (none) {
                rect(g, sx, y - Math.round(hv), 12, 12, fade(th.bgDark, a));
                // The "none" swatch is a dark square crossed by a ten-step diagonal.
                for (int k = 0; k < 10; k++) g.method_25294(sx + 1 + k, y + 1 + k - Math.round(hv), sx + 2 + k, y + 2 + k - Math.round(hv), fade(0xFFB84040, a));
            } else rect(g, sx, y - Math.round(hv), 12, 12, fade(0xFF000000 | col, a));
            int pick = col;
            hits.add(new Hit(sx, y - 1, 13, 14, () -> {
                // "none" removes the entry, so no tint means the key is absent.
                if (none) c.effectTint.remove(id); else c.effectTint.put(id, pick);
                AldaNixConfig.save();
                click();
            }));
        }
        y += 19;

        // Sounds are on unless the id is in mutedEffects; the toggle adds or removes it.
        boolean sounds = !c.mutedEffects.contains(id);
        label(g, x, y + 2, "Sounds", a);
        toggle(g, x + DW - 22, y + 1, "snd" + id, sounds, a, () -> {
            if (c.mutedEffects.contains(id)) c.mutedEffects.remove(id); else c.mutedEffects.add(id);
        });
        y += 18;

        // A missing weight counts as 1 (Normal). Right steps 1→2→3→1 via (w % 3) + 1, and left
        // steps 1→3→2→1 via ((w + 1) % 3) + 1. The label index is clamped to 0..2 for stored
        // values outside 1..3.
        int w = c.shuffleWeight.getOrDefault(id, 1);
        String[] wN = {"Normal", "Double", "Triple"};
        label(g, x, y + 4, "Shuffle chance", a);
        cycler(g, mx, my, x + DW - 92, y, 92, wN[Math.max(0, Math.min(2, w - 1))], a,
                () -> c.shuffleWeight.put(id, (w % 3) + 1),
                () -> c.shuffleWeight.put(id, ((w + 1) % 3) + 1));
    }

    /** Selects an effect, clicking only when the selection changes. */
    private void select(String id) {
        if (id.equals(selected)) return;
        selected = id;
        click();
    }

    // ---- Theme ----

    private void renderTheme(class_332 g, int mx, int my, float a) {
        // Page controls use the left 236 units, with controls starting 120 from their right edge;
        // a live preview and a reset button sit on the right. The branches cover pages 0 Colours,
        // 1 Layout and 3 Background; the final branch is Feel, index 2.
        int lx = x0 + CX + 4, lw = 236, y = y0 + CY;
        int ctrl = lx + lw - 120;

        // One page per kind of setting.
        segmented(g, mx, my, lx, y, lw,
                new String[]{"Colours", "Layout", "Feel", "Background"}, themePage, a, p -> themePage = p);
        y += 24;

        int ry = y, step = 20;
        if (themePage == 0) {
            label(g, lx, ry + 3, "Presets", a);
            // Swatches are 15 units apart. One is lit when uiAccent's RGB equals it exactly.
            for (int i = 0; i < Theme.PRESETS.length; i++) {
                int sx = ctrl + i * 15;
                int col = 0xFF000000 | Theme.PRESETS[i];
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
            // Dragging hue keeps saturation at least 0.15 and value at least 0.2, so a hue drag on
            // a grey or black accent gives a visible colour.
            bar("hue", ctrl, ry, 120, v -> c.uiAccent = Theme.hsv(v, Math.max(0.15f, hsv[1]), Math.max(0.2f, hsv[2])));
            ry += 19;

            label(g, lx, ry, "Saturation", a);
            gradientBar(g, ctrl, ry + 1, 120, 0xFF000000 | Theme.hsv(hsv[0], 0, hsv[2]),
                    0xFF000000 | Theme.hsv(hsv[0], 1, hsv[2]), hsv[1], a);
            bar("sat", ctrl, ry, 120, v -> c.uiAccent = Theme.hsv(hsv[0], v, hsv[2]));
            ry += 19;

            label(g, lx, ry, "Brightness", a);
            // Brightness covers 0.2..1. The marker sits at (v − 0.2)/0.8, and the setter maps back
            // with 0.2 + 0.8·v, so the middle of the bar gives value 0.6.
            gradientBar(g, ctrl, ry + 1, 120, 0xFF000000 | Theme.hsv(hsv[0], hsv[1], 0.2f),
                    0xFF000000 | Theme.hsv(hsv[0], hsv[1], 1f), (hsv[2] - 0.2f) / 0.8f, a);
            bar("val", ctrl, ry, 120, v -> c.uiAccent = Theme.hsv(hsv[0], hsv[1], 0.2f + 0.8f * v));
            ry += 19;
            // Hex of the accent's RGB.
            text(g, String.format("#%06X", c.uiAccent & 0xFFFFFF), ctrl, ry, fade(th.faint, a));
            ry += 18;

            // Optional second accent for gradients; its hue bar is dimmed and inactive while off.
            settingRow(g, lx, ry, "Gradient", "blend into a second colour", a);
            toggle(g, lx + lw - 22, ry + 3, "grad", c.uiGradient, a, () -> c.uiGradient = !c.uiGradient);
            ry += step + 7;
            float[] h2 = Theme.toHsv(c.uiAccent2);
            // With the gradient off, the second-colour row draws at 35% alpha and registers no
            // bar, so it cannot be dragged.
            float on2 = c.uiGradient ? 1f : 0.35f;
            label(g, lx, ry, "Second colour", a * on2);
            hueBar(g, ctrl, ry + 1, 120, h2[0], a * on2);
            // The second hue keeps saturation at least 0.3 and value at least 0.4.
            if (c.uiGradient) bar("hue2", ctrl, ry, 120,
                    v -> c.uiAccent2 = Theme.hsv(v, Math.max(0.3f, h2[1]), Math.max(0.4f, h2[2])));
            ry += 22;

            label(g, lx, ry + 3, "Background", a);
            // indexOf shows an unknown base as the first one, and the arrows wrap through BASES.
            int bi = indexOf(Theme.BASES, c.uiBase);
            cycler(g, mx, my, ctrl, ry, 120, Theme.BASE_NAMES[bi], a,
                    () -> c.uiBase = Theme.BASES[(bi + 1) % Theme.BASES.length],
                    () -> c.uiBase = Theme.BASES[(bi + Theme.BASES.length - 1) % Theme.BASES.length]);
            ry += step + 3;

            label(g, lx, ry + 1, "Opacity", a);
            // Opacity runs 40..100. The slider value is (o − 40)/60 and the setter 40 +
            // round(v·60), so the middle gives 70.
            slider(g, mx, my, ctrl, ry + 1, 120, "opacity", (c.uiOpacity - 40) / 60f,
                    c.uiOpacity + "%", a, v -> c.uiOpacity = 40 + Math.round(v * 60));
        } else if (themePage == 1) {
            String[] sizes = {"SMALL", "NORMAL", "LARGE"};
            String[] sizeN = {"Small", "Normal", "Large"};
            // Menu size clamps at Small and Large instead of wrapping.
            int si = indexOf(sizes, c.uiSize);
            settingRow(g, lx, ry, "Menu size", null, a);
            cycler(g, mx, my, ctrl, ry + 2, 120, sizeN[si], a,
                    () -> c.uiSize = sizes[Math.min(2, si + 1)],
                    () -> c.uiSize = sizes[Math.max(0, si - 1)]);
            ry += step + 2;

            boolean gridV = "GRID".equals(c.uiView);
            settingRow(g, lx, ry, "Effect list", null, a);
            // A two-option setting uses the same flip for both arrows.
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
            // Over three styles, +1 steps forward and +2 steps one back.
            cycler(g, mx, my, ctrl, ry + 2, 120, styleN[sti], a,
                    () -> c.uiStyle = styles[(sti + 1) % 3],
                    () -> c.uiStyle = styles[(sti + 2) % 3]);
            ry += step + 2;

            String[] pats = {"GRAIN", "DOTS", "LINES", "NONE"};
            String[] patN = {"Grain", "Dots", "Lines", "None"};
            int pi = indexOf(pats, c.uiPattern);
            settingRow(g, lx, ry, "Pattern", null, a);
            // Over four patterns, +3 steps one back.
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
            // Receives the row start and control column so it lines up with the other pages.
            renderBackgroundPage(g, mx, my, lx, lw, ctrl, ry, a);
        } else {
            String[] motions = {"SNAPPY", "CALM", "OFF"};
            String[] motionN = {"Snappy", "Calm", "Off"};
            // The choice feeds anim() and speed() from the next frame on.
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
            // vals and flips are parallel to rows. Index i toggles the i-th flag, and the spring
            // key "feel"+i keeps each knob separate.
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
        g.method_25294(x0 + CX + 246, y0 + CY + 2, x0 + CX + 247, y0 + CY + CH - 4, fade(th.line, a));
        // The preview column sits right of the divider at CX+246.
        renderPreview(g, x0 + CX + 254, y0 + CY, 142, a);

        // Writes only these appearance fields and saves. The fill's stored colours, direction and
        // strength are left as they are.
        button(g, mx, my, x0 + CX + 254, y0 + CY + CH - 20, 142, "Reset the look", false, a, () -> {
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
        // Sample widgets drawn with the same helpers and theme, so the preview follows every
        // setting. None of them registers a hit.
        text(g, "Preview", x, y + 2, fade(th.faint, a));
        int py = y + 14, ph = 170;
        rect(g, x, py, w, ph, fade(th.bgDark, a));
        gradStrip(g, x, py, w, 2, a);

        // A selected card and a plain one.
        int ry = py + 10;
        card(g, x + 6, ry, w - 12, 24, th.cardSel, true, a);
        g.method_25294(x + 6, ry + 3, x + 8, ry + 21, fade(accentAt(0.2f), a));
        // For a random effect the preview uses the "reaper" entry.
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
        // The filled part covers two thirds of the sample slider, each one-unit column taking the
        // accent gradient at its position.
        for (int i = 0; i < sw * 2 / 3; i++) g.method_25294(x + 6 + i, ry + 3, x + 7 + i, ry + 5, fade(accentAt((float) i / sw), a));
        rect(g, x + 6 + sw * 2 / 3 - 3, ry, 6, 8, fade(th.text, a));
        ry += 18;

        // Primary button.
        int bw = w - 12;
        rect(g, x + 5, ry - 1, bw + 2, 20, fade(th.panelEdge, a));
        // Each column of the face blends 60% from the dark accent toward the gradient colour at
        // that column.
        for (int i = 0; i < bw; i++) g.method_25294(x + 6 + i, ry, x + 7 + i, ry + 18,
                fade(lerp(th.accentDark, accentAt((float) i / bw), 0.6f), a));
        g.method_25300(field_22793, tr("Use this one"), x + 6 + bw / 2, ry + 5, fade(th.accentText, a));
        ry += 28;

        section(g, x + 6, ry, "Section", a);
    }

    // preset swatches
    private static final int[][] BG_PRESETS = {
            {0x3A1C71, 0xD76D77}, {0x0F2027, 0x2C5364}, {0x8E0E00, 0x1F1C18},
            {0x11998E, 0x38EF7D}, {0xFC466B, 0x3F5EFB}, {0xF7971E, 0x7A1F00},
            {0x000000, 0x434343},
    };

    /** Screen background: plain, a gradient between two colours, or your own picture. */
    private void renderBackgroundPage(class_332 g, int mx, int my, int lx, int lw, int ctrl, int ry, float a) {
        // Fill type cycles over three values; the rows below depend on it, and unknown values show
        // as Plain.
        String[] types = {"PLAIN", "GRADIENT", "IMAGE"};
        String[] typeN = {"Plain", "Gradient", "Image"};
        int ti = indexOf(types, c.uiBgType);
        settingRow(g, lx, ry, "Fill", "what's behind the menu", a);
        cycler(g, mx, my, ctrl, ry + 2, 120, typeN[ti], a, () -> c.uiBgType = types[(ti + 1) % 3], () -> c.uiBgType = types[(ti + 2) % 3]);
        ry += 28;
        if (types[ti].equals("GRADIENT")) {
            label(g, lx, ry + 3, "Presets", a);
            for (int i = 0; i < BG_PRESETS.length; i++) {
                int sx = ctrl + i * 17;
                int ca = 0xFF000000 | BG_PRESETS[i][0], cb = 0xFF000000 | BG_PRESETS[i][1];
                // Lit only when both stored colours equal the swatch's pair exactly.
                boolean on = c.uiBgA == BG_PRESETS[i][0] && c.uiBgB == BG_PRESETS[i][1];
                float hv = smooth("bgp" + i, inside(mx, my, sx, ry, 14, 14) ? 1f : 0f, 18f);
                int lift = Math.round(hv * 2f);
                rect(g, sx - 1, ry - 1 - lift, 16, 16, fade(on ? th.text : th.panelEdge, a));
                g.method_25296(sx, ry - lift, sx + 14, ry + 14 - lift, fade(ca, a), fade(cb, a));
                // Captured per swatch, so each click stores that swatch's two colours.
                final int[] pr = BG_PRESETS[i];
                hits.add(new Hit(sx, ry - 1, 15, 16, () -> { c.uiBgA = pr[0]; c.uiBgB = pr[1]; AldaNixConfig.save(); click(); }));
            }
            ry += 22;
            // colourPick returns the next row's y, so the rows stack.
            ry = colourPick(g, lx, ctrl, ry, "Colour 1", "bga", c.uiBgA, v -> c.uiBgA = v, a);
            ry = colourPick(g, lx, ctrl, ry, "Colour 2", "bgb", c.uiBgB, v -> c.uiBgB = v, a);
            String[] dirs = {"DOWN", "ACROSS", "DIAGONAL"};
            String[] dirN = {"Down", "Across", "Diagonal"};
            int di = indexOf(dirs, c.uiBgDir);
            label(g, lx, ry + 3, "Direction", a);
            cycler(g, mx, my, ctrl, ry, 120, dirN[di], a, () -> c.uiBgDir = dirs[(di + 1) % 3], () -> c.uiBgDir = dirs[(di + 2) % 3]);
            ry += 22;
            label(g, lx, ry + 1, "Strength", a);
            // Strength maps 0..100 straight onto the slider.
            slider(g, mx, my, ctrl, ry + 1, 120, "bgstr", c.uiBgStrength / 100f, c.uiBgStrength + "%", a, v -> c.uiBgStrength = Math.round(v * 100f));
        } else if (types[ti].equals("IMAGE")) {
            // While MenuBackground.choosing() reports true the button reads Picking….
            boolean busy = MenuBackground.choosing();
            button(g, mx, my, lx, ry, 116, busy ? "Picking..." : "Choose image...", true, a, () -> MenuBackground.choose());
            button(g, mx, my, lx + 120, ry, lw - 120, "Open folder", false, a, () -> MenuBackground.openFolder());
            ry += 28;
            List<String> imgs = MenuBackground.list();
            label(g, lx, ry + 3, "Picture", a);
            if (imgs.isEmpty()) {
                text(g, "No images yet", ctrl + 4, ry + 3, fade(th.faint, a));
            } else {
                // An image name that is not in the list is replaced by the first listed image, and
                // the cycler starts from index 0 for it.
                int ii = Math.max(0, imgs.indexOf(c.uiBgImage));
                if (!imgs.contains(c.uiBgImage)) c.uiBgImage = imgs.get(0);
                cycler(g, mx, my, ctrl, ry, 120, imgs.get(ii), a, () -> c.uiBgImage = imgs.get((ii + 1) % imgs.size()),
                        () -> c.uiBgImage = imgs.get((ii + imgs.size() - 1) % imgs.size()));
            }
            ry += 22;
            label(g, lx, ry + 1, "Blur", a);
            slider(g, mx, my, ctrl, ry + 1, 120, "bgblur", c.uiBgBlur / 100f, c.uiBgBlur + "%", a, v -> c.uiBgBlur = Math.round(v * 100f));
            ry += 20;
            label(g, lx, ry + 1, "Dim", a);
            // Dim runs 0..90: the value is uiBgDim/90 and the setter round(v·90).
            slider(g, mx, my, ctrl, ry + 1, 120, "bgdim", c.uiBgDim / 90f, c.uiBgDim + "%", a, v -> c.uiBgDim = Math.round(v * 90f));
            ry += 22;
            drawWrapped(g,
                c.mediaEnabled
                ? "Hidden right now because Media is on, so it never ends up in your clips."
                : "PNG or JPG. Only you can see it, and it hides itself while Media is on so it never ends up in clips.",
                lx, ry, lw, 3, 0.75f, fade(th.faint, a));
        } else {
            drawWrapped(g, "Pick Gradient for any two colours, or Image to put your own picture behind the menu.", lx, ry, lw, 3, 0.85f, fade(th.faint, a));
        }
    }

    /** A labelled colour picker: hue strip on one line, shade gradient on the next. Returns the next row's y. */
    private int colourPick(class_332 g, int lx, int ctrl, int ry, String name, String id, int col, IntConsumer set, float a) {
        // Hue drags use saturation 0.6 when the colour is nearly grey (under 0.05) and keep value
        // at least 0.15, so black becomes visible. The shade strip runs the full 0..1 range. Each
        // bar id gets "h" or "v" appended, so callers pass distinct ids.
        float[] hsv = Theme.toHsv(col);
        float sat = hsv[1] < 0.05f ? 0.6f : hsv[1];
        label(g, lx, ry, name, a);
        hueBar(g, ctrl, ry + 1, 120, hsv[0], a);
        bar(id + "h", ctrl, ry, 120, v -> set.accept(Theme.hsv(v, sat, Math.max(0.15f, hsv[2]))));
        ry += 16;
        // Shade strip: runs from black to full value at the current hue and saturation.
        label(g, lx + 8, ry, "Shade", a * 0.8f);
        gradientBar(g, ctrl, ry + 1, 120, 0xFF000000 | Theme.hsv(hsv[0], hsv[1], 0), 0xFF000000 | Theme.hsv(hsv[0], hsv[1], 1), hsv[2], a);
        bar(id + "v", ctrl, ry, 120, v -> set.accept(Theme.hsv(hsv[0], hsv[1], v)));
        return ry + 20;
    }

    /** Make a thin gradient bar draggable, storing its setter by id. */
    private void bar(String id, int x, int y, int w, Consumer<Float> set) {
        // Registers the setter plus a hit box 3 units wider on each side and 12 tall. A click
        // starts a drag and applies the pointer at once.
        sliders.put(id, new Slider(x, w, set));
        hits.add(new Hit(x - 3, y - 2, w + 6, 12, () -> startDrag(id)));
    }

    /**
     * Five pages under a segmented control. The branches cover 0 Kills, 1 Effects, 2 Cutscenes and
     * 4 Presets; the final branch is index 3, Sound & extras.
     */
    private void renderSettings(class_332 g, int mx, int my, float a) {
        int lx = x0 + CX + 4, right = x0 + CX + CW - 4;
        int y = y0 + CY, step = 26;
        segmented(g, mx, my, lx, y, right - lx, new String[]{"Kills", "Effects", "Cutscenes", "Sound & extras", "Presets"}, settingsPage, a, i -> settingsPage = i);
        y += 26;
        if (settingsPage == 0) {
            // Kill layer.
            settingRow(g, lx, y, "Kill animations", "the master switch", a);
            toggle(g, right - 22, y + 3, "enabled", c.enabled, a, () -> c.enabled = !c.enabled);
            y += step;
            settingRow(g, lx, y, "Kill detection", "how a kill gets counted as yours", a);
            // The arrows walk the enum by ordinal, wrapping both ways.
            cycler(g, mx, my, right - 140, y + 1, 140, detectionLabel(c.detection), a,
                    () -> { AldaNixConfig.Detection[] v = AldaNixConfig.Detection.values(); c.detection = v[(c.detection.ordinal() + 1) % v.length]; },
                    () -> { AldaNixConfig.Detection[] v = AldaNixConfig.Detection.values(); c.detection = v[(c.detection.ordinal() + v.length - 1) % v.length]; });
            y += step;
            settingRow(g, lx, y, "Hit window", "time between your hit and their death", a);
            // Steps through 2, 3, 5 and 8 seconds with stepOf; a stored value outside that list
            // jumps to 2.
            cycler(g, mx, my, right - 140, y + 1, 140, c.hitWindowSeconds + " " + tr("seconds"), a,
                    () -> c.hitWindowSeconds = stepOf(new int[]{2, 3, 5, 8}, c.hitWindowSeconds, 1),
                    () -> c.hitWindowSeconds = stepOf(new int[]{2, 3, 5, 8}, c.hitWindowSeconds, -1));
            y += step;
            // 0 means no limit and is shown as Any distance.
            int[] dists = {0, 16, 32, 64, 128};
            settingRow(g, lx, y, "Max distance", "skip kills further away than this", a);
            cycler(g, mx, my, right - 140, y + 1, 140, c.maxDistance == 0 ? "Any distance" : c.maxDistance + " " + tr("blocks"), a,
                    () -> c.maxDistance = stepOf(dists, c.maxDistance, 1),
                    () -> c.maxDistance = stepOf(dists, c.maxDistance, -1));
            y += step;
            settingRow(g, lx, y, "Hide the real body", "only show the effect's copy of them", a);
            toggle(g, right - 22, y + 3, "hide", c.hideRealBody, a, () -> c.hideRealBody = !c.hideRealBody);
            y += step;
            settingRow(g, lx, y, "Test on mobs", "debug: mob kills count too", a);
            toggle(g, right - 22, y + 3, "debug", c.debugTriggerOnMobs, a, () -> c.debugTriggerOnMobs = !c.debugTriggerOnMobs);
        } else if (settingsPage == 1) {
            // Effect layer.
            settingRow(g, lx, y, "Realistic victims", "their copy wears their armour and holds their item", a);
            toggle(g, right - 22, y + 3, "realv", c.realisticVictims, a, () -> c.realisticVictims = !c.realisticVictims);
            y += step;
            settingRow(g, lx, y, "Name tombstone", "their name floats over the spot afterwards", a);
            toggle(g, right - 22, y + 3, "tomb", c.nameTombstone, a, () -> c.nameTombstone = !c.nameTombstone);
            y += step;
            String[] bl = {"ON", "OFF", "SLIME", "CONFETTI", "SPARKS"};
            String[] blN = {"Blood", "No blood", "Slime", "Confetti", "Sparks"};
            // An unknown blood value shows as the first option.
            int bi = indexOf(bl, c.blood);
            settingRow(g, lx, y, "Blood", "swap it out for younger viewers", a);
            cycler(g, mx, my, right - 140, y + 1, 140, blN[bi], a, () -> c.blood = bl[(bi + 1) % bl.length], () -> c.blood = bl[(bi + bl.length - 1) % bl.length]);
            y += step;
            // The window steps through 3, 5 and 8 seconds. Its cycler dims to 45% while double
            // kills are off but still responds.
            int[] wins = {3, 5, 8};
            settingRow(g, lx, y, "Double kills", "kills close together chain into a bigger finish", a);
            // Side by side: a test button, the window cycler, the toggle.
            button(g, mx, my, right - 160, y - 1, 48, "Test", false, a, () -> { AldaNixConfig.save(); method_25419();
                    AnimationManager.playDoubleTest(class_310.method_1551()); });
            cycler(g, mx, my, right - 106, y + 1, 78, c.doubleKillWindow + tr("s apart"), a * (c.doubleKills ? 1f : 0.45f),
                   () -> c.doubleKillWindow = stepOf(wins, c.doubleKillWindow, 1), () -> c.doubleKillWindow = stepOf(wins, c.doubleKillWindow, -1));
            toggle(g, right - 22, y + 3, "dbl", c.doubleKills, a, () -> c.doubleKills = !c.doubleKills);
            y += step;
            settingRow(g, lx, y, "Moving previews", "the effect plays live in the menu", a);
            // Flipping also calls EffectPreview.reset().
            toggle(g, right - 22, y + 3, "mprev", c.movingPreviews, a, () -> { c.movingPreviews = !c.movingPreviews; EffectPreview.reset(); });
            y += step;
            settingRow(g, lx, y, "Low-end PC mode", "fewer particles, one effect at a time, no glow or live previews", a);
            toggle(g, right - 22, y + 3, "lowend", c.lowEnd, a, () -> c.lowEnd = !c.lowEnd);
            y += step;
            String[] langs = {"AUTO", "EN", "ES", "FR", "DE"};
            String[] langN = {"Auto (game)", "English", "Espanol", "Francais", "Deutsch"};
            int li = indexOf(langs, c.language);
            settingRow(g, lx, y, "Language", null, a);
            cycler(g, mx, my, right - 140, y + 1, 140, langN[li], a, () -> c.language = langs[(li + 1) % langs.length], () -> c.language = langs[(li + langs.length - 1) % langs.length]);
        } else if (settingsPage == 2) {
            // Cutscenes.
            String[][] rows = {
                    {"Camera takeover", "off = cutscene effects play without moving your camera"},
                    {"Letterbox bars", "the black bars top and bottom"},
                    {"Captions", "the effect's name in the bottom bar"},
                    {"Hide the HUD", "hotbar, health and crosshair while it plays"},
            };
            boolean[] vals = {c.cutsceneCamera, c.cutsceneBars, c.cutsceneCaptions, c.cutsceneHideHud};
            Runnable[] flips = {
                    () -> c.cutsceneCamera = !c.cutsceneCamera,
                    () -> c.cutsceneBars = !c.cutsceneBars,
                    () -> c.cutsceneCaptions = !c.cutsceneCaptions,
                    () -> c.cutsceneHideHud = !c.cutsceneHideHud,
            };
            for (int i = 0; i < rows.length; i++) {
                // Rows after the first dim while Camera takeover is off; they stay clickable.
                float on = (i == 0 || c.cutsceneCamera) ? 1f : 0.45f;
                settingRow(g, lx, y, rows[i][0], rows[i][1], a * on);
                toggle(g, right - 22, y + 3, "cs" + i, vals[i], a * on, flips[i]);
                y += step;
            }
            y += 6;
            drawWrapped(g, "Cutscene effects (Final Blow, Smite, Duel at Noon, Execution, "
                    + "Final Countdown, Bullet Time, Throne) move your camera for a few "
                    + "seconds. They're best in 1v1s.", lx, y, right - lx, 3, 0.85f, fade(th.faint, a));
        } else if (settingsPage == 4) {
            // Presets: save up to three setups, switch between them in a click.
            drawWrapped(g, "Save your whole setup - the effect you use, your shuffle pool, "
                    + "stars, colours, muted sounds and shuffle chances - and switch back to it "
                    + "in one click.", lx, y, right - lx, 2, 0.85f, fade(th.faint, a));
            y += 24;
            while (c.presets.size() < 3) c.presets.add(null);
            // presets is padded with nulls to three slots just above; null means an empty slot.
            for (int i = 0; i < 3; i++) {
                AldaNixConfig.Preset p = c.presets.get(i);
                card(g, lx, y, right - lx, 33, th.card, false, a);
                text(g, "Preset " + (i + 1), lx + 8, y + 5, fade(th.text, a));
                // The summary for a slot shows the effect name (or its raw id when Effects has no
                // such entry), the pool size and the tint count, counting null lists as 0.
                String sum = p == null ? "empty" : (p.effect.equals("random") ? "Random"
                        : (Effects.exists(p.effect) ? Effects.get(p.effect).name() : p.effect))
                        + "  -  " + (p.pool == null ? 0 : p.pool.size()) + " " + tr("in shuffle")
                        + "  -  " + (p.tint == null ? 0 : p.tint.size()) + " " + tr("coloured");
                fitText(g, sum, lx + 8, y + 19, right - lx - 152, fade(th.faint, a), false, false, 0.85f);
                final int idx = i;
                button(g, mx, my, right - 136, y + 7, 62, "Save", false, a, () -> savePreset(idx));
                // Load stays registered for an empty slot, and loadPreset returns early in that
                // case.
                button(g, mx, my, right - 68, y + 7, 62, p == null ? "-" : "Load", p != null, a, () -> loadPreset(idx));
                y += 37;
            }
            y += 3;
            // Bind a preset to the server you're on.
            String srv = Profiles.currentServer();
            int slot = Profiles.slotFor(srv);
            settingRow(g, lx, y, "On this server", srv == null ? "join a server to give it its own preset" : srv, a);
            if (srv != null) {
                String[] opts = {"Normal", "Preset 1", "Preset 2", "Preset 3"};
                // cur is slot + 1, so opts[0], Normal, shows for slot −1 and Preset n for slot n −
                // 1.
                int cur = slot + 1;
                // Normal removes the binding and calls Profiles.restore. A preset calls
                // Profiles.onJoin when that slot holds a preset, and restore otherwise. selected
                // then follows the resulting effect.
                IntConsumer pick = n -> {
                    if (n == 0) c.serverProfiles.remove(srv);
                    else c.serverProfiles.put(srv, n - 1);
                    if (n == 0) Profiles.restore(); else if (n - 1 < c.presets.size() && c.presets.get(n - 1) != null) Profiles.onJoin();
                    else Profiles.restore();
                    selected = c.effect;
                };
                // (cur + 3) % 4 steps back one of the four options.
                cycler(g, mx, my, right - 140, y + 1, 140, opts[cur], a, () -> pick.accept((cur + 1) % 4), () -> pick.accept((cur + 3) % 4));
            }
            y += 26;
            // Passes Profiles.exportCode() to field_22787.field_1774.method_1455, then sets a
            // note.
            button(g, mx, my, lx, y, 124, "Copy my setup", true, a, () -> {
                field_22787.field_1774.method_1455(Profiles.exportCode()); note("Copied! Paste the code to a friend."); });
            button(g, mx, my, lx + 128, y, 124, "Paste a setup", false, a, () -> {
                String err = Profiles.importCode(field_22787.field_1774.method_1460());
                // c is re-read from AldaNixConfig.get() after the import, so later edits go to
                // whatever config is current once the import is done. selected follows it.
                c = AldaNixConfig.get(); selected = c.effect; note(err == null ? "Setup loaded!" : err); });
            // Notes on this page show for 4000 ms.
            if (noteText != null && System.currentTimeMillis() - noteAt < 4000)
                fitText(g, noteText, lx + 260, y + 4, right - lx - 260, fade(th.accent, a), false, false, 0.85f);
        } else {
            settingRow(g, lx, y, "Volume", "effect sounds", a);
            // Volume maps 0..100 linearly onto the slider.
            slider(g, mx, my, right - 140, y + 4, 140, "volume", c.volume / 100f, c.volume + "%", a, v -> c.volume = Math.round(v * 100f));
            y += step;
            settingRow(g, lx, y, "Particles", "how many particles effects spawn", a);
            slider(g, mx, my, right - 140, y + 4, 140, "particles", c.particleAmount / 100f, c.particleAmount + "%", a, v -> c.particleAmount = Math.round(v * 100f));
            y += step;
            String[] snds = {"NONE", "DING", "BELL", "XP", "ANVIL"};
            String[] sndN = {"Off", "Ding", "Bell", "Level up", "Anvil"};
            int si = indexOf(snds, c.killSound);
            settingRow(g, lx, y, "Kill sound", "a sound when you get the kill", a);
            // Each change plays the new choice once through previewKillSound.
            cycler(g, mx, my, right - 140, y + 1, 140, sndN[si], a, () -> { c.killSound = snds[(si + 1) % snds.length]; previewKillSound(); }, () -> { c.killSound = snds[(si + snds.length - 1) % snds.length]; previewKillSound(); });
            y += step;
            settingRow(g, lx, y, "Kill message", "their name and the effect above your hotbar", a);
            toggle(g, right - 22, y + 3, "kmsg", c.killMessage, a, () -> c.killMessage = !c.killMessage);
            y += step;
            settingRow(g, lx, y, "No repeats in shuffle", "never the same effect twice in a row", a);
            toggle(g, right - 22, y + 3, "norep", c.shuffleNoRepeat, a, () -> c.shuffleNoRepeat = !c.shuffleNoRepeat);
            y += step + 4;
            g.method_25294(lx, y - 3, right, y - 2, fade(th.line, a));
            // Show the menu key itself, drawn as a keycap, with a hint on where to change it.
            String key = AldaNix.MENU_KEY.method_16007().getString();
            text(g, "Menu key", lx, y + 5, fade(th.faint, a));
            // Keycap width is the key name plus 10; the hint after it is cut to whatever room is
            // left before right.
            int kx = lx + tw("Menu key") + 6, kw = tw(key) + 10;
            rect(g, kx, y + 1, kw, 14, fade(th.bgDark, a));
            g.method_25294(kx, y + 14, kx + kw, y + 15, fade(th.lo, a));
            text(g, key, kx + 5, y + 4, fade(th.text, a));
            text(g, ellipsize("change it in Options > Controls", right - (kx + kw + 8)), kx + kw + 8, y + 5, fade(th.faint, a));

        }
    }

    /**
     * Pads to three slots, stores a capture named "Preset n" (1-based) in slot i, saves and shows
     * a note.
     */
    private void savePreset(int i) {
        while (c.presets.size() < 3) c.presets.add(null);
        c.presets.set(i, Profiles.capture("Preset " + (i + 1)));
        AldaNixConfig.save(); note("Saved to preset " + (i + 1));
    }

    /**
     * Empty or missing slots are ignored. Otherwise Profiles.apply runs and the selection follows
     * the effect now configured.
     */
    private void loadPreset(int i) {
        if (i >= c.presets.size() || c.presets.get(i) == null) return;
        Profiles.apply(c.presets.get(i));
        selected = c.effect; AldaNixConfig.save();
    }

    /**
     * Shared by About and Presets; each page decides how long the note stays visible.
     */
    private void note(String msg) { noteText = msg; noteAt = System.currentTimeMillis(); }

    /**
     * A master switch bar, then three sub-pages. With Media off, everything below the bar draws at
     * 35%, and every hit registered after the bar is removed at the end, so only the switch
     * responds.
     */
    private void renderMedia(class_332 g, int mx, int my, float a) {
        int lx = x0 + CX + 4;
        int right = x0 + CX + CW - 4;
        int y = y0 + CY;
        int step = 24;

        // master switch: a calm bar while on, a pulsing warning outline while off
        boolean mediaOn = c.mediaEnabled;
        // Moves the bar between its off and on colours at rate 14.
        float k = smooth("mediaMaster", mediaOn ? 1f : 0f, 14f);
        int bh = 30;
        rect(g, lx - 1, y - 1, right - lx + 2, bh + 2, fade(lerp(th.panelEdge, accentAt(0f), k), a));
        rect(g, lx, y, right - lx, bh, fade(lerp(th.bgDark, th.cardSel, k), a));
        g.method_25294(lx, y, lx + 3, y + bh, fade(lerp(th.faint, accentAt(0f), k), a));
        if (mediaOn) {
            text(g, "Media is ON", lx + 10, y + 6, fade(th.text, a));
        } else {
            // The warning colour blends from the text colour toward the accent by pulse. With
            // motion off, pulse is 1, a steady accent.
            float pulse = anim() ? 0.5f + 0.5f * class_3532
                    .method_15374(since(openedAt) * 4f) : 1f;
            int warn = lerp(th.text, accentAt(0f), pulse);
            int ow = right - lx;
            g.method_25294(lx - 1, y - 1, lx + ow + 1, y, fade(warn, a));
            g.method_25294(lx - 1, y + bh, lx + ow + 1, y + bh + 1, fade(warn, a));
            g.method_25294(lx - 1, y - 1, lx, y + bh + 1, fade(warn, a));
            g.method_25294(lx + ow, y - 1, lx + ow + 1, y + bh + 1, fade(warn, a));
            // Gets the bar width less 74 units, clear of the switch on the right, and starts from
            // 1.25× scale.
            fitText(g, "PLEASE TOGGLE THIS IF YOU ARE RECORDING", lx + 10, y + 4, ow - 74, fade(warn, a), false, true, 1.25f);
        }
        g.method_51448().pushMatrix();
        g.method_51448().translate(lx + 10, y + 18);
        g.method_51448().scale(0.75f, 0.75f);
        g.method_51433(field_22793, tr(mediaOn
                ? "replay, slow-mo, camera, clean screen, flash and the tag are all live"
                : "everything below is switched off - turn it on when you're recording clips"),
                0, 0, fade(th.faint, a), false);
        g.method_51448().popMatrix();
        int tw = 44, tht = 20;
        int tx = right - tw - 6, ty = y + 5;
        rect(g, tx - 1, ty - 1, tw + 2, tht + 2, fade(th.panelEdge, a));
        rect(g, tx, ty, tw, tht, fade(lerp(th.bg, th.accentDark, k), a));
        // The knob travels from tx+2 to tx+26 as k goes from 0 to 1 (k·(44 − 20)).
        int knob = tx + 2 + Math.round(k * (tw - 20));
        rect(g, knob, ty + 2, 16, tht - 4, fade(lerp(th.faint, accentAt(1f), k), a));
        g.method_25294(knob, ty + 2, knob + 16, ty + 3, fade(0x40FFFFFF, a));
        // ON is drawn on the left half of the switch and OFF on the right.
        g.method_25300(field_22793, mediaOn ? "ON" : "OFF", mediaOn ? tx + 12 : tx + tw - 12, ty + 6, fade(mediaOn ? th.accentText : th.faint, a));
        // The whole bar is one hit region and saves at once.
        hits.add(new Hit(lx, y, right - lx, bh, () -> {
            c.mediaEnabled = !c.mediaEnabled;
            AldaNixConfig.save();
            click();
        }));

        y += bh + 8;

        // everything below is the feature - dimmed while it's off
        float a0 = a;
        // Everything below is drawn at 35% alpha while Media is off.
        a *= mediaOn ? 1f : 0.35f;
        // Number of hits that existed before the sub-pages, so those added after it can be dropped
        // at the end.
        int hitMark = hits.size();
        segmented(g, mx, my, lx, y, right - lx, new String[]{"Recording", "Camera", "Watermark"}, mediaPage, a, i -> mediaPage = i);

        y += 24;
        if (mediaPage == 0) {
        // replay the last kill, on demand
        String key = AldaNix.REPLAY_KEY.method_16007().getString();
        settingRow(g, lx, y, "Replay last kill", tr("or press") + " " + key + " " + tr("any time (works on tests too)"), a);
        // Saves, closes to the parent, then requests a replay from AnimationManager.
        button(g, mx, my, right - 90, y, 90, "Replay", true, a, () -> {
            // save first, then close the screen
            AldaNixConfig.save();
            method_25419();
            AnimationManager.requestReplay(class_310.method_1551());
        });
        y += step;
        // countdown before the replay starts - time to hit record
        int[] delays = {0, 3, 5};
        // Countdown choices are 0, 3 and 5 seconds; 0 shows as Off.
        settingRow(g, lx, y, "Replay countdown", "time to hit record", a);
        cycler(g, mx, my, right - 140, y + 1, 140, c.mediaReplayDelay == 0 ? "Off"
                : c.mediaReplayDelay + " " + tr("seconds"), a,
                () -> c.mediaReplayDelay = stepOf(delays, c.mediaReplayDelay, 1),
                () -> c.mediaReplayDelay = stepOf(delays, c.mediaReplayDelay, -1));
        y += step;

        // effect speed - slow motion for clips
        int[] speeds = {25, 50, 75, 100};
        // The right arrow steps down the 25/50/75/100 list (slower) and the left steps up, both
        // wrapping.
        settingRow(g, lx, y, "Effect speed", "slow motion for dramatic clips", a);
        cycler(g, mx, my, right - 140, y + 1, 140, c.mediaSpeed == 100 ? "Normal"
                : c.mediaSpeed + "% (slow-mo)", a,
                () -> c.mediaSpeed = stepOf(speeds, c.mediaSpeed, -1),
                () -> c.mediaSpeed = stepOf(speeds, c.mediaSpeed, 1));
        y += step;

        // kill flash - a quick flash when an effect starts
        String[] flashes = {"OFF", "WHITE", "ACCENT"};
        String[] flashN = {"Off", "White", "Your colour"};
        // An unknown flash value shows as Off.
        int fi = indexOf(flashes, c.mediaFlash);
        settingRow(g, lx, y, "Kill flash", "a quick flash when an effect starts", a);
        cycler(g, mx, my, right - 140, y + 1, 140, flashN[fi], a,
                () -> c.mediaFlash = flashes[(fi + 1) % 3],
                () -> c.mediaFlash = flashes[(fi + 2) % 3]);
        y += step;

        // what to drop out of frame while an effect plays
        String[][] rows = {
                {"Clean screen",  "hide the HUD while an effect plays"},
                {"Hide your hand", "while an effect plays"},
                {"Hide chat",     "while an effect plays"},
        };
        // vals and flips are parallel to rows, with toggle keys med0..med2.
        boolean[] vals = {c.mediaCleanHud, c.mediaHideHand, c.mediaHideChat};
        Runnable[] flips = {
                () -> c.mediaCleanHud = !c.mediaCleanHud,
                () -> c.mediaHideHand = !c.mediaHideHand,
                () -> c.mediaHideChat = !c.mediaHideChat,
        };
        for (int i = 0; i < rows.length; i++) {
            settingRow(g, lx, y, rows[i][0], rows[i][1], a);
            toggle(g, right - 22, y + 3, "med" + i, vals[i], a, flips[i]);
            y += step;
        }
        } else if (mediaPage == 1) {
            String[] cams = {"OFF", "ORBIT", "LOW", "SIDE", "TOP"};
            String[] camN = {"Off", "Orbit", "Low angle", "Side on", "Top down"};
            int ci = indexOf(cams, c.mediaCam);
            settingRow(g, lx, y, "Cinematic camera", "films normal effects like a cutscene", a);
            cycler(g, mx, my, right - 140, y + 1, 140, camN[ci], a,
                () -> c.mediaCam = cams[(ci + 1) % cams.length],
                () -> c.mediaCam = cams[(ci + cams.length - 1) % cams.length]);
            y += step;
            // Camera controls dim to 45% while the camera is OFF but stay usable.
            float on = "OFF".equals(c.mediaCam) ? 0.45f : 1f;
            settingRow(g, lx, y, "Distance", "how far the camera sits", a * on);
            // Distance runs 3..10 m: the value is (d − 3)/7 and the setter 3 + round(v·7).
            slider(g, mx, my, right - 140, y + 4, 140, "camdist",
                (c.mediaCamDist - 3) / 7f, c.mediaCamDist + "m", a * on,
                v -> c.mediaCamDist = 3 + Math.round(v * 7f));
            y += step;
            String[] spd = {"SLOW", "NORMAL", "FAST"};
            String[] spdN = {"Slow", "Normal", "Fast"};
            int si = indexOf(spd, c.mediaCamSpeed);
            settingRow(g, lx, y, "Camera speed", "how fast it moves round them", a * on);
            cycler(g, mx, my, right - 140, y + 1, 140, spdN[si], a * on,
                () -> c.mediaCamSpeed = spd[(si + 1) % 3],
                () -> c.mediaCamSpeed = spd[(si + 2) % 3]);
            y += step;
            settingRow(g, lx, y, "Letterbox bars", null, a * on);
            toggle(g, right - 22, y + 3, "cambars", c.mediaCamBars, a * on, () -> c.mediaCamBars = !c.mediaCamBars);
            y += step;
            settingRow(g, lx, y, "Effect name", "shown in the bottom bar", a * on);
            toggle(g, right - 22, y + 3, "camcap", c.mediaCamCaption, a * on, () -> c.mediaCamCaption = !c.mediaCamCaption);
            y += step + 6;
            drawWrapped(g, "Cutscene effects (like Smite or Bullet Time) always use their own camera. "
                + "The camera gives your view back early if you move far away, change world or die.",
                lx, y, right - lx, 3, 0.85f, fade(th.faint, a));
        } else {
            String[] modes = {"OFF", "KILL", "DURING", "ALWAYS"};
            String[] modeN = {"Off", "Pops up on kills", "While effects play", "Always"};
            int mi = indexOf(modes, c.watermark);
            settingRow(g, lx, y, "Inters Kill FX tag", "a small tag in the corner of your screen", a);
            cycler(g, mx, my, right - 140, y + 1, 140, modeN[mi], a,
                () -> c.watermark = modes[(mi + 1) % 4],
                () -> c.watermark = modes[(mi + 3) % 4]);
            y += step;
            // Tag controls dim while the tag is OFF.
            float on = "OFF".equals(c.watermark) ? 0.45f : 1f;
            String[] corners = {"TL", "TR", "BL", "BR"};
            String[] cornerN = {"Top left", "Top right", "Bottom left", "Bottom right"};
            int co = indexOf(corners, c.watermarkCorner);
            settingRow(g, lx, y, "Corner", null, a * on);
            cycler(g, mx, my, right - 140, y + 1, 140, cornerN[co], a * on,
                () -> c.watermarkCorner = corners[(co + 1) % 4],
                () -> c.watermarkCorner = corners[(co + 3) % 4]);
            y += step;
            String[] sizes = {"SMALL", "NORMAL", "BIG"};
            String[] sizeN = {"Small", "Normal", "Big"};
            int sz = indexOf(sizes, c.watermarkSize);
            settingRow(g, lx, y, "Size", null, a * on);
            cycler(g, mx, my, right - 140, y + 1, 140, sizeN[sz], a * on,
                () -> c.watermarkSize = sizes[(sz + 1) % 3],
                () -> c.watermarkSize = sizes[(sz + 2) % 3]);
            y += step;
            settingRow(g, lx, y, "Opacity", null, a * on);
            // Opacity runs 10..100%.
            slider(g, mx, my, right - 140, y + 4, 140, "wmop",
                (c.watermarkOpacity - 10) / 90f, c.watermarkOpacity + "%", a * on,
                v -> c.watermarkOpacity = 10 + Math.round(v * 90f));
            y += step;
            settingRow(g, lx, y, "Show the effect's name", null, a * on);
            toggle(g, right - 22, y + 3, "wmname", c.watermarkEffectName, a * on, () -> c.watermarkEffectName = !c.watermarkEffectName);
            y += step;
            settingRow(g, lx, y, "Kill counter", "kills this session", a * on);
            toggle(g, right - 22, y + 3, "wmkills", c.watermarkKillCount, a * on, () -> c.watermarkKillCount = !c.watermarkKillCount);
        }
        // while media is off, the sections below the master switch take no clicks
        if (!mediaOn) while (hits.size() > hitMark) hits.remove(hits.size() - 1);
    }

    // ---- cosmetics page --------------------------------------------------------

    // A grid of hat cards, then the style controls for the hat you're wearing.
    private void renderCosmetics(class_332 g, int mx, int my, float a) {
        // A six-column grid of hat cards from Hats.ALL. For the hat being worn it then shows a
        // colour row, a glow toggle, a motion cycler and a reset link, all writing to that hat's
        // style object.
        int lx = x0 + CX + 4;
        int right = x0 + CX + CW - 4;
        int y = y0 + CY;
        section(g, lx, y, "Hats", a);
        // the toggle sits at a FIXED spot on the right, the hint fills the
        // space between
        int fxX = right - 30 - tw("In effects");
        text(g, "In effects", fxX, y + 1, fade(th.muted, a));
        // The hint fills from after the title to 10 units before the toggle label, shrinking or
        // being cut as needed.
        int hintX = lx + tw("Hats") + 16;
        fitText(g, "only you see it - F5 to look", hintX,
                y + 1, fxX - 10 - hintX, fade(th.faint, a), false, false, 1f);
        toggle(g, right - 22, y, "hatfx", c.hatInEffects, a,
                () -> c.hatInEffects = !c.hatInEffects);
        y += 18;

        List<Hats.Hat> hats = Hats.ALL;
        int cols = 6, gap = 4;
        // Six columns share 388 units with 4-unit gaps: (388 − 20)/6 = 61 wide.
        int tw = (right - lx - gap * (cols - 1)) / cols, tht = 52;
        // Decides which card is lit and whose style is edited below; "none" means no hat.
        String cur = Hats.current();
        for (int i = 0; i < hats.size(); i++) {
            var h = hats.get(i);
            int tx = lx + (i % cols) * (tw + gap), ty = y + (i / cols) * (tht + gap);
            boolean on = h.id().equals(cur);
            // Hovered cards lift by up to 2 units.
            float hv = smooth("hat" + h.id(), inside(mx, my, tx, ty, tw, tht) ? 1f : 0f, 18f);
            int lift = Math.round(hv * 2f);
            card(g, tx, ty - lift, tw, tht, on ? th.cardSel : lerp(th.card, th.cardHover, hv), on, a);
            if (on) g.method_25294(tx, ty + tht - 2 - lift, tx + tw, ty + tht - lift,
                    fade(accentAt(i / (float) hats.size()), a));
            // the hat icon: a 128px texture drawn at 40px
            int ts = 40;
            g.method_25293(class_10799.field_56883, hatTex(h.id()),
                    tx + (tw - ts) / 2, ty + 1 - lift, 0f, 0f, ts, ts, 128, 128, 128, 128, fade(-1, a));
            g.method_51448().pushMatrix();
            g.method_51448().translate(tx + tw / 2f, ty + 42 - lift);
            g.method_51448().scale(0.75f, 0.75f);
            g.method_25300(field_22793, h.name(), 0, 0,
                    fade(on ? th.text : lerp(th.muted, th.text, hv), a));
            g.method_51448().popMatrix();
            String pick = h.id();
            // Writes c.hat and saves; Hats.current() is read again on the next frame.
            hits.add(new Hit(tx, ty, tw, tht, () -> {
                c.hat = pick;
                AldaNixConfig.save();
                click();
            }));
        }
        // Room for three card rows is reserved whatever the number of hats.
        y += 3 * (tht + gap) + 2;
        g.method_25294(lx, y, right, y + 1, fade(th.line, a));
        y += 6;
        // Without a hat, the style controls are replaced by a hint and the method returns.
        if ("none".equals(cur)) {
            text(g, "Pick a hat to change its colour, make it glow or animate it.",
                    lx, y + 8, fade(th.faint, a));
            return;
        }
        // the look builder, for this hat - one style per hat
        var st = c.hatStyle(cur);
        // Both labels share one width so the swatches and the cycler line up.
        int labW = Math.max(tw("Colour"), tw("Motion")) + 10;
        label(g, lx, y + 2, "Colour", a);
        int sx = lx + labW;
        int n = Theme.PRESETS.length + 2; // original, rainbow, + swatches
        for (int i = 0; i < n; i++) {
            int bx = sx + i * 14;
            // tint is the RGB colour, -1 the untouched original
            final boolean original = i == 0, rainbow = i == n - 1;
            final int col = (original || rainbow) ? 0 : Theme.PRESETS[i - 1];
            // Original is lit when tint is negative and rainbow is off. Rainbow is lit when
            // rainbow is on. A preset is lit when rainbow is off and the tint's RGB equals it.
            boolean on = original ? st.tint < 0 && !st.rainbow
                    : rainbow ? st.rainbow
                    : !st.rainbow && (st.tint & 0xFFFFFF) == col && st.tint >= 0;
            float hv = smooth("hs" + i, inside(mx, my, bx, y, 12, 12) ? 1f : 0f, 18f);
            int lift = Math.round(hv);
            rect(g, bx - 1, y - 1 - lift, 14, 14, fade(on ? th.text : th.panelEdge, a));
            if (original) {
                rect(g, bx, y - lift, 12, 12, fade(th.bgDark, a));
                g.method_25300(field_22793, "o", bx + 6, y + 2 - lift, fade(th.muted, a));
            } else if (rainbow) {
                // Twelve columns stepping the hue by 1/12.
                for (int k = 0; k < 12; k++) g.method_25294(bx + k, y - lift, bx + k + 1, y + 12 - lift,
                        fade(0xFF000000 | Color.HSBtoRGB(k / 12f, 0.8f, 1f), a));
            } else {
                rect(g, bx, y - lift, 12, 12, fade(0xFF000000 | col, a));
            }
            int idx = i, pc = col;
            // Sets rainbow only for the last swatch. It stores tint −1 for both Original and
            // Rainbow, and the preset RGB otherwise.
            hits.add(new Hit(bx, y - 1, 13, 14, () -> {
                st.rainbow = idx == n - 1;
                st.tint = (idx == 0 || idx == n - 1) ? -1 : pc;
                AldaNixConfig.save();
                click();
            }));
        }
        text(g, "Glow", right - 30 - tw("Glow"), y + 2, fade(th.muted, a));
        // The knob's spring key includes the hat id, so each hat's toggle keeps its own animation
        // state.
        toggle(g, right - 22, y + 1, "hatglow" + cur, st.glow, a, () -> st.glow = !st.glow);
        y += 18;
        String[] mo = {"NONE", "BOB", "SPIN", "WOBBLE", "PULSE"};
        String[] moN = {"Still", "Bob", "Spin", "Wobble", "Pulse"};
        int mi = indexOf(mo, st.motion);
        label(g, lx, y + 4, "Motion", a);
        cycler(g, mx, my, lx + labW, y, 110, moN[mi], a,
                () -> st.motion = mo[(mi + 1) % mo.length],
                () -> st.motion = mo[(mi + mo.length - 1) % mo.length]);
        // reset - a faint tag rather than a button
        int rw = tw("reset style");
        float hr = smooth("hatreset", inside(mx, my, right - rw - 4, y, rw + 4, 15) ? 1f : 0f, 18f);
        text(g, "reset style", right - rw, y + 4, fade(lerp(th.faint, th.text, hr), a));
        hits.add(new Hit(right - rw - 4, y, rw + 4, 15, () -> {
            // Removes this hat's entry from hatStyles and saves.
            c.hatStyles.remove(cur);
            AldaNixConfig.save();
            click();
        }));
    }

    /**
     * Path built from the hat id as written, under textures/gui.
     */
    private static class_2960 hatTex(String id) {
        return class_2960.method_60655("aldanix", "textures/gui/hat_" + id + ".png");
    }

    // the Kill FX / Client switch - each page returns to its own last tab
    private void pageSwitch(class_332 g, int mx, int my, float a) {
        // Two halves of a 92-wide control above the side tabs. Switching swaps tab to the one
        // remembered for that page and restarts the slide-in; clicking the current half does
        // nothing.
        int x = x0 + 10, y = y0 + 50;
        int w = 92, h = 16;
        int half = w / 2;
        rect(g, x, y, w, h, fade(th.bgDark, a));
        String[] names = {"Kill FX", "Client"};
        for (int i = 0; i < 2; i++) {
            int sx = x + i * half;
            int sw = i == 0 ? half : w - half;
            boolean on = sidePage == i;
            float hv = smooth("pg" + i, inside(mx, my, sx, y, sw, h) ? 1f : 0f, 18f);
            if (on) {
                rect(g, sx + 1, y + 1, sw - 2, h - 2, fade(th.accent, a));
            } else if (hv > 0.01f) {
                rect(g, sx + 1, y + 1, sw - 2, h - 2, fade(th.cardHover, a * hv));
            }
            // The label is centred in its half with 4 units less than the half's width.
            fitText(g, names[i], sx + sw / 2, y + 4, sw - 4,
                    fade(on ? th.accentText : lerp(th.muted, th.text, hv), a), true, false, 1f);
            int page = i;
            hits.add(new Hit(sx, y, sw, h, () -> {
                if (sidePage == page) return;
                sidePage = page;
                tab = page == 0 ? lastKillTab : lastClientTab;
                tabChangedAt = System.nanoTime();
                click();
            }));
        }
    }

    /**
     * Parallel to XH_STYLE_N: index i of one names index i of the other, so both keep the same
     * order and length.
     */
    private static final String[] XH_STYLES = {"CROSS", "T", "X", "DOT", "CIRCLE", "SQUARE", "CHEVRON", "BRACKETS"};
    private static final String[] XH_STYLE_N = {"Cross", "T-shape", "X", "Dot", "Circle", "Square", "Chevron",
            "Brackets"};
    /**
     * Fixed swatches shared by the crosshair and name tag pages. Both pages add a theme-accent
     * swatch and a rainbow swatch after them.
     */
    private static final int[] PICK_COLOURS = {0xFFFFFF, 0xFF3B3B, 0x3BFF6A, 0x3BE8FF, 0xFFE03B, 0xFF5FB3, 0x9B5CFF,
            0x111111};
    /**
     * Label waiting for flushRow, stored as {x, y, label, hint, alpha}. settingRow sets it; the
     * next control, the next settingRow or the end of render paints and clears it.
     */
    private Object[] pendingRow;

    /** The crosshair page: a large live preview, a hit test you can press
     *  without needing a player near, and the controls on the left. */
    private void renderCrosshair(class_332 g, int mx, int my, float a) {
        // A 126-unit square preview on the right. On the left, a Shape/Colour/Extras segmented
        // control whose rows end 10 units before the preview.
        int lx = x0 + CX + 4;
        int right = x0 + CX + CW - 4;
        int y = y0 + CY;

        // ---- live preview - the crosshair drawn bigger than the real one
        int pw = 126;
        int px = right - pw;
        int lr = px - 10;          // the shared right edge for the controls
        int ctrl = lr - 118;       // and where a control or slider starts
        int py = y;
        rect(g, px - 1, py - 1, pw + 2, pw + 2, fade(th.panelEdge, a));
        // Backdrop in three bands: a gradient over the top three fifths, a 6-unit strip, then a
        // band to the bottom.
        g.method_25296(px, py, px + pw, py + pw * 3 / 5, fade(0xFF6FA8DC, a), fade(0xFFB9DAF2, a));
        g.method_25294(px, py + pw * 3 / 5, px + pw, py + pw * 3 / 5 + 6, fade(0xFF5E9E3A, a));
        g.method_25294(px, py + pw * 3 / 5 + 6, px + pw, py + pw, fade(0xFF7A5434, a));

        g.method_44379(px, py, px + pw, py + pw);
        g.method_51448().pushMatrix();
        // Drawn at the preview's centre at 3×, fed Crosshair.hitProgress() so a test hit also
        // plays in the preview.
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
            cycler(g, mx, my, ctrl, y + 1, 118, XH_STYLE_N[si], a,
                    () -> c.xhairStyle = XH_STYLES[(si + 1) % XH_STYLES.length],
                    () -> c.xhairStyle = XH_STYLES[(si + XH_STYLES.length - 1) % XH_STYLES.length]);
            y += 24;

            // Size - how big the mark is, 1 to 20
            label(g, lx, y + 2, "Size", a);
            // Size runs 1..20: the value is (s − 1)/19 and the setter 1 + round(v·19).
            slider(g, mx, my, ctrl, y + 2, 118, "xhs",
                    (c.xhairSize - 1) / 19f, String.valueOf(c.xhairSize), a,
                    v -> c.xhairSize = 1 + Math.round(v * 19));
            y += 22;

            // Thickness - how chunky the lines are, 1 to 5
            label(g, lx, y + 2, "Thickness", a);
            // Thickness runs 1..5.
            slider(g, mx, my, ctrl, y + 2, 118, "xht",
                    (c.xhairThick - 1) / 4f, String.valueOf(c.xhairThick), a,
                    v -> c.xhairThick = 1 + Math.round(v * 4));
            y += 22;

            // Gap - the space at the centre
            label(g, lx, y + 2, "Gap", a);
            // Gap runs 0..12.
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
                // i runs over PICK_COLOURS, then one theme-accent swatch, then rainbow:
                // PICK_COLOURS.length + 2 swatches, 20 units apart.
                int sx = lx + i * (sw + 4);
                boolean rainbow = i == PICK_COLOURS.length + 1;
                boolean theme = i == PICK_COLOURS.length;
                int col = theme ? c.uiAccent : rainbow ? 0 : PICK_COLOURS[i];
                // Non-rainbow swatches are lit by RGB match, so the accent swatch lights whenever
                // the crosshair colour equals the accent.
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
                // Rainbow only sets the flag and keeps the stored colour; a fixed colour clears
                // rainbow.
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
                        // Dragging the full picker also clears rainbow.
                        c.xhairColor = v;
                        c.xhairRainbow = false;
                    }, a);

            // Opacity - how solid the mark is drawn
            label(g, lx, y + 2, "Opacity", a);
            // Opacity has a 5% floor: the setter is max(5, round(v·100)).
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
            cycler(g, mx, my, ctrl, y + 1, 118, hcN[hi], a,
                    () -> c.xhairHitColor = hc[(hi + 1) % 4],
                    () -> c.xhairHitColor = hc[(hi + 3) % 4]);
            y += 24;

            // Size of the X - separate from the mark
            label(g, lx, y + 2, "Marker size", a);
            // Marker size runs 2..10.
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
                // A fresh AldaNixConfig supplies the defaults, so this follows the config class's
                // initial values. The master toggle is kept and rainbow is forced off.
                AldaNixConfig d = new AldaNixConfig();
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
        // Three sections: hit colour with a swatch preview, colour picker and strength; sliders
        // that lower the overlays; and Auto GG with a text field and a send delay.
        int lx = x0 + CX + 4;
        int right = x0 + CX + CW - 4;
        int y = y0 + CY;

        // controls sit out toward the right edge
        int ctrl = right - 140;

        // ---- hit colour: the flash when anything gets hurt ----
        section(g, lx, y, "Hit colour", a);
        toggle(g, right - 22, y, "hitc", c.hitColorOn, a, () -> c.hitColorOn = !c.hitColorOn);
        fitText(g, "the flash when anything gets hurt", lx + tw("Hit colour") + 16, y + 1,
                right - 40 - (lx + tw("Hit colour") + 16), fade(th.faint, a), false, false, 1f);
        y += 18;

        // Packs strength into the alpha byte: 60% gives 153 in the top byte over the hit colour's
        // RGB.
        int pc = (Math.round(c.hitStrength * 2.55f) << 24) | (c.hitColor & 0xFFFFFF);
        // preview swatch; the translucent colour is laid over it when on
        rect(g, lx, y, 34, 34, fade(0xFF8A6A4A, a));
        rect(g, lx + 9, y + 6, 16, 22, fade(0xFFC9A27A, a));
        // The overlay's alpha is that byte times the page alpha, composed here instead of through
        // fade.
        if (c.hitColorOn) rect(g, lx, y, 34, 34,
                ((int) (((pc >>> 24) * a)) << 24) | (pc & 0xFFFFFF));

        // The picker starts 44 units in, right of the swatch.
        y = colourPick(g, lx + 44, ctrl, y, "Colour", "hitcol",
                c.hitColor, v -> c.hitColor = v, a);

        // opacity is the alpha - 10..100%
        label(g, lx + 44, y + 2, "Strength", a);
        // Strength runs 10..100%.
        slider(g, mx, my, ctrl, y + 2, 140, "hits",
                (c.hitStrength - 10) / 90f, c.hitStrength + "%", a,
                v -> c.hitStrength = 10 + Math.round(v * 90));
        y += 24;

        // ---- overlay sinks: pull burning / shield overlays down-screen ----
        section(g, lx, y, "Overlays", a);
        y += 18;
        settingRow(g, lx, y, "Low fire", "when you're burning, the flames sit lower", a);
        // 0 is shown as Off; any other value as a percentage.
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
        // The field border follows ggFocus.
        float ff = smooth("ggFocus", ggFocus ? 1f : 0f, 18f);
        rect(g, lx - 1, y - 1, bw + 2, bh + 2, fade(lerp(th.panelEdge, th.accent, ff), a));
        rect(g, lx, y, bw, bh, fade(th.bgDark, a));
        String msg = c.ggMessage == null ? "" : c.ggMessage;
        // Leading characters are dropped until the text fits 12 units inside the field, keeping
        // the end and the caret visible.
        String shown = msg;
        // keep the end of the message visible when it's wider than the field
        while (shown.length() > 0 && field_22793.method_1727(shown) > bw - 12)
            shown = shown.substring(1);
        if (msg.isEmpty() && !ggFocus) {
            text(g, "gg", lx + 5, y + 4, fade(th.faint, a));
        } else {
            g.method_51433(field_22793, shown, lx + 5, y + 4, fade(th.text, a), false);
        }
        // The caret sits one unit after the visible text and blinks like the search caret.
        if (ggFocus && since(openedAt) % 1f < 0.55f)
            g.method_25294(lx + 6 + field_22793.method_1727(shown), y + 3,
                    lx + 7 + field_22793.method_1727(shown), y + 12, fade(th.accent, a));
        // Clicking the field focuses it; the click handler has already cleared every focus flag.
        hits.add(new Hit(lx, y, bw, bh, () -> ggFocus = true));

        // Send delay - how long after the kill it is said.
        String[] dl = {"Instant", "1s later", "2s later", "3s later"};
        // Clamped to 0..3 for the label; the arrows wrap over four steps.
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
        // Capes, Name tag and Online sub-pages; the last two return after their own renderer. The
        // capes page is a six-column card grid followed by animation, physics and picture
        // controls.
        int lx = x0 + CX + 4;
        int right = x0 + CX + CW - 4;
        int y = y0 + CY;

        // The Looks page has three tabs: capes, name tag and online.
        segmented(g, mx, my, lx, y, right - lx,
                new String[]{"Capes", "Name tag", "Online"}, looksPage, a,
                i -> looksPage = i);
        y += 26;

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
        // Cards are (388 − 20)/6 = 61 wide and 46 tall.
        int tw0 = (right - lx - gap * (cols - 1)) / cols;
        int tht = 46;
        for (int i = 0; i < n; i++) {
            ClientFeatures.Cape cp = capes.get(i);
            int tx = lx + (i % cols) * (tw0 + gap);
            int ty = y + (i / cols) * (tht + gap);
            // A null cape counts as "none" when deciding which card is lit.
            boolean on = cp.id().equals(c.cape == null ? "none" : c.cape);
            float hv = smooth("cape" + cp.id(), inside(mx, my, tx, ty, tw0, tht) ? 1f : 0f, 18f);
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
            // The custom card draws CustomCape.TEX once an image is ready, and a "+" placeholder
            // before that.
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
                // Animated capes use frame (ms / 110) % 8, so 1000 ms gives frame 1 and a full
                // cycle takes 880 ms. The id with "_n" appended goes to
                // ClientFeatures.capeTexture.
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
                // Clicking custom with no stored image path opens the picker instead of selecting
                // it.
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
        // Rows round up, so 7 capes take two rows.
        y += ((n + cols - 1) / cols) * (tht + gap) + 6;

        int ctrl = right - 140;
        settingRow(g, lx, y, "Animated", "capes that move play their animation", a);
        toggle(g, right - 22, y + 3, "capeanim", c.capeAnimate, a,
                () -> c.capeAnimate = !c.capeAnimate);
        y += 22;

        String[] ph = {"OFF", "NATURAL",
                "FLOATY"};
        String[] phN = {"Vanilla", "Natural", "Floaty"};
        // The arrows step over three modes, wrapping.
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
        // Two sharing toggles, then a status card whose dot and text come from Online.status().
        // The card shows either the failure reason or the count of players seen, next to a sample
        // name tag built from ClientFeatures.mark().
        settingRow(g, lx, y, "Share my look",
                "others with the mod see your mark, cape and hat", a);
        toggle(g, right - 22, y + 3, "onshare", c.onlineShare, a, () -> {
            c.onlineShare = !c.onlineShare;
            // Online is told the new share state right after the flip; toggle saves afterwards.
            Online.shareChanged(c.onlineShare);
        });
        y += 24;

        settingRow(g, lx, y, "See other players",
                "a mark by their name, plus their cape and hat", a);
        toggle(g, right - 22, y + 3, "onsee", c.onlineSee, a, () -> {
            c.onlineSee = !c.onlineSee;
            // Turning See off also calls Online.clear().
            if (!c.onlineSee) Online.clear();
        });
        y += 28;

        // Connection status, in plain words.
        String st = Online.status();
        int dot;
        String msg;
        // Unknown status strings fall to the Connecting… text.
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
        // The dot colour gets full alpha here, so theme colours and literals alike are opaque.
        rect(g, lx + 8, y + 9, 6, 6, fade(0xFF000000 | dot, a));
        fitText(g, msg, lx + 20, y + 8, right - lx - 120, fade(th.text, a),
                false, false, 1f);
        int seen = Online.seen();
        String why = Online.reason();
        // The reason replaces the seen count only when the status is not ONLINE and the reason is
        // non-empty.
        if (!st.equals("ONLINE") && !why.isEmpty()) {
            // Say what happened rather than leaving you with a coloured dot.
            fitText(g, why, lx + 20, y + 22, right - lx - 120, fade(0xFFE0B040, a),
                    false, false, 0.75f);
        } else {
            // The singular label is used only for exactly one.
            fitText(g, seen + " " + tr(seen == 1 ? "IKFX player seen" : "IKFX players seen"),
                    lx + 20, y + 22, right - lx - 120, fade(th.muted, a), false, false, 0.75f);
        }
        class_2561 tag = class_2561.method_43473()
                .method_10852(ClientFeatures.mark())
                .method_10852(class_2561.method_43470(" Steve"));
        int tagW = field_22793.method_27525(tag) + 8;
        int tagX = right - tagW - 8;
        rect(g, tagX, y + 13, tagW, 14, fade(0x66000000, a));
        g.method_51439(field_22793, tag, tagX + 4, y + 16, fade(0xFFFFFFFF, a), false);
        y += ch + 8;

        drawWrapped(g, tr("Only the built-in capes and hats are shared - your own cape picture "
                        + "stays on your PC. Mojang confirms it's really you, so nobody can fake your look."),
                lx, y, right - lx, 3, 0.75f, fade(th.faint, a));
    }

    /**
     * Render the name tag settings: own name in F5, colour, icon, bold and a live preview.
     */
    private void renderNameTag(class_332 g, int mx, int my, float a, int lx, int right, int y) {
        // Own-name toggle and a swatch row like the crosshair page's, writing nameColor and
        // nameRainbow. Then an icon cycler over ClientFeatures.ICONS, a bold toggle, and a preview
        // built by ClientFeatures.styledName.
        settingRow(g, lx, y, "Show your name in F5", "vanilla hides your own name", a);
        toggle(g, right - 22, y + 3, "ownname", c.ownNameTag, a, () -> c.ownNameTag = !c.ownNameTag);
        y += 26;

        // colour swatches, then the theme colour, then rainbow
        label(g, lx, y + 4, "Colour", a);
        int sw = 14, sx0 = lx + 70;
        // Swatches are 14 wide and 18 apart, starting 70 in.
        for (int i = 0; i <= PICK_COLOURS.length + 1; i++) {
            int sx = sx0 + i * (sw + 4);
            boolean rainbow = i == PICK_COLOURS.length + 1;
            boolean theme = i == PICK_COLOURS.length;
            int col = theme ? c.uiAccent : rainbow ? 0 : PICK_COLOURS[i];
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
                    c.nameColor = cc;
                }
                AldaNixConfig.save();
                click();
            }));
        }
        y += 24;

        // icon
        String[] icons = ClientFeatures.ICONS;
        // Labels are taken by the position indexOf finds in ICONS; the cycler's range comes from
        // ICONS.length.
        String[] iconN = {"None", "Star", "Spark", "Swords", "Heart", "Skull", "Bolt", "Crown"};
        int ii = indexOf(icons, c.nameIcon);
        label(g, lx, y + 4, "Icon", a);
        cycler(g, mx, my, lx + 70, y + 1, 110, iconN[ii], a, () -> c.nameIcon = icons[(ii + 1) % icons.length],
                () -> c.nameIcon = icons[(ii + icons.length - 1) % icons.length]);
        // bold
        text(g, "Bold", lx + 196, y + 4, fade(th.muted, a));
        toggle(g, lx + 200 + tw("Bold"), y + 3, "namebold", c.nameBold, a, () -> c.nameBold = !c.nameBold);

        // live preview
        String who = class_310.method_1551().method_1548() != null ? class_310.method_1551().method_1548().method_1676()
                : "You";
        // The player name, or "You", passed through styledName and right-aligned on the icon row.
        class_2561 tag = ClientFeatures.styledName(class_2561.method_43470(who));
        int tagW = field_22793.method_27525(tag) + 8, tagX = right - tagW;
        rect(g, tagX, y, tagW, 14, fade(0x66000000, a));
        g.method_51439(field_22793, tag, tagX + 4, y + 3, fade(0xFFFFFFFF, a), false);
    }

    /**
     * Chat, Armour and Performance sub-pages. Armour hands off to renderArmour, and the final
     * branch is Performance.
     */
    private void renderHud(class_332 g, int mx, int my, float a) {
        int lx = x0 + CX + 4;
        int right = x0 + CX + CW - 4;
        int y = y0 + CY;
        int ctrl = right - 140;

        segmented(g, mx, my, lx, y, right - lx, new String[]{"Chat", "Armour", "Performance"}, hudPage, a,
                i -> hudPage = i);
        y += 28;
        if (hudPage == 1) {
            renderArmour(g, mx, my, a, lx, right, y);
            return;
        }
        if (hudPage == 0) {
            // chat
            settingRow(g, lx, y, "Stack repeated messages", "the same line again shows as \"message (x3)\"", a);
            toggle(g, right - 22, y + 3, "chatstack", c.chatStack, a, () -> c.chatStack = !c.chatStack);
            y += 22;
            // Sample chat box. With stacking on, the repeated line shows once with its count; with
            // it off, the line shows dimmed with a note about more copies.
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
            cycler(g, mx, my, ctrl, y + 1, 140, coN[ci], a, () -> c.perfCorner = co[(ci + 1) % 4],
                    () -> c.perfCorner = co[(ci + 3) % 4]);
            y += 26;

            // PerfHud.shownMs() printed to three decimals.
            fitText(g, tr("Right now") + String.format(": %.3f ms", PerfHud.shownMs()), lx, y, right - lx,
                    fade(th.muted, a), false, false, 1f);
            y += 12;
            fitText(g, "Green is tiny, yellow is noticeable, red means something is heavy - tell us with Report a bug.",
                    lx, y, right - lx, fade(th.faint, a), false, false, 0.75f);
        }
    }

    /**
     * Rows of label and control, with two toggles per row split at mid, then a preview box that
     * fills the rest of the content height.
     */
    private void renderArmour(class_332 g, int mx, int my, float a, int lx, int right, int y) {
        int ctrl = right - 140, mid = lx + (right - lx) / 2;
        settingRow(g, lx, y, "Armour HUD", "your armour and its durability on screen", a);
        toggle(g, right - 22, y + 3, "armor", c.armorHud, a, () -> c.armorHud = !c.armorHud);
        y += 24;

        String[] po = {"RIGHT_HOTBAR", "LEFT_HOTBAR", "TOP_LEFT", "TOP_RIGHT", "MIDDLE_LEFT", "MIDDLE_RIGHT",
                "BOTTOM_LEFT", "BOTTOM_RIGHT"};
        String[] poN = {"Right of hotbar", "Left of hotbar", "Top left", "Top right", "Middle left", "Middle right",
                "Bottom left", "Bottom right"};
        // Eight positions, with arrows wrapping.
        int pi = indexOf(po, c.armorPos);
        label(g, lx, y + 4, "Position", a);
        cycler(g, mx, my, ctrl, y + 1, 140, poN[pi], a, () -> c.armorPos = po[(pi + 1) % po.length],
                () -> c.armorPos = po[(pi + po.length - 1) % po.length]);
        y += 22;
        String[] la = {"VERTICAL", "HORIZONTAL"};
        String[] laN = {"Stacked", "In a row"};
        int li = indexOf(la, c.armorLayout);
        label(g, lx, y + 4, "Layout", a);
        // Only two layouts, so both arrows flip to the other one.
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
        // Size runs 50..150%: the value is (s − 50)/100 and the setter 50 + round(v·100).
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

        // The preview box reaches the content bottom and is at least 30 tall.
        rect(g, lx, y, right - lx, Math.max(30, y0 + CY + CH - y), fade(0x40000000, a));
        text(g, "Preview", lx + 4, y + 3, fade(th.faint, a));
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
        // One-row variant of colourPick: a swatch, an 84-wide hue bar and a 50-wide value bar 90
        // units right. It uses the same fallbacks: saturation 0.6 for near-grey colours during hue
        // drags, value at least 0.15, and ids with "h" or "v" appended.
        float[] hsv = Theme.toHsv(col);
        float sat = hsv[1] < 0.05f ? 0.6f : hsv[1];
        label(g, lx, y + 2, name, a);
        rect(g, ctrl - 17, y, 12, 12, fade(th.panelEdge, a));
        rect(g, ctrl - 16, y + 1, 10, 10, fade(0xFF000000 | col, a));
        hueBar(g, ctrl, y + 2, 84, hsv[0], a);
        bar(id + "h", ctrl, y + 1, 84, v -> set.accept(Theme.hsv(v, sat, Math.max(0.15f, hsv[2]))));
        // brightness 0..1
        gradientBar(g, ctrl + 90, y + 2, 50, 0xFF000000 | Theme.hsv(hsv[0], hsv[1], 0f),
                0xFF000000 | Theme.hsv(hsv[0], hsv[1], 1f), hsv[2], a);
        bar(id + "v", ctrl + 90, y + 1, 50, v -> set.accept(Theme.hsv(hsv[0], hsv[1], v)));
        return y + 20;
    }

    /**
     * The sky tab - your own sky, drawn only on your screen. Colours, night, stars, sun/moon and extras
     * each have their own page.
     */
    private void renderSky(class_332 g, int mx, int my, float a) {
        // Five sub-pages: Colours (mode, presets, day colours), Night, Stars, Sun & moon, and a
        // final branch, Extras, that holds the picture controls.
        int lx = x0 + CX + 4;
        int right = x0 + CX + CW - 4;
        int y = y0 + CY;
        int ctrl = right - 140;

        segmented(g, mx, my, lx, y, right - lx, new String[]{"Colours", "Night", "Stars", "Sun & moon", "Extras"},
                skyPage, a, i -> skyPage = i);
        y += 28;

        String[] mo = {"VANILLA", "GRADIENT", "IMAGE"};
        String[] moN = {"Vanilla", "Colours", "Picture"};
        // Used by the mode cycler on the Colours page.
        int mi = indexOf(mo, c.skyMode);

        if (skyPage == 0) {
            // sky mode: vanilla / colours / picture
            settingRow(g, lx, y, "Sky", "your own sky - only on your screen", a);
            cycler(g, mx, my, ctrl, y + 1, 140, moN[mi], a, () -> c.skyMode = mo[(mi + 1) % 3],
                    () -> c.skyMode = mo[(mi + 2) % 3]);
            y += 26;

            // one-click palettes - picking one fills in a whole gradient (day + night)
            text(g, "Presets", lx, y, fade(th.muted, a));
            y += 11;
            Sky.Preset[] ps = Sky.PRESETS;
            int n = ps.length, gap = 4;
            // n tiles share the width equally, with 4-unit gaps.
            int tw0 = (right - lx - gap * (n - 1)) / n, th0 = 34;
            for (int i = 0; i < n; i++) {
                Sky.Preset pr = ps[i];
                int tx = lx + i * (tw0 + gap);
                // Lit when the mode is GRADIENT and both day colours match; the night colours are
                // not compared.
                boolean on = c.skyMode.equals("GRADIENT") && c.skyDayTop == pr.dayTop()
                        && c.skyDayHorizon == pr.dayHorizon();
                float hv = smooth("skyp" + i, inside(mx, my, tx, y, tw0, th0) ? 1f : 0f, 18f);
                rect(g, tx - 1, y - 1, tw0 + 2, th0 + 2,
                        fade(on ? th.text : lerp(th.panelEdge, th.accent, hv), a));
                // A per-row blend from day top to day horizon using lerpRgb, then made opaque.
                for (int k = 0; k < th0; k++)
                    g.method_25294(tx, y + k, tx + tw0, y + k + 1,
                            fade(0xFF000000 | lerpRgb(pr.dayTop(), pr.dayHorizon(), (float) k / th0), a));
                fitText(g, pr.name(), tx + tw0 / 2, y + th0 - 10, tw0 - 2, fade(0xFFFFFFFF, a), true, false, 0.75f);
                // Switches to GRADIENT and writes all four colours.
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
            // Strength runs 10..100%.
            slider(g, mx, my, ctrl, y + 4, 140, "skyop", (c.skyOpacity - 10) / 90f, c.skyOpacity + "%", a,
                    v -> c.skyOpacity = 10 + Math.round(v * 90));
        } else if (skyPage == 2) {
            String[] st = {"OFF", "NIGHT", "ALWAYS"};
            String[] stN = {"Off", "At night", "Always"};
            int si = indexOf(st, c.skyStars);
            settingRow(g, lx, y, "Stars", null, a);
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
            // Sun and moon share one size, 40..250%: the value is (s − 40)/210 and the setter 40 +
            // round(v·210).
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
            // 0 is shown as Off.
            slider(g, mx, my, ctrl, y + 4, 140, "skyspin", c.skySpin / 100f,
                    c.skySpin == 0 ? tr("Off") : c.skySpin + "%", a, v -> c.skySpin = Math.round(v * 100));
            y += 24;

            settingRow(g, lx, y, "Every dimension", "Nether and End too", a);
            toggle(g, right - 22, y + 3, "skyalld", c.skyAllDims, a, () -> c.skyAllDims = !c.skyAllDims);
            y += 28;

            // picture sky
            section(g, lx, y, "Picture sky", a);
            // A null or empty image name means the built-in picture.
            String cur = c.skyImage == null || c.skyImage.isEmpty() ? tr("Nebula (built in)") : c.skyImage;
            fitText(g, cur, lx + tw("Picture sky") + 16, y + 1, right - lx - tw("Picture sky") - 16, fade(th.faint, a), false, false, 0.75f);
            y += 16;
            boolean picking = Sky.choosing();
            button(g, mx, my, lx, y, 120, picking ? "Choosing..." : "Your own picture...", true, a, Sky::choose);
            // Clears the image name and switches the mode to IMAGE.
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
        // Each channel moves t of the difference and rounds, so halfway between 0x000000 and
        // 0x0000FF gives 0x000080. Input alpha bits are dropped.
        int r = Math.round(((a >> 16) & 0xFF) + (((b >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * t);
        int gg = Math.round(((a >> 8) & 0xFF) + (((b >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * t);
        int bb = Math.round((a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * t);
        return (r << 16) | (gg << 8) | bb;
    }

    /**
     * Friend mode toggle and send-off cycler with a preview, then a name field with Add and chips
     * for nearby players who are not yet friends. Below that, the friend list in three columns,
     * each with a remove button.
     */
    private void renderFriends(class_332 g, int mx, int my, float a) {
        int lx = x0 + CX + 4;
        int right = x0 + CX + CW - 4;
        int y = y0 + CY;

        settingRow(g, lx, y, "Friend mode", "friends get a gentle send-off instead of a kill effect", a);
        toggle(g, right - 22, y + 3, "friends", c.friendsEnabled, a, () -> c.friendsEnabled = !c.friendsEnabled);
        y += 24;
        String[] st = {"HEARTS", "FLOWERS", "SPARKLE", "NONE"};
        String[] stN = {"Hearts", "Flowers", "Sparkle", "Nothing"};
        int si = indexOf(st, c.friendEffect);
        settingRow(g, lx, y, "Their send-off", null, a);
        cycler(g, mx, my, right - 196, y + 1, 120, stN[si], a, () -> c.friendEffect = st[(si + 1) % 4],
                () -> c.friendEffect = st[(si + 3) % 4]);
        // Saves, closes, then asks AnimationManager for a friend test.
        button(g, mx, my, right - 70, y - 2, 70, "Preview", false, a, () -> {
            AldaNixConfig.save();
            method_25419();
            AnimationManager.playFriendTest(class_310.method_1551());
        });
        y += 26;

        int bw = right - lx - 76;
        int bh = 16;
        float ff = smooth("friendFocus", friendFocus ? 1f : 0f, 18f);
        rect(g, lx - 1, y - 1, bw + 2, bh + 2, fade(lerp(th.panelEdge, accentAt(0f), ff), a));
        rect(g, lx, y, bw, bh, fade(th.bgDark, a));
        if (friendInput.isEmpty() && !friendFocus) {
            text(g, "type a player name...", lx + 5, y + 4, fade(th.faint, a));
        } else {
            text(g, friendInput, lx + 5, y + 4, fade(th.text, a));
            if (friendFocus && since(openedAt) % 1.0f < 0.55f) {
                g.method_25294(lx + 6 + tw(friendInput), y + 3, lx + 7 + tw(friendInput), y + 12, fade(th.accent, a));
            }
        }
        // Clicking the field focuses it after the click handler has cleared all focus flags.
        hits.add(new Hit(lx, y, bw, bh, () -> friendFocus = true));
        button(g, mx, my, right - 70, y - 2, 70, "Add", true, a, this::addFriendFromInput);
        y += 24;

        // players currently visible nearby - one click to add
        List<String> near = new ArrayList<>();
        class_310 mc = class_310.method_1551();
        // Names come from mc.field_1687's player list when both it and mc.field_1724 are set. The
        // local player and names isFriendRaw already matches are left out, and duplicates are
        // skipped.
        if (mc.field_1687 != null && mc.field_1724 != null) {
            for (class_742 p : mc.field_1687.method_18456()) {
                String n = p.method_5477().getString();
                if (p != mc.field_1724 && !c.isFriendRaw(n) && !near.contains(n))
                    near.add(n);
            }
        }
        text(g, near.isEmpty() ? "No other players nearby" : "Nearby - click to add", lx, y, fade(th.faint, a));
        y += 12;
        int cx = lx;
        for (String n : near) {
            int w = tw(n) + 18;
            // Chips stop at the first name that would overflow the row; later, shorter names are
            // not tried.
            if (cx + w > right)
                break;
            float hv = smooth("near" + n, inside(mx, my, cx, y, w, 14) ? 1f : 0f, 18f);
            rect(g, cx, y, w, 14, fade(lerp(th.card, th.cardHover, hv), a));
            g.method_51433(field_22793, "+ " + n, cx + 4, y + 3, fade(lerp(th.muted, th.text, hv), a), false);
            hits.add(new Hit(cx, y, w, 14, () -> {
                addFriend(n);
                click();
            }));
            cx += w + 4;
        }
        y += 22;

        text(g, tr("Your friends") + " (" + c.friends.size() + ")", lx, y, fade(th.text, a));
        g.method_25294(lx, y + 11, right, y + 12, fade(th.line, a));
        y += 16;
        if (c.friends.isEmpty()) {
            text(g, "Nobody yet - add someone above.", lx, y + 4, fade(th.faint, a));
        }
        int cols = 3;
        int gap = 4;
        int cw = (right - lx - gap * (cols - 1)) / cols;
        int ch = 18;
        // Only as many rows as fit
        int maxRows = Math.max(1, (y0 + CY + CH - y) / (ch + gap));
        for (int i = 0; i < c.friends.size() && i < cols * maxRows; i++) {
            String n = c.friends.get(i);
            int fx = lx + (i % cols) * (cw + gap);
            int fy = y + (i / cols) * (ch + gap);
            card(g, fx, fy, cw, ch, th.card, false, a);
            // The heart colour walks the accent gradient, reaching the far end at the ninth friend
            // and staying there after.
            drawPixels(g, ICON_HEART, fx + 5, fy + 5, fade(accentAt((i / 8f)), a));
            text(g, ellipsize(n, cw - 32), fx + 16, fy + 5, fade(th.text, a));
            float hx = smooth("rm" + n, inside(mx, my, fx + cw - 14, fy, 14, ch) ? 1f : 0f, 18f);
            g.method_51433(field_22793, "x", fx + cw - 10, fy + 5, fade(lerp(th.faint, 0xFFD04848, hx), a), false);
            // Removes the first matching name and saves.
            hits.add(new Hit(fx + cw - 14, fy, 14, ch, () -> {
                c.friends.remove(n);
                AldaNixConfig.save();
                click();
            }));
        }
    }

    /**
     * Trims the field and hands it to addFriend, then clears and unfocuses the field whether or
     * not the name was added.
     */
    private void addFriendFromInput() {
        addFriend(friendInput.trim());
        friendInput = "";
        friendFocus = false;
    }

    /**
     * Blank names, and names isFriendRaw already matches, are ignored; anything else is appended
     * and saved.
     */
    private void addFriend(String n) {
        if (n == null || n.isBlank() || c.isFriendRaw(n))
            return;
        c.friends.add(n);
        AldaNixConfig.save();
    }

    /**
     * Maps killSound to a sound; NONE and unknown values give null and play nothing. Volume comes
     * from c.volumeF().
     */
    private void previewKillSound() {
        class_3414 s = switch (c.killSound) {
        case "DING" -> class_3417.field_14622.comp_349();
        case "BELL" -> class_3417.field_14793.comp_349();
        case "XP" -> class_3417.field_14709;
        case "ANVIL" -> class_3417.field_14833;
        default -> null;
        };
        if (s != null)
            class_310.method_1551().method_1483().method_4873(
                    class_1109.method_4757(s, 1.4f, c.volumeF()));
    }

    // ========= Segmented control =========

    private void segmented(class_332 g, int mx, int my, int x, int y, int w, String[] labels, int sel, float a,
            IntConsumer pick) {
        // Labels are translated first, so widths and spring keys use the shown text.
        labels = Arrays.stream(labels).map(Lang::tr).toArray(String[]::new);
        int h = 16;
        int n = labels.length;
        rect(g, x - 1, y - 1, w + 2, h + 2, fade(th.panelEdge, a));
        rect(g, x, y, w, h, fade(th.bgDark, a));
        // per-segment widths follow the label widths, fitted to the width on offer
        int[] lw = new int[n];
        int sumW = 0;
        for (int i = 0; i < n; i++) {
            lw[i] = field_22793.method_1727(labels[i]) + 14;
            sumW += lw[i];
        }
        int[] edges = new int[n + 1];
        // When the labels fit, each segment moves 60% of the way from an even share toward its
        // label's share; when they do not, segments are purely proportional. Both shares sum to w.
        // Example: w 392 and label widths 38, 50 and 80 (sum 168) give even shares of 130.7 and
        // label shares of 88.7, 116.7 and 186.7, so the segments are 105.5, 122.2 and 164.3.
        float acc = 0;
        for (int i = 0; i < n; i++) {
            float even = w / (float) n;
            float prop = w * lw[i] / (float) sumW;
            acc += sumW <= w ? even + (prop - even) * 0.6f : prop;
            edges[i + 1] = Math.round(acc);
        }
        // The last edge is pinned to w to absorb rounding.
        edges[n] = w;
        for (int i = 0; i < n; i++) {
            int sx = x + edges[i];
            int sw = edges[i + 1] - edges[i];
            boolean on = i == sel;
            // Springs are keyed by label, so controls sharing a label share their hover and
            // selection animation.
            float hv = smooth("seg" + labels[i], inside(mx, my, sx, y, sw, h) ? 1f : 0f, 18f);
            float k = smooth("segon" + labels[i], on ? 1f : 0f, 16f);
            // The selected segment fills with the accent gradient at its position; an unselected
            // hovered segment fills with the hover colour.
            if (k > 0.01f)
                rect(g, sx + 1, y + 1, sw - 2, h - 2,
                        fade(lerp(th.bgDark, accentAt(i / (float) Math.max(1, n - 1)), k), a));
            else if (hv > 0.01f)
                rect(g, sx + 1, y + 1, sw - 2, h - 2, fade(lerp(th.bgDark, th.cardHover, hv), a));
            if (i > 0)
                g.method_25294(sx, y + 3, sx + 1, y + h - 3, fade(th.line, a));
            fitText(g, labels[i], sx + sw / 2, y + 4, sw - 6, fade(on ? th.accentText : lerp(th.muted, th.text, hv), a),
                    true, true, 1f);
            int idx = i;
            // A click on another segment calls pick, restarts the slide-in through tabChangedAt
            // and plays a click; the current segment ignores clicks.
            hits.add(new Hit(sx, y, sw, h, () -> {
                if (idx != sel) {
                    pick.accept(idx);
                    tabChangedAt = System.nanoTime();
                    click();
                }
            }));
        }
    }

    // Accent lookup honouring the gradient setting
    private int accentAt(float k) {
        // k is clamped. With the gradient off, every position gives the plain accent.
        return c.uiGradient
                ? lerp(th.accent, 0xFF000000 | c.uiAccent2, class_3532.method_15363(k, 0f, 1f))
                : th.accent;
    }

    // Horizontal accent strip - flat accent or a live gradient
    private void gradStrip(class_332 g, int x, int y, int w, int h, float a) {
        // Gradient strips go in 4-unit segments coloured at i/w, with the last one clipped to w.
        if (!c.uiGradient) {
            g.method_25294(x, y, x + w, y + h, fade(th.accent, a));
            return;
        }
        int seg = 4;
        for (int i = 0; i < w; i += seg)
            g.method_25294(x + i, y, x + Math.min(w, i + seg), y + h,
                    fade(accentAt(i / (float) w), a));
    }

    // Row label always painted before the control, so the two can never collide
    private void settingRow(class_332 g, int x, int y, String label, String hint, float a) {
        flushRow(g, Integer.MAX_VALUE, y); // paint any label still waiting
        // A null hint makes flushRow draw the label alone, 5 units down instead of 1.
        pendingRow = new Object[] { x, y, tr(label), tr(hint), a };
    }

    /**
     * Paints the waiting label with room up to the control at (ctlX, ctlY). A control counts as on
     * the same row only if it starts more than 60 units right of the label and within 18 units
     * vertically; otherwise the label may run to the content's right edge. A label at x0+118 with
     * a cycler at x0+366 gets 240 units.
     */
    private void flushRow(class_332 g, int ctlX, int ctlY) {
        if (pendingRow == null)
            return;
        Object[] r = pendingRow;
        pendingRow = null;
        int x = (int) r[0], y = (int) r[1];
        String label = (String) r[2];
        String hint = (String) r[3];
        float alpha = (float) r[4];
        int edge = x0 + CX + CW - 4;
        if (ctlX <= x + 60 || Math.abs(ctlY - y) > 18)
            ctlX = edge; // this row has no control
        int avail = Math.min(ctlX - 8, edge) - x;
        fitText(g, label, x, y + (hint == null ? 5 : 1), avail, fade(th.text, alpha), false, c.uiShadow, 1f);
        if (hint != null)
            fitText(g, hint, x, y + 12, avail, fade(th.faint, alpha), false, false, 0.75f);
    }

    // Text that never paints over its neighbours - shrinks down to 70% of `base`
    // scale and ellipsizes (...) only once shrinking stops helping. maxW is what the
    // row has to offer; scale is applied around the anchor point.
    private void fitText(class_332 g, String s, int x, int y, int maxW, int col, boolean centred, boolean shadow,
            float base) {
        // Draws nothing for null text or for 4 units of room or less.
        if (s == null || maxW <= 4)
            return;
        s = tr(s);
        float sc = base;
        int w = field_22793.method_1727(s);
        // Shrinks to fit, but not below 70% of base. 200 wide into 160 gives 0.8. Into 120, 0.7
        // still leaves 140, so the text is cut.
        if (w * sc > maxW)
            sc = Math.max(base * 0.7f, (float) maxW / w);
        if (w * sc > maxW) {
            // still too wide: ellipsize, keeping every character that fits
            String dots = "...";
            int end = s.length();
            // Characters come off until the prefix plus "..." fits at the chosen scale; w is
            // measured again for centring.
            while (end > 0 && field_22793.method_1727(s.substring(0, end) + dots) * sc > maxW)
                end--;
            s = s.substring(0, end).stripTrailing() + dots;
            w = field_22793.method_1727(s);
        }
        // scaling happens about the top-left, so recentre vertically what downsizing moved
        float dy = (1f - sc / base) * 4f * base;
        // dy moves shrunk text down by the height it lost over an 8-unit line, scaled by base; at
        // sc 0.8 and base 1 that is 0.8 units.
        g.method_51448().pushMatrix();
        // Centred text is offset left by half its scaled width.
        g.method_51448().translate(centred ? x - w * sc / 2f : x, y + dy);
        g.method_51448().scale(sc, sc);
        g.method_51433(field_22793, s, 0, 0, col, shadow);
        g.method_51448().popMatrix();
    }

    // Small section header with an accent underlined rule
    private void section(class_332 g, int x, int y, String s, float a) {
        // A 1-unit gradient rule sits under the title, 4 units wider than the text, plus a 4-unit
        // tail at 60% alpha.
        s = tr(s);
        text(g, s, x, y, fade(th.text, a));
        int w = tw(s);
        gradStrip(g, x, y + 10, w + 4, 1, a);
        g.method_25294(x + w + 4, y + 11, x + w + 8, y + 12, fade(accentAt(1f), a * 0.6f));
    }

    /**
     * Every UI string passes through Lang.tr, and widths are measured on the translated text, so
     * layout follows the language.
     */
    private static String tr(String s) {
        return Lang.tr(s);
    }

    /**
     * Muted text used for control labels.
     */
    private void label(class_332 g, int x, int y, String s, float a) {
        text(g, s, x, y, fade(th.muted, a));
    }

    /** Translated drawing, with the configured text shadow. */
    private void text(class_332 g, String s, int x, int y, int col) {
        // The shadow follows uiShadow and is off while c is unset.
        s = tr(s);
        g.method_51433(field_22793, s, x, y, col, c != null && c.uiShadow);
    }

    /**
     * OUTLINE keeps at most 0x60 of the fill's alpha (fill & 0x60FFFFFF turns 0xFF into 0x60) and
     * draws a 1-unit border, accent when selected. FLAT is the plain fill, and BEVEL adds a light
     * top line and a dark bottom line.
     */
    private void card(class_332 g, int x, int y, int w, int h, int fill, boolean sel, float a) {
        String style = c.uiStyle == null ? "BEVEL" : c.uiStyle;
        if (style.equals("OUTLINE")) {
            // Hollow - translucent interior, edges only
            rect(g, x, y, w, h, fade(fill & 0x60FFFFFF, a));
            int o = fade(sel ? th.accent : (th.line | 0x40000000), a);
            g.method_25294(x, y, x + w, y + 1, o);
            g.method_25294(x, y + h - 1, x + w, y + h, o);
            g.method_25294(x, y, x + 1, y + h, o);
            g.method_25294(x + w - 1, y, x + w, y + h, o);
            return;
        }
        rect(g, x, y, w, h, fade(fill, a)); // FLAT and BEVEL share this base
        if (style.equals("BEVEL")) {
            g.method_25294(x, y, x + w, y + 1, fade(0x14FFFFFF, a));
            g.method_25294(x, y + h - 1, x + w, y + h, fade(0x40000000, a));
        }
    }

    /**
     * Random gets a dark box with a centred "?", and other ids their thumbnail texture; both get a
     * dark line just below.
     */
    private void thumb(class_332 g, String id, int x, int y, int w, int h, float a) {
        if (id.equals("random")) {
            rect(g, x, y, w, h, fade(th.bgDark, a));
            g.method_25300(field_22793, "?", x + w / 2, y + (h - 8) / 2, fade(th.accent, a));
        } else {
            g.method_25293(class_10799.field_56883, thumbTex(id),
                    x, y, 0.0F, 0.0F, w, h, 480, 270, 480, 270, fade(0xFFFFFFFF, a));
        }
        g.method_25294(x, y + h, x + w, y + h + 1, fade(th.lo, a));
    }

    private int chip(class_332 g, int mx, int my, int x, int y, String label, boolean on, float a, Runnable act) {
        flushRow(g, x, y); // paint any pending label beside this control
        label = tr(label);
        int w = tw(label) + 12;
        int h = 14;
        float hv = smooth("chip" + label, inside(mx, my, x, y, w, h) ? 1f : 0f, 18f);
        rect(g, x, y, w, h, fade(on ? th.accent : lerp(th.card, th.cardHover, hv), a));
        g.method_51433(field_22793, label, x + 6, y + 3, fade(on ? th.accentText : lerp(th.muted, th.text, hv), a),
                false);
        hits.add(new Hit(x, y, w, h, () -> {
            act.run();
            click();
        }));
        return x + w;
    }

    private int smallChip(class_332 g, int mx, int my, int x, int y, String label, boolean on, float a, Runnable act) {
        flushRow(g, x, y); // paint any pending label beside this control
        label = tr(label);
        int w = tw(label) + 8;
        int h = 12;
        float hv = smooth("schip" + label, inside(mx, my, x, y, w, h) ? 1f : 0f, 18f);
        rect(g, x, y, w, h, fade(on ? th.accent : lerp(th.bgDark, th.cardHover, hv), a));
        g.method_51433(field_22793, label, x + 4, y + 2, fade(on ? th.accentText : lerp(th.faint, th.text, hv), a),
                false);
        hits.add(new Hit(x, y, w, h, () -> {
            act.run();
            click();
        }));
        return x + w;
    }

    // ========= Widgets =========

    private void sideTab(class_332 g, int mx, int my, int i, String label, Tab t, int[] icon, float a) {
        // Slot i sits at y0+72+24i, 92×20. The background blends for hover, then for selection,
        // starting from bg with zero alpha, so an idle tab draws nothing because rect skips
        // transparent colours. The accent bar grows from the middle: half-selected is 10 of 20
        // units.
        int x = x0 + 10;
        int y = y0 + 72 + i * 24;
        int w = 92;
        int h = 20;
        boolean on = tab == t;
        float hv = smooth("tab" + t, inside(mx, my, x, y, w, h) ? 1f : 0f, 18f);
        float sel = smooth("tabsel" + t, on ? 1f : 0f, 16f);
        rect(g, x, y, w, h, fade(lerp(lerp(th.bg & 0xFFFFFF, th.cardHover, hv), th.cardSel, sel), a));
        int bar = Math.round(sel * h);
        if (bar > 0)
            g.method_25294(x, y + (h - bar) / 2, x + 2, y + (h - bar) / 2 + bar, fade(th.accent, a));
        drawPixels(g, icon, x + 8, y + 6, fade(on ? th.accent : lerp(th.faint, th.muted, hv), a));
        fitText(g, label, x + 21 + Math.round(hv * 2), y + 6, w - 25,
                fade(on ? th.text : lerp(th.muted, th.text, hv), a), false, c.uiShadow, 1f);
        // Records the tab as the one remembered for the current page, which pageSwitch returns to.
        hits.add(new Hit(x, y, w, h, () -> {
            if (tab != t) {
                tab = t;
                if (sidePage == 0)
                    lastKillTab = t;
                else
                    lastClientTab = t;
                tabChangedAt = System.nanoTime();
                click();
            }
        }));
    }

    /**
     * A primary face blends 55%–100% of the way to the accent on hover; others go from card to
     * hover colour. While hovered with the button down and no drag active, the face drops 1 unit.
     * The click sound plays before the action. The hover spring is keyed by label.
     */
    private void button(class_332 g, int mx, int my, int x, int y, int w, String label, boolean primary, float a,
            Runnable action) {
        flushRow(g, x, y); // paint any pending label beside this control
        label = tr(label);
        int h = 20;
        boolean hover = inside(mx, my, x, y, w, h);
        float hv = smooth("btn" + label, hover ? 1f : 0f, 20f);
        int face = primary ? lerp(th.accentDark, th.accent, 0.55f + 0.45f * hv) : lerp(th.card, th.cardHover, hv);
        int press = hover && dragging == null && mouseDown ? 1 : 0;
        rect(g, x - 1, y - 1, w + 2, h + 2, fade(th.panelEdge, a));
        rect(g, x, y + press, w, h - press, fade(face, a));
        if (!"FLAT".equals(c.uiStyle)) {
            g.method_25294(x, y + press, x + w, y + press + 1, fade(0x30FFFFFF, a));
            g.method_25294(x, y + h - 1, x + w, y + h, fade(0x50000000, a));
        }
        int tc = primary ? th.accentText : th.text;
        g.method_25300(field_22793, ellipsize(label, w - 6), x + w / 2, y + 6 + press, fade(tc, a));
        hits.add(new Hit(x, y, w, h, () -> {
            click();
            action.run();
        }));
    }

    /**
     * A 22×11 track with an 8-wide knob travelling 12 units; the hit box is padded by 2 on each
     * side. After flip runs, the config is saved and a click plays.
     */
    private void toggle(class_332 g, int x, int y, String id, boolean on, float a, Runnable flip) {
        flushRow(g, x, y); // paint any pending label beside this control
        float k = smooth("tog" + id, on ? 1f : 0f, 18f);
        int w = 22;
        int h = 11;
        rect(g, x - 1, y - 1, w + 2, h + 2, fade(th.panelEdge, a));
        rect(g, x, y, w, h, fade(lerp(th.bgDark, th.accentDark, k), a));
        int kx = x + 1 + Math.round(k * (w - 10));
        rect(g, kx, y + 1, 8, h - 2, fade(lerp(th.faint, th.accent, k), a));
        g.method_25294(kx, y + 1, kx + 8, y + 2, fade(0x40FFFFFF, a));
        hits.add(new Hit(x - 2, y - 2, w + 4, h + 4, () -> {
            flip.run();
            AldaNixConfig.save();
            click();
        }));
    }

    /**
     * The left 14 units step back and the rest of the box steps forward, so a click on the value
     * text counts as next. Both save, then play a click. Hover springs are keyed by position, so
     * cyclers at the same spot on different pages share them.
     */
    private void cycler(class_332 g, int mx, int my, int x, int y, int w, String value, float a, Runnable next,
            Runnable prev) {
        flushRow(g, x, y); // paint any pending label beside this control
        value = tr(value);
        int h = 15;
        rect(g, x - 1, y - 1, w + 2, h + 2, fade(th.panelEdge, a));
        rect(g, x, y, w, h, fade(th.bgDark, a));
        float hl = smooth("cl" + x + "_" + y, inside(mx, my, x, y, 14, h) ? 1f : 0f, 18f);
        float hr = smooth("cr" + x + "_" + y, inside(mx, my, x + w - 14, y, 14, h) ? 1f : 0f, 18f);
        g.method_51433(field_22793, "<", x + 4, y + 4, fade(lerp(th.faint, th.accent, hl), a), false);
        g.method_51433(field_22793, ">", x + w - 9, y + 4, fade(lerp(th.faint, th.accent, hr), a), false);
        g.method_25300(field_22793, ellipsize(value, w - 30), x + w / 2, y + 4, fade(th.text, a));
        hits.add(new Hit(x, y, 14, h, () -> {
            prev.run();
            AldaNixConfig.save();
            click();
        }));
        hits.add(new Hit(x + 14, y, w - 14, h, () -> {
            next.run();
            AldaNixConfig.save();
            click();
        }));
    }

    // ======================================================================================
    // Controls
    // ======================================================================================

    /** A fill-from-zero slider. {@code value} is normalised 0..1. */
    private void slider(class_332 g, int mx, int my, int x, int y, int w, String id, float value, String txt, float a, Consumer<Float> set) {
        // The value is clamped to 0..1. The track reserves the width of "100%" plus 10 for the
        // value label, so if that text is 24 wide, a 140 control has a 106 track. The Slider
        // stored uses the track width, so drags map over the track only.
        flushRow(g, x, y);
        value = class_3532.method_15363(value, 0f, 1f);
        // Reserve room on the right for the value label.
        int tw = tw("100%") + 10;
        int bw = w - tw;
        g.method_25294(x, y + 3, x + bw, y + 5, fade(th.bgDark, a));
        int fill = Math.round(bw * value);
        g.method_25294(x, y + 3, x + fill, y + 5, fade(th.accent, a));
        // The knob highlights while hovered or while this id is being dragged.
        float hv = smooth("sl" + id, inside(mx, my, x - 3, y - 2, bw + 6, 12) || id.equals(dragging) ? 1f : 0f, 20f);
        int kx = x + fill - 3;
        rect(g, kx - 1, y - 1, 8, 10, fade(th.panelEdge, a));
        rect(g, kx, y, 6, 8, fade(lerp(th.text, th.accent, hv), a));
        text(g, txt, x + w - tw(txt), y, fade(th.muted, a));
        sliders.put(id, new Slider(x, bw, set));
        hits.add(new Hit(x - 3, y - 3, bw + 6, 14, () -> startDrag(id)));
    }

    /**
     * Hue runs 0..1 across w columns at saturation 0.85 and value 0.95, with the marker at hue·w.
     */
    private void hueBar(class_332 g, int x, int y, int w, float hue, float a) {
        for (int i = 0; i < w; i++)
            g.method_25294(x + i, y, x + i + 1, y + 7, fade(0xFF000000 | Theme.hsv((float) i / w, 0.85f, 0.95f), a));
        marker(g, x + Math.round(hue * w), y, a);
    }

    /**
     * A per-column blend from from to to; the marker position is clamped to the bar.
     */
    private void gradientBar(class_332 g, int x, int y, int w, int from, int to, float v, float a) {
        for (int i = 0; i < w; i++)
            g.method_25294(x + i, y, x + i + 1, y + 7, fade(lerp(from, to, (float) i / w), a));
        marker(g, x + Math.round(class_3532.method_15363(v, 0f, 1f) * w), y, a);
    }

    /**
     * A 4-wide dark outline around a 2-wide white centre, reaching past the 7-unit bar above and
     * below.
     */
    private void marker(class_332 g, int x, int y, float a) {
        g.method_25294(x - 2, y - 2, x + 2, y + 9, fade(th.panelEdge, a));
        g.method_25294(x - 1, y - 1, x + 1, y + 8, fade(0xFFFFFFFF, a));
    }

    /**
     * Applies the current pointer at once, so a click alone sets the value.
     */
    private void startDrag(String id) { dragging = id; applyDrag(); }

    /**
     * Uses the slider registered by the last render; if that control is not on screen, nothing
     * changes. A pointer 53 units into a 106 track gives 0.5.
     */
    private void applyDrag() {
        Slider s = sliders.get(dragging);
        if (s == null) return;
        s.set.accept(class_3532.method_15363((float) ((vmx - s.x) / s.w), 0f, 1f));
    }

    /**
     * Bit 6 − i of each row is column i, so 0b1000001 lights columns 0 and 6; each lit bit is a
     * one-unit square.
     */
    private static void drawPixels(class_332 g, int[] rows, int x, int y, int col) {
        for (int j = 0; j < rows.length; j++) {
            for (int i = 0; i < 7; i++) {
                if ((rows[j] >> 6 - i & 1) == 1) {
                    g.method_25294(x + i, y + j, x + i + 1, y + j + 1, col);
                }
            }
        }
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        // Converts the event position to design units for hit tests and applyDrag.
        vmx = event.comp_4798() / scale;
        vmy = event.comp_4799() / scale;
        // mouseDown is set for the primary button even during the first 0.1 s.
        if (event.method_74245() == 0) mouseDown = true;
        // Hits are ignored for the first 0.1 s after opening. After that, focus flags are cleared
        // and hits are scanned newest first, so regions registered later win where they overlap;
        // only the first match runs.
        if (event.method_74245() == 0 && since(openedAt) > 0.1f) {
            // Any click drops text-field focus; a hit on a field gives it back.
            searchFocus = false; friendFocus = false; ggFocus = false;
            for (int i = hits.size() - 1; i >= 0; i--) {
                Hit h = hits.get(i);
                if (h.in(vmx, vmy)) { h.action.run(); return true; }
            }
        }
        // Clicks no hit claims go to the superclass.
        return super.method_25402(event, doubleClick);
    }

    @Override
    public boolean method_25403(class_11909 event, double dx, double dy) {
        // While a drag is active, every move updates that slider and the event is consumed.
        vmx = event.comp_4798() / scale; vmy = event.comp_4799() / scale;
        if (dragging != null) { applyDrag(); return true; }
        return super.method_25403(event, dx, dy);
    }

    @Override
    public boolean method_25406(class_11909 event) {
        // Release ends the drag and saves once; the slider setters themselves do not save.
        mouseDown = false;
        if (dragging != null) { dragging = null; AldaNixConfig.save(); return true; }
        return super.method_25406(event);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double sx, double sy) {
        // Wheel input is handled only on Effects. One notch moves one row pitch (29 comfy, 21
        // compact, 68 grid), with positive amounts moving toward the top, and renderEffects clamps
        // the target.
        if (tab == Tab.EFFECTS) {
            scrollTarget -= (float) sy * ("GRID".equals(AldaNixConfig.get().uiView) ? GRID_H + GRID_GAP : rowH() + ROW_GAP);
            return true;
        }
        return super.method_25401(mouseX, mouseY, sx, sy);
    }

    // ======================================================================================
    // Keyboard input
    // ======================================================================================

    @Override
    public boolean method_25400(class_11905 event) {
        // Typed characters go to the focused field only while its tab is showing. The GG message
        // takes a character when event.method_74227() holds, up to 64. Friend names accept only
        // [A-Za-z0-9_], up to 16. Search accepts up to 24 and restarts the list on each character.
        if (ggFocus && tab == Tab.COMBAT) {
            if (event.method_74227() && (c.ggMessage == null ? 0 : c.ggMessage.length()) < 64)
                c.ggMessage = (c.ggMessage == null ? "" : c.ggMessage) + event.method_74226();
            return true;
        }
        if (friendFocus && tab == Tab.FRIENDS) {
            String ch = event.method_74226();
            if (ch.matches("[A-Za-z0-9_]") && friendInput.length() < 16) friendInput += ch;
            return true;
        }
        if (searchFocus && tab == Tab.EFFECTS && event.method_74227() && search.length() < 24) {
            search += event.method_74226();
            listChanged();
            return true;
        }
        return super.method_25400(event);
    }

    @Override
    public boolean method_25404(class_11908 event) {
        // Keys are consumed while a field is focused, so the menu key can be typed without
        // closing. GG: Backspace deletes, and Enter, keypad Enter or Esc unfocuses and saves.
        // Friends: Enter adds and Esc unfocuses. Search: the first Esc clears the text and a
        // second Esc unfocuses.
        if (ggFocus && tab == Tab.COMBAT) {
            int k = event.comp_4795();
            if (k == 259 /* BACKSPACE */ && c.ggMessage != null && !c.ggMessage.isEmpty())
                c.ggMessage = c.ggMessage.substring(0, c.ggMessage.length() - 1);
            else if (k == 257 || k == 335 /* ENTER */ || k == 256 /* ESC */) {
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
                if (!search.isEmpty()) { search = ""; listChanged(); }
                else searchFocus = false;
            } else if (k == 257 || k == 335 /* ENTER */) {
                searchFocus = false;
            }
            return true;
        }
        // With no field focused, the menu key closes the menu; other keys go to the superclass.
        if (AldaNix.MENU_KEY.method_1417(event)) { method_25419(); return true; }
        return super.method_25404(event);
    }

    /**
     * Closing saves the config and returns to the screen passed to the constructor.
     */
    @Override
    public void method_25419() { AldaNixConfig.save(); class_310.method_1551().method_1507(parent); }

    // ======================================================================================
    // Helpers
    // ======================================================================================

    /** Thumbnail texture for the effect with the given id. */
    private static class_2960 thumbTex(String id) {
        // Path textures/gui/thumb_<id>.png under aldanix, with the id used as written.
        return class_2960.method_60655("aldanix", "textures/gui/thumb_" + id + ".png");
    }

    // ---- wrapped text (the preview panes) --------------------------------------------------

    private void drawWrapped(class_332 g, String txt, int x, int y, int w, int maxLines, float s, int col) {
        // Wraps at w/s so the scaled lines fit w. Only maxLines lines draw; when more exist, the
        // last one shown is rebuilt from its code points, gets "..." appended and is cut to fit.
        txt = tr(txt);
        var lines = field_22793.method_1728(class_2561.method_43470(txt), Math.round(w / s));
        g.method_51448().pushMatrix();
        g.method_51448().translate(x, y);
        g.method_51448().scale(s, s);
        for (int i = 0; i < Math.min(maxLines, lines.size()); i++) {
            if (i == maxLines - 1 && lines.size() > maxLines) {
                // Build the string this line represents, then cut it back until "..." fits.
                StringBuilder sb = new StringBuilder();
                lines.get(i).accept((idx, style, cp) -> { sb.appendCodePoint(cp); return true; });
                g.method_51433(field_22793, ellipsize(sb + "...", Math.round(w / s)), 0, i * 10, col, c.uiShadow);
            } else g.method_51430(field_22793, lines.get(i), 0, i * 10, col, c.uiShadow);
        }
        g.method_51448().popMatrix();
    }

    // ======================================================================================
    // Small pure helpers
    // ======================================================================================

    private int tw(String s) {
        // Width of the translated text; callers pass untranslated strings.
        return field_22793.method_1727(tr(s));
    }

    /** Truncates {@code s} from the right, one char at a time, until it plus a "..." suffix
     *  fits within {@code maxW} pixels. */
    private String ellipsize(String s, int maxW) {
        // Translates first. Text that fits is returned whole; otherwise characters come off the
        // end until prefix + "..." fits, and spaces before the dots are dropped. A limit narrower
        // than "..." leaves just "...".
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
        // Colours with zero alpha and empty sizes are skipped. The rounding flag is read from
        // AldaNixConfig.get() directly and needs at least 4×4. The rounded form leaves a
        // three-pixel notch at each corner.
        if ((col >>> 24) == 0 || w <= 0 || h <= 0) return;
        if (!AldaNixConfig.get().uiRounded || w < 4 || h < 4) {
            g.method_25294(x, y, x + w, y + h, col);
            return;
        }
        // A cross of three fills plus one pixel in each corner.
        g.method_25294(x + 2, y, x + w - 2, y + h, col);
        g.method_25294(x, y + 2, x + 2, y + h - 2, col);
        g.method_25294(x + w - 2, y + 2, x + w, y + h - 2, col);
        g.method_25294(x + 1, y + 1, x + 2, y + 2, col);
        g.method_25294(x + w - 2, y + 1, x + w - 1, y + 2, col);
        g.method_25294(x + 1, y + h - 2, x + 2, y + h - 1, col);
        g.method_25294(x + w - 2, y + h - 2, x + w - 1, y + h - 1, col);
    }

    // ---- small math ------------------------------------------------------------------------

    /** Index of {@code v} in {@code arr}, or 0 if it isn't there, so an unknown config value
     *  falls back to the first option. */
    private static int indexOf(String[] arr, String v) {
        // A null value also gives 0.
        for (int i = 0; i < arr.length; i++) if (arr[i].equals(v)) return i;
        return 0;
    }

    /**
     * Half-open, like Hit.in.
     */
    private static boolean inside(int mx, int my, int x, int y, int w, int h) {
        return mx >= x && my >= y && mx < x + w && my < y + h;
    }

    /** Scales a colour's alpha. */
    private static int fade(int col, float k) {
        // Scales alpha only and keeps the RGB. Alpha 0xFF at k 0.5 becomes round(127.5) = 128. An
        // RGB-only colour has alpha 0 and stays invisible, which is why stored colours get
        // 0xFF000000 or-ed in before fade.
        k = class_3532.method_15363(k, 0f, 1f);
        int al = Math.round((col >>> 24) * k);
        return (al << 24) | (col & 0xFFFFFF);
    }

    /** Linear blend between two colours, channel by channel. */
    private static int lerp(int a, int b, float k) {
        // Blends all four channels, alpha included: lerp(0xFF000000, 0xFFFFFFFF, 0.5) =
        // 0xFF808080. Starting from a colour with zero alpha therefore fades the result in as
        // well.
        k = class_3532.method_15363(k, 0f, 1f);
        int aa = (a >>> 24), ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int ba = (b >>> 24), br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        return Math.round(aa + (ba - aa) * k) << 24 | Math.round(ar + (br - ar) * k) << 16
            | Math.round(ag + (bg - ag) * k) << 8 | Math.round(ab + (bb - ab) * k);
    }

    /** Steps from {@code cur} to the neighbouring option in {@code dir}, wrapping around;
     *  the first option if {@code cur} isn't listed. */
    private static int stepOf(int[] opts, int cur, int dir) {
        // stepOf({2,3,5,8}, 5, +1) = 8; from 8 it wraps to 2; an unlisted 4 gives 2.
        for (int i = 0; i < opts.length; i++) if (opts[i] == cur) return opts[(i + dir + opts.length) % opts.length];
        return opts[0];
    }

    // ---- option labels ---------------------------------------------------------------------

    private static String detectionLabel(AldaNixConfig.Detection d) {
        // Display names for the three detection modes; the switch covers each constant.
        return switch (d) {
            case SMART -> "Smart (hit or chat)";
            case HIT_ONLY -> "Hits only";
            case CHAT_ONLY -> "Chat only";
        };
    }

    /**
     * The UI click sound, skipped when click sounds are off. Being static, it reads the config
     * directly.
     */
    private static void click() {
        if (!AldaNixConfig.get().uiClicks) return;
        class_310.method_1551().method_1483()
            .method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
    }
}
