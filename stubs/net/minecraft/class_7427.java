// Stand-in for Minecraft's PlayerKeyPair (class_7427): private key and public key of the profile keys.
package net.minecraft;

import java.security.PrivateKey;

public record class_7427(PrivateKey comp_741, class_7428 comp_742) {}
