// Stand-in for Minecraft's IntegratedServerLoader (class_7196): "creating" a world puts the player
// in a fresh single-player level at once.
package net.minecraft;

import java.util.List;
import java.util.function.Function;
import net.minecraft.client.main.Trace;

public class class_7196 {
    private final class_310 client;

    public class_7196(class_310 client) {
        this.client = client;
    }

    /** createAndStart(levelName, levelInfo, generatorOptions, dimensions, parentScreen) */
    public void method_41895(String levelName, class_1940 info, class_5285 options,
            Function<Object, List<String>> dimensions, class_437 parent) {
        Trace.event("log", "creating world " + levelName + " with " + dimensions.apply(null));
        client.joinWorld(null);
    }
}
