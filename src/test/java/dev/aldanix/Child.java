package dev.aldanix;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** Runs a program of the class path in a JVM of its own (JVM-wide settings, a second player). */
final class Child {
    static final String JAVA = Path.of(System.getProperty("java.home"), "bin", "java").toString();
    /** A launcher may load the tests through a class loader of its own rather than the class path. */
    static final String CP = Child.class.getClassLoader() instanceof URLClassLoader u
            ? Arrays.stream(u.getURLs()).map(URL::getPath).collect(Collectors.joining(File.pathSeparator))
            : System.getProperty("java.class.path");

    private Child() {}

    /** Starts `java <jvm...> -cp CP <main> <args...>` fed the lines, its output going to the file. */
    static Process start(Path out, List<String> jvm, String main, List<String> args, String... lines) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(JAVA));
        // The host's Java agent, which applies the mixins, as in this JVM.
        ManagementFactory.getRuntimeMXBean().getInputArguments().stream().filter(a -> a.startsWith("-javaagent:")).forEach(cmd::add);
        cmd.addAll(jvm);
        cmd.addAll(List.of("-cp", CP, main));
        cmd.addAll(args);
        Path in = Files.writeString(Files.createTempFile("lines", ".txt"), String.join("\n", lines) + "\n");
        return new ProcessBuilder(cmd).redirectErrorStream(true).redirectInput(in.toFile()).redirectOutput(out.toFile()).start();
    }

    /** Runs the host example until it stops (at most `seconds`) and returns what it printed. */
    static String host(Path dir, List<String> jvm, List<String> args, int seconds, String... lines) throws Exception {
        Path out = Files.createTempFile(dir, "out", ".txt");
        Process p = start(out, jvm, "net.minecraft.client.main.Main", args, lines);
        boolean ended = p.waitFor(seconds, TimeUnit.SECONDS);
        p.destroyForcibly().waitFor();
        return (ended ? "" : "[test] still running after " + seconds + " s\n") + Files.readString(out);
    }
}
