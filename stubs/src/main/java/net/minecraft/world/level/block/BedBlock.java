// Stand-in for the host: a bed.
package net.minecraft.world.level.block;

public class BedBlock extends Block {
}
