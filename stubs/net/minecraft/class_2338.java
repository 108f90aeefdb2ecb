// Stand-in for Minecraft's BlockPos (class_2338): integer block coordinates.
package net.minecraft;

/**
 * No coordinate getters here, unlike the game's BlockPos with getX, getY and getZ.
 */
public class class_2338 {
    private final int x, y, z;

    public class_2338(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    /** ofFloored(x, y, z) */
    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** ofFloored(pos) */
    public static class_2338 method_49638(class_243 p) { return method_49637(p.field_1352, p.field_1351, p.field_1350); }

    @Override public boolean equals(Object o) { return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
