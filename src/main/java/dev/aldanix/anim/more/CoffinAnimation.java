package dev.aldanix.anim.more;

import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.PropAnimation;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.MeshModel;
import dev.aldanix.render.PlayerDoll;

import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

/** THE BURIAL RITES — a coffin bursts up under the victim, the lid snaps shut, it tips over and sinks, a grave mounds. */
public final class CoffinAnimation extends PropAnimation {
    private static final float DURATION = 5.8f;
    /**
     * Timeline in seconds. Each pair marks the start and end of one phase, and the phases run in
     * this order without overlapping.
     */
    private static final float BURST = 0.20f, BURSTED = 0.60f, SNAP = 1.30f, SNAPPED = 1.45f;
    private static final float TIP = 2.0f, TIPPED = 2.5f, SINK = 3.0f, SUNK = 4.4f;
    private static final int WOOD = 0x4A2C1C, WOOD_D = 0x2E1A10, LINING = 0x8A1E2E, BRASS = 0xC8A050;

    public CoffinAnimation(VictimSnapshot snapshot) { super(snapshot); }

    @Override public float duration() { return DURATION; }

    @Override protected void onTick(float prev, float t) {
        if (crossed(prev, t, BURST)) {
            FX.sound(V, class_3417.field_28601, 1.6f, 0.5f);
            FX.sound(V, class_3417.field_14664, 1.2f, 0.5f);
            FX.fountain(FX.groundDebris(V), V.method_1019(away.method_1021(0.4)), 40, 0.8, 0.5, 0.15);
        }
        if (crossed(prev, t, SNAPPED)) {
            FX.sound(V, class_3417.field_14541, 1.8f, 0.6f);
            FX.sound(V, class_3417.field_14823, 1.4f, 0.5f);
            FX.burst(class_2398.field_11204, V.method_1031(0, 1, 0), 10, 0.5, 0.05);
        }
        if (crossed(prev, t, TIPPED)) {
            FX.sound(V, class_3417.field_14794, 1.2f, 0.6f);
            FX.ring(FX.groundDebris(V), V.method_1019(away.method_1021(1.2)), 1.4, 30, 0.15);
        }
        // Debris and a sound every 0.25 s while the coffin sinks, between 3.0 and 4.4 s.
        if (t > SINK && t < SUNK && every(prev, t, SINK, SUNK, 0.25f)) {
            FX.sound(V, class_3417.field_15211, 1.0f, 0.6f);
            FX.burst(FX.groundDebris(V), V.method_1019(away.method_1021(1.1)).method_1031(0, 0.2, 0), 12, 0.8, 0.08);
        }
        if (crossed(prev, t, SUNK)) FX.sound(V, class_3417.field_17265, 0.8f, 0.5f);
    }

    @Override public void render(class_4587 stack, class_4597 buffers, class_243 cam, float t) {
        int light = light();
        float up = Ease.outBack(Ease.range(t, BURST, BURSTED));
        // lid is 1 (open) until SNAP and 0 (shut) by SNAPPED, so the lid angle goes from -115° to
        // 0°.
        float lid = 1f - Ease.inExpo(Ease.range(t, SNAP, SNAPPED));
        float tip = Ease.inQuad(Ease.range(t, TIP, TIPPED));
        float sink = Ease.inCubic(Ease.range(t, SINK, SUNK));
        // fade stays 1 until 5.0 s and reaches 0 at DURATION (5.8 s), so the mound eases out over
        // the last 0.8 s.
        float fade = 1f - Ease.range(t, 5.0f, DURATION);

        // The victim flinches as the coffin bursts up and is hidden once the lid has snapped shut.
        if (t < SNAPPED + 0.02f) {
            PlayerDoll.Pose p = new PlayerDoll.Pose();
            // shock ramps from BURSTED to SNAP, so the flinch peaks just as the lid starts to
            // close.
            float shock = Ease.range(t, BURSTED, SNAP);
            p.headPitch = -10f * shock;
            p.rArmPitch = -40f * shock;
            p.lArmPitch = -30f * shock;
            body(stack, buffers, cam, V, yaw, p, light, 1, 1, 1, 1, null);
        }

        // The coffin is made of meshes: body and hinged lid.
        double slam = -2.3 * (1 - up) - 0.9 * sink;                      // bursts up, then sinks into the grave
        // At up = 0 the coffin sits 2.3 below the victim. outBack briefly overshoots above 0, and
        // once fully sunk the offset is -0.9.
        push(stack, cam, V.method_1031(0, slam, 0), yaw);
        stack.method_46416(0, 0, -0.42f);          // offset the coffin along its local z
        // The tip reaches -90° at TIPPED.
        pivot(stack, 0f, class_7833.field_40714, -90f * tip); // tips the coffin over
        MeshModel cm = model("coffin");
        mpart(stack, buffers, cm, "coffin", light, 1, null);
        mpart(stack, buffers, cm, "lid", light, 1, st ->
            st.method_22907(class_7833.field_40716.rotationDegrees(-115f * lid)));  // swings the lid about its hinge
        stack.method_22909();

        // The grave mound rises where the coffin sank.
        float mound = Ease.range(t, SUNK - 0.3f, SUNK) * fade;
        // The mound is 0 before 4.1 s, so nothing is drawn until it has some height.
        if (mound > 0.01f) {
            // Same spot as the sinking debris, 1.1 along away.
            push(stack, cam, V.method_1019(away.method_1021(1.1)), yaw);
            // Only the height is scaled, so the mound grows out of the pushed origin.
            stack.method_22905(1, mound, 1);
            mpart(stack, buffers, model("mound"), "grave", light, mound, null);
            stack.method_22909();
        }
    }
}
