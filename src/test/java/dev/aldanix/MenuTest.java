/*
 * Drives the menu only through typed host lines. Each helper clicks at coordinates read back from
 * text positions in the last printed screen frame, and assertions read the saved config file
 * rather than memory. The static frame holds the latest screen output, and the at, click, toggle
 * and slide helpers each replace it, so pos and drawn look at what the last of them produced. Each
 * test keeps the config file's text beforehand, and the clean-up writes it back and reloads it.
 */
package dev.aldanix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.aldanix.config.AldaNixConfig;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DeflaterOutputStream;
import net.minecraft.class_310;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The menu (K), driven by clicks on what it draws: every tab draws and its controls save. */
class MenuTest {
    /** The x of the switches on the right edge of most pages. */
    private static final int SWITCH = 555;
    /**
     * Static so the helpers share it. It starts empty, so pos fails until a screen has been
     * printed.
     */
    private static String frame = "";
    /**
     * The config file's text before the test, written back afterwards.
     */
    private String saved;

    @BeforeEach
    void keep() {
        Host.start();
        // Read before the test changes anything.
        saved = Host.read("config/aldanix.json");
    }

    @AfterEach
    void restore() throws IOException {
        class_310 mc = class_310.method_1551();
        if (mc.field_1755 != null) mc.method_1507(null);
        if (mc.method_1558() != null) Host.run("join");
        // The kept text is written back and reloaded, so settings clicked in the menu do not carry
        // into the next test.
        Files.writeString(Host.GAME_DIR.resolve("config/aldanix.json"), saved);
        Host.run("/aldanix skip", "/aldanix reload");
    }

    /** Opens the menu past the tour on its first page and lets it settle. */
    private static void open() {
        // tourDone skips the tour, and an empty uiLastState makes the menu open on its first page
        // instead of where it was last closed.
        AldaNixConfig.get().tourDone = true;
        AldaNixConfig.get().uiLastState = "";
        // Six ticks let the opening settle before the screen frame is printed.
        frame = Host.run("key K", "tick 6", "screen");
    }

    /** Where the n-th text drawn as label sits in the last frame. */
    private static int[] pos(String label, int n) {
        // Matches text lines as printed, "text \"label\" x,y". The label is quoted, so characters
        // such as ( or . in it are taken literally.
        Matcher m = Pattern.compile("text \"" + Pattern.quote(label) + "\" (\\d+),(\\d+)").matcher(frame);
        // Each find moves to the next match, so n = 2 returns the second place the label is drawn.
        // A missing one fails the test with the label's name.
        for (int i = 0; i < n; i++) assertTrue(m.find(), label + " is not drawn");
        return new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
    }

    private static String at(int x, int y) {
        // Clicks, waits six ticks and prints the screen, which becomes the new frame.
        return frame = Host.run("click " + x + " " + y, "tick 6", "screen");
    }

    private static String click(String label, int n) {
        int[] p = pos(label, n);
        // The 2 and 3 offsets put the click just inside the drawn text rather than on its edge.
        return at(p[0] + 2, p[1] + 3);
    }

    private static String click(String label) { return click(label, 1); }

    /** The switch at x on the row whose label is drawn as label. */
    private static void toggle(String label, int x) { at(x, pos(label, 1)[1] + 4); }

    /** A bar or slider at x on the row of label: pressed and let go there. */
    private static void slide(String label, int x, int dy) {
        // dy moves from the label's position onto the control, which sits 2 to 5 lower depending
        // on the row.
        int y = pos(label, 1)[1] + dy;
        // Pressing and letting go at the same point sets the bar to that x without a drag.
        frame = Host.run("click " + x + " " + y, "release " + x + " " + y, "tick 2", "screen");
    }

    /** A side tab, switching the Kill FX / Client page when it is on the other one. */
    private static void tab(String label) {
        // If the tab is not on the current page, the Client page is tried first, then the Kill FX
        // page.
        if (!drawn(label)) click("Client");
        if (!drawn(label)) click("Kill FX");
        click(label);
    }

    /**
     * Matches the whole quoted text, so a label that only starts a longer one does not count.
     */
    private static boolean drawn(String label) { return frame.contains("text \"" + label + "\""); }

    /**
     * Parsed from disk on each call, so asserts check what the menu saved.
     */
    private static JsonObject cfg() { return JsonParser.parseString(Host.read("config/aldanix.json")).getAsJsonObject(); }

    private static Path drop(String folder, String name) throws IOException {
        Path p = Host.GAME_DIR.resolve("config/aldanix/" + folder + "/" + name);
        Files.createDirectories(p.getParent());
        // The image is copied from the mod's own resources into the given folder.
        try (InputStream in = MenuTest.class.getResourceAsStream("/assets/aldanix/textures/gui/ui_grain.png")) {
            // Files.copy throws if the file already exists, so each drop needs a name not yet in
            // use.
            Files.copy(in, p);
        }
        return p;
    }

    @Test
    void aboutTabAndTour() {
        AldaNixConfig.get().tourDone = false;
        frame = Host.run("key K", "tick 6", "screen");
        assertTrue(drawn("Quick tour  1/8"));
        // Seven clicks take the tour from page 1 to page 8.
        for (int i = 1; i < 8; i++) click("Next  >");
        assertTrue(drawn("Quick tour  8/8"));
        click("Let's go");
        assertTrue(cfg().get("tourDone").getAsBoolean());
        assertTrue(drawn("search effects..."), "the tour ends on Effects");
        tab("About");
        assertTrue(drawn("Much thanks ~ "));
        String out = click("Report a bug");
        // The report goes to the clipboard, naming where the game is being played and the game
        // version.
        assertTrue(out.contains("[clipboard] **Inters Kill FX bug report**"));
        assertTrue(out.contains("Where: singleplayer"));
        assertTrue(out.contains("Minecraft: 1.21.10"), "the game's version from the loader");
        click("Take the tour");
        assertTrue(drawn("Quick tour  1/8"));
        // Skipping closes the tour without finishing it, and no tour text is left.
        click("skip tour");
        assertFalse(frame.contains("Quick tour"));
    }

    @Test
    void effectsTab() {
        open();
        tab("Effects");
        click("search effects...");
        // Typing filters the list as it goes.
        frame = Host.run("type drag", "tick 2", "screen");
        assertTrue(drawn("Dragon"));
        assertFalse(drawn("Shark Attack"));
        click("Dragon");
        assertTrue(drawn("Here be dragons."));
        assertTrue(frame.contains("special aldanix_effect_preview"));
        assertTrue(frame.contains("aldanix:textures/entity/dragon.png"), "the live preview plays the selection");
        click("Star it");
        click("customise >");
        int[] colour = pos("Colour", 1);
        // A point 206 to the right of the Colour label, on its row, picks a tint for the dragon,
        // checked below as effectTint.
        at(colour[0] + 206, colour[1] + 1);
        toggle("Sounds", SWITCH);
        click("Normal");
        click("x");
        click("All");
        assertTrue(drawn("Starred"));
        assertFalse(drawn("Shark Attack"), "only starred effects are listed");
        click("Any type");
        assertFalse(drawn("Any type"));
        JsonObject c = cfg();
        // Each per-effect choice is stored under the effect id.
        assertEquals("[\"dragon\"]", c.get("favourites").toString());
        assertTrue(c.getAsJsonObject("effectTint").has("dragon"));
        assertEquals("[\"dragon\"]", c.get("mutedEffects").toString());
        assertEquals(2, c.getAsJsonObject("shuffleWeight").get("dragon").getAsInt());
        // Test it closes the menu and plays the selection in the world.
        assertTrue(click("Test it").contains("[open] none"));
        assertTrue(Host.run("tick 2", "world").contains("aldanix:textures/entity/dragon.png"));
    }

    @Test
    void themeTab() throws IOException {
        Path img = drop("backgrounds", "sunset.png");
        try {
            open();
            tab("Theme");
            int[] presets = pos("Presets", 1);
            // Label x + 116 + 15 + 5, that is label x + 136, is the preset that gives the accent
            // checked below.
            at(presets[0] + 116 + 15 + 5, presets[1] + 2);
            assertEquals(0xF0712B, cfg().get("uiAccent").getAsInt());
            // Pressing at x 354 on the hue bar gives #2BF0F0.
            slide("Colour", 354, 2);
            assertTrue(drawn("#2BF0F0"), "the hue bar sets the accent");
            click("Layout");
            click("List");
            click("Feel");
            click("Snappy");
            click("Background");
            click("Plain");
            int[] fill = pos("Presets", 1);
            // Label x + 116 + 2 * 17 + 5, that is label x + 155, picks the fill whose colour the
            // gradient below shows.
            at(fill[0] + 116 + 2 * 17 + 5, fill[1] + 2);
            assertTrue(frame.contains("gradient 61,26,579,334 #B38E0E00>#B31F1C18"));
            click("Gradient");
            assertTrue(drawn("sunset.png"), "the picture listed from the folder");
            AldaNixConfig.get().mediaEnabled = false;
            assertTrue(Host.run("tick 4", "screen").contains("texture aldanix:dynamic/menu_background"));
            // ESCAPE closes the menu, and the asserts below read what it left in the file.
            frame = Host.run("key ESCAPE");
            JsonObject c = cfg();
            assertEquals("GRID", c.get("uiView").getAsString());
            assertEquals("CALM", c.get("uiMotion").getAsString());
            assertEquals("IMAGE", c.get("uiBgType").getAsString());
            assertEquals(0x8E0E00, c.get("uiBgA").getAsInt());
            assertEquals("sunset.png", c.get("uiBgImage").getAsString());
        } finally {
            Files.deleteIfExists(img);
        }
    }

    @Test
    void settingsTab() {
        // Joined first, so the saved preset can be bound to this server.
        Host.run("join play.example.net");
        open();
        tab("Settings");
        click("Presets");
        click("Save");
        String out = click("Copy my setup");
        // A copied setup code starts with IKFX1-.
        assertTrue(out.contains("[clipboard] IKFX1-"));
        click("Normal");
        assertTrue(drawn("Preset 1"));
        // Preset 1 is stored as index 0 in the server binding.
        assertEquals(0, cfg().getAsJsonObject("serverProfiles").get("play.example.net").getAsInt());
        click("Kills");
        // The label is matched as drawn, cut short.
        click("Smart (hit or c...");
        click("3 seconds");
        toggle("Test on mobs", SWITCH);
        assertEquals("HIT_ONLY", cfg().get("detection").getAsString());
        assertEquals(5, cfg().get("hitWindowSeconds").getAsInt());
        assertTrue(cfg().get("debugTriggerOnMobs").getAsBoolean());
        click("Presets");
        // Pasting applies the code copied above over the changes made since.
        click("Paste a setup");
        assertTrue(drawn("Setup loaded!"));
        assertEquals("SMART", cfg().get("detection").getAsString(), "the pasted code applies");
        assertEquals("reaper", cfg().getAsJsonArray("presets").get(0).getAsJsonObject().get("effect").getAsString());
        click("Cutscenes");
        toggle("Letterbox bars", SWITCH);
        assertFalse(cfg().get("cutsceneBars").getAsBoolean());
        click("Sound & extras");
        toggle("Kill message", SWITCH);
        assertTrue(cfg().get("killMessage").getAsBoolean());
        click("Effects", 2);
        int[] lang = pos("Auto (game)", 1);
        // Each click on the language button moves one step. After the fourth, German is on and the
        // section is titled Sprache.
        String[] settings = {"Settings", "Ajustes", "Réglages", "Einstellungen"};
        for (String word : settings) {
            at(lang[0] + 2, lang[1] + 3);
            assertTrue(drawn(word), word);
        }
        assertTrue(drawn("Sprache"));
        assertEquals("DE", cfg().get("language").getAsString());
    }

    /**
     * Each paste click reads whatever the last clipboard line put there.
     */
    @Test
    void setupCodeImportKeepsPrivateAndRejectsBadCodes() throws IOException {
        open();
        tab("Settings");
        click("Presets");
        // Pairs of clipboard text and the start of the error it must show, read two at a time.
        // Plain text is not a setup code at all, while a prefixed code with an unreadable body
        // counts as broken.
        String[] bad = {"hello", "text \"That isn't an Inters Kill FX", "IKFX1-abc", "text \"That code is broken"};
        for (int i = 0; i < bad.length; i += 2) {
            Host.run("clipboard " + bad[i]);
            click("Paste a setup");
            assertTrue(frame.contains(bad[i + 1]), bad[i]);
        }
        // A valid code is built by hand: the JSON is compressed by a DeflaterOutputStream, encoded
        // as URL-safe Base64 and given the IKFX1- prefix.
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write("{\"hitWindowSeconds\":8,\"language\":\"DE\",\"friends\":[\"Eve\"]}".getBytes(StandardCharsets.UTF_8));
        }
        Host.run("clipboard IKFX1-" + Base64.getUrlEncoder().encodeToString(z.toByteArray()));
        click("Paste a setup");
        JsonObject c = cfg();
        // The window from the code is applied, while language and friends keep their own values
        // and are not taken from it.
        assertEquals(8, c.get("hitWindowSeconds").getAsInt());
        assertEquals("AUTO", c.get("language").getAsString());
        assertEquals("[]", c.get("friends").toString());
    }

    @Test
    void mediaTab() {
        open();
        tab("Media");
        click("Normal");
        // After the click the speed choice reads 75%.
        assertTrue(drawn("75% (slow-mo)"));
        click("Camera");
        click("Off");
        click("ON");
        assertTrue(drawn("PLEASE TOGGLE THIS IF YOU ARE RECORDING"));
        click("Orbit");
        assertTrue(drawn("Orbit"), "no clicks below the switch while media is off");
        JsonObject c = cfg();
        assertEquals(75, c.get("mediaSpeed").getAsInt());
        assertEquals("ORBIT", c.get("mediaCam").getAsString());
        assertFalse(c.get("mediaEnabled").getAsBoolean());
    }

    @Test
    void cosmeticsTab() {
        open();
        tab("Cosmetics");
        click("Crown");
        // A point 14 to the right of the first "o" drawn picks the tint asserted below.
        int[] o = pos("o", 1);
        at(o[0] + 14, o[1] + 2);
        toggle("Glow", SWITCH);
        click("Still");
        JsonObject c = cfg();
        assertEquals("crown", c.get("hat").getAsString());
        // Hat settings are kept per hat, under its id.
        JsonObject st = c.getAsJsonObject("hatStyles").getAsJsonObject("crown");
        assertEquals(0xD8344A, st.get("tint").getAsInt());
        assertTrue(st.get("glow").getAsBoolean());
        assertEquals("BOB", st.get("motion").getAsString());
    }

    @Test
    void friendsTab() {
        // Alex is in the world, so the menu can offer him as "+ Alex".
        Host.run("player Alex 3 64 3");
        try {
            open();
            tab("Friends");
            click("type a player name...");
            // The ! is dropped from the typed name, which is saved as Steve_1.
            frame = Host.run("type Steve_1!", "key ENTER", "tick 2", "screen");
            click("+ Alex");
            assertEquals("[\"Steve_1\",\"Alex\"]", cfg().get("friends").toString());
            // The first x drawn removes the first entry, Steve_1.
            click("x");
            assertEquals("[\"Alex\"]", cfg().get("friends").toString());
            click("Hearts");
            String out = click("Preview");
            assertEquals("FLOWERS", cfg().get("friendEffect").getAsString());
            assertTrue(out.contains("[open] none"));
            // Five ticks into the preview, poppies show.
            assertTrue(Host.run("tick 5").contains("minecraft:poppy"), "the flower send-off plays");
        } finally {
            Host.run("gone Alex");
        }
    }

    @Test
    void crosshairTab() {
        open();
        tab("Crosshair");
        // This page's switch sits at x 423, not at SWITCH.
        toggle("Custom crosshair", 423);
        click("Cross");
        // Pressing at x 390 on the size bar gives 19.
        slide("Size", 390, 3);
        click("Colour");
        slide("Opacity", 330, 3);
        click("Extras");
        click("Red");
        JsonObject c = cfg();
        assertTrue(c.get("xhair").getAsBoolean());
        assertEquals("T", c.get("xhairStyle").getAsString());
        assertEquals(19, c.get("xhairSize").getAsInt());
        assertTrue(c.get("xhairOpacity").getAsInt() < 100);
        assertEquals("WHITE", c.get("xhairHitColor").getAsString());
    }

    @Test
    void combatTab() {
        open();
        tab("Combat");
        toggle("Hit colour", SWITCH);
        slide("Colour", 480, 2);
        slide("Low fire", 500, 5);
        slide("Low shield", 500, 5);
        toggle("Auto GG", SWITCH);
        click("gg");
        // The typed text " wp {victim}" is added after the gg already there.
        frame = Host.run("type  wp {victim}", "key ENTER", "tick 2", "screen");
        click("1s later");
        JsonObject c = cfg();
        assertTrue(c.get("hitColorOn").getAsBoolean());
        assertEquals(0x00FFB2, c.get("hitColor").getAsInt());
        assertTrue(c.get("fireLower").getAsInt() > 0);
        assertTrue(c.get("shieldLower").getAsInt() > 0);
        assertTrue(c.get("autoGG").getAsBoolean());
        assertEquals("gg wp {victim}", c.get("ggMessage").getAsString());
        assertEquals(2, c.get("ggDelay").getAsInt());
    }

    @Test
    void looksTab() throws IOException {
        Path img = drop("capes", "me.png");
        try {
            open();
            tab("Looks");
            click("Flame");
            assertEquals("flame", cfg().get("cape").getAsString());
            click("Natural");
            AldaNixConfig.get().capeImage = "me.png";
            // The picture loads on its own thread: a bounded wait for its texture.
            for (int i = 0; i < 200 && !frame.contains("texture aldanix:dynamic/cape_custom"); i++) frame = Host.run("tick", "screen");
            assertTrue(frame.contains("texture aldanix:dynamic/cape_custom"), "the own picture on its card");
            click("Your own");
            click("Name tag");
            toggle("Show your name in F5", SWITCH);
            click("None");
            click("Online");
            // Any of the sharing states is accepted, since which one shows depends on the
            // connection.
            assertTrue(Pattern.compile("text \"(Connected|Turned off|Can't verify|Can't reach|Not switched on|Connecting)")
                    .matcher(frame).find(), "the sharing status");
            toggle("See other players", SWITCH);
            JsonObject c = cfg();
            assertEquals("custom", c.get("cape").getAsString());
            assertEquals("FLOATY", c.get("capePhysics").getAsString());
            assertTrue(c.get("ownNameTag").getAsBoolean());
            assertEquals("STAR", c.get("nameIcon").getAsString());
            assertFalse(c.get("onlineSee").getAsBoolean());
        } finally {
            Files.deleteIfExists(img);
        }
    }

    @Test
    void chatAndHudTab() {
        open();
        tab("Chat & HUD");
        toggle("Stack repeated messages", SWITCH);
        // The stacking preview line reacts to the switch.
        assertTrue(drawn("x3 more..."));
        click("Armour");
        toggle("Armour HUD", SWITCH);
        click("Right of hotbar");
        click("Performance");
        toggle("Performance overlay", SWITCH);
        click("Top right");
        JsonObject c = cfg();
        assertFalse(c.get("chatStack").getAsBoolean());
        assertTrue(c.get("armorHud").getAsBoolean());
        assertEquals("LEFT_HOTBAR", c.get("armorPos").getAsString());
        assertTrue(c.get("perfOverlay").getAsBoolean());
        assertEquals("BOTTOM_LEFT", c.get("perfCorner").getAsString());
    }

    @Test
    void skyTabAndReopenRestoresTab() {
        open();
        tab("Sky");
        click("Vanilla");
        click("Sunset");
        slide("Day - top", 470, 2);
        click("Extras");
        click("Nebula");
        // Open folder reports the absolute path of the skies folder under the game folder.
        assertTrue(click("Open folder").contains("[open] " + Host.GAME_DIR.toAbsolutePath().normalize()
                .resolve("config/aldanix/skies")));
        click("Sun & moon");
        Host.run("key ESCAPE");
        JsonObject c = cfg();
        assertEquals("IMAGE", c.get("skyMode").getAsString());
        assertEquals("", c.get("skyImage").getAsString());
        assertEquals(0x2B7683, c.get("skyDayTop").getAsInt());
        // The last tab and page are kept in uiLastState.
        assertTrue(c.get("uiLastState").getAsString().startsWith("11|"));
        // Reopened without clearing uiLastState, the menu lands on the Sky tab's Sun & moon page.
        frame = Host.run("key K", "tick 6", "screen");
        assertTrue(drawn("Sun colour"), "reopens on the same tab and page");
    }
}
