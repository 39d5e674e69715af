package com.example.fickle;

/**
 * Reference class containing mod metadata constants.
 */
public class Reference {
    /** 
     * Unique mod identifier - used as namespace for resources
     */
    public static final String MOD_ID = "fickle";
    
    /** Display name of the mod */
    public static final String MOD_NAME = "Fickle Plushies";
    
    /** Mod version */
    public static final String VERSION = "1.0.0";
    
    /**
     * Holds only constants. MOD_ID namespaces the block, item, tile entity and model resource
     * names.
     */
    private Reference() {
        // Prevent instantiation
    }
}
