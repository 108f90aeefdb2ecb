// Stand-in for Minecraft's special GUI element render state (class_11256).
package net.minecraft;

public interface class_11256 {
    int comp_4122();
    int comp_4123();
    int comp_4124();
    int comp_4125();
    float comp_4133();
    class_8030 comp_4128();
    class_8030 comp_4274();

    /** createBounds(x0, y0, x1, y1, scissor): the rectangle, clipped to the scissor area when there is one. */
    static class_8030 method_71535(int x0, int y0, int x1, int y1, class_8030 scissor) {
        class_8030 r = new class_8030(x0, y0, x1 - x0, y1 - y0);
        return scissor != null ? scissor.method_49701(r) : r;
    }
}
