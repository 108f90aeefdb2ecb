package dev.aldanix.anim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EaseTest {
    private static final float E = 1e-4f;

    @Test
    void rangeClampsAndLerpDoesNot() {
        assertEquals(0f, Ease.range(-1f, 0f, 2f), E);
        assertEquals(0.5f, Ease.range(1f, 0f, 2f), E);
        assertEquals(1f, Ease.range(5f, 0f, 2f), E);
        // Callers pass outBack results above 1 into lerp; the result goes past b.
        assertTrue(Ease.lerp(0f, 10f, 1.1f) > 10f);
    }

    @Test
    void curvesHitTheValuesTheCallersState() {
        // Anvil: the drop height at t = 1.0 is 26 * (1 - inQuad(0.5)) = 19.5.
        assertEquals(19.5f, 26f * (1f - Ease.inQuad(0.5f)), E);
        assertEquals(0f, Ease.inExpo(0f), 0f);
        assertEquals(0f, Ease.outElastic(0f), 0f);
        assertEquals(1f, Ease.outElastic(1f), 0f);
        assertEquals(1f, Ease.outBack(1f), E);
        // outBack overshoots past 1 on the way (Glove's punch, Coffin's rise).
        assertTrue(Ease.outBack(0.6f) > 1f);
        // inBack dips below 0 before rising.
        assertTrue(Ease.inBack(0.2f) < 0f);
        assertEquals(0.5f, Ease.inOutCubic(0.5f), E);
        assertEquals(0.875f, Ease.outCubic(0.5f), E);
    }
}
