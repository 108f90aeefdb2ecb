// Stand-in for Minecraft's KeyBinding (class_304): bound GLFW key and a count of queued presses.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();

    private final String id;
    private final int code;
    private final class_11900 category;
    private int presses;

    public class_304(String id, class_3675.class_307 type, int code, class_11900 category) {
        this.id = id;
        this.code = code;
        this.category = category;
        ALL.add(this);
    }

    /** Host hook: a key press queues one press on every binding of that GLFW key; true if any matched. */
    public static boolean pressKey(int glfwKey) {
        boolean hit = false;
        for (class_304 k : ALL) if (k.code == glfwKey) { k.presses++; hit = true; }
        return hit;
    }

    /** wasPressed: consumes one queued press */
    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    /** getCategory */
    public class_11900 method_1423() { return category; }

    /** matchesKey */
    public boolean method_1417(class_11908 key) { return key.comp_4795() == code; }

    /** getBoundKeyLocalizedText: the key's English name */
    public class_2561 method_16007() {
        String name = switch (code) {
            case 32 -> "Space";
            case 256 -> "Escape";
            case 257 -> "Enter";
            case 258 -> "Tab";
            case 259 -> "Backspace";
            default -> code > 32 && code < 97 ? String.valueOf((char) code) : "Key " + code;
        };
        return class_2561.method_43470(name);
    }

    @Override public String toString() { return id; }

    /** Category */
    public record class_11900(class_2960 id) {
        /** create(id) */
        public static class_11900 method_74698(class_2960 id) { return new class_11900(id); }
    }
}
