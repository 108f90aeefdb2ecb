/*
 * Checks one host run: start-up writes the config, key K opens and prints AldaNixScreen, and a bad
 * /aldanix subcommand gives the incorrect-argument chat error.
 */
package dev.aldanix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startCreatesTheConfigAndRegistersTheMenuKeyAndCommand() {
        String out = Host.run("key K", "tick", "screen", "key ESCAPE", "/aldanix nonsense", "tick");
        assertTrue(Host.read("config/aldanix.json").contains("\"effect\""));
        assertTrue(out.contains("[open] AldaNixScreen"), out);
        assertTrue(out.contains("-- screen:"), out);
        assertTrue(out.contains("[chat] Incorrect argument for command"), out);
    }
}
