// Stand-in for Minecraft's ItemModelManager (class_10442): fills an item render state.
package net.minecraft;

public class class_10442 {
    /** update(state, stack, displayContext, world, entity, seed) */
    public void method_65598(class_10444 state, class_1799 stack, class_811 ctx, class_1937 world, class_1309 entity, int seed) {
        state.item = String.valueOf(stack);
        state.context = ctx;
    }
}
