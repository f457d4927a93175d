// Stand-in for the host: built-in registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.npc.VillagerProfession;

public final class BuiltInRegistries {
    public static final Registry<VillagerProfession> VILLAGER_PROFESSION = new Registry<>();
}
