// Stand-in for the host: effect ids.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final String MOVEMENT_SLOWDOWN = "minecraft:slowness";
    public static final String WEAKNESS = "minecraft:weakness";
}
