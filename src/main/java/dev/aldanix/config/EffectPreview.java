/*
 * Plays the selected kill effect on the local player's avatar inside a config panel. submit checks
 * the settings and that a player and world exist. When the effect id changes it rebuilds a moved
 * snapshot of the player and a preview copy of the animation, and it resets the clock. It then
 * queues a State holding the panel rectangle. Renderer later draws from the same static id, anim,
 * snap and start, so it shows whatever the latest submit built, and reset forces the next submit
 * to rebuild.
 */
package dev.aldanix.config;

import dev.aldanix.anim.AnimationManager;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.KillAnimation;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.mixin.GuiGraphicsAccessor;
import dev.aldanix.render.KFXRenderTypes;
import dev.aldanix.render.Prims;

import net.minecraft.class_11239;
import net.minecraft.class_11256;
import net.minecraft.class_243;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_7833;
import net.minecraft.class_8030;

/**
 * Live effect previews played on the local player's avatar. Cached per selected
 * effect id so the clock only restarts when the selection changes.
 */
public final class EffectPreview {

    private EffectPreview() {
    }

    public record State(int x0, int y0, int x1, int y1, float scale,
                        class_8030 scissorArea,
                        class_8030 bounds) implements class_11256 {

        /**
         * Leaves the scissor area null and derives the bounds from the rectangle alone.
         */
        public State(int x0, int y0, int x1, int y1, float scale) {
            this(x0, y0, x1, y1, scale, null,
                    class_11256.method_71535(x0, y0, x1, y1, null));
        }

        public int comp_4122() { return x0; }
        public int comp_4123() { return y0; }
        public int comp_4124() { return x1; }
        public int comp_4125() { return y1; }
        public float comp_4133() { return scale; }
        public class_8030 comp_4128() { return scissorArea; }
        public class_8030 comp_4274() { return bounds; }
    }

    /**
     * These fields are shared by submit and Renderer; start is the nanoTime at which the current
     * animation copy was built.
     */
    private static String id;
    private static KillAnimation anim;
    private static VictimSnapshot snap;
    private static long start;

    /** Queue a live preview for the effect id. Returns false when no live preview is shown. */
    public static boolean submit(class_332 graphics, String effect, int x0, int y0, int x1, int y1, float scale) {
        AldaNixConfig c = AldaNixConfig.get();
        if (!c.movingPreviews || c.lowEnd || effect == null || "random".equals(effect)) return false;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null) return false;
        // The same id with a live copy keeps the running clock. If previewCopy returns null, id is
        // still stored but anim stays null, so the next call tries again.
        if (!effect.equals(id) || anim == null) {
            id = effect;
            class_243 at = mc.field_1724.method_73189();
            // The snapshot is placed 1.8 along x and -3 along z from the player's position.
            snap = VictimSnapshot.test(mc.field_1724).moved(at, at.method_1031(1.8, 0, -3), "Preview");
            anim = AnimationManager.previewCopy(effect, snap);
            start = System.nanoTime();
            if (anim == null) return false;
        }
        // If queueing throws, the caller is told that no live preview is shown.
        try {
            ((GuiGraphicsAccessor) graphics).aldanix$renderState()
                    .method_70922(new State(x0, y0, x1, y1, scale));
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * snap and start are left as they are; the next rebuild overwrites them, and the renderer
     * draws nothing while anim is null.
     */
    public static void reset() { id = null; anim = null; }

    public static final class Renderer extends class_11239<State> {
        public Renderer(class_4597.class_4598 buffers) {
            super(buffers);
        }

        @Override public Class<State> method_70903() { return State.class; }
        @Override protected String method_70906() { return "aldanix_effect_preview"; }

        @Override
        protected boolean method_72113(State s) {
            return false;
        }

        @Override
        protected void method_70905(State s, class_4587 pose) {
            if (anim == null || snap == null) return;
            class_310 mc = class_310.method_1551();
            // preview lighting
            mc.field_1773.method_71114().method_71034(class_308.class_11274.field_60028);
            // The loop lasts the duration plus 0.6 s and the time is held at the end. For example,
            // with a 2 s effect the cycle is 2.6 s, so 5.0 s elapsed gives 2.4, which is clamped
            // to 2.
            final float dur = Math.max(0.5f, anim.duration());
            float t = ((System.nanoTime() - start) / 1_000_000_000.0f) % (dur + 0.6f);
            if (t > dur) t = dur;
            // The flag is set only while this preview draws; the finally block clears it even if
            // the effect throws.
            FX.previewMode = true;
            try {
                pose.method_22903();
                // orient the scene for the GUI view
                pose.method_22907(class_7833.field_40718.rotation((float) Math.PI));
                pose.method_22907(class_7833.field_40714.rotationDegrees(14f));
                pose.method_22907(class_7833.field_40716.rotationDegrees(-28f));
                // lower the scene and draw a decal under the effect
                pose.method_22904(0, -1.1, 0);
                Prims.decal(pose, field_59933.method_73477(KFXRenderTypes.translucent(Prims.WHITE)),
                        2.6f, 0xF000F0, 30, 26, 34, 140);
                field_59933.method_22993();
                anim.render(pose, field_59933, snap.pos(), t);
                pose.method_22909();
            } catch (Throwable ignored) {
                // a badly behaved effect must never break the config screen
            } finally {
                FX.previewMode = false;
            }
        }
    }
}
