// Stand-in for Minecraft's OrderedText (class_5481): a styled code-point sequence.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
    boolean accept(class_5224 visitor);
}
