/*
 * Plays a timed on-screen deletion of a player: for the first 1.2 s the victim is drawn whole with
 * frame-seeded jitter and tinted ghost copies, then the body is drawn as hundreds of one-texel
 * skin cubes that peel off from head to feet and fly away, and from 3.6 s a typed line of text
 * appears above the spot. The constructor builds the voxel list once from the skin layout; onTick
 * only fires sounds and particles at time marks, while render reads the voxel list and the elapsed
 * time t with no other state, so any t can be drawn in any order.
 */
package dev.aldanix.anim.pixel;

import dev.aldanix.anim.CinematicAnimation;
import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.KFXRenderTypes;
import dev.aldanix.render.PlayerDoll;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_7833;

/**
 * A voxelized digital deletion that decomposes the victim body into flying skinned cubes.
 */
public final class PixelDeleteAnimation extends CinematicAnimation {
    /**
     * Timeline marks in seconds: the freeze phase ends at FREEZE, peeling starts at PEEL and
     * sweeps top to bottom over PEEL_SPAN, and the caption starts at TEXT.
     */
    private static final float DURATION = 5.6f;
    private static final float FREEZE = 1.2f;
    private static final float PEEL = 1.3f;
    private static final float PEEL_SPAN = 1.9f;
    private static final float TEXT = 3.6f;

    /**
     * One surface cell of the body: its centre (x, y, z) in skin-model units, its face normal, the
     * normalized skin UV of its texel, the time it starts flying, its velocity and its spin in
     * degrees per second.
     */
    private record Voxel(float x, float y, float z, float nx, float ny, float nz, float u, float v,
                         float release, float dx, float dy, float dz, float spin) {}

    private final List<Voxel> voxels = new ArrayList<>();

    public PixelDeleteAnimation(VictimSnapshot victim) {
        super(victim);
        // Seeding from the UUID gives the same victim the same scatter and release order on every
        // playback.
        Random r = new Random(victim.uuid().getLeastSignificantBits());
        float armWidth = victim.slim() ? 3f : 4f;
        // head, body, arms and legs: min corner, max corner, skin UV origin
        float[][] boxes = {
                {-4, 24, -4, 4, 32, 4, 0, 0},
                {-4, 12, -2, 4, 24, 2, 16, 16},
                {-4 - armWidth, 12, -2, -4, 24, 2, 40, 16},
                {4, 12, -2, 4 + armWidth, 24, 2, 32, 48},
                {-3.9f, 0, -2, 0.1f, 12, 2, 0, 16},
                {-0.1f, 0, -2, 3.9f, 12, 2, 16, 48}
        };
        // Each box yields 2·w·h + 2·d·h + 2·w·d voxels, one per surface texel; the 8×8×8 head
        // alone gives 384.
        for (float[] b : boxes) addBox(b, r);
    }

    private void addBox(float[] b, Random r) {
        float x0 = b[0], y0 = b[1], z0 = b[2], x1 = b[3], y1 = b[4], z1 = b[5], u = b[6], v = b[7];
        // Box extents are rounded to whole texels, so the 3-wide slim arm gives three columns per
        // face instead of four.
        int w = Math.round(x1 - x0), h = Math.round(y1 - y0), d = Math.round(z1 - z0);
        for (int i = 0; i < w; i++) for (int j = 0; j < h; j++) {
            float x = x0 + i + 0.5f, y = y1 - j - 0.5f;
            // Front and back faces step along x in opposite directions so the back's texture reads
            // mirrored, as seen from behind; the front of the head samples u 8.5..15.5, v
            // 8.5..15.5.
            add(x, y, z1 - 0.5f, 0, 0, 1, u + d + i + 0.5f, v + d + j + 0.5f, r);
            add(x1 - i - 0.5f, y, z0 + 0.5f, 0, 0, -1, u + 2 * d + w + i + 0.5f, v + d + j + 0.5f, r);
        }
        for (int i = 0; i < d; i++) for (int j = 0; j < h; j++) {
            float y = y1 - j - 0.5f;
            add(x0 + 0.5f, y, z0 + i + 0.5f, -1, 0, 0, u + i + 0.5f, v + d + j + 0.5f, r);
            add(x1 - 0.5f, y, z1 - i - 0.5f, 1, 0, 0, u + d + w + i + 0.5f, v + d + j + 0.5f, r);
        }
        for (int i = 0; i < w; i++) for (int k = 0; k < d; k++) {
            add(x0 + i + 0.5f, y1 - 0.5f, z0 + k + 0.5f, 0, 1, 0, u + d + i + 0.5f, v + k + 0.5f, r);
            add(x0 + i + 0.5f, y0 + 0.5f, z1 - k - 0.5f, 0, -1, 0, u + d + w + i + 0.5f, v + k + 0.5f, r);
        }
    }

    private void add(float x, float y, float z, float nx, float ny, float nz, float u, float v, Random r) {
        // Release time grows as y falls: a head-top voxel (y 31.5) leaves near 1.33 s, a foot
        // voxel (y 0.5) near 3.17 s, each plus up to 0.35 s of random delay.
        float release = PEEL + (1f - y / 32f) * PEEL_SPAN + r.nextFloat() * 0.35f;
        // Dividing by 64 maps texel coordinates into a 64×64 skin's 0..1 range; velocity pushes
        // out along the face normal by 1.5 to 3.5 plus ±1 sideways noise, always upward by 1 to
        // 3.5, with spin within ±360.
        voxels.add(new Voxel(x, y, z, nx, ny, nz, u / 64f, v / 64f, release,
                nx * (1.5f + r.nextFloat() * 2f) + (r.nextFloat() - 0.5f) * 2f, 1f + r.nextFloat() * 2.5f,
                nz * (1.5f + r.nextFloat() * 2f) + (r.nextFloat() - 0.5f) * 2f, (r.nextFloat() - 0.5f) * 720f));
    }

    @Override public float duration() { return DURATION; }

    @Override
    protected void onTick(float prev, float t) {
        if (t < FREEZE && every(prev, t, 0f, FREEZE, 0.1f)) FX.sound(V, class_3417.field_18311, 0.8f, 0.5f + FX.RNG.method_43057() * 1.5f);
        if (crossed(prev, t, 0.05f)) FX.sound(V, class_3417.field_14879, 0.6f, 0.3f);
        if (crossed(prev, t, FREEZE)) {
            FX.sound(V, class_3417.field_19344, 1.2f, 1.6f);
            FX.sound(V, class_3417.field_26979, 1.0f, 0.6f);
        }
        float[] notes = {2f, 1.78f, 1.5f, 1.33f, 1.19f, 1f, 0.89f, 0.75f, 0.67f, 0.5f};
        for (int i = 0; i < notes.length; i++) {
            // Ten descending pitches from 2 down to 0.5 play every 0.2 s from 1.3 s, the last at
            // 3.1 s, following the peel.
            if (crossed(prev, t, PEEL + i * 0.2f)) {
                FX.sound(V, class_3417.field_18311, 0.9f, notes[i]);
            }
        }
        if (t > PEEL && t < PEEL + PEEL_SPAN + 0.3f) {
            // The particle height slides from 1.8 down to 0.1 across the peel span, tracking the
            // peeling front, and keeps emitting 0.3 s past it.
            FX.burst(class_2398.field_11207, V.method_1031(0.0, 1.8 - (t - PEEL) / PEEL_SPAN * 1.7, 0.0), 1, 0.3, 0.02);
        }
        if (crossed(prev, t, TEXT)) FX.sound(V, class_3417.field_18311, 1.0f, 0.5f);
        if (crossed(prev, t, 5.0f)) FX.sound(V, class_3417.field_14879, 0.5f, 2f);
    }

    private static void vtx(class_4588 vc, class_4587.class_4665 entry, float x, float y, float z,
                            float u, float v, int r, int g, int b, int a, int light, float nx, float ny, float nz) {
        vc.method_56824(entry, x, y, z).method_1336(r, g, b, a).method_22913(u, v)
                .method_22922(class_4608.field_21444).method_60803(light).method_60831(entry, nx, ny, nz);
    }

    private static final float[][] NORMALS = {{0, 0, 1}, {0, 0, -1}, {1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}};

    // Emits a tiny cube whose faces all sample one skin texel; each face is written in both windings.
    private static void cube(class_4588 vc, class_4587.class_4665 entry, float size, float u, float v,
                             int c, int a, int light) {
        // The UV spread is ±1/320, far inside one 1/64-wide texel, so every face shows one flat
        // skin colour.
        float eps = 0.5f / 160f, u0 = u - eps, u1 = u + eps, v0 = v - eps, v1 = v + eps;
        for (float[] n : NORMALS) {
            // a is a face tangent (x for top and bottom faces, y otherwise) and b = n × a; for n
            // (0,0,1), a is (0,1,0) and b is (-1,0,0), so corners sit at c ± a·size ± b·size, a
            // cube of half-size size.
            float ax = n[1] != 0 ? 1 : 0, ay = n[1] != 0 ? 0 : 1, az = 0;
            float bx = n[1] * az - n[2] * ay, by = n[2] * ax - n[0] * az, bz = n[0] * ay - n[1] * ax;
            float cx = n[0] * size, cy = n[1] * size, cz = n[2] * size;
            float[][] c4 = {
                    {cx + (-ax - bx) * size, cy + (-ay - by) * size, cz + (-az - bz) * size},
                    {cx + (ax - bx) * size, cy + (ay - by) * size, cz + (az - bz) * size},
                    {cx + (ax + bx) * size, cy + (ay + by) * size, cz + (az + bz) * size},
                    {cx + (-ax + bx) * size, cy + (-ay + by) * size, cz + (-az + bz) * size}
            };
            for (int i = 0; i < 4; i++) {
                vtx(vc, entry, c4[i][0], c4[i][1], c4[i][2], i == 0 || i == 3 ? u0 : u1, i < 2 ? v1 : v0, c, c, c, a, light, n[0], n[1], n[2]);
            }
            // The reversed second pass gives each face both windings so it shows whichever side
            // faces the camera.
            for (int i = 3; i >= 0; i--) {
                vtx(vc, entry, c4[i][0], c4[i][1], c4[i][2], i == 0 || i == 3 ? u0 : u1, i < 2 ? v1 : v0, c, c, c, a, light, n[0], n[1], n[2]);
            }
        }
    }

    @Override
    public void render(class_4587 stack, class_4597 buffers, class_243 cam, float t) {
        int light = FX.lightAt(V.method_1031(0.0, 1.0, 0.0));
        if (t < FREEZE) {
            // The glitch changes 24 times a second; seeding by frame keeps the jitter identical
            // for every render call within that frame, so t 0.5 is frame 12 and seed 379.
            int frame = (int) (t * 24f);
            Random r = new Random(frame * 31L + 7);
            float jitter = Ease.range(t, 0.05f, 0.6f) * 0.07f;
            PlayerDoll.Pose pose = new PlayerDoll.Pose();
            pose.rArmRoll = -12f;
            pose.lArmRoll = 12f;
            if (r.nextFloat() < 0.3f) {
                pose.headYaw = (r.nextFloat() - 0.5f) * 60f;
            }
            class_243 base = V.method_1031((r.nextFloat() - 0.5f) * jitter, 0.0, (r.nextFloat() - 0.5f) * jitter);
            doll(stack, buffers, cam, base, yaw, pose, light, 1f, 1f, 1f, 1f);
            // In 65% of frames two semi-transparent copies, red-tinted and cyan-tinted, are drawn
            // offset 0.06 to 0.16 to either side.
            if (r.nextFloat() < 0.65f) {
                class_243 side = world(class_243.field_1353, 1.0, 0.0, 0.0).method_1021(0.06 + r.nextFloat() * 0.1);
                doll(stack, buffers, cam, base.method_1019(side), yaw, pose, light, 1f, 0.15f, 0.15f, 0.45f);
                doll(stack, buffers, cam, base.method_1020(side), yaw, pose, light, 0.15f, 1f, 1f, 0.45f);
            }
        } else {
            class_4588 vc = buffers.method_73477(KFXRenderTypes.translucent(victim.skin()));
            stack.method_22903();
            stack.method_22904(V.field_1352 - cam.field_1352, V.field_1351 - cam.field_1351, V.field_1350 - cam.field_1350);
            stack.method_22907(class_7833.field_40716.rotationDegrees(yaw));
            // Scaling makes the 32-unit-tall voxel model 1.875 blocks high.
            stack.method_22905(0.05859375f, 0.05859375f, 0.05859375f);
            // snap eases voxels from 85% to full size over the first 0.1 s after the freeze ends.
            float snap = Ease.range(t, FREEZE, FREEZE + 0.1f);
            for (Voxel vx : voxels) {
                float since = t - vx.release();
                float life = Ease.range(since, 0f, 0.9f);
                if (life >= 1f) continue;
                // Past 60% of their life voxels blink every 1/30 s, with a phase offset by
                // position so neighbours alternate.
                if (life > 0.6f && ((int) (t * 30f + vx.x() * 7f + vx.y() * 3f) & 1) == 0) continue;
                // Size shrinks quadratically with life: at life 0.5 and full snap the half-size is
                // 0.48 × 0.75 = 0.36.
                float sz = 0.48f * (1f - life * life) * (0.85f + 0.15f * snap);
                float age = Math.max(0f, since);
                stack.method_22903();
                // Offsets scale velocity by 6 and add 15·age² upward, so at age 0.5 a voxel has
                // risen dy·3 + 3.75 units.
                stack.method_46416(vx.x() + vx.dx() * age * 6f, vx.y() + vx.dy() * age * 6f + 2.5f * age * age * 6f,
                        vx.z() + vx.dz() * age * 6f);
                if (age > 0f) {
                    stack.method_22907(class_7833.field_40716.rotationDegrees(vx.spin() * age));
                    stack.method_22907(class_7833.field_40714.rotationDegrees(vx.spin() * 0.7f * age));
                }
                int c = 255, a = 255;
                cube(vc, stack.method_23760(), sz, vx.u(), vx.v(), c, a, light);
                stack.method_22909();
            }
            stack.method_22909();
        }
        if (t > TEXT) {
            class_327 font = class_310.method_1551().field_1772;
            String full = victim.name() + " was deleted.";
            // The caption types at 28 characters per second, and the cursor blinks at 2 Hz until
            // 0.8 s before the end.
            int count = Math.min(full.length(), (int) ((t - TEXT) * 28f));
            String shown = full.substring(0, count) + ((int) (t * 4f) % 2 == 0 && t < DURATION - 0.8f ? "_" : "");
            float a = 1f - Ease.range(t, 5.1f, 5.6f);
            // In the last 0.8 s, one in three 1/20-second steps drops alpha to 20% for a flicker.
            if (t > DURATION - 0.8f && (int) (t * 20f) % 3 == 0) a *= 0.2f;
            // Alpha never goes below 5 in the top byte; alpha 0.5 gives 128 << 24 over the
            // green-tinted RGB.
            int col = (Math.max(5, Math.round(a * 255f)) << 24) | 0x5CFF7A;
            stack.method_22903();
            stack.method_22904(V.field_1352 - cam.field_1352, V.field_1351 + 1.25 - cam.field_1351, V.field_1350 - cam.field_1350);
            class_243 dir = cam.method_1020(V.method_1031(0.0, 1.25, 0.0));
            // Rotating by atan2 of the camera offset turns the text about the vertical axis toward
            // the viewer.
            stack.method_22907(class_7833.field_40716.rotationDegrees((float) Math.toDegrees(Math.atan2(dir.field_1352, dir.field_1350))));
            float sc = 0.022f;
            stack.method_22905(sc, -sc, sc);
            // Centring on the full string's width keeps the typed prefix from shifting as letters
            // appear.
            font.method_27521(shown, -font.method_1727(full) / 2f, 0, col, false,
                    stack.method_23760().method_23761(), buffers, class_327.class_6415.field_33993, 0x60000000, 0xF000F0);
            stack.method_22909();
            KFXRenderTypes.markTextDrawn();
        }
    }
}
