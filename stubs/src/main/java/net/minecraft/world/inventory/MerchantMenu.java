// Stand-in for the host: the trading menu.
package net.minecraft.world.inventory;

import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu extends AbstractContainerMenu {
    private MerchantOffers offers = new MerchantOffers();
    /**
     * These three values are stored but have no getters here, unlike Minecraft's MerchantMenu.
     */
    private int merchantLevel;
    private int xp;
    private boolean canRestock;

    public MerchantMenu(int containerId) {
        super(containerId);
    }

    public MerchantOffers getOffers() {
        return offers;
    }

    public void setOffers(MerchantOffers offers) {
        this.offers = offers;
    }

    public void setMerchantLevel(int merchantLevel) {
        this.merchantLevel = merchantLevel;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    public void setCanRestock(boolean canRestock) {
        this.canRestock = canRestock;
    }
}
