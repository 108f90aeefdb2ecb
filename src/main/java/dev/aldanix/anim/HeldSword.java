package dev.aldanix.anim;

import dev.aldanix.config.AldaNixConfig;
import dev.aldanix.render.KFXRenderTypes;
import dev.aldanix.render.MeshModel;
import dev.aldanix.render.MeshRenderer;
import dev.aldanix.render.ModelRegistry;
import dev.aldanix.render.PlayerDoll;

import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * The sword held in the attacker's right hand for sword-using finishers. The right-hand transform is
 * captured while the doll renders, and the sword mesh is drawn there afterwards.
 */
public final class HeldSword {

    private final Matrix4f pose = new Matrix4f();
    private final Matrix3f normal = new Matrix3f();
    /**
     * Set by the hand hook while the doll renders and cleared by draw(), so draw() only acts after
     * the doll has rendered in the same frame.
     */
    private boolean have;

    /** Hooks the doll's right arm so the sword is drawn there this frame. twist = extra spin about the Y axis. */
    public void attach(PlayerDoll.Pose p, float bladeWorld, float twist) {
        // capture the arm pitch so the blade angle can compensate for it
        final float ap = p.rArmPitch;
        // Cleared up front so that, if the hook never runs, draw() skips instead of reusing an
        // older pose.
        have = false;
        // The hook pushes and pops around its own transforms, so the doll's matrix stack comes
        // back unchanged; only copies of the matrices are kept.
        p.rightHand = s -> {
            s.method_22903();
            s.method_22905(17.066668f, 17.066668f, 17.066668f);
            float a = bladeWorld + ap;
            s.method_22907(class_7833.field_40714.rotationDegrees(180.0f - a));
            s.method_22907(class_7833.field_40716.rotationDegrees(twist));
            pose.set(s.method_23760().method_23761());
            normal.set(s.method_23760().method_23762());
            s.method_22909();
            have = true;
        };
    }

    /** Draws the captured sword in the right hand. Call from the animation's render(). Translucent so it
     *  fades with the kill. No-op if the hand hook didn't run this frame. */
    public void draw(class_4587 stack, class_4597 buffers, int light, float r, float g, float b, float a, float blood) {
        // Nearly invisible frames skip the draw, and the pose stays captured until a later draw()
        // or attach().
        if (!have || a <= 0.003f) return;
        MeshModel sword = ModelRegistry.get("sword");
        stack.method_22903();
        // Replaces the top of the freshly pushed entry with the captured hand transform; the pop
        // below restores the caller's stack.
        stack.method_23760().method_23761().set(pose);
        stack.method_23760().method_23762().set(normal);
        class_4588 vc = buffers.method_73477(KFXRenderTypes.translucent(sword.texture));
        draw(stack, vc, sword, "hilt", light, r, g, b, a);
        draw(stack, vc, sword, "blade", light, r, g, b, a);
        // The blood layer follows the blood-style option: OFF hides it, SLIME tints it green,
        // any other style shows it as-is.
        String bl = AldaNixConfig.get().blood;
        // blood is a 0 to 1 fade; it multiplies the alpha of the blood layer only.
        if (blood > 0f && !"OFF".equals(bl)) {
            if ("SLIME".equals(bl)) draw(stack, vc, sword, "blood", light, 0.4f * r, 1.4f * g, 0.3f * b, a * blood);
            else draw(stack, vc, sword, "blood", light, r, g, b, a * blood);
        }
        stack.method_22909();
        // Cleared so each captured pose is drawn at most once.
        have = false;                                                // re-arm for the next frame
    }

    private static void draw(class_4587 s, class_4588 vc, MeshModel m, String part, int light,
                             float r, float g, float b, float a) {
        MeshModel.Part p = m.part(part);
        // Models without this part are skipped rather than failing.
        if (p == null) return;
        s.method_22903();
        s.method_46416(p.pivot.x, p.pivot.y, p.pivot.z);
        MeshRenderer.drawPart(s, vc, p, light, r, g, b, a);
        s.method_22909();
    }
}
