// Stand-in for Fabric Loader's launch (a Java agent named by -javaagent): starts Mixin with the
// mixins configs that the mods' fabric.mod.json files name, before any game class loads, and
// passes each game class through Mixin's transformer as it loads.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import net.fabricmc.loader.api.FabricLoader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinAgent {
    private MixinAgent() {}

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonObject json : FabricLoader.modFiles()) {
            if (!json.has("mixins")) continue;
            for (JsonElement m : json.getAsJsonArray("mixins"))
                Mixins.addConfiguration(m.isJsonObject() ? m.getAsJsonObject().get("config").getAsString() : m.getAsString());
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || !name.startsWith("net/minecraft/")) return null;
                try {
                    String binaryName = name.replace('/', '.');
                    return HostMixinService.transformer().transformClassBytes(binaryName, binaryName, bytes);
                } catch (Throwable t) {
                    // The JVM would drop the error and load the class unchanged: the game stops instead.
                    t.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }
}
