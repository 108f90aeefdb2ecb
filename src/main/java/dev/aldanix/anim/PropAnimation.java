package dev.aldanix.anim;

import dev.aldanix.cosmetics.Hats;
import dev.aldanix.render.KFXRenderTypes;
import dev.aldanix.render.MeshModel;
import dev.aldanix.render.ModelRegistry;
import dev.aldanix.render.PlayerDoll;
import dev.aldanix.render.Prims;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

/**
 * Shared toolbox for prop-based kill animations: mesh model parts, boxes and decals,
 * victim and killer dolls, a tiny pixel font for shout-out text, and small vector and
 * colour helpers. World-space drawing takes the camera position passed to render().
 */
public abstract class PropAnimation extends CinematicAnimation {

    protected static final class_2960 NOISE = Prims.NOISE;
    protected static final class_2960 WHITE = Prims.WHITE;

    protected PropAnimation(VictimSnapshot victim) {
        super(victim);
    }

    protected static MeshModel model(String name) {
        return ModelRegistry.get(name);
    }

    /** Render one named part of a mesh model; skipped when the model is missing or invisible. */
    protected static void mpart(class_4587 s, class_4597 b, MeshModel m,
                                String part, int light, float r, float g, float bl, float a,
                                boolean glow, Consumer<class_4587> xf) {
        if (m == null || a <= 0.003f) {
            return;
        }
        // Glow parts and lit parts use different render types on the same model texture.
        class_4588 vc = glow ? b.method_73477(KFXRenderTypes.glow(m.texture))
                : b.method_73477(KFXRenderTypes.translucent(m.texture));
        part(s, vc, m, part, light, r, g, bl, a, xf);
    }

    protected static void mpart(class_4587 s, class_4597 b, MeshModel m,
                                String part, int light, float a, Consumer<class_4587> xf) {
        mpart(s, b, m, part, light, 1f, 1f, 1f, a, false, xf);
    }

    protected int light() {
        return FX.lightAt(V.method_1031(0, 1.0, 0));
    }

    /** Push the stack, move to a camera-relative world point and turn it by the given yaw. */
    protected static void push(class_4587 s, class_243 cam, class_243 at, float yawDeg) {
        s.method_22903();
        // Subtracting the camera position makes the point camera-relative, which is what render()
        // expects.
        s.method_22904(at.field_1352 - cam.field_1352, at.field_1351 - cam.field_1351, at.field_1350 - cam.field_1350);
        s.method_22907(class_7833.field_40716.rotationDegrees(yawDeg));
    }

    protected static class_4588 lit(class_4597 b, class_2960 t) {
        return b.method_73477(KFXRenderTypes.translucent(t));
    }

    protected static class_4588 glow(class_4597 b, class_2960 t) {
        return b.method_73477(KFXRenderTypes.glow(t));
    }

    protected static void box(class_4587 s, class_4588 vc, float x0, float y0, float z0, float x1, float y1, float z1, int light, int rgb, float a) {
        if (a <= 0.004f) {
            return;
        }
        // Unpacks 0xRRGGBB into channels and clamps alpha to 1 before scaling; a = 0.5 gives 128.
        Prims.box(s, vc, x0, y0, z0, x1, y1, z1, light,
                rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, Math.round(255 * Math.min(1f, a)));
    }

    protected static void cube(class_4587 s, class_4588 vc, float half, int light, int rgb, float a) {
        box(s, vc, -half, -half, -half, half, half, half, light, rgb, a);
    }

    protected static void decal(class_4587 s, class_4588 vc, float half, int light, int rgb, float a) {
        if (a <= 0.004f) {
            return;
        }
        Prims.decal(s, vc, half, light, rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, Math.round(255 * Math.min(1f, a)));
    }

    /** Rotate about a pivot at the given local height. */
    protected static void pivot(class_4587 s, float y, class_7833 axis, float deg) {
        // Lift to the pivot, rotate, then drop back. Reversing the order would rotate about the
        // feet instead.
        s.method_46416(0, y, 0);
        s.method_22907(axis.rotationDegrees(deg));
        s.method_46416(0, -y, 0);
    }

    /** Lay a doll flat on its back at the feet origin. */
    protected static void layFlat(class_4587 s) {
        // The offset comes before the rotation, so it is given in the doll's upright local frame.
        s.method_22904(0, 0.02, 0.95);
        s.method_22907(class_7833.field_40714.rotationDegrees(-90f));
    }

    /** A body on the world grid, faded by alpha. */
    protected void body(class_4587 s, class_4597 b, class_243 cam, class_243 feet, float yawDeg,
                        PlayerDoll.Pose p, int light, float r, float g, float bl, float a,
                        Consumer<class_4587> xf) {
        if (a <= 0.003f) {
            return;
        }
        push(s, cam, feet, yawDeg);
        if (xf != null) {
            xf.accept(s);
        }
        PlayerDoll.render(s, lit(b, victim.skin()), p, victim.slim(), light, r, g, bl, a);
        s.method_22909();
    }

    /** The killer's doll with the killer's skin and a hat. */
    protected void killerBody(class_4587 s, class_4597 b, class_243 cam, class_243 feet, float yawDeg,
                              PlayerDoll.Pose p, int light, float r, float g, float bl, float a,
                              Consumer<class_4587> xf) {
        if (a <= 0.003f) {
            return;
        }
        push(s, cam, feet, yawDeg);
        if (xf != null) {
            xf.accept(s);
        }
        // Attach the hat to the pose, render the doll, then clear the head before drawing the hat.
        Hats.DollHat hat = new Hats.DollHat();
        // The hat attaches to the caller's Pose, and clearing p.head changes that same object.
        // Callers reusing a pose after this call will find its head null.
        hat.attach(p);
        PlayerDoll.render(s, lit(b, victim.killerSkin()), p, victim.killerSlim(), light, r, g, bl, a);
        p.head = null;
        hat.draw(s, b, light, a);
        s.method_22909();
    }

    // ---------- tiny 3x5 pixel font for shout-out text ----------

    private static final Map<Character, String[]> FONT = new HashMap<>();
    static {
        FONT.put('1', new String[]{"010","110","010","010","111"});
        FONT.put('2', new String[]{"111","001","111","100","111"});
        FONT.put('3', new String[]{"111","001","111","001","111"});
        FONT.put('!', new String[]{"010","010","010","000","010"});
        FONT.put('B', new String[]{"110","101","110","101","110"});
        FONT.put('Y', new String[]{"101","101","010","010","010"});
        FONT.put('E', new String[]{"111","100","110","100","111"});
        FONT.put('X', new String[]{"101","101","010","101","101"});
        FONT.put('4', new String[]{"101","101","111","001","001"});
        FONT.put('5', new String[]{"111","100","111","001","111"});
        FONT.put('6', new String[]{"111","100","111","101","111"});
        FONT.put('7', new String[]{"111","001","010","010","010"});
        FONT.put('8', new String[]{"111","101","111","101","111"});
        FONT.put('9', new String[]{"111","101","111","001","111"});
    }

    /** Draw a short string as voxel pixels, centred at the local origin. */
    protected static void pixelText(class_4587 s, class_4588 vc, String text, float px, int light, int rgb, float a) {
        // Each glyph is 3 columns plus a 1-column gap, with the last gap dropped: "X5" is 7 px
        // wide and starts at -3.5 px. Characters with no glyph, such as '0' or a space, still take
        // a slot.
        float w = (text.length() * 4 - 1) * px;
        float x0 = -w / 2f;
        for (int c = 0; c < text.length(); c++) {
            String[] g = FONT.get(text.charAt(c));
            if (g == null) {
                continue;
            }
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    if (g[row].charAt(col) != '1') {
                        continue;
                    }
                    float x = x0 + (c * 4 + col) * px;
                    // Row 0 is the top. Rows run from y = 1.5 px down to -2.5 px, and each box is
                    // px tall, so the text spans -2.5 px to 2.5 px around the origin.
                    float y = (4 - row) * px - 2.5f * px;
                    // Each pixel is one px deep, centred on z = 0.
                    box(s, vc, x, y, -px / 2f, x + px, y + px, px / 2f, light, rgb, a);
                }
            }
        }
    }

    /** Yaw in degrees that faces along the given horizontal direction. */
    protected static float yawFor(class_243 d) {
        // Arguments are (x, z), so +z gives 0 degrees and +x gives 90.
        return (float) Math.toDegrees(Math.atan2(d.field_1352, d.field_1350));
    }

    /** Rotate a vector about +Y by the given angle in radians. */
    protected static class_243 rotY(class_243 d, double a) {
        double c = Math.cos(a), sn = Math.sin(a);
        // Standard rotation in the x/z plane; a = π/2 turns (1, 0, 0) into (0, 0, 1). y is
        // unchanged.
        return new class_243(d.field_1352 * c - d.field_1350 * sn, d.field_1351, d.field_1352 * sn + d.field_1350 * c);
    }

    /** Same vector raised by the given height. */
    protected static class_243 up(class_243 p, double h) {
        return new class_243(p.field_1352, p.field_1351 + h, p.field_1350);
    }

    /** Mix two packed RGB colours. */
    protected static int mix(int c0, int c1, float k) {
        int r = Math.round(Ease.lerp(c0 >> 16 & 255, c1 >> 16 & 255, k));
        int g = Math.round(Ease.lerp(c0 >> 8 & 255, c1 >> 8 & 255, k));
        int b = Math.round(Ease.lerp(c0 & 255, c1 & 255, k));
        // Only the low 24 bits are rebuilt, so any alpha byte in c0 or c1 is dropped.
        return r << 16 | g << 8 | b;
    }
}
