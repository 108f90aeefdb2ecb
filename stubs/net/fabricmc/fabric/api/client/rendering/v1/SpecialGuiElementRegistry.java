// Stand-in for Fabric API's SpecialGuiElementRegistry: factories make renderers on first use; a submitted state goes to the renderer of its class.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11239;
import net.minecraft.class_11256;
import net.minecraft.class_4597;

public final class SpecialGuiElementRegistry {
    private static final List<Factory> FACTORIES = new ArrayList<>();
    private static List<class_11239<?>> renderers;

    private SpecialGuiElementRegistry() {}

    public static void register(Factory factory) { FACTORIES.add(factory); }

    /** Stand-in driver, called from the GUI render state. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void draw(class_11256 state) {
        if (renderers == null) {
            renderers = new ArrayList<>();
            Context ctx = new Context(new class_4597.class_4598());
            for (Factory f : FACTORIES) renderers.add(f.createSpecialRenderer(ctx));
        }
        for (class_11239 r : renderers)
            if (r.method_70903() == state.getClass()) { r.draw(state); return; }
        throw new IllegalStateException("no renderer for " + state.getClass().getName());
    }

    @FunctionalInterface
    public interface Factory {
        class_11239<?> createSpecialRenderer(Context context);
    }

    public record Context(class_4597.class_4598 vertexConsumers) {}
}
