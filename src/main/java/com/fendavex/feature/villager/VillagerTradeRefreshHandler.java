/*
 * Rebuilds a villager's whole offer list after a trade by a server player leaves one offer out of
 * stock. onTradeWithVillager checks that the exhausted offer is in the live list.
 * rollReplacementOffers then fills each slot in order from the cached pool for that slot's tier,
 * and the new list is installed only if every slot got an offer. Each slot first looks for an
 * offer unlike the one it replaces, then accepts an equivalent one, but it never repeats an offer
 * already chosen for an earlier slot. If the player has a merchant menu open, the menu and the
 * client are then resynced.
 */
package com.fendavex.feature.villager;

import static com.fendavex.FendaVexMod.LOGGER;

import com.fendavex.FendaVexMod;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent;

/**
 * Rerolls all of a villager's offers once one of them is exhausted, drawing each slot from its level's trade pool.
 */
@EventBusSubscriber(modid = FendaVexMod.MOD_ID)
public final class VillagerTradeRefreshHandler {
    /**
     * Groups slots in pairs by tier; getOfferTier turns a slot index into a tier using this value.
     */
    private static final int OFFERS_PER_VILLAGER_LEVEL = 2;

    private VillagerTradeRefreshHandler() {
    }

    /**
     * Replaces every offer of the villager after one of its offers runs out of stock.
     */
    @SubscribeEvent
    public static void onTradeWithVillager(TradeWithVillagerEvent event) {
        // Only Villager instances traded by a server player qualify; other AbstractVillager types,
        // such as wandering traders, keep their offers.
        if (!(event.getEntity() instanceof ServerPlayer player) || !(event.getAbstractVillager() instanceof Villager villager)) {
            return;
        }

        MerchantOffer exhaustedOffer = event.getMerchantOffer();
        // A trade that leaves stock does nothing; the reroll happens only when this trade used up
        // the offer.
        if (!exhaustedOffer.isOutOfStock()) {
            return;
        }

        MerchantOffers offers = villager.getOffers();
        // The index only feeds the log message; a miss aborts before any offers change.
        int offerIndex = offers.indexOf(exhaustedOffer);
        if (offerIndex < 0) {
            LOGGER.warn("Could not find exhausted villager trade in the live offer list. villager={} player={}",
                    villager.getUUID(), player.getGameProfile().getName());
            return;
        }

        VillagerProfession profession = villager.getVillagerData().getProfession();
        // An empty result means some slot could not be filled, so the villager keeps its old list,
        // exhausted offer included.
        Optional<MerchantOffers> refreshedOffers = rollReplacementOffers(villager, offers, profession);
        if (refreshedOffers.isEmpty()) {
            LOGGER.info("Could not refresh villager trades after exhausting one offer. profession={} player={}.",
                    getProfessionId(profession),
                    player.getGameProfile().getName());
            return;
        }

        // The villager gets the new list first, and the open screen is then synced with that same
        // list object.
        villager.setOffers(refreshedOffers.get());
        refreshOpenMerchantScreen(player, villager, refreshedOffers.get());
        LOGGER.info("Refreshed villager trades after exhausting one offer. profession={} player={} slot={} exhausted={}",
                getProfessionId(profession),
                player.getGameProfile().getName(),
                offerIndex,
                describeOffer(exhaustedOffer));
    }

    private static Optional<MerchantOffers> rollReplacementOffers(Villager villager, MerchantOffers currentOffers, VillagerProfession profession) {
        // A separate list means a failure part way through leaves the villager's current offers
        // untouched; on success it has one offer per current slot.
        MerchantOffers refreshedOffers = new MerchantOffers();
        int villagerLevel = villager.getVillagerData().getLevel();

        for (int offerIndex = 0; offerIndex < currentOffers.size(); offerIndex++) {
            int tier = getOfferTier(offerIndex, villagerLevel);
            List<VillagerTrades.ItemListing> tradeListings = VillagerTradePoolRegistry.getTradeListings(profession, tier);
            // An empty pool for a tier, such as a profession the registry never cached, aborts the
            // whole refresh.
            if (tradeListings.isEmpty()) {
                LOGGER.info("No cached villager trade listings were available for profession={} tier={}.", getProfessionId(profession), tier);
                return Optional.empty();
            }

            MerchantOffer currentOffer = currentOffers.get(offerIndex);
            // The first pass rejects offers equivalent to the one in this slot, so the slot
            // visibly changes; the second pass drops that rule when no other listing works.
            Optional<MerchantOffer> replacementOffer = rollReplacementOffer(
                    villager,
                    refreshedOffers,
                    currentOffer,
                    tradeListings,
                    false
            );
            if (replacementOffer.isEmpty()) {
                replacementOffer = rollReplacementOffer(
                        villager,
                        refreshedOffers,
                        currentOffer,
                        tradeListings,
                        true
                );
            }

            // Both passes failed, for example because every listing of the tier gave null or
            // repeated an earlier slot, so the refresh is abandoned.
            if (replacementOffer.isEmpty()) {
                LOGGER.info("No replacement villager trade was found for profession={} tier={} slot={}.",
                        getProfessionId(profession),
                        tier,
                        offerIndex);
                return Optional.empty();
            }

            refreshedOffers.add(replacementOffer.get());
        }

        return Optional.of(refreshedOffers);
    }

    private static Optional<MerchantOffer> rollReplacementOffer(
            Villager villager,
            MerchantOffers refreshedOffers,
            MerchantOffer currentOffer,
            List<VillagerTrades.ItemListing> tradeListings,
            boolean allowEquivalentCurrentOffer
    ) {
        // Starting at a random index and wrapping with modulo tries each listing once in a random
        // rotation: with 3 listings and start 2 the order is 2, 0, 1. The caller has already
        // rejected empty pools, so nextInt gets a positive bound.
        int startIndex = villager.getRandom().nextInt(tradeListings.size());
        for (int offset = 0; offset < tradeListings.size(); offset++) {
            VillagerTrades.ItemListing listing = tradeListings.get((startIndex + offset) % tradeListings.size());
            // A listing can return null when it cannot build an offer for this villager; that
            // listing is skipped and the next one tried.
            MerchantOffer candidate = listing.getOffer(villager, villager.getRandom());
            if (candidate == null) {
                continue;
            }
            if (!allowEquivalentCurrentOffer && areEquivalentOffers(candidate, currentOffer)) {
                continue;
            }
            // Repeats of offers already picked for earlier slots are rejected in both passes.
            if (containsEquivalentOffer(refreshedOffers, candidate)) {
                continue;
            }
            return Optional.of(candidate);
        }

        return Optional.empty();
    }

    private static void refreshOpenMerchantScreen(ServerPlayer player, Villager villager, MerchantOffers offers) {
        // Without an open merchant menu there is no screen to resync.
        if (!(player.containerMenu instanceof MerchantMenu merchantMenu)) {
            return;
        }

        // Updates the server-side menu, then sends the same offers, level, xp, progress bar and
        // restock flag under the menu's container id so the client screen matches.
        merchantMenu.setOffers(offers);
        merchantMenu.setMerchantLevel(villager.getVillagerData().getLevel());
        merchantMenu.setXp(villager.getVillagerXp());
        merchantMenu.setCanRestock(villager.canRestock());
        player.sendMerchantOffers(
                merchantMenu.containerId,
                offers,
                villager.getVillagerData().getLevel(),
                villager.getVillagerXp(),
                villager.showProgressBar(),
                villager.canRestock()
        );
    }

    private static boolean containsEquivalentOffer(MerchantOffers chosenOffers, MerchantOffer candidate) {
        for (int i = 0; i < chosenOffers.size(); i++) {
            if (areEquivalentOffers(chosenOffers.get(i), candidate)) {
                return true;
            }
        }
        return false;
    }

    private static boolean areEquivalentOffers(MerchantOffer first, MerchantOffer second) {
        // Offers match when both costs and the result agree in item, components and count; uses
        // and xp are not compared. A missing second cost becomes an empty stack, so two offers
        // without one compare equal.
        return areEquivalentStacks(first.getItemCostA().itemStack(), second.getItemCostA().itemStack())
                && areEquivalentStacks(optionalCostToStack(first.getItemCostB()), optionalCostToStack(second.getItemCostB()))
                && areEquivalentStacks(first.getResult(), second.getResult());
    }

    private static boolean areEquivalentStacks(ItemStack first, ItemStack second) {
        return first.getCount() == second.getCount() && ItemStack.isSameItemSameComponents(first, second);
    }

    private static int getOfferTier(int offerIndex, int unlockedVillagerLevel) {
        // Integer division pairs slots into tiers: slots 0 and 1 give tier 1 and slot 5 gives 3.
        // The clamp then caps this at the villager's level, so on a level 2 villager slot 5 draws
        // from tier 2.
        int tierFromOfferIndex = (offerIndex / OFFERS_PER_VILLAGER_LEVEL) + 1;
        return Mth.clamp(tierFromOfferIndex, 1, unlockedVillagerLevel);
    }

    private static String describeOffer(MerchantOffer offer) {
        // Log-only text such as "12x Emerald + empty -> 1x Book"; the first cost is the base cost,
        // taken before price adjustments.
        return stackToString(offer.getBaseCostA())
                + " + "
                + stackToString(optionalCostToStack(offer.getItemCostB()))
                + " -> "
                + stackToString(offer.getResult());
    }

    private static ItemStack optionalCostToStack(Optional<ItemCost> itemCost) {
        // Turns an absent second cost into ItemStack.EMPTY, so comparison and logging can treat
        // every cost as a stack.
        return itemCost.map(ItemCost::itemStack).orElse(ItemStack.EMPTY);
    }

    private static String stackToString(ItemStack stack) {
        if (stack.isEmpty()) {
            return "empty";
        }
        return stack.getCount() + "x " + stack.getHoverName().getString();
    }

    private static ResourceLocation getProfessionId(VillagerProfession profession) {
        return BuiltInRegistries.VILLAGER_PROFESSION.getKey(profession);
    }
}
