// Stand-in for the host: a count of one item.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("minecraft:air", 0);

    private final String item;
    private final int count;

    public ItemStack(String item, int count) {
        this.item = item;
        this.count = count;
    }

    /**
     * Compares only item ids here, whereas Minecraft also compares the stacks' components.
     */
    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
        return first.item.equals(second.item);
    }

    public int getCount() {
        return count;
    }

    public boolean isEmpty() {
        return count <= 0;
    }

    public Component getHoverName() {
        return Component.literal(item);
    }
}
