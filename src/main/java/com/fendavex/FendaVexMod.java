package com.fendavex;

import com.mojang.logging.LogUtils;

import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Entry point for the Veteran Difficulty NeoForge mod.
 */
@Mod(FendaVexMod.MOD_ID)
public final class FendaVexMod {
    /**
     * Mod id of this mod.
     */
    public static final String MOD_ID = "fendavex";

    /**
     * Shared logger for the feature handlers.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Runs when the neoforge mod container is constructed.
     */
    public FendaVexMod() {
        // MOD_ID must match the mod id declared in the mod metadata, or the @Mod annotation above
        // will not bind.
        LOGGER.info("Loaded {}.", MOD_ID);
    }
}
