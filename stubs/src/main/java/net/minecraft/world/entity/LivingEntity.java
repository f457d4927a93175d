// Stand-in for the host: an entity with health and effects.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<String, MobEffectInstance> activeEffects = new HashMap<>();
    private float health = 20.0F;

    public LivingEntity(Level level) {
        super(level);
    }

    /**
     * Replaces any effect of the same kind and returns true, whereas Minecraft may merge the
     * effect or refuse it.
     */
    public boolean addEffect(MobEffectInstance effect) {
        activeEffects.put(effect.effect(), effect);
        return true;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    public void setHealth(float health) {
        this.health = health;
    }

    @Override
    public boolean isAlive() {
        return health > 0.0F;
    }
}
