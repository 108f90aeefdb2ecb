package dev.aldanix.anim.statue;

import dev.aldanix.anim.CinematicAnimation;
import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.KFXRenderTypes;
import dev.aldanix.render.MeshModel;
import dev.aldanix.render.ModelRegistry;
import dev.aldanix.render.PlayerDoll;

import net.minecraft.class_2246;
import net.minecraft.class_2388;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

/**
 * TURNED TO STONE - the stone tribute animation.
 *
 * A pedestal rises under the victim, who lifts his arms, trembling, in horror
 * while his body turns to stone part by part (legs, body, arms, head). The
 * statue then cracks and crumbles into six pieces that tumble down, and the
 * pedestal, engraved with the victim's and the killer's names, sinks back
 * into the ground.
 */
public final class StatueAnimation extends CinematicAnimation {

    public StatueAnimation(VictimSnapshot victim) {
        super(victim);
    }

    @Override public float duration() { return DURATION; }

    // -- plinth rise and sink ---------------------------------------------
    private float pedestalY(float t) {
        // Rises from -TOP to 0 over [0, RISE_END]. From SINK it drops back to -TOP by 7.1, just
        // before DURATION ends.
        if (t < SINK) return -TOP + TOP * Ease.outBack(Ease.range(t, 0f, RISE_END));
        return -TOP * Ease.inCubic(Ease.range(t, SINK, 7.1f));
    }

    // -- parts turn to stone in order -------------------------------------
    private static final int[]   PART   = {0x03, 0x04, 0x08, 0x10, 0x20};
    /**
     * Must line up index for index with PART: horror() reads [2] and [3] as the two arm times and
     * [4] as the head time.
     */
    private static final float[] PART_T = {0.90f, 1.35f, 1.70f, 1.85f, 2.20f};
    /**
     * Heights of the crunch effects in model pixels, matching the y values in PIECE_C.
     */
    private static final float[] PART_Y = {6f, 18f, 18f, 18f, 28f};
    private int stoneMask(float t) {
        int m = 0;
        for (int i = 0; i < PART.length; i++) if (t >= PART_T[i]) m |= PART[i];
        return m;
    }

    @Override
    protected void onTick(float prev, float t) {
        // Effects use the plinth top at full height, whatever its current rise.
        class_243 top = V.method_1031(0, TOP, 0);

        // the plinth erupts in dust
        if (crossed(prev, t, 0.02f)) {
            FX.sound(V, class_3417.field_28973, 1.0f, 0.5f);
            FX.sound(V, class_3417.field_16865, 0.8f, 0.5f);
        }
        if (t < RISE_END) FX.ring(FX.groundDebris(V), V.method_1031(0, 0.05, 0), 0.85, 4, 0.12);
        if (crossed(prev, t, 0.35f)) FX.sound(V, class_3417.field_15115, 0.9f, 0.6f);

        // each part turns to stone with a crunch
        for (int i = 0; i < PART.length; i++) if (crossed(prev, t, PART_T[i])) {
            class_243 at = top.method_1031(0, PART_Y[i] * M, 0);
            FX.sound(at, class_3417.field_14574, 1.0f, 0.55f + i * 0.05f);
            FX.sound(at, class_3417.field_28973, 0.5f, 0.8f);
            FX.burst(STONE_BITS, at, 14, 0.25, 0.05);
            FX.burst(class_2398.field_23956, at, 6, 0.3, 0.01);
        }

        // the slow downfall: a crack run, then the crumble
        if (crossed(prev, t, NAME))   FX.sound(V, class_3417.field_19167, 0.6f, 0.6f);
        // Two crack bursts, 0.25 s apart.
        if (crossed(prev, t, CRACK) || crossed(prev, t, CRACK + 0.25f)) {
            FX.sound(top, class_3417.field_15026, 1.0f, 0.5f);
            FX.burst(STONE_BITS, top.method_1031(0,1,0), 10, 0.3, 0.05);
        }
        if (crossed(prev, t, CRUMBLE)) {
            FX.sound(top, class_3417.field_28973, 1.2f, 0.4f);
            FX.sound(top, class_3417.field_15026, 1.0f, 0.45f);
            FX.burst(STONE_BITS, top.method_1031(0,1,0), 30, 0.4, 0.15);
        }
        // A warning cue 0.35 s before the shatter.
        if (crossed(prev, t, SHATTER - 0.35f)) FX.sound(V, class_3417.field_14723, 1.0f, 0.6f);
        if (crossed(prev, t, SHATTER)) {
            FX.sound(V, class_3417.field_15026, 1.2f, 0.4f);
            FX.sound(V, class_3417.field_28973, 1.0f, 0.6f);
            for (int i = 0; i < PIECE.length; i++) {
                FX.burst(STONE_BITS, pieceWorld(i, t), 26, 0.25, 0.12);
                FX.burst(class_2398.field_23956, pieceWorld(i, t), 10, 0.3, 0.02);
            }
        }
        if (crossed(prev, t, SINK)) FX.sound(V, class_3417.field_16865, 0.7f, 0.4f);
        if (t > SINK && t < 7.0f) FX.ring(FX.groundDebris(V), V.method_1031(0, 0.05, 0), 0.85, 3, 0.1);
    }

    // -- horror: arms raised, head tilted back, trembling -----------------
    private PlayerDoll.Pose horror(float t) {
        PlayerDoll.Pose p = new PlayerDoll.Pose();
        float k = Ease.outCubic(Ease.range(t, 0.25f, 0.85f));
        // Trembling stops once the head is stone.
        float tremble = t < PART_T[4] ? 1f : 0f;   // trembling stops once the head is stone
        // Each arm stops trembling when that arm turns to stone: the right at PART_T[2], the left
        // at PART_T[3].
        p.rArmPitch = -125f * k + wave(t, 19f, 4f) * tremble * (t < PART_T[2] ? 1 : 0);
        p.lArmPitch = -110f * k - wave(t, 17f, 4f) * tremble * (t < PART_T[3] ? 1 : 0);
        p.rArmRoll  = -38f * k;
        p.lArmRoll  = 30f * k;
        p.headPitch = -18f * k + wave(t, 23f, 2f) * tremble;
        p.headYaw   = 10f * k;
        p.bodyPitch = -9f * k;
        p.rLegPitch = -10f * k; p.lLegPitch = 14f * k;
        return p;
    }

    // -- the six biped pieces: HEAD, each ARM, BODY, each LEG -------------
    /** idle centre of each piece, in model pixels */
    private static final float[][] PIECE_C = {
        {0,28,0},{-6,18,0},{6,18,0},{0,18,0},{-1.9f,6,0},{1.9f,6,0}};
    /** part bit of each piece */
    private static final int[] PIECE   = {0x20,0x08,0x10,0x04,0x01,0x02};
    private static final float[][] PIECE_V = {          // fanned far apart - they scatter
        {0.4f,2.4f,1.3f},{-1.6f,1.6f,0.3f},{1.6f,1.4f,0.5f},
        {0.2f,0.6f,1.2f},{-0.6f,0.3f,-0.3f},{0.7f,0.3f,-0.2f}};
    private static final float[] PIECE_DELAY = {0f,0.08f,0.14f,0.30f,0.42f,0.45f};

    private final MeshModel pedestal = ModelRegistry.get("pedestal");

    private final class_2394 STONE_BITS =
            new class_2388(class_2398.field_11217, class_2246.field_10340.method_9564());

    /** world position of a falling piece: flies out, then comes to rest on the plinth top or the ground. */
    private class_243 pieceWorld(int i, float t) {
        float[] c = PIECE_C[i], v = PIECE_V[i];
        // Stays 0 until SHATTER plus this piece's delay, so before that the piece sits at its idle
        // centre.
        float s = Math.max(0, t - SHATTER - PIECE_DELAY[i]);            // time since it came loose
        double x = c[0] * M + v[0] * s * 0.45;
        double z = c[2] * M + v[2] * s * 0.45;
        // Vertical motion is a throw under gravity: the head has v = 2.4 and g = 7, so it peaks at
        // s ≈ 0.17 s, about 0.21 blocks above its start of TOP + 28·M ≈ 2.59.
        double y = TOP + c[1] * M + v[1] * s - 7.0 * s * s;
        // Within ±0.62 blocks of the centre on both x and z a piece rests on the plinth top,
        // otherwise on the ground. The extra 0.12 keeps it resting just above that surface.
        double floor = (Math.abs(x) < 0.62 && Math.abs(z) < 0.62 ? TOP : 0.0) + 0.12;
        return world(V, x, Math.max(y, floor), z);
    }

    // ===================== rendering ======================================
    @Override
    public void render(class_4587 stack, class_4597 buffers, class_243 cam, float t) {
        int light = FX.lightAt(V.method_1031(0, 1, 0));
        float py = pedestalY(t);

        // From SINK on no figure is drawn, only the plinth and its names.
        if (t < SINK) {
            // The pose freezes at the moment the head turns, so the statue keeps that pose from
            // then on.
            PlayerDoll.Pose pose = horror(Math.min(t, PART_T[4]));
            int stone = stoneMask(t);
            // From CRACK on the stone switches to the cracked texture, matching the crack sounds.
            class_2960 stoneTex = t >= CRACK ? STONE_CRACKED : STONE;

            // before the crumble: the living skin on the parts not yet stone, standing on
            // the plinth; a part flashes grey just before it turns.
            double feet = Math.max(0.0, py + TOP);
            if (t < CRUMBLE) {
                float grey = 1f;
                for (int i = 0; i < PART.length; i++) {
                    // In the 0.35 s before any part turns, the whole skin is tinted to 0.72.
                    // Overlapping windows, such as the two arms 0.15 s apart, still give the same
                    // tint.
                    if (t > PART_T[i] - 0.35f && t < PART_T[i]) grey = Math.min(grey, 0.72f);
                }
                // parts already turned to stone are hidden from the skin
                PlayerDoll.Pose skin = copy(pose);
                // The skin hides exactly the parts that are stone and the stone layer hides the
                // rest, so each part is drawn once.
                skin.hide = stone;
                // At 0x3F every part is stone and the living skin is skipped.
                if (stone != 0x3F) {
                    doll(stack, buffers, cam, V.method_1031(0, feet, 0), yaw, skin, light,
                            grey, grey, grey, 1f);
                }
                if (stone != 0) {
                    PlayerDoll.Pose st = copy(pose);
                    st.hide = 0x3F & ~stone;
                    st.noOverlay = true;
                    stack.method_22903();
                    stack.method_22904(V.field_1352 - cam.field_1352, V.field_1351 + feet - cam.field_1351, V.field_1350 - cam.field_1350);
                    stack.method_22907(class_7833.field_40716.rotationDegrees(yaw));
                    // Widened only on x and z, so the stone layer's feet stay on the plinth.
                    stack.method_22905(1.02f, 1f, 1.02f);   // stone skin floats just over the skin
                    class_4588 sv = buffers.method_73477(KFXRenderTypes.translucent(stoneTex));
                    PlayerDoll.render(stack, sv, st, victim.slim(), light,
                            1f, 1f, 1f, 1f);
                    stack.method_22909();
                }
            } else {
                // collapsing: each part is its own real model, tumbling to the ground
                class_4588 sv = buffers.method_73477(KFXRenderTypes.translucent(stoneTex));
                for (int i = 0; i < PIECE.length; i++) {
                    class_243 w = pieceWorld(i, t);
                    float s = Math.max(0, t - SHATTER - PIECE_DELAY[i]);
                    float[] c = PIECE_C[i];
                    PlayerDoll.Pose st = copy(pose);
                    st.hide = 0x3F & ~PIECE[i];
                    st.noOverlay = true;
                    stack.method_22903();
                    stack.method_22904(w.field_1352 - cam.field_1352, w.field_1351 - cam.field_1351, w.field_1350 - cam.field_1350);
                    stack.method_22907(class_7833.field_40716.rotationDegrees(yaw));
                    // Rotation ramps from 0 to full over the first 0.55 s after the piece comes
                    // loose.
                    float landed = (float) Math.min(1.0, s / 0.55);
                    stack.method_22907(class_7833.field_40714.rotationDegrees(PIECE_V[i][2] * 70f * landed));
                    stack.method_22907(class_7833.field_40718.rotationDegrees(-PIECE_V[i][0] * 60f * landed));
                    // Moves the piece's idle centre to the origin, so the rotations above pivot
                    // about the piece itself.
                    stack.method_46416(-c[0] * M, -c[1] * M, -c[2] * M);   // piece's idle centre at origin
                    PlayerDoll.render(stack, sv, st, victim.slim(), light,
                            1f, 1f, 1f, 1f);
                    stack.method_22909();
                }
            }
        }

        // the plinth, carrying the engraved names
        stack.method_22903();
        stack.method_22904(V.field_1352 - cam.field_1352, V.field_1351 + py - cam.field_1351, V.field_1350 - cam.field_1350);
        stack.method_22907(class_7833.field_40716.rotationDegrees(yaw));
        class_4588 pv = buffers.method_73477(KFXRenderTypes.translucent(pedestal.texture));
        part(stack, pv, pedestal, "pedestal", light, 1f, null);

        // engraved name, fading in
        float nameA = Ease.range(t, NAME, NAME + 0.6f);
        if (nameA > 0.02f) {
            class_327 nfont = class_310.method_1551().field_1772;
            String name = victim.name();
            int a = Math.max(5, Math.round(nameA * 255f));
            stack.method_22903();
            // Just in front of the plinth's face. It is set inside the plinth transform, so the
            // text rises, turns and sinks with it.
            stack.method_22904(0, 0.51, 0.517);
            // Caps the text at 0.52 blocks wide. A name 100 font units wide gives 0.0052, while
            // short names stop at 0.0085. The max(1, …) guards an empty name.
            float sz = Math.min(0.0085f, 0.52f / Math.max(1, nfont.method_1727(name)));
            // Negative y scale flips the font's downward y axis to point up.
            stack.method_22905(sz, -sz, sz);
            nfont.method_27521(name, -nfont.method_1727(name) / 2f, 0, (a << 24) | 0x24170A, false,
                    stack.method_23760().method_23761(), buffers, class_327.class_6415.field_33995, 0, light);
            stack.method_22909();
            String sub = "turned to stone by " + victim.killerName();
            stack.method_22903();
            stack.method_22904(0, 0.415, 0.517);
            float sz2 = Math.min(0.0042f, 0.5f / Math.max(1, nfont.method_1727(sub)));
            stack.method_22905(sz2, -sz2, sz2);
            nfont.method_27521(sub, -nfont.method_1727(sub) / 2f, 0, (a << 24) | 0x3A2810, false,
                    stack.method_23760().method_23761(), buffers, class_327.class_6415.field_33995, 0, light);
            stack.method_22909();
            KFXRenderTypes.markTextDrawn();
        }
        // Pops the plinth transform pushed before the plinth was drawn.
        stack.method_22909();
    }

    /**
     * Copies only the posed angles, root and scale. Callers set hide and noOverlay themselves.
     */
    private static PlayerDoll.Pose copy(PlayerDoll.Pose s) {
        PlayerDoll.Pose p = new PlayerDoll.Pose();
        p.rootY = s.rootY; p.rootPitch = s.rootPitch; p.bodyPitch = s.bodyPitch;
        p.headPitch = s.headPitch; p.headYaw = s.headYaw;
        p.rArmPitch = s.rArmPitch; p.rArmRoll = s.rArmRoll;
        p.lArmPitch = s.lArmPitch; p.lArmRoll = s.lArmRoll;
        p.rLegPitch = s.rLegPitch; p.lLegPitch = s.lLegPitch;
        p.scale = s.scale;
        return p;
    }

    // -- stone textures ------------------------------------------------------
    private static final class_2960 STONE         = tex("stone_skin");
    private static final class_2960 STONE_CRACKED = tex("stone_skin_cracked");
    private static class_2960 tex(String n) {
        return class_2960.method_60655("aldanix", "textures/entity/" + n + ".png");
    }

    // ===================== timing & scale =================================
    private static final float DURATION    = 7.2f;
    private static final float RISE_END     = 0.80f;
    private static final float NAME         = 2.40f;
    private static final float CRACK        = 3.90f;
    private static final float CRUMBLE      = 4.50f;
    private static final float SHATTER      = 5.40f;
    private static final float SINK         = 6.30f;     // the plinth sinks back into the ground
    private static final float TOP          = 0.95f;     // pedestal height
    /**
     * 28 model pixels are 28 × M ≈ 1.64 blocks.
     */
    private static final float M            = 0.05859375f; // model pixels to blocks
}
