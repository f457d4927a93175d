// Stand-in for the host: a trade's cost.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public record ItemCost(String item, int count) {
    public ItemStack itemStack() {
        return new ItemStack(item, count);
    }
}
