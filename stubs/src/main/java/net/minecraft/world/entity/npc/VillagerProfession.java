// Stand-in for the host: a villager profession.
package net.minecraft.world.entity.npc;

import net.minecraft.core.registries.BuiltInRegistries;

public record VillagerProfession(String name) {
    public static final VillagerProfession LIBRARIAN = BuiltInRegistries.VILLAGER_PROFESSION.register("librarian", new VillagerProfession("librarian"));
}
