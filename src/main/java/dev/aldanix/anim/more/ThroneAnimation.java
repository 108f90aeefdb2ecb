package dev.aldanix.anim.more;

import dev.aldanix.anim.AnimationManager;
import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.PropAnimation;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.cutscene.Cutscene;
import dev.aldanix.cutscene.SafeCam;
import dev.aldanix.render.PlayerDoll;

import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

/**
 * THRONE — a throne rises from the ground in front of the victim with the killer
 * seated on it. The victim kneels, is struck down, greys out and crumbles, and
 * the throne sinks back into the ground. All in a cutscene.
 */
public final class ThroneAnimation extends PropAnimation {

    /**
     * RISE comes before KNEEL, so the throne starts rising while the victim is still going down.
     */
    private static final float DURATION = 6.2f;
    private static final float KNEEL = 0.6f;        // victim kneels before the throne
    private static final float RISE = 0.4f;        // throne erupts
    private static final float RISEN = 1.8f;
    private static final float WIDE = 1.8f;         // wide shot
    private static final float SNAP = 3.3f;         // felled
    private static final float CRUMBLE = 3.45f;      // victim crumbles a beat later
    private static final float SINK = 4.6f;
    private static final float RETURN = 4.9f;
    private static final int STONE = 0x3A3340, DARK = 0x231E29, GOLD = 0xD9A93C, PURPLE = 0x6B2F8A, BANNER = 0x7B3FD0;

    /**
     * The camera clock runs from construction and is independent of the t passed to render.
     */
    private final long start = System.nanoTime();
    private final SafeCam safeCam = new SafeCam(V);
    /**
     * Points from the victim toward the killer.
     */
    private final class_243 toKiller = away.method_1021(-1);
    private final class_243 side = world(class_243.field_1353, 1, 0, 0);
    private final class_243 throne = V.method_1019(toKiller.method_1021(3.0));   // 3 blocks toward the killer
    /**
     * The wide-shot direction is chosen by SafeCam.clearest, probing 7 blocks from a point between
     * victim and throne. The two candidates are diagonals to either side, leaning 0.5 away from
     * the killer.
     */
    private final class_243 wideDir = SafeCam.clearest(V.method_1019(toKiller.method_1021(1.5)).method_1031(0, 1, 0),
            7.0, side.method_1019(away.method_1021(0.5)), side.method_1021(-1).method_1019(away.method_1021(0.5)));

    public ThroneAnimation(VictimSnapshot victim) {
        super(victim);
        // The camera callback is registered here, so the cutscene starts as soon as the animation
        // is created.
        Cutscene.begin(this::camera);
    }

    @Override public float duration() { return DURATION; }

    private float now() { return AnimationManager.clock(start); }

    private float rise(float t) {
        // The throne starts 3.2 below ground and is fully up at RISEN. It sinks the same 3.2 from
        // SINK to 6.1 s.
        return -3.2f * (1f - Ease.outCubic(Ease.range(t, RISE, RISEN)))
                - 3.2f * Ease.inCubic(Ease.range(t, SINK, DURATION - 0.1f));
    }

    private Cutscene.CamPose camera() {
        float t = now();
        if (t > DURATION || safeCam.abort()) return null;
        // Eases into the cutscene over the first 0.5 s and back out from RETURN to 6.1 s.
        float blend = Ease.inOutCubic(Ease.range(t, 0f, 0.5f)) * (1f - Ease.inOutCubic(Ease.range(t, RETURN, DURATION - 0.1f)));
        class_243 look, pos;
        if (t < RISEN) {
            // low dramatic angle watching it rise
            look = throne.method_1031(0, 1.4 + 0.3 * Ease.range(t, RISE, RISEN), 0);
            // Goal point: 1.4 behind the victim, 0.55 to the side, 1.55 up. It is passed to
            // SafeCam as a direction and a distance from `look`.
            class_243 want = V.method_1019(away.method_1021(1.4)).method_1019(side.method_1021(0.55)).method_1031(0, 1.55, 0);
            pos = safeCam.place(look, want.method_1020(look), want.method_1022(look));
        } else if (t < SNAP + 0.1f) {
            // pull back to a wide shot of the seated killer
            float p = Ease.inOutCubic(Ease.range(t, RISEN, SNAP));
            look = V.method_1019(toKiller.method_1021(1.5)).method_1031(0, 1.2, 0);
            // The shot pulls back from 5.0 to 6.5 blocks and tilts from 0.3 to 0.45 as p goes 0 to
            // 1.
            pos = safeCam.place(look, up(wideDir, 0.3 + 0.15 * p), 5.0 + 1.5 * p);
        } else {
            // low angle as the victim is felled at a king's feet
            look = V.method_1031(0, 0.6, 0);
            pos = safeCam.place(look, up(wideDir.method_1019(away.method_1021(0.3)), 0.35), 3.4);
        }
        // The caption fades in over 0.5 to 0.9 s and out over 4.5 to 4.9 s.
        Cutscene.caption("THRONE", "best in 1v1s", Ease.range(t, 0.5f, 0.9f) * (1f - Ease.range(t, SINK - 0.1f, RETURN)));
        return SafeCam.pose(pos, look, blend);
    }

    @Override
    protected void onTick(float prev, float t) {
        if (crossed(prev, t, 0.3f)) FX.sound(V, class_3417.field_14778, 1f, 0.7f);
        if (t > RISE && t < RISEN && every(prev, t, RISE, RISEN, 0.25f)) {
            FX.sound(throne, class_3417.field_28976, 1.4f, 0.6f);
            FX.ring(FX.groundDebris(throne), throne.method_1031(0, 0.1, 0), 1.3, 20, 0.15);
        }
        if (crossed(prev, t, RISEN)) FX.sound(throne, class_3417.field_19167, 1.2f, 0.7f);
        if (crossed(prev, t, SNAP)) {
            FX.sound(throne, class_3417.field_15204, 1.6f, 1.6f);
            FX.sound(V, class_3417.field_14858, 1.0f, 0.7f);
        }
        if (crossed(prev, t, CRUMBLE)) FX.sound(V, class_3417.field_15074, 1.4f, 0.6f);
        if (t > CRUMBLE && t < 4.45f && every(prev, t, CRUMBLE, 4.45f, 0.05f)) {
            FX.burst(class_2398.field_23956, V.method_1031(0, 0.6, 0), 8, 0.35, 0.05);
            FX.burst(new class_2390(0x5A5560, 1.4f), V.method_1031(0, 0.5, 0), 5, 0.35, 0.02);
        }
        if (t > SINK && every(prev, t, SINK, DURATION, 0.3f))
            FX.ring(FX.groundDebris(throne), throne.method_1031(0, 0.1, 0), 1.3, 12, 0.1);
    }

    @Override
    public void render(class_4587 ms, class_4597 vc, class_243 cam, float t) {
        int light = light();
        float riseY = rise(t);

        // The throne (faces the victim).
        float tyaw = yaw + 180f;
        push(ms, cam, throne.method_1031(0, riseY, 0), tyaw);
        mpart(ms, vc, model("throne"), "throne", light, 1f, null);
        ms.method_22909();

        // --- The killer, seated on the throne. ---
        PlayerDoll.Pose seat = new PlayerDoll.Pose();
        seat.rLegPitch = -82f; seat.lLegPitch = -78f;        // legs stuck forward over the edge
        // The arm swings down over 3.05 to 3.3 s, holds, then lifts back over 3.8 to 4.2 s.
        float lunge = Ease.range(t, SNAP - 0.25f, SNAP) * (1f - Ease.range(t, 3.8f, 4.2f));
        seat.rArmPitch = Ease.lerp(-48f, -105f, lunge);       // right arm swings down
        seat.lArmPitch = -48f;                                 // rests on the arm rest
        seat.rArmRoll = 8f * lunge;
        seat.headPitch = -6f;
        // Uses riseY so the killer rises and sinks with the throne. Nudged 0.05 down and 0.05
        // toward the victim to sit on the seat.
        killerBody(ms, vc, cam, throne.method_1031(0, riseY - 0.05, 0).method_1019(away.method_1021(0.05)), tyaw, seat, light,
                1f, 1f, 1f, 1f, null);

        // --- The victim: kneels, then is felled, greys out and crumbles away. ---
        PlayerDoll.Pose kneel = lerpPose(new PlayerDoll.Pose(), PlayerDoll.Pose.kneeling(), Ease.outCubic(Ease.range(t, 0f, KNEEL)));
        // Adds 0 to 10° of head pitch during the wide shot.
        kneel.headPitch += 10f * Ease.range(t, RISEN, SNAP);     // looks up at the king

        float dissolve = Ease.range(t, SNAP, 3.65f);        // whole-body tint to grey as the blow lands
        // Fades to 45% brightness. Blue is scaled by 1.05 (0.45 becomes about 0.47), giving a cool
        // grey.
        float gray = Ease.lerp(1f, 0.45f, dissolve);
        // A beat after the blow lands, the victim squashes wide and flat while fading out.
        float shatter = Ease.range(t, CRUMBLE, CRUMBLE + 0.9f);
        // At full shatter (4.35 s) the body is 1.2× wide, half height and fully transparent.
        body(ms, vc, cam, V, yaw, kneel, light,
                gray, gray, gray * 1.05f, 1f - shatter, ms2 -> {
                    // widen and flatten as it crumbles
                    if (shatter > 0) ms2.method_22905(1f + 0.2f * shatter, 1f - 0.5f * shatter, 1f + 0.2f * shatter);
                });
    }
}
