/*
 * Each test keeps the settings, plays the trapdoor effect on kills, checks the frames and printed
 * feedback, then restores the settings. Kills come from typed host lines: player or mob spawns an
 * entity, attack records a hit, die kills it and server injects a chat line. That lets hit
 * detection and chat detection be driven apart. Tick counts decide whether a kill falls inside the
 * hit window or the multi-kill window.
 */
package dev.aldanix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.aldanix.anim.AnimationManager;
import dev.aldanix.config.AldaNixConfig;


import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Kills by hit and by chat, friends, multi-kills and the double test, through typed host lines. */
class KillTest {
    /**
     * The settings as JSON before the test, for Host.restore.
     */
    private String saved;
    private AldaNixConfig c;

    @BeforeEach
    void setUp() {
        Host.start();
        saved = Host.settings();
        c = AldaNixConfig.get();
        // A fixed effect whose texture, trapdoor.png, shows in a world frame that a kill played.
        c.effect = "trapdoor";
        Host.run("/aldanix skip");
    }

    @AfterEach
    void restore() throws Exception {
        Host.restore(saved);
    }

    @Test
    void hitKillPlaysHidesTheBodyGivesFeedbackAndLeavesATombstone() {
        c.killSound = "DING";
        c.killMessage = true;
        c.autoGG = true;
        // No delay, so the gg is sent within the same run of lines.
        c.ggDelay = 0;
        c.mediaEnabled = true;
        // Media at 250 puts the kill watermark on screen, as checked below.
        c.mediaSpeed = 250;
        try {
            String out = Host.run("join play.example.net", "player Ann 3 64 0", "tick", "world",
                    "attack Ann", "die Ann", "tick 2", "world", "hud");
            // The body is drawn in the first world frame, before the kill.
            assertTrue(out.contains("entity Ann"), out);
            // After the kill the effect draws and the victim's body no longer does.
            assertTrue(Host.last(out, "world").contains("trapdoor.png") && !Host.last(out, "world").contains("entity Ann"), out);
            assertTrue(out.contains("[sound] minecraft:block.note_block.pling"), out);
            assertTrue(out.contains("[actionbar] Ann  -  Trapdoor"), out);
            assertTrue(out.contains("[chat] <Me> gg"), out);
            // The media watermark pops up on kills.
            assertTrue(Host.last(out, "hud").contains("\"Inters Kill FX\""), out);
            // 44 more ticks bring up the tombstone, with its text and the victim's name.
            out = Host.run("tick 44", "world");
            assertTrue(Host.last(out, "world").contains("\"R.I.P.\"") && Host.last(out, "world").contains("\"Ann\""), out);
        } finally {
            // A bare join undoes the server join above.
            Host.run("join");
        }
    }

    @Test
    void hitPathPlaysNothingAfterTheHitWindowOrWithChatOnlyDetection() {
        c.hitWindowSeconds = 1;
        // 22 ticks is 1.1 s at 20 ticks per second. That is past the one-second window, so the
        // death no longer counts as this player's kill.
        Host.run("player Bo 3 64 0", "tick", "attack Bo", "tick 22", "die Bo", "tick 2");
        assertFalse(AnimationManager.isPlaying());
        // With chat-only detection, even a death right after the hit plays nothing.
        c.detection = AldaNixConfig.Detection.CHAT_ONLY;
        Host.run("player Bea 3 64 0", "tick", "attack Bea", "die Bea", "tick 2");
        assertFalse(AnimationManager.isPlaying());
        // Removes Bea from the world.
        Host.run("gone Bea");
    }

    @Test
    void chatKillFiresOnceTheWorldAgrees() {
        // The chat line alone, while Cid still lives, plays nothing.
        Host.run("player Cid 3 64 0", "tick", "server Cid was slain by Me", "tick");
        assertFalse(AnimationManager.isPlaying());
        // Once Cid dies in the world, the chat kill goes through within these ticks.
        String out = Host.run("die Cid", "tick 3", "world");
        assertTrue(Host.last(out, "world").contains("trapdoor.png"), out);
    }

    @Test
    void playerChatAndVictimsNamedAfterTheLocalPlayerNeverTrigger() {
        // A player's own chat line, and a death message whose victim is the local player Me, are
        // both ignored.
        Host.run("player Dee 3 64 0", "tick", "server <Dee> hi Me", "server Me was slain by Dee", "gone Dee", "tick 2");
        assertFalse(AnimationManager.isPlaying());
    }

    @Test
    void friendKillPlaysTheFriendEffectUnlessFriendsAreOff() {
        // Two friends: Fay for the friend effect, and Fin for the case with friends turned off.
        c.friends.add("Fay");
        c.friends.add("Fin");
        c.friendsEnabled = true;
        c.friendEffect = "HEARTS";
        c.killMessage = true;
        String out = Host.run("player Fay 3 64 0", "tick", "attack Fay", "die Fay", "tick 6");
        // Heart particles and no action bar: the friend send-off takes the place of the kill
        // message.
        assertTrue(out.contains("minecraft:heart") && !out.contains("[actionbar]"), out);
        c.friendsEnabled = false;
        // With friends off, Fin counts as an ordinary kill and gets the kill message.
        out = Host.run("player Fin -3 64 0", "tick", "attack Fin", "die Fin", "tick");
        assertTrue(out.contains("[actionbar] Fin  -  Trapdoor"), out);
    }

    @Test
    void killsInsideTheWindowShowDoubleThenTripleBannerAndTheX2Effect() {
        // With a window of 0, Gus's kill stands alone. Raising the window to 5 before Hal's kill
        // makes Hal's the second of a pair.
        c.doubleKillWindow = 0;
        Host.run("player Gus 3 64 0", "player Hal -3 64 0", "player Ivy 0 64 3", "tick", "attack Gus", "die Gus", "tick");
        c.doubleKillWindow = 5;
        String out = Host.run("attack Hal", "die Hal", "tick 3", "hud", "world");
        assertTrue(Host.last(out, "hud").contains("text \"DOUBLE KILL\""), out);
        // kfx_white.png marks the x2 effect in the world frame.
        assertTrue(Host.last(out, "world").contains("kfx_white.png"), out);
        // Ivy, killed inside the same window, makes three.
        out = Host.run("attack Ivy", "die Ivy", "tick 3", "hud");
        assertTrue(Host.last(out, "hud").contains("text \"TRIPLE KILL\""), out);
    }

    @Test
    void doubleCommandKillsTwoDummiesApartToADoubleBanner() {
        c.killMessage = true;
        // One tick in, only the first dummy has been killed.
        String out = Host.run("/aldanix double", "tick");
        assertTrue(out.contains("[actionbar] Dummy 1") && !out.contains("Dummy 2"), out);
        // 26 ticks later the second dummy dies and the banner shows.
        out = Host.run("tick 26", "hud");
        assertTrue(out.contains("[actionbar] Dummy 2") && Host.last(out, "hud").contains("text \"DOUBLE KILL\""), out);
    }
}
