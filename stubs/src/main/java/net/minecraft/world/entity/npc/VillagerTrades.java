// Stand-in for the host: trade listings.
package net.minecraft.world.entity.npc;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.MerchantOffer;

public final class VillagerTrades {
    public interface ItemListing {
        /**
         * Returns null when the listing has no offer for this trader.
         */
        MerchantOffer getOffer(Entity trader, RandomSource random);
    }
}
