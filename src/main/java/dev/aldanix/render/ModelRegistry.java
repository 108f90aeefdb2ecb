/*
 * Holds one MeshModel per name in a static map, loading a fixed list in init and anything else on
 * first request.
 */
package dev.aldanix.render;

import java.util.HashMap;
import java.util.Map;

/** Loads and caches the baked OBJ models by name. */
public final class ModelRegistry {
    private static final String[] MODELS_TO_LOAD = {"reaper", "grave", "shark", "hand", "angel",
            "beam", "skeleton", "dragon", "blackhole", "sword", "pedestal", "lava", "card",
            "tumbleweed", "throne", "quakeslab", "twister", "wave", "volcano", "maiden", "boot",
            "coffin", "mound", "crow", "shadowarm", "piano", "jackbox", "trapdoor", "vacuum",
            "inksplat", "crane", "hourglass", "star", "hats"};
    private static final Map<String, MeshModel> MODELS = new HashMap<>();

    public static void init() {
        MODELS.clear();
        // Reloads every listed model; a failed load stores an empty or partial model rather than
        // throwing.
        for (String name : MODELS_TO_LOAD) MODELS.put(name, MeshModel.load(name));
    }

    public static MeshModel get(String name) {
        // Unlisted names load once and stay cached, failed ones included.
        return MODELS.computeIfAbsent(name, MeshModel::load);
    }

    private ModelRegistry() {}
}
