package dev.aldanix.detect;

import dev.aldanix.anim.AnimationManager;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.client.ClientFeatures;
import dev.aldanix.client.Crosshair;
import dev.aldanix.config.AldaNixConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_742;

/**
 * Turns "local player hit X" plus "X died" into a kill animation.
 *
 * <p>Two sources are used: a hit player seen dead within the hit window, and death messages in
 * chat that name a recently seen player before the local player. A chat claim only fires once
 * the world agrees the victim is gone, dead or far from where it was last seen; otherwise it
 * waits a short while and is then dropped.
 */
public final class KillTracker {

    private KillTracker() {}

    /**
     * Maps the UUID of each player the local player hit to the time of the last hit. Entries older
     * than the hit window are dropped each tick, and an entry is removed when its kill fires.
     */
    private static final Map<UUID, Long> lastHits = new HashMap<>();
    /** last snapshot of every seen living player, keyed by display name as it appears in chat */
    private static final Map<String, VictimSnapshot> recentPlayers = new HashMap<>();
    /**
     * Stops one victim from firing twice within DEDUPE_MS, for example once from the hit path and
     * again from a chat claim.
     */
    private static final Map<UUID, Long> recentlyTriggered = new HashMap<>();
    private static final long DEDUPE_MS = 6_000;
    /**
     * Living players are refreshed every tick, so a snapshot only ages once its player stops being
     * seen alive. Chat can only name players seen within the last 4 s.
     */
    private static final long SNAPSHOT_KEEP_MS = 4_000;

    // Debug-only, keyed by entity id.
    private static final Map<Integer, Long> lastMobHits = new HashMap<>();

    /** a message-triggered kill waits this long for the death it announced to actually show up */
    private static final long PENDING_MS = 2_500;

    public static void reset() {
        lastHits.clear();
        recentPlayers.clear();
        recentlyTriggered.clear();
        lastMobHits.clear();
        pendingChat.clear();
    }

    /** Called from the client's attack callback. Records hits on players (and mobs in debug mode). */
    public static void onLocalAttack(class_1657 attacker, class_1297 target) {
        class_310 mc = class_310.method_1551();
        // Only attacks made by the local player count.
        if (mc.field_1724 == null || attacker != mc.field_1724) return;
        long now = System.currentTimeMillis();
        // The crosshair reacts to any living target, including mobs, whether or not debug mode is
        // on.
        if (target instanceof class_1309) Crosshair.onHit();
        if (target instanceof class_1657 p && p != mc.field_1724) {
            lastHits.put(p.method_5667(), now);
        } else if (AldaNixConfig.get().debugTriggerOnMobs && target instanceof class_1309) {
            lastMobHits.put(target.method_5628(), now);
        }
    }

    /** @param mc client, polled every tick for dead-player sightings and expirations. */
    public static void tick(class_310 mc) {
        AldaNixConfig cfg = AldaNixConfig.get();
        long now = System.currentTimeMillis();
        // The window is at least one second: a hitWindowSeconds of 0 or less gives 1000 ms, and 5
        // gives 5000 ms.
        long window = Math.max(1, cfg.hitWindowSeconds) * 1000L;

        lastHits.values().removeIf(t -> now - t > window);
        recentlyTriggered.values().removeIf(t -> now - t > DEDUPE_MS);
        recentPlayers.entrySet().removeIf(e -> now - e.getValue().capturedAt() > SNAPSHOT_KEEP_MS);

        for (class_742 p : mc.field_1687.method_18456()) {
            if (p == mc.field_1724) continue;
            // Either the dead flag or health at or below zero counts as dead.
            boolean dead = p.method_29504() || p.method_6032() <= 0.0F;
            if (!dead) {
                // Dead players are not refreshed here, so their snapshot keeps the last living
                // position, which reallyDied later compares against.
                recentPlayers.put(p.method_5477().getString(), VictimSnapshot.of(p, mc.field_1724));
                continue;
            }
            if (cfg.enabled && cfg.detection != AldaNixConfig.Detection.CHAT_ONLY) {
                Long hit = lastHits.get(p.method_5667());
                if (hit != null && now - hit <= window) {
                    // trigger removes the hit entry, so a body that stays dead over later ticks
                    // does not fire again.
                    trigger(p.method_5667(), VictimSnapshot.of(p, mc.field_1724));
                }
            }
        }

        // chat claims get resolved or withdrawn against the world here, one tick behind is fine
        if (!pendingChat.isEmpty()) {
            pendingChat.entrySet().removeIf(e -> {
                Pending pd = e.getValue();
                // The age check runs first, so a claim older than PENDING_MS is dropped even if
                // the death shows up now.
                if (now - pd.at() > PENDING_MS) return true;
                if (reallyDied(mc, pd.snap())) {
                    trigger(e.getKey(), pd.snap());
                    return true;
                }
                return false;
            });
        }

        // world-confirmed, so no chat dependency (normal mode never hits this branch)
        if (cfg.enabled && cfg.debugTriggerOnMobs && !lastMobHits.isEmpty()) {
            lastMobHits.entrySet().removeIf(e -> {
                if (now - e.getValue() > window) return true;
                // Unlike reallyDied, a mob that is no longer loaded does not count as a kill. Its
                // entry just waits out the window.
                class_1297 ent = mc.field_1687.method_8469(e.getKey());
                if (ent instanceof class_1309 le && (le.method_29504() || le.method_6032() <= 0.0F)) {
                    trigger(le.method_5667(), VictimSnapshot.ofMob(le, mc.field_1724));
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * Chat-based detection. Skips anything that looks like a player chat line, then looks for a
     * recently seen player named before the local player. The kill fires right away if the
     * victim already looks dead, otherwise it is held until the world confirms it.
     */
    public static void onGameMessage(String raw) {
        AldaNixConfig cfg = AldaNixConfig.get();
        class_310 mc = class_310.method_1551();
        if (!cfg.enabled || mc.field_1724 == null || cfg.detection == AldaNixConfig.Detection.HIT_ONLY) return;
        // Strips the section sign and the one character after it, so "§cAnn" becomes "Ann".
        String msg = raw.replaceAll("\u00a7.", "").strip();
        // Player chat that mentions names must not be read as a death message.
        if (looksLikeChat(msg)) return;
        String me = mc.field_1724.method_5477().getString();
        // the victim is named before the local player, as in "<victim> was slain by <me>"
        int meIdx = indexOfWord(msg, me);
        if (meIdx < 0) return;
        VictimSnapshot best = null;
        int bestIdx = Integer.MAX_VALUE;
        // Picks the earliest recent name that comes before the local name. In "Ann was slain by
        // Me", Ann at index 0 wins, and any name after "Me" is ignored.
        for (Map.Entry<String, VictimSnapshot> e : recentPlayers.entrySet()) {
            String name = e.getKey();
            if (name.equals(me)) continue;
            int idx = indexOfWord(msg, name);
            if (idx >= 0 && idx < meIdx && idx < bestIdx) {
                best = e.getValue();
                bestIdx = idx;
            }
        }
        if (best == null) return;
        if (reallyDied(mc, best)) {
            trigger(best.uuid(), best);
        } else {
            // A new claim for the same victim replaces the old one and restarts its PENDING_MS
            // wait.
            pendingChat.put(best.uuid(), new Pending(best, System.currentTimeMillis()));
        }
    }

    /** chat claims held until the world agrees */
    private record Pending(VictimSnapshot snap, long at) {}
    private static final Map<UUID, Pending> pendingChat = new HashMap<>();

    /** gone from the client, at zero health, or more than 24 blocks from its last seen position */
    private static boolean reallyDied(class_310 mc, VictimSnapshot snap) {
        if (mc.field_1687 == null) return false;
        class_1657 p = mc.field_1687.method_18470(snap.uuid());
        // A player no longer loaded on the client counts as gone.
        if (p == null) return true;
        if (p.method_29504() || p.method_6032() <= 0.0F) return true;
        // Compares squared distances against 24 * 24 = 576, so moving more than 24 blocks away,
        // for example after a respawn, counts as death.
        return p.method_73189().method_1025(snap.pos()) > 24.0 * 24.0;
    }

    // ------------------------------------------------------------------

    /** cheap first net for obvious chat shapes before the name match ever runs */
    static boolean looksLikeChat(String msg) {
        // An empty line is treated as chat, so it is ignored.
        if (msg.isEmpty()) return true;
        String lower = msg.toLowerCase(Locale.ROOT);
        if (msg.startsWith("<")) return true;
        if (lower.contains("whispers to you") || lower.contains("-> me") || lower.contains("-> you")
                || lower.startsWith("from ") || lower.startsWith("to ")
                || lower.contains("[me ->") || lower.contains("-> me]")) return true;
        // "[VIP] Steve: hi" matches. "Steve was slain by Alex" does not, because the token after
        // "Steve" is not a separator.
        return CHAT_LINE.matcher(msg).find();
    }

    /** "name: .." "name » .." "name | .." "name > .." "name ➜ .." or a [clan] prefixed chat line */
    private static final Pattern CHAT_LINE = Pattern.compile(
            "^(?:[\\[({][^\\])}]{0,24}[\\])}]\\s*){0,4}[^\\s:»>|]{1,32}\\s*(?::|»|>>|>|\\||➜|→)\\s");

    private static void trigger(UUID uuid, VictimSnapshot snap) {
        long now = System.currentTimeMillis();
        // The check happens before the put, so a repeat inside the 6 s does not extend the dedupe
        // time.
        if (recentlyTriggered.containsKey(uuid)) return;
        recentlyTriggered.put(uuid, now);
        // Clearing the hit keeps a lingering body from firing again after the dedupe entry
        // expires.
        lastHits.remove(uuid);
        AnimationManager.playKill(snap);
        ClientFeatures.onKill(snap.name());
    }

    /**
     * Index of {@code name} in {@code text} at a word boundary (not inside a longer word) or
     * -1. Player names are [A-Za-z0-9_], so a plain substring match would find "abc" inside
     * "abcdef" and mis-order attacker/victim.
     */
    private static int indexOfWord(String text, String name) {
        int from = 0;
        while (true) {
            // Starting again at i + 1 finds later matches: "abc" in "abcdef abc" is rejected at 0
            // and found at 7.
            int i = text.indexOf(name, from);
            if (i < 0) return -1;
            boolean startOk = i == 0 || !isNameChar(text.charAt(i - 1));
            int end = i + name.length();
            boolean endOk = end >= text.length() || !isNameChar(text.charAt(end));
            if (startOk && endOk) return i;
            from = i + 1;
        }
    }

    private static boolean isNameChar(char c) {
        // isLetterOrDigit accepts any Unicode letter, so an accented letter next to a name also
        // blocks a match.
        return Character.isLetterOrDigit(c) || c == '_';
    }
}
