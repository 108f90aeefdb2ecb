// Stand-in for Minecraft's render command queue (class_11659): every submitted model is recorded.
package net.minecraft;

import net.minecraft.client.main.Trace;

public class class_11659 {
    /** Stand-in only: records one submitted draw into the world list. */
    public void submit(String what) { Trace.world(what); }
}
