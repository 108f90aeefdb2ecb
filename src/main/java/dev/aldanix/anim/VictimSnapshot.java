package dev.aldanix.anim;

import dev.aldanix.render.Gear;

import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_742;
import net.minecraft.class_8685;

/**
 * An immutable snapshot of a kill, captured when the victim dies: the victim's identity,
 * position, body yaw and skin, plus the killer's position, skin and name.
 */
public record VictimSnapshot(
        UUID uuid,
        String name,
        class_243 pos,
        float bodyYaw,
        class_2960 skin,
        boolean slim,
        class_243 killerPos,
        long capturedAt,
        class_2960 killerSkin,
        boolean killerSlim,
        String killerName) {

    private static class_2960 skinOf(class_742 p) {
        return p.method_52814().comp_1626().comp_3627();
    }

    private static boolean slimOf(class_742 p) {
        // String.valueOf turns null into "null", which reads as not slim. The match ignores case.
        return String.valueOf(p.method_52814().comp_1629()).toUpperCase().contains("SLIM");
    }

    public static VictimSnapshot of(class_742 p,
                                    class_742 killer) {
        class_2960 skin;
        boolean slim;
        // If anything thrown while reading the victim's skin, the killer's skin is used and the
        // doll is forced to the wide model. The killer's skin read below is not guarded.
        try {
            class_8685 s = p.method_52814();
            skin = s.comp_1626().comp_3627();
            slim = String.valueOf(s.comp_1629()).toUpperCase().contains("SLIM");
        } catch (Throwable t) {
            class_8685 s = killer.method_52814();
            skin = s.comp_1626().comp_3627();
            slim = false;
        }
        Gear.remember(p);
        // capturedAt is wall-clock milliseconds at the time of the snapshot.
        return new VictimSnapshot(p.method_5667(), p.method_5477().getString(), p.method_73189(),
                p.field_6283, skin, slim, killer.method_73189(), System.currentTimeMillis(),
                skinOf(killer), slimOf(killer), killer.method_5477().getString());
    }

    /** Victim snapshot for any living mob: the killer's skin becomes the "victim" skin. */
    public static VictimSnapshot ofMob(class_1309 e,
                                       class_742 killer) {
        class_8685 s = killer.method_52814();
        return new VictimSnapshot(e.method_5667(), e.method_5477().getString(), e.method_73189(),
                e.field_6283, s.comp_1626().comp_3627(),
                String.valueOf(s.comp_1629()).toUpperCase().contains("SLIM"),
                killer.method_73189(), System.currentTimeMillis(), skinOf(killer), slimOf(killer),
                killer.method_5477().getString());
    }

    /** A copy at a new place under a fresh uuid; the remembered gear is copied to the new id. */
    public VictimSnapshot moved(class_243 newPos, class_243 newKiller, String newName) {
        UUID id = UUID.randomUUID();
        // Gear is copied from the old uuid to the new one before the copy is built, so lookups by
        // either id find it. Yaw and skins carry over, and capturedAt is reset.
        Gear.copy(uuid, id);
        return new VictimSnapshot(id, newName, newPos, bodyYaw, skin,
                slim, newKiller, System.currentTimeMillis(), killerSkin, killerSlim, killerName);
    }

    /** Test mode: yourself as the victim, 4.5 blocks ahead, with yourself as the killer. */
    public static VictimSnapshot test(class_742 self) {
        class_243 look = self.method_5720();
        class_243 flat = new class_243(look.field_1352, 0, look.field_1350);
        // Looking almost straight up or down leaves a horizontal part shorter than 0.01; +z is
        // used then so normalising never divides by near zero.
        if (flat.method_1027() < 1.0e-4D) {
            flat = new class_243(0, 0, 1);
        }
        flat = flat.method_1029();
        class_243 pos = self.method_73189().method_1019(flat.method_1021(4.5D));
        class_8685 s = self.method_52814();
        // Looking along +z gives yaw 180; looking along +x gives 90.
        float yaw = (float) Math.toDegrees(Math.atan2(-flat.field_1352, flat.field_1350)) + 180.0F;
        UUID id = UUID.randomUUID();
        // Record the player's gear first so the copy to the dummy's fresh id has something to
        // copy.
        Gear.remember(self);
        Gear.copy(self.method_5667(), id);
        return new VictimSnapshot(id, "Test Dummy", pos,
                yaw, s.comp_1626().comp_3627(),
                String.valueOf(s.comp_1629()).toUpperCase().contains("SLIM"),
                self.method_73189(), System.currentTimeMillis(), skinOf(self),
                slimOf(self), self.method_5477().getString());
    }
}
