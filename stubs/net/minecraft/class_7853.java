// Stand-in for Minecraft's ProfileKeys (class_7853): a fresh 2048-bit RSA key pair made at start
// (no key service), valid for 48 hours like the real ones.
package net.minecraft;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.Instant;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public class class_7853 {
    private final class_7427 pair;

    public class_7853() {
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(2048);
            KeyPair kp = gen.generateKeyPair();
            Instant expires = Instant.now().plus(Duration.ofHours(48));
            pair = new class_7427(kp.getPrivate(), new class_7428(new class_7428.class_7443(expires, kp.getPublic(), new byte[0])));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** fetchKeyPair */
    public CompletableFuture<Optional<class_7427>> method_46522() {
        return CompletableFuture.completedFuture(Optional.of(pair));
    }
}
