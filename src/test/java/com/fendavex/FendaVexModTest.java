/*
 * Exercises the mod's event handlers by posting NeoForge events on the stub bus and checking what
 * the stub world, player and registry look like afterwards. The mods are loaded once in the static
 * block, and JUnit then builds a fresh instance for each test, with a new server, player, save map
 * and villager profession. Bed tests check that only one bed spawn is ever allowed per world, that
 * it moves the world spawn and that it is remembered across a restart sharing the same savedTags
 * map. Damage tests check the effects that undead attackers leave. Trade tests first register
 * pools through VillagerTradesEvent and then post TradeWithVillagerEvent to check how an exhausted
 * offer rerolls the villager's slots.
 */
package com.fendavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendavex.feature.bed.BedSpawnSavedData;
import com.fendavex.feature.villager.VillagerTradePoolRegistry;
import com.mojang.authlib.GameProfile;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades.ItemListing;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerSetSpawnEvent;
import net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import org.junit.jupiter.api.Test;

class FendaVexModTest {
    /**
     * The spawn tests share this position, and the expected chat text prints its coordinates as
     * (10, 64, -3).
     */
    private static final BlockPos BED = new BlockPos(10, 64, -3);

    static {
        try {
            // This runs once, when the class is loaded, so the handlers are registered before any
            // test posts an event; a failure is rethrown so the class fails to initialise instead
            // of running tests with nothing listening.
            ModLoader.loadMods();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * This map stands in for the save on disk: a later MinecraftServer given the same map reads
     * what an earlier one saved.
     */
    private final Map<String, CompoundTag> savedTags = new HashMap<>();
    private final MinecraftServer server = new MinecraftServer(savedTags);
    private final ServerPlayer player = new ServerPlayer(server.overworld(), new GameProfile("Alex"));
    /**
     * The nanoTime suffix gives each test its own profession, because the trade pools are reached
     * through static methods and outlive a single test instance.
     */
    private final VillagerProfession profession = new VillagerProfession("test_" + System.nanoTime());

    private static <T extends Event> T post(T event) {
        // The bus hands back the same event object, so callers can read isCanceled or the event's
        // entity after the handlers have run.
        return NeoForge.EVENT_BUS.post(event);
    }

    @Test
    void loaderRejectsAModIdWithoutAModClass() {
        assertThrows(IllegalStateException.class, () -> ModLoader.loadMod("missing"));
    }

    // Bed spawn

    private boolean setSpawn(ResourceKey<Level> level, BlockPos pos) {
        // True means a handler cancelled the player's spawn change.
        return post(new PlayerSetSpawnEvent(player, level, pos)).isCanceled();
    }

    private List<String> joinMessages() {
        // A new player is used on each call, so only the messages from this one login are
        // returned, not anything sent earlier to the shared player.
        ServerPlayer joining = new ServerPlayer(server.overworld(), new GameProfile("Sam"));
        post(new PlayerEvent.PlayerLoggedInEvent(joining));
        return joining.receivedMessages.stream().map(message -> message.getString()).toList();
    }

    @Test
    void joiningPlayerReadsTheTranslatedNotice() {
        // Loading put the en_us text into Component.TRANSLATIONS; without it getString would
        // return the bare key and this check would fail.
        assertTrue(joinMessages().get(0).startsWith("This server's one shared bed spawn is still unused"));
    }

    @Test
    void onlyTheFirstBedMovesTheWorldSpawn() {
        // The bed stands in the nether, yet the overworld's shared spawn is still expected to move
        // to it.
        server.getLevel(Level.NETHER).setBlock(BED, new BlockState(new BedBlock()));
        // The event is expected to be cancelled even though the use succeeds.
        assertTrue(setSpawn(Level.NETHER, BED));
        assertEquals(BED, server.overworld().getSharedSpawnPos());
        assertEquals("You set your spawn at (10, 64, -3), good luck", player.receivedMessages.get(0).getString());
        assertEquals(ChatFormatting.RED, player.receivedMessages.get(0).getStyle());
        // Once the single use is spent, a new joiner gets no notice at all.
        assertEquals(List.of(), joinMessages());

        BlockPos secondBed = new BlockPos(1, 70, 1);
        server.overworld().setBlock(secondBed, new BlockState(new BedBlock()));
        // The second bed is cancelled as well, but the spawn stays at the first bed and the player
        // gets no second message, so the count stays at 1.
        assertTrue(setSpawn(Level.OVERWORLD, secondBed));
        assertEquals(BED, server.overworld().getSharedSpawnPos());
        assertEquals(1, player.receivedMessages.size());
    }

    @Test
    void nonBedSpawnsPassThrough() {
        // A plain Block rather than a BedBlock, so this position is not a bed.
        server.overworld().setBlock(BED, new BlockState(new Block()));
        assertFalse(setSpawn(Level.OVERWORLD, BED));
        // A null position, as when a spawn is cleared, must not be cancelled either.
        assertFalse(setSpawn(Level.OVERWORLD, null));
        // The stub server holds only an overworld and a nether, so looking up this level finds
        // nothing, and the event is still left alone.
        assertFalse(setSpawn(Level.END, BED));
        // The spawn keeps ServerLevel's starting value, and the unspent use means joiners still
        // get exactly one notice.
        assertEquals(new BlockPos(0, 64, 0), server.overworld().getSharedSpawnPos());
        assertEquals(1, joinMessages().size());
    }

    @Test
    void spentUseSurvivesARestart() {
        BedSpawnSavedData.get(server.overworld()).consumeBedUse();
        // Saving writes the data into savedTags, and the new server below reads it back the way a
        // restart would.
        server.overworld().getDataStorage().save();
        assertFalse(BedSpawnSavedData.get(new MinecraftServer(savedTags).overworld()).hasBedUseRemaining());

        // With every tag emptied the use reads as unspent again, so a missing stored flag means
        // the bed is still unused.
        savedTags.replaceAll((name, tag) -> new CompoundTag());
        assertTrue(BedSpawnSavedData.get(new MinecraftServer(savedTags).overworld()).hasBedUseRemaining());
    }

    // Undead combat

    private Set<MobEffectInstance> hit(LivingEntity target, LivingEntity attacker) {
        // getActiveEffects is a view over the entity's effect map, so it is copied into a Set to
        // compare by value with Set.of.
        return Set.copyOf(post(new LivingDamageEvent.Post(target, new DamageSource(attacker))).getEntity().getActiveEffects());
    }

    @Test
    void zombiesSlowAndSkeletonsWeaken() {
        // 100 ticks is 5 seconds at the game's 20 ticks a second, and amplifier 0 is the first
        // level of the effect.
        assertEquals(Set.of(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 0)), hit(player, new Zombie(server.overworld())));
        assertEquals(Set.of(new MobEffectInstance(MobEffects.WEAKNESS, 100, 0)),
                hit(new LivingEntity(server.overworld()), new AbstractSkeleton(server.overworld()) { }));
    }

    @Test
    void piglinsDeadTargetsAndClientLevelsGetNothing() {
        // ZombifiedPiglin extends Zombie in the stubs, so this checks that the subclass is
        // excluded.
        assertEquals(Set.of(), hit(player, new ZombifiedPiglin(server.overworld())));
        // The target lives in a Level built with true, whereas ServerLevel passes false, so this
        // is the client-side case.
        assertEquals(Set.of(), hit(new LivingEntity(new Level(true)), new Zombie(server.overworld())));
        // Health 0 makes isAlive false, so the dead target gets no effect.
        player.setHealth(0);
        assertEquals(Set.of(), hit(player, new Zombie(server.overworld())));
    }

    // Trades

    private static List<ItemListing> listings(String... items) {
        List<ItemListing> listings = new ArrayList<>();
        for (String item : items) {
            // Each listing sells the named item for 1 emerald, so an offer's result name equals
            // the string passed in.
            listings.add(Main.sell(item, 1));
        }
        return listings;
    }

    private void registerPools(List<ItemListing> tier1, List<ItemListing> tier2) {
        var trades = new Int2ObjectOpenHashMap<List<ItemListing>>();
        trades.put(1, tier1);
        trades.put(2, tier2);
        // Tier 1 and tier 2 are the only keys, so any other level has no pool.
        post(new VillagerTradesEvent(trades, profession));
    }

    private Villager villager(int level, String... items) {
        Villager villager = new Villager(server.overworld(), new VillagerData(profession, level));
        // Each named item becomes one current offer, in order, which fixes which item starts in
        // each slot.
        listings(items).forEach(listing -> villager.getOffers().add(listing.getOffer(villager, villager.getRandom())));
        return villager;
    }

    private static List<String> results(MerchantOffers offers) {
        return offers.stream().map(offer -> offer.getResult().getHoverName().getString()).toList();
    }

    private void tradeOut(Villager villager, MerchantOffer offer) {
        // The offer is used up to its limit first, because the handler only acts on an exhausted
        // offer.
        while (!offer.isOutOfStock()) {
            offer.increaseUses();
        }
        post(new TradeWithVillagerEvent(player, offer, villager));
    }

    @Test
    void poolsAreCachedAsImmutableCopiesAndReplaced() {
        List<ItemListing> tier1 = listings("paper", "book");
        registerPools(tier1, listings());
        // Clearing the caller's list after registering still leaves 2 listings, so the registry
        // kept its own copy.
        tier1.clear();
        assertEquals(2, VillagerTradePoolRegistry.getTradeListings(profession, 1).size());
        assertThrows(UnsupportedOperationException.class, () -> VillagerTradePoolRegistry.getTradeListings(profession, 1).clear());
        // A level with no registered pool gives an empty list, and so does a profession that was
        // never registered.
        assertEquals(List.of(), VillagerTradePoolRegistry.getTradeListings(profession, 5));
        assertEquals(List.of(), VillagerTradePoolRegistry.getTradeListings(new VillagerProfession("unknown"), 1));

        // A second event for the same profession replaces the pool, leaving 1 listing instead of
        // 2.
        registerPools(listings("glass"), listings());
        assertEquals(1, VillagerTradePoolRegistry.getTradeListings(profession, 1).size());
    }

    @Test
    void exhaustedOfferRerollsEverySlot() {
        registerPools(listings("a1", "b1", "c1"), listings("a2", "b2", "c2"));
        // At level 2, slots 0 and 1 hold tier 1 items and slots 2 and 3 hold tier 2 items.
        Villager villager = villager(2, "a1", "b1", "a2", "b2");
        // The menu is open with container id 7, so the reroll has a trading screen to update.
        MerchantMenu menu = new MerchantMenu(7);
        player.containerMenu = menu;
        tradeOut(villager, villager.getOffers().get(0));

        List<String> after = results(villager.getOffers());
        // Four distinct names means no item is repeated after the reroll.
        assertEquals(4, Set.copyOf(after).size());
        for (int slot = 0; slot < 4; slot++) {
            assertNotEquals(List.of("a1", "b1", "a2", "b2").get(slot), after.get(slot));
            // Each slot must change but keep its tier: for example, slot 0 held a1, so it must
            // become b1 or c1, and its suffix must stay "1".
            assertEquals(slot < 2 ? "1" : "2", after.get(slot).substring(1));
        }
        // The open menu and the packet sent to the player must both hold the villager's own offers
        // object.
        assertSame(villager.getOffers(), menu.getOffers());
        assertSame(villager.getOffers(), player.sentOffers);
    }

    @Test
    void slotTiersAreCappedAtTheVillagerLevel() {
        registerPools(listings("a1", "b1", "c1", "d1"), listings("a2", "b2", "c2", "d2"));
        Villager villager = villager(1, "a1", "b1", "c1", "d1");
        for (int round = 0; round < 5; round++) {
            // Slot 3 would fall in tier 2 by position, but a level 1 villager caps every slot at
            // tier 1. With four tier 1 items and four slots, the only distinct result is a
            // reshuffle of a1 to d1, and this is checked over five rounds.
            tradeOut(villager, villager.getOffers().get(3));
            assertEquals(Set.of("a1", "b1", "c1", "d1"), Set.copyOf(results(villager.getOffers())));
        }
    }

    @Test
    void offersStayWhenNothingIsExhaustedOrAPoolIsMissing() {
        registerPools(listings("a1", "b1", "c1"), listings());
        Villager villager = villager(2, "a1", "b1", "c1", "a1");
        MerchantOffers offers = villager.getOffers();
        // The first trade uses an offer that is not exhausted, so nothing should change.
        post(new TradeWithVillagerEvent(player, offers.get(0), villager));
        // This exhausted offer is not one of the villager's own, so nothing should change.
        tradeOut(villager, Main.sell("a1", 1).getOffer(villager, villager.getRandom()));
        // Slots 2 and 3 map to tier 2, whose pool is empty, so exhausting slot 0 must not reroll
        // anything.
        tradeOut(villager, offers.get(0));
        assertSame(offers, villager.getOffers());
        // Nothing is sent, since the offers were never replaced.
        assertNull(player.sentOffers);
    }
}
