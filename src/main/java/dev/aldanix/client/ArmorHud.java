package dev.aldanix.client;

import dev.aldanix.config.AldaNixConfig;
import dev.aldanix.config.Theme;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_746;

/** The ArmorStatus-style gear HUD: equipped armour/weapon/shield with a durability
 *  readout. {@link #draw} renders the live overlay; {@link #drawPreview} renders an
 *  arbitrary list (demo items) at the origin for the settings screen.
 *  Both honour the same config (duration/colour/warning/background). */
public final class ArmorHud {
    private ArmorHud() {}

    private static final class_1304[] ARMOUR = {
            class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};

    /** Live overlay: gather the player's equipped gear and hand off to {@link #draw}. */
    public static void draw(class_332 g) {
        AldaNixConfig c = AldaNixConfig.get();
        class_310 mc = class_310.method_1551();
        if (!c.armorHud || mc.field_1724 == null || mc.field_1690.field_1842) return;
        class_746 p = mc.field_1724;
        List<class_1799> items = new ArrayList<>();
        for (class_1304 s : ARMOUR) {
            class_1799 it = p.method_6118(s);
            // Empty armour slots are kept only when armorEmpty is set, so they are drawn as ghost
            // cells.
            if (!it.method_7960() || c.armorEmpty) items.add(it);
        }
        if (c.armorHeld) {
            if (!p.method_6047().method_7960()) items.add(p.method_6047());
            if (!p.method_6079().method_7960())  items.add(p.method_6079());
        }
        // With nothing to show, no background box is drawn either.
        if (items.isEmpty()) return;
        draw(g, items, mc.method_22683().method_4486(), mc.method_22683().method_4502(), false);
    }

    /**
     * Render {@code items} as the ArmorHUD at the configured position.
     *
     * @param preview true when called from the Armor HUD settings preview screen:
     *   draws horizontally at scale 1 at the origin. Live use passes false.
     */
    public static void draw(class_332 g, List<class_1799> items, int sw, int sh, boolean preview) {
        AldaNixConfig c = AldaNixConfig.get();
        class_310 mc = class_310.method_1551();
        // The preview is always horizontal, whatever the configured layout.
        boolean vertical = !preview && !"HORIZONTAL".equals(c.armorLayout);
        String dura = c.armorDura == null ? "PERCENT" : c.armorDura;
        float sc = preview ? 1.0F : c.armorScale / 100f;
        // measure the widest durability string so width adapts and never clips
        int textW = 0;
        if (!dura.equals("OFF") && !dura.equals("BAR"))
            for (class_1799 it : items) textW = Math.max(textW, mc.field_1772.method_1727(label(it, dura)));
        // Vertical cells put the text to the right of the icon. For example, text 20 px wide gives
        // 18 + 23 = 41. Horizontal cells are at least 20 px wide.
        int cellW = vertical ? (18 + (textW > 0 ? textW + 3 : 0)) : Math.max(20, textW + 4);
        // Horizontal cells get a 10 px row under the icon for the durability text.
        int cellH = vertical ? 18 : (18 + ((dura.equals("OFF") || dura.equals("BAR")) ? 0 : 10));
        int w = vertical ? cellW : cellW * items.size();
        int h = vertical ? cellH * items.size() : cellH;
        // W and H are the on-screen size, used only for anchoring. Drawing happens in unscaled w
        // and h inside the scaled matrix.
        int W = Math.round(w * sc), H = Math.round(h * sc);

        int x, y;
        switch (c.armorPos == null ? "RIGHT_HOTBAR" : c.armorPos) {
            case "TOP_LEFT" -> { x = 4; y = 4; }
            case "TOP_RIGHT" -> { x = sw - W - 4; y = 4; }
            case "MIDDLE_LEFT" -> { x = 4; y = sh / 2 - H / 2; }
            case "MIDDLE_RIGHT" -> { x = sw - W - 4; y = sh / 2 - H / 2; }
            case "BOTTOM_LEFT" -> { x = 4; y = sh - H - 4; }
            case "BOTTOM_RIGHT" -> { x = sw - W - 4; y = sh - H - 4; }
            // The vanilla hotbar is 182 px wide, centred, so 91 is its half width. The HUD sits 6
            // px beyond its edge.
            case "LEFT_HOTBAR" -> { x = sw / 2 - 91 - 6 - W; y = sh - H - 2; }
            default /*RIGHT_HOTBAR*/ -> { x = sw / 2 + 91 + 6; y = sh - H - 2; }
        }
        if (preview) { x = 0; y = 0; } // the preview always draws at the origin

        // Toggles every 350 ms and drives the low-durability blink.
        boolean flash = (System.currentTimeMillis() / 350) % 2 == 0;
        g.method_51448().pushMatrix();
        g.method_51448().translate(x, y);
        g.method_51448().scale(sc, sc);
        if (c.armorBg) g.method_25294(-2, -2, w + 2, h + 2, 0x66000000);
        for (int i = 0; i < items.size(); i++) {
            class_1799 it = items.get(i);
            int ix = vertical ? 0 : i * cellW + (cellW - 16) / 2;
            int iy = vertical ? i * cellH : 0;
            // Items without durability get -1, so the warning and text checks that test frac >= 0
            // skip them.
            float frac = it.method_7963() ? 1f - (float) it.method_7919() / it.method_7936() : -1f;
            if (it.method_7960()) {
                g.method_25294(ix + 1, iy + 1, ix + 15, iy + 15, 0x33FFFFFF); // ghost empty armour slot
                continue;
            }
            // Blinks red behind items with less than 15% durability left.
            if (c.armorWarn && frac >= 0 && frac < 0.15f && flash)
                g.method_25294(ix, iy, ix + 16, iy + 16, 0x66ff2020);
            g.method_51427(it, ix, iy);
            // In BAR mode, and for items without durability, the vanilla decoration is drawn.
            // Otherwise only the stack count is drawn, so the bar does not duplicate the text.
            if (dura.equals("BAR") || !it.method_7963())
                g.method_51431(mc.field_1772, it, ix, iy); // vanilla slot durability bar
            else if (it.method_7947() > 1) g.method_51432(mc.field_1772, it, ix, iy, ""); // stack count only
            if (frac >= 0 && !dura.equals("OFF") && !dura.equals("BAR")) {
                String text = label(it, dura);
                int col = c.armorColour ? (0xFF000000 | colourFor(frac)) : 0xFFFFFFFF;
                if (vertical) {
                    g.method_51433(mc.field_1772, text, ix + 19, iy + 5, col, true);
                } else {
                    // Centres the text under the 16 px icon.
                    int tx = ix + 8 - mc.field_1772.method_1727(text) / 2;
                    g.method_51433(mc.field_1772, text, tx, iy + 18, col, true);
                }
            }
        }
        g.method_51448().popMatrix();
    }

    private static String label(class_1799 it, String dura) {
        if (!it.method_7963()) return "";
        int left = it.method_7936() - it.method_7919();
        return switch (dura) {
            case "NUMBER" -> String.valueOf(left);
            case "BOTH" -> left + "/" + it.method_7936();
            // PERCENT and any unknown mode fall here. For max 500 with 350 damage: "30%", NUMBER
            // "150", BOTH "150/500".
            default -> Math.round(left * 100f / it.method_7936()) + "%";
        };
    }

    /** Green→red by durability fraction. */
    private static int colourFor(float frac) {
        frac = Math.max(0, Math.min(1, frac));
        // Hue 0 is red and 0.33 is green, so full durability shows green.
        float hue = 0.33f * frac;
        return Theme.hsv(hue, 0.75f, 1.0f);
    }

    /** Preview/demo entry point: render a custom item list at the origin,
     *  horizontally at scale 1. Called by the Armor HUD settings preview; pass a mock
     *  list (e.g. a full set + sword). */
    public static void drawPreview(class_332 g, List<class_1799> items) {
        draw(g, items, 0, 0, true);
    }

    /** A small mock set so the preview shows the feature set: varied and low
     *  durability, plus held items when enabled. */
    public static List<class_1799> previewItems() {
        List<class_1799> list = new ArrayList<>();
        class_1799[] set = {new class_1799(class_1802.field_8805), new class_1799(class_1802.field_22028),
                new class_1799(class_1802.field_8348), new class_1799(class_1802.field_8660)};
        // a varied, plausible set: armor at very different durabilities + "low" warning
        float[] wear = {0.10f, 0.45f, 0.70f, 0.90f};
        for (int i = 0; i < set.length; i++) {
            // Wear becomes damage. At 0.90 wear, 10% is left, which is under the 15% threshold, so
            // the preview shows the blink.
            set[i].method_7974(Math.round(set[i].method_7936() * wear[i]));
            list.add(set[i]);
        }
        if (AldaNixConfig.get().armorHeld) {
            list.add(new class_1799(class_1802.field_22022));
            list.add(new class_1799(class_1802.field_8288));
        }
        return list;
    }
}
