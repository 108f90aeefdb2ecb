/*
 * Runs a slow-motion sword hit with its own camera. The constructor fixes the killer, hit and
 * landing points and registers camera() with Cutscene; camera() returns null once t passes
 * DURATION or sc aborts. slow() maps real time t to scene time. The victim's knockback, the hit
 * pose, the sword swing and the debris run on scene time, so they crawl during the slow phase. The
 * camera orbit, the launch and the fades run on real time, and onTick fires sounds and bursts at
 * the same marks.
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
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5819;
import net.minecraft.class_7833;

/**
 * Bullet Time — time slows down at the sword hit while the camera circles the
 * victim, then time snaps back and the victim is launched high and lands.
 */
public final class BulletTimeAnimation extends PropAnimation {
    private static final float DURATION = 6.0f;
    private static final float HIT = 0.55f;
    private static final float ORBIT = 0.6f;
    private static final float SNAP = 3.6f;
    private static final float LAND = 4.5f;
    private static final float RETURN = 4.9f;
    /**
     * camera() receives no t, so it derives t from this start time through AnimationManager.clock.
     */
    private final long start = System.nanoTime();
    private final SafeCam sc = new SafeCam(V);
    private final HeldSword sword = new HeldSword();
    private final class_243 toK;
    private final class_243 side;
    private final class_243 KP;
    private final class_243 M;
    private final class_243 landAt;
    private final class_243 base;
    /**
     * These are fixed directions for the 18 debris cubes, seeded in the constructor from the
     * victim's UUID bits.
     */
    private final class_243[] debris = new class_243[18];

    public BulletTimeAnimation(VictimSnapshot v) {
        super(v);
        // toK points opposite to away. The killer stands 1.5 along it, M is the hit point at 0.75
        // along it and 1.1 up, and the victim lands 6.0 along away.
        toK = away.method_1021(-1);
        side = world(class_243.field_1353, 1, 0, 0);
        KP = V.method_1019(toK.method_1021(1.5));
        M = V.method_1019(toK.method_1021(0.75)).method_1031(0, 1.1, 0);
        landAt = V.method_1019(away.method_1021(6.0));
        base = SafeCam.clearest(M, 3.4, side, side.method_1021(-1));
        class_5819 rng = class_5819.method_43049(v.uuid().getMostSignificantBits());
        for (int i = 0; i < debris.length; i++) {
            debris[i] = new class_243(rng.method_43058() - 0.5, rng.method_43058() - 0.3,
                    rng.method_43058() - 0.5).method_1029();
        }
        Cutscene.begin(this::camera);
    }

    @Override
    public float duration() {
        return DURATION;
    }

    private float now() {
        return AnimationManager.clock(start);
    }

    /** Maps real time to scene time: normal until the hit, 3% speed until the snap, then normal again. */
    private float slow(float t) {
        if (t < HIT) {
            return t;
        }
        if (t < SNAP) {
            return HIT + (t - HIT) * 0.03f;
        }
        // 0.6415 is the scene time reached at SNAP, 0.55 + (3.6 - 0.55) * 0.03, so scene time
        // stays continuous when normal speed resumes.
        return 0.6415f + (t - SNAP);
    }

    private class_243 victimPos(float t) {
        if (t < SNAP) {
            // The 0.15 knockback is keyed to scene time around HIT, so it barely moves during the
            // slow phase. After SNAP the victim arcs toward landAt with a lift of 2.2 * sin(πk),
            // peaking at 2.2 when k is 0.5.
            return V.method_1019(away.method_1021(0.15 * Ease.range(slow(t), HIT - 0.1f, HIT + 0.1f)));
        }
        float k = Ease.range(t, SNAP, LAND);
        return V.method_35590(landAt, Ease.outQuad(k)).method_1031(0, 2.2 * Math.sin(Math.PI * k), 0);
    }

    private Cutscene.CamPose camera() {
        float t = now();
        if (t > DURATION || sc.abort()) {
            return null;
        }

        // The blend weight eases in over the first 0.45 s and back out from RETURN to RETURN + 1,
        // which is 5.9, so the normal view is restored just before DURATION.
        float w = Ease.inOutCubic(Ease.range(t, 0f, 0.45f))
                * (1 - Ease.inOutCubic(Ease.range(t, RETURN, RETURN + 1.0f)));
        // The camera makes one full orbit between ORBIT and SNAP - 0.1. During the flight, follow
        // pulls the look point 60% toward the victim and widens the distance from 3.3 to 4.5.
        double a = 2 * Math.PI * Ease.inOutCubic(Ease.range(t, ORBIT, SNAP - 0.1f));
        float follow = Ease.inOutCubic(Ease.range(t, SNAP, LAND));
        class_243 look = M.method_35590(victimPos(t).method_1031(0, 0.8, 0), 0.6 * follow);
        double rise = 0.15 + 0.2 * Math.sin(a);
        class_243 pos = sc.place(look, up(rotY(base, a), rise), 3.3 + 1.2 * follow);
        Cutscene.caption("BULLET TIME", "best in 1v1s",
                Ease.range(t, ORBIT, ORBIT + 0.4f) * (1 - Ease.range(t, RETURN - 0.4f, RETURN)));
        return SafeCam.pose(pos, look, w);
    }

    @Override
    protected void onTick(float prev, float t) {
        if (crossed(prev, t, 0.1f)) {
            FX.sound(KP, class_3417.field_14706, 1, 0.8f);
        }
        if (crossed(prev, t, HIT)) {
            FX.sound(V, class_3417.field_15016, 1.4f, 0.5f);
            FX.sound(V, class_3417.field_19344, 1.2f, 0.6f);
        }
        if (t > HIT && t < SNAP && every(prev, t, HIT, SNAP, 0.75f)) {
            FX.sound(V, class_3417.field_38068, 1.2f, 0.7f);
        }
        if (crossed(prev, t, SNAP)) {
            FX.sound(V, class_3417.field_14840, 1.6f, 0.7f);
            FX.sound(V, class_3417.field_15152, 0.8f, 1.6f);
            FX.sound(V, class_3417.field_15115, 1, 0.8f);
            FX.burst(FX.BLOOD, M, 40, 0.3, 0.4);
            FX.burst(class_2398.field_11205, M, 30, 0.3, 0.6);
        }
        if (crossed(prev, t, LAND)) {
            FX.sound(landAt, class_3417.field_14794, 1.2f, 0.7f);
            FX.burst(FX.groundDebris(landAt), landAt.method_1031(0, 0.1, 0), 20, 0.5, 0.15);
        }
    }

    @Override
    public void render(class_4587 s, class_4597 b, class_243 cam, float t) {
        int light = light();
        float fade = 1 - Ease.range(t, DURATION - 0.6f, DURATION);
        float ts = slow(t);
        // The hit reaction runs on scene time from 0.43 to 0.61. Because scene time reaches 0.6415
        // by SNAP, it completes within the slow phase.
        float hit = Ease.range(ts, HIT - 0.12f, HIT + 0.06f);

        PlayerDoll.Pose p = new PlayerDoll.Pose();
        p.headPitch = -35 * hit;
        p.bodyPitch = -15 * hit;
        p.rArmPitch = -50 * hit;
        p.lArmPitch = -40 * hit;
        p.rArmRoll = -30 * hit;
        p.lArmRoll = 35 * hit;
        p.rLegPitch = 15 * hit;
        p.lLegPitch = -12 * hit;
        float fly = Ease.range(t, SNAP, LAND);
        float landed = Ease.range(t, LAND, LAND + 0.1f);
        if (landed > 0) {
            p = new PlayerDoll.Pose();
            p.rArmRoll = -40;
            p.lArmRoll = 50;
            p.headPitch = -10;
        }
        body(s, b, cam, victimPos(t), yaw, p, light, 1, 1, 1, fade, st -> {
            if (landed > 0) {
                layFlat(st);
            } else if (fly > 0) {
                // During the flight the doll spins -380 degrees about a pivot at 0.9; before that
                // it tilts by -18 degrees scaled by the hit reaction.
                pivot(st, 0.9f, class_7833.field_40714, -380f * fly);
            } else {
                st.method_22907(class_7833.field_40714.rotationDegrees(-18 * hit));
            }
        });

        PlayerDoll.Pose k = new PlayerDoll.Pose();
        // The swing completes exactly at HIT in scene time. rest then brings the arm, body and
        // legs back between SNAP + 0.3 and LAND + 0.1.
        float swing = Ease.outCubic(Ease.range(ts, 0.05f, HIT));
        float rest = Ease.inOutCubic(Ease.range(t, SNAP + 0.3f, LAND + 0.1f));
        k.rArmPitch = Ease.lerp(Ease.lerp(-160, -55, swing), 5, rest);
        k.bodyPitch = 20 * swing * (1 - rest);
        k.lArmPitch = 20;
        k.rLegPitch = -20 * swing * (1 - rest);
        k.lLegPitch = 15 * swing * (1 - rest);
        sword.attach(k, Ease.lerp(150, 95, swing), 0);
        float ka = fade * (1 - Ease.range(t, 5.1f, 5.5f));
        killerBody(s, b, cam, KP, yaw + 180, k, light, 1, 1, 1, Math.max(ka, 0.004f), null);
        sword.draw(s, b, light, 1, 1, 1, ka, hit);

        if (t > HIT - 0.05f && t < SNAP + 0.1f) {
            // Debris spreads with scene time, reaching 0.25 + 0.0915 * 9 ≈ 1.07 at SNAP. Each
            // piece scales that by 0.6 to 0.96; for example, i = 1 gives 37 % 10 = 7, so 0.88.
            float spread = 0.25f + (ts - HIT) * 9f;
            class_4588 g = glow(b, WHITE);
            for (int i = 0; i < debris.length; i++) {
                class_243 d = debris[i];
                push(s, cam, M.method_1019(d.method_1021(spread * (0.6 + 0.4 * (i * 37 % 10) / 10.0))),
                        ts * 400 + i * 40);
                s.method_22907(class_7833.field_40714.rotationDegrees(i * 50 + ts * 300));
                // Every third piece is smaller and pale, and the rest are larger and dark red.
                cube(s, g, i % 3 == 0 ? 0.035f : 0.05f, 0xF000F0,
                        i % 3 == 0 ? 0xFFF4C0 : 0xA00A10, 1);
                s.method_22909();
            }
        }
    }
}
