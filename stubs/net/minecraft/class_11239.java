// Stand-in for Minecraft's special GUI element renderer (class_11239): runs the subclass's render with a fresh pose.
package net.minecraft;

import java.util.List;

import net.minecraft.client.main.Trace;

public abstract class class_11239<T extends class_11256> {
    /** vertexConsumers */
    protected final class_4597.class_4598 field_59933;

    protected class_11239(class_4597.class_4598 buffers) { this.field_59933 = buffers; }

    /** getElementClass */
    public abstract Class<T> method_70903();

    /** getName */
    protected abstract String method_70906();

    /** shouldBypassScaling */
    protected abstract boolean method_72113(T state);

    /** render(state, matrices) */
    protected abstract void method_70905(T state, class_4587 matrices);

    /** Stand-in driver: records the element, renders it, moves its world-layer lines into the GUI list. */
    public final void draw(T s) {
        Trace.gui("special " + method_70906() + " " + s.comp_4122() + "," + s.comp_4123() + "," + s.comp_4124()
                + "," + s.comp_4125() + " scale " + s.comp_4133());
        int n = Trace.WORLD.size();
        class_4587 pose = new class_4587();
        pose.method_22905(s.comp_4133(), s.comp_4133(), -s.comp_4133());
        method_70905(s, pose);
        field_59933.method_22993();
        List<String> drawn = Trace.WORLD.subList(n, Trace.WORLD.size());
        for (String line : drawn) Trace.gui("  " + line);
        drawn.clear();
    }
}
