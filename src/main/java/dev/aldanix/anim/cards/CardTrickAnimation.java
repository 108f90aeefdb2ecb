/*
 * Plays a 6.4 s card trick around the victim. onTick fires sounds and particles when t crosses
 * phase times, while render rebuilds the victim doll and all 36 cards on each frame from t, the
 * fixed positions and the per-card seeds. The constructor computes every anchor point once from V,
 * away and world. deckPos is shared by both methods and places the gathered stack as it flies from
 * chest to sky. Card 0 takes its own path down to the killer's side and is the only card that
 * drawName labels.
 */
package dev.aldanix.anim.cards;

import dev.aldanix.anim.CinematicAnimation;
import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.KFXRenderTypes;
import dev.aldanix.render.MeshModel;
import dev.aldanix.render.ModelRegistry;
import dev.aldanix.render.PlayerDoll;

import java.util.Random;

import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

/** A deck fans out around the victim, gathers, bursts into the sky and rains down; one card carries the victim's name. */
public final class CardTrickAnimation extends CinematicAnimation {

    // phases (s)
    private static final float DURATION = 6.4F;
    private static final float FAN      = 0.45F;   // deck pops open above the head
    private static final float WRAP     = 1.6F;    // spiral tightens around the body
    private static final float GATHER   = 2.3F;    // reassemble into a stack at the chest
    /**
     * The riffle split runs from RIFFLE to RIFFLE+0.45 (2.6 to 3.05 s), inside the window that
     * ends at LAUNCH.
     */
    private static final float RIFFLE   = 2.6F;
    private static final float LAUNCH   = 3.1F;    // deck rises toward the sky
    private static final float BURST    = 3.5F;    // the deck bursts apart into a storm
    /**
     * From FADE to DURATION (5.8 to 6.4 s) the scattered cards and the name fade out through the
     * fade factor in render.
     */
    private static final float FADE     = 5.8F;

    /**
     * seed holds six floats per card, stored at i*6 to i*6+5.
     */
    private static final int N = 36;

    private final MeshModel card = ModelRegistry.get("card");
    /** per-card random launch parameters, fixed per animation */
    private final float[] seed = new float[N * 6];

    /** positions (built relative to actor space) */
    private final class_243 deckTop, chest, sky, finalSpot, side, toKiller;

    public CardTrickAnimation(VictimSnapshot victim) {
        super(victim);
        // A Random seeded from the UUID's high bits gives the same sequence on every run, so a
        // given victim always gets the same scatter.
        Random r = new Random(victim.uuid().getMostSignificantBits());
        for (int i = 0; i < seed.length; i++) seed[i] = r.nextFloat();

        deckTop = V.method_1031(0, 2.4, 0);
        chest = V.method_1031(0, 1.0, 0);
        sky = V.method_1031(0, 7.0, 0);
        // the final card lands on the floor on the killer's side
        toKiller = away.method_1021(-1);
        // side is used to push the riffle halves apart and to sway card 0 as it falls.
        side = world(class_243.field_1353, 1, 0, 0);
        finalSpot = V.method_1019(toKiller.method_1021(1.1)).method_1031(0, 0.01, 0);
    }

    @Override
    public float duration() {
        return DURATION;
    }

    /** victim's scale: 1 while whole, shrinking away as the deck gathers */
    private float shrink(float t) {
        // The shrink spans 1.9 to 2.3 s, so the victim is gone at the moment the deck gathers at
        // the chest.
        return 1 - Ease.inCubic(Ease.range(t, GATHER - 0.4f, GATHER));
    }

    @Override
    protected void onTick(float prev, float t) {
        if (crossed(prev, t, 0.02f)) {
            FX.sound(deckTop, class_3417.field_14908, 0.8f, 1.4f);
            FX.burst(class_2398.field_11203, deckTop, 16, 0.25, 0.04);
            FX.burst(class_2398.field_11215, deckTop, 20, 0.40, 0.30);
        }
        // fan-open flick
        if (t > FAN && t < GATHER && every(prev, t, FAN, GATHER, 0.12f)) {
            FX.sound(chest, class_3417.field_17481, 0.7f, 1.2f + FX.RNG.method_43057() * 0.5f);
        }
        if (crossed(prev, t, GATHER - 0.4f)) {
            FX.sound(chest, class_3417.field_14941, 1.0f, 1.3f);
        }
        if (crossed(prev, t, GATHER)) {
            FX.sound(chest, class_3417.field_17482, 1.0f, 0.9f);
            FX.burst(class_2398.field_11203, chest, 10, 0.2, 0.03);
        }
        // Fast clicks at 0.035 steps cover the riffle up to just before launch, each with a pitch
        // between 1.6 and 1.9.
        if (t > RIFFLE + 0.1f && t < LAUNCH - 0.05f && every(prev, t, RIFFLE + 0.1f, LAUNCH, 0.035f)) {
            FX.sound(chest, class_3417.field_17481, 0.6f, 1.6f + FX.RNG.method_43057() * 0.3f);
        }
        if (crossed(prev, t, LAUNCH)) {
            FX.sound(chest, class_3417.field_14702, 1.0f, 1.0f);
        }
        // One trail particle per tick follows the deck on its way up.
        if (t > LAUNCH && t < BURST) {
            FX.burst(class_2398.field_11248, deckPos(t), 1, 0.05, 0.02);
        }
        if (crossed(prev, t, BURST)) {
            FX.sound(sky, class_3417.field_15188, 2.5f, 1.0f);
            FX.sound(sky, class_3417.field_14800, 2.0f, 1.0f);
            FX.burst(class_2398.field_11248, sky, 40, 0.3, 0.30);
        }
        // At 5.05 s, card 0's descent factor d reaches 1, so this sound marks its landing.
        if (crossed(prev, t, FADE - 0.75f)) {
            FX.sound(finalSpot, class_3417.field_17482, 1.0f, 1.3f);
        }
    }

    /** current world position of the gathered deck */
    private class_243 deckPos(float t) {
        // The stack waits at the chest until LAUNCH, then eases toward sky, which it reaches at
        // BURST.
        if (t < LAUNCH) return chest;
        return chest.method_35590(sky, Ease.outCubic(Ease.range(t, LAUNCH, BURST)));
    }

    /** one card: position + orientation (deg) */
    private void drawCard(class_4587 stack, class_4588 vc, class_243 cam, class_243 p, float yawD, float pitch, float roll, int light, float alpha) {
        // The push/pop pair keeps this card's transform off the shared stack. The translation is
        // taken relative to the camera, and yaw, pitch and roll are applied in that order, each in
        // the frame left by the one before.
        stack.method_22903();
        stack.method_22904(p.field_1352 - cam.field_1352, p.field_1351 - cam.field_1351, p.field_1350 - cam.field_1350);
        stack.method_22907(class_7833.field_40716.rotationDegrees(yawD));
        stack.method_22907(class_7833.field_40714.rotationDegrees(pitch));
        stack.method_22907(class_7833.field_40718.rotationDegrees(roll));
        part(stack, vc, card, "card", light, alpha, null);
        stack.method_22909();
    }

    @Override
    public void render(class_4587 stack, class_4597 buffers, class_243 cam, float t) {
        int light = FX.lightAt(V.method_1031(0, 1.0, 0));
        // fade drops from 1 to 0 over 5.8 to 6.4 s.
        float fade = 1 - Ease.range(t, FADE, DURATION);
        float s = shrink(t);

        // the victim looks up at the deck, then spins and shrinks away
        if (s > 0.01f) {
            PlayerDoll.Pose p = new PlayerDoll.Pose();
            float look = Ease.range(t, 0.1f, 0.5f);
            p.headPitch = -35 * look;
            p.rArmPitch = -30 * look + wave(t, 11f, 8f) * look;
            p.lArmPitch = -25 * look - wave(t, 10f, 8f) * look;
            p.scale = s;
            // As s falls, the doll rises by 0.93*(1-s) and gains an extra spin. At s=0.5 it is
            // lifted 0.465 and turned 180°.
            doll(stack, buffers, cam, V.method_1031(0, 0.93 * (1 - s), 0), yaw + 360 * (1 - s), p, light, 1, 1, 1, 1);
        }

        class_4588 vc = buffers.method_73477(KFXRenderTypes.translucent(card.texture));

        for (int i = 0; i < N; i++) {
            float k = i / (float) N;
            float r1 = seed[i * 6], r2 = seed[i * 6 + 1], r3 = seed[i * 6 + 2], r4 = seed[i * 6 + 3];
            // Cards are spaced 0.008 apart around the deck centre, so card 0 sits at -0.144 and
            // card 35 at +0.136.
            class_243 stackPos = deckPos(t).method_1031(0, (i - N / 2f) * 0.008f, 0);

            if (t < FAN) {
                // pop scales both the stack spacing and the alpha over the first 0.25 s, while the
                // stack spins at 400°/s.
                float pop = Ease.outBack(Ease.range(t, 0f, 0.25f));
                class_243 p = deckTop.method_1031(0, (i - N / 2f) * 0.008f * pop, 0);
                drawCard(stack, vc, cam, p, t * 400, 90, 0, light, pop);
            } else if (t < GATHER + 0.3f) {
                // spiral around the victim, tighten, then gather into one deck at the chest
                float out = Ease.outCubic(Ease.range(t, FAN, FAN + 0.6f));
                float wrap = Ease.inOutCubic(Ease.range(t, WRAP, WRAP + 0.6f));
                float gather = Ease.inCubic(Ease.range(t, GATHER - 0.15f, GATHER + 0.15f));
                // k*4π spreads the cards over two turns. The spin speed grows from 3.5 to 9.5
                // rad/s as wrap goes to 1.
                double ang = k * Math.PI * 4 + (t - FAN) * (3.5 + 6 * wrap);
                double rad = Ease.lerp(0.95f, 0.42f, wrap);
                // The loose spiral spans heights 0.1 to 2.1 and tightens into a band of 0.75 to
                // 1.25. The middle card (k=0.5), for example, moves from 1.1 to 1.0.
                double h = Ease.lerp(0.1f + 2.0f * k, 1.0f + (k - 0.5f) * 0.5f, wrap);
                class_243 spiral = V.method_1031(Math.sin(ang) * rad, h, Math.cos(ang) * rad);
                class_243 from = deckTop.method_1031(0, (i - N / 2f) * 0.008f, 0);
                // The two lerps are chained, so once gather reaches 1 the card sits in the chest
                // stack wherever the spiral was.
                class_243 p = from.method_35590(spiral, out).method_35590(chest.method_1031(0, (i - N / 2f) * 0.008f, 0), gather);
                float cy = (float) Math.toDegrees(ang);
                float pitch = Ease.lerp(Ease.lerp(90f, 8f * (float) Math.sin(t * 5 + i), out), 90f, gather);
                drawCard(stack, vc, cam, p, Ease.lerp(cy, yaw, gather), pitch, 0f, light, 1f);
            } else if (t < LAUNCH) {
                // riffle: the stack splits into two halves
                float rk = Ease.range(t, RIFFLE, RIFFLE + 0.45f);
                // split rises from 0 to 1 and back along sin(π·rk). It peaks at 2.825 s, when the
                // two halves are 0.20 to each side and the spacing has doubled.
                float split = (float) Math.sin(Math.PI * rk);
                boolean left = i % 2 == 0;
                class_243 p = chest.method_1019(side.method_1021((left ? -1 : 1) * 0.20 * split))
                        .method_1031(0, (i - N / 2f) * 0.008f * (1 + split), 0);
                float tilt = (left ? 1 : -1) * 28f * split;
                drawCard(stack, vc, cam, p, yaw, 90, tilt, light, 1);
            } else if (t < BURST) {
                drawCard(stack, vc, cam, stackPos, yaw + (t - LAUNCH) * 600, 90, 0, light, 1f);
            } else {
                // card 0 drifts down to the killer's side; the rest scatter to the floor
                float u = t - BURST;
                boolean last = i == 0;
                class_243 p;
                float yawC, pitch, roll;
                if (last) {
                    // Over 3.5 to 5.05 s card 0 descends from sky to finalSpot. Its sideways sway
                    // of up to 0.6 and its 720° of extra yaw both die out as d nears 1, and its
                    // pitch ends at -90, the same angle drawName uses.
                    float d = Ease.inOutCubic(Ease.range(t, BURST, FADE - 0.75f));
                    p = sky.method_35590(finalSpot, d).method_1019(side.method_1021(Math.sin(u * 4) * 0.6 * (1 - d)));
                    yawC = yaw + 180 + (1 - d) * 720;
                    pitch = Ease.lerp(30f, -90f, d);
                    roll = 0;
                } else {
                    double ang = r1 * Math.PI * 2;
                    double sp = 2.2 + r2 * 3.5;
                    // Horizontal travel approaches sp/1.8. That limit is about 1.22 for r2=0 and
                    // about 3.17 for r2=1.
                    double outD = sp * (1 - Math.exp(-u * 1.8)) / 1.8;
                    // Height starts at the sky level of 7. A lift term peaks near u=0.83 and then
                    // decays, while the 1.4·u term pulls the card down steadily.
                    double y = 7.0 + (1.8 + r3 * 2.0f) * u * Math.exp(-u * 1.2) - 1.4 * u;
                    // Each card has its own floor height, 0.001 apart, so landed cards lie at
                    // distinct heights. Reaching that floor sets landed, which lays the card flat.
                    y = Math.max(0.02 + i * 0.001, y);
                    boolean landed = y <= 0.03 + i * 0.001;
                    p = V.method_1031(Math.sin(ang) * outD + Math.sin(u * 3 + i) * 0.4, y,
                            Math.cos(ang) * outD + Math.cos(u * 2.6 + i) * 0.4);
                    yawC = (float) Math.toDegrees(ang) + u * 200 * (r4 - 0.5f);
                    pitch = landed ? 90f : u * 260 * (r2 - 0.5f) + 40f * (float) Math.sin(u * 5 + i);
                    roll = landed ? 0f : u * 180 * (r3 - 0.5f);
                }
                drawCard(stack, vc, cam, p, yawC, pitch, roll, light, fade);

                // The name appears from 4.95 s, shortly before card 0 lands at 5.05 s.
                if (last && t > 4.95f) {
                    drawName(stack, buffers, cam, p, yawC, light, fade);
                }
            }
        }
    }

    /** the victim's name, printed on the chosen card */
    private void drawName(class_4587 stack, class_4597 buffers, class_243 cam, class_243 p, float yawC, int light, float alpha) {
        class_327 font = class_310.method_1551().field_1772;
        String name = victim.name();
        stack.method_22903();
        stack.method_22904(p.field_1352 - cam.field_1352, p.field_1351 - cam.field_1351, p.field_1350 - cam.field_1350);
        stack.method_22907(class_7833.field_40716.rotationDegrees(yawC));
        stack.method_22907(class_7833.field_40714.rotationDegrees(-90));
        // This moves the text down along the card and 0.007 off its face.
        stack.method_22904(0, -0.11, 0.007f);
        // The scale fits the name's width into about 0.26 and is capped at 0.0045. A width of 100
        // gives 0.0026, while any name 57 or less wide uses the cap. The max(1, …) keeps an empty
        // name from dividing by zero.
        float sc = Math.min(0.0045f, 0.26f / Math.max(1, font.method_1727(name)));
        // A negative Y scale flips the text, whose glyph y axis runs downward.
        stack.method_22905(sc, -sc, sc);
        // The alpha byte never drops below 5. It is combined with the dark grey 0x1A1A1A colour.
        int a = Math.max(5, Math.round(alpha * 255)) << 24;
        font.method_27521(name, -font.method_1727(name) / 2f, 0, a | 0x1A1A1A, false,
                stack.method_23760().method_23761(), buffers, class_327.class_6415.field_33995, 0, light);
        stack.method_22909();
        KFXRenderTypes.markTextDrawn();
    }
}
