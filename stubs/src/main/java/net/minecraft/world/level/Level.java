// Stand-in for the host: a level.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = new ResourceKey<>(ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = new ResourceKey<>(ResourceLocation.withDefaultNamespace("the_end"));

    public final boolean isClientSide;

    /**
     * Unlike Minecraft's abstract Level, this stub is concrete and holds only the client-side
     * flag.
     */
    public Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }
}
