/*
 * Renders cosmetic hats in the world and on a preview doll, all through one draw routine that
 * reads the hats mesh model from ModelRegistry and draws the part named by the hat id. The world
 * pass walks every loaded player, picks the hat and style from local config for the own player or
 * from the Online record for others, then moves the matrix stack to the head and calls draw. Draw
 * animates from a wall-clock time value, temporarily replaces the shared MeshRenderer.tint and
 * restores it afterwards. DollHat needs attach to capture the head matrices before its draw can
 * place a hat there.
 */
package dev.aldanix.cosmetics;

import dev.aldanix.config.AldaNixConfig;
import dev.aldanix.net.Online;
import dev.aldanix.render.KFXRenderTypes;
import dev.aldanix.render.MeshModel;
import dev.aldanix.render.MeshRenderer;
import dev.aldanix.render.ModelRegistry;
import dev.aldanix.render.PlayerDoll;

import java.awt.Color;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_761;
import net.minecraft.class_7833;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Wearable hats (crown, top hat, halo…) worn on the head. The mesh is the "hats"
 * model with one part per hat; the currently-selected id is stored in {@link AldaNixConfig#hat}.
 */
public final class Hats {

    private Hats() {}

    public record Hat(String id, String name) {}

    /**
     * The id doubles as the mesh part name; "none" is the no-hat value that every draw path checks
     * for and skips.
     */
    public static final List<Hat> ALL = List.of(
            new Hat("none", "No hat"),
            new Hat("tophat", "Top hat"),
            new Hat("crown", "Crown"),
            new Hat("cowboy", "Cowboy"),
            new Hat("wizard", "Wizard"),
            new Hat("halo", "Halo"),
            new Hat("horns", "Devil horns"),
            new Hat("propeller", "Propeller cap"),
            new Hat("party", "Party hat"),
            new Hat("chef", "Chef"),
            new Hat("beanie", "Beanie"),
            new Hat("catears", "Cat ears"),
            new Hat("puppy", "Puppy ears"),
            new Hat("flowers", "Flower crown"),
            new Hat("cone", "Traffic cone"),
            new Hat("viking", "Viking"),
            new Hat("headphones", "Headphones"));

    /**
     * A config that has never stored a hat reads as null, which is reported as "none".
     */
    public static String current() {
        String h = AldaNixConfig.get().hat;
        return h == null ? "none" : h;
    }

    /** Draw with this player's own style. */
    public static void draw(String id, class_4587 matrices, class_4597 consumers,
                            int light, float alpha) {
        draw(id, AldaNixConfig.get().hatStyle(id), matrices, consumers, light, alpha);
    }

    /** Draw with an explicit style. */
    public static void draw(String id, AldaNixConfig.HatStyle st, class_4587 matrices,
                            class_4597 consumers, int light, float alpha) {
        // Alpha at or below 0.01 would be invisible, so the mesh lookup and drawing are skipped.
        if (id == null || "none".equals(id) || alpha <= 0.01f) return;
        MeshModel m = ModelRegistry.get("hats");
        // Returns without drawing if the model is not loaded or has no part for this id; part()
        // later relies on this check and does not test for null.
        if (m == null || m.part(id) == null) return;

        // Seconds since an arbitrary origin, wrapped every 3600 s so the float keeps
        // sub-millisecond precision; all animations below share this value.
        float t = (System.nanoTime() % 3_600_000_000_000L) / 1e9f;

        // Tint: a fixed per-player colour, or a slow rainbow when toggled on.
        int keep = MeshRenderer.tint;
        // MeshRenderer.tint is static state shared by every mesh draw. It is saved in keep and
        // restored in the finally block so this hat's colour does not leak into later draws, even
        // if drawing throws. The rainbow hue completes a cycle every 1/0.15 ≈ 6.7 s, and the mask
        // drops the alpha byte that HSBtoRGB sets.
        MeshRenderer.tint = st.rainbow
                ? Color.HSBtoRGB((t * 0.15f) % 1f, 0.75f, 1f) & 0xFFFFFF
                : st.tint;
        try {
            // The halo always glows, whatever its style says. Glowing hats use the packed
            // full-brightness light instead of the world light.
            boolean glow = st.glow || "halo".equals(id);
            int lit = glow ? 0xF000F0 : light;

            // This push is matched by the pop before the finally block; each motion and the halo
            // bob apply only inside it.
            matrices.method_22903();
            switch (st.motion == null ? "NONE" : st.motion) {
                case "BOB" -> matrices.method_46416(0f, 0.035f * (float) Math.sin(t * 3f), 0f);
                case "SPIN" -> matrices.method_22907(
                        class_7833.field_40716.rotationDegrees((t * 70) % 360));
                // Translating up 0.53, rotating, then translating back makes the sway pivot at
                // that height instead of the model origin. The two sines run at different rates
                // (2.6 and 2.1), so the sway does not settle into one simple swing.
                case "WOBBLE" -> {
                    float h = 0.53f;
                    matrices.method_46416(0f, h, 0f);
                    matrices.method_22907(class_7833.field_40718
                            .rotationDegrees(7f * (float) Math.sin(t * 2.6f)));
                    matrices.method_22907(class_7833.field_40714
                            .rotationDegrees(5f * (float) Math.sin(t * 2.1f)));
                    matrices.method_46416(0f, -h, 0f);
                }
                case "PULSE" -> {
                    // Scale swings between 0.94 and 1.06, again about the 0.53 height so the hat
                    // grows in place.
                    float p = 1f + 0.06f * (float) Math.sin(t * 4);
                    matrices.method_46416(0f, 0.53f, 0f);
                    matrices.method_22905(p, p, p);
                    matrices.method_46416(0f, -0.53f, 0f);
                }
                default -> {
                }
            }
            if ("halo".equals(id))
                matrices.method_46416(0f, 0.02f * (float) Math.sin(t * 2.5f), 0f);

            var base = glow ? KFXRenderTypes.glow(m.texture) : KFXRenderTypes.translucent(m.texture);
            class_4588 consumer = consumers.method_73477(base);
            part(matrices, consumer, m, id, lit, alpha, 1f);
            // Propeller blade spins
            if ("propeller".equals(id) && m.part("propblade") != null) {
                MeshModel.Part bl = m.part("propblade");
                matrices.method_22903();
                matrices.method_46416(bl.pivot.x, bl.pivot.y, bl.pivot.z);
                matrices.method_22907(class_7833.field_40716
                        .rotationDegrees((t * 900) % 360));
                MeshRenderer.drawPart(matrices, consumer, bl, lit, 1, 1, 1, alpha);
                matrices.method_22909();
            }
            // Faint glow shell (slightly larger) for haloed / glowing hats
            if (glow) {
                matrices.method_22903();
                matrices.method_46416(0f, 0.62f, 0f);
                float s = 1.07f + 0.02f * (float) Math.sin(t * 3);
                matrices.method_22905(s, s, s);
                matrices.method_46416(0f, -0.62f, 0f);
                part(matrices, consumer, m, id, 0xF000F0, alpha * 0.22f, 1f);
                matrices.method_22909();
            }
            matrices.method_22909();
        } finally {
            MeshRenderer.tint = keep;
        }
    }

    /**
     * Moves to the part's pivot before drawing, so part vertices are placed relative to that
     * pivot; the push/pop keeps the offset local.
     */
    private static void part(class_4587 matrices, class_4588 consumer,
                             MeshModel m, String id, int light, float alpha, float scale) {
        MeshModel.Part p = m.part(id);
        matrices.method_22903();
        matrices.method_46416(p.pivot.x, p.pivot.y, p.pivot.z);
        MeshRenderer.drawPart(matrices, consumer, p, light, scale, scale, scale, alpha);
        matrices.method_22909();
    }

    /** Render hats on the players in the world, each with its own style. */
    public static void renderWorld(WorldRenderContext ctx) {
        class_310 mc = class_310.method_1551();
        // Without a world or a matrix stack and buffer source from the render context there is
        // nothing to draw into.
        if (mc.field_1687 == null || ctx.matrices() == null || ctx.consumers() == null) return;
        boolean any = false;
        for (class_1657 p : mc.field_1687.method_18456()) {
            String id; AldaNixConfig.HatStyle st;
            // The own player always uses local settings; other players are drawn only if Online
            // has a record with a hat.
            if (p == mc.field_1724) {
                id = current();
                st = AldaNixConfig.get().hatStyle(id); // your own, local settings
                // First person hides your own hat while you are the camera entity.
                if (mc.field_1690.method_31044().method_31034()
                        && mc.method_1560() == p) continue;
            } else {
                Online.Remote r = Online.get(p.method_5667());
                if (r == null || r.hat() == null) continue;
                id = r.hat();
                // Starts from a default style so that a record without a style still draws; when a
                // synced style exists, its four fields overwrite the defaults.
                st = new AldaNixConfig.HatStyle(); // theirs — synced style
                if (r.hatStyle() != null) {
                    st.tint = r.hatStyle().tint();
                    st.rainbow = r.hatStyle().rainbow();
                    st.glow = r.hatStyle().glow();
                    st.motion = r.hatStyle().motion();
                }
                if (mc.method_1560() == p && mc.field_1690.method_31044().method_31034()) continue;
                // Remote players more than 64 blocks away are skipped; the limit is compared as a
                // square (4096).
                if (p.method_5858(mc.field_1724) > 64 * 64) continue;
            }
            if ("none".equals(id) || p.method_5767() || p.method_7325() || p.method_6113()
                    || p.method_20232() || p.method_6128() || p.method_6123()) continue;
            renderOn(ctx, mc, p, id, st);
            any = true;
        }
        // Flushes the custom render types only when at least one hat was queued this frame.
        if (any) KFXRenderTypes.flush(ctx.consumers());
    }

    private static void renderOn(WorldRenderContext ctx, class_310 mc, class_1657 p,
                                 String id, AldaNixConfig.HatStyle st) {
        float tick = mc.method_61966().method_60637(false);
        // Interpolated player position minus a position from the world render state, giving the
        // offset the shared matrices are translated by.
        class_243 pos =
                p.method_30950(tick).method_1020(ctx.worldState().field_63082.field_63078);
        float yaw = class_3532.method_17821(tick, p.field_6259, p.field_6241);
        float pitch = p.method_5695(tick);
        // Player scale times 0.9375 (15/16); the matrix scale is applied before the head lift, so
        // the 1.5 lift grows with the player.
        float scale = p.method_55693() * 0.9375f;
        class_4587 matrices = ctx.matrices();
        class_4597 consumers = ctx.consumers();
        int light = class_761.method_23794(
                p.method_73183(), class_2338.method_49638(p.method_5836(tick)));
        matrices.method_22903();
        matrices.method_22904(pos.field_1352, pos.field_1351, pos.field_1350);
        matrices.method_22905(scale, scale, scale);
        // Two head heights are chosen by method_18276: 1.24 when it returns true, 1.5 otherwise.
        matrices.method_22904(0, p.method_18276() ? 1.24 : 1.5, 0);
        // Yaw is negated and applied before pitch, so the hat turns with the head and then tilts
        // with it.
        matrices.method_22907(class_7833.field_40716.rotationDegrees(-yaw));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(pitch));
        draw(id, st, matrices, consumers, light, 1f);
        matrices.method_22909();
    }

    /** A hat parented to the doll's head, for in-effect previews. */
    public static final class DollHat {
        /**
         * Copies of the doll's head pose and normal matrices. have records whether they were
         * captured since the last attach or draw.
         */
        private final Matrix4f pose = new Matrix4f();
        private final Matrix3f normal = new Matrix3f();
        private boolean have;

        public void attach(PlayerDoll.Pose dollPose) {
            // Cleared first so a stale capture is never drawn. When no hat is set or hatInEffects
            // is off, no head hook is installed and draw does nothing.
            have = false;
            if ("none".equals(Hats.current()) || !AldaNixConfig.get().hatInEffects) return;
            dollPose.head = matrices -> {
                pose.set(matrices.method_23760().method_23761());
                normal.set(matrices.method_23760().method_23762());
                have = true;
            };
        }

        /** Draws the hat at the head pose captured since the last {@link #attach}. */
        public void draw(class_4587 matrices, class_4597 consumers, int light, float alpha) {
            if (!have) return;
            matrices.method_22903();
            // Overwrites the top stack entry with the captured head matrices, so the hat is drawn
            // in head space whatever transforms the caller had applied.
            matrices.method_23760().method_23761().set(pose);
            matrices.method_23760().method_23762().set(normal);
            matrices.method_22905(16f, 16f, 16f);
            Hats.draw(Hats.current(), matrices, consumers, light, alpha);
            matrices.method_22909();
            // Each capture is drawn once; another draw needs the head hook to run again.
            have = false;
        }
    }
}
