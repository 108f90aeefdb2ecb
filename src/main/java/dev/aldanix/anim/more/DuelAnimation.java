/*
 * Stages a duel kill with its own camera. The constructor registers camera() as the cutscene
 * camera, and camera() reads a wall clock started at construction, while onTick and render use the
 * animation time t they are given. Key positions are fixed at construction relative to V: the
 * killer's start K five blocks along toK, the landing spot behind, and a camera side direction
 * chosen by SafeCam.clearest. killerPos, camera, onTick and render all key off the same phase
 * constants, so moving one constant shifts the pose, sound and shot together.
 */
package dev.aldanix.anim.more;

import dev.aldanix.anim.AnimationManager;
import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.HeldSword;
import dev.aldanix.anim.PropAnimation;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.cutscene.Cutscene;
import dev.aldanix.cutscene.SafeCam;
import dev.aldanix.render.PlayerDoll;

import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

/**
 * The duel. The killer faces the victim five blocks away, dashes through them on the draw, sheathes
 * the sword behind them, and the victim falls forward.
 */
public final class DuelAnimation extends PropAnimation {

    private static final float DURATION = 6.0f;
    /**
     * Phase times are in seconds. The dash from DRAW to DASHED lasts only 0.12 s, and the victim's
     * fall runs from FALL to FELL.
     */
    private static final float DRAW = 2.6f, DASHED = 2.72f, SHEATHE = 3.3f, CUT = 3.45f,
            FALL = 3.6f, FELL = 4.15f, RETURN = 4.8f;

    /**
     * Wall-clock start used by now(). camera() gets no t argument, so it derives its own time from
     * this value.
     */
    private final long start = System.nanoTime();
    private final SafeCam sc = new SafeCam(V);

    /**
     * toK points from the victim toward the killer, the opposite of away.
     */
    private final class_243 toK = away.method_1021(-1);
    private final class_243 side = world(class_243.field_1353, 1, 0, 0);
    private final class_243 K = V.method_1019(toK.method_1021(5));
    private final class_243 behind = V.method_1019(away.method_1021(1.3));

    /**
     * Chooses between side and its opposite for the camera, probing from a point 2.5 blocks toward
     * the killer at head height.
     */
    private final class_243 camSide = SafeCam.clearest(V.method_1019(toK.method_1021(2.5)).method_1031(0, 1, 0), 6, side, side.method_1021(-1));

    private final HeldSword sword = new HeldSword();

    public DuelAnimation(VictimSnapshot v) {
        super(v);
        // Registering here ties the camera's timeline to the start captured when the object was
        // built.
        Cutscene.begin(this::camera);
    }

    @Override
    public float duration() {
        return DURATION;
    }

    private float now() {
        return AnimationManager.clock(start);
    }

    private class_243 killerPos(float t) {
        // The killer stands at K until the draw, then slides to behind during the 0.12 s dash.
        if (t < DRAW) return K;
        return K.method_35590(behind, Ease.range(t, DRAW, DASHED));
    }

    /** A side view of the face-off, a closer side shot through the strike, then a higher shot of the fall. */
    private Cutscene.CamPose camera() {
        float t = now();
        // Returning null ends the camera, once the clock passes DURATION or SafeCam reports an
        // abort.
        if (t > DURATION || sc.abort()) return null;
        // w blends the camera in over the first 0.5 s and back out from RETURN to 5.9 s.
        float w = Ease.inOutCubic(Ease.range(t, 0, 0.5f)) * (1 - Ease.inOutCubic(Ease.range(t, RETURN, 5.9f)));
        class_243 look, dir;
        double dist;
        // The wide shot switches 0.15 s before DRAW, so the cut lands just ahead of the dash.
        if (t < DRAW - 0.15f) {
            look = V.method_1019(toK.method_1021(2.5)).method_1031(0, 1, 0);
            dir = up(camSide, 0.1);
            // The camera dollies in from 6.2 to 5.4 blocks over the face-off.
            dist = 6.2 - 0.8 * Ease.range(t, 0, DRAW);
        } else if (t < CUT) {
            look = V.method_1019(away.method_1021(0.65)).method_1031(0, 1.1, 0);
            dir = up(camSide.method_1019(toK.method_1021(0.5)), 0.05);
            dist = 3.6;
        } else {
            float k = Ease.range(t, FALL, FELL);
            // During the fall the look point slides 0.6 toward the killer and drops 0.6, tracking
            // the body as it pitches forward.
            look = V.method_1019(toK.method_1021(0.6 * k)).method_1031(0, 1 - 0.6 * k, 0);
            dir = up(camSide.method_1019(toK.method_1021(0.8)), 0.4);
            dist = 3.2;
        }
        class_243 pos = sc.place(look, dir, dist);
        // The caption fades in between 0.4 and 0.8 s and out between 4.4 s and RETURN.
        float cap = Ease.range(t, 0.4f, 0.8f) * (1 - Ease.range(t, 4.4f, RETURN));
        Cutscene.caption("DUEL AT NOON", "best in 1v1s", cap);
        return SafeCam.pose(pos, look, w);
    }

    @Override
    protected void onTick(float prev, float t) {
        if (t < DRAW && every(prev, t, 0, DRAW, 0.08f)) {
            // Particles spawn 4 to 3 blocks off along minus side, anywhere along the 5 blocks
            // toward the killer. Their velocity along side carries them across the line between
            // the duelists.
            class_243 p = V.method_1019(toK.method_1021(FX.RNG.method_43058() * 5)).method_1019(side.method_1021(-4 + FX.RNG.method_43058()))
                    .method_1031(0, 0.1 + FX.RNG.method_43058() * 0.5, 0);
            FX.one(class_2398.field_23956, p, side.method_1021(0.3));
        }
        // Three spaced sound cues build tension during the face-off.
        for (float b : new float[]{0.7f, 1.5f, 2.3f})
            if (crossed(prev, t, b)) FX.sound(V, class_3417.field_17265, 1.2f, 0.7f);
        if (crossed(prev, t, 1.0f)) FX.sound(V, class_3417.field_14572, 0.2f, 0.5f);
        // The draw cue plays at the victim, with a burst at the victim and a second burst at the
        // killer's start.
        if (crossed(prev, t, DRAW)) {
            FX.sound(V, class_3417.field_14706, 1.5f, 0.6f);
            FX.sound(V, class_3417.field_49044, 1, 1.2f);
            FX.burst(class_2398.field_11227, V.method_1031(0, 1.1, 0), 3, 0.2, 0);
            FX.burst(class_2398.field_11204, K.method_1031(0, 0.2, 0), 10, 0.3, 0.1);
        }
        if (crossed(prev, t, SHEATHE)) FX.sound(behind, class_3417.field_14862, 1.2f, 0.7f);
        if (crossed(prev, t, CUT)) {
            FX.sound(V, class_3417.field_15016, 1.2f, 0.7f);
            FX.sound(V, class_3417.field_15115, 1, 0.8f);
            FX.burst(FX.BLOOD, V.method_1031(0, 1.1, 0), 40, 0.3, 0.25);
        }
        if (crossed(prev, t, FELL)) {
            FX.sound(V, class_3417.field_14778, 1.2f, 0.7f);
            FX.burst(FX.groundDebris(V), V.method_1019(toK.method_1021(1)).method_1031(0, 0.1, 0), 16, 0.6, 0.08);
        }
    }

    @Override
    public void render(class_4587 s, class_4597 b, class_243 cam, float t) {
        int light = light();
        float fade = 1 - Ease.range(t, DURATION - 0.6f, DURATION);

        // Victim stands breathing, then drops its head after the cut and falls forward
        var pr = new PlayerDoll.Pose();
        pr.rArmPitch = -12;
        pr.rArmRoll = -14;
        pr.lArmRoll = 14;
        pr.headPitch = 4 * (float) Math.sin(t * 2);
        // fk eases 0 to 1 over the fall; the callback below uses it to tip the body forward up to
        // 88 degrees.
        float fk = Ease.inQuad(Ease.range(t, FALL, FELL));
        // After the cut this fixed slumped pose replaces the breathing head motion.
        if (t > CUT) {
            pr.headPitch = 25;
            pr.rArmPitch = 10;
            pr.rArmRoll = -4;
            pr.lArmRoll = 4;
        }
        body(s, b, cam, V, yaw, pr, light, 1, 1, 1, fade,
                p2 -> p2.method_22907(class_7833.field_40714.rotationDegrees(88 * fk)));
        // The pool grows for 1.2 s after FELL, one block toward the killer where the body lands.
        // Its size runs from 0.25 to 0.7.
        float pool = Ease.outCubic(Ease.range(t, FELL, 5.3500004f));
        if (pool > 0.01f) {
            push(s, cam, V.method_1019(toK.method_1021(1)).method_1031(0, 0.02, 0), yaw + 20);
            decal(s, lit(b, WHITE), 0.25f + 0.45f * pool, light, 0x5A0606, 0.85f * fade);
            s.method_22909();
        }

        // Killer: faces off, dashes through, sheathes behind the victim
        class_243 kp = killerPos(t);
        float ky = yaw + 180;
        float dash = Ease.range(t, DRAW, DASHED), sheathe = Ease.range(t, SHEATHE, 3.6f);
        var pl = new PlayerDoll.Pose();
        if (t < DRAW) {
            pl.rArmPitch = -18;
            pl.rArmRoll = 12;
            pl.lArmRoll = -10;
            pl.rLegRoll = 4;
            pl.lLegRoll = -4;
        } else {
            // The sword arm lowers from -90 to 5 degrees as sheathe runs from SHEATHE to 3.6 s.
            pl.rArmPitch = Ease.lerp(-90, 5, sheathe);
            // The killer leans 22 degrees at the end of the dash and straightens over the next 0.4
            // s.
            pl.bodyPitch = 22 * (1 - Ease.range(t, DASHED, DASHED + 0.4f));
            pl.headPitch = -6;
            sword.attach(pl, 90, 0);
        }
        // The killer's alpha fades from RETURN + 0.3 to RETURN + 0.7, on top of the overall fade.
        float ka = fade * (1 - Ease.range(t, RETURN + 0.3f, RETURN + 0.7f));
        // Afterimages are drawn only while the dash is in progress. There are three tinted ghosts,
        // each trailing 0.12 of the dash further back, with alpha 0.25, 0.125 and about 0.083.
        if (dash > 0 && dash < 1)
            for (int i = 1; i <= 3; i++) {
                class_243 g = K.method_35590(behind, Math.max(0, dash - i * 0.12));
                killerBody(s, b, cam, g, ky, new PlayerDoll.Pose(), light, 0.7f, 0.7f, 1,
                        0.25f / i, null);
            }
        killerBody(s, b, cam, kp, ky, pl, light, 1, 1, 1, Math.max(ka, 0.004f), null);
        if (t >= DRAW)
            sword.draw(s, b, light, 1, 1, 1, ka * (1 - sheathe), Ease.range(t, DRAW, DASHED));
    }
}
