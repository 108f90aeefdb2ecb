// Stand-in for Minecraft's VertexConsumerProvider (class_4597): hands out a counting consumer per layer.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.main.Trace;

public interface class_4597 {
    /** getBuffer(layer) */
    class_4588 method_73477(class_1921 layer);

    /** Immediate: counts vertices per layer; a draw records "layer <name>: N vertices" into Trace.world. */
    class class_4598 implements class_4597 {
        private final Map<class_1921, Counter> pending = new LinkedHashMap<>();

        public class_4598() {}

        @Override
        public class_4588 method_73477(class_1921 layer) {
            return pending.computeIfAbsent(layer, l -> new Counter());
        }

        /** draw(layer) */
        public void method_22994(class_1921 layer) {
            Counter c = pending.remove(layer);
            if (c != null && c.vertices > 0) Trace.world("layer " + layer + ": " + c.vertices + " vertices");
        }

        /** draw(): every pending layer */
        public void method_22993() {
            for (class_1921 l : pending.keySet().toArray(new class_1921[0])) method_22994(l);
        }
    }

    /** Counts vertex() calls; the other builder calls only chain. */
    final class Counter implements class_4588 {
        int vertices;

        public class_4588 method_56824(class_4587.class_4665 pose, float x, float y, float z) { vertices++; return this; }
        public class_4588 method_1336(int r, int g, int b, int a) { return this; }
        public class_4588 method_22913(float u, float v) { return this; }
        public class_4588 method_22922(int overlay) { return this; }
        public class_4588 method_60803(int light) { return this; }
        public class_4588 method_60831(class_4587.class_4665 pose, float x, float y, float z) { return this; }
    }
}
