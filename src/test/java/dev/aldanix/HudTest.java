/*
 * Turns single hud settings on in the shared config, checks the next printed hud frame or texture
 * upload, and turns them off again in finally blocks. No snapshot is taken, so each test undoes
 * only what it changed itself.
 */
package dev.aldanix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.aldanix.config.AldaNixConfig;

import org.junit.jupiter.api.Test;

class HudTest {
    /**
     * Taken once when the class loads. The tests change this object in place.
     */
    private static final AldaNixConfig C = AldaNixConfig.get();

    @Test
    void customCrosshairReplacesTheVanillaOneAndMarksHits() {
        // While xhair is still off, the vanilla crosshair is drawn.
        assertTrue(Host.run("tick", "hud").contains("vanilla crosshair"));
        C.xhair = true;
        try {
            String out = Host.run("tick", "hud");
            assertFalse(out.contains("vanilla crosshair"), out);
            // The exact fill rectangle of the white custom crosshair, with no hit marker yet.
            assertTrue(out.contains("fill 313,180,318,181 #FFFFFFFF"), out);
            assertFalse(out.contains("FF3B3B"), out);
            // A mob named Zed is spawned, hit and drawn, then removed from the world.
            out = Host.run("mob Zed 2 64 0", "attack Zed", "tick", "hud", "gone Zed");
            assertTrue(out.contains("FF3B3B"), out);
        } finally {
            C.xhair = false;
        }
    }

    @Test
    void armourHudShowsWornArmourWithItsDurability() {
        C.armorHud = true;
        try {
            // The 327 is read as damage taken. A diamond helmet holds 363, so 36 remain, and
            // 36/363 is about 9.9%, shown as 10%.
            String out = Host.run("equip head diamond_helmet 327", "tick", "hud");
            assertTrue(out.contains("item 1 minecraft:diamond_helmet"), out);
            assertTrue(out.contains("text \"10%\""), out);
        } finally {
            C.armorHud = false;
            // Air empties the head slot again.
            Host.run("equip head air");
        }
    }

    @Test
    void performanceOverlayShowsTheCostPerFrame() {
        assertFalse(Host.run("tick", "hud").contains("ms / frame"));
        C.perfOverlay = true;
        try {
            assertTrue(Host.run("tick", "hud").contains("ms / frame"));
        } finally {
            C.perfOverlay = false;
        }
    }

    @Test
    void hitColourRepaintsTheHurtOverlayAndOffRestoresRed() {
        C.hitColor = 0x00FF00;
        C.hitColorOn = true;
        try {
            // With the colour on, the hurt overlay texture is uploaded again with green as its
            // first pixel.
            assertTrue(Host.run("tick").contains("texture upload overlay 16x16 first pixel #B300FF00"));
        } finally {
            C.hitColorOn = false;
        }
        // Turning it off uploads red again. The alpha byte reads B2 here, against B3 above.
        assertTrue(Host.run("tick").contains("texture upload overlay 16x16 first pixel #B2FF0000"));
    }
}
