package dev.aldanix.anim;

import dev.aldanix.AldaNix;
import dev.aldanix.Safe;
import dev.aldanix.anim.friend.FriendAnimation;
import dev.aldanix.config.AldaNixConfig;
import dev.aldanix.cutscene.Cutscene;
import dev.aldanix.cutscene.MediaCam;
import dev.aldanix.render.Gear;
import dev.aldanix.render.KFXRenderTypes;
import dev.aldanix.render.MeshRenderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_1109;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.joml.Quaternionf;

/** Starts, ticks and renders kill animations, plus multi-kill banners, replays and tombstones. */
public final class AnimationManager {
    private AnimationManager() {}

    /** One running kill animation. Owns its start time. */
    private static final class Active {
        final KillAnimation anim;
        final UUID victim;
        final String id;
        final long startNanos;
        /**
         * id drives the tint, the mute flag and the friend exclusions. snap is set only by play,
         * so friend and multi-kill entries have none and never leave a tombstone or draw gear.
         */
        VictimSnapshot snap;

        Active(KillAnimation anim, UUID victim, String id) {
            this.anim = anim;
            this.victim = victim;
            this.id = id;
            this.startNanos = System.nanoTime();
        }

        float time() { return clock(startNanos); }
    }

    private static final List<Active> ACTIVE = new ArrayList<>();

    /** Seconds since an animation started, scaled by the speed setting. */
    public static float clock(long startNanos) {
        // Elapsed real time times the current speed, read on every call. At speed 2, 1.5 s after
        // start this returns 3.0. A speed change rescales the whole elapsed span, not just the
        // time after it.
        return (System.nanoTime() - startNanos) / 1_000_000_000f * AldaNixConfig.get().speed();
    }

    /** Builds an animation by effect id with the shared factory. */
    public static KillAnimation create(String id, VictimSnapshot victim) {
        return Effects.get(resolve(id)).factory().apply(victim);
    }

    /** Turns "random" into a concrete effect id from the weighted pool; other ids pass through. */
    public static String resolve(String id) {
        if ("random".equals(id)) {
            AldaNixConfig cfg = AldaNixConfig.get();
            List<String> pool = new ArrayList<>();
            for (String p : cfg.randomPool) {
                // Skip pool entries that no longer name an effect.
                if (Effects.exists(p)) pool.add(p);
            }
            // When no configured entry still names an effect, every registered effect becomes
            // eligible.
            if (pool.isEmpty()) for (Effects.Info i : Effects.ALL) pool.add(i.id());
            // The last pick is dropped only while another candidate remains, so a one-effect pool
            // still plays.
            if (cfg.shuffleNoRepeat && pool.size() > 1 && lastRandom != null) pool.remove(lastRandom);
            // Each effect appears once per weight point, weights clamped to 1..3.
            List<String> weighted = new ArrayList<>();
            // With weights A=3 and B=1 there are four slots, so A is picked three times in four. A
            // null weight map gives every effect weight 1.
            for (String p : pool) {
                int w = cfg.shuffleWeight == null ? 1
                    : Math.max(1, Math.min(3, cfg.shuffleWeight.getOrDefault(p, 1)));
                for (int k = 0; k < w; k++) weighted.add(p);
            }
            id = weighted.get(FX.RNG.method_43048(weighted.size()));
            // Remembered even when no-repeat is off, so turning it on takes effect from the next
            // pick.
            lastRandom = id;
        }
        return id;
    }

    /** Last shuffled effect, kept out of the next pick when no-repeat is on. */
    private static String lastRandom = null;

    /** True while the playing effect's per-effect mute is on. */
    public static boolean mutedNow = false;

    private static VictimSnapshot lastVictim;
    private static String lastId;
    /**
     * -1 means no replay is pending. Otherwise it is the nanoTime at which tick fires the replay.
     */
    private static long replayAt = -1L;

    /** Instant the kill flow last ran. */
    private static long lastKillAt = -1L;
    /** Instant a kill animation last started. */
    private static long lastStartAt = -1L;
    /** Display name of the last shown effect. */
    private static String lastShownName = "";

    /** Kills seen by this client during the session. */
    private static int sessionKills = 0;

    /** Entry point for a real kill: honours the enable, distance and friend settings. */
    public static void playKill(VictimSnapshot victim) {
        AldaNixConfig cfg = AldaNixConfig.get();
        if (!cfg.enabled) return;
        class_310 mc = class_310.method_1551();
        // A max distance of 0 or less, or no local player, turns the range check off.
        if (cfg.maxDistance > 0 && mc.field_1724 != null
            && mc.field_1724.method_73189().method_1022(victim.pos()) > cfg.maxDistance) return;
        // Friends return before killFlow, so they never add to session kills, streaks or the kill
        // message, and they cannot be replayed.
        if (cfg.isFriend(victim.name())) {
            if (!"NONE".equals(cfg.friendEffect)) start(new FriendAnimation(victim, cfg.friendEffect), victim.uuid(), "friend");
            return;
        }
        killFlow(victim);
    }

    /** Double/multi-kill tracking. Each kill still plays its own animation. */
    private static long lastRealKillAt = -1L;
    private static class_243 lastKillPos = null;
    private static int streak = 0;
    private static String bannerText = null;  // "DOUBLE KILL" etc.
    private static long bannerAt = -1L;

    private static void killFlow(VictimSnapshot victim) {
        AldaNixConfig cfg = AldaNixConfig.get();
        class_310 mc = class_310.method_1551();
        // Resolve once so the played effect and the feedback message agree.
        final String id = resolve(cfg.effect);
        sessionKills++;
        long now = System.nanoTime();
        lastKillAt = now;
        // A kill chains when it lands within doubleKillWindow seconds of the previous real kill,
        // and -1 means there has been none yet. With a window of 3, kills 2.5 s apart give streak
        // 2, while a 4 s gap resets the streak to 1.
        boolean chained = cfg.doubleKills && lastRealKillAt > 0L
            && (now - lastRealKillAt) <= cfg.doubleKillWindow * 1_000_000_000L;
        streak = chained ? streak + 1 : 1;
        // Captured before lastKillPos is overwritten, so the multi-kill animation gets the
        // previous victim's position. It is non-null whenever streak reaches 2.
        var prev = lastKillPos;
        lastRealKillAt = now;
        lastKillPos = victim.pos();
        play(id, victim);
        killFeedback(mc, victim, id);
        // Two or more kills inside the window get an extra animation and an on-screen banner.
        if (streak >= 2) {
            bannerText = switch (streak) {
                case 2 -> "DOUBLE KILL"; case 3 -> "TRIPLE KILL"; case 4 -> "QUAD KILL";
                // Streaks of five or more all share this text.
                default -> "MULTI KILL";
            };
            bannerAt = now;
            // Added after play, because play sets snap on the last entry right after starting its
            // own.
            start(new MultiKillAnimation(victim, prev, streak), UUID.randomUUID(), "multikill");
        }
    }

    /** Test helper: runs two dummy kills 1.2 s apart, left and right of the view line, through the real kill flow. */
    public static void playDoubleTest(class_310 mc) {
        if (mc.field_1724 == null) return;
        VictimSnapshot base = VictimSnapshot.test(mc.field_1724);
        var look = base.pos().method_1020(mc.field_1724.method_73189());
        // Horizontal perpendicular to the view line, (-z, 0, x) normalised, so the dummies stand
        // 1.8 blocks on either side.
        var side = new class_243(-look.field_1350, 0, look.field_1352).method_1029();
        // Resetting the streak makes Dummy 1 count as 1, so Dummy 2 becomes a double kill only
        // when the window is at least 1.2 s.
        lastRealKillAt = -1L; streak = 0;
        killFlow(base.moved(base.pos().method_1019(side.method_1021(-1.8)), mc.field_1724.method_73189(), "Dummy 1"));
        pendingTest = base.moved(base.pos().method_1019(side.method_1021(1.8)), mc.field_1724.method_73189(), "Dummy 2");
        pendingTestAt = System.nanoTime() + 1_200_000_000L;
    }

    private static VictimSnapshot pendingTest;
    private static long pendingTestAt = -1L;

    /** DOUBLE KILL / TRIPLE KILL text for the HUD, or null if not active now. */
    public static String banner() {
        if (bannerText == null) return null;
        // The banner lives 2.4 s and is cleared lazily, on the first read after it expires.
        if ((System.nanoTime() - bannerAt) / 1_000_000_000f > 2.4f) { bannerText = null; return null; }
        return bannerText;
    }

    /** Seconds since the multi-kill banner started, for the HUD fade. */
    public static float bannerAge() { return (System.nanoTime() - bannerAt) / 1_000_000_000f; }

    /** Instantly clears active and queued animations regardless of lifetime. */
    public static void skipAll() { ACTIVE.clear(); replayAt = -1L; pendingTestAt = -1L; Cutscene.stop(); }

    /** Builds a throwaway animation for previews with cutscenes suppressed; null on failure. */
    public static KillAnimation previewCopy(String id, VictimSnapshot v) {
        // The finally resets the flag even when the factory throws, so a failed preview cannot
        // leave cutscenes suppressed.
        Cutscene.suppress = true;
        try { return Effects.get(resolve(id)).factory().apply(v); }
        catch (Throwable t) { return null; }
        finally { Cutscene.suppress = false; }
    }

    /** Plays the configured friend effect on a dummy of the local player; nothing when it is NONE. */
    public static void playFriendTest(class_310 mc) {
        if (mc.field_1724 == null) return;
        VictimSnapshot dummy = VictimSnapshot.test(mc.field_1724);
        String st = AldaNixConfig.get().friendEffect;
        if (!"NONE".equals(st)) start(new FriendAnimation(dummy, st), dummy.uuid(), "friend");
    }

    /** Visual test on you, so both your skin and your items show. */
    public static void playTest(class_310 mc, String effectId) {
        if (mc.field_1724 == null) return;
        VictimSnapshot dummy = VictimSnapshot.test(mc.field_1724);
        // Resolved here so a random test is stored as a concrete effect for replay.
        String id = resolve(effectId != null ? effectId : AldaNixConfig.get().effect);
        play(id, dummy);
    }

    /** Replays the last kill after the configured delay. Only when media is enabled. */
    public static void requestReplay(class_310 mc) {
        if (!AldaNixConfig.get().mediaEnabled) {
            if (mc.field_1724 != null) mc.field_1705.method_1758(class_2561
                .method_43470("Media is off - turn it on in the Media tab to replay"), false);
            return;
        }
        if (lastVictim == null) {
            if (mc.field_1724 != null) mc.field_1705.method_1758(class_2561
                .method_43470("No kill to replay yet - get one, or test an effect"), false);
            return;
        }
        // The stored id is already resolved, so a random kill replays the same effect. A delay of
        // 0 or less plays at once. Replays go through play, not killFlow, so they add no kills and
        // no streak.
        int delay = AldaNixConfig.get().mediaReplayDelay;
        replayAt = System.nanoTime() + delay * 1_000_000_000L;
        if (delay <= 0) { replayAt = -1L; play(lastId, lastVictim); }
    }

    /** Seconds until the pending replay fires, for the countdown HUD; -1 when none. */
    public static float replayCountdown() {
        if (replayAt < 0) return -1f;
        return (replayAt - System.nanoTime()) / 1_000_000_000f;
    }

    private static void play(String id, VictimSnapshot victim) {
        lastVictim = victim; lastId = id;
        lastStartAt = System.nanoTime();
        lastShownName = Effects.get(id).name();
        KillAnimation anim = Effects.get(id).factory().apply(victim);
        start(anim, victim.uuid(), id);
        // start evicts from the front and then appends, so the last entry is the one just added.
        ACTIVE.get(ACTIVE.size() - 1).snap = victim;
        // Media camera, unless the effect is itself a cutscene or one is already running.
        AldaNixConfig cfg = AldaNixConfig.get();
        if (cfg.mediaEnabled && !"OFF".equals(cfg.mediaCam)
            && !"Cutscene".equals(Effects.category(id)) && !Cutscene.active()) {
            Cutscene.beginMedia(new MediaCam(victim.pos(), victim.killerPos(),
                anim.duration(), lastShownName), cfg.mediaCamBars);
        }
    }

    /** Optional kill sound and action-bar message. */
    private static void killFeedback(class_310 mc, VictimSnapshot victim, String id) {
        AldaNixConfig cfg = AldaNixConfig.get();
        if (mc.field_1724 == null) return;
        // A null setting counts as NONE, and unknown names map to null and play no sound.
        var sound = switch (cfg.killSound == null ? "NONE" : cfg.killSound) {
            case "DING" -> class_3417.field_14622.comp_349();
            case "BELL" -> class_3417.field_14793.comp_349();
            case "XP" -> class_3417.field_14709;
            case "ANVIL" -> class_3417.field_14833;
            default -> null;
        };
        // Pitch 1.4, with volume taken from the config.
        if (sound != null) mc.method_1483().method_4873(class_1109.method_4757(sound, 1.4f, cfg.volumeF()));
        if (cfg.killMessage)
            mc.field_1705.method_1758(class_2561.method_43470(victim.name() + "  -  " + Effects.get(id).name())
                .method_27694(st -> st.method_36139(cfg.uiAccent & 0xFFFFFF)), false);
    }

    private static void start(KillAnimation anim, UUID victim, String id) {
        while (ACTIVE.size() >= AldaNixConfig.get().maxActive()) ACTIVE.remove(0);
        ACTIVE.add(new Active(anim, victim, id));
    }

    /** Drop every running or pending kill animation immediately. */
    public static void clear() {
        ACTIVE.clear();        // remove everything instantly
        TOMBS.clear();         // also drop any tombstones
        replayAt = -1L;        // kill a pending Replay
        pendingTestAt = -1L;   // and the second dummy of /aldanix double
        Cutscene.stop();       // end any cutscene
    }

    public static boolean isPlaying() { return !ACTIVE.isEmpty(); }

    /** Seconds since the last kill. huge when none.*/
    public static float sinceKill() {
        return lastKillAt < 0 ? 1e9f : (System.nanoTime() - lastKillAt) / 1_000_000_000f;
    }

    /** Seconds since the last kill animation started. huge when none. */
    public static float sinceStart() {
        return lastStartAt < 0 ? 1e9f : (System.nanoTime() - lastStartAt) / 1_000_000_000f;
    }

    /** Display name of the last shown effect. Empty before any kill. */
    public static String lastEffectName() { return lastShownName; }

    /** Kills this session, for the recap. */
    public static int sessionKills() { return sessionKills; }

    /** Binds this entry's per-effect tint and mute flag while it ticks or renders. */
    private static void context(Active a) {
        AldaNixConfig cfg = AldaNixConfig.get();
        // Friend animations are never tinted.
        Integer t = cfg.effectTint == null || "friend".equals(a.id) ? null : cfg.effectTint.get(a.id);
        // Masked to 24 bits, so any set tint is non-negative. -1 means untinted, and render checks
        // for that with tint >= 0.
        MeshRenderer.tint = t == null ? -1 : t & 0xFFFFFF;
        mutedNow = cfg.mutedEffects != null && cfg.mutedEffects.contains(a.id);
    }

    private static void noContext() { MeshRenderer.tint = -1; mutedNow = false; }

    /** Name tag left where a finished victim stood; fades out after 4.5 s. */
    private record Tomb(class_243 pos, String name, long at) {}
    private static final List<Tomb> TOMBS = new ArrayList<>();

    public static void tick(class_310 mc) {
        // A due replay fires before a due test kill in the same tick.
        if (replayAt >= 0 && System.nanoTime() >= replayAt) {
            replayAt = -1L;
            if (lastVictim != null) play(lastId, lastVictim);
        }
        if (pendingTestAt >= 0 && System.nanoTime() >= pendingTestAt) {
            pendingTestAt = -1L;
            if (pendingTest != null) killFlow(pendingTest);
        }
        // Tombstones age out on their own. 4.5 s life, the fade is computed in the draw.
        TOMBS.removeIf(tb -> (System.nanoTime() - tb.at()) / 1_000_000_000f > 4.5f);
        Iterator<Active> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Active a = it.next();
            float t = a.time();
            // Finished entries are removed only here; render merely skips them.
            if (t > a.anim.duration()) {
                // Finished non-friend kills leave a tombstone.
                if (a.snap != null && AldaNixConfig.get().nameTombstone && !"friend".equals(a.id))
                    TOMBS.add(new Tomb(a.snap.pos(), a.snap.name(), System.nanoTime()));
                it.remove();            // finished
                continue;
            }
            try {
                context(a);             // this entry's tint and mute flag
                a.anim.tick(t);
            } catch (Throwable e) {
                AldaNix.LOG.error("Kill animation tick failed, stopping it", e);
                it.remove();            // a broken effect costs only itself
            } finally { noContext(); }
        }
    }

    public static void render(WorldRenderContext ctx) {
        if (ACTIVE.isEmpty() && TOMBS.isEmpty()) return;
        class_4587 stack = ctx.matrices();
        class_4597 buffers = ctx.consumers();
        if (stack == null || buffers == null) return;
        class_243 camera = ctx.worldState().field_63082.field_63078;
        // Iterates over a copy because a failing entry is removed from ACTIVE inside the loop.
        for (Active a : List.copyOf(ACTIVE)) {
            float t = a.time();
            // Past its duration but not yet removed by tick.
            if (t > a.anim.duration()) continue;
            try {
                context(a);             // scope the tint to this effect's draws
                // Gear kit drawn along with the victim's body when realistic victims are on.
                Gear.Kit kit = a.snap != null && AldaNixConfig.get().realisticVictims
                    ? Gear.get(a.snap.uuid()) : null;
                // Skin capture is on only during the animation's own render call and is off again
                // before the gear is drawn.
                Gear.captureSkin = kit != null ? a.snap.skin() : null;
                a.anim.render(stack, buffers, camera, t);
                Gear.captureSkin = null;
                if (kit != null) Gear.draw(stack, buffers, ctx.commandQueue(), kit);
                // Flushed while this entry's tint is still bound, before noContext resets it.
                if (MeshRenderer.tint >= 0) KFXRenderTypes.flush(buffers);
            } catch (Throwable e) {
                AldaNix.LOG.error("Kill animation render failed, stopping it", e);
                ACTIVE.remove(a);
            } finally { noContext(); Gear.reset(); }
        }
        // R.I.P. name tags over finished kills.
        Safe.run("tombstones", () -> drawTombs(stack, buffers, camera));
        // This final flush covers untinted draws and the tombstone text.
        KFXRenderTypes.flush(buffers);
    }

    private static void drawTombs(class_4587 stack, class_4597 buffers, class_243 camera) {
        if (TOMBS.isEmpty()) return;
        class_310 mc = class_310.method_1551();
        class_327 font = mc.field_1772;
        Quaternionf rot = mc.field_1773.method_19418().method_23767();
        int acc = AldaNixConfig.get().uiAccent & 0xFFFFFF;
        for (Tomb tb : TOMBS) {
            float age = (System.nanoTime() - tb.at()) / 1_000_000_000f;
            // Fades in over the first third of a second and out over the last half second. At age
            // 0.1 the value is 0.3, and at 4.25 it is 0.5, which gives alpha 128.
            float a = Math.min(1f, age * 3f) * Math.min(1f, (4.5f - age) * 2f);
            if (a <= 0.02f) continue;
            // Alpha is kept at 8 or more, because the font renderer draws alpha values under 4 as
            // opaque.
            int al = Math.max(8, Math.round(a * 255)) << 24;
            stack.method_22903();
            // Camera-relative, 1.6 blocks above the feet and rising 0.08 blocks per second.
            stack.method_22904(tb.pos().field_1352 - camera.field_1352,
                tb.pos().field_1351 + 1.6 + age * 0.08 - camera.field_1351,
                tb.pos().field_1350 - camera.field_1350);
            stack.method_22907(rot);
            // The negative Y scale turns the text upright, at 0.03 blocks per font pixel.
            stack.method_22905(0.03f, -0.03f, 0.03f);
            String top = "R.I.P.";
            font.method_27521(top, -font.method_1727(top) / 2f, -11, al | acc, false,
                stack.method_23760().method_23761(), buffers, class_327.class_6415.field_33993, 0, 0xF000F0);
            // Background alpha follows the fade, up to 80 of 255.
            font.method_27521(tb.name(), -font.method_1727(tb.name()) / 2f, 0, al | 0xF0EDE8, false,
                stack.method_23760().method_23761(), buffers, class_327.class_6415.field_33993,
                Math.round(a * 80) << 24, 0xF000F0);
            stack.method_22909();
        }
        KFXRenderTypes.markTextDrawn();
    }

    /** Whether a running animation hides this player's real body right now. */
    public static boolean isHidden(UUID uuid) {
        if (!AldaNixConfig.get().hideRealBody || ACTIVE.isEmpty()) return false;
        for (Active a : ACTIVE) if (a.victim.equals(uuid) && a.anim.hidesRealBody(a.time())) return true;
        return false;
    }
}
