/*
 * Plays a timed execution cutscene in which a killer cuts the victim in two. The constructor
 * places the killer and picks a camera spot, then hands camera() to Cutscene. camera(), onTick()
 * and render() all read the same phase constants, so each sound or particle effect lines up with
 * the matching pose change. camera() uses its own clock, started when the object is built, while
 * onTick and render receive t from the caller.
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

/** THE EXECUTION. A close cutscene: the killer stands beside the victim, raises his
 *  sword and slashes; a red line flashes across the victim's waist, the upper half
 *  slides off and topples while the legs buckle, and the killer lowers the sword
 *  and fades out. */
public final class ExecutionAnimation extends PropAnimation {
    /**
     * Total length; camera() returns null once now() passes it.
     */
    private static final float DUR = 5.6f;
    /**
     * Phase markers in ascending order; each Ease.range window runs between two of them, so moving
     * one shifts the sound, the camera and the pose together.
     */
    private static final float SKY=0.5f, SKED=1.5f, SLASH=1.75f, SLASHED=1.9f, LINE=2.1f,
        SPLIT=2.7f, FALL=3.1f, SPLAT=3.6f, SHEATH=4.6f;

    /**
     * Captured at construction, so now() counts from the moment this animation object is created.
     */
    private final long start = System.nanoTime();
    private final SafeCam sc = new SafeCam(V);
    private final HeldSword sword = new HeldSword();
    private final class_243 side = world(class_243.field_1353, 1.0, 0, 0);
    private final class_243 KP;   // killer start
    private final class_243 base; // camera spot

    public ExecutionAnimation(VictimSnapshot v) {
        super(v);
        // Killer starts 1.35 to the victim's side and 0.25 against the away direction.
        KP = V.method_1019(side.method_1021(1.35)).method_1019(away.method_1021(-0.25));
        // camera base: the clearest of three directions around the victim
        base = SafeCam.clearest(V.method_1031(0, 1.0, 0), 3.4,
            away.method_1021(-1).method_1019(side.method_1021(-0.6)),
            away.method_1019(side.method_1021(-0.6)), side.method_1021(-1));
        // Registered last, because camera() reads base, which must already be assigned.
        Cutscene.begin(this::camera);
    }

    @Override public float duration() { return DUR; }

    private float now() { return AnimationManager.clock(start); }

    private Cutscene.CamPose camera() {
        float t = now();
        // Yields null instead of a pose once past DUR, or whenever sc.abort() reports true.
        if (t>DUR || sc.abort()) return null;
        // Ramps 0→1 over the first 0.45 and back down after SHEATH; at t=5.05, range is 0.5 and
        // inOutCubic gives 0.5, so dolly is 0.5.
        float dolly = Ease.inOutCubic(Ease.range(t,0,0.45f))*(1f-Ease.inOutCubic(Ease.range(t,SHEATH,SHEATH+0.9f)));
        double drift = Ease.lerp(-0.45f, 0.45f, Ease.inOutCubic(Ease.range(t,0,SHEATH)));
        // Rises over 0.15 from SLASH, holds, then falls from LINE; on the next line it pulls the
        // camera distance from 3.3 down to 2.4.
        float slash = Ease.range(t,SLASH,SLASH+0.15f)*(1f-Ease.range(t,LINE,LINE+0.9f));
        float tip = Ease.inOutCubic(Ease.range(t,SPLIT,SPLAT));
        // The look target drops up to 0.45 as the upper half tips over.
        class_243 look = V.method_1031(0, 1.05-0.45*tip, 0);
        class_243 pos = sc.place(look, up(rotY(base, drift), 0.15+0.25*tip), 3.3-0.90*slash);
        // The caption fades in over 0.4–0.8 and fades out over the 0.4 before SHEATH.
        float cap = Ease.range(t,0.4f,0.8f)*(1f-Ease.range(t,SHEATH-0.4f,SHEATH));
        Cutscene.caption("EXECUTION", "best in 1v1s", cap);
        return SafeCam.pose(pos, look, dolly);
    }

    @Override protected void onTick(float prev, float t) {
        // crossed fires on the tick whose prev..t interval spans the marker.
        if (crossed(prev,t,SKY)) FX.sound(KP, class_3417.field_21866, 1f, 0.6f);
        if (crossed(prev,t,SLASH)) { FX.sound(V, class_3417.field_14706, 1.6f, 0.5f);
            FX.burst(class_2398.field_11227, V.method_1031(0,0.8,0), 2, 0.1, 0); }
        if (crossed(prev,t,LINE)) FX.sound(V, class_3417.field_26980, 1.2f, 0.6f);
        if (crossed(prev,t,SPLIT)) {
            FX.sound(V, class_3417.field_15115, 1f, 0.6f);
            FX.sound(V, class_3417.field_15095, 1f, 0.6f);
            FX.burst(FX.BLOOD, V.method_1031(0,0.8,0), 30, 0.25, 0.2);
        }
        // Drips blood every 0.05 until FALL+0.8, with random sideways speed of at most ±0.05.
        if (t>SPLIT && t<FALL+0.8f && every(prev,t,SPLIT,FALL+0.8f,0.05f))
            FX.one(FX.BLOOD, V.method_1031(0,0.78,0), new class_243((FX.RNG.method_43058()-.5)*.1,0.25,(FX.RNG.method_43058()-.5)*.1));
        if (crossed(prev,t,SPLAT)) {
            FX.sound(V, class_3417.field_14778, 1f, 0.7f);
            FX.burst(FX.groundDebris(V), V.method_1019(side.method_1021(-0.8)), 12, 0.4, 0.05);
        }
        if (crossed(prev,t,SPLAT+0.45f)) FX.sound(V, class_3417.field_14778, 1f, 0.6f);
    }

    @Override public void render(class_4587 ms, class_4597 vc, class_243 cam, float t) {
        int l = light();
        // Fades 1→0 over the last 0.6.
        float fade = 1f-Ease.range(t,DUR-0.6f,DUR);
        PlayerDoll.Pose p = new PlayerDoll.Pose();
        p.headPitch = 12; p.rArmRoll = -4; p.lArmRoll = 4;
        p.rArmPitch = 3*(float)Math.sin(t*2); p.lArmPitch = -p.rArmPitch;

        float tip = Ease.inOutCubic(Ease.range(t,SPLIT,FALL));
        float place = Ease.inQuad(Ease.range(t,FALL,SPLAT));
        float buckle = Ease.inQuad(Ease.range(t,SPLAT,SPLAT+0.45f));
        if (t<SPLIT) {
            body(ms, vc, cam, V, yaw, p, l,1,1,1, fade, null);
        } else {
            // two halves: the upper half slides off and topples over,
            // the lower half buckles
            PlayerDoll.Pose fallp = lerpPose(p,p,0);
            // The two body passes use different hide masks, so each pass draws only its own part
            // of the doll.
            fallp.hide = 0b011;
            fallp.rArmRoll = -20*place; fallp.lArmRoll = 30*place;
            body(ms, vc, cam, V, yaw, fallp, l,1,1,1, fade, s -> {
                // The upper half slides up to 0.63 sideways and 0.6 down, then rotates 85° about
                // height 0.75.
                s.method_22904(-0.28*tip - 0.35*place, -0.6*place, 0);
                pivot(s,0.75f, class_7833.field_40718, 85f*place);
            });
            PlayerDoll.Pose rest = new PlayerDoll.Pose();
            rest.hide = 0b111100;
            body(ms, vc, cam, V, yaw, rest, l,1,1,1, fade, s ->
                s.method_22907(class_7833.field_40714.rotationDegrees(-85f*buckle)));
        }
        // A thin slab from 0.735 to 0.765 high flashes in just before LINE and fades out over
        // SPLIT..SPLIT+0.3.
        float lw = Ease.range(t,LINE-0.1f,LINE+0.05f)*(1f-Ease.range(t,SPLIT,SPLIT+0.3f));
        if (lw > 0.01f) {               // the clean RED through-line
            push(ms, cam, V, yaw);
            box(ms, glow(vc,WHITE), -0.27f, 0.735f, -0.14f, 0.27f, 0.765f, 0.14f, 0xF000F0, 0xFF1830, lw);
            ms.method_22909();
        }

        // ---- killer: raise the sword, slash, lower it ----
        float sked = Ease.inOutCubic(Ease.range(t,SKY,SKED));
        float sweep = Ease.outCubic(Ease.range(t,SLASH,SLASHED));
        float down = Ease.inOutCubic(Ease.range(t,3.0f,3.7f));
        PlayerDoll.Pose k = new PlayerDoll.Pose();
        k.rArmPitch = Ease.lerp(-15f, -165f, sked);   // up & over
        // The arm goes up from -15 to -165, the sweep brings it to -35, and lowering it ends at 5;
        // at t=SLASHED it sits at -35 until the lowering begins.
        k.rArmPitch = Ease.lerp(Ease.lerp(k.rArmPitch,-35f,sweep), 5f, down);
        k.lArmPitch = Ease.lerp(0f,-40f,sked)*(1f-sweep);
        k.bodyPitch = -6f*sked*(1f-sweep) + 16f*sweep*(1f-down);
        k.headPitch = 8f; // looking down
        // The sword angle goes from 70 to 170 as it is raised, then swings to 95 on the slash.
        sword.attach(k, Ease.lerp(Ease.lerp(70f,170f,sked),95f,sweep), 0);
        float kf = fade*(1f-Ease.range(t,SHEATH+0.1f,SHEATH+0.5f));
        // The offset is flattened to horizontal so that yawFor turns the killer toward the victim.
        class_243 d = V.method_1020(KP); d = new class_243(d.field_1352,0,d.field_1350);
        // Alpha is clamped above zero here; the sword still receives kf.
        killerBody(ms, vc, cam, KP, yawFor(d), k, l,1,1,1, Math.max(kf,0.004f), null);
        sword.draw(ms, vc, l,1,1,1, kf, Ease.range(t,SLASHED,LINE));
    }
}
