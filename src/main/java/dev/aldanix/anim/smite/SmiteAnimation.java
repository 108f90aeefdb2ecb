/*
 * Plays a timed smite cutscene centred on V. A camera callback registered in the constructor
 * frames the victim, onTick fires sounds and particles as time marks pass, and render draws the
 * doll, a skeleton flash, a scorch decal and the bolts each frame. The camera reads now(), while
 * onTick and render take their times as parameters, and all of them derive motion from the same
 * timeline constants, so moving one mark shifts camera, effects and drawing together. Bolt
 * geometry is built once in the constructor from a seeded random source, and camDist is the only
 * state the camera carries between frames.
 */
package dev.aldanix.anim.smite;

import dev.aldanix.anim.AnimationManager;
import dev.aldanix.anim.CinematicAnimation;
import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.cutscene.Cutscene;
import dev.aldanix.render.KFXRenderTypes;
import dev.aldanix.render.MeshModel;
import dev.aldanix.render.ModelRegistry;
import dev.aldanix.render.PlayerDoll;
import dev.aldanix.render.Prims;

import net.minecraft.class_239;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.class_7833;

/**
 * Divine smite: the victim is lifted while a charge builds in their chest,
 * then three lightning strikes hit (the last one the biggest), each flashing
 * the {@code skeleton} bone model through the body. The charred body then
 * drops, slumps and crumbles to ash. Each bolt is a jagged main channel
 * with one forked branch.
 */
public final class SmiteAnimation extends CinematicAnimation {

    /**
     * Total length; camera() returns null once now() passes it, which ends the cutscene.
     */
    private static final float DURATION = 5.6f;

    /**
     * Timeline marks in the units now() returns: rise from 0.3 to 1.3, fall from 3.1 landing at
     * 3.45, slump into ash from 3.7, camera hand-back from 4.7.
     */
    private static final float LIFT_START = 0.3f, LIFT_END = 1.3f, DROP = 3.1f,
            LANDED = 3.45f, CRUMBLE = 3.70f, RETURN = 4.70f;
    /**
     * The last entry is treated as the big strike everywhere. The windows 1.5–1.7, 2.05–2.25 and
     * 2.6–2.8 don't overlap, so strike and strikeIndex find at most one match.
     */
    private static final float[] STRIKES = {1.5f, 2.05f, 2.6f};
    private static final float STRIKE_LEN = 0.2f;

    /**
     * Peak rise of the body; the bolt endpoint and the camera probe in pickClearAngle also add it,
     * so they stay aimed at the lifted chest.
     */
    private static final double LIFT = 1.4d;
    /**
     * Preferred camera distance; clearance and the strike punch can only shorten it.
     */
    private static final double CAM_DIST = 3.6d;

    /**
     * Taken at construction, so now() counts from when the animation is created.
     */
    private final long startNanos = System.nanoTime();
    /**
     * The world at start; shouldAbort ends the cutscene once the current world is a different
     * instance.
     */
    private final class_638 level0;
    /**
     * Looked up once; render skips the skeleton flash when this is null.
     */
    private final MeshModel bones;

    /** Pre-built bolts per strike: main channel + one fork. */
    private final class_243[][] bolts;
    /**
     * One fork per strike, each starting on a point of the matching main channel.
     */
    private final class_243[][] branches;

    /**
     * Base orbit angle, fixed in the constructor by pickClearAngle.
     */
    private final double camAngle0;
    /**
     * Smoothed distance carried between camera() calls, starting at the full distance.
     */
    private double camDist = CAM_DIST;

    public SmiteAnimation(VictimSnapshot victim) {
        super(victim);
        this.level0 = class_310.method_1551().field_1687;
        this.bones = ModelRegistry.get("skeleton");

        // Seeded from the victim's UUID bits, so the same victim always gets the same bolt shapes.
        class_5819 rng = class_5819.method_43049(victim.uuid().getLeastSignificantBits());
        this.bolts = new class_243[STRIKES.length][];
        this.branches = new class_243[STRIKES.length][];
        for (int i = 0; i < STRIKES.length; i++) {
            // Main channel from a random point in the sky down to the lifted chest.
            class_243 top = V.method_1031((rng.method_43058() - 0.5d) * 6d, 32d,
                    (rng.method_43058() - 0.5d) * 6d);
            // The channel ends 1.2 + LIFT = 2.6 above V, just over the 2.5 chest height at full
            // lift; 16 segments give 17 points.
            bolts[i] = jagged(rng, top, V.method_1031(0d, 1.2d + LIFT, 0d), 16, 0.9d);

            // One branch forking off partway down the main channel.
            int from = 5 + rng.method_43048(4);
            // from is 5 to 8 of those 17 points, so the fork leaves the upper half of the channel;
            // it ends 4 to 8 lower and up to 3.5 off to each side.
            class_243 start = bolts[i][from];
            class_243 end = start.method_1031((rng.method_43058() - 0.5d) * 7d,
                    -4d - rng.method_43058() * 4d, (rng.method_43058() - 0.5d) * 7d);
            branches[i] = jagged(rng, start, end, 6, 0.6d);
        }

        // Must be set before Cutscene.begin, because the registered camera callback reads
        // camAngle0.
        this.camAngle0 = pickClearAngle();
        Cutscene.begin(this::camera);
    }

    @Override public float duration() { return DURATION; }
    private float now() { return AnimationManager.clock(startNanos); }

    /**
     * Returns n + 1 points evenly spaced from from to to, each nudged randomly; the first and last
     * stay exactly on the endpoints.
     */
    private static class_243[] jagged(class_5819 rng, class_243 from, class_243 to, int n, double jitter) {
        class_243[] p = new class_243[n + 1];
        for (int i = 0; i <= n; i++) {
            double frac = i / (double) n;
            class_243 base = from.method_35590(to, frac);
            // Endpoints anchored; interior jitters, strongest near the start.
            double amp = (i == 0 || i == n) ? 0d : jitter * (1d - frac * 0.6d);
            // Example with jitter 0.9 and n 16: at i = 8, frac is 0.5, so amp = 0.9 × 0.7 = 0.63,
            // giving up to ±0.63 sideways and ±0.19 vertically.
            p[i] = base.method_1031(
                    (rng.method_43058() - 0.5d) * 2d * amp,
                    (rng.method_43058() - 0.5d) * amp * 0.6d,
                    (rng.method_43058() - 0.5d) * 2d * amp);
        }
        return p;
    }

    /**
     * Chest point at time t: 1.1 above V plus the current lift.
     */
    private class_243 chest(float t) {
        return V.method_1031(0, lift(t) + 1.1d, 0);
    }

    /**
     * Height of the body above V: eases up to LIFT, bobs while held, then falls back to zero.
     */
    private double lift(float t) {
        // While held, a 0.08 sine bob fades in over the 0.3 after LIFT_END, so the rise itself
        // stays smooth.
        if (t < DROP) {
            return LIFT * Ease.outCubic(Ease.range(t, LIFT_START, LIFT_END))
                    + 0.08d * Math.sin(t * 3d) * Ease.range(t, LIFT_END, LIFT_END + 0.3f);
        }
        // Falls from LIFT at DROP to 0 at LANDED with an accelerating curve.
        return LIFT * (1f - Ease.inQuad(Ease.range(t, DROP, LANDED)));
    }

    /** 1 at the start of a strike, decaying to 0 over its length; 0 outside. */
    private float strike(float t) {
        for (float s : STRIKES) {
            if (t >= s && t < s + STRIKE_LEN) {
                // Example: at t = 2.15, inside the strike that starts at 2.05, this gives 1 − 0.1
                // / 0.2 = 0.5.
                return 1f - (t - s) / STRIKE_LEN;
            }
        }
        return 0f;
    }

    private int strikeIndex(float t) {
        for (int i = 0; i < STRIKES.length; i++) {
            if (t >= STRIKES[i] && t < STRIKES[i] + STRIKE_LEN) return i;
        }
        // −1 means no strike is active; render draws no bolt then.
        return -1;
    }

    /** How far the camera can back off along dir before hitting a block. */
    private double clearance(class_243 from, class_243 dir, double want) {
        class_310 mc = class_310.method_1551();
        // Without a world or player, no ray can be cast, so the full distance is granted.
        if (mc.field_1687 == null || mc.field_1724 == null) return want;
        // Casts 0.3 past the wanted distance so a wall just behind the camera still counts as
        // blocking.
        class_243 to = from.method_1019(dir.method_1021(want + 0.3d));
        class_3965 hit = mc.field_1687.method_17742(new class_3959(from, to,
                class_3959.class_3960.field_23142, class_3959.class_242.field_1348, mc.field_1724));
        if (hit.method_17783() == class_239.class_240.field_1333) return want;
        // Stops 0.35 short of the hit but never closer than 0.9; a hit at 2.0 gives 1.65, a hit at
        // 1.0 gives 0.9.
        return Math.max(0.9d, hit.method_17784().method_1022(from) - 0.35d);
    }

    /**
     * Blends the side and away axes by the angle's cosine and sine, then replaces the height with
     * rise and normalizes, so rise tilts the view up or down.
     */
    private class_243 camDir(double angle, double rise) {
        class_243 side = world(class_243.field_1353, 1, 0, 0);
        class_243 dir = side.method_1021(Math.cos(angle)).method_1019(away.method_1021(-Math.sin(angle)));
        return new class_243(dir.field_1352, rise, dir.field_1350).method_1029();
    }

    /**
     * Tries eight angles on both sides of the victim, at two spreads, and keeps the one with the
     * most room.
     */
    private double pickClearAngle() {
        double best = 0d;
        double bestScore = -1d;
        double[] tries = {0.35d, -0.35d, Math.PI - 0.35d, Math.PI + 0.35d, 0.9d, -0.9d, Math.PI - 0.9d, Math.PI + 0.9d};
        class_243 from = V.method_1031(0, 1.1d + LIFT, 0);
        for (int i = 0; i < tries.length; i++) {
            // A candidate is only as good as the tighter of two rays: one from the lifted chest
            // and one from near the ground, used later when the body drops.
            double clear = Math.min(
                    clearance(from, camDir(tries[i], -0.18d), CAM_DIST),
                    clearance(V.method_1031(0, 1.0d, 0), camDir(tries[i], -0.05d), CAM_DIST));
            // Subtracting 0.01 per index makes earlier candidates win ties. Clearance never drops
            // below 0.9, so the first candidate always beats the initial −1.
            double score = clear - i * 0.01d;
            if (score > bestScore) { bestScore = score; best = tries[i]; }
        }
        return best;
    }

    private boolean shouldAbort() {
        class_310 mc = class_310.method_1551();
        // Ends the cutscene on a world change, a missing or dead player, or the player more than
        // 48 away, compared squared as 2304.
        return mc.field_1687 == null || mc.field_1687 != level0
                || mc.field_1724 == null || !mc.field_1724.method_5805()
                || mc.field_1724.method_73189().method_1025(V) > 48d * 48d;
    }

    private Cutscene.CamPose camera() {
        float t = now();
        // Returning null tells Cutscene to stop using this camera.
        if (t > DURATION || shouldAbort()) return null;

        // Camera blend weight eases in over the first 0.45 and out from RETURN to RETURN + 0.8.
        float weight = Ease.inOutCubic(Ease.range(t, 0f, 0.45f))
                * (1f - Ease.inOutCubic(Ease.range(t, RETURN, RETURN + 0.8f)));

        // Slowly orbits 0.55 further in the same direction as camAngle0's sign, with an angle of 0
        // treated as positive.
        double angle = camAngle0 + Math.copySign(0.55d, camAngle0 == 0d ? 1d : camAngle0)
                * Ease.inOutCubic(Ease.range(t, 0f, RETURN));

        // Pull in on the final strike; look down once the body drops.
        float punch = Ease.range(t, STRIKES[2], STRIKES[2] + 0.08f)
                * (1f - Ease.range(t, STRIKES[2] + 0.1f, STRIKES[2] + 0.7f));
        // down goes 0 to 1 from DROP to CRUMBLE, moving the look target from the chest to 0.5
        // above V and raising the view from −0.22 to 0.32.
        float down = Ease.inOutCubic(Ease.range(t, DROP, CRUMBLE));

        class_243 look = chest(t).method_35590(V.method_1031(0, 0.5d, 0), down);
        class_243 dir = camDir(angle, Ease.lerp(-0.22f, 0.32f, down));

        // punch peaks 0.08 after the last strike and decays by 0.7 after it, so the wanted
        // distance dips from 3.6 to 2.7 and recovers.
        double want = CAM_DIST - 0.9d * punch;
        double free = clearance(look, dir, want);
        // Snaps closer at once when blocked but eases back out by at most 0.08 per call; from 1.5
        // with 3.6 free, the next frame uses 1.58.
        camDist = free < camDist ? free : Math.min(free, camDist + 0.08d);
        class_243 pos = look.method_1019(dir.method_1021(camDist));

        // Shake on strikes and during the lift.
        float shake = 0.10f * strike(t) + 0.03f * Ease.range(t, LIFT_START, LIFT_END)
                * (t < DROP ? 1f : 0f);
        // Strike shake (up to 0.10) plus a small lift tremor that ramps over the rise and stops at
        // DROP.
        if (shake > 0f) {
            pos = pos.method_1031(
                    Math.sin(t * 91f) * shake, Math.cos(t * 77f) * shake, Math.sin(t * 69f) * shake);
        }

        // Caption fades in from 0.45 to 0.85 and out over the 0.4 before RETURN.
        float cap = Ease.range(t, 0.45f, 0.85f) * (1f - Ease.range(t, RETURN - 0.4f, RETURN));
        Cutscene.caption("SMITE", "best in 1v1s", cap);

        float[] rot = Cutscene.lookAt(pos, look);
        return new Cutscene.CamPose(pos, rot[0], rot[1], weight, 0f);
    }

    @Override
    protected void onTick(float prev, float t) {
        // Each cue checks crossed(prev, t, mark) against a time mark; the every calls space out
        // repeating bursts inside each range.
        if (crossed(prev, t, 0.05f)) {
            FX.sound(V, class_3417.field_14865, 0.5f, 0.6f);
        }
        if (crossed(prev, t, LIFT_START)) {
            FX.sound(V, class_3417.field_14703, 1f, 1.6f);
            FX.ring(class_2398.field_11204, V.method_1031(0, 0.1d, 0), 1.0d, 16, 0.03d);
        }
        // Sparks around the chest while held aloft.
        if (t > LIFT_START + 0.2f && t < DROP && every(prev, t, LIFT_START + 0.2f, DROP, 0.1f)) {
            // About 40% of spark bursts also crackle, at a random pitch from 1.4 to 1.9.
            FX.burst(class_2398.field_29644, chest(t), 6, 0.45d, 0.2d);
            if (FX.RNG.method_43057() < 0.4f) {
                FX.sound(chest(t), class_3417.field_46934, 0.5f, 1.4f + FX.RNG.method_43057() * 0.5f);
            }
        }

        for (int i = 0; i < STRIKES.length; i++) {
            if (crossed(prev, t, STRIKES[i])) {
                // Only the last strike gets the bigger bursts and the extra ring effects.
                boolean big = i == STRIKES.length - 1;
                // Same sounds on every strike; louder on the last one.
                FX.sound(V, class_3417.field_14956, big ? 1.6f : 1.1f, big ? 0.7f : 1.0f);
                FX.sound(V, class_3417.field_14865, big ? 1.2f : 0.7f, big ? 0.8f : 1.1f);
                FX.sound(V, class_3417.field_14623, 1.0f, 0.8f);
                FX.burst(class_2398.field_29644, chest(t), big ? 60 : 30, 0.5d, 0.6d);
                FX.burst(class_2398.field_11207, chest(t), big ? 20 : 8, 0.3d, 0.25d);
                if (big) {
                    FX.burst(class_2398.field_11236, chest(t), 1, 0.1d, 0d);
                    FX.ring(class_2398.field_11237, V.method_1031(0, 0.1d, 0), 1.3d, 30, 0.04d);
                    FX.ring(class_2398.field_27783, V.method_1031(0, 0.1d, 0), 1.0d, 30, 0.01d);
                }
            }
        }
        // Flames lick out of the chest as they char.
        if (t > STRIKES[2] && t < CRUMBLE && every(prev, t, STRIKES[2], CRUMBLE, 0.1f)) {
            // Flames continue from the last strike until the crumble starts.
            FX.burst(class_2398.field_11251, chest(t), 4, 0.3d, 0.03d);
        }

        if (crossed(prev, t, LANDED)) {
            FX.sound(V, class_3417.field_14778, 1f, 0.6f);
            FX.sound(V, class_3417.field_15102, 0.8f, 0.6f);
            FX.burst(class_2398.field_11237, V.method_1031(0, 0.4d, 0), 10, 0.4d, 0.03d);
        }
        if (crossed(prev, t, CRUMBLE)) {
            FX.sound(V, class_3417.field_15074, 1.2f, 0.6f);
        }
        // Ash drifts off the body as it crumbles.
        if (t > CRUMBLE && t < RETURN && every(prev, t, CRUMBLE, RETURN, 0.05f)) {
            // Ash bursts every 0.05 from CRUMBLE until RETURN.
            FX.burst(new class_2390(0x1A1614, 1.4f), V.method_1031(0, 0.6d, 0), 6, 0.4d, 0.02d);
            FX.burst(class_2398.field_23956, V.method_1031(0, 0.8d, 0), 6, 0.4d, 0.05d);
            FX.burst(class_2398.field_22247, V.method_1031(0, 0.4d, 0), 4, 0.5d, 0.02d);
        }
    }

    /** Flinch, arms spread while held aloft, then slump into a kneel as the body drops. */
    private PlayerDoll.Pose pose(float t) {
        // Builds the doll pose from blended factors rather than keyframes, so every factor can be
        // evaluated at any t.
        PlayerDoll.Pose p = new PlayerDoll.Pose();
        float flinch = Ease.range(t, 0f, 0.3f);
        // held rises with the lift and goes back to 0 over the drop, so the spread arms fold in as
        // the body falls.
        float held = Ease.outCubic(Ease.range(t, LIFT_START, LIFT_END))
                * (1f - Ease.range(t, DROP, LANDED));
        float sway = (float) Math.sin(t * 3f) * held;

        p.headPitch = -12f * flinch - 30f * held;
        p.rArmPitch = -25f * flinch * (1f - held);
        p.lArmPitch = -20f * flinch * (1f - held);
        p.rArmRoll = -82f * held + 4f * sway;
        p.lArmRoll = 82f * held - 4f * sway;
        p.rLegPitch = 8f * held + 4f * sway;
        p.lLegPitch = -6f * held - 4f * sway;
        p.rLegRoll = -6f * held;
        p.lLegRoll = 6f * held;

        // Body convulsions on each strike.
        float s = strike(t);
        // Convulsion size follows the strike decay; jit swings fast and is mirrored across the
        // limbs.
        if (s > 0f) {
            float jit = (float) Math.sin(t * 160f) * 9f * s;
            p.rArmRoll -= 8f + jit;
            p.lArmRoll += 8f + jit;
            p.headPitch -= 15f * s;
            p.rLegPitch += jit;
            p.lLegPitch -= jit;
        }

        // Slump into a kneel just before crumbling.
        float slump = Ease.outCubic(Ease.range(t, 3.4f, CRUMBLE));
        // Blends toward the kneeling pose from 3.4 to CRUMBLE; the last slump sets the final pose.
        if (slump > 0f) {
            p = lerpPose(p, PlayerDoll.Pose.kneeling(), slump);
        }
        return p;
    }

    /**
     * Every layer is positioned relative to cam, and the body and skeleton both use the same
     * sinking y and the yaw rotation so they stay aligned.
     */
    @Override
    public void render(class_4587 stack, class_4597 buffers, class_243 cam, float t) {
        int light = FX.lightAt(V.method_1031(0, 1d, 0));
        float s = strike(t);
        boolean flash = s > 0f;
        // The body darkens over the 0.4 after the last strike, reaching a tint of 0.13.
        float charred = Ease.range(t, STRIKES[2], STRIKES[2] + 0.4f);
        float crumble = Ease.range(t, CRUMBLE, CRUMBLE + 0.9f);
        // Fades out everything but the bolts from RETURN + 0.3 to RETURN + 0.9.
        float fade = 1f - Ease.range(t, RETURN + 0.3f, RETURN + 0.9f);
        double y = lift(t) - 0.25d * Ease.inQuad(crumble); // the body sinks as it crumbles
        float tint = Ease.lerp(1f, 0.13f, charred);
        // The body turns half see-through during a flash so the skeleton shows, and vanishes as it
        // crumbles.
        float bodyA = (flash ? 0.45f : 1f) * (1f - crumble) * fade;
        // During a flash the body uses the same fixed light value as the skeleton and bolts
        // instead of the light sampled at the body.
        int lt = flash ? 0x00F000F0 : light;

        PlayerDoll.Pose p = pose(t);

        // ---- Player body, blackening + crumbling ----
        stack.method_22903();
        stack.method_22904(V.field_1352 - cam.field_1352,
                V.field_1351 + y - cam.field_1351,
                V.field_1350 - cam.field_1350);
        stack.method_22907(class_7833.field_40716.rotationDegrees(yaw));
        if (crumble > 0f) {
            // The figure wilts toward the ground as it turns to ash.
            stack.method_22905(1f + 0.15f * crumble, 1f - 0.4f * crumble, 1f + 0.15f * crumble);
        }
        class_4588 dv = buffers.method_73477(KFXRenderTypes.translucent(victim.skin()));
        PlayerDoll.render(stack, dv, p, victim.slim(), lt,
                flash ? 0.75f : tint, flash ? 0.85f : tint * 0.95f, flash ? 1f : tint * 0.92f, bodyA);
        stack.method_22909();

        // ---- Glowing skeleton seen through the body during each strike ----
        if (flash && bones != null) {
            // Keeps the skeleton's arms spread like the doll's until the drop.
            float held = 1f - Ease.range(t, DROP, LANDED); // arms held out until the drop
            class_4588 bv = buffers.method_73477(KFXRenderTypes.glow(bones.texture));
            stack.method_22903();
            stack.method_22904(V.field_1352 - cam.field_1352,
                    V.field_1351 + y - cam.field_1351,
                    V.field_1350 - cam.field_1350);
            stack.method_22907(class_7833.field_40716.rotationDegrees(yaw));
            // Bone alpha stays at 0.95 for the first half of a strike, then fades with it.
            float ba = 0.95f * Math.min(1f, s * 2f); // fades out as the strike decays
            float jit = (float) Math.sin(t * 160f) * 6f * s;
            // Each part gets its own rotation callback applied only to that bone; the torso passes
            // null.
            part(stack, bv, bones, "torso", 0x00F000F0, 0.85f, 0.95f, 1f, ba, null);
            part(stack, bv, bones, "skull", 0x00F000F0, 0.85f, 0.95f, 1f, ba,
                    sp -> sp.method_22907(class_7833.field_40714.rotationDegrees(-30f)));
            part(stack, bv, bones, "arm_l", 0x00F000F0, 0.85f, 0.95f, 1f, ba,
                    sp -> sp.method_22907(class_7833.field_40718.rotationDegrees(85f * held + jit)));
            part(stack, bv, bones, "arm_r", 0x00F000F0, 0.85f, 0.95f, 1f, ba,
                    sp -> sp.method_22907(class_7833.field_40718.rotationDegrees(-85f * held - jit)));
            part(stack, bv, bones, "leg_l", 0x00F000F0, 0.85f, 0.95f, 1f, ba,
                    sp -> sp.method_22907(class_7833.field_40718.rotationDegrees(6f + jit)));
            part(stack, bv, bones, "leg_r", 0x00F000F0, 0.85f, 0.95f, 1f, ba,
                    sp -> sp.method_22907(class_7833.field_40718.rotationDegrees(-6f - jit)));
            stack.method_22909();
        }

        // ---- Scorched ground decal ----
        float scorch = Ease.range(t, STRIKES[2], STRIKES[2] + 0.2f) * fade;
        // Scorch appears over 0.2 after the last strike and fades with the body.
        if (scorch > 0.01f) {
            class_4588 sv = buffers.method_73477(KFXRenderTypes.translucent(Prims.WHITE));
            stack.method_22903();
            stack.method_22904(V.field_1352 - cam.field_1352,
                    V.field_1351 + 0.015d - cam.field_1351, V.field_1350 - cam.field_1350);
            // The second decal is turned a further 30 so the two overlapping marks look irregular.
            stack.method_22907(class_7833.field_40716.rotationDegrees(yaw + 45f));
            Prims.decal(stack, sv, 1.1f, light, 18, 14, 12, Math.round(150f * scorch));
            stack.method_22907(class_7833.field_40716.rotationDegrees(30f));
            Prims.decal(stack, sv, 0.75f, light, 10, 8, 8, Math.round(130f * scorch));
            stack.method_22909();
        }

        // ---- Lightning bolts ----
        int i = strikeIndex(t);
        if (i >= 0) {
            // Bolts flicker on/off like real lightning.
            boolean on = ((int) ((t - STRIKES[i]) / 0.045f)) % 3 != 1;
            // Time into the strike is cut into 0.045 slots and every third slot is dark: at 0.05
            // in, the slot is 1 and the bolt is off; at 0.1 in, it is on.
            if (on) {
                boolean big = i == STRIKES.length - 1;
                class_4588 lv = buffers.method_73477(KFXRenderTypes.glow(Prims.WHITE));
                // Full alpha for the first ~37% of the strike, then decaying; at s = 0.5 the core
                // gets 204 and the outer glow 68.
                int alpha = Math.round(255f * Math.min(1f, s * 1.6f));
                // Outer blue glow, white core, then the branch.
                Prims.ribbon(stack, lv, bolts[i], cam, big ? 0.6f : 0.4f, 0x00F000F0,
                        120, 150, 255, alpha / 3);
                Prims.ribbon(stack, lv, bolts[i], cam, big ? 0.16f : 0.1f, 0x00F000F0,
                        240, 245, 255, alpha);
                Prims.ribbon(stack, lv, branches[i], cam, 0.06f, 0x00F000F0,
                        200, 215, 255, Math.round(alpha * 0.8f));
            }
        }
    }
}
