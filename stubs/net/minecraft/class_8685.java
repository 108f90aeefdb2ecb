// Stand-in for Minecraft's SkinTextures (class_8685): body, cape, elytra, model, secure.
package net.minecraft;

public record class_8685(class_12079.class_12081 comp_1626, class_12079.class_12081 comp_1627,
                         class_12079.class_12081 comp_1628, Model comp_1629, boolean comp_1630) {
    /** The arm model; the mod only reads its name. */
    public enum Model { SLIM, WIDE }
}
