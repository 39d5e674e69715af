/*
 * Registers the default plushie squish sound, then picks and plays a squish sound for a plushie
 * definition. registerSounds must run first: it sets SOUND_SQUISH_DEFAULT and seeds SOUND_CACHE,
 * which getSoundForPlushie checks before each sound-registry lookup. The lookup order is the
 * definition's custom sound, then its material's default sound, then SOUND_SQUISH_DEFAULT.
 * playSquishSound plays the chosen sound at the block's center with a random pitch.
 */
package com.example.fickle.fickle.sound;

import com.example.fickle.fickle.Fickle;
import com.example.fickle.fickle.config.PlushieDefinition;
import com.example.fickle.fickle.config.PlushieMaterial;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.event.RegistryEvent;

public class PlushieSoundHandler {
    
    public static SoundEvent SOUND_SQUISH_DEFAULT;

    /**
     * Memo of resolved sounds keyed by location. Only successful lookups are stored, so a missing
     * sound is looked up again on every call.
     */
    private static final Map<ResourceLocation, SoundEvent> SOUND_CACHE = new HashMap<>();

    private static final Random RANDOM = new Random();
    
    public static void registerSounds(RegistryEvent.Register<SoundEvent> event) {
        ResourceLocation defaultLoc = new ResourceLocation("fickle", "plushie.squish");
        SOUND_SQUISH_DEFAULT = new SoundEvent(defaultLoc);
        SOUND_SQUISH_DEFAULT.setRegistryName(defaultLoc);
        event.getRegistry().register(SOUND_SQUISH_DEFAULT);

        SOUND_CACHE.put(defaultLoc, SOUND_SQUISH_DEFAULT);

        Fickle.LOGGER.info("Registered {} plushie sounds", 1);
    }

    /**
     * The result is still null if registerSounds has not run, since the null-definition path and
     * the final fallback both return SOUND_SQUISH_DEFAULT.
     */
    @Nullable
    public static SoundEvent getSoundForPlushie(PlushieDefinition def) {
        if (def == null) {
            return SOUND_SQUISH_DEFAULT;
        }

        if (def.hasCustomSquishSound()) {
            ResourceLocation customLoc = def.getSquishSoundResource();
            if (customLoc != null) {
                SoundEvent cached = SOUND_CACHE.get(customLoc);
                if (cached != null) {
                    return cached;
                }

                SoundEvent found = SoundEvent.field_187505_a.func_82594_a(customLoc);
                if (found != null) {
                    SOUND_CACHE.put(customLoc, found);
                    return found;
                }
                // A custom location found in neither the cache nor the registry falls through to
                // the material's sound below.
                Fickle.LOGGER.warn("Custom squish sound not found: {}, using material default", customLoc);
            }
        }

        PlushieMaterial material = def.getMaterial();
        String defaultSound = material.getDefaultSquishSound();
        // Under ResourceLocation's parsing, a string with no namespace resolves under minecraft.
        ResourceLocation defaultLoc = new ResourceLocation(defaultSound);

        SoundEvent cached = SOUND_CACHE.get(defaultLoc);
        if (cached != null) {
            return cached;
        }

        SoundEvent found = SoundEvent.field_187505_a.func_82594_a(defaultLoc);
        if (found != null) {
            SOUND_CACHE.put(defaultLoc, found);
            return found;
        }

        return SOUND_SQUISH_DEFAULT;
    }

    public static void playSquishSound(World world, BlockPos pos, PlushieDefinition def) {
        if (world.field_72995_K) return;

        SoundEvent sound = getSoundForPlushie(def);
        if (sound == null) return;

        float volume = 1.0F;

        // nextFloat is in [0, 1), so pitch runs from 0.9 up to just under 1.2; for example, 0.5
        // gives 1.05.
        float pitch = 0.9F + RANDOM.nextFloat() * 0.3F;

        // The sound is placed at the block's center, each coordinate plus 0.5.
        world.func_184148_a(null,
            pos.func_177958_n() + 0.5,
            pos.func_177956_o() + 0.5,
            pos.func_177952_p() + 0.5,
            sound,
            SoundCategory.BLOCKS,
            volume,
            pitch
        );
    }

    public static void clearCache() {
        // This also drops the default entry seeded by registerSounds. SOUND_SQUISH_DEFAULT itself
        // stays set, and later successful lookups refill the cache from the registry.
        SOUND_CACHE.clear();
    }
}
