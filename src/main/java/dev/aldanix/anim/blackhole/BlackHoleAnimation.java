package dev.aldanix.anim.blackhole;

import dev.aldanix.anim.CinematicAnimation;
import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.KFXRenderTypes;
import dev.aldanix.render.MeshModel;
import dev.aldanix.render.ModelRegistry;
import dev.aldanix.render.PlayerDoll;

import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_7833;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * BLACK HOLE - one singularity opens in the sky near the victim: it spins its glowing accretion
 * disk, tears chunks out of the ground and drags/stretches the victim into it, wobbles, then
 * implodes at zero radius - followed by a shockwave ring.
 * <p>
 * Beats (6.6 s):
 * <pre>
 *  0.02 open        0.90 ground tears, chunks loose      4.00 wobble
 *  0.40 grow        1.10 victim lifts and spirals in     4.60 collapse
 *  1.40 full size   3.95 swallow flare                   5.00 pop + shockwave
 * </pre>
 */
public final class BlackHoleAnimation extends CinematicAnimation {

    /**
     * radius() relies on the order GROW < WOBBLE < COLLAPSE < BANG. Each branch starts where the
     * previous one ends, so the radius has no jumps.
     */
    private static final float DURATION = 6.6f;
    private static final float GROW = 0.40f;           // singularity birth
    private static final float GROWN = 1.40f;          // reaches full size
    private static final float RIP = 0.90f;            // ground starts tearing
    private static final float LIFT = 1.10f;           // victim reacts + rises
    private static final float SWALLOW = 3.95f;        // victim swallowed, flare
    private static final float WOBBLE = 4.00f;         // dimensional wobble starts
    private static final float COLLAPSE = 4.60f;       // shrink to zero
    private static final float BANG = 5.00f;           // implosion pop + shockwave

    /**
     * At full size the disk runs from 0.94 to 3.0 (1.25 and 4 times this radius), and the core
     * quad has half-size 2.5 (R / 0.30).
     */
    private static final float CORE_R = 0.75f;         // singularity radius at full size

    private static final class_2960 FX_TEX = tex("bh_fx");

    /**
     * UV rectangles are {u0, v0, u1, v1} as fractions of a 32x32 sheet. SPACE and HOLE are the two
     * 16x16 cells in the top row. FLASH and WAVE are 8x8 cells in rows 20 to 28.
     */
    private static final float[] SPACE = {0f / 32f, 0f / 32f, 16f / 32f, 16f / 32f};
    private static final float[] HOLE = {16f / 32f, 0f / 32f, 32f / 32f, 16f / 32f};
    private static final float[] FLASH = {0f / 32f, 20f / 32f, 8f / 32f, 28f / 32f};
    private static final float[] WAVE = {8f / 32f, 20f / 32f, 16f / 32f, 28f / 32f};
    /**
     * The disk band spans the full sheet width in rows 16 to 20.
     */
    private static final float DISK_V0 = 16f / 32f;    // disk band in the fx sheet
    private static final float DISK_V1 = 20f / 32f;

    private static class_2960 tex(String n) {
        return class_2960.method_60655("aldanix", "textures/entity/" + n + ".png");
    }

    private final MeshModel model = ModelRegistry.get("blackhole");
    private final class_243 hole;

    /** Ground chunks: x/z offset on the ground, time they are swallowed, spin direction. */
    private static final float[][] CHUNKS = {
            {1.7f, 0.55f, 2.45f, 1f},
            {-1.9f, 0.35f, 2.90f, 1f},
            {1.0f, -1.6f, 3.35f, -1f},
            {-1.2f, 1.4f, 4.15f, 1f}
    };
    private static final String[] CHUNK_PARTS = {"chunk_a", "chunk_b", "chunk_c", "chunk_d"};

    public BlackHoleAnimation(VictimSnapshot victim) {
        super(victim);
        // The singularity hovers up in the sky, offset from the victim.
        this.hole = world(V, 0, 3.3, -2.6);
    }

    @Override
    public float duration() {
        return DURATION;
    }

    /** Render radius of the singularity: grow, hold, wobble, collapse to zero. */
    private float radius(float t) {
        if (t < GROW) {
            return 0.05f * Ease.range(t, 0f, GROW);
        }
        if (t < WOBBLE) {
            return Ease.lerp(0.05f, CORE_R, Ease.outBack(Ease.range(t, GROW, GROWN)));
        }
        if (t < COLLAPSE) {
            // The wobble amplitude ramps up to ±12%, so near COLLAPSE the radius swings between
            // about 0.66 and 0.84. sin(t * 38) repeats roughly every 0.165 s.
            return CORE_R * (1f + 0.12f * (float) Math.sin(t * 38f) * Ease.range(t, WOBBLE, COLLAPSE));
        }
        if (t < BANG) {
            // Starts from the wobble's last radius and reaches 0 exactly at BANG, matching the
            // final return below.
            return CORE_R * (1f + 0.12f * (float) Math.sin(COLLAPSE * 38f))
                    * (1f - Ease.inCubic(Ease.range(t, COLLAPSE, BANG)));
        }
        return 0f;
    }

    /** Disk spin in degrees: idle drift, then the whirlpool winds up toward the implosion. */
    private float diskSpin(float t) {
        // The disk drifts at 140 degrees per second. From WOBBLE to BANG it winds up an extra 900
        // degrees, and that offset stays afterwards.
        return t * 140f + 900f * Ease.inCubic(Ease.range(t, WOBBLE, BANG));
    }

    /** 0->1 inward-pull envelope for the victim. */
    private float pull(float t) {
        return Ease.inCubic(Ease.range(t, LIFT, SWALLOW));
    }

    /** Victim body centre: on the ground, then lifting, circling, spiralling in. */
    private class_243 victimCenter(float t) {
        // The 0.93 body-centre height must match the -0.93 feet-origin shift in renderVictim.
        class_243 start = V.method_1031(0, 0.93, 0);
        if (t < LIFT) {
            return start;
        }
        float u = pull(t);
        float lift = Ease.outCubic(Ease.range(t, LIFT, LIFT + 0.6f)) * 0.5f;
        // The lift of up to 0.5 fades as u rises, and the lerp moves the centre toward the hole.
        // At SWALLOW u is 1, so the centre sits on the hole.
        class_243 c = start.method_1031(0, lift * (1f - u), 0).method_35590(hole, u);
        // spiral: circle sideways and vertically, radius shrinking and angle winding
        float ph = 6.5f * (float) Math.pow(Math.max(0f, t - LIFT), 1.35f);
        // The spiral radius fades in over the 0.8 s after LIFT and shrinks to zero as u reaches 1.
        float rr = (1f - u) * Ease.range(t, LIFT, LIFT + 0.8f);
        class_243 side = world(class_243.field_1353, 1.0, 0, 0);
        return c.method_1019(side.method_1021(Math.sin(ph) * rr * 0.9))
                .method_1031(0, Math.cos(ph) * rr * 0.45 - rr * 0.45, 0);
    }

    /** Spaghettification: stretch along the victim's local Y as the pull rises. */
    private float stretch(float t) {
        // The stretch grows from 1 to 4.6 between 1.6 s and SWALLOW.
        return 1f + 3.6f * Ease.inQuad(Ease.range(t, LIFT + 0.5f, SWALLOW));
    }

    @Override
    protected void onTick(float prev, float t) {
        float R = radius(t);

        // the core being yanked open
        if (crossed(prev, t, 0.02f)) {
            FX.sound(hole, class_3417.field_14703, 1.4f, 0.5f);
            FX.sound(hole, class_3417.field_14669, 0.6f, 0.5f);
        }
        if (crossed(prev, t, GROW)) {
            FX.sound(hole, class_3417.field_14981, 0.55f, 0.55f);
        }

        // dimensional wobble hums
        if (every(prev, t, GROW, COLLAPSE, 0.9f)) {
            FX.sound(hole, class_3417.field_14802, 1.2f, 0.5f);
        }

        // orbiting motes from growth to the pop
        if (t > GROW && t < BANG) {
            for (int i = 0; i < 2; i++) {
                // The vertical component is scaled by 0.25 before normalising, which flattens the
                // directions toward the disk plane.
                class_243 d = new class_243(FX.RNG.method_43059(), FX.RNG.method_43059() * 0.25, FX.RNG.method_43059()).method_1029();
                // Scaling by R (2.5 to 4.5 times) makes the spread follow the hole's current size.
                FX.one(class_2398.field_11214, hole, d.method_1021(R * (2.5 + FX.RNG.method_43057() * 2.0)));
            }
        }

        // debris drawn from the ground toward the hole
        if (t > RIP && t < WOBBLE) {
            for (int i = 0; i < 1; i++) {
                double a = FX.RNG.method_43058() * Math.PI * 2;
                double r = 1.2 + FX.RNG.method_43058() * 2.5;
                class_243 p = V.method_1031(Math.cos(a) * r, 0.1, Math.sin(a) * r);
                class_243 toB = hole.method_1020(p).method_1029();
                // (-sin a, 0, cos a) is perpendicular to the radial direction and adds a sideways
                // swirl to the pull toward the hole.
                class_243 tang = new class_243(-Math.sin(a), 0, Math.cos(a)).method_1021(0.12);
                FX.one(FX.groundDebris(V), p, toB.method_1021(0.35).method_1019(tang));
            }
        }
        // RIP: the ground tears and slabs of it get torn loose
        if (crossed(prev, t, RIP)) {
            FX.sound(V, class_3417.field_15037, 1.0f, 0.6f);
            FX.sound(V, class_3417.field_28601, 1.0f, 0.5f);
            for (float[] c : CHUNKS) {
                FX.burst(FX.groundDebris(V), world(V, c[0], 0.1, c[1]), 14, 0.4, 0.15);
            }
        }
        // each chunk is swallowed at its own moment
        for (float[] c : CHUNKS) {
            // c[2] is also the time renderChunks stops drawing the chunk, so the sound lines up
            // with its disappearance.
            if (crossed(prev, t, c[2])) {
                FX.sound(hole, class_3417.field_14879, 0.7f, 0.4f + FX.RNG.method_43057() * 0.2f);
                FX.burst(class_2398.field_23190, hole, 5, 0.2, 0.10);
            }
        }

        // LIFT: the victim reacts
        if (crossed(prev, t, LIFT)) {
            FX.sound(V, class_3417.field_15115, 1.0f, 0.6f);
            FX.burst(class_2398.field_11204, V.method_1031(0, 0.1, 0), 10, 0.6, 0.03);
        }
        // second cry mid-flight
        if (crossed(prev, t, 2.4f)) {
            // Using victimCenter(t) places the second cry at the body's current spot in flight.
            FX.sound(victimCenter(t), class_3417.field_15115, 1.0f, 0.45f);
        }

        // SWALLOW: victim gone
        if (crossed(prev, t, SWALLOW)) {
            FX.sound(hole, class_3417.field_14904, 1.0f, 0.5f);
            FX.sound(hole, class_3417.field_14879, 1.2f, 0.3f);
            FX.burst(class_2398.field_23190, hole, 40, 0.3, 0.25);
        }

        // WOBBLE & COLLAPSE
        if (crossed(prev, t, WOBBLE)) {
            FX.sound(hole, class_3417.field_19344, 1.5f, 0.5f);
        }
        if (crossed(prev, t, COLLAPSE)) {
            FX.sound(hole, class_3417.field_14891, 1.2f, 0.5f);
        }

        // BANG: implosion pop + shockwave outward
        if (crossed(prev, t, BANG)) {
            FX.sound(hole, class_3417.field_15152, 1.6f, 0.6f);
            FX.sound(hole, class_3417.field_38830, 1.4f, 0.8f);
            FX.burst(class_2398.field_11207, hole, 70, 0.3, 0.45);
            FX.burst(class_2398.field_23190, hole, 30, 0.5, 0.5);
            FX.ring(class_2398.field_11204, V.method_1031(0, 0.15, 0), 2.0, 40, 0.02);
        }

        // settling: a few stray particles for a second
        if (t > BANG && t < 6.0f && every(prev, t, BANG, DURATION, 0.15f)) {
            FX.burst(class_2398.field_11207, hole, 1, 1.6, 0.01);
        }
    }

    /** Pose fed to the doll: alarm before the lift, then flailing through the pull. */
    private PlayerDoll.Pose victimPose(float t) {
        PlayerDoll.Pose p = new PlayerDoll.Pose();
        // terror before LIFT: lean, arms flailing
        float alarm = Ease.range(t, 0.30f, LIFT - 0.3f);
        p.bodyPitch = 10f * alarm;
        p.headPitch = 12f * alarm;
        p.rArmPitch = -75f * alarm + wave(t, 13f, 10f) * alarm;
        p.lArmPitch = -80f * alarm - wave(t, 12f, 10f) * alarm;
        p.rLegPitch = wave(t, 9f, 12f) * alarm;
        p.lLegPitch = -wave(t, 9f, 12f) * alarm;
        // airborne flailing from LIFT on
        float flail = Ease.range(t, LIFT, LIFT + 0.5f);
        if (flail > 0f) {
            // The flail pose blends from the alarm values just computed, so the switch at LIFT is
            // continuous.
            p.rArmPitch = Ease.lerp(p.rArmPitch, -150f + wave(t, 15f, 30f), flail);
            p.lArmPitch = Ease.lerp(p.lArmPitch, -150f - wave(t, 14f, 30f), flail);
            p.rArmRoll = -30f * flail;
            p.lArmRoll = 30f * flail;
            p.rLegPitch = wave(t, 16f, 35f) * flail;
            p.lLegPitch = -wave(t, 16f, 35f) * flail;
            p.headPitch = -20f * flail;
        }
        return p;
    }

    // ---- quad helpers (immediate) ----
    private static void vtx(class_4588 vc, class_4587.class_4665 pose,
                            float x, float y, float z, float u, float v, int c, int a) {
        vc.method_56824(pose, x, y, z).method_1336(c, c, c, a).method_22913(u, v)
                .method_22922(class_4608.field_21444).method_60803(15728880).method_60831(pose, 0f, 1f, 0f);
    }

    private static int b255(float f) {
        // Rounded and clamped so that out-of-range alpha still gives a valid byte.
        return Math.max(0, Math.min(255, Math.round(f * 255f)));
    }

    /** Double-sided quad in the local XY plane. */
    private static void quad(class_4587 stack, class_4588 vc, float half, float alpha, float[] uv) {
        // Near-invisible or degenerate quads are skipped.
        if (alpha <= 0.003f || half <= 1e-3f) {
            return;
        }
        int a = b255(alpha);
        int c = 255;
        class_4587.class_4665 p = stack.method_23760();
        float u0 = uv[0];
        float v0 = uv[1];
        float u1 = uv[2];
        float v1 = uv[3];
        vtx(vc, p, -half, -half, 0, u0, v1, c, a);
        vtx(vc, p, half, -half, 0, u1, v1, c, a);
        vtx(vc, p, half, half, 0, u1, v0, c, a);
        vtx(vc, p, -half, half, 0, u0, v0, c, a);
        // The same four corners in reversed winding give a back face, so the quad still shows with
        // face culling.
        vtx(vc, p, -half, half, 0, u0, v0, c, a); // back face
        vtx(vc, p, half, half, 0, u1, v0, c, a);
        vtx(vc, p, half, -half, 0, u1, v1, c, a);
        vtx(vc, p, -half, -half, 0, u0, v1, c, a);
    }

    /** Flat quad: rotated 90 degrees about X so it lies in the local XZ plane. */
    private static void flat(class_4587 stack, class_4588 vc, float half, float alpha, float[] uv) {
        stack.method_22903();
        stack.method_22907(class_7833.field_40714.rotationDegrees(90f)); // Z -> Y
        quad(stack, vc, half, alpha, uv);
        stack.method_22909();
    }

    /** Turn the local frame to face the camera: yaw about Y, then pitch about X. */
    private static void billboard(class_4587 stack, class_243 at, class_243 cam) {
        class_243 d = cam.method_1020(at);
        // The length is clamped so a camera sitting on the point cannot cause a division by zero.
        double len = Math.max(1e-4, d.method_1033());
        // atan2(x, z) yields the yaw that turns local +Z toward the camera.
        float yawB = (float) Math.toDegrees(Math.atan2(d.field_1352, d.field_1350));
        float elev = (float) Math.toDegrees(Math.asin(d.field_1351 / len));
        stack.method_22907(class_7833.field_40716.rotationDegrees(yawB));
        stack.method_22907(class_7833.field_40714.rotationDegrees(-elev));
    }

    @Override
    public void render(class_4587 stack, class_4597 buffers, class_243 cam, float t) {
        int light = FX.lightAt(V);
        float R = radius(t);

        renderHole(stack, buffers, cam, t, R);
        renderVictim(stack, buffers, cam, t, light);
        renderChunks(stack, buffers, cam, t, light);
    }

    /** The hole itself: space backdrop, disk halves around the core, flashes, shockwaves. */
    private void renderHole(class_4587 stack, class_4597 buffers, class_243 cam, float t, float R) {
        class_4588 fx = buffers.method_73477(KFXRenderTypes.glow(FX_TEX));

        // the "other place" shown through the hole while it lives
        float open = t < BANG ? Ease.range(t, 0.05f, GROWN) : 1f - Ease.range(t, BANG, BANG + 0.5f);
        float spaceR = CORE_R * (t < BANG ? Ease.outCubic(open) : open);
        // The backdrop is 5.5 times the larger of the two radii, which gives a half-size of about
        // 4.1 at full size.
        float halfS = Math.max(R, spaceR) * 5.5f;
        if (halfS > 0.01f && t < BANG + 0.5f) {
            // pushed 4 blocks behind the hole, away from the camera
            class_243 toCam = cam.method_1020(hole);
            double dist = Math.max(1.0, toCam.method_1033());
            class_243 back = hole.method_1020(toCam.method_1029().method_1021(4.0));
            // Moving the backdrop 4 blocks farther away would shrink it on screen, so its size is
            // scaled by (dist + 4) / dist. For example, at dist 10 it grows 1.4 times and keeps
            // the same apparent size.
            halfS *= (float) ((dist + 4.0) / dist); // constant apparent size at the back plane
            stack.method_22903();
            stack.method_22904(back.field_1352 - cam.field_1352, back.field_1351 - cam.field_1351, back.field_1350 - cam.field_1350);
            billboard(stack, back, cam);
            stack.method_22907(class_7833.field_40718.rotationDegrees(t * 6f)); // slow churn
            quad(stack, fx, halfS, Math.min(1f, open * 1.4f), SPACE);
            stack.method_22909();
        }

        // The draw order is the far half of the disk, then the core, then the near half. This
        // layers the translucent pieces back to front, so the disk appears to wrap around the
        // core.
        if (R > 0.003f) {
            float diskA = Ease.range(t, GROW, GROWN);
            // far half of the disk first
            stack.method_22903();
            stack.method_22904(hole.field_1352 - cam.field_1352, hole.field_1351 - cam.field_1351, hole.field_1350 - cam.field_1350);
            stack.method_22907(class_7833.field_40716.rotationDegrees(yaw));
            stack.method_22907(class_7833.field_40714.rotationDegrees(12f)); // tilted
            stack.method_22907(class_7833.field_40718.rotationDegrees(-6f));
            stack.method_22907(class_7833.field_40716.rotationDegrees(diskSpin(t)));
            disk(stack, fx, R * 1.25f, R * 4.0f, diskA, true); // far half
            stack.method_22909();

            // the hole's core, facing the camera
            stack.method_22903();
            stack.method_22904(hole.field_1352 - cam.field_1352, hole.field_1351 - cam.field_1351, hole.field_1350 - cam.field_1350);
            billboard(stack, hole, cam);
            quad(stack, fx, R / 0.30f, 1f, HOLE);
            stack.method_22909();

            // near half of the disk over the core
            stack.method_22903();
            stack.method_22904(hole.field_1352 - cam.field_1352, hole.field_1351 - cam.field_1351, hole.field_1350 - cam.field_1350);
            stack.method_22907(class_7833.field_40716.rotationDegrees(yaw));
            stack.method_22907(class_7833.field_40714.rotationDegrees(12f));
            stack.method_22907(class_7833.field_40718.rotationDegrees(-6f));
            stack.method_22907(class_7833.field_40716.rotationDegrees(diskSpin(t)));
            disk(stack, fx, R * 1.25f, R * 4.0f, diskA, false);
            stack.method_22909();
        }

        // spark as the hole opens, then the pre-flash and the big pop
        float spark = t < GROWN ? (float) Math.sin(Math.PI * Ease.range(t, 0f, 0.7f)) : 0f;
        // Before BANG the pre-flash rises to 0.6 from 4.88 s. After BANG it restarts at 1 and
        // fades over 0.7 s, while its half-size grows from 2 to 11.
        float flash = t > BANG ? 1f - Ease.range(t, BANG, BANG + 0.7f) : Ease.range(t, 4.88f, BANG) * 0.6f;
        if (spark > 0f || flash > 0f) {
            // Placed 0.3 toward the camera so the flashes sit in front of the core.
            class_243 front = hole.method_1019(cam.method_1020(hole).method_1029().method_1021(0.3));
            stack.method_22903();
            stack.method_22904(front.field_1352 - cam.field_1352, front.field_1351 - cam.field_1351, front.field_1350 - cam.field_1350);
            billboard(stack, front, cam);
            if (spark > 0f) {
                quad(stack, fx, 1.6f * spark, spark, FLASH);
            }
            if (flash > 0f) {
                quad(stack, fx, 2.0f + 9.0f * Ease.outCubic(Ease.range(t, BANG, BANG + 0.4f)), flash, FLASH);
            }
            stack.method_22909();
        }

        // shockwave: expanding ring through the air + a wave along the ground
        if (t > BANG && t < 6.3f) {
            // The air ring grows from half-size 1 to 16 over 1.3 s while fading out.
            float k = Ease.range(t, BANG, 6.3f);
            stack.method_22903();
            stack.method_22904(hole.field_1352 - cam.field_1352, hole.field_1351 - cam.field_1351, hole.field_1350 - cam.field_1350);
            stack.method_22907(class_7833.field_40716.rotationDegrees(yaw));
            stack.method_22907(class_7833.field_40714.rotationDegrees(12f));
            flat(stack, fx, 1.0f + 15.0f * Ease.outCubic(k), 1f - k, WAVE);
            stack.method_22909();

            // The ground wave starts 0.12 s later, grows from 0.5 to 11.5 and begins at 0.8 alpha.
            // It sits 0.08 above V's height.
            float kg = Ease.range(t, BANG + 0.12f, 6.3f);
            stack.method_22903();
            stack.method_22904(V.field_1352 - cam.field_1352, V.field_1351 + 0.08 - cam.field_1351, V.field_1350 - cam.field_1350);
            flat(stack, fx, 0.5f + 11.0f * Ease.outCubic(kg), 0.8f * (1f - kg), WAVE);
            stack.method_22909();
        }
    }

    /** Horizontal annulus. {@code farHalf} selects the camera-far or camera-near half, chosen
     * per segment. */
    private static void disk(class_4587 stack, class_4588 vc, float rin, float rout, float alpha, boolean farHalf) {
        if (alpha <= 0.003f || rout <= 1e-3f) {
            return;
        }
        int a = b255(alpha);
        int c = 255;
        class_4587.class_4665 p = stack.method_23760();
        // distance from the camera to the disk centre
        Vector3f centre = p.method_23761().transformPosition(new Vector3f());
        float centreDist = centre.length();
        // 72 segments of 5 degrees each. The texture u runs from 0 to 1 every 24 segments.
        int n = 72;
        int per = n / 3; // texture repeats three times around the ring
        float rm = (rin + rout) * 0.5f;
        for (int i = 0; i < n; i++) {
            double a0 = Math.PI * 2 * i / n;
            double a1 = Math.PI * 2 * (i + 1) / n;
            // segment-centre distance compared with the disk centre picks its half
            double am = (a0 + a1) * 0.5;
            // Each segment's midpoint, at the mean radius, is compared with the disk centre's
            // distance from the camera. Every segment lands in exactly one of the two calls, so
            // the far and near passes together draw the ring once.
            float segDist = p.method_23761().transformPosition(new Vector3f((float) Math.cos(am) * rm, 0f, (float) Math.sin(am) * rm)).length();
            if ((segDist > centreDist) != farHalf) {
                continue;
            }
            float c0 = (float) Math.cos(a0);
            float s0 = (float) Math.sin(a0);
            float c1 = (float) Math.cos(a1);
            float s1 = (float) Math.sin(a1);
            float u0 = (i % per) / (float) per;
            float u1 = (i % per + 1) / (float) per;
            vtx(vc, p, c0 * rin, 0, s0 * rin, u0, DISK_V0, c, a);
            vtx(vc, p, c0 * rout, 0, s0 * rout, u0, DISK_V1, c, a);
            vtx(vc, p, c1 * rout, 0, s1 * rout, u1, DISK_V1, c, a);
            vtx(vc, p, c1 * rin, 0, s1 * rin, u1, DISK_V0, c, a);
            vtx(vc, p, c1 * rin, 0, s1 * rin, u1, DISK_V0, c, a); // back side so it never culls
            vtx(vc, p, c1 * rout, 0, s1 * rout, u1, DISK_V1, c, a);
            vtx(vc, p, c0 * rout, 0, s0 * rout, u0, DISK_V1, c, a);
            vtx(vc, p, c0 * rin, 0, s0 * rin, u0, DISK_V0, c, a);
        }
    }

    /** The victim: real player texture via the doll, with stretch, spin and fade-out. */
    private void renderVictim(class_4587 stack, class_4597 buffers, class_243 cam, float t, int light) {
        // 4.2 s is when the fade-out below reaches full transparency.
        if (t >= 4.2f) {
            return; // gone
        }
        class_243 c = victimCenter(t);
        float u = pull(t);

        // local frame at c: +Y turns to point away from the hole
        class_243 fromHole = c.method_1020(hole);
        // This falls back to straight up when the body is on the hole, so normalising a zero
        // vector is avoided.
        class_243 axis = fromHole.method_1027() > 1e-6 ? fromHole.method_1029() : new class_243(0, 1, 0);
        float k = Ease.range(t, LIFT, 2.0f);
        // Over LIFT to 2.0 s the body axis turns from world up to pointing away from the hole.
        class_243 up = new class_243(0, 1, 0).method_35590(axis, k).method_1029();

        float s = stretch(t);
        // thinner cross-section as the body stretches
        float thin = Math.max(0.3f, 1f / (float) Math.sqrt(s));
        float spin = 260f * (float) Math.pow(Math.max(0f, t - LIFT), 2.0); // accelerating whirl
        float gone = Ease.range(t, 3.8f, 4.2f);

        stack.method_22903();
        stack.method_22904(c.field_1352 - cam.field_1352, c.field_1351 - cam.field_1351, c.field_1350 - cam.field_1350);
        // This maps local +Y onto up, so the scale below stretches along the away axis.
        stack.method_22907(new Quaternionf().rotationTo(new Vector3f(0, 1, 0),
                new Vector3f((float) up.field_1352, (float) up.field_1351, (float) up.field_1350)));
        stack.method_22907(class_7833.field_40716.rotationDegrees(yaw + spin));
        float sc = 1f - gone;
        stack.method_22905(thin * sc, s * sc, thin * sc);
        stack.method_22904(0, -0.93, 0); // feet origin

        class_4588 dv = buffers.method_73477(KFXRenderTypes.translucent(victim.skin()));
        // tinted as the pull rises, faded out while swallowed
        PlayerDoll.render(stack, dv, victimPose(t), victim.slim(), light, 1f, 1f - 0.45f * u, 1f - 0.25f * u, 1f - gone);
        stack.method_22909();
    }

    /** Torn ground chunks: pop out of the ground, orbit and get pulled in. */
    private void renderChunks(class_4587 stack, class_4597 buffers, class_243 cam, float t, int light) {
        class_4588 mc = buffers.method_73477(KFXRenderTypes.translucent(model.texture));
        for (int i = 0; i < CHUNKS.length; i++) {
            float[] ch = CHUNKS[i];
            // A chunk is drawn only between RIP and its own swallow time.
            if (t < RIP || t > ch[2]) {
                continue;
            }
            class_243 start = world(V, ch[0], 0, ch[1]);
            // The chunk pops from 0.35 below ground to 0.45 above over 0.4 s.
            float pop = Ease.outBack(Ease.range(t, RIP, RIP + 0.4f));
            // The pull begins 0.35 s after RIP, overlapping the end of the pop.
            float u = Ease.inCubic(Ease.range(t, RIP + 0.35f, ch[2]));
            class_243 p = start.method_1031(0, -0.35 + 0.8 * pop, 0).method_35590(hole, u);
            float ph = ch[3] * 5f * (float) Math.pow(Math.max(0f, t - RIP), 1.3f);
            // The orbit radius of 1.2 fades in from 1.2 s to 1.9 s and shrinks as the pull rises.
            float rr = 1.2f * (1f - u) * Ease.range(t, 1.2f, 1.9f);
            p = p.method_1031(Math.cos(ph) * rr, Math.sin(ph * 0.7f) * rr * 0.3, Math.sin(ph) * rr);
            // The chunk shrinks to nothing over the last 15% of its pull.
            float sc = 1f - Ease.range(u, 0.85f, 1f);
            MeshModel.Part part = model.part(CHUNK_PARTS[i]);
            if (part != null) {
                stack.method_22903();
                stack.method_22904(p.field_1352 - cam.field_1352, p.field_1351 - cam.field_1351, p.field_1350 - cam.field_1350);
                stack.method_22907(class_7833.field_40716.rotationDegrees(yaw + i * 70f + t * 90f * ch[3]));
                stack.method_22907(class_7833.field_40714.rotationDegrees(t * 140f * u + i * 20f));
                stack.method_22905(sc, sc, sc);
                // The shift by -pivot places the part's pivot at p, so rotation and scale act
                // about the pivot.
                stack.method_46416(-part.pivot.x, -part.pivot.y, -part.pivot.z);
                part(stack, mc, model, CHUNK_PARTS[i], light, 1f, null);
                stack.method_22909();
            }
        }
    }
}
