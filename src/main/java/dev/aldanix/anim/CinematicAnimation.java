package dev.aldanix.anim;

import dev.aldanix.render.KFXRenderTypes;
import dev.aldanix.render.MeshModel;
import dev.aldanix.render.MeshRenderer;
import dev.aldanix.render.PlayerDoll;

import java.util.function.Consumer;

import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

/** Base for scripted kill sequences: a victim-centred frame, edge-triggered timing and drawing helpers. */
public abstract class CinematicAnimation implements KillAnimation {

    protected final VictimSnapshot victim;
    /** Victim feet position. */
    protected final class_243 V;
    /** Horizontal direction from the killer to the victim. */
    protected final class_243 away;
    /** Actor yaw whose local +Z faces from the victim toward the killer. */
    protected final float yaw;
    protected final double yawRad;

    protected CinematicAnimation(VictimSnapshot victim) {
        this.victim = victim;
        this.V = victim.pos();
        class_243 a = victim.pos().method_1020(victim.killerPos());
        a = new class_243(a.field_1352, 0, a.field_1350);
        // A killer directly above or on the victim (horizontal length under 0.01 blocks) gives no
        // direction, so +Z is used instead.
        if (a.method_1027() < 1e-4) a = new class_243(0, 0, 1);
        this.away = a.method_1029();
        // Face the killer: forward = (sin(yaw), 0, cos(yaw)).
        class_243 face = away.method_1021(-1);
        // For a victim at the origin and a killer at (0, 0, 5), away is (0, 0, -1), face is (0, 0,
        // 1) and yaw is 0.
        this.yawRad = Math.atan2(face.field_1352, face.field_1350);
        this.yaw = (float) Math.toDegrees(yawRad);
    }

    /** Sequence clock. Passes the previous and current time to onTick; the first previous time is -1. */
    private float lastTick = -1f;
    @Override
    public final void tick(float t) {
        // The first call sees a previous time of -1, so events at time 0 fire on the first tick.
        float prev = lastTick;
        lastTick = t;
        onTick(prev, t);
    }

    /** Handles the sequence events that fall in (fromT, toT]. */
    protected abstract void onTick(float fromT, float toT);

    // ---- timing helpers ----
    /** True exactly once when time crosses the event boundary (prev, now]. */
    protected static boolean crossed(float prev, float now, float at) {
        // Half-open on the left, so an event at exactly prev already fired last tick and is not
        // repeated.
        return prev < at && now >= at;
    }

    /** True when a step of interval, counted from start, falls in (prev, now] within [start, end). */
    protected static boolean every(float prev, float now, float start, float end, float interval) {
        // Returns true once per tick even when several steps fall in the span. With start 1, end
        // 2, interval 0.25, prev 1.1 and now 1.6, k0 is 0 and k1 is 2, so the result is true.
        if (now < start || prev >= end) return false;
        // A k0 of -1 lets the step at start itself fire.
        int k0 = prev < start ? -1 : (int) Math.floor((prev - start) / interval);
        // Clamping just below end keeps a step that lands exactly on end from firing.
        int k1 = (int) Math.floor((Math.min(now, end - 1e-4f) - start) / interval);
        return k1 > k0;
    }

    // ---- coordinates ----
    /** Rotates an actor-local offset (forward +Z) by the actor yaw and adds it to origin. */
    protected class_243 world(class_243 origin, double lx, double ly, double lz) {
        // Local +Z maps to (sin, 0, cos) and +X maps to (cos, 0, -sin). At yaw 90 degrees, a
        // forward offset of 1 becomes (1, 0, 0).
        double c = Math.cos(yawRad), s = Math.sin(yawRad);
        return origin.method_1031(lx * c + lz * s, ly, -lx * s + lz * c);
    }

    // ---- mesh part, drawn at its pivot ----
    protected static void part(class_4587 stack, class_4588 vc,
                               MeshModel model, String name, int light,
                               float r, float g, float b, float alpha,
                               Consumer<class_4587> xf) {
        MeshModel.Part p = model.part(name);
        // A missing part or near-invisible alpha draws nothing and leaves the stack untouched.
        if (p == null || alpha <= 0.003f) return;
        stack.method_22903();
        // Translating to the pivot first makes xf rotate and scale about the pivot. The push and
        // pop keep xf from leaking into later parts.
        stack.method_46416(p.pivot.x, p.pivot.y, p.pivot.z);
        if (xf != null) xf.accept(stack);
        MeshRenderer.drawPart(stack, vc, p, light, r, g, b, alpha);
        stack.method_22909();
    }

    protected static void part(class_4587 stack, class_4588 vc,
                               MeshModel model, String name, int light, float alpha,
                               Consumer<class_4587> xf) {
        part(stack, vc, model, name, light, 1f, 1f, 1f, alpha, xf);
    }

    /** Draws a PlayerDoll with the victim's skin at feet, turned by yawDeg. */
    protected void doll(class_4587 stack, class_4597 buffers, class_243 cam, class_243 feet, float yawDeg,
                        PlayerDoll.Pose pose, int light, float r, float g, float b, float a) {
        if (a <= 0.003f) return;
        stack.method_22903();
        // Camera-relative, like every other draw on this stack.
        stack.method_22904(feet.field_1352 - cam.field_1352, feet.field_1351 - cam.field_1351,
            feet.field_1350 - cam.field_1350);
        stack.method_22907(class_7833.field_40716.rotationDegrees(yawDeg));
        // Fetches a translucent buffer for the victim's skin on every call.
        class_4588 vc = buffers.method_73477(KFXRenderTypes.translucent(victim.skin()));
        PlayerDoll.render(stack, vc, pose, victim.slim(), light, r, g, b, a);
        stack.method_22909();
    }

    /** Fully interpolates every PlayerDoll pose degree of freedom. */
    protected static PlayerDoll.Pose lerpPose(PlayerDoll.Pose a, PlayerDoll.Pose b, float k) {
        // Builds a new pose, so a and b are never modified.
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
        p.rLegRoll = Ease.lerp(a.rLegRoll, b.rLegRoll, k);
        p.lLegRoll = Ease.lerp(a.lLegRoll, b.lLegRoll, k);
        p.scale = Ease.lerp(a.scale, b.scale, k);
        return p;
    }

    /** sin(t * speed) * amplitude. */
    protected static float wave(float t, float speed, float amp) {
        return (float) Math.sin(t * speed) * amp;
    }
}
