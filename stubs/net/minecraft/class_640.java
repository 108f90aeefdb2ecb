// Stand-in for Minecraft's PlayerListEntry (class_640): a tab-list entry's profile.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;

    public class_640(GameProfile profile) { this.profile = profile; }

    /** getProfile */
    public GameProfile method_2966() { return profile; }
}
