// Stand-in for the host: the game's registries, handed to saved data.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
