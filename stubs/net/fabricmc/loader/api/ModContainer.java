// Stand-in for Fabric Loader's ModContainer: one loaded mod (no nested jars here).
package net.fabricmc.loader.api;

import java.util.Optional;
import net.fabricmc.loader.api.metadata.ModMetadata;

public final class ModContainer {
    private final ModMetadata metadata;

    public ModContainer(ModMetadata metadata) {
        this.metadata = metadata;
    }

    public ModMetadata getMetadata() { return metadata; }
    public Optional<ModContainer> getContainingMod() { return Optional.empty(); }
}
