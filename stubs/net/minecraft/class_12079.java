// Stand-in for Minecraft's AssetInfo (class_12079): texture assets of skins and capes.
package net.minecraft;

public interface class_12079 {
    /** TextureAsset */
    interface class_12081 extends class_12079 {
        /** texturePath */
        class_2960 comp_3627();
    }

    /** ResourceTexture(id, texturePath) */
    record class_10726(class_2960 comp_3626, class_2960 comp_3627) implements class_12081 {}
}
