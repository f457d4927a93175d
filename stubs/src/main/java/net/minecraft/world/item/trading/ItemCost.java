// Stand-in for the host: a trade's cost.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public record ItemCost(String item, int count, ItemStack itemStack) {
    public ItemCost(String item, int count) {
        this(item, count, new ItemStack(item, count));
    }
}
