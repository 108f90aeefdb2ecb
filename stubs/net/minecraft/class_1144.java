// Stand-in for Minecraft's SoundManager (class_1144): records the sounds it would play.
package net.minecraft;

import net.minecraft.client.main.Trace;

public class class_1144 {
    public void method_4873(class_1109 sound) { Trace.event("sound", sound.sound.toString()); } // play
}
