package com.example.fickle.fickle.config;

import com.google.gson.annotations.SerializedName;

import net.minecraft.util.ResourceLocation;

/**
 * Data class representing a plushie definition loaded from JSON.
 * All fields are nullable to support partial definitions with defaults.
 */
public class PlushieDefinition
{
    // ===== Core Fields =====
    @SerializedName("id")
    private String id;
    
    /**
     * Every field uses a boxed type, so a key missing from the JSON stays null and the getter
     * supplies its default.
     */
    @SerializedName("displayName")
    private String displayName;
    
    @SerializedName("tooltip")
    private String tooltip;
    
    @SerializedName("modelPath")
    private String modelPath;
    
    @SerializedName("texturePath")
    private String texturePath;
    
    // ===== Optional Model/Texture Fields =====
    @SerializedName("squishTexturePath")
    private String squishTexturePath;
    
    @SerializedName("scale")
    private Float scale;
    
    @SerializedName("rotationX")
    private Float rotationX;
    
    @SerializedName("rotationY")
    private Float rotationY;
    
    @SerializedName("rotationZ")
    private Float rotationZ;
    
    @SerializedName("offsetX")
    private Float offsetX;
    
    @SerializedName("offsetY")
    private Float offsetY;
    
    @SerializedName("offsetZ")
    private Float offsetZ;
    
    @SerializedName("animated")
    private Boolean animated;
    
    // ===== Squish Behavior =====
    @SerializedName("material")
    private String material;
    
    @SerializedName("squishSound")
    private String squishSound;
    
    @SerializedName("squishDuration")
    private Integer squishDuration;
    
    @SerializedName("squishAmount")
    private Float squishAmount;
    
    @SerializedName("squishStyle")
    private String squishStyle;
    
    // ===== Light Emission =====
    @SerializedName("emitsLight")
    private Boolean emitsLight;
    
    @SerializedName("lightLevel")
    private Integer lightLevel;
    
    // ===== Wall Mounting =====
    @SerializedName("wallMountable")
    private Boolean wallMountable;
    
    // ===== Cached Resolved Values (not from JSON) =====
    private transient ResourceLocation modelResource;
    /**
     * These are transient so Gson never reads or writes them. They are filled lazily from the path
     * strings.
     */
    private transient ResourceLocation textureResource;
    private transient ResourceLocation squishTextureResource;
    private transient ResourceLocation squishSoundResource;
    private transient PlushieMaterial cachedMaterial;
    
    // ===== Validation State =====
    private transient boolean validated = false;
    
    /**
     * Default constructor for GSON.
     */
    public PlushieDefinition()
    {
    }
    
    /**
     * Constructor for programmatic creation.
     */
    public PlushieDefinition(String id, String displayName, String modelPath, String texturePath)
    {
        // Programmatic definitions skip validate() until it is called, so their fields are not
        // clamped yet.
        this.id = id;
        this.displayName = displayName;
        this.modelPath = modelPath;
        this.texturePath = texturePath;
    }
    
    // ===== Getters with Defaults =====
    
    public String getId()
    {
        return id;
    }
    
    public String getDisplayName()
    {
        // The id is used as the display name when none is given.
        return displayName != null ? displayName : id;
    }
    
    public String getTooltip()
    {
        return tooltip;
    }
    
    public String getModelPath()
    {
        return modelPath;
    }
    
    public String getTexturePath()
    {
        return texturePath;
    }
    
    public String getSquishTexturePath()
    {
        return squishTexturePath;
    }
    
    public float getScale()
    {
        return scale != null ? scale : 1.0f;
    }
    
    public float getRotationX() { return rotationX != null ? rotationX : 0.0f; }
    public float getRotationY() { return rotationY != null ? rotationY : 0.0f; }
    public float getRotationZ() { return rotationZ != null ? rotationZ : 0.0f; }
    
    public float getOffsetX()
    {
        // The X and Z offsets default to 0.5 and Y to 0.0. That places the model at block centre,
        // resting on the floor.
        return offsetX != null ? offsetX : 0.5f;
    }
    
    public float getOffsetY()
    {
        return offsetY != null ? offsetY : 0.0f;
    }
    
    public float getOffsetZ()
    {
        return offsetZ != null ? offsetZ : 0.5f;
    }
    
    public boolean isAnimated()
    {
        return animated != null ? animated : true;
    }
    
    public PlushieMaterial getMaterial()
    {
        if (cachedMaterial == null)
        {
            // The material is resolved only once. If the material field changes later, the cached
            // value stays as it was.
            cachedMaterial = PlushieMaterial.fromString(material);
        }
        return cachedMaterial;
    }
    
    public String getMaterialString()
    {
        return material;
    }
    
    public String getSquishSound()
    {
        return squishSound;
    }
    
    public ResourceLocation getSquishSoundResource()
    {
        // A null result is not cached, so with no sound set this check runs again on every call.
        if (squishSoundResource == null && squishSound != null && !squishSound.isEmpty())
        {
            squishSoundResource = new ResourceLocation(squishSound);
        }
        return squishSoundResource;
    }
    
    public int getSquishDuration()
    {
        return squishDuration != null ? squishDuration : 10;
    }
    
    public float getSquishAmount()
    {
        return squishAmount != null ? squishAmount : 0.3f;
    }
    
    public String getSquishStyle()
    {
        return squishStyle != null ? squishStyle : "bounce";
    }
    
    public boolean emitsLight()
    {
        return emitsLight != null ? emitsLight : false;
    }
    
    public int getLightLevel()
    {
        int level = lightLevel != null ? lightLevel : 0;
        // The level is clamped to 0–15 even if validate() was never run.
        return Math.max(0, Math.min(15, level));
    }
    
    public boolean isWallMountable()
    {
        return wallMountable != null ? wallMountable : false;
    }
    
    // ===== Resource Location Getters =====
    
    /**
     * Get the model resource location.
     * Returns null if using external file path (handled separately by renderer).
     */
    public ResourceLocation getModelResource()
    {
        // A "file:" path gives null here. Callers check hasExternalModel and load that path
        // themselves.
        if (modelResource == null && modelPath != null && !modelPath.startsWith("file:"))
        {
            modelResource = new ResourceLocation(modelPath);
        }
        return modelResource;
    }
    
    /**
     * Get the texture resource location.
     * Returns null if using external file path.
     */
    public ResourceLocation getTextureResource()
    {
        if (textureResource == null && texturePath != null && !texturePath.startsWith("file:"))
        {
            textureResource = new ResourceLocation(texturePath);
        }
        return textureResource;
    }
    
    /**
     * Get the squish texture resource location.
     * Falls back to the main texture if not specified.
     */
    public ResourceLocation getSquishTextureResource()
    {
        // When squishTexturePath is an external "file:" path, this stays null and returns null.
        // Each call then recomputes it.
        if (squishTextureResource == null)
        {
            if (squishTexturePath != null && !squishTexturePath.startsWith("file:"))
            {
                squishTextureResource = new ResourceLocation(squishTexturePath);
            }
            else if (squishTexturePath == null)
            {
                // Default: use the main texture
                squishTextureResource = getTextureResource();
            }
        }
        return squishTextureResource;
    }
    
    // ===== External File Path Checks =====
    
    /**
     * Check if this definition uses an external texture file.
     */
    public boolean hasExternalTexture()
    {
        return texturePath != null && texturePath.startsWith("file:");
    }
    
    /**
     * Check if this definition uses an external squish texture file.
     */
    public boolean hasExternalSquishTexture()
    {
        return squishTexturePath != null && squishTexturePath.startsWith("file:");
    }
    
    /**
     * Check if this definition uses an external model file.
     */
    public boolean hasExternalModel()
    {
        return modelPath != null && modelPath.startsWith("file:");
    }
    
    /**
     * Check if this definition has a custom squish sound.
     */
    public boolean hasCustomSquishSound()
    {
        return squishSound != null && !squishSound.isEmpty();
    }
    
    // ===== Validation =====
    
    /**
     * Validate this definition and clamp values to acceptable ranges.
     * Returns true if the definition is valid, false otherwise.
     */
    public boolean validate()
    {
        // The validated flag makes repeated calls return early, so fields changed after the first
        // call are not clamped again.
        if (validated)
        {
            return true;
        }
        
        // Required fields
        if (id == null || id.isEmpty())
        {
            return false;
        }
        
        if (modelPath == null || modelPath.isEmpty())
        {
            return false;
        }
        
        if (texturePath == null || texturePath.isEmpty())
        {
            return false;
        }
        
        // Clamp scale to reasonable range
        if (scale != null)
        {
            // For example, a scale of 25 becomes 10.0 and a scale of 0 becomes 0.01.
            scale = Math.max(0.01f, Math.min(10.0f, scale));
        }
        
        // Clamp squish duration
        if (squishDuration != null)
        {
            // Durations are kept between 1 and 100 ticks, so 0 becomes 1.
            squishDuration = Math.max(1, Math.min(100, squishDuration));
        }
        
        // Clamp squish amount
        if (squishAmount != null)
        {
            squishAmount = Math.max(0.0f, Math.min(1.0f, squishAmount));
        }
        
        // Clamp light level
        if (lightLevel != null)
        {
            lightLevel = Math.max(0, Math.min(15, lightLevel));
        }
        
        // Validate material
        if (material != null)
        {
            PlushieMaterial mat = PlushieMaterial.fromString(material);
            // fromString falls back to CLOTH for unknown names. isValidMaterial tells that
            // fallback apart from a real "cloth" entry.
            if (mat == PlushieMaterial.CLOTH && !PlushieMaterial.isValidMaterial(material))
            {
                // Unknown material defaulted to cloth - that's OK
                material = null; // Use default
            }
        }
        
        // The flag is set only after all required fields pass. A rejected definition is checked
        // again in full on the next call.
        validated = true;
        return true;
    }
    
    /**
     * Check if this plushie has a squish texture.
     */
    public boolean hasSquishTexture()
    {
        return squishTexturePath != null && !squishTexturePath.isEmpty();
    }
    
    /**
     * Check if this plushie has a squish sound set.
     */
    public boolean hasSound()
    {
        // Always true, as a default sound is available
        return true;
    }
    
    @Override
    public String toString()
    {
        return "PlushieDefinition{" +
                "id='" + id + '\'' +
                ", displayName='" + displayName + '\'' +
                ", modelPath='" + modelPath + '\'' +
                ", scale=" + scale +
                '}';
    }
}
