/*
 * Boots the host's Main once into a fresh game folder and runs typed lines through it, copying
 * everything printed meanwhile into a buffer that run returns. Both start and run are synchronized
 * on the class, and run calls start itself, so any test may call run first. settings and restore
 * snapshot the config as JSON and copy it back field by field, and last cuts an output down to its
 * final frame of one kind.
 */
package dev.aldanix;

import com.google.gson.Gson;

import dev.aldanix.config.AldaNixConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.client.main.Main;

/** Starts the host example once for every test and feeds it typed lines, as a user would. */
final class Host {
    /**
     * The host.gameDir system property can point this elsewhere; without it the folder sits under
     * target.
     */
    static final Path GAME_DIR = Path.of(System.getProperty("host.gameDir", "target/run-test"));
    private static boolean started;

    private Host() {}

    static synchronized void start() {
        if (started) return;
        // Set before booting, so a start that throws is not tried again by later calls.
        started = true;
        try {
            if (Files.exists(GAME_DIR)) {
                try (Stream<Path> s = Files.walk(GAME_DIR)) {
                    // Files.walk lists a folder before its contents. Reversed, every file is
                    // deleted before its folder, which has to be empty by then.
                    s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
            }
            Main.start(new String[]{"--gameDir", GAME_DIR.toString(), "--username", "Me"});
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the lines one by one and returns everything printed meanwhile. */
    static synchronized String run(String... lines) {
        start();
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Tees the output: each byte goes to the buffer and also on to the real console.
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) { buf.write(b); out.write(b); }
            @Override public void write(byte[] b, int off, int len) { buf.write(b, off, len); out.write(b, off, len); }
        }, true, StandardCharsets.UTF_8));
        try {
            // Lines run in order, each one finishing before the next starts.
            for (String line : lines) Main.run(line);
        } finally {
            // Flushes before swapping the stream back. Being in finally, the real stream is
            // restored even when a line throws.
            System.out.flush();
            System.setOut(out);
        }
        return buf.toString(StandardCharsets.UTF_8);
    }

    static String read(String file) {
        try {
            return Files.readString(GAME_DIR.resolve(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static final Gson GSON = new Gson();

    /** The settings now, to put back with restore. */
    static String settings() {
        // Serialised with the same Gson instance that restore uses to read it back.
        return GSON.toJson(AldaNixConfig.get());
    }

    /** Ends every effect, puts the settings back in place and saves them. */
    static void restore(String settings) throws IllegalAccessException {
        run("/aldanix skip");
        AldaNixConfig was = GSON.fromJson(settings, AldaNixConfig.class);
        for (Field f : AldaNixConfig.class.getDeclaredFields()) {
            // Static and transient fields are skipped, as Gson leaves them out of the snapshot by
            // default. Copying them would overwrite them with values the snapshot never held.
            if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) continue;
            f.setAccessible(true);
            // Values are copied onto the object that AldaNixConfig.get() returns instead of
            // replacing it, so tests holding that object see the restored settings.
            f.set(AldaNixConfig.get(), f.get(was));
        }
        AldaNixConfig.save();
    }

    /** The last `world` or `hud` frame printed in this output. */
    static String last(String out, String what) {
        // lastIndexOf finds the final "-- hud:" or "-- world:" header, and the result runs from
        // there to the end. With no such header the index is -1 and substring throws.
        return out.substring(out.lastIndexOf("-- " + what + ":"));
    }
}
