// Stand-in for Minecraft's LevelInfo (class_1940): the settings of a world to create (kept, not read).
package net.minecraft;

/**
 * This stub has no getters, unlike the game's LevelInfo, so the stored settings cannot be read
 * back.
 */
public class class_1940 {
    private final String name;
    private final class_1934 gameMode;
    private final boolean hardcore;
    private final class_1267 difficulty;
    private final boolean allowCommands;
    private final class_1928 gameRules;
    private final class_7712 dataConfiguration;

    public class_1940(String name, class_1934 gameMode, boolean hardcore, class_1267 difficulty,
            boolean allowCommands, class_1928 gameRules, class_7712 dataConfiguration) {
        this.name = name;
        this.gameMode = gameMode;
        this.hardcore = hardcore;
        this.difficulty = difficulty;
        this.allowCommands = allowCommands;
        this.gameRules = gameRules;
        this.dataConfiguration = dataConfiguration;
    }
}
