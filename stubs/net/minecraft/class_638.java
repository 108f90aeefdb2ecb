// Stand-in for Minecraft's ClientWorld (class_638): the client's entity and player lists, ticking,
// and particles/sounds recorded through Trace.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.main.Trace;

public class class_638 extends class_1937 {
    private final List<class_1297> entities = new ArrayList<>();
    private final List<class_742> players = new ArrayList<>();
    private final Map<String, Integer> particles = new LinkedHashMap<>();

    public List<class_742> method_18456() { return players; }

    /** entitiesForRendering */
    public Iterable<class_1297> method_18112() { return entities; }

    public class_1657 method_18470(UUID id) {
        for (class_742 p : players) if (p.method_5667().equals(id)) return p;
        return null;
    }

    public class_1297 method_8469(int id) {
        for (class_1297 e : entities) if (e.method_5628() == id) return e;
        return null;
    }

    public void method_8406(class_2394 type, double x, double y, double z, double vx, double vy, double vz) {
        particles.merge(type.toString(), 1, Integer::sum);
    }

    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 cat, float vol, float pitch, boolean useDistance) {
        Trace.event("sound", sound.toString());
    }

    // ---- host hooks (plain stand-in methods) ----

    public void addEntity(class_1297 e) {
        entities.add(e);
        if (e instanceof class_742 p) players.add(p);
    }

    public void removeEntity(class_1297 e) {
        e.method_31472();
        entities.remove(e);
        players.remove(e);
    }

    /** The loaded entity with this name, or null. */
    public class_1297 entityNamed(String name) {
        for (class_1297 e : entities) if (e.method_5477().getString().equals(name)) return e;
        return null;
    }

    /** One client tick: time advances, every entity ticks, removed ones unload. */
    public void tickEntities() {
        flushParticles();
        timeOfDay++;
        for (class_1297 e : new ArrayList<>(entities)) {
            e.method_5773();
            if (e.method_31481()) removeEntity(e);
        }
    }

    /** Prints the particles spawned since the last flush, one line: "minecraft:cloud x40, minecraft:dust #8A0606 1.6 x12". */
    public void flushParticles() {
        if (particles.isEmpty()) return;
        StringBuilder sb = new StringBuilder();
        particles.forEach((k, n) -> sb.append(sb.length() > 0 ? ", " : "").append(k).append(" x").append(n));
        particles.clear();
        Trace.event("particles", sb.toString());
    }
}
