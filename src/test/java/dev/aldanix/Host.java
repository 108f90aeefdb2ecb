package dev.aldanix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.client.main.Main;

/** Starts the host example once for every test and feeds it typed lines, as a user would. */
final class Host {
    static final Path GAME_DIR = Path.of(System.getProperty("host.gameDir", "target/run-test"));
    private static boolean started;

    private Host() {}

    static synchronized void start() {
        if (started) return;
        started = true;
        try {
            if (Files.exists(GAME_DIR)) {
                try (Stream<Path> s = Files.walk(GAME_DIR)) {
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
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) { buf.write(b); out.write(b); }
            @Override public void write(byte[] b, int off, int len) { buf.write(b, off, len); out.write(b, off, len); }
        }, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) Main.run(line);
        } finally {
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
}
