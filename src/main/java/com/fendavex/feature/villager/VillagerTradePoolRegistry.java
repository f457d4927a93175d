/*
 * Keeps a per-profession snapshot of villager trade listings, grouped by level, as NeoForge
 * assembles them in VillagerTradesEvent. The lowest-priority listener runs after higher-priority
 * listeners on that event have added or removed listings. It copies each level's list and stores
 * the result under the profession, replacing any earlier snapshot for it.
 * VillagerTradeRefreshHandler later reads one level at a time through getTradeListings, and
 * lookups return empty lists until the event has fired for that profession.
 */
package com.fendavex.feature.villager;

import static com.fendavex.FendaVexMod.LOGGER;

import com.fendavex.FendaVexMod;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

/**
 * Caches every registered villager trade listing by profession and level.
 */
@EventBusSubscriber(modid = FendaVexMod.MOD_ID)
public final class VillagerTradePoolRegistry {
    /**
     * Written by onVillagerTrades and read by getTradeListings; a profession whose event fires
     * again keeps only its latest copy.
     */
    private static final Map<VillagerProfession, Int2ObjectMap<List<VillagerTrades.ItemListing>>> TRADE_POOLS = new HashMap<>();

    private VillagerTradePoolRegistry() {
    }

    /**
     * Captures the fully assembled trade offers for the profession currently being built.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onVillagerTrades(VillagerTradesEvent event) {
        // List.copyOf builds unmodifiable copies, so later edits to the event's mutable lists
        // never reach the cache; it throws if any listing is null.
        Int2ObjectMap<List<VillagerTrades.ItemListing>> copiedTradeTiers = new Int2ObjectOpenHashMap<>();
        for (Int2ObjectMap.Entry<List<VillagerTrades.ItemListing>> entry : event.getTrades().int2ObjectEntrySet()) {
            copiedTradeTiers.put(entry.getIntKey(), List.copyOf(entry.getValue()));
        }
        TRADE_POOLS.put(event.getType(), copiedTradeTiers);
        LOGGER.debug("Cached {} villager trade listings for profession {}.",
                copiedTradeTiers.values().stream().mapToInt(List::size).sum(),
                getProfessionId(event.getType()));
    }

    /**
     * Returns every registered listing for one exact villager tier.
     */
    public static List<VillagerTrades.ItemListing> getTradeListings(VillagerProfession profession, int tier) {
        Int2ObjectMap<List<VillagerTrades.ItemListing>> tradeTiers = TRADE_POOLS.get(profession);
        if (tradeTiers == null) {
            // An unknown profession and a missing tier both yield an empty list, which the refresh
            // handler treats as a failed reroll.
            return List.of();
        }
        return tradeTiers.getOrDefault(tier, List.of());
    }

    private static ResourceLocation getProfessionId(VillagerProfession profession) {
        return BuiltInRegistries.VILLAGER_PROFESSION.getKey(profession);
    }
}
