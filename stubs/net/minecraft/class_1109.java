// Stand-in for Minecraft's PositionedSoundInstance (class_1109): a non-positional sound to play.
package net.minecraft;

/**
 * Keeps no sound category or position, unlike the game's instance.
 */
public class class_1109 {
    final class_3414 sound;
    final float volume, pitch;

    private class_1109(class_3414 sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) { return new class_1109(sound, volume, pitch); }
    public static class_1109 method_47978(class_6880<class_3414> sound, float pitch) { return new class_1109(sound.comp_349(), 0.25f, pitch); }
}
