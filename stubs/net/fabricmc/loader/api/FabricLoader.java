// Stand-in for Fabric Loader: mods and their `client` entrypoints come from every fabric.mod.json
// on the class path; the game directory is set by the host at launch.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path gameDir = Path.of("run");
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final Map<String, List<String>> entrypoints = new LinkedHashMap<>();

    public static FabricLoader getInstance() { return INSTANCE; }

    /** Host launch: sets the game directory and reads the mods' fabric.mod.json files. */
    public void load(Path gameDir) throws Exception {
        this.gameDir = gameDir.toAbsolutePath().normalize();
        mods.put("java", new ModContainer(new ModMetadata("java", new Version(System.getProperty("java.version")))));
        for (JsonObject json : modFiles()) {
            String id = json.get("id").getAsString();
            mods.put(id, new ModContainer(new ModMetadata(id, new Version(json.get("version").getAsString()))));
            // The game, the loader and Fabric API stand in at the versions the mod depends on.
            JsonObject depends = json.getAsJsonObject("depends");
            if (depends != null) {
                for (Map.Entry<String, JsonElement> d : depends.entrySet()) {
                    String version = d.getValue().getAsString().replaceFirst("^[<>=~^]+", "");
                    mods.putIfAbsent(d.getKey(), new ModContainer(new ModMetadata(d.getKey(), new Version(version))));
                }
            }
            JsonObject eps = json.getAsJsonObject("entrypoints");
            if (eps == null) continue;
            for (Map.Entry<String, JsonElement> e : eps.entrySet()) {
                for (JsonElement v : e.getValue().getAsJsonArray()) {
                    String cls = v.isJsonObject() ? v.getAsJsonObject().get("value").getAsString() : v.getAsString();
                    entrypoints.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(cls);
                }
            }
        }
    }

    /** Stand-in only: every fabric.mod.json on the class path, read (also for the Mixin agent). */
    public static List<JsonObject> modFiles() throws IOException {
        List<JsonObject> out = new ArrayList<>();
        Enumeration<URL> urls = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
        while (urls.hasMoreElements()) {
            try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                out.add(JsonParser.parseReader(r).getAsJsonObject());
            }
        }
        return out;
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (String cls : entrypoints.getOrDefault(key, List.of())) {
            try {
                out.add(type.cast(Class.forName(cls).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not create entrypoint " + cls, e);
            }
        }
        return out;
    }

    /** Created on first use, as the real loader does. */
    public Path getConfigDir() {
        Path dir = gameDir.resolve("config");
        try {
            java.nio.file.Files.createDirectories(dir);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return dir;
    }
    public Collection<ModContainer> getAllMods() { return mods.values(); }
    public Optional<ModContainer> getModContainer(String id) { return Optional.ofNullable(mods.get(id)); }
}
