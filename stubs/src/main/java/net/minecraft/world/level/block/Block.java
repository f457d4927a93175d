// Stand-in for the host: a kind of block.
package net.minecraft.world.level.block;

public class Block {
}
