// Stand-in for the host: an entity in a level.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public class Entity {
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private final RandomSource random = new RandomSource();

    public Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    /**
     * Always true here, whereas Minecraft's Entity gives false once it has been removed.
     */
    public boolean isAlive() {
        return true;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return Component.literal(getClass().getSimpleName());
    }

    /**
     * Stand-in entities never turn.
     */
    public float getYRot() {
        return 0.0F;
    }

    public RandomSource getRandom() {
        return random;
    }
}
