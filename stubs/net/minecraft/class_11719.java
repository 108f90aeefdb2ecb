// Stand-in for Minecraft's text font source (class_11719) with the by-id form (class_11721).
package net.minecraft;

public interface class_11719 {
    /** a font resource by id */
    record class_11721(class_2960 id) implements class_11719 {}
}
