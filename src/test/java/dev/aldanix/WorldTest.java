/*
 * Changes fields of the shared AldaNixConfig between host runs and checks which textures the world
 * dump names. Each field is reset in finally so other tests see the defaults.
 */
package dev.aldanix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.aldanix.config.AldaNixConfig;

import org.junit.jupiter.api.Test;

class WorldTest {
    /**
     * Fields set on this instance change what later Host.run calls draw, so each test puts its
     * field back.
     */
    private static final AldaNixConfig C = AldaNixConfig.get();

    @Test
    void ownHatIsDrawnOnlyOutsideFirstPerson() {
        C.hat = "crown";
        try {
            assertFalse(Host.run("tick", "world").contains("textures/entity/hats.png"));
            String out = Host.run("key F5", "tick", "world");
            assertTrue(out.contains("layer entity_translucent[aldanix:textures/entity/hats.png]"), out);
        } finally {
            C.hat = "none";
            // Two more F5 presses finish the three-view cycle started above, leaving first person.
            Host.run("key F5", "key F5", "tick");
        }
    }

    @Test
    void customSkyIsDrawnForGradientAndImageButNotVanilla() {
        try {
            assertFalse(Host.run("tick", "world").contains("textures/sky/"));
            C.skyMode = "GRADIENT";
            assertTrue(Host.run("tick", "world").contains("[aldanix:textures/sky/white.png]"));
            C.skyMode = "IMAGE";
            assertTrue(Host.run("tick", "world").contains("[aldanix:textures/sky/nebula.png]"));
        } finally {
            C.skyMode = "VANILLA";
        }
    }
}
