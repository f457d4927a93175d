// Stand-in for the host: the game; posts the events of each job to the loaded mod.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerSetSpawnEvent;
import net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

/**
 * Unlike Minecraft's server Main, which starts a dedicated server, this main loads the mods, posts
 * a scripted run of trade, login, bed, damage and trading events, and prints what changed.
 */
public final class Main {
    public static void main(String[] args) throws Exception {
        ModLoader.loadMods();

        var trades = new Int2ObjectOpenHashMap<List<VillagerTrades.ItemListing>>();
        trades.put(1, List.of(sell("paper", 1), sell("book", 2), sell("ink_sac", 1)));
        trades.put(2, List.of(sell("lantern", 1), sell("glass", 4), sell("bookshelf", 9)));
        NeoForge.EVENT_BUS.post(new VillagerTradesEvent(trades, VillagerProfession.LIBRARIAN));

        Map<String, CompoundTag> savedTags = new HashMap<>();
        ServerLevel overworld = new MinecraftServer(savedTags).overworld();
        ServerPlayer player = new ServerPlayer(overworld, new GameProfile("Alex"));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        for (BlockPos bed : List.of(new BlockPos(10, 64, -3), new BlockPos(-40, 70, 12))) {
            overworld.setBlock(bed, new BlockState(new BedBlock()));
            boolean cancelled = NeoForge.EVENT_BUS.post(new PlayerSetSpawnEvent(player, Level.OVERWORLD, bed)).isCanceled();
            System.out.println("Bed at " + bed + ": cancelled=" + cancelled + ", world spawn " + overworld.getSharedSpawnPos());
        }
        System.out.println("Messages: " + player.receivedMessages.stream().map(Component::getString).toList());

        overworld.getDataStorage().save();
        ServerPlayer rejoined = new ServerPlayer(new MinecraftServer(savedTags).overworld(), new GameProfile("Alex"));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(rejoined));
        System.out.println("Messages after a restart: " + rejoined.receivedMessages.size());

        for (LivingEntity attacker : List.of(new Zombie(overworld), new AbstractSkeleton(overworld) { }, new ZombifiedPiglin(overworld))) {
            NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(player, new DamageSource(attacker)));
        }
        System.out.println("Effects: " + player.getActiveEffects());

        Villager villager = new Villager(overworld, new VillagerData(VillagerProfession.LIBRARIAN, 2));
        for (int slot = 0; slot < 4; slot++) {
            villager.getOffers().add(trades.get(slot / 2 + 1).get(slot % 2).getOffer(villager, villager.getRandom()));
        }
        player.containerMenu = new MerchantMenu(1);
        System.out.println("Offers before: " + describe(villager));
        MerchantOffer traded = villager.getOffers().get(0);
        while (!traded.isOutOfStock()) {
            traded.increaseUses();
            NeoForge.EVENT_BUS.post(new TradeWithVillagerEvent(player, traded, villager));
        }
        System.out.println("Offers after: " + describe(villager) + ", sent to the player: " + (player.sentOffers == villager.getOffers()));
    }

    /**
     * Not in Minecraft's Main: the listing ignores its trader and random source and always offers
     * one of the named item for the given number of emeralds.
     */
    public static VillagerTrades.ItemListing sell(String item, int emeralds) {
        return (trader, random) -> new MerchantOffer(new ItemCost("emerald", emeralds), Optional.empty(), new ItemStack(item, 1), 3);
    }

    private static List<String> describe(Villager villager) {
        return villager.getOffers().stream().map(offer -> offer.getBaseCostA().getCount() + " emerald -> " + offer.getResult().getHoverName().getString()).toList();
    }
}
