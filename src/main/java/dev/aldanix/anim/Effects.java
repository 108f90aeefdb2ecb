/*
 * Holds the fixed catalogue of kill effects, each entry pairing its menu text with a factory that
 * builds a KillAnimation from a VictimSnapshot, and groups the entries into menu categories.
 * Lookups by id scan the list in order: get falls back to the first entry when nothing matches,
 * and exists reports whether a match was found. Category labels come from a private map that the
 * static initializer fills once, when the class loads, from rows of ids. All members are static,
 * so callers need no setup or call order beyond class loading.
 */
package dev.aldanix.anim;

import dev.aldanix.anim.angel.AngelAnimation;
import dev.aldanix.anim.anvil.AnvilAnimation;
import dev.aldanix.anim.balloon.BalloonAnimation;
import dev.aldanix.anim.blackhole.BlackHoleAnimation;
import dev.aldanix.anim.cards.CardTrickAnimation;
import dev.aldanix.anim.clones.ShadowClonesAnimation;
import dev.aldanix.anim.dragon.DragonAnimation;
import dev.aldanix.anim.finisher.FinisherAnimation;
import dev.aldanix.anim.hand.HandAnimation;
import dev.aldanix.anim.lava.LavaAnimation;
import dev.aldanix.anim.meteor.MeteorAnimation;
import dev.aldanix.anim.more.BootAnimation;
import dev.aldanix.anim.more.BubbleAnimation;
import dev.aldanix.anim.more.BulletTimeAnimation;
import dev.aldanix.anim.more.CoffinAnimation;
import dev.aldanix.anim.more.ConstellationAnimation;
import dev.aldanix.anim.more.CountdownAnimation;
import dev.aldanix.anim.more.CrowsAnimation;
import dev.aldanix.anim.more.DuelAnimation;
import dev.aldanix.anim.more.EarthquakeAnimation;
import dev.aldanix.anim.more.ExecutionAnimation;
import dev.aldanix.anim.more.GloveAnimation;
import dev.aldanix.anim.more.HourglassAnimation;
import dev.aldanix.anim.more.InkAnimation;
import dev.aldanix.anim.more.MaidenAnimation;
import dev.aldanix.anim.more.OrigamiAnimation;
import dev.aldanix.anim.more.PianoAnimation;
import dev.aldanix.anim.more.PossessionAnimation;
import dev.aldanix.anim.more.RewindAnimation;
import dev.aldanix.anim.more.ShadowHandsAnimation;
import dev.aldanix.anim.more.ThroneAnimation;
import dev.aldanix.anim.more.TornadoAnimation;
import dev.aldanix.anim.more.TrapdoorAnimation;
import dev.aldanix.anim.more.VacuumAnimation;
import dev.aldanix.anim.more.VolcanoAnimation;
import dev.aldanix.anim.more.WaveAnimation;
import dev.aldanix.anim.pixel.PixelDeleteAnimation;
import dev.aldanix.anim.reaper.ReaperAnimation;
import dev.aldanix.anim.shark.SharkAnimation;
import dev.aldanix.anim.smite.SmiteAnimation;
import dev.aldanix.anim.statue.StatueAnimation;
import dev.aldanix.anim.torn.TornAnimation;
import dev.aldanix.anim.weed.TumbleweedAnimation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Registry of available kill effects.
 */
public final class Effects {

    /**
     * All state and lookups are static, so the class is never instantiated.
     */
    private Effects() {}

    /** Definition of one effect as shown in the selection menu. */
    public record Info(String id, String name, String tagline, String description, String length,
                       Function<VictimSnapshot, KillAnimation> factory) {}

    /**
     * The list is immutable and its order matters, because get() returns ALL.get(0), the "reaper"
     * entry, for any id it cannot match. Ids are the keys used by get, exists and the category
     * rows below, so each must be unique. With a duplicate id, the scans would only ever return
     * the earlier entry. The length field is display text only and is not parsed here. Each
     * factory is a constructor reference that takes the victim snapshot and returns a new
     * animation.
     */
    public static final List<Info> ALL = List.of(
            new Info("reaper", "The Reaper", "Death comes to collect.",
                    "A hooded reaper rises out of the ground behind them, brings a blood-soaked scythe down and tears their soul out. A gravestone with their name on it is all that's left.",
                    "10s", ReaperAnimation::new),
            new Info("shark", "Shark Attack", "You're gonna need a bigger block.",
                    "The ground turns to water. A fin circles them, faster and faster... then a great white breaches straight up and swallows them whole.",
                    "7.2s", SharkAnimation::new),
            new Info("hand", "Hand from Below", "The earth wants them back.",
                    "The ground splits open and a giant cracked stone hand rises behind them, rears back and slams them flat into the dirt, then grinds them down into the dark.",
                    "6.8s", HandAnimation::new),
            new Info("angel", "Angel Ascension", "Salvation... or not.",
                    "A pillar of light, an angel descends and lifts them to heaven. Then the light turns red, and only their skeleton comes back down.",
                    "8.0s", AngelAnimation::new),
            new Info("dragon", "Dragon", "Here be dragons.",
                    "A dragon roars overhead and dives, torching them with fire, then snatches them in its talons and carries them off into the sky, kicking and burning.",
                    "7.2s", DragonAnimation::new),
            new Info("blackhole", "Black Hole", "Nothing escapes.",
                    "A black hole tears open behind them, rips up the ground and drags them in, stretching them thinner and thinner until it swallows them. Then it collapses and explodes.",
                    "6.6s", BlackHoleAnimation::new),
            new Info("finisher", "Final Blow", "Look them in the eye.",
                    "A cutscene: the camera pulls out and you drive your sword straight through their chest, twist it, and rip it out as they drop to their knees. Best used in 1v1s, the camera takes over for a few seconds. Idea by Mossbrook.",
                    "5.4s", FinisherAnimation::new),
            new Info("statue", "Statue", "Set in stone.",
                    "A pedestal lifts them up and they turn to stone from the feet up, frozen mid-scream, with their name on a bronze plaque. Then it cracks and crumbles to rubble.",
                    "7.2s", StatueAnimation::new),
            new Info("lava", "Lava Geyser", "The floor is lava.",
                    "The ground cracks and glows, then a geyser of lava blasts them into the air. They fall back into the pool and melt away, one arm reaching up, before it cools to stone.",
                    "6.6s", LavaAnimation::new),
            new Info("pixel", "Pixel Delete", "Player not found.",
                    "They glitch out, then break into hundreds of tiny cubes - every one a pixel of their own skin - that peel away and blink out of existence. Deleted.",
                    "5.6s", PixelDeleteAnimation::new),
            new Info("torn", "Ripped Apart", "Piece by piece.",
                    "Something unseen lifts them into the air and pulls their arms and legs off one by one, slowly, until what's left drops to the ground. Idea by Tidewhistle.",
                    "6.6s", TornAnimation::new),
            new Info("clones", "Shadow Clones", "You're not alone.",
                    "Six shadow copies of you rise out of black smoke in a ring around them, raise their swords in sync and all run them through at once, then dissolve.",
                    "6.0s", ShadowClonesAnimation::new),
            new Info("cards", "Card Trick", "Pick a card.",
                    "A deck appears over their head and whirls round them until they're shuffled into it. The deck blasts into the sky, cards rain down, and the last one lands with their name on it.",
                    "6.4s", CardTrickAnimation::new),
            new Info("weed", "Tumbleweed", "...",
                    "They just fall over. Stiff. Silence. A tumbleweed rolls past. Sad trombone.",
                    "6.5s", TumbleweedAnimation::new),
            new Info("smite", "Smite", "Judgement from above.",
                    "A cutscene: they're lifted off the ground and struck by lightning three times - you can see their skeleton flash through them - then they drop, charred, and crumble to ash. Best used in 1v1s, the camera takes over for a few seconds.",
                    "5.6s", SmiteAnimation::new),
            new Info("anvil", "Anvil Drop", "Special delivery.",
                    "A whistle, a growing shadow... a giant anvil lands on them. It tips over to reveal them flat as a pancake, and the pancake flutters away on the wind like paper.",
                    "6.0s", AnvilAnimation::new),
            new Info("balloon", "Balloon Pop", "Full of hot air.",
                    "They puff up like a balloon, one gulp at a time, float off the ground and POP in a burst of confetti. A tiny deflated version of them flutters back down.",
                    "5.8s", BalloonAnimation::new),
            new Info("meteor", "Meteor", "Look up.",
                    "A flaming meteor streaks across the sky and scores a direct hit. They're thrown through the air, burning, while the rock sits glowing in its crater and cools to stone.",
                    "6.2s", MeteorAnimation::new),
            new Info("duel", "Duel at Noon", "Draw.",
                    "A cutscene: a western standoff, bells tolling, dust blowing. One lightning-fast draw - you're behind them before they move - and they topple. Best used in 1v1s, the camera takes over for a few seconds.",
                    "6.0s", DuelAnimation::new),
            new Info("execution", "Execution", "Clean cut.",
                    "A cutscene: the camera circles as you raise your sword and swing. They freeze, a thin red line appears... and the top half slides off. Best used in 1v1s, the camera takes over for a few seconds.",
                    "5.6s", ExecutionAnimation::new),
            new Info("countdown", "Final Countdown", "3... 2... 1...",
                    "A cutscene: giant numbers count down over their head while they shake, then one punch sends them flying over the horizon with a twinkle. Best used in 1v1s, the camera takes over for a few seconds.",
                    "5.4s", CountdownAnimation::new),
            new Info("bullettime", "Bullet Time", "Slow it down.",
                    "A cutscene: time freezes on the hit and the camera circles you both a full 360, debris hanging in the air. Then time snaps back and they go flying. Best used in 1v1s, the camera takes over for a few seconds.",
                    "6.0s", BulletTimeAnimation::new),
            new Info("throne", "Throne", "Kneel.",
                    "A cutscene: they're forced to kneel as a stone throne rises with you sat on it, banners either side. One snap of your fingers and they crumble to dust. Best used in 1v1s, the camera takes over for a few seconds.",
                    "6.2s", ThroneAnimation::new),
            new Info("earthquake", "Earthquake", "The ground gives way.",
                    "The ground shakes and splits open beneath them. They drop into the dark, and the crack slams shut.",
                    "6.0s", EarthquakeAnimation::new),
            new Info("tornado", "Tornado", "Gone with the wind.",
                    "A twister of dirt and debris spins up around them, lifts them higher and higher, then flings them over the horizon.",
                    "6.2s", TornadoAnimation::new),
            new Info("wave", "Tidal Wave", "Surf's up.",
                    "A huge wall of water crashes through and washes them away. When it's gone, only a puddle is left.",
                    "6.0s", WaveAnimation::new),
            new Info("volcano", "Volcano", "Hot seat.",
                    "A little volcano grows right under their feet, rumbles... and erupts them into the sky in a fountain of lava.",
                    "6.0s", VolcanoAnimation::new),
            new Info("maiden", "Iron Maiden", "Step inside.",
                    "A spiked iron casket rises behind them and drags them in. The doors slam shut, it rattles, and sinks back into the ground.",
                    "6.0s", MaidenAnimation::new),
            new Info("boot", "Giant Boot", "Stomped.",
                    "A huge boot stomps down from the clouds, grinds, and lifts away - leaving a footprint with a very flat player in it.",
                    "5.6s", BootAnimation::new),
            new Info("possess", "Possession", "Puppet.",
                    "Their body jerks around like a puppet on strings, then the strings go taut and yank them up into the dark.",
                    "6.0s", PossessionAnimation::new),
            new Info("coffin", "Coffin Snap", "Rest in pieces.",
                    "A coffin bursts out of the ground behind them and snaps shut like jaws. It tips over and sinks, leaving a little grave.",
                    "5.8s", CoffinAnimation::new),
            new Info("crows", "Crows", "Murder.",
                    "A flock of black birds swoops in and swarms them. When the crows scatter, nobody's there.",
                    "5.8s", CrowsAnimation::new),
            new Info("shadowhands", "Shadow Hands", "Something's underneath.",
                    "A pool of shadow spreads under them and dark hands reach out of it, grab hold, and pull them down.",
                    "6.0s", ShadowHandsAnimation::new),
            new Info("piano", "Piano Drop", "Grand finale.",
                    "A whistle from above... a grand piano lands on them with a horrible chord. Keys everywhere. One leg sticks out, twitching.",
                    "6.0s", PianoAnimation::new),
            new Info("glove", "Boxing Glove", "Boing.",
                    "A jack-in-the-box pops up beside them and a spring-loaded glove boings them clean over the horizon.",
                    "5.6s", GloveAnimation::new),
            new Info("trapdoor", "Trapdoor", "Mind the gap.",
                    "A cartoon trapdoor appears under them. They look down. It opens. They drop. It snaps shut and a little BYE sign pops up.",
                    "5.0s", TrapdoorAnimation::new),
            new Info("vacuum", "Vacuum", "Slurp.",
                    "A giant vacuum nozzle comes down from the sky and slurps them up like a noodle. You can see the lump travel up the hose.",
                    "5.6s", VacuumAnimation::new),
            new Info("bubble", "Bubble", "Pop goes the player.",
                    "They're trapped in a giant soap bubble that floats up and up... then POPS, and stuff rains down.",
                    "5.6s", BubbleAnimation::new),
            new Info("rewind", "Glitch Rewind", "Be kind, rewind.",
                    "They glitch out and get rewound like an old tape, stuttering backwards in red and blue, then switch off like an old TV.",
                    "5.4s", RewindAnimation::new),
            new Info("ink", "Ink Splash", "Splat.",
                    "They swell up and burst into a giant splat of ink - in your menu's accent colour.",
                    "5.0s", InkAnimation::new),
            new Info("origami", "Origami", "Fold.",
                    "They turn to paper, flatten, fold in half, and fold up into a paper crane that flies away.",
                    "6.0s", OrigamiAnimation::new),
            new Info("hourglass", "Hourglass", "Time's up.",
                    "A giant hourglass drops over them and flips. They turn to sand and pour into the bottom.",
                    "6.4s", HourglassAnimation::new),
            new Info("constellation", "Constellation", "Written in the stars.",
                    "They rise up glowing and break into stars, which drift into the sky and join up into a constellation of their shape.",
                    "6.2s", ConstellationAnimation::new));

    /**
     * Finds an entry by a linear scan of ALL and never returns null. For example, get("shark")
     * returns the Shark Attack entry, while get("nope") or get(null) returns the reaper entry.
     * Callers that must tell a real match from this fallback should check exists() first.
     */
    public static Info get(String id) {
        // The comparison is exact and case-sensitive, so "Shark" does not match "shark". A null id
        // is safe here because the call is i.id().equals(id), which is false for null.
        for (Info i : ALL) if (i.id().equals(id)) return i;
        // This is the fallback for an unknown or null id: the first registered effect.
        return ALL.get(0);
    }

    /**
     * Uses the same exact-match scan as get() but reports whether a match exists, so a stored or
     * typed id can be checked before get() silently replaces it with the fallback.
     */
    public static boolean exists(String id) {
        // Returns on the first hit, so a duplicate id would not change the answer.
        for (Info i : ALL) if (i.id().equals(id)) return true;
        // This is reached only when no entry's id equals the argument, including when the argument
        // is null.
        return false;
    }

    // --- categories for the selection menu ---
    public static final List<String> CATEGORIES = List.of("Normal", "Funny", "Cutscene", "Spooky", "Disaster", "Stylish");

    /**
     * Maps each effect id to its category label. It is written only by the static block below, so
     * after class initialization it is only read.
     */
    private static final Map<String, String> CATEGORY = new HashMap<>();
    static {
        // Each row starts with the category label, followed by the ids in that category. For
        // example, the row beginning "Disaster" lists blackhole, earthquake, tornado, wave and
        // volcano. The labels match the names in CATEGORIES. Each of the 43 ids in ALL appears in
        // exactly one row (8 Normal, 10 Funny, 7 Cutscene, 7 Spooky, 5 Disaster and 6 Stylish). An
        // effect added to ALL but not listed here would still be labelled "Normal" by category().
        String[][] groups = {
                {"Normal",   "shark", "hand", "angel", "dragon", "statue", "lava", "clones", "meteor"},
                {"Funny",    "cards", "weed", "anvil", "balloon", "boot", "piano", "glove", "trapdoor", "vacuum", "bubble"},
                {"Cutscene", "finisher", "smite", "duel", "execution", "countdown", "bullettime", "throne"},
                {"Spooky",   "reaper", "torn", "possess", "coffin", "crows", "shadowhands", "maiden"},
                {"Disaster", "blackhole", "earthquake", "tornado", "wave", "volcano"},
                {"Stylish",  "pixel", "rewind", "ink", "origami", "hourglass", "constellation"}};
        // The index k starts at 1 because g[0] is the label, not an id. For the Stylish row, k = 1
        // puts "pixel" → "Stylish" and the last step puts "constellation" → "Stylish". Since put
        // overwrites, an id listed in two rows would keep the later row's label.
        for (String[] g : groups) for (int k = 1; k < g.length; k++) CATEGORY.put(g[k], g[0]);
    }

    /** The category shown on the menu for an effect id. */
    public static String category(String id) {
        // Any id not in the map, including null (which HashMap accepts as a lookup key), is
        // labelled "Normal". This differs from get(): an unknown id resolves to the reaper entry,
        // which is listed under "Spooky", yet category() labels that unknown id "Normal".
        return CATEGORY.getOrDefault(id, "Normal");
    }
}
