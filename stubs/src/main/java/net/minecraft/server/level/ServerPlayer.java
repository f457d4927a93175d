// Stand-in for the host: a player keeping what was sent to it.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffers;

public class ServerPlayer extends Player {
    public final List<Component> receivedMessages = new ArrayList<>();
    public MerchantOffers sentOffers;

    public ServerPlayer(ServerLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public void sendSystemMessage(Component message) {
        receivedMessages.add(message);
    }

    /**
     * This stub stores only the offers and ignores the rest, whereas Minecraft sends everything to
     * the client in a packet.
     */
    public void sendMerchantOffers(int containerId, MerchantOffers offers, int level, int xp, boolean showProgress, boolean canRestock) {
        sentOffers = offers;
    }
}
