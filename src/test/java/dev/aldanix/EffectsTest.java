/*
 * Each test starts the shared host, keeps the settings as JSON and ends every playing effect.
 * Afterwards the snapshot is copied back field by field, so a test may change the config object
 * freely. Effects are checked through the textures and text named in the printed world and hud
 * frames, and tick counts set how far each effect has run.
 */
package dev.aldanix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.aldanix.anim.AnimationManager;
import dev.aldanix.anim.Effects;
import dev.aldanix.config.AldaNixConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The /aldanix test, skip, replay and reload commands, cutscene effects and media mode. */
class EffectsTest {
    /**
     * The settings as JSON before the test, handed to Host.restore afterwards.
     */
    private String saved;
    private AldaNixConfig c;

    @BeforeEach
    void setUp() {
        Host.start();
        saved = Host.settings();
        c = AldaNixConfig.get();
        // Ends anything an earlier test left playing, so frames show only this test's effects.
        Host.run("/aldanix skip");
    }

    @AfterEach
    void restore() throws Exception {
        Host.restore(saved);
    }

    @Test
    void testCommandPlaysTheChosenTheNamedOrARandomPoolEffect() {
        c.effect = "shark";
        c.randomPool = new ArrayList<>(List.of("hand"));
        // With no name the configured effect plays. The random pool holds only hand, so "test
        // random" has a single possible outcome.
        assertTrue(Host.run("/aldanix test", "tick 2", "world", "/aldanix skip").contains("shark.png"));
        assertTrue(Host.run("/aldanix test dragon", "tick 2", "world", "/aldanix skip").contains("dragon.png"));
        String out = Host.run("/aldanix test random", "tick 2", "world");
        assertTrue(out.contains("Playing test: random") && Host.last(out, "world").contains("hand.png"), out);
        // The statue's pieces fly and tumble after the shatter at 5.4 s.
        out = Host.run("/aldanix skip", "/aldanix test statue", "tick 112", "world");
        assertTrue(Host.last(out, "world").contains("stone_skin_cracked.png"), out);
    }

    @Test
    void everyEffectDrawsAndRunsToItsEndWithoutAFailure() {
        // Failures recorded before this test, so that only new ones fail the last assertion.
        List<String> failedBefore = Safe.recent();
        StringBuilder all = new StringBuilder();
        for (Effects.Info e : Effects.ALL) {
            // One tick is enough for every effect to draw a layer in its first world frame.
            String out = Host.run("/aldanix test " + e.id(), "tick", "world", "/aldanix skip");
            assertTrue(Host.last(out, "world").contains("layer "), e.id() + " drew nothing: " + out);
        }
        // Four at a time (the most that run at once), at the 2.5x media speed, each batch ticked
        // until every effect in it has ended.
        c.mediaEnabled = true;
        c.mediaSpeed = 250;
        // Batches of four. With ten effects, i runs 0, 4 and 8, and the last subList is 8 to 10,
        // which holds two effects.
        for (int i = 0; i < Effects.ALL.size(); i += 4) {
            for (Effects.Info e : Effects.ALL.subList(i, Math.min(i + 4, Effects.ALL.size())))
                all.append(Host.run("/aldanix test " + e.id()));
            // At most 100 ticks per batch. A batch still playing after that fails the test instead
            // of hanging it.
            for (int n = 0; AnimationManager.isPlaying(); n++) {
                assertTrue(n < 100, "batch " + i + " never ended");
                all.append(Host.run("tick"));
            }
        }
        // Any line reporting a failed kill animation or an error, from starting or from ticking,
        // ends up in the list, so the failure message shows it.
        assertEquals(List.of(), all.toString().lines()
                .filter(l -> l.contains("Kill animation") || l.contains("hit an error")).toList());
        assertEquals(failedBefore, Safe.recent());
    }

    @Test
    void skipCommandAndKeyEndEveryPlayingEffectAndTheCutscene() {
        // Two effects at once, one of them a cutscene, five ticks in.
        Host.run("/aldanix test trapdoor", "/aldanix test finisher", "tick 5");
        String out = Host.run("/aldanix skip", "tick", "hud");
        assertFalse(AnimationManager.isPlaying());
        // After the skip there is no camera pose and the vanilla hotbar is back, so the cutscene
        // has let go of the camera and the hud.
        assertTrue(!out.contains("[camera]") && Host.last(out, "hud").contains("vanilla hotbar"), out);
        // The BACKSPACE key must end the effect just as the skip command does.
        Host.run("/aldanix test trapdoor", "tick", "key BACKSPACE", "tick");
        assertFalse(AnimationManager.isPlaying());
    }

    @Test
    void replayCommandAndKeyReplayTheLastEffectAfterTheDelayOnlyWithMediaOn() {
        c.mediaEnabled = true;
        // A short delay, so the replay starts within the ticks below.
        c.mediaReplayDelay = 1;
        String out = Host.run("/aldanix test trapdoor", "tick 5", "hud", "/aldanix skip");
        // A test is no kill, so the watermark set to pop up on kills stays away.
        assertFalse(Host.last(out, "hud").contains("Inters Kill FX"), out);
        out = Host.run("/aldanix replay", "tick", "hud");
        // Right after the command only the waiting caption shows, and nothing is playing yet.
        assertTrue(Host.last(out, "hud").contains("\"replaying...\"") && !AnimationManager.isPlaying(), out);
        // Within these 22 ticks the delay passes and the trapdoor draws again.
        out = Host.run("tick 22", "world");
        assertTrue(Host.last(out, "world").contains("trapdoor.png"), out);
        // The J key starts the same wait as the command.
        out = Host.run("/aldanix skip", "key J", "tick", "hud");
        assertTrue(Host.last(out, "hud").contains("\"replaying...\""), out);
        c.mediaEnabled = false;
        // With media off, the key shows a notice on the action bar instead of replaying.
        out = Host.run("/aldanix skip", "key J", "tick");
        assertTrue(out.contains("[actionbar] Media is off"), out);
    }

    @Test
    void reloadReadsTheConfigAgainAndSetsACorruptFileAside() throws Exception {
        Path file = Host.GAME_DIR.resolve("config/aldanix.json");
        String before = Files.readString(file);
        try {
            // Only the first effect entry is rewritten, so the rest of the file stays as it was.
            Files.writeString(file, before.replaceFirst("\"effect\": \"[a-z]+\"", "\"effect\": \"ink\""));
            String out = Host.run("/aldanix reload");
            assertEquals("ink", AldaNixConfig.get().effect);
            assertTrue(out.contains("Loaded model 'reaper'") && out.contains("Reloaded config and models"), out);
            // Text that is not JSON. The reload moves it aside under the .broken name, and the
            // effect falls back to reaper, as the asserts check.
            Files.writeString(file, "{ not json");
            Host.run("/aldanix reload");
            assertEquals("{ not json", Files.readString(file.resolveSibling("aldanix.json.broken")));
            assertEquals("reaper", AldaNixConfig.get().effect);
        } finally {
            // Puts the original file back and reloads it, whether or not the assertions passed.
            Files.writeString(file, before);
            Host.run("/aldanix reload");
        }
    }

    @Test
    void cutsceneTakesTheCameraWithBarsAndCaptionAndHidesTheHudWhileSetTo() {
        String out = Host.run("/aldanix test finisher", "tick 25", "hud");
        String hud = Host.last(out, "hud");
        assertTrue(out.contains("[camera] pose"), out);
        // A black fill over the top 41 rows of the 640-wide frame is the letterbox bar, and the
        // caption is drawn with it.
        assertTrue(hud.contains("fill 0,0,640,41 #FF000000") && hud.contains("\"FINAL BLOW\""), out);
        assertFalse(hud.contains("vanilla hotbar"), out);
        // Changed in the middle of the cutscene, this setting shows on the very next hud frame.
        c.cutsceneHideHud = false;
        assertTrue(Host.last(Host.run("tick", "hud"), "hud").contains("vanilla hotbar"));
        // With the cutscene camera off, smite neither takes the camera nor draws black bars.
        c.cutsceneCamera = false;
        out = Host.run("/aldanix skip", "/aldanix test smite", "tick 5", "hud");
        assertTrue(!out.contains("[camera]") && !Host.last(out, "hud").contains("#FF000000"), out);
    }

    @Test
    void mediaModeMovesTheCameraCleansTheHudAndNamesTheEffectExceptOnCutscenes() {
        c.mediaEnabled = true;
        c.mediaCam = "ORBIT";
        c.mediaCleanHud = true;
        c.mediaHideChat = true;
        c.mediaHideHand = true;
        c.watermark = "DURING";
        // The media caption follows its own setting, not the cutscene one.
        c.cutsceneCaptions = false;
        String out = Host.run("/aldanix test trapdoor", "tick 20", "hud", "world");
        String hud = Host.last(out, "hud");
        // No "  hand" line in the world frame means the held hand was hidden.
        assertTrue(out.contains("[camera] pose") && !Host.last(out, "world").contains("  hand"), out);
        // The clean hud drops every vanilla element, while the effect's name and the "  -  " text
        // still draw.
        assertTrue(!hud.contains("vanilla") && hud.contains("\"Trapdoor\"") && hud.contains("\"  -  \""), out);
        c.watermark = "OFF";
        c.cutsceneCaptions = true;
        // On a cutscene the cutscene caption shows, and with the watermark OFF no watermark does.
        out = Host.run("/aldanix skip", "/aldanix test finisher", "tick 25", "hud");
        assertTrue(Host.last(out, "hud").contains("\"FINAL BLOW\"") && !Host.last(out, "hud").contains("Inters Kill FX"), out);
    }
}
