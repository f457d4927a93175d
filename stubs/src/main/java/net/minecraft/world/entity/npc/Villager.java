// Stand-in for the host: a villager.
package net.minecraft.world.entity.npc;

import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    private static final int MAX_LEVEL = 5;

    private final VillagerData villagerData;
    /**
     * This stays 0 here, whereas Minecraft's villagers gain xp by trading.
     */
    private int villagerXp;

    public Villager(Level level, VillagerData villagerData) {
        super(level);
        this.villagerData = villagerData;
    }

    public VillagerData getVillagerData() {
        return villagerData;
    }

    public int getVillagerXp() {
        return villagerXp;
    }

    public boolean showProgressBar() {
        return villagerData.getLevel() < MAX_LEVEL;
    }

    public boolean canRestock() {
        return true;
    }
}
