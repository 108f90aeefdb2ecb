// Stand-in for Minecraft's Click (class_11909): mouse position and button.
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, int button) {
    /** button() */
    public int method_74245() { return button; }
}
