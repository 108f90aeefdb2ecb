// Stand-in for Minecraft's MatrixStack (class_4587): real JOML matrices, nothing drawn.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    /** push */
    public void method_22903() {
        class_4665 top = stack.peek();
        stack.push(new class_4665(new Matrix4f(top.pos), new Matrix3f(top.normal)));
    }

    /** pop */
    public void method_22909() {
        if (stack.size() <= 1) throw new IllegalStateException("pose stack underflow");
        stack.pop();
    }

    /** peek */
    public class_4665 method_23760() { return stack.peek(); }

    /** translate(double) */
    public void method_22904(double x, double y, double z) { method_46416((float) x, (float) y, (float) z); }

    /** translate(float) */
    public void method_46416(float x, float y, float z) { stack.peek().pos.translate(x, y, z); }

    /** scale */
    public void method_22905(float x, float y, float z) {
        class_4665 e = stack.peek();
        e.pos.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) e.normal.scale(-1);
        } else {
            // An exact cube root is used here, where Minecraft uses a fast approximate inverse
            // cube root, so normals can differ slightly.
            float f = 1f / x, g = 1f / y, h = 1f / z, i = (float) (1 / Math.cbrt(f * g * h));
            e.normal.scale(i * f, i * g, i * h);
        }
    }

    /** multiply(rotation) */
    public void method_22907(Quaternionf q) {
        class_4665 e = stack.peek();
        e.pos.rotate(q);
        e.normal.rotate(q);
    }

    /** One pose: position and normal matrices. */
    public static final class class_4665 {
        final Matrix4f pos;
        final Matrix3f normal;

        class_4665(Matrix4f pos, Matrix3f normal) {
            this.pos = pos;
            this.normal = normal;
        }

        public Matrix4f method_23761() { return pos; }
        public Matrix3f method_23762() { return normal; }
    }
}
