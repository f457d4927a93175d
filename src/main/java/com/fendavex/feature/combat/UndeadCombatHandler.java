/*
 * Gives slowness or weakness to a living entity that survives damage caused by a zombie or
 * skeleton, on the server only. The single handler runs after the damage is applied and looks at
 * the entity behind the damage source. It returns after the zombie branch, so each hit adds at
 * most one debuff.
 */
package com.fendavex.feature.combat;

import static com.fendavex.FendaVexMod.LOGGER;

import com.fendavex.FendaVexMod;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Applies zombie slowness and skeleton weakness when those mobs successfully hit a target.
 */
@EventBusSubscriber(modid = FendaVexMod.MOD_ID)
public final class UndeadCombatHandler {
    /**
     * Twenty ticks per second times five gives 100 ticks; the amplifier 0 used below means level
     * one of each effect.
     */
    private static final int DEBUFF_DURATION_TICKS = 20 * 5;

    private UndeadCombatHandler() {
    }

    /**
     * Adds the matching debuff after a living entity attack lands.
     */
    @SubscribeEvent
    public static void onLivingDamagePost(LivingDamageEvent.Post event) {
        // Skips client-side copies and targets killed by this hit, so effects are only added on
        // the server to entities still alive.
        if (event.getEntity().level().isClientSide || !event.getEntity().isAlive()) {
            return;
        }

        // The source's causing entity is used rather than the direct one, so an arrow's hit is
        // credited to the skeleton that shot it.
        Entity attacker = event.getSource().getEntity();
        // Zombified piglins extend Zombie, so they are excluded explicitly; any other Zombie
        // subclass still applies slowness.
        if (attacker instanceof Zombie zombie && !(zombie instanceof ZombifiedPiglin)) {
            event.getEntity().addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, DEBUFF_DURATION_TICKS, 0));
            LOGGER.debug("Applied slowness to {} after a zombie hit from {}.", event.getEntity().getName().getString(), zombie.getUUID());
            return;
        }

        if (attacker instanceof AbstractSkeleton skeleton) {
            event.getEntity().addEffect(new MobEffectInstance(MobEffects.WEAKNESS, DEBUFF_DURATION_TICKS, 0));
            LOGGER.debug("Applied weakness to {} after a skeleton hit from {}.", event.getEntity().getName().getString(), skeleton.getUUID());
        }
    }
}
