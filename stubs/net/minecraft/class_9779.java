// Stand-in for Minecraft's RenderTickCounter (class_9779): the partial tick of the current frame.
package net.minecraft;

public final class class_9779 {
    /** Set by the host before a frame; 0 = the frame right after a tick. */
    public float tickProgress;

    /** getTickProgress(ignoreFreeze) */
    public float method_60637(boolean ignoreFreeze) { return tickProgress; }
}
