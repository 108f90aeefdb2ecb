package dev.aldanix.cutscene;

import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_638;

/**
 * Occlusion-safe cinematic camera: raycasts candidate directions from a point and places the
 * eye where there is clearance, smoothly elasticated so it never clips into a wall. Bound to
 * the live world/player so a stale shot stops gracefully.
 */
public final class SafeCam {

    /**
     * Taken at construction, so a world change is detected by abort().
     */
    private final class_638 level = class_310.method_1551().field_1687;
    private final class_243 anchor;
    private double dist = -1;   // last safe distance (elasticated)

    public SafeCam(class_243 anchor) {
        this.anchor = anchor;
    }

    /** True when the world we were built for is gone or we've walked too far — stop cleanly. */
    public boolean abort() {
        class_310 mc = class_310.method_1551();
        return mc.field_1687 == null || mc.field_1687 != level || mc.field_1724 == null
                || !mc.field_1724.method_5805() || mc.field_1724.method_73189().method_1025(anchor) > 48 * 48;
    }

    /** Distance from {@code at} along {@code dir} the camera can reach before a wall. */
    public static double clearance(class_243 at, class_243 dir, double want) {
        class_310 mc = class_310.method_1551();
        // With no world or player, the full distance is assumed clear.
        if (mc.field_1687 == null || mc.field_1724 == null) return want;
        // The ray reaches 0.3 past the wanted distance, so a wall just behind the camera still
        // pulls it in.
        class_243 to = at.method_1019(dir.method_1021(want + 0.3));
        class_3965 hit = mc.field_1687.method_17742(new class_3959(at, to,
                class_3959.class_3960.field_23142,
                class_3959.class_242.field_1348, mc.field_1724));
        if (hit.method_17783() == class_239.class_240.field_1333) return want;
        // The camera stops 0.35 short of the hit but is never closer than 0.9. This floor holds
        // even if the hit is nearer.
        return Math.max(0.9, hit.method_17784().method_1022(at) - 0.35);
    }

    /**
     * Clearest direction among the candidates. Biased toward earlier candidates so a near tie
     * keeps the shot's intended side. Returns the chosen candidate normalized.
     */
    public static class_243 clearest(class_243 target, double want, class_243... candidates) {
        // At least one candidate is required. Any clearance (at least 0.9) beats -1, so one is
        // always chosen.
        class_243 best = candidates[0];
        double bestScore = -1;
        for (int i = 0; i < candidates.length; i++) {
            // The 0.01 per-index penalty breaks near ties toward earlier candidates.
            double c = clearance(target, candidates[i].method_1029(), want) - i * 0.01;
            if (c > bestScore) { bestScore = c; best = candidates[i]; }
        }
        return best.method_1029();
    }

    /**
     * Place the camera at {@code target + normalize(dir) * dist}, pulled in to stay clear of
     * walls and smoothly relaxed back out.
     */
    public class_243 place(class_243 target, class_243 dir, double want) {
        class_243 d = dir.method_1029();
        // Pull in fast on collision, elasticate back out slowly so the shot never jumps.
        double free = clearance(target, d, want);
        // The first call snaps straight to the free distance.
        if (dist < 0) dist = free;
        // Collisions pull in at once; the camera eases back out by at most 0.08 per call.
        dist = free < dist ? free : Math.min(free, dist + 0.08);
        return target.method_1019(d.method_1021(dist));
    }

    /** Build a {@link Cutscene.CamPose} looking from {@code pos} at {@code look}. */
    public static Cutscene.CamPose pose(class_243 pos, class_243 look, float weight) {
        float[] a = Cutscene.lookAt(pos, look);
        return new Cutscene.CamPose(pos, a[0], a[1], weight, 0);
    }
}
