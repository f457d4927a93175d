package com.fendavex.feature.bed;

import static com.fendavex.FendaVexMod.LOGGER;

import com.fendavex.FendaVexMod;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Stores the one-time bed spawn charge shared by the whole server world.
 */
public final class BedSpawnSavedData extends SavedData {
    /**
     * This name is the key in the level data storage, so renaming it starts a fresh state with the
     * charge available again.
     */
    private static final String DATA_NAME = FendaVexMod.MOD_ID + "_bed_spawn_state";
    private static final String BED_USE_AVAILABLE_KEY = "bed_use_available";
    private static final Factory<BedSpawnSavedData> FACTORY = new Factory<>(
            BedSpawnSavedData::new,
            BedSpawnSavedData::load
    );

    /**
     * Defaults to true, so a server with no saved state starts with its one use.
     */
    private boolean bedUseAvailable = true;

    /**
     * Returns the mutable shared state for the server.
     */
    public static BedSpawnSavedData get(ServerLevel level) {
        // The Overworld is the persistence anchor so the same uses value is shared by the whole server.
        return level.getDataStorage().computeIfAbsent(FACTORY, DATA_NAME);
    }

    /**
     * Used by the factory only when no stored state exists.
     */
    public BedSpawnSavedData() {
        LOGGER.info("Created new bed spawn state. bedUseAvailable=true");
    }

    private BedSpawnSavedData(boolean bedUseAvailable) {
        //Creates a new instance of the bed spawn state and sets the bed_use_available flag to the provided value
        this.bedUseAvailable = bedUseAvailable;
    }

    //Loads the bed spawn state from disk
    private static BedSpawnSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
        //If there is no bed_use_available key, we default to true.
        boolean bedUseAvailable = !tag.contains(BED_USE_AVAILABLE_KEY) || tag.getBoolean(BED_USE_AVAILABLE_KEY);
        // A missing key is read as available, so a tag without it never loses the charge.
        LOGGER.info("Loaded bed spawn state. bedUseAvailable={}", bedUseAvailable);
        return new BedSpawnSavedData(bedUseAvailable);
    }

    public boolean hasBedUseRemaining() {
        //Returns true if the bed spawn state is available for use
        return bedUseAvailable;
    }

    /**
     * Marks the server's shared bed use as spent.
     */
    public void consumeBedUse() {
        // This makes repeat calls no-ops, so the data is marked dirty only on the actual change.
        if (!bedUseAvailable) {
            return;
        }

        bedUseAvailable = false;
        // Without setDirty, the spent state would not be written and the charge would come back
        // after a restart.
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.putBoolean(BED_USE_AVAILABLE_KEY, bedUseAvailable);
        return tag;
    }
}
