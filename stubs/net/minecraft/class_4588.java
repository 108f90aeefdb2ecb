// Stand-in for Minecraft's VertexConsumer (class_4588): vertex builder calls; the stand-in counts, draws nothing.
package net.minecraft;

public interface class_4588 {
    /** vertex(pose, x, y, z) */
    class_4588 method_56824(class_4587.class_4665 pose, float x, float y, float z);
    /** color(r, g, b, a) */
    class_4588 method_1336(int r, int g, int b, int a);
    /** texture(u, v) */
    class_4588 method_22913(float u, float v);
    /** overlay(uv) */
    class_4588 method_22922(int overlay);
    /** light(packed) */
    class_4588 method_60803(int light);
    /** normal(pose, x, y, z) */
    class_4588 method_60831(class_4587.class_4665 pose, float x, float y, float z);
}
