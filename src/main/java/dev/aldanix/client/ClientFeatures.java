package dev.aldanix.client;

import dev.aldanix.Safe;
import dev.aldanix.config.AldaNixConfig;
import dev.aldanix.config.Theme;
import dev.aldanix.mixin.OverlayTextureAccessor;
import dev.aldanix.net.Online;

import java.util.List;
import java.util.Set;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_11719;
import net.minecraft.class_12079;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_634;

/** Small, self-contained client features, grouped here. */
public final class ClientFeatures {
    private ClientFeatures() {}

    /* ------------------------------------------------------------ Hit colour */
    private static int appliedHit = Integer.MIN_VALUE;

    /** Called every tick: applies/reverts the hit colour live by repainting the
     *  16x8 hurt region of the overlay texture (the default red when the option
     *  is off), then sends any pending auto GG. */
    public static void tick() {
        AldaNixConfig c = AldaNixConfig.get();
        int want = c.hitColorOn
                ? (Math.round(Math.max(10, Math.min(100, c.hitStrength)) * 2.55f) << 24) | (c.hitColor & 0xFFFFFF)
                : 0xB2FF0000;   // default red tint
        // appliedHit changes only after a finished upload. A run that stops early, for example
        // with no pixel copy, is tried again next tick.
        if (want != appliedHit) {
            Safe.run("hit colour", () -> {
                // repaint the texture's pixel copy and upload it again
                class_1043 tex = ((OverlayTextureAccessor) class_310.method_1551().field_1773.method_22975()).aldanix$texture();
                class_1011 px = tex.method_4525();
                if (px == null) return;
                for (int y = 0; y < 8; y++)
                    for (int x = 0; x < 16; x++)
                        px.method_61941(x, y, want);
                tex.method_4524();
                appliedHit = want;
            });
        }
        ggTick();
    }

    /* --------------------------------------------------------------- Auto GG */
    private static long ggAt = 0L, ggLast = 0L;
    private static String ggText = null;

    /** Queues the auto GG chat message after a kill (multiplayer only, at most
     *  once every 4 s); it is sent after the configured delay by the tick. */
    public static void onKill(String victim) {
        AldaNixConfig c = AldaNixConfig.get();
        class_310 mc = class_310.method_1551();
        if (!c.autoGG || mc.method_1542() || mc.method_1562() == null) return;
        long now = System.currentTimeMillis();
        // The 4 s cooldown counts from the last queued message. Kills inside it queue nothing.
        if (now - ggLast < 4000) return;
        String msg = c.ggMessage == null || c.ggMessage.isBlank() ? "gg" : c.ggMessage;
        msg = msg.replace("{victim}", victim == null ? "" : victim);
        // Strips section-sign formatting codes typed into the config.
        msg = msg.replaceAll("\\u00a7.", "");   // no colour codes from a text field
        // Leading slashes are removed so the text is never sent as a command.
        msg = msg.replaceAll("^/+", "").strip(); // never an accidental command
        if (msg.isEmpty()) return;
        if (msg.length() > 100) msg = msg.substring(0, 100);
        ggText = msg;
        // The delay is clamped to 0–3 s.
        ggAt = now + Math.max(0, Math.min(3, c.ggDelay)) * 1000L;
        ggLast = now;
    }

    private static void ggTick() {
        if (ggText == null || System.currentTimeMillis() < ggAt) return;
        String m = ggText;
        // Cleared before sending, so each queued message is attempted only once.
        ggText = null;
        Safe.run("auto gg", () -> {
            class_634 conn = class_310.method_1551().method_1562();
            if (conn != null) conn.method_45729(m);
        });
    }

    /* ------------------------------------------------------- cosmetic capes */
    /** A selectable cape: id and display name. "custom" is your own image,
     *  "none" applies no cape. Animated capes are listed in {@code ANIMATED}. */
    public record Cape(String id, String name) {}

    public static final List<Cape> CAPES = List.of(
            new Cape("none", "None"), new Cape("ikfx", "IKFX"), new Cape("titan", "Titan"),
            new Cape("flame", "Flame"), new Cape("galaxy", "Galaxy"), new Cape("ocean", "Ocean"),
            new Cape("rainbow", "Rainbow"), new Cape("checker", "Checker"), new Cape("midnight", "Midnight"),
            new Cape("heart", "Heart"), new Cape("custom", "Your own"));

    private static final Set<String> ANIMATED = Set.of(
            "flame", "galaxy", "ocean", "rainbow", "ikfx", "midnight", "heart", "checker");

    /** The texture location of a cape (or of one animation frame). */
    public static class_2960 capeTexture(String id) {
        return class_2960.method_60655("aldanix", "textures/cape/" + id + ".png");
    }

    public static boolean animated(String id) {
        return ANIMATED.contains(id);
    }

    /** The given cape's render asset, or null for none/custom/unknown. */
    public static class_12079.class_12081 capeAssetFor(String id) {
        // Ids missing from CAPES yield no asset.
        if (id == null || id.equals("none") || id.equals("custom")
                || CAPES.stream().noneMatch(cc -> cc.id().equals(id))) return null;
        // animated capes cycle through frames <id>_0 .. <id>_7, 110 ms each
        String name = ANIMATED.contains(id)
                ? id + "_" + (int) ((System.currentTimeMillis() / 110L) % 8L) : id;
        return new class_12079.class_10726(class_2960.method_60655("aldanix", "cape/" + name),
                capeTexture(name));
    }

    /** White mark glyph (U+E000) from the aldanix:icons font. */
    public static final class_11719 MARK_FONT =
            new class_11719.class_11721(class_2960.method_60655("aldanix", "icons"));

    public static class_2561 mark() {
        return class_2561.method_43470("\ue000").method_27696(class_2583.field_24360.method_27704(MARK_FONT).method_36139(0xFFFFFF).method_10982(false));
    }

    /** A remote aldanix user's label: the mark, their chosen name icon in their
     *  colour (or rainbow), then the base name. */
    public static class_2561 remoteName(class_2561 base, Online.Remote r) {
        class_5250 out = class_2561.method_43473().method_10852(mark()).method_10852(class_2561.method_43470(" "));
        String ic = iconChar(r.nameIcon());
        if (!ic.isEmpty()) {
            // The rainbow hue cycles once every 4 s.
            int rgb = r.nameRainbow()
                    ? Theme.hsv((System.currentTimeMillis() % 4000) / 4000f, 0.7f, 1f)
                    : r.nameColor();
            out.method_10852(class_2561.method_43470(ic + " ").method_27696(
                    class_2583.field_24360.method_27703(class_5251.method_27717(rgb & 0xFFFFFF))));
        }
        return out.method_10852(base);
    }

    /** The configured cape's render asset: the custom image for "custom", null for
     *  "none" or an unknown id. */
    public static class_12079.class_12081 capeAsset() {
        AldaNixConfig c = AldaNixConfig.get();
        String id = c.cape;
        if (id == null || id.equals("none") || CAPES.stream().noneMatch(cc -> cc.id().equals(id))) return null;
        // Unlike capeAssetFor, "custom" resolves to the player's own image here.
        if (id.equals("custom")) return CustomCape.asset();
        // Animated capes cycle through their frames when animation is enabled.
        String name = id;
        // Animated capes stay on their base texture unless capeAnimate is on.
        if (c.capeAnimate && ANIMATED.contains(id)) name = id + "_" + (int) ((System.currentTimeMillis() / 110L) % 8L);
        return new class_12079.class_10726(class_2960.method_60655("aldanix", "cape/" + name), capeTexture(name));
    }

    /* --------------------------------------------------- advanced name-tag icons */
    /** Preset name icons (fixed glyph + optional rainbow). New preset: append to both. */
    public static final String[]   ICONS      = {"NONE","STAR","SPARK","SWORD","HEART","SKULL","BOLT","CROWN"};
    /**
     * Parallel to ICONS by index. NONE maps to "", which adds no icon.
     */
    public static final String[]   ICON_CHARS = {"","\u2605","\u2726","\u2694","\u2764","\u2620","\u26A1","\u265B"};

    public static String iconChar(String icon) {
        for (int i = 0; i < ICONS.length; i++) if (ICONS[i].equals(icon)) return ICON_CHARS[i];
        // A null or unknown icon name gives no icon.
        return "";
    }

    /** The nameplate with our colour/bold/icon/rainbow applied. */
    public static class_2561 styledName(class_2561 base) {
        AldaNixConfig c = AldaNixConfig.get();
        String name = base.getString();
        int rgb = c.nameRainbow ? Theme.hsv((System.currentTimeMillis() % 4000) / 4000f, 0.7f, 1f) : c.nameColor;
        class_2583 st = class_2583.field_24360.method_27703(class_5251.method_27717(rgb & 0xFFFFFF)).method_10982(c.nameBold);
        class_5250 out = class_2561.method_43473();
        if (c.onlineShare) out.method_10852(mark()).method_10852(class_2561.method_43470(" "));
        String ic = iconChar(c.nameIcon);
        // The icon appears on both sides of the name and is never bold, even when the name is.
        if (!ic.isEmpty()) out.method_10852(class_2561.method_43470(ic + " ").method_27696(st.method_10982(false)));
        out.method_10852(class_2561.method_43470(name).method_27696(st));
        if (!ic.isEmpty()) out.method_10852(class_2561.method_43470(" " + ic).method_27696(st.method_10982(false)));
        return out;
    }
}
