/*
 * Builds a multi-kill effect. The constructor precomputes a jittered, arched chain of points from
 * the previous victim to this one, but only when prev is given and method_1022 returns less than
 * 48. onTick plays sounds and particle rings once near the start, and scatters particles along the
 * chain before t reaches 0.6. render grows the chain in and fades it out, then draws a popping "X"
 * count label over the head.
 */
package dev.aldanix.anim;

import dev.aldanix.render.Prims;

import java.util.Arrays;

import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5819;

/**
 * Multi-kill effect: a kill counter pops up above the victim's head, and a jagged lightning
 * wire arcs from the previous victim to this one when they are close enough.
 */
public final class MultiKillAnimation extends PropAnimation {

    private static final float DURATION = 2.4f;
    private final class_243 from;
    private final int count;
    /**
     * Null when there is no previous victim or it is too far away; both onTick and render check
     * for this.
     */
    private final class_243[] link;

    public MultiKillAnimation(VictimSnapshot v, class_243 prev, int count) {
        super(v);
        this.from = prev;
        this.count = count;
        if (prev != null && prev.method_1022(v.pos()) < 48.0D) {
            class_5819 r = class_5819.method_43047();
            int n = 14;
            // 14 segments need 15 points, since both ends are included.
            link = new class_243[n + 1];
            class_243 a = prev.method_1031(0, 1.2, 0);
            class_243 b = V.method_1031(0, 1.2, 0);
            for (int i = 0; i <= n; i++) {
                double k = i / (double) n;
                // The end points get no jitter, so the wire meets both anchors exactly; middle
                // points move up to ±0.175 on each axis.
                double j = (i == 0 || i == n) ? 0 : 0.35;
                // sin(k·π) lifts the middle into an arch, peaking 1.2 above the straight line at k
                // = 0.5.
                link[i] = a.method_35590(b, k).method_1031((r.method_43058() - 0.5) * j, Math.sin(k * Math.PI) * 1.2 + (r.method_43058() - 0.5) * j, (r.method_43058() - 0.5) * j);
            }
        } else {
            link = null;
        }
    }

    @Override public float duration() { return DURATION; }

    @Override
    protected void onTick(float prev, float t) {
        if (crossed(prev, t, 0.02f)) {
            FX.sound(V, class_3417.field_15195, 0.9f, 1.2f);
            // The pitch rises 0.15 per kill up to 5: a count of 3 gives 1.95, and a count of 7 is
            // capped at 2.25.
            FX.sound(V, class_3417.field_14622, 1.2f, 1.5f + 0.15f * Math.min(count, 5));
            FX.ring(class_2398.field_11207, V.method_1031(0, 0.2, 0), 1.6D, 40, 0.05D);
            FX.ring(new class_2390(0xFFD23F, 1.4F), V.method_1031(0, 0.3, 0), 1.2D, 30, 0.05D);
        }
        if (t < 0.6f && link != null && every(prev, t, 0f, 0.6f, 0.06f)) {
            for (class_243 p : link) {
                FX.one(class_2398.field_29644, p, class_243.field_1353);
            }
        }
    }

    @Override
    public void render(class_4587 s, class_4597 b, class_243 cam, float t) {
        float fade = 1f - Ease.range(t, 1.8f, 2.4f);

        // lightning wire
        if (link != null) {
            float draw = Ease.outCubic(Ease.range(t, 0f, 0.3f));
            float la = 1f - Ease.range(t, 0.5f, 1.1f);
            if (la > 0.01f) {
                // For example, draw = 0.5 gives round(7.5) = 8 points; the floor of 2 keeps at
                // least one segment.
                int n = Math.max(2, Math.round(link.length * draw));
                class_243[] part = Arrays.copyOf(link, n);
                class_4588 g = glow(b, WHITE);
                // A wide, dim gold ribbon is drawn first, then a thin bright core on top; both
                // scale their alpha by la.
                Prims.ribbon(s, g, part, cam, 0.22f, 0xF000F0, 255, 200, 60, Math.round(90 * la));
                Prims.ribbon(s, g, part, cam, 0.06f, 0xF000F0, 255, 250, 210, Math.round(255 * la));
            }
        }

        // the number over the head
        float pop = Ease.outBack(Ease.range(t, 0.05f, 0.35f));
        if (pop > 0.01f) {
            push(s, cam, V.method_1031(0, 2.7 + 0.25 * t, 0), yaw);
            s.method_22905(pop, pop, pop);
            // Counts below 3 always show 2, and counts above 9 are clamped, so 12 shows "X9".
            String txt = count >= 3 ? String.valueOf(Math.min(count, 9)) : "2";
            pixelText(s, glow(b, WHITE), "X" + txt, 0.12f, 0xF000F0, 0xFFD23F, fade);
            // Pops the matrix pushed by push().
            s.method_22909();
        }
    }
}
