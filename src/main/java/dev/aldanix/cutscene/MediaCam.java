package dev.aldanix.cutscene;

import dev.aldanix.anim.AnimationManager;
import dev.aldanix.config.AldaNixConfig;

import java.util.function.Supplier;

import net.minecraft.class_243;

/**
 * Cinematic camera around the victim position for media playback: clipping-safe
 * placement via {@link SafeCam}, faded in at the start and out at the end.
 */
public final class MediaCam implements Supplier<Cutscene.CamPose> {

    /**
     * Start time for the clock that drives the fades, orbit and caption.
     */
    private final long start = System.nanoTime();
    private final class_243 victim;
    private final class_243 toKiller, side;
    private final float duration;
    private final String name;
    private final SafeCam safeCam;
    private final class_243 base;

    public MediaCam(class_243 victim, class_243 killer, float duration, String killerName) {
        this.victim = victim;
        // With no killer, or one straight above, the direction falls back to +z.
        class_243 d = killer == null ? class_243.field_1353 : killer.method_1020(victim);
        // Flattened so both toKiller and side are horizontal.
        d = new class_243(d.field_1352, 0, d.field_1350);
        this.toKiller = d.method_1027() < 1e-4 ? new class_243(0, 0, 1) : d.method_1029();
        // toKiller turned 90° in the horizontal plane.
        this.side = new class_243(-toKiller.field_1350, 0, toKiller.field_1352);
        this.duration = duration;
        this.name = killerName;
        this.safeCam = new SafeCam(victim);

        // pick the open side up front so the shot doesn't flip between candidates (occlusion)
        class_243 eye = victim.method_1031(0, 1, 0);
        // Order matters: clearest() favours earlier candidates, so the diagonal sides win near
        // ties and straight-at-killer comes last.
        base = SafeCam.clearest(eye, AldaNixConfig.get().mediaCamDist,
                side.method_1019(toKiller.method_1021(0.6)),
                side.method_1021(-1).method_1019(toKiller.method_1021(0.6)),
                side, side.method_1021(-1), toKiller);
    }

    /**
     * Rotates about the vertical axis by a radians.
     */
    private static class_243 rotY(class_243 v, double a) {
        double c = Math.cos(a), s = Math.sin(a);
        return new class_243(v.field_1352 * c - v.field_1350 * s, v.field_1351,
                v.field_1352 * s + v.field_1350 * c);
    }

    @Override
    public Cutscene.CamPose get() {
        float t = AnimationManager.clock(start);
        // Returning null makes Cutscene.current() end the cutscene.
        if (t > duration || safeCam.abort()) return null;
        AldaNixConfig cfg = AldaNixConfig.get();
        float fadeIn = 0.5f, fadeOut = 0.7f;
        float a = smooth(Math.min(1, t / fadeIn));
        // The fade-out starts 0.7 s before the end but lasts 0.6 s. With duration 5, weight falls
        // from 4.3 s and reaches 0 at 4.9 s.
        float fo = 1 - smooth(Math.max(0, Math.min(1, (t - (duration - fadeOut)) / 0.6f)));
        float weight = a * fo;

        // The sweep angle is t × spd radians. The default 0.32 makes a full ORBIT in about 19.6 s.
        double spd = switch (cfg.mediaCamSpeed) { case "SLOW" -> 0.15; case "FAST" -> 0.6; default -> 0.32; };
        double dist = cfg.mediaCamDist;
        class_243 target = victim.method_1031(0, 1, 0);
        class_243 dirTo;
        switch (cfg.mediaCam) {
            case "LOW" -> { // low angle looking UP at the corpse, gentle sweep
                class_243 dd = rotY(base, t * spd * 0.4);
                // place() normalizes dirTo, so this y is a slope and not a height. A negative
                // slope puts the camera below the target.
                dirTo = new class_243(dd.field_1352, -0.22, dd.field_1350);
                target = victim.method_1031(0, 1.4, 0);
            }
            case "SIDE" -> { // hold the clearest side at a fixed height
                dirTo = new class_243(base.field_1352, 0.12, base.field_1350);
            }
            case "TOP" -> { // high overhead orbit looking down
                class_243 dd = rotY(base, t * spd * 0.5);
                dirTo = new class_243(dd.field_1352 * 0.35, 1.0, dd.field_1350 * 0.35);
                target = victim.method_1031(0, 0.5, 0);
                dist += 2;
            }
            default -> { // ORBIT: sweep the open side around the corpse
                class_243 dd = rotY(base, t * spd);
                dirTo = new class_243(dd.field_1352, 0.25, dd.field_1350);
            }
        }
        class_243 pos = safeCam.place(target, dirTo, dist);

        // Caption under the letterbox, fading with the cut
        if (cfg.mediaCamCaption) {
            // The caption fades in over 0.5 s and fades out with the cut.
            float ca = Math.min(1f, t * 2f) * fo;
            Cutscene.caption(name, "Inters Kill FX", ca);
        }

        return SafeCam.pose(pos, target, weight);
    }

    private static float smooth(float k) { return k * k * (3 - 2 * k); }
}
