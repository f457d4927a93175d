// Stand-in for the host: a trading mob.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends LivingEntity {
    private MerchantOffers offers = new MerchantOffers();

    protected AbstractVillager(Level level) {
        super(level);
    }

    /**
     * This never builds trades, whereas Minecraft's getOffers fills them in when none exist.
     */
    public MerchantOffers getOffers() {
        return offers;
    }

    public void setOffers(MerchantOffers offers) {
        this.offers = offers;
    }
}
