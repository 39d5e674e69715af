package com.example.fickle.fickle.config;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;

/**
 * Enum representing valid material types for plushies.
 * Each material has properties that affect how the plushie behaves.
 */
public enum PlushieMaterial {

    /**
     * Constructor order is name, Minecraft material, sound, hardness, resistance, required tool,
     * transparent, flammable; a null tool means no tool is needed.
     */
    CLOTH("cloth", Material.field_151580_n, SoundType.field_185854_g, 0.5f, 0.5f, null, false, true),

    WOOL("wool", Material.field_151580_n, SoundType.field_185854_g, 0.8f, 0.8f, null, false, true),

    WOOD("wood", Material.field_151575_d, SoundType.field_185848_a, 2.0f, 3.0f, "axe", false, true),

    METAL("metal", Material.field_151573_f, SoundType.field_185852_e, 5.0f, 6.0f, "pickaxe", false, false),

    ROCK("rock", Material.field_151576_e, SoundType.field_185851_d, 3.5f, 3.5f, "pickaxe", false, false),

    /** Glass material - transparent */
    GLASS("glass", Material.field_151592_s, SoundType.field_185853_f, 0.3f, 0.3f, null, true, false),

    SAND("sand", Material.field_151595_p, SoundType.field_185855_h, 0.5f, 0.5f, "shovel", false, false),

    SNOW("snow", Material.field_151597_y, SoundType.field_185856_i, 0.2f, 0.2f, "shovel", false, false),

    /** Ice material - transparent */
    ICE("ice", Material.field_151588_w, SoundType.field_185853_f, 0.5f, 0.5f, "pickaxe", true, false),

    SPONGE("sponge", Material.field_151583_m, SoundType.field_185850_c, 0.6f, 0.6f, null, false, false),

    CLAY("clay", Material.field_151571_B, SoundType.field_185849_b, 0.6f, 0.6f, "shovel", false, false);

    private final String name;
    private final Material mcMaterial;
    private final SoundType soundType;
    private final float hardness;
    private final float resistance;
    private final String requiredTool;
    private final boolean transparent;
    private final boolean flammable;

    /**
     * Built after all constants exist, so it sees every value; names are already lower case, so
     * the mapping only guards against future mixed-case entries.
     */
    private static final Set<String> VALID_NAMES = Arrays.stream(values())
        .map(m -> m.name.toLowerCase())
        .collect(Collectors.toSet());

    /**
     * Enum constructors cannot read static fields such as VALID_NAMES, which is why that set is
     * filled after construction.
     */
    PlushieMaterial(String name, Material mcMaterial, SoundType soundType,
                    float hardness, float resistance, String requiredTool,
                    boolean transparent, boolean flammable) {
        this.name = name;
        this.mcMaterial = mcMaterial;
        this.soundType = soundType;
        this.hardness = hardness;
        this.resistance = resistance;
        this.requiredTool = requiredTool;
        this.transparent = transparent;
        this.flammable = flammable;
    }

    /**
     * Get the string name of this material.
     */
    public String getName() {
        return name;
    }

    /**
     * Get the Minecraft Material equivalent.
     */
    public Material getMcMaterial() {
        return mcMaterial;
    }

    /**
     * Get the sound type for this material.
     */
    public SoundType getSoundType() {
        return soundType;
    }

    /**
     * Get the block hardness value.
     */
    public float getHardness() {
        return hardness;
    }

    /**
     * Get the explosion resistance value.
     */
    public float getResistance() {
        return resistance;
    }

    /**
     * Get the required tool for harvesting (null if none).
     */
    public String getRequiredTool() {
        return requiredTool;
    }

    /**
     * Check if this material allows block transparency.
     */
    public boolean isTransparent() {
        return transparent;
    }

    /**
     * Check if this material is flammable.
     */
    public boolean isFlammable() {
        return flammable;
    }

    /**
     * Get the default squish sound for this material when squished.
     */
    public String getDefaultSquishSound() {
        // ICE shares the glass sound and CLOTH and WOOL share the custom sound; the default branch
        // is reached only if a constant is added without a case here.
        switch (this) {
            case CLOTH:
            case WOOL:
                return "fickle:plushie.squish";
            case WOOD:
                return "minecraft:block.wood.hit";
            case METAL:
                return "minecraft:block.anvil.land";
            case ROCK:
                return "minecraft:block.stone.hit";
            case GLASS:
                return "minecraft:block.glass.hit";
            case SAND:
                return "minecraft:block.sand.hit";
            case SNOW:
                return "minecraft:block.snow.hit";
            case ICE:
                return "minecraft:block.glass.hit";
            case SPONGE:
                return "minecraft:block.cloth.hit";
            case CLAY:
                return "minecraft:block.gravel.hit";
            default:
                return "fickle:plushie.squish";
        }
    }

    /**
     * Parse a material from string name.
     *
     * @param materialStr The string name to parse
     * @return The matching PlushieMaterial, or CLOTH if not found
     */
    public static PlushieMaterial fromString(String materialStr) {
        // Null, empty and unknown names all resolve to CLOTH, so callers cannot tell a bad name
        // from an explicit "cloth"; use isValidMaterial first when that matters.
        if (materialStr == null || materialStr.isEmpty()) {
            return CLOTH;
        }

        // Lower-casing before trimming gives the same result as the other order, so " Wood "
        // matches WOOD.
        String lower = materialStr.toLowerCase().trim();

        for (PlushieMaterial mat : values()) {
            if (mat.name.equals(lower)) {
                return mat;
            }
        }

        return CLOTH;
    }

    /**
     * Check if a string is a valid material name.
     *
     * @param materialStr The string to check
     * @return true if this is a valid material name
     */
    public static boolean isValidMaterial(String materialStr) {
        if (materialStr == null || materialStr.isEmpty()) {
            return false;
        }
        // Uses the same lower-case and trim normalisation as fromString, so both agree on which
        // strings are valid.
        return VALID_NAMES.contains(materialStr.toLowerCase().trim());
    }

    /**
     * Get the list of valid material names for error messages.
     */
    public static String getAllowedMaterials() {
        // The set is a hash set, so the listed order is not the declaration order and may differ
        // from run to run.
        return String.join(", ", VALID_NAMES);
    }
}
