// Stand-in for Minecraft's ClickEvent (class_2558) with its OpenUrl form (class_10608).
package net.minecraft;

import java.net.URI;

public interface class_2558 {
    /** OpenUrl */
    record class_10608(URI uri) implements class_2558 {}
}
