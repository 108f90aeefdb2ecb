/*
 * Keeps a snapshot of the armour and held item each player carries, keyed by UUID, and redraws
 * that gear over body-part poses captured while a skin is drawn. remember fills KITS. capturing()
 * reports when captureSkin is the latest translucent texture, and record appends poses to the
 * shared PARTS list without checking that itself. draw consumes PARTS for one kit and then clears
 * it.
 */
package dev.aldanix.render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_10192;
import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_9282;
import net.minecraft.class_9334;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Remembers the equipment entities carry and redraws their armour and held
 * item over the captured part poses of a doll.
 */
public final class Gear {
    private Gear() {}

    public record Piece(class_2960 texture, int colour) {}

    /** Slot kit. */
    public record Kit(Piece helmet, Piece chest, Piece legs, Piece boots, class_1799 hand) {
        /**
         * True only when all four armour pieces are null and the hand stack is null or reports
         * empty, so a kit holding just an item is not empty.
         */
        boolean empty() { return helmet == null && chest == null && legs == null && boots == null && (hand == null || hand.method_7960()); }
    }

    private static final Map<UUID, Kit> KITS = new HashMap<>();

    /**
     * Returns null for a null or empty stack, or when the field_54196 component or its asset is
     * absent. Otherwise the texture is built under the asset's namespace: an asset minecraft:iron
     * gives minecraft:textures/entity/equipment/humanoid/iron.png, or humanoid_leggings/iron.png
     * when leg is true.
     */
    private static Piece piece(class_1799 stack, boolean leg) {
        if (stack == null || stack.method_7960()) return null;
        class_10192 eq = stack.method_58694(class_9334.field_54196);
        if (eq == null || eq.comp_3176().isEmpty()) return null;
        class_2960 id = eq.comp_3176().get().method_29177();
        class_2960 tex = class_2960.method_60655(id.method_12836(),
                "textures/entity/equipment/" + (leg ? "humanoid_leggings" : "humanoid") + "/" + id.method_12832() + ".png");
        int col = 0xFFFFFF;
        // Only an asset path of exactly leather is dyed, with -6265536 as the fallback, masked to
        // the low 24 bits so alpha is dropped.
        if (id.method_12832().equals("leather")) col = class_9282.method_57470(stack, -6265536) & 0xFFFFFF;
        return new Piece(tex, col);
    }

    /** Snapshot the currently equipped gear. */
    public static void remember(class_1309 player) {
        try {
            Kit kit = new Kit(
                    piece(player.method_6118(class_1304.field_6169), false),
                    piece(player.method_6118(class_1304.field_6174), false),
                    piece(player.method_6118(class_1304.field_6172), true),
                    piece(player.method_6118(class_1304.field_6166), false),
                    player.method_6047().method_7972());
            // An empty kit is stored only for an id seen for the first time, so it never
            // overwrites an existing snapshot, while a non-empty kit always replaces it.
            if (!kit.empty() || !KITS.containsKey(player.method_5667())) KITS.put(player.method_5667(), kit);
        } catch (Throwable ignored) { }
    }

    public static void copy(UUID from, UUID to) {
        // Shares the same Kit record under the second id; an unknown source leaves the target
        // untouched.
        if (KITS.containsKey(from)) KITS.put(to, KITS.get(from));
    }

    public static Kit get(UUID id) { return KITS.get(id); }

    // ==== part capture ====

    public record Part(String id, Matrix4f pose, Matrix3f normal, int light, float alpha) {}
    public static final List<Part> PARTS = new ArrayList<>();

    public static boolean capturing() {
        // layer calls translucent for armour textures, which moves lastTexture off the skin and
        // turns this false again.
        return captureSkin != null && captureSkin.equals(KFXRenderTypes.lastTexture);
    }

    public static void record(String id, class_4587 ms, int light, float alpha) {
        // The check runs before adding, so at most 121 parts are held and later ones are dropped
        // silently.
        if (PARTS.size() > 120) return;
        PARTS.add(new Part(id, new Matrix4f(ms.method_23760().method_23761()), new Matrix3f(ms.method_23760().method_23762()), light, alpha));
    }

    /** Skin texture whose parts are captured while it is being drawn. */
    public static class_2960 captureSkin = null;

    public static void reset() { PARTS.clear(); captureSkin = null; }

    public static void draw(class_4587 ms, class_4597 vcs, class_11659 queue, Kit kit) {
        if (kit == null || PARTS.isEmpty()) { PARTS.clear(); return; }
        for (Part part : PARTS) {
            ms.method_22903();
            // Overwrites the top pose and normal with the captured ones, so boxes are laid out in
            // that part's own space whatever the caller's transform.
            ms.method_23760().method_23761().set(part.pose());
            ms.method_23760().method_23762().set(part.normal());
            switch (part.id()) {
                case "head" -> layer(ms, vcs, kit.helmet(), part, -4, 0, -4, 4, 8, 4, 0, 0, 1.0f);
                case "body" -> {
                    // Leggings go first at inflate 0.5 and the chestplate after at 1.0 on the same
                    // box, so the chest layer sits outside.
                    layer(ms, vcs, kit.legs(), part, -4, 0, -2, 4, 12, 2, 16, 16, 0.5f);
                    layer(ms, vcs, kit.chest(), part, -4, 0, -2, 4, 12, 2, 16, 16, 1.0f);
                }
                case "rarm" -> layer(ms, vcs, kit.chest(), part, -3, -10, -2, 1, 2, 2, 40, 16, 1.0f);
                case "larm" -> layer(ms, vcs, kit.chest(), part, -1, -10, -2, 3, 2, 2, 40, 16, 1.0f);
                case "rleg", "lleg" -> {
                    layer(ms, vcs, kit.legs(), part, -2, -12, -2, 2, 0, 2, 0, 16, 0.5f);
                    layer(ms, vcs, kit.boots(), part, -2, -12, -2, 2, 0, 2, 0, 16, 1.0f);
                }
                default -> {}
            }
            ms.method_22909();
        }
        // held item, posed on the first visible right arm
        if (queue != null && kit.hand() != null && !kit.hand().method_7960()) {
            Part arm = null;
            // Takes the first rarm part at least half opaque; if none qualifies the item is
            // skipped.
            for (Part p : PARTS) if (p.id().equals("rarm") && p.alpha() >= 0.5f) { arm = p; break; }
            if (arm != null) {
                try {
                    class_310 mc = class_310.method_1551();
                    class_10444 irs = new class_10444();
                    mc.method_65386().method_65598(irs, kit.hand(), class_811.field_4320, mc.field_1687, null, 0);
                    ms.method_22903();
                    ms.method_23760().method_23761().set(arm.pose());
                    ms.method_23760().method_23762().set(arm.normal());
                    // Scaling by 16 fits the item to a pose whose boxes use numbers like -4..4;
                    // the later translate runs in scaled space, so 1/16 there is one pose unit.
                    ms.method_22905(16f, 16f, 16f);
                    ms.method_22905(-1, -1, 1);
                    ms.method_22907(class_7833.field_40714.rotationDegrees(-90));
                    ms.method_22907(class_7833.field_40716.rotationDegrees(180));
                    ms.method_46416(1f / 16f, 2f / 16f, -10f / 16f);
                    irs.method_65604(ms, queue, arm.light(), class_4608.field_21444, 0);
                    ms.method_22909();
                } catch (Throwable ignored) { }
            }
        }
        // Cleared here and on the early return, so each capture feeds one draw.
        PARTS.clear();
    }

    /**
     * Skips a missing piece and parts at alpha 0.02 or below. Colour 0xFFFFFF splits into 255,
     * 255, 255, and alpha 1.0 maps to 255 through clamp255.
     */
    private static void layer(class_4587 ms, class_4597 vcs, Piece piece, Part part, float x0, float y0, float z0, float sx, float sy, float sz, int u0, int v0, float inflate) {
        if (piece == null || part.alpha() <= 0.02f) return;
        class_4588 vc = vcs.method_73477(KFXRenderTypes.translucent(piece.texture()));
        int r = (piece.colour() >> 16) & 0xff, g = (piece.colour() >> 8) & 0xff, b = piece.colour() & 0xff;
        PlayerDoll.armorBox(ms, vc, x0, y0, z0, sx, sy, sz, u0, v0, inflate, part.light(), r, g, b, MeshRenderer.clamp255(part.alpha()));
    }
}
