// Stand-in for Minecraft's NativeImageBackedTexture (class_1043): keeps the image; an upload is recorded.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.client.main.Trace;

public class class_1043 {
    final String name;
    private final class_1011 image;

    public class_1043(Supplier<String> name, class_1011 image) {
        this.name = name.get();
        this.image = image;
    }

    /** getImage */
    public class_1011 method_4525() { return image; }

    /** upload: recorded with the size and the first pixel */
    public void method_4524() {
        Trace.event("log", String.format("texture upload %s %dx%d first pixel #%08X", name, image.width, image.height, image.argb[0]));
    }
}
