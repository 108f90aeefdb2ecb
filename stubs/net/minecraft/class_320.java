// Stand-in for Minecraft's Session (class_320): the user name, UUID and access token given at launch.
package net.minecraft;

import java.util.UUID;

public class class_320 {
    private final String username;
    private final UUID uuid;
    private final String accessToken;

    public class_320(String username, UUID uuid, String accessToken) {
        this.username = username;
        this.uuid = uuid;
        this.accessToken = accessToken;
    }

    public String method_1676() { return username; }   // getUsername
    public UUID method_44717() { return uuid; }        // getUuidOrNull
    public String method_1674() { return accessToken; } // getAccessToken
}
