// Stand-in for Minecraft's ScreenshotRecorder (class_318): writes a blank PNG of the framebuffer's size.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;
import javax.imageio.ImageIO;

public class class_318 {
    /** saveScreenshot(gameDir, fileName, framebuffer, downscale, messageReceiver) */
    public static void method_22690(File gameDir, String fileName, class_276 fb, int downscale, Consumer<class_2561> receiver) {
        File dir = new File(gameDir, "screenshots");
        File file = new File(dir, fileName);
        try {
            dir.mkdirs();
            ImageIO.write(new BufferedImage(fb.field_1482 / downscale, fb.field_1481 / downscale, BufferedImage.TYPE_INT_ARGB), "png", file);
            // Plain text here; Minecraft's message is translatable, with the file name underlined
            // and clickable to open it.
            receiver.accept(class_2561.method_43470("Saved screenshot as " + file.getName()));
        } catch (IOException e) {
            receiver.accept(class_2561.method_43470("Couldn't save screenshot: " + e.getMessage()));
        }
    }
}
