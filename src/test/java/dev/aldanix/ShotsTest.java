package dev.aldanix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShotsTest {
    @TempDir
    Path dir;

    @Test
    void theScreenshotTourSavesEveryPlannedStepThenQuitsByItself() throws Exception {
        // 300 s of ticks typed; the tour takes about 2250 ticks (under 2 minutes), then quits.
        String out = Child.host(dir, List.of("-Daldanix.shots"), List.of("--gameDir", dir.resolve("game").toString()),
                200, Collections.nCopies(300, "tick 20").toArray(String[]::new));
        assertTrue(out.contains("[shots] done") && !out.startsWith("[test]"), out);
        try (Stream<Path> shots = Files.list(dir.resolve("game/screenshots"))) {
            // The plan: 40 menu steps in each of EN, DE and FR, then 4 sky shots.
            assertEquals(3 * 40 + 4, shots.count());
        }
    }
}
