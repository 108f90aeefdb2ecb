/*
 * Sets fields of the shared AldaNixConfig, drives the host with scripted input lines and checks
 * the printed HUD, world and tab output for the chat, held-item, fire, cape, name-tag and camera
 * effects. The host's settings are captured first and handed to Host.restore in finally.
 */
package dev.aldanix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.aldanix.config.AldaNixConfig;

import org.junit.jupiter.api.Test;

/** The mod's hooks, applied by Mixin through the host's Java agent, change what the game draws. */
class MixinTest {
    @Test
    void hooksChangeChatCapeNameTagsTabListHandFireAndView() throws IllegalAccessException {
        // Captured before any config change, so the finally block can hand the host its earlier
        // settings.
        String settings = Host.settings();
        AldaNixConfig c = AldaNixConfig.get();
        c.cape = "flame";
        c.ownNameTag = true;
        c.shieldLower = 100;
        c.fireLower = 100;
        try {
            // Three identical server lines must show in the HUD as one entry counted x3.
            String out = Host.run("server spam", "server spam", "server spam", "tick", "hud");
            assertTrue(Host.last(out, "hud").contains("\"spam (x3)\""), out);

            String world = Host.last(Host.run("equip mainhand shield", "fire on", "tick", "world"), "world");
            assertTrue(world.contains("held 1 minecraft:shield y -0.35"), world);
            assertTrue(world.contains("fire overlay minecraft:block/fire_1 y -0.45"), world);
            assertTrue(world.contains("hurt tilt") && world.contains("view bob"), world);

            // F5: the own cape, moved by the springs, and the own name tag with the sharing mark.
            world = Host.last(Host.run("fire off", "equip mainhand air", "key F5", "tick", "world", "key F5", "key F5"), "world");
            // The two extra F5 presses in the run above finish the three-view cycle, so later runs
            // start in first person.
            assertTrue(world.contains("entity Me name tag \"\ue000 Me\""), world);
            assertTrue(world.contains("cape aldanix:textures/cape/flame") && !world.contains("flap 0.0 lean 0.0 side 0.0"), world);
            assertTrue(Host.run("tab").contains("  \ue000 Me\n"));

            // After the smite test effect, a camera pose is logged and view bobbing must be gone
            // from the world dump.
            out = Host.run("/aldanix test smite", "tick 5", "world");
            assertTrue(out.contains("[camera] pose"), out);
            assertFalse(Host.last(out, "world").contains("view bob"), out);
        } finally {
            Host.restore(settings);
        }
    }
}
