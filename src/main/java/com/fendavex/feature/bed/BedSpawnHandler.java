package com.fendavex.feature.bed;

import static com.fendavex.FendaVexMod.LOGGER;

import com.fendavex.FendaVexMod;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.BedBlock;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerSetSpawnEvent;

/**
 * Locks bed spawn updates down to a single server-wide shared use.
 *
 * <p>When a player joins, inform them if the shared bed spawn is still available.
 *
 * <p>When a player tries to retarget their spawn to a bed, block the change. If the shared use
 * is still available, apply the bed position as the world spawn and consume the shared use for the server.
 */
@EventBusSubscriber(modid = FendaVexMod.MOD_ID)
public final class BedSpawnHandler {
    /**
     * The translation key needs a matching language entry, or players see the raw key.
     */
    private static final Component BED_USE_REMAINING_MESSAGE = Component.translatable("message.fendavex.bed_use_remaining");

    private BedSpawnHandler() {
    }

    /**
     * Notifies a joining player when the server-shared bed spawn still has its single remaining use.
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server players are handled, so the shared state is never read on the client side.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // The state is always read through the Overworld, so players joining in any dimension see
        // the same flag.
        BedSpawnSavedData bedSpawnState = BedSpawnSavedData.get(player.serverLevel().getServer().overworld());
        if (!bedSpawnState.hasBedUseRemaining()) {
            LOGGER.debug("Player {} joined after the server bed use was consumed.", player.getGameProfile().getName());
            return;
        }

        player.sendSystemMessage(BED_USE_REMAINING_MESSAGE);
        LOGGER.info("Player {} joined. One server bed use remains.", player.getGameProfile().getName());
    }

    /**
     * Allows only the first bed respawn change on each save, then blocks later bed-based spawn updates.
     */
    @SubscribeEvent
    public static void onPlayerSetSpawn(PlayerSetSpawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        BlockPos newSpawn = event.getNewSpawn();
        // A null position clears the respawn point. It is not a bed, so it passes through
        // unchanged.
        if (newSpawn == null) {
            return;
        }

        // The spawn position belongs to a specific dimension, so resolve that level before validating it.
        ServerLevel sourceLevel = player.serverLevel().getServer().getLevel(event.getSpawnLevel());
        // Without the level, the block at the position cannot be checked, so the change is left to
        // vanilla rather than guessed at.
        if (sourceLevel == null) {
            LOGGER.warn("Could not resolve spawn level {} for {}.", event.getSpawnLevel().location(), player.getGameProfile().getName());
            return;
        }

        // Only intercept spawn changes that are actually tied to a bed. Respawn anchors and other
        // non-bed cases still follow vanilla behavior.
        if (!(sourceLevel.getBlockState(newSpawn).getBlock() instanceof BedBlock)) {
            return;
        }

        // The Overworld is used here too, so beds in every dimension draw on one shared charge.
        ServerLevel overworld = player.serverLevel().getServer().overworld();
        BedSpawnSavedData bedSpawnState = BedSpawnSavedData.get(overworld);

        // The bed rule:
        // - cancel every bed-based spawn update
        // - if the server's one-time use is still available, consume it and manually apply a world respawn
        // - if it has already been spent, do nothing so the player keeps their previous respawn point
        event.setCanceled(true);
        // The player's own respawn point is never set, because the event is already cancelled. The
        // one use moves the world spawn instead, which affects every player.
        if (bedSpawnState.hasBedUseRemaining()) {
            overworld.setDefaultSpawnPos(newSpawn, player.getYRot());
            // The charge is consumed only after the spawn is applied, and consumeBedUse marks the
            // data dirty so the spent state is saved.
            bedSpawnState.consumeBedUse();
            player.sendSystemMessage(createSpawnSetMessage(newSpawn));
            LOGGER.info("Consumed the server's only bed use. player={} bedPos={} sourceLevel={} newWorldSpawn={}",
                    player.getGameProfile().getName(),
                    formatBlockPos(newSpawn),
                    sourceLevel.dimension().location(),
                    formatBlockPos(newSpawn));
        } else {
            LOGGER.info("Blocked bed spawn change because the server bed use is already spent. player={} bedPos={} sourceLevel={}",
                    player.getGameProfile().getName(),
                    formatBlockPos(newSpawn),
                    sourceLevel.dimension().location());
        }
    }

    /**
     * Example: x=10, y=64, z=-3 gives "10, 64, -3".
     */
    private static String formatBlockPos(BlockPos pos) {
        //Formatting the spawn position
        return pos.getX() + ", " + pos.getY() + ", " + pos.getZ();
    }

    private static Component createSpawnSetMessage(BlockPos pos) {
        // This message is a literal and is not translated, unlike the join message.
        return Component.literal("You set your spawn at (" + formatBlockPos(pos) + "), good luck").withStyle(ChatFormatting.RED);
    }
}
