/*
 * Makes an RSA key pair with keytool, maps the service host name to loopback through a hosts file,
 * and starts the service as a child process that reads a release file. A host for Alice must then
 * show the update notice for build 3. After the release file is rewritten, a host for Bob must
 * show no notice but must show Alice's shared hat, cape and name mark. Once the service is
 * stopped, a last host must report that the service can't be reached.
 */
package dev.aldanix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 34 and 35 against the service stand-in at https://mod-service.example (port 443, so run as root). */
class ServiceTest {
    /**
     * Used both as Alice's own uuid and in Bob's player line, so Bob's host can link the spawned
     * player to Alice's shared looks.
     */
    private static final String ALICE = "11111111-2222-4333-8444-555555555555";
    /** Opens the menu on Looks > Online. */
    private static final String MENU = "{\"tourDone\": true, \"uiLastState\": \"9|0|0|0|0|2|0|0|1|9\"";

    /**
     * Holds the key store, hosts file, release file, service log and one game directory per host
     * run.
     */
    @TempDir
    Path dir;

    @Test
    void updateNoticeAndSharedLooksGoThroughTheService() throws Exception {
        Path keys = dir.resolve("service.p12");
        // keytool is taken from the same directory as the java binary. The SAN entry puts the host
        // name into the certificate so the HTTPS host-name check passes.
        Process keytool = new ProcessBuilder(Path.of(Child.JAVA).resolveSibling("keytool").toString(), "-genkeypair",
                "-alias", "service", "-keyalg", "RSA", "-dname", "CN=mod-service.example", "-ext", "SAN=dns:mod-service.example",
                "-keystore", keys.toString(), "-storetype", "PKCS12", "-storepass", "changeit").inheritIO().start();
        // A failed key generation stops the test before a service starts without its key store.
        assertEquals(0, keytool.waitFor());
        // host() passes this file as jdk.net.hosts.file, so the game's lookups of the service name
        // resolve to 127.0.0.1.
        Files.writeString(dir.resolve("hosts"), "127.0.0.1 mod-service.example\n");
        Path release = Files.writeString(dir.resolve("release.json"),
                "{\"build\": 3, \"version\": \"0.2.0-beta\", \"url\": \"https://mod-service.example/download\"}");
        Path log = dir.resolve("service.txt");
        // The service's output goes to the log file, which the loop below polls for the startup
        // line.
        Process service = Child.start(log, List.of(), "service.ModService",
                List.of("--keystore", keys.toString(), "--storepass", "changeit", "--release", release.toString()));
        try {
            // Waits up to 100 × 100 ms, about 10 s. On timeout it carries on, and the assertions
            // fail instead of the wait.
            for (int i = 0; i < 100 && !Files.readString(log).contains("ModService: https"); i++) Thread.sleep(100);
            // MENU leaves its JSON object open, so each call closes it, here after adding a hat
            // and a cape. The 100 ticks give the mod time to reach the service before key K opens
            // the menu.
            String alice = host("Alice", ALICE, MENU + ", \"hat\": \"tophat\", \"cape\": \"flame\"}", "tick 100", "key K", "tick 10", "screen");
            assertTrue(alice.contains("[chat] [Inters Kill FX] Update 0.2.0-beta is out! Click to download"
                    + " <https://mod-service.example/download>"), alice);
            assertTrue(alice.contains("\"Update 0.2.0-beta - click to download\"") && alice.contains("\"Connected\""), alice);

            // The release now names build 2 and no version. Bob's host is expected to show no
            // update notice with it.
            Files.writeString(release, "{\"build\": 2, \"url\": \"https://mod-service.example/download\"}");
            String bob = host("Bob", "66666666-7777-4888-9999-aaaaaaaaaaaa", MENU + "}",
                    "player Alice 2 0 3 " + ALICE, "tick 100", "world", "key K", "tick 10", "screen");
            assertFalse(bob.toLowerCase().contains("click to download"), bob);
            assertTrue(bob.contains("aldanix:textures/entity/hats.png") && bob.contains("\"1 IKFX player seen\""), bob);
            assertTrue(bob.contains("entity Alice name tag \"\ue000 ") && bob.contains("cape aldanix:textures/cape/flame"), bob);
        } finally {
            // Waiting for the exit makes sure the offline run below finds no service answering.
            service.destroy();
            service.waitFor();
        }
        // Same config as Alice's first run, but with no service running, so the menu must show the
        // unreachable status.
        String offline = host("Alice", ALICE, MENU + "}", "tick 40", "key K", "tick 10", "screen");
        assertTrue(offline.contains("\"Can't reach the service right now\""), offline);
    }

    /**
     * Each call gets its own game directory under dir, prefixed with the player name, so a config
     * or state written by one run never reaches another.
     */
    private String host(String name, String uuid, String config, String... lines) throws Exception {
        Path game = Files.createTempDirectory(dir, name);
        Files.createDirectories(game.resolve("config"));
        // Written before the host starts, so the mod reads this config at start-up.
        Files.writeString(game.resolve("config/aldanix.json"), config);
        // The service's own key store serves as the trust store: its certificate is the one trusted.
        return Child.host(dir, List.of("-Djdk.net.hosts.file=" + dir.resolve("hosts"),
                "-Djavax.net.ssl.trustStore=" + dir.resolve("service.p12"), "-Djavax.net.ssl.trustStorePassword=changeit"),
                List.of("--gameDir", game.toString(), "--username", name, "--uuid", uuid, "--accessToken", name + "-token-0123456789"),
                60, lines);
    }
}
