// Stand-in for Minecraft's PlayerPublicKey (class_7428) and its data (class_7443).
package net.minecraft;

import java.security.PublicKey;
import java.time.Instant;

public record class_7428(class_7428.class_7443 comp_767) {
    /** expiresAt, key, keySignature (empty: no key service signs it in the stand-in). */
    public record class_7443(Instant comp_769, PublicKey comp_770, byte[] comp_771) {}
}
