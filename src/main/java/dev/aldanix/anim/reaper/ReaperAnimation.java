/*
 * A ten-second kill animation in which every visual is a pure function of the time t in seconds.
 * The constructor fixes the victim position, the reaper's position and its facing once, and every
 * other method reads them. tick compares t with the previous tick's time so that each timed sound
 * or particle burst fires once, and it also emits continuous particles inside time windows. render
 * draws four layers (body, soul, reaper, grave), each built from Ease ranges over the timeline
 * constants. soulPos and soulScale are shared by tick and render, so the particle trail stays with
 * the drawn soul.
 */
package dev.aldanix.anim.reaper;

import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.KillAnimation;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.KFXRenderTypes;
import dev.aldanix.render.MeshModel;
import dev.aldanix.render.MeshRenderer;
import dev.aldanix.render.ModelRegistry;
import dev.aldanix.render.PlayerDoll;

import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

/**
 * The Reaper's Verdict. A hooded reaper rises from the ground behind the fallen
 * player, swings its scythe and draws the soul out. The body slumps and fades
 * while the soul spirals into the reaper's hand; the reaper then sinks back into
 * the earth and a gravestone rises where the victim fell.
 */
public final class ReaperAnimation implements KillAnimation {

    // ---- Timeline (seconds) -------------------------------------------------
    private static final float KNEEL_END = 0.35f;
    private static final float RISE_START = 0.20f;
    private static final float RISE_END = 1.80f;
    private static final float EYES_ON = 1.70f;
    private static final float WINDUP_START = 2.40f;
    private static final float WINDUP_END = 3.05f;
    private static final float SWING_END = 3.30f;
    /**
     * IMPACT falls before SWING_END, so the hit effects play 0.08 s before the chop reaches its
     * lowest angle.
     */
    private static final float IMPACT = 3.22f;
    private static final float SOUL_OUT = 3.35f;
    private static final float SOUL_UP_END = 3.90f;     // soul finishes rising above the body
    private static final float SOUL_ARRIVE = 5.05f;     // soul reaches the reaper's hand
    /**
     * The end of the fade also bounds hidesRealBody, so the real body stays hidden until the doll
     * has fully faded.
     */
    private static final float BODY_FADE_START = 4.00f;
    private static final float BODY_FADE_END = 5.00f;
    private static final float EXIT_START = 5.70f;
    private static final float EXIT_END = 6.60f;
    private static final float GRAVE_UP = 5.35f;        // stone starts rising where the victim fell
    private static final float GRAVE_SET = 6.05f;       // settled, engraved
    private static final float GRAVE_DOWN = 9.40f;      // sinks back under the ground
    /**
     * Every phase ends before this: the grave starts sinking at 9.40 and finishes 0.55 s later, at
     * 9.95.
     */
    private static final float DURATION = 10.0f;

    /**
     * The distance from the victim along the horizontal direction at which the reaper stands; the
     * eye and hand positions are offset from this point.
     */
    private static final float REAPER_BEHIND = 2.9f;
    private static final float BELOW_GROUND = 3.6f;     // depth the reaper rises from

    private final VictimSnapshot victim;
    private final MeshModel model;
    /**
     * Both are fixed when the animation is created, so later movement of the victim does not move
     * the scene.
     */
    private final class_243 victimPos, reaperPos;
    private final float yaw;       // degrees, reaper faces the victim
    /**
     * yaw and yawRad describe the same angle; render rotations use yaw, and local() uses yawRad.
     */
    private final double yawRad;

    /**
     * Starts below zero so the event at time 0 fires on the first tick.
     */
    private float lastTickTime = -1f;

    public ReaperAnimation(VictimSnapshot victim) {
        this.victim = victim;
        this.model = ModelRegistry.get("reaper");
        this.victimPos = victim.pos();

        // Only the x and z parts of this difference are kept, so the reaper is placed on the same
        // level as the victim.
        class_243 fromKiller = victim.pos().method_1020(victim.killerPos());
        class_243 horiz = new class_243(fromKiller.field_1352, 0, fromKiller.field_1350);
        // If the horizontal part is below 0.0001, a fixed z axis is used instead, which gives the
        // reaper a defined side and facing.
        if (horiz.method_1027() < 0.0001) horiz = new class_243(0, 0, 1);
        horiz = horiz.method_1029();

        // The reaper stands REAPER_BEHIND out along horiz and faces back along the negated
        // direction, toward the victim.
        this.reaperPos = victimPos.method_1019(horiz.method_1021(REAPER_BEHIND));
        class_243 facing = horiz.method_1021(-1);
        // atan2(x, z) gives the rotation that local() undoes: an offset of lz = 1 maps onto (sin,
        // cos) of this angle, which is the facing direction.
        this.yawRad = Math.atan2(facing.field_1352, facing.field_1350);
        this.yaw = (float) Math.toDegrees(yawRad);
    }

    @Override public float duration() { return DURATION; }
    @Override public boolean hidesRealBody(float t) { return t < BODY_FADE_END; }

    // ------------------------------------------------------------------ tick
    @Override
    public void tick(float t) {
        // prev and t together form the interval that crossed() tests, so lastTickTime must be
        // updated on every tick for each event to fire once.
        float prev = lastTickTime;
        lastTickTime = t;

        class_243 chest = victimPos.method_1031(0, 0.8, 0);

        // Fires on the first tick, because lastTickTime starts at -1.
        if (crossed(prev, t, 0.0f)) {
            FX.sound(reaperPos, class_3417.field_38067, 0.9f, 0.85f);
            FX.burst(class_2398.field_11237, victimPos.method_1031(0, 0.3, 0), 10, 0.4, 0.05);
        }

        if (crossed(prev, t, RISE_START)) {
            FX.sound(reaperPos, class_3417.field_14792, 0.35f, 1.4f);
        }

        if (crossed(prev, t, EYES_ON)) {
            FX.sound(reaperPos, class_3417.field_15163, 0.9f, 0.5f);
            FX.burst(class_2398.field_22246, local(0, 2.75, 0.20), 8, 0.12, 0.02);
        }

        // Fires 0.10 s into the wind-up.
        if (crossed(prev, t, 2.5f)) {
            FX.sound(reaperPos, class_3417.field_14869, 1.0f, 0.55f);
        }

        if (crossed(prev, t, WINDUP_END)) {
            FX.sound(reaperPos, class_3417.field_14706, 1.0f, 0.55f);
        }

        // Several sounds and bursts stack at chest height, 0.8 above the victim position; the
        // single particle goes 0.2 higher still.
        if (crossed(prev, t, IMPACT)) {
            FX.sound(chest, class_3417.field_15016, 1.0f, 0.6f);
            FX.sound(chest, class_3417.field_14688, 0.6f, 0.5f);
            FX.one(class_2398.field_11227, chest.method_1031(0, 0.2, 0), class_243.field_1353);
            FX.burst(class_2398.field_38002, chest, 18, 0.35, 0.18);
            FX.burst(class_2398.field_23114, chest, 10, 0.40, 0.08);
            FX.burst(class_2398.field_11251, chest, 12, 0.30, 0.06);
        }

        if (crossed(prev, t, SOUL_OUT)) {
            FX.sound(chest, class_3417.field_14898, 1.0f, 0.50f);
        }

        // The position comes from soulPos at SOUL_ARRIVE, so the burst appears where the soul's
        // path ends.
        if (crossed(prev, t, SOUL_ARRIVE)) {
            class_243 hand = soulPos(SOUL_ARRIVE);
            FX.sound(hand, class_3417.field_14858, 1.0f, 0.6f);
            FX.burst(class_2398.field_11207, hand, 18, 0.15, 0.25);
            FX.burst(class_2398.field_23190, hand, 25, 0.30, 0.1);
        }

        if (crossed(prev, t, EXIT_START)) {
            FX.sound(reaperPos, class_3417.field_14879, 1.0f, 0.45f);
        }
        // Fires 0.4 s before EXIT_END, at 6.20, while the reaper is still sinking.
        if (crossed(prev, t, EXIT_END - 0.4f)) {
            FX.burst(class_2398.field_11237, reaperPos.method_1031(0, 1.3, 0), 30, 0.8, 0.04);
        }

        // The grave rises, and finally sinks back beneath the ground.
        if (crossed(prev, t, GRAVE_UP)) {
            FX.sound(victimPos, class_3417.field_28604, 1.0f, 0.6f);
            FX.sound(victimPos, class_3417.field_28976, 1.0f, 0.5f);
        }
        if (crossed(prev, t, GRAVE_SET)) {
            FX.sound(victimPos, class_3417.field_14574, 1.0f, 0.55f);
            FX.sound(victimPos, class_3417.field_19167, 0.35f, 0.5f);
            FX.burst(class_2398.field_17430, victimPos.method_1031(0, 0.2, 0), 4, 0.5, 0.0);
        }
        // Runs on every tick of the open interval, so the debris ring repeats for as long as the
        // stone is rising.
        if (t > GRAVE_UP && t < GRAVE_SET) {
            FX.ring(FX.groundDebris(victimPos), victimPos, 0.55, 5, 0.25);
        }
        if (crossed(prev, t, GRAVE_DOWN)) {
            FX.sound(victimPos, class_3417.field_14609, 1.0f, 0.5f);
        }
        // Repeats for the first half second of the sinking; the sinking eases over 0.55 s.
        if (t > GRAVE_DOWN && t < GRAVE_DOWN + 0.5f) {
            FX.ring(FX.groundDebris(victimPos), victimPos, 0.5, 3, 0.15);
        }

        // Particles around the reaper while it rises, while it sinks away, and while it stands.
        if (t >= 0.1f && t < 2.0f) {
            // The window 0.1 to 2.0 s extends past the rise (0.2 to 1.8 s) on both sides, so
            // particles surround the reaper before it appears and just after it is up.
            FX.ring(class_2398.field_22246, reaperPos, 0.95, 3, 0.04);
            FX.ring(class_2398.field_11237, reaperPos, 0.8, 2, 0.03);
            FX.ring(class_2398.field_11233, reaperPos, 0.6, 1, 0.05);
        }
        if (t >= EXIT_START && t < EXIT_END) {
            FX.ring(class_2398.field_22246, reaperPos, 0.95, 3, 0.05);
            FX.ring(class_2398.field_11237, reaperPos, 0.9, 3, 0.04);
        }
        // This window runs from the end of the rise to the start of the exit, so it covers the
        // whole time the reaper stands at full height.
        if (t >= RISE_END && t < EXIT_START) {
            FX.ring(class_2398.field_11251, reaperPos.method_1031(0, 0.15, 0), 0.6, 2, 0.01);
            FX.burst(class_2398.field_22247, reaperPos.method_1031(0, 1.6, 0), 3, 1.4, 0.0);
        }

        // Trail particles around the soul as it travels to the reaper's hand.
        if (t >= SOUL_OUT && t < SOUL_ARRIVE) {
            // soulPos gives the base of the soul doll; raising it by 0.9 times the current scale
            // puts the trail on the doll's middle, which shrinks along with the doll.
            class_243 soul = soulPos(t).method_1031(0, 0.9 * soulScale(t), 0);
            FX.burst(class_2398.field_23114, soul, 1, 0.25, 0.02);
            FX.burst(class_2398.field_22246, soul, 1, 0.2, 0.01);
        }
    }

    /**
     * Fires only when at lies in the half-open interval (prev, now]; a large jump in t fires every
     * event it skips in the same tick, and if t goes back below at, the event fires again.
     */
    private static boolean crossed(float prev, float now, float at) {
        return prev < at && now >= at;
    }

    // ---------------------------------------------------------------- render
    @Override
    public void render(class_4587 ps, class_4597 buffers, class_243 cam, float t) {
        // Body and soul are drawn before the reaper and the grave; each layer returns early
        // outside its own time span.
        renderBody(ps, buffers, cam, t);
        renderSoul(ps, buffers, cam, t);
        renderReaper(ps, buffers, cam, t);
        renderGrave(ps, buffers, cam, t);
    }

    // ---- gravestone rising where the victim fell ------------------------------

    private void renderGrave(class_4587 ps, class_4597 buffers, class_243 cam, float t) {
        if (t < GRAVE_UP) return;
        MeshModel grave = ModelRegistry.get("grave");
        // riseK eases the stone from GRAVE_UP to GRAVE_SET, and fallK eases it over the 0.55 s
        // after GRAVE_DOWN.
        float riseK = Ease.outBack(Ease.range(t, GRAVE_UP, GRAVE_SET));
        float fallK = Ease.inCubic(Ease.range(t, GRAVE_DOWN, GRAVE_DOWN + 0.55f));
        // Worked values: with riseK 0 and fallK 0 the stone sits at -1.35; with riseK 1 and fallK
        // 0 it sits at 0; with both at 1 it is back at -1.35.
        float sink = -1.35f * (1f - riseK) - 1.35f * fallK;     // grown from below, set in, then sunk under

        // The stone leans back slightly; the mound stays flat.
        float lean = 4.0f * (1f - riseK) + 2.5f;

        int light = FX.lightAt(victimPos);
        var consumer = buffers.method_73477(KFXRenderTypes.translucent(grave.texture));

        ps.method_22903();
        // The mound moves much less than the stone: it starts 0.12 lower and drops 0.30 during the
        // sink.
        ps.method_22904(victimPos.field_1352 - cam.field_1352,
                victimPos.field_1351 - 0.12f * (1f - riseK) - 0.30f * fallK - cam.field_1351,
                victimPos.field_1350 - cam.field_1350);
        ps.method_22907(class_7833.field_40716.rotationDegrees(yaw));
        MeshRenderer.drawPart(ps, consumer, grave.part("mound"), light, 1, 1, 1, 1.0f);
        ps.method_22909();

        ps.method_22903();
        ps.method_22904(victimPos.field_1352 - cam.field_1352, victimPos.field_1351 + sink - cam.field_1351,
                victimPos.field_1350 - cam.field_1350);
        ps.method_22907(class_7833.field_40716.rotationDegrees(yaw));
        // A lean of 4(1 - riseK) + 2.5 gives 6.5 degrees at the start of the rise and 2.5 once the
        // stone is set.
        ps.method_22907(class_7833.field_40714.rotationDegrees(-lean));
        MeshModel.Part stone = grave.part("stone");
        // The mound above is drawn without a check, but the stone is skipped when the model has no
        // part of that name.
        if (stone != null) {
            ps.method_22903();
            ps.method_46416(stone.pivot.x, stone.pivot.y, stone.pivot.z);
            MeshRenderer.drawPart(ps, consumer, stone, light, 1, 1, 1, 1.0f);
            ps.method_22909();
        }

        // The text is engraved inside the stone's lean and sink transform, so it tilts and sinks
        // with the stone.
        var font = class_310.method_1551().field_1772;
        String name = victim.name();
        // When field_1724 is null the killer name is empty and the last line reads "reaped by "
        // only.
        String killer = class_310.method_1551().field_1724 != null
                ? class_310.method_1551().field_1724.method_5477().getString() : "";
        engrave(ps, buffers, font, "R.I.P.", 0.86f, 0.0085f, 0x2B2A27, light);
        // The scale is capped at 0.0110 and otherwise fits the name into 0.60 units: a width of
        // 100 gives 0.006, while a width of 40 would give 0.015 and is capped. Math.max(1, …)
        // keeps an empty name from dividing by zero.
        float nameScale = Math.min(0.0110f, 0.60f / Math.max(1, font.method_1727(name)));
        engrave(ps, buffers, font, name, 0.66f, nameScale, 0x1E1D1B, light);
        // The same rule with a cap of 0.0055 keeps the longer killer line at most 0.60 units wide.
        engrave(ps, buffers, font, "reaped by " + killer, 0.47f,
                Math.min(0.0055f, 0.60f / Math.max(1, font.method_1727("reaped by " + killer))), 0x342E2E, light);
        // This closes the stone transform opened before the mound was finished, so each
        // method_22903 in this method is paired with a method_22909.
        ps.method_22909();
        KFXRenderTypes.markTextDrawn();
    }

    private static void engrave(class_4587 ps, class_4597 buffers,
                                class_327 font, String text,
                                float height, float scale, int rgb, int light) {
        ps.method_22903();
        // The z offset of 0.104 places the text just in front of the stone's face; height is
        // measured along the leaned stone.
        ps.method_22904(0, height, 0.104);
        // The second factor is negated, which turns the text's downward-growing y axis upward.
        ps.method_22905(scale, -scale, scale);
        // Starting at minus half the width centres each line on the stone.
        float x = -font.method_1727(text) / 2f;
        font.method_27521(text, x, 0, 0xFF000000 | rgb, false,
                ps.method_23760().method_23761(), buffers, class_327.class_6415.field_33995, 0, light);
        ps.method_22909();
    }

    // ---- crumpled player body ------------------------------------------------

    private void renderBody(class_4587 ps, class_4597 buffers, class_243 cam, float t) {
        // fade runs from 1 down to 0 between BODY_FADE_START and BODY_FADE_END; once it reaches 0
        // the body is not drawn.
        float fade = 1f - Ease.range(t, BODY_FADE_START, BODY_FADE_END);
        if (fade <= 0f) return;

        PlayerDoll.Pose standing = PlayerDoll.Pose.standing();
        PlayerDoll.Pose kneel = PlayerDoll.Pose.kneeling();
        // The pose is a new blend of standing and kneeling over the first 0.35 s, so the offsets
        // added below do not change the pose factories' results.
        PlayerDoll.Pose pose = lerpPose(standing, kneel, Ease.outBack(Ease.range(t, 0f, KNEEL_END)));

        // collapse: brief flinch then go slack after impact
        float snap = Ease.range(t, IMPACT, IMPACT + 0.12f) * (1f - Ease.range(t, IMPACT + 0.12f, IMPACT + 0.6f));
        // slump starts at 3.32, just before the soul leaves, and is complete at 4.22; at that
        // point it cancels the body flinch with +22 and pitches the head forward by 25.
        float slump = Ease.outCubic(Ease.range(t, SOUL_OUT - 0.03f, IMPACT + 1.0f));
        pose.bodyPitch += -22f * snap + 22f * slump;
        pose.headPitch += -30f * snap + 25f * slump;
        pose.rArmPitch += 14f * slump;
        pose.lArmPitch += 14f * slump;
        // The body sinks 4 units over the same span as its fade.
        pose.rootY -= 4.0f * Ease.range(t, BODY_FADE_START, BODY_FADE_END);

        // tinted to death-grey as the soul leaves
        float wash = Ease.range(t, SOUL_OUT, SOUL_OUT + 1.2f);
        float r = Ease.lerp(1f, 0.45f, wash);
        float g = Ease.lerp(1f, 0.45f, wash);
        // All three channels fall to 0.45 over the 1.2 s after SOUL_OUT; the 1.05 boost on blue
        // below gives the grey a slightly cool tint.
        float b = Ease.lerp(1f, 0.45f, wash);

        ps.method_22903();
        ps.method_22904(victimPos.field_1352 - cam.field_1352, victimPos.field_1351 - cam.field_1351,
                victimPos.field_1350 - cam.field_1350);
        ps.method_22907(class_7833.field_40716.rotationDegrees(yaw));

        var consumer = buffers.method_73477(
                KFXRenderTypes.translucent(victim.skin()));
        PlayerDoll.render(ps, consumer, pose, victim.slim(),
                FX.lightAt(victimPos), r, g, b * 1.05f, fade);

        ps.method_22909();
    }

    // ---- soul wisp ------------------------------------------------------------

    /** The soul wisp's scale at animation time t: full size until half a second before it
     *  reaches the reaper's hand, then shrinking as it arrives. */
    private float soulScale(float t) {
        // Worked: before 4.55 the scale is 1; at 5.05 it is 0.22, and the cubic ease-in makes most
        // of the shrinking happen near arrival.
        return Ease.lerp(1f, 0.22f, Ease.inCubic(Ease.range(t, SOUL_ARRIVE - 0.5f, SOUL_ARRIVE)));
    }

    /**
     * Returns the base point of the soul doll; it is called from tick, renderSoul and the arrival
     * event, so all three agree.
     */
    private class_243 soulPos(float t) {
        class_243 chest = victimPos.method_1031(0, 0.05, 0);
        class_243 high = victimPos.method_1031(0, 1.0, 0);                 // aloft, over the fallen player
        class_243 hand = local(0.45, 1.75, 1.05);                          // in the reaper's hand
        // First phase: a rise from just above the victim (+0.05) to one unit up, between SOUL_OUT
        // and SOUL_UP_END.
        if (t <= SOUL_UP_END) {
            return chest.method_35590(high, Ease.outCubic(Ease.range(t, SOUL_OUT, SOUL_UP_END)));
        }
        // arcs from above the player into the grasp, spiralling as it goes
        float k = Ease.inOutCubic(Ease.range(t, SOUL_UP_END, SOUL_ARRIVE));
        // The target is the hand lowered by 0.9 times the current scale, so the raised doll's
        // middle ends at the hand; at arrival this is 0.198 below it.
        class_243 p = high.method_35590(hand.method_1023(0, 0.9 * soulScale(t), 0), k);
        // Three pi over the whole trip is one and a half turns of the spiral.
        double ang = k * Math.PI * 3;
        // sin(kπ) is 0 at both ends, so the spiral starts exactly at the high point and ends
        // exactly at the hand; at k = 0.5 the radius peaks at 0.35 with a lift of 0.25.
        double rad = Math.sin(k * Math.PI) * 0.35;
        p = p.method_1031(Math.cos(ang) * rad, Math.sin(k * Math.PI) * 0.25, Math.sin(ang) * rad);
        return p;
    }

    private void renderSoul(class_4587 ps, class_4597 buffers, class_243 cam, float t) {
        // Drawn from SOUL_OUT until 0.15 s after arrival, which is the length of the vanish ramp.
        if (t < SOUL_OUT || t > SOUL_ARRIVE + 0.15f) return;
        float appear = Ease.range(t, SOUL_OUT, SOUL_OUT + 0.3f);
        float vanish = 1f - Ease.range(t, SOUL_ARRIVE, SOUL_ARRIVE + 0.15f);
        // The flicker factor swings between 0.70 and 1.0, so the alpha peaks at 0.72.
        float flicker = 0.85f + 0.15f * (float) Math.sin(t * 40f);
        float alpha = 0.72f * appear * vanish * flicker;

        PlayerDoll.Pose panic = new PlayerDoll.Pose();
        float twitch = (float) Math.sin(t * 5.0f);
        panic.headPitch = -25f;
        panic.rArmPitch = -20f + 8f * twitch;
        panic.rArmRoll = -38f;
        panic.lArmPitch = -20f - 8f * twitch;
        panic.lArmRoll = 38f;
        panic.rLegPitch = 10f;
        panic.lLegPitch = -6f;
        panic.scale = soulScale(t);     // shrinks as it nears the reaper's hand

        class_243 p = soulPos(t);
        // One full turn about the vertical axis during the trip to the hand, added to the reaper's
        // yaw.
        float spin = Ease.range(t, SOUL_UP_END, SOUL_ARRIVE) * 360f;

        ps.method_22903();
        ps.method_22904(p.field_1352 - cam.field_1352, p.field_1351 - cam.field_1351, p.field_1350 - cam.field_1350);
        ps.method_22907(class_7833.field_40716.rotationDegrees(yaw + spin));
        var consumer = buffers.method_73477(KFXRenderTypes.translucent(victim.skin()));
        // The soul uses the same fixed light value as the reaper's eyes rather than FX.lightAt,
        // and a pale blue tint.
        PlayerDoll.render(ps, consumer, panic, victim.slim(), 15728880,
                0.55f, 0.95f, 1.0f, alpha);
        ps.method_22909();
    }

    // ---- the reaper ------------------------------------------------------------

    private void renderReaper(class_4587 ps, class_4597 buffers, class_243 cam, float t) {
        // The reaper is not drawn before RISE_START.
        if (t < RISE_START) return;

        float appear = Ease.outCubic(Ease.range(t, RISE_START, RISE_END));
        float vanish = Ease.inCubic(Ease.range(t, EXIT_START, EXIT_END));
        // Worked: rise is -3.6 at RISE_START, 0 once appear reaches 1, and back to -3.6 when
        // vanish reaches 1 at EXIT_END.
        float rise = -BELOW_GROUND * (1f - appear) - BELOW_GROUND * vanish;
        // The fade covers only the last 0.35 s of the exit, from 6.25 to 6.60.
        float alpha = 1f - Ease.range(t, EXIT_END - 0.35f, EXIT_END);   // fast fade as it melts into the earth
        // The return after the fade means the reaper is not drawn once EXIT_END has passed.
        if (alpha <= 0f) return;

        // The hover is multiplied by appear and by (1 - vanish), so the ±0.06 bob applies only
        // while the reaper is fully up.
        float hover = (float) Math.sin(t * 2.2) * 0.06f * appear * (1f - vanish);
        // Three terms: -12 degrees while still rising, a -4 degree lean into the wind-up, and a
        // +14 degree follow-through on the chop that decays between 3.60 and 4.60.
        float lean = -12f * (1f - appear)                       // settles to level once risen
                + 4f * Ease.range(t, WINDUP_START, WINDUP_END) * -1f   // leans in
                + 14f * Ease.outCubic(Ease.range(t, WINDUP_END, SWING_END))
                        * (1f - Ease.range(t, SWING_END + 0.3f, SWING_END + 1.3f));
        float armBack = reachArm(t);    // left arm: rises to reach toward the soul, then relaxes

        float swingPitch = scytheArm(t);
        // Worked: at t = 3.0, after the eyes open and before the chop, the hood pitch is 18 + 14 =
        // 32. The -22 term brings it down while the soul travels (4.20 to 5.05), then lets it
        // return between 5.3 and 5.8.
        float hood = 18f * appear + 14f * Ease.range(t, EYES_ON, EYES_ON + 0.40f)
                + 10f * Ease.outCubic(Ease.range(t, WINDUP_END, SWING_END))
                        * (1f - Ease.range(t, BODY_FADE_START, BODY_FADE_END))
                - 22f * Ease.inOutCubic(Ease.range(t, SOUL_OUT + 0.85f, SOUL_ARRIVE))
                        * (1f - Ease.range(t, 5.3f, 5.8f));  // tips to watch its work, then back level
        float robeSway = (float) Math.sin(t * 3.1) * 2.5f;

        int light = FX.lightAt(reaperPos);
        // The cloth parts (robe, hood, both arms) take this shade, while the skull, eyes and
        // scythe stay at 1.
        float dark = 0.92f;    // slight darkening for the cloth parts
        var consumer = buffers.method_73477(KFXRenderTypes.translucent(model.texture));

        ps.method_22903();
        // The rise, hover, yaw and lean applied here wrap every part, and the final method_22909
        // closes them.
        ps.method_22904(reaperPos.field_1352 - cam.field_1352, reaperPos.field_1351 + rise + hover - cam.field_1351,
                reaperPos.field_1350 - cam.field_1350);
        ps.method_22907(class_7833.field_40716.rotationDegrees(yaw));
        ps.method_22907(class_7833.field_40714.rotationDegrees(lean));

        // robe + torso
        drawAt(ps, consumer, "robe", 0f, robeSway, light, dark, alpha);

        // head: hood and skull tilt together, eyes glow
        ps.method_22903();
        // The hood and skull share the hood pivot and rotation, so they tilt as one piece.
        pivot(ps, "hood");
        ps.method_22907(class_7833.field_40714.rotationDegrees(hood));
        ps.method_22907(class_7833.field_40718.rotationDegrees(robeSway * 0.6f));
        MeshRenderer.drawPart(ps, consumer, model.part("hood"), light, dark, dark, dark, alpha);
        MeshRenderer.drawPart(ps, consumer, model.part("skull"), light, 1f, 1f, 1f, alpha);
        float eye = eyeGlow(t);
        // The eyes ignore world light and are scaled by eyeGlow, so they show even where the robe
        // is dark.
        MeshRenderer.drawPart(ps, consumer, model.part("eyes"), 15728880, 1f, 1f, 1f, alpha * eye);
        ps.method_22909();

        // scythe arm: the big readable swing
        ps.method_22903();
        pivot(ps, "arm_r");
        // The scythe is drawn inside the right arm's transform, so it follows the swing angle
        // exactly.
        ps.method_22907(class_7833.field_40714.rotationDegrees(swingPitch));
        MeshRenderer.drawPart(ps, consumer, model.part("arm_r"), light, dark, dark, dark, alpha);
        MeshRenderer.drawPart(ps, consumer, model.part("scythe"), light, 1f, 1f, 1f, alpha);
        ps.method_22909();

        // the other arm: hangs loose, then lifts toward the soul, holds while the soul
        // travels to it, then lowers once the soul has arrived
        ps.method_22903();
        pivot(ps, "arm_l");
        // A fixed -6 degree roll keeps the left arm slightly away from the body.
        ps.method_22907(class_7833.field_40714.rotationDegrees(armBack));
        ps.method_22907(class_7833.field_40718.rotationDegrees(-6f));
        MeshRenderer.drawPart(ps, consumer, model.part("arm_l"), light, dark, dark, dark, alpha);
        ps.method_22909();

        ps.method_22909();
    }

    /** Arm swing keyframes — a clear wind-up, a fast chop, and a follow-through held low. */
    private static float scytheArm(float t) {
        // The idle angle is -130 degrees with a ±3 sway, using the same 2.2 frequency as the
        // reaper's hover.
        float idle = -130f + (float) Math.sin(t * 2.2) * 3f;
        if (t < WINDUP_START) return idle;
        // Each stage starts from the value the previous stage ends on: idle at 2.40, -205 at 3.05,
        // -82 at 3.30, -77 at 3.60. This keeps the arm from jumping between stages.
        if (t < WINDUP_END) return Ease.lerp(idle, -205f,
                Ease.inOutCubic(Ease.range(t, WINDUP_START, WINDUP_END)));
        // The quadratic ease-in speeds up through the 0.25 s chop, so the arm moves fastest as it
        // reaches -82.
        if (t < SWING_END) return Ease.lerp(-205f, -82f,
                Ease.inQuad(Ease.range(t, WINDUP_END, SWING_END)));
        if (t < SWING_END + 0.30f) return Ease.lerp(-82f, -77f,
                Ease.outCubic(Ease.range(t, SWING_END, SWING_END + 0.30f)));
        if (t < SOUL_OUT + 1.25f) return -77f;
        // Holds at -77 until 4.60, then lifts to -115 by 5.6, ahead of the reaper's exit.
        return Ease.lerp(-77f, -115f, Ease.inOutCubic(Ease.range(t, SOUL_OUT + 1.25f, 5.6f)));
    }

    /** The left (softer) arm: loose hang, then rise and stay raised through the deed, then down. */
    private static float reachArm(float t) {
        float hang = -12f + (float) Math.sin(t * 2.2 + 1.0) * 3f;      // phase-shifted from the scythe arm
        // Until the soul leaves, the arm hangs at -12 degrees with a ±3 sway.
        if (t < SOUL_OUT) return hang;
        // rise with purpose as the grip closes on the soul
        if (t < SOUL_OUT + 0.65f)
            return Ease.lerp(hang, -82f, Ease.outBack(Ease.range(t, SOUL_OUT, SOUL_OUT + 0.65f)));
        // hold, locked in, while the soul is drawn to the hand
        if (t < SOUL_ARRIVE)
            return -82f + (float) Math.sin(t * 9.0f) * 1.5f;
        // release — the soul gone, the arm lowers
        if (t < 5.6f)
            return Ease.lerp(-82f, -55f, Ease.outCubic(Ease.range(t, SOUL_ARRIVE, 5.6f)));
        // The last stage moves linearly from -55 to a fixed -12, not to the swaying hang value.
        return Ease.lerp(-55f, -12f, Ease.range(t, 5.6f, 6.1f));
    }

    private static float eyeGlow(float t) {
        // The eyes stay dim at 0.15 before EYES_ON.
        if (t < EYES_ON) return 0.15f;
        float k = Ease.outElastic(Ease.range(t, EYES_ON, EYES_ON + 0.6f));
        // The flare ramps up over the 0.10 s before IMPACT to 1.4 times and decays over the 0.40 s
        // after it.
        float windupFlare = 1f + 0.4f * Ease.range(t, IMPACT - 0.10f, IMPACT)
                * (1f - Ease.range(t, IMPACT, IMPACT + 0.40f));
        float pulse = 0.9f + 0.1f * (float) Math.sin(t * 12f);
        // The pulse varies between 0.8 and 1.0; the min clamps the product to 1, which caps the
        // flare whenever the base glow is near full.
        return Math.min(1f, Ease.lerp(0.15f, 1f, k) * windupFlare * pulse);
    }

    // ------------------------------------------------------------- helpers

    private void pivot(class_4587 ps, String part) {
        MeshModel.Part p = model.part(part);
        // A missing part leaves the transform where it is instead of failing.
        if (p != null) ps.method_46416(p.pivot.x, p.pivot.y, p.pivot.z);
    }

    /**
     * Applies roll and then pitch about the part's pivot; only the robe uses it, with a pitch of 0
     * and the robe sway as roll.
     */
    private void drawAt(class_4587 ps, class_4588 consumer, String name,
                        float pitchDeg, float rollDeg, int light, float shade, float alpha) {
        ps.method_22903();
        pivot(ps, name);
        ps.method_22907(class_7833.field_40718.rotationDegrees(rollDeg));
        ps.method_22907(class_7833.field_40714.rotationDegrees(pitchDeg));
        MeshRenderer.drawPart(ps, consumer, model.part(name), light, shade, shade, shade, alpha);
        ps.method_22909();
    }

    /** Offset in the reaper's local space (z toward the victim, y up) -> world. */
    private class_243 local(double lx, double ly, double lz) {
        // Rotates the offset by yawRad: lz runs along the facing, and lx = 1 maps to (cos, -sin)
        // in world x and z.
        double c = Math.cos(yawRad), s = Math.sin(yawRad);
        double wx = lx * c + lz * s;
        double wz = -lx * s + lz * c;
        return reaperPos.method_1031(wx, ly, wz);
    }

    /**
     * Returns a new Pose in which each field is interpolated; neither input pose is changed.
     */
    private static PlayerDoll.Pose lerpPose(PlayerDoll.Pose a, PlayerDoll.Pose b, float k) {
        PlayerDoll.Pose p = new PlayerDoll.Pose();
        p.rootY = Ease.lerp(a.rootY, b.rootY, k);
        p.rootPitch = Ease.lerp(a.rootPitch, b.rootPitch, k);
        p.bodyPitch = Ease.lerp(a.bodyPitch, b.bodyPitch, k);
        p.headPitch = Ease.lerp(a.headPitch, b.headPitch, k);
        p.headYaw = Ease.lerp(a.headYaw, b.headYaw, k);
        p.rArmPitch = Ease.lerp(a.rArmPitch, b.rArmPitch, k);
        p.rArmRoll = Ease.lerp(a.rArmRoll, b.rArmRoll, k);
        p.lArmPitch = Ease.lerp(a.lArmPitch, b.lArmPitch, k);
        p.lArmRoll = Ease.lerp(a.lArmRoll, b.lArmRoll, k);
        p.rLegPitch = Ease.lerp(a.rLegPitch, b.rLegPitch, k);
        p.lLegPitch = Ease.lerp(a.lLegPitch, b.lLegPitch, k);
        p.scale = Ease.lerp(a.scale, b.scale, k);
        return p;
    }
}
