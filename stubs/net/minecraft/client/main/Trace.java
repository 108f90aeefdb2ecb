// Host stand-in (not Minecraft code): where the game would only draw or play, the stand-in
// records here; the host example (Main) prints the events as they happen and the frame lists
// on `screen`, `hud` and `world`.
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.List;

public final class Trace {
    /** What the open screen, the HUD and the world render drew in the last frame. */
    public static final List<String> SCREEN = new ArrayList<>();
    public static final List<String> HUD = new ArrayList<>();
    public static final List<String> WORLD = new ArrayList<>();
    /** Every event line printed so far ("[tag] text"), for tests. */
    public static final List<String> EVENTS = new ArrayList<>();
    /** Where GUI draws go now: SCREEN or HUD, switched by the frame. */
    public static List<String> gui = HUD;

    private Trace() {}

    /** Prints "[tag] text" at once, e.g. event("sound", "minecraft:entity.player.hurt"). */
    public static void event(String tag, String text) {
        String line = "[" + tag + "] " + text;
        EVENTS.add(line);
        System.out.println(line);
    }

    /** Records one GUI draw (fill, text, texture) into the current GUI list. */
    public static void gui(String line) {
        gui.add(line);
    }

    /** Records one world draw (vertices per render layer, a model). */
    public static void world(String line) {
        WORLD.add(line);
    }
}
