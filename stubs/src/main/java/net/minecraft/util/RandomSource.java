// Stand-in for the host: a random source.
package net.minecraft.util;

import java.util.Random;

public class RandomSource extends Random {
}
