// Stand-in for Minecraft's Random (class_5819): backed by java.util.Random.
package net.minecraft;

import java.util.Random;

public interface class_5819 {
    /** create() */
    static class_5819 method_43047() { return new Impl(new Random()); }

    /** create(seed) */
    static class_5819 method_43049(long seed) { return new Impl(new Random(seed)); }

    int method_43048(int bound);     // nextInt(bound)
    boolean method_43056();          // nextBoolean
    float method_43057();            // nextFloat
    double method_43058();           // nextDouble
    double method_43059();           // nextGaussian

    /**
     * Delegates straight to java.util.Random with no thread check, unlike Minecraft's default
     * random, which throws on access from several threads.
     */
    final class Impl implements class_5819 {
        private final Random r;
        Impl(Random r) { this.r = r; }
        public int method_43048(int bound) { return r.nextInt(bound); }
        public boolean method_43056() { return r.nextBoolean(); }
        public float method_43057() { return r.nextFloat(); }
        public double method_43058() { return r.nextDouble(); }
        public double method_43059() { return r.nextGaussian(); }
    }
}
