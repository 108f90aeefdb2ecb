// Stand-in for Minecraft's GeneratorOptions (class_5285): the world seed (kept, not read).
package net.minecraft;

import java.util.Random;

public class class_5285 {
    private final long seed;

    private class_5285(long seed) {
        this.seed = seed;
    }

    /** createRandom: a random seed. */
    public static class_5285 method_45541() { return new class_5285(new Random().nextLong()); }
}
