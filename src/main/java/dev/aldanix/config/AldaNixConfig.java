package dev.aldanix.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import dev.aldanix.AldaNix;
import dev.aldanix.anim.Effects;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Client settings, stored as aldanix.json in the config directory.
 */
public final class AldaNixConfig {

    public enum Detection {
        /** Combines the available kill signals. */
        SMART,
        /** Only when you landed the last hit. */
        HIT_ONLY,
        /** Only when a death message names the kill. */
        CHAT_ONLY
    }

    // ---- Kill detection ----------------------------------------------------
    public boolean enabled = true;

    /**
     * Effect id, or "random" (picks from {@link #randomPool}).
     */
    public String effect = "reaper";
    /** Every built-in seen so far - newly added effects auto-join the rotation pool. */
    public List<String> knownEffects;
    /** "In rotation" list used when the effect is "random". */
    public List<String> randomPool = new ArrayList<>(List.of("reaper","shark","hand","angel","dragon","blackhole",
            "finisher","statue","lava","pixel","torn","clones","cards","weed","smite","anvil",
            "balloon","meteor","duel","execution","countdown","bullettime","throne","earthquake",
            "tornado","wave","volcano","maiden","boot","possess","coffin","crows","shadowhands","piano",
            "glove","trapdoor","vacuum","bubble","rewind","ink","origami","hourglass","constellation"));
    public Detection detection = Detection.SMART;
    /** For HIT_ONLY: seconds since your last hit still counts as your kill. */
    public int hitWindowSeconds = 3;
    public boolean hideRealBody = true;

    /** Master volume (0-100), scales effect sounds. */
    public int volume = 100;
    /** Particle density (0-100), scales particle counts. */
    public int particleAmount = 100;

    /** UI accent colour (0xRRGGBB) for the AldaNix panels. */
    public int uiAccent = 0xD8344A;
    /** Panel foundation colour family. */
    public String uiBase = "CHARCOAL";
    /** Panel opacity percent. */
    public int uiOpacity = 94;
    /** Rounded window corners. */
    public boolean uiRounded = false;
    /** Smooth UI animations. */
    public boolean uiAnimations = true;
    /** Dim Minecraft behind the panel. */
    public boolean uiDim = true;
    /** Panel size. */
    public String uiSize = "NORMAL";
    /** Panel view layout. */
    public String uiView = "LIST";
    /** 3D style of the panel controls. */
    public String uiStyle = "BEVEL";
    /** Texture drawn across panel surfaces. */
    public String uiPattern = "GRAIN";
    /** UI motion style, or OFF. */
    public String uiMotion = "SNAPPY";
    /** Soft drop shadow under the panel. */
    public boolean uiShadow = false;
    /** UI click sounds. */
    public boolean uiClicks = true;
    /** Favourited effect ids. */
    public List<String> favourites = new ArrayList<>();

    // ---- Cutscene cinematic controls ---------------------------------------
    public boolean cutsceneCamera = true;        // temporary 3rd-person camera
    public boolean cutsceneBars = true;          // cinematic letterbox bars
    public boolean cutsceneCaptions = true;      // caption naming the effect
    public boolean cutsceneHideHud = true;       // hotbar / chat behind the bars
    public boolean shuffleNoRepeat = true;       // shuffle never repeats an effect

    /** Send a chat message on your kills. */
    public boolean killMessage = false;
    /** Sound played for your kills. */
    public String killSound = "NONE";
    /** No AldaNix for kills beyond this many blocks. */
    public int maxDistance = 0;
    /** Second accent colour used by gradient UI surfaces. */
    public int uiAccent2 = 0x8A4DFF;
    /** Paint panel surfaces with the accent gradient instead of a flat colour. */
    public boolean uiGradient = false;
    /** Background type. */
    public String uiBgType = "PLAIN";
    /** Background gradient stops + direction. */
    public int uiBgA = 0x3A1C71, uiBgB = 0xD76D77;
    public String uiBgDir = "DOWN";
    public int uiBgStrength = 70;     // gradient tint strength %
    public String uiBgImage = "";
    /** Sticky page memory: the panel reopens where you left it. */
    public String uiLastState = "";
    /** Blurred background intensity. */
    public int uiBgBlur = 30;
    /** Background dimming, percent. */
    public int uiBgDim = 55;

    /** Panel density. */
    public String uiDensity = "COMFY";
    /** Effect thumbnails on the cards. */
    public boolean uiThumbs = true;
    /** Show UI tips. */
    public boolean uiTips = true;
    /** Show the greeting on the panel. */
    public boolean uiGreeting = true;

    // ---- Per-effect theming + muting ----------------------------------------
    /** Per-effect accent colour (0xRRGGBB) drawn on that effect's tile. */
    public Map<String, Integer> effectTint = new HashMap<>();
    /** Muted effect ids. */
    public List<String> mutedEffects = new ArrayList<>();
    /** Per-effect shuffle weight. */
    public Map<String, Integer> shuffleWeight = new HashMap<>();

    // ---- Presets + per-server profiles --------------------------------------
    public static final class Preset {
        /**
         * Plain data with nullable fields. The null fill-up in loadImpl only covers top-level
         * fields, so nothing inside a preset gets defaults.
         */
        public String name;
        public String effect;
        public List<String> pool, favourites;
        public Map<String, Integer> tint;
        public List<String> muted;
        public Map<String, Integer> weights;
    }
    /** Saved presets. */
    public List<Preset> presets = new ArrayList<>();
    /** Per-server profile mapping, keyed by server address. */
    public Map<String, Integer> serverProfiles = new HashMap<>();
    /** Backup of the settings replaced by a profile. */
    public Preset profileBackup = null;

    // ---- Effect nuance / polish --------------------------------------------
    public boolean realisticVictims = true;
    /** Name tag on the death tombstone. */
    public boolean nameTombstone = true;
    /** Blood level. */
    public String blood = "ON";
    /** Double-kill handling. */
    public boolean doubleKills = true;
    public int doubleKillWindow = 5;
    /** Low-end mode: fewer effects at once and no live previews. */
    public boolean lowEnd = false;
    /** Live previews: the effect plays on your avatar.
     *  Off (or on low-end) = no live previews. */
    public boolean movingPreviews = true;
    /** How many effects may play at once. */
    public int maxActive() { return lowEnd ? 1 : 4; }
    /**
     * resetAll sets this to true so a reset does not replay the tour.
     */
    public boolean tourDone = false;
    /** Language: "AUTO" follows the Minecraft client language. */
    public String language = "AUTO";

    // ---- Crosshair ----------------------------------------------------------
    public boolean xhair = false;
    public String xhairStyle = "CROSS";
    public int xhairSize = 5;
    public int xhairThick = 1;
    public int xhairGap = 2;
    public int xhairOpacity = 100;
    public int xhairColor = 0xFFFFFF;
    public boolean xhairRainbow = false;
    public boolean xhairOutline = true;
    public boolean xhairDot = false;
    public boolean xhairHitMarker = true;
    public boolean xhairSpread = false;
    public String xhairHitColor = "RED";
    public int xhairHitSize = 4;

    /** Hit colour: tint applied when you land a hit. Off by default. */
    public boolean hitColorOn = false;
    public int hitColor = 0xFF0000;
    public int hitStrength = 70;   // percent
    /** Offsets for the fire and shield overlays. */
    public int fireLower = 0;
    public int shieldLower = 0;
    public boolean autoGG = false;      // auto-gg on kills
    public String ggMessage = "gg";
    /** Seconds after the kill before gg is sent. */
    public int ggDelay = 1;

    /** Equipped cape id. */
    public String cape = "none";
    /** Animate the cape. */
    public boolean capeAnimate = true;
    /** Cape physics mode. */
    public String capePhysics = "NATURAL";
    /** Custom cape image. */
    public String capeImage = "";
    /** Stacked chat messages. Off = vanilla chat. */
    public boolean chatStack = true;
    /** Performance overlay. Off by default. */
    public boolean perfOverlay = false;
    /** Screen corner of the performance overlay. */
    public String perfCorner = "TOP_RIGHT";

    // ---- Armor HUD ----------------------------------------------------------
    public boolean armorHud = false;
    public String armorPos = "RIGHT_HOTBAR";
    public String armorLayout = "VERTICAL";
    public String armorDura = "PERCENT";
    public boolean armorHeld = true;
    public boolean armorWarn = true;
    public boolean armorColour = true;
    public boolean armorEmpty = false;
    public boolean armorBg = false;
    public int armorScale = 100;

    // ---- Sky ----------------------------------------------------------------
    public String skyMode = "VANILLA";
    public int skyDayTop = 0x3A7BFF;
    public int skyDayHorizon = 0xA8D4FF;
    public int skyNightTop = 0x050A1E;
    public int skyNightHorizon = 0x1A2A55;
    public boolean skyFollowTime = true;
    public boolean skyGlow = true;
    public int skyFade = 40;
    public int skyOpacity = 100;
    public String skyStars = "NIGHT";
    public int skyStarAmount = 60;
    public int skyStarSize = 50;
    public int skyStarColor = 0xFFFFFF;
    public boolean skyTwinkle = true;
    public boolean skySun = true;
    public int skySunColor = 0xFFE9A8;
    public int skySunSize = 100;
    public boolean skyMoon = true;
    public int skyMoonColor = 0xDDE6FF;
    public boolean skyAurora = false;
    public int skyAuroraColor = 0x3BFFB0;
    public boolean skyRainbow = false;
    public int skySpin = 0;
    public String skyImage = "";
    public boolean skyImageStars = false;
    public boolean skyAllDims = false;

    // ---- Online -------------------------------------------------------------
    public boolean onlineShare = true;
    public boolean onlineSee = true;
    public String onlineApi = "";

    // ---- Own name tag -------------------------------------------------------
    public boolean ownNameTag = false;
    public boolean nameRainbow = false;
    public boolean nameBold = false;
    public int nameColor = 0xFFFFFF;
    public String nameIcon = "NONE";

    // ---- Friends ------------------------------------------------------------
    public boolean friendsEnabled = true;
    public List<String> friends = new ArrayList<>();
    public String friendEffect = "HEARTS";

    // ---- Hats ---------------------------------------------------------------
    /** Hat id ("none" = no hat). */
    public String hat = "none";
    public boolean hatInEffects = true;
    public Map<String, HatStyle> hatStyles = new HashMap<>();

    /** Per-hat style: tint, rainbow, glow and motion. */
    public static final class HatStyle {
        public int tint = -1;
        public boolean rainbow = false;
        public boolean glow = false;
        public String motion = "NONE";
    }
    /**
     * Creates and stores a default style on the first lookup. The returned object is the stored
     * one, so edits to it are written by the next save. A null map, for example from JSON null, is
     * replaced first.
     */
    public HatStyle hatStyle(String id) {
        if (hatStyles == null) hatStyles = new HashMap<>();
        return hatStyles.computeIfAbsent(id, k -> new HatStyle());
    }
    /** Friend lookup (case-insensitive), ignoring the friends toggle. */
    public boolean isFriendRaw(String name) {
        if (name == null || friends == null) return false;
        for (String f : friends) if (f.equalsIgnoreCase(name)) return true;
        return false;
    }

    /**
     * Same match as isFriendRaw, but always false while friendsEnabled is off.
     */
    public boolean isFriend(String name) {
        if (!friendsEnabled || name == null || friends == null) return false;
        for (String f : friends) if (f.equalsIgnoreCase(name)) return true;
        return false;
    }

    // ---- Media / replay -----------------------------------------------------
    public boolean mediaEnabled = true;
    /** Playback speed percent, see {@link #speed()}. */
    public int mediaSpeed = 100;
    public int mediaReplayDelay = 3;
    public boolean mediaCleanHud = false;
    public boolean mediaHideHand = false;
    public boolean mediaHideChat = false;
    public String mediaFlash = "OFF";
    public String mediaCam = "OFF";
    public int mediaCamDist = 5;
    public String mediaCamSpeed = "NORMAL";
    public boolean mediaCamBars = true;
    public boolean mediaCamCaption = true;

    // ---- Watermark ----------------------------------------------------------
    public String watermark = "KILL";
    public String watermarkCorner = "TR";
    public String watermarkSize = "SMALL";
    public int watermarkOpacity = 80;
    public boolean watermarkEffectName = true;
    public boolean watermarkKillCount = false;

    /**
     * mediaSpeed is a percent with a floor of 0.1: 250 gives 2.5, while 0 or a negative value
     * gives 0.1. When media is disabled the speed is always 1.
     */
    public float speed() { return mediaEnabled ? Math.max(0.1f, mediaSpeed / 100f) : 1f; }

    /**
     * Clamped to 0-100 before scaling, so 150 gives 1.0 and -5 gives 0.
     */
    public float volumeF() { return Math.max(0, Math.min(100, volume)) / 100f; }
    public float particlesF() { return Math.max(0, Math.min(100, particleAmount)) / 100f; }

    // ---- Storage -------------------------------------------------------------
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * load, resetAll and replaceFromTree all replace this object. Keeping a reference from get()
     * across those calls leaves the caller with stale settings.
     */
    private static AldaNixConfig INSTANCE = new AldaNixConfig();

    // ---- Debug test trigger ----------------------------------------------------
    public boolean debugTriggerOnMobs = false;

    public static AldaNixConfig get() { return INSTANCE; }
    private static Path path() { return FabricLoader.getInstance().getConfigDir().resolve("aldanix.json"); }

    /**
     * Catches Throwable, so errors raised by the fix-ups after a successful read also fall back to
     * defaults.
     */
    public static void load() {
        try { loadImpl(); }
        catch (Throwable t) {
            // a failed load must never escape; fall back to defaults
            AldaNix.LOG.error("Settings could not be fixed up, using defaults", t);
            // Defaults go live before the retry, so they stay in effect even if the retry also
            // fails.
            INSTANCE = new AldaNixConfig();
            try { loadDefaultsOnly(); } catch (Throwable ignored) { /* give up quietly - defaults are live */ }
        }
    }

    /** Move the file aside so a fresh defaults load can't re-hit the error. */
    private static void loadDefaultsOnly() {
        // With the file moved aside, loadImpl skips the read and runs only the fix-ups and the
        // save.
        Path p = path();
        try { if (Files.exists(p)) Files.move(p, p.resolveSibling("aldanix.json.broken"),
                StandardCopyOption.REPLACE_EXISTING); } catch (Exception ignored) {}
        loadImpl();
    }

    /** Reset every setting to defaults. */
    public static void resetAll() {
        // Saves first because loadImpl reads the file; without that save it would reload the old
        // settings. loadImpl then applies its fix-ups to the fresh defaults. The last save covers
        // the case where loadImpl throws before its own save.
        INSTANCE = new AldaNixConfig();
        INSTANCE.tourDone = true;   // don't show the tour again after a reset
        save();
        try { loadImpl(); } catch (Throwable ignored) {}
        save();
    }

    private static void loadImpl() {
        Path p = path();
        if (Files.exists(p)) {
            try (Reader r = Files.newBufferedReader(p)) {
                // Gson gives null for an empty file, and the current instance is then kept.
                AldaNixConfig c = GSON.fromJson(r, AldaNixConfig.class);
                if (c != null) INSTANCE = c;
            } catch (Exception e) {
                // Corrupt file: move it aside and start fresh.
                AldaNix.LOG.warn("aldanix.json was broken - saved it as aldanix.json.broken and started fresh", e);
                // Replaces any earlier aldanix.json.broken, so only the latest bad file is kept.
                try { Files.move(p, p.resolveSibling("aldanix.json.broken"),
                        StandardCopyOption.REPLACE_EXISTING); } catch (Exception ignored) {}
                INSTANCE = new AldaNixConfig();
            }
        }
        // Older config files may lack newer fields and Gson leaves those null:
        // default every null field, then ensure the core values once more after.
        AldaNixConfig def = new AldaNixConfig();
        // Copies defaults into every instance field that is null. Primitive fields are never null
        // here, so old files keep their values for them. Any field that fails to copy keeps its
        // null and is left to the checks below.
        for (Field f : AldaNixConfig.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            try {
                f.setAccessible(true);
                if (f.get(INSTANCE) == null && f.get(def) != null) f.set(INSTANCE, f.get(def));
            } catch (Exception ignored) {}
        }
        // Repeats the defaults for core fields in case the reflective copy skipped them.
        if (INSTANCE.detection == null) INSTANCE.detection = Detection.SMART;
        if (INSTANCE.effect == null) INSTANCE.effect = "reaper";
        if (INSTANCE.uiBase == null) INSTANCE.uiBase = "CHARCOAL";
        if (INSTANCE.uiSize == null) INSTANCE.uiSize = "NORMAL";
        if (INSTANCE.uiView == null) INSTANCE.uiView = "LIST";
        if (INSTANCE.uiStyle == null) INSTANCE.uiStyle = "BEVEL";
        if (INSTANCE.uiPattern == null) INSTANCE.uiPattern = "GRAIN";
        // With no stored motion, the value follows uiAnimations: "SNAPPY" when on, "OFF" when off.
        if (INSTANCE.uiMotion == null) INSTANCE.uiMotion = INSTANCE.uiAnimations ? "SNAPPY" : "OFF";
        if (INSTANCE.favourites == null) INSTANCE.favourites = new ArrayList<>();
        if (INSTANCE.randomPool == null) INSTANCE.randomPool = new ArrayList<>(List.of("reaper","shark","hand","angel","dragon","blackhole","finisher","statue","lava","pixel","torn","clones","cards","weed","smite","anvil","balloon","meteor","duel","execution","countdown","bullettime","throne","earthquake","tornado","wave","volcano","maiden","boot","possess","coffin","crows","shadowhands","piano","glove","trapdoor","vacuum","bubble","rewind","ink","origami","hourglass","constellation"));
        // Drop ids the effect registry doesn't know.
        INSTANCE.randomPool.removeIf(id -> !Effects.exists(id));
        // "random" is a valid selection even though no effect has that id.
        if (!"random".equals(INSTANCE.effect) && !Effects.exists(INSTANCE.effect))
            INSTANCE.effect = "reaper";
        // Favourites may include "random" alongside registered ids.
        INSTANCE.favourites.removeIf(id -> !"random".equals(id) && !Effects.exists(id));
        // Add any effect not seen before to the pool so new effects never
        // disappear just because an old config predates them.
        if (INSTANCE.knownEffects == null)
            INSTANCE.knownEffects = new ArrayList<>(List.of("reaper","shark","hand","angel","dragon","blackhole","finisher","statue","lava","pixel","torn","clones","cards","weed","skybreaker"));
        // Without a stored list, knownEffects starts from a fixed seed, so every registered id
        // outside that seed counts as new on the first load. An id joins the pool only the first
        // time it is seen. An effect the user later removes from the pool therefore stays out,
        // because knownEffects still lists it.
        for (Effects.Info i : Effects.ALL) {
            if (!INSTANCE.knownEffects.contains(i.id())) {
                INSTANCE.knownEffects.add(i.id());
                if (!INSTANCE.randomPool.contains(i.id())) INSTANCE.randomPool.add(i.id());
            }
        }
        // A pool left empty after pruning is refilled with every registered effect, so "random"
        // has something to choose from whenever the registry is not empty.
        if (INSTANCE.randomPool.isEmpty())
            for (Effects.Info i : Effects.ALL) INSTANCE.randomPool.add(i.id());
        // Every successful load writes the fixed-up settings back, so the file always reflects the
        // repaired state.
        save();
    }

    /**
     * Creates the config directory if needed. Failures are logged and never thrown, so callers
     * cannot tell whether the write succeeded.
     */
    public static void save() {
        try {
            Files.createDirectories(path().getParent());
            try (Writer w = Files.newBufferedWriter(path())) { GSON.toJson(INSTANCE, w); }
        } catch (Exception e) { AldaNix.LOG.warn("Could not save aldanix.json", e); }
    }

    // ---- Raw settings-file access ---------------------------------------------

    /** Current settings as a JSON tree for export. */
    static JsonObject toTree() { return GSON.toJsonTree(INSTANCE).getAsJsonObject(); }

    /** Replace the settings file from an imported tree and reload. */
    static void replaceFromTree(JsonObject tree) throws Exception {
        // The parse result is discarded; it only makes a tree that does not fit the class throw
        // before the file is touched. Errors from this parse or from the write reach the caller,
        // but load handles its own errors. Unknown effect ids in the imported tree are pruned by
        // the reload.
        GSON.fromJson(tree, AldaNixConfig.class); // validate before overwriting
        Files.createDirectories(path().getParent());
        try (Writer w = Files.newBufferedWriter(path())) { GSON.toJson(tree, w); }
        load();
    }
}
