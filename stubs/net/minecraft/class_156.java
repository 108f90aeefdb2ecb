// Stand-in for Minecraft's Util (class_156): opening links and folders is recorded, not done.
package net.minecraft;

import java.nio.file.Path;
import net.minecraft.client.main.Trace;

public class class_156 {
    private static final class_158 OS = new class_158();

    /** getOperatingSystem */
    public static class_158 method_668() { return OS; }

    public static class class_158 {
        /** open(String uri) */
        public void method_670(String uri) { Trace.event("open", uri); }

        /** open(Path) */
        public void method_60932(Path path) { Trace.event("open", path.toString()); }
    }
}
