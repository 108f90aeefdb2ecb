/*
 * Binds a one-entry preset list to a server address, joins that server and then disconnects,
 * checking that the effect switches over and then comes back. The shared config object is changed
 * in place and restored in the finally block.
 */
package dev.aldanix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.aldanix.config.AldaNixConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConnectionTest {
    @Test
    void thePresetBoundToAServerIsAppliedOnJoinAndTheOwnSetupRestoredOnDisconnect() {
        AldaNixConfig c = AldaNixConfig.get();
        String own = c.effect;
        List<AldaNixConfig.Preset> presets = c.presets;
        AldaNixConfig.Preset p = new AldaNixConfig.Preset();
        // Whichever effect is current, the preset gets the other one, so a join that changes
        // nothing fails the first assertion.
        p.effect = own.equals("smite") ? "duel" : "smite";
        c.presets = new ArrayList<>(List.of(p));
        c.serverProfiles.put("play.example.net", 0);
        try {
            // The address is typed in mixed case but stored in lower case, so the assertion holds
            // only if the lookup ignores case.
            Host.run("join Play.Example.NET");
            assertEquals(p.effect, AldaNixConfig.get().effect);
            Host.run("disconnect");
            assertEquals(own, AldaNixConfig.get().effect);
        } finally {
            c.presets = presets;
            c.serverProfiles.remove("play.example.net");
            AldaNixConfig.save();
            // A bare join undoes the server join above, as MenuTest's clean-up does.
            Host.run("join");
        }
    }
}
