package dev.aldanix.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.aldanix.AldaNix;
import dev.aldanix.Safe;
import dev.aldanix.anim.Effects;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_310;
import net.minecraft.class_642;

/**
 * Server profiles and "import a mate's setup".
 *
 * A server profile is a whole setup - effect, pool, tints, mutes, weights, favourites - stored
 * as a {@link AldaNixConfig.Preset} and swapped in automatically on join. The whole setup can
 * also become one short code you paste to a friend.
 */
public final class Profiles {
    private Profiles() {
    }

    // ---------- capturing / applying a whole setup ----------

    public static AldaNixConfig.Preset capture(String name) {
        AldaNixConfig c = AldaNixConfig.get();
        AldaNixConfig.Preset p = new AldaNixConfig.Preset();
        p.name = name;
        p.effect = c.effect;
        // Copies, so later edits to the live config don't change the saved preset.
        p.pool = new ArrayList<>(c.randomPool);
        p.favourites = new ArrayList<>(c.favourites);
        p.tint = new HashMap<>(c.effectTint);
        p.muted = new ArrayList<>(c.mutedEffects);
        p.weights = new HashMap<>(c.shuffleWeight);
        return p;
    }

    public static void apply(AldaNixConfig.Preset p) {
        if (p == null) {
            return;
        }
        AldaNixConfig c = AldaNixConfig.get();
        // An unknown effect name leaves the current effect. "random" is accepted even though it is
        // not an effect.
        if (p.effect != null && ("random".equals(p.effect) || Effects.exists(p.effect))) {
            c.effect = p.effect;
        }
        // A null field leaves that setting as it is, so a partial preset applies only what it
        // holds.
        if (p.pool != null) {
            c.randomPool = new ArrayList<>(p.pool);
            c.randomPool.removeIf(x -> !Effects.exists(x)); // a paste may name an effect you lack
        }
        if (p.favourites != null) {
            c.favourites = new ArrayList<>(p.favourites);
        }
        if (p.tint != null) {
            c.effectTint = new HashMap<>(p.tint);
        }
        if (p.muted != null) {
            c.mutedEffects = new ArrayList<>(p.muted);
        }
        if (p.weights != null) {
            c.shuffleWeight = new HashMap<>(p.weights);
        }
    }

    // ---------- server profiles ----------

    /** The dedicated server we are playing on, normalised, or null on singleplayer / in menus. */
    public static String currentServer() {
        class_310 mc = class_310.method_1551();
        class_642 sd = mc.method_1558();
        if (sd == null || sd.field_3761 == null || mc.method_1542()) {
            return null;
        }
        // Trimmed and lower-cased, so case or stray spaces in the saved address give the same
        // lookup key.
        return sd.field_3761.trim().toLowerCase(Locale.ROOT);
    }

    /** Which saved slot is bound to a server, or -1. */
    public static int slotFor(String server) {
        if (server == null) {
            return -1;
        }
        Integer i = AldaNixConfig.get().serverProfiles.get(server);
        return i == null ? -1 : i;
    }

    /** Call when a game starts: switch to the server's setup, and remember what we had. */
    public static void onJoin() {
        Safe.run("server profile", () -> {
            AldaNixConfig c = AldaNixConfig.get();
            int slot = slotFor(currentServer());
            // The slot must point at an existing, non-null preset. A binding to a slot that no
            // longer exists falls through to restore().
            if (slot >= 0 && slot < c.presets.size() && c.presets.get(slot) != null) {
                // Only the first swap takes a backup. Moving between two bound servers keeps the
                // player's own setup, not the last server's profile.
                if (c.profileBackup == null) {
                    c.profileBackup = capture("normal");
                }
                apply(c.presets.get(slot));
                AldaNixConfig.save();
            } else {
                restore();
            }
        });
    }

    /** Call when a game ends: give the player their own setup back. */
    public static void restore() {
        Safe.run("server profile", () -> {
            AldaNixConfig c = AldaNixConfig.get();
            // No backup means nothing was swapped in, so there is nothing to undo and nothing is
            // saved.
            if (c.profileBackup == null) {
                return;
            }
            apply(c.profileBackup);
            // Cleared so the next bound join captures a fresh backup.
            c.profileBackup = null;
            AldaNixConfig.save();
        });
    }

    // ---------- setup codes (import / export) ----------

    private static final String PREFIX = "IKFX1-";

    // The personal parts of the config that must never be copied out or overwritten by an import.
    private static final Set<String> PRIVATE = Set.of("friends", "friendsEnabled", "tourDone",
            "uiBgImage", "skyImage", "uiLastState", "serverProfiles", "profileBackup",
            "knownEffects", "language", "debugTriggerOnMobs");

    /** Bundle the whole current setup into one pasteable code. */
    public static String exportCode() {
        JsonObject tree = AldaNixConfig.toTree();
        for (String k : PRIVATE) {
            tree.remove(k);
        }
        byte[] raw = tree.toString().getBytes(StandardCharsets.UTF_8);

        Deflater d = new Deflater(Deflater.BEST_COMPRESSION);
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // deflate returns how many bytes it wrote into buf. Loop until the whole stream is out.
        while (!d.finished()) {
            out.write(buf, 0, d.deflate(buf));
        }
        // Frees the Deflater's native memory.
        d.end();

        // URL-safe alphabet with no padding, so the code has no '+', '/' or '=' characters.
        return PREFIX + Base64.getUrlEncoder().withoutPadding().encodeToString(out.toByteArray());
    }

    /**
     * Merge a pasted code into the live setup. Personal settings (language, friends, the
     * background, welcome-tour progress) are kept; everything else is taken from the code.
     *
     * @return an error message, or null on success
     */
    public static String importCode(String code) {
        if (code == null) {
            return "Your clipboard is empty";
        }
        // Whitespace is removed so a code wrapped across lines still decodes. indexOf lets text
        // before the prefix be pasted along with it.
        code = code.replaceAll("\\s+", "");
        int at = code.indexOf(PREFIX);
        if (at < 0) {
            return "That isn't an Inters Kill FX setup code";
        }
        Inflater inf = new Inflater();
        try {
            byte[] packed = Base64.getUrlDecoder().decode(code.substring(at + PREFIX.length()));
            inf.setInput(packed);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!inf.finished()) {
                int n = inf.inflate(buf);
                // A cut-off code leaves the inflater wanting input that will never come. Without
                // this break the loop would never end.
                if (n == 0 && (inf.needsInput() || inf.needsDictionary())) {
                    break;
                }
                out.write(buf, 0, n);
                // Stops at 1,000,000 bytes of output however small the code is.
                if (out.size() > 1_000_000) { // a real setup is a few KB; this is a bomb test
                    throw new IllegalArgumentException("too big");
                }
            }

            JsonElement el = JsonParser.parseString(out.toString(StandardCharsets.UTF_8));
            if (!el.isJsonObject()) {
                return "That code is broken";
            }
            // Overlay the code's values onto our own tree, never touching the private keys.
            JsonObject incoming = el.getAsJsonObject();
            // Starts from our own tree, so keys missing from the code keep their current values.
            JsonObject merged = AldaNixConfig.toTree();
            for (Map.Entry<String, JsonElement> e : incoming.entrySet()) {
                if (!PRIVATE.contains(e.getKey())) {
                    merged.add(e.getKey(), e.getValue());
                }
            }
            AldaNixConfig.replaceFromTree(merged);
            return null;
        } catch (Exception e) {
            AldaNix.LOG.warn("Bad setup code", e);
            return "That code is broken or cut off";
        } finally {
            inf.end();
        }
    }

    // ---------- bug report ----------

    /**
     * A pre-filled bug report: what was running, on what, and the last few things that went
     * wrong. The user adds their own words at the end.
     */
    public static String bugReport() {
        class_310 mc = class_310.method_1551();
        AldaNixConfig c = AldaNixConfig.get();
        StringBuilder b = new StringBuilder();
        b.append("**Inters Kill FX bug report**\n```\n");
        b.append("Mod: ").append(version("aldanix")).append("\n");
        b.append("Minecraft: ").append(version("minecraft"))
                .append("  |  Fabric Loader: ").append(version("fabricloader"))
                .append("  |  Fabric API: ").append(version("fabric-api")).append("\n");
        b.append("Java: ").append(System.getProperty("java.version"))
                .append("  |  OS: ").append(System.getProperty("os.name")).append(" ")
                .append(System.getProperty("os.version")).append("\n");
        b.append("Where: ")
                .append(mc.method_1542() ? "singleplayer" : (currentServer() != null ? "a server" : "menus"))
                .append("\n");
        b.append("Effect: ").append(c.effect)
                .append("  |  Media: ").append(c.mediaEnabled ? "on" : "off")
                .append("  |  Low-end: ").append(c.lowEnd ? "on" : "off")
                .append("  |  Language: ").append(c.language).append("\n");

        // Leave out Fabric's own parts, the game, Java and this mod.
        List<String> mods = new ArrayList<>();
        for (ModContainer m : FabricLoader.getInstance().getAllMods()) {
            String id = m.getMetadata().getId();
            // Leaves out Fabric's own parts, the game, Java and this mod.
            if (id.startsWith("fabric-") || id.equals("fabricloader") || id.equals("minecraft")
                    || id.equals("java") || id.equals("mixinextras") || id.equals("aldanix")) {
                continue;
            }
            // Skip the libraries bundled inside other mods.
            if (m.getContainingMod().isPresent()) {
                continue;
            }
            mods.add(id + " " + m.getMetadata().getVersion().getFriendlyString());
        }
        // Natural order, so the same set of mods always gives the same line.
        mods.sort(null);
        b.append("Other mods (").append(mods.size()).append("): ")
                .append(mods.isEmpty() ? "none" : String.join(", ", mods)).append("\n");

        List<String> errs = Safe.recent();
        // When there are errors, this line stays blank and they follow one per line.
        b.append("Recent errors: ").append(errs.isEmpty() ? "none" : "").append("\n");
        for (String e : errs) {
            b.append("  - ").append(e).append("\n");
        }
        b.append("```\nWhat happened: ");
        return b.toString();
    }

    private static String version(String id) {
        return FabricLoader.getInstance().getModContainer(id)
                .map(m -> m.getMetadata().getVersion().getFriendlyString()).orElse("?");
    }
}
