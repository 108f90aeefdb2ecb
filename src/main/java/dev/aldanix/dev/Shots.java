/*
 * Runs an automated screenshot pass from the client tick loop when the aldanix.shots system
 * property is set. After startup it builds an ordered list of steps. On each later tick it saves
 * the frame for the current step and then applies the next one. Menu steps write config fields and
 * tell the settings screen which tab, page and selection to show. World steps create a scratch
 * world, wait for it to load, and then set the sky, time and camera. The static fields below carry
 * progress between ticks, and the run ends after the last step.
 */
package dev.aldanix.dev;

import dev.aldanix.AldaNix;
import dev.aldanix.config.AldaNixConfig;
import dev.aldanix.config.AldaNixScreen;
import dev.aldanix.config.Profiles;
import dev.aldanix.world.Sky;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1267;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1940;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_442;
import net.minecraft.class_5285;
import net.minecraft.class_5317;
import net.minecraft.class_7712;

/**
 * Automated screenshot capture, only active when the jvm got -Daldanix.shots.
 * Walks through the config screen tabs in every language, then takes sky shots inside a world.
 */
public final class Shots {

    private Shots() {}

    /**
     * A tab of -1 marks a world step, where sel holds the sky key rather than a menu selection.
     * The nine-argument constructor fills bg with PLAIN.
     */
    private record Step(String name, String lang, int tab, int page, boolean cust, int tour, String sel, boolean media, String hat, String bg) {
        Step(String name, String lang, int tab, int page, boolean cust, int tour, String sel, boolean media, String hat) {
            this(name, lang, tab, page, cust, tour, sel, media, hat, "PLAIN");
        }
    }

    /**
     * Stays null until build runs; tick treats null as not started yet.
     */
    private static List<Step> plan;
    /**
     * Index of the step currently on screen. It starts at -1, so the first pass after build saves
     * nothing and moves on to step 0.
     */
    private static int i = -1;
    /**
     * Idle ticks before the next capture. The test is a post-decrement, so wait = 12 skips twelve
     * ticks and acts on the thirteenth.
     */
    private static int wait = 0;
    private static int ticks = 0;
    /**
     * The screen opened for menu steps, reused while it is still the current screen.
     */
    private static AldaNixScreen screen;

    /** set once creating the scratch world has been started */
    private static boolean creating = false;

    /** spin up a scratch world so the sky shots can be taken in a real level */
    private static void createWorld(class_310 mc) {
        class_7712 cfg = class_7712.field_40260;
        class_1940 settings = new class_1940("IKFX shots", class_1934.field_9220, false, class_1267.field_5801, true,
                new class_1928(cfg.comp_1011()), cfg);
        // Closing the screen and clearing the cached one forces the next menu step to open a new
        // screen.
        mc.method_1507(null);
        screen = null;
        // The millisecond suffix gives each run its own world name.
        mc.method_41735()
                .method_41895("ikfx_shots_" + System.currentTimeMillis(), settings, class_5285.method_45541(),
                        class_5317::method_41598, new class_442());
    }

    public static void init() {
        // Without the property no listener is registered, so nothing else in this class runs.
        if (System.getProperty("aldanix.shots") == null) return;
        ClientTickEvents.END_CLIENT_TICK.register(Shots::tick);
    }

    /** builds the list of screenshots to take */
    private static void build() {
        // Before any shots, this logs a round-trip of the exported code, an import of a malformed
        // string, and the bug report.
        String code = Profiles.exportCode();
        AldaNix.LOG.info("[shots] setup code " + code.length() + " chars, import -> "
                + Profiles.importCode(code) + ", bad code -> " + Profiles.importCode("hello"));
        AldaNix.LOG.info("[shots] bug report:\n" + Profiles.bugReport());
        plan = new ArrayList<>();
        // Each language adds 40 steps, so the plan holds 120 menu steps plus 4 world steps.
        String[] langs = {"EN", "DE", "FR"};
        for (String lang : langs) {
            String l = lang.toLowerCase();
            plan.add(new Step(l + "_01_about", lang, 0, 0, false, -1, null, false, "none"));
            plan.add(new Step(l + "_02_effects", lang, 1, 0, false, -1, "reaper", false, "none"));
            plan.add(new Step(l + "_03_effects_random", lang, 1, 0, false, -1, "random", false, "none"));
            plan.add(new Step(l + "_04_effects_customise", lang, 1, 0, true, -1, "smite", false, "none"));
            for (int p = 0; p < 3; p++) plan.add(new Step(l + "_05_theme_" + p, lang, 2, p, false, -1, null, false, "none"));
            // each background mode of the theme page
            for (String bg : new String[]{"PLAIN", "GRADIENT", "IMAGE"}) {
                // Uses the full constructor so that only these steps change the UI background
                // type.
                plan.add(new Step(l + "_05_theme_bg_" + bg.toLowerCase(), lang, 2, 3, false, -1, null, false, "none", bg));
            }
            for (int p = 0; p < 5; p++) plan.add(new Step(l + "_06_settings_" + p, lang, 3, p, false, -1, null, false, "none"));
            plan.add(new Step(l + "_07_media_off", lang, 4, 0, false, -1, null, false, "none"));
            for (int p = 0; p < 3; p++) plan.add(new Step(l + "_08_media_" + p, lang, 4, p, false, -1, null, true, "none"));
            plan.add(new Step(l + "_09_cosmetics", lang, 5, 0, false, -1, null, false, "none"));
            plan.add(new Step(l + "_10_cosmetics_hat", lang, 5, 0, false, -1, null, false, "catears"));
            plan.add(new Step(l + "_11_friends", lang, 6, 0, false, -1, null, false, "none"));
            for (int p = 0; p < 3; p++) plan.add(new Step(l + "_13_crosshair_" + p, lang, 7, p, false, -1, null, false, "none"));
            plan.add(new Step(l + "_14_combat", lang, 8, 0, false, -1, null, false, "none"));
            plan.add(new Step(l + "_15_looks", lang, 9, 0, false, -1, null, false, "none"));
            plan.add(new Step(l + "_16_nametag", lang, 9, 1, false, -1, null, false, "none"));
            plan.add(new Step(l + "_16b_online", lang, 9, 2, false, -1, null, false, "none"));
            plan.add(new Step(l + "_17_hud", lang, 10, 0, false, -1, null, false, "none"));
            for (int p = 1; p < 3; p++) plan.add(new Step(l + "_17_hud_" + p, lang, 10, p, false, -1, null, false, "none"));
            for (int p = 0; p < 5; p++) plan.add(new Step(l + "_18_sky_" + p, lang, 11, p, false, -1, null, false, "none"));
            // a few tour stops on the first tab
            for (int t : new int[]{0, 2, 7}) {
                plan.add(new Step(l + "_12_tour_" + t, lang, 0, 0, false, t, null, false, "none"));
            }
        }
        // world shots run last
        for (String sk : new String[]{"day", "sunset", "night", "image"}) {
            plan.add(new Step("world_sky_" + sk, "EN", -1, 0, false, -1, sk, false, "none"));
        }
    }

    /**
     * Set when a step is retried. Because i was stepped back, the next tick would otherwise save
     * the previous step's frame a second time.
     */
    private static boolean skipGrab = false;

    /**
     * Counts ticks with a level and player present. The value 9999 means stop waiting for a world.
     */
    private static int loadTicks = 0;

    private static void tick(class_310 mc) {
        ticks++;
        if (plan == null) {
            // build once the game has settled and no overlay is showing
            if (ticks >= 200 && mc.method_18506() == null) {
                build();
                mc.field_1690.method_42474().method_41748(2);
                mc.method_15993();
                wait = 20;
            }
            return;
        }
        // During the countdown the frame from the last applied step is left to render.
        if (wait-- > 0) return;
        // Saves the frame for step i, which has been applied and shown for the whole wait.
        if (!skipGrab && i >= 0 && i < plan.size()) {
            String name = plan.get(i).name() + ".png";
            class_318.method_22690(mc.field_1697, name, mc.method_1522(), 1, (m) -> {});
            AldaNix.LOG.info("[shots] saved " + name);
        }
        skipGrab = false;
        i++;
        if (i >= plan.size()) {
            AldaNix.LOG.info("[shots] done");
            mc.method_1592();
            return;
        }
        Step s = plan.get(i);
        AldaNixConfig c = AldaNixConfig.get();
        // world shots need a loaded level first
        if (s.tab() < 0 && loadTicks < 9999 && (mc.field_1687 == null || mc.field_1724 == null || loadTicks < 160)) {
            if (mc.field_1687 == null && !creating) {
                creating = true;
                // if the world cannot be created, stop waiting for it to load
                try { createWorld(mc); } catch (Throwable t) {
                    AldaNix.LOG.warn("[shots] could not make a world", t);
                    // After this, world steps go ahead without a world. The null player check
                    // further down then skips the command and camera calls.
                    loadTicks = 9999;
                }
            }
            if (mc.field_1687 != null && mc.field_1724 != null) loadTicks++;
            i--; // retry this step next tick
            skipGrab = true;
            wait = 0;
            return;
        }
        if (s.tab() < 0) {
            // world shots: close the menu, set up the sky, then set the time of day and camera
            mc.method_1507(null);
            screen = null;
            c.language = "EN";
            c.armorHud = true;
            c.perfOverlay = true;
            // Every world shot uses the same fixed preset, so only the mode and time differ
            // between them.
            Sky.Preset pr = Sky.PRESETS[1];
            c.skyDayTop = pr.dayTop(); c.skyDayHorizon = pr.dayHorizon();
            c.skyNightTop = pr.nightTop(); c.skyNightHorizon = pr.nightHorizon();
            // Only the "image" step switches to the image sky; the others use the gradient.
            c.skyMode = s.sel().equals("image") ? "IMAGE" : "GRADIENT";
            c.skyAurora = true;
            c.skyStars = "NIGHT";
            long time;
            // The "image" key falls through to the default of 6000.
            switch (s.sel()) {
                case "day" -> time = 3000;
                case "sunset" -> time = 12300;
                case "night" -> time = 18000;
                default -> time = 6000;
            }
            if (mc.field_1724 != null) {
                // Sent through the player's connection as a command, so it only takes effect if
                // the world accepts it.
                mc.field_1724.field_3944.method_45730("time set " + time);
                mc.field_1724.method_36457(-18f);
                mc.field_1724.method_36456(s.sel().equals("sunset") ? 90f : 180f);
            }
            // Gives the time change and camera turn 60 ticks to show before the capture.
            wait = 60;
            return;
        }
        // menu shots: the setup first, only then the screen
        c.language = s.lang();
        c.mediaEnabled = s.media();
        c.hat = s.hat();
        c.uiBgType = s.bg();
        // A new screen is opened whenever the cached one is not what the client is currently
        // showing.
        if (screen == null || mc.field_1755 != screen) {
            screen = new AldaNixScreen(null);
            mc.method_1507(screen);
        }
        // Points the open screen at the step's tab, page, customise flag, tour stop and selection.
        screen.devState(s.tab(), s.page(), s.cust(), s.tour(), s.sel());
        // Twelve idle ticks let the screen redraw with the new state before the capture.
        wait = 12;
    }
}
