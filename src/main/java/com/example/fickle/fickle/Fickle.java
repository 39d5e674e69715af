package com.example.fickle.fickle;

import com.example.fickle.Reference;
import com.example.fickle.fickle.block.BlockPlushie;
import com.example.fickle.fickle.block.TileEntityPlushie;
import com.example.fickle.fickle.client.ExternalAssetLoader;
import com.example.fickle.fickle.client.PlushieModelCache;
import com.example.fickle.fickle.client.PlushieResourceReloadListener;
import com.example.fickle.fickle.client.RenderPlushie;
import com.example.fickle.fickle.config.PlushieConfig;
import com.example.fickle.fickle.config.PlushieDefinition;
import com.example.fickle.fickle.config.PlushieRegistry;
import com.example.fickle.fickle.item.ItemBlockPlushie;
import com.example.fickle.fickle.sound.PlushieSoundHandler;

import java.io.File;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.registry.GameRegistry;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Main controller class for the Fickle plushie framework.
 * Handles registration of the block, item, sounds and tile entity.
 * 
 * Plushie definitions are loaded from config/fickle/plushies/.
 */
@Mod.EventBusSubscriber(modid = Reference.MOD_ID)
public class Fickle {
    
    /** Main logger for Fickle system */
    public static final Logger LOGGER = LogManager.getLogger("Fickle");
    
    /** The plushie block instance */
    public static BlockPlushie BLOCK_PLUSHIE;
    
    /** The plushie item instance */
    public static ItemBlockPlushie ITEM_PLUSHIE;
    
    /** Config directory for plushie definitions */
    private static File configDir;
    
    // ============================================================================
    // PRE-INITIALIZATION
    // ============================================================================
    
    /**
     * Called during pre-initialization.
     * Sets up config directory and loads plushie definitions.
     * 
     * @param event The pre-initialization event
     */
    public static void preInit(FMLPreInitializationEvent event) {
        // The tile entity is registered here rather than in a registry event, alongside loading
        // the definitions.
        LOGGER.info("Fickle Plushie Framework - Pre-Initialization");
        
        // Setup config directory
        configDir = new File(event.getModConfigurationDirectory(), "fickle/plushies");
        // Creates the nested fickle/plushies path on first run so that loading finds an existing
        // directory. The mkdirs result is not checked.
        if (!configDir.exists()) {
            configDir.mkdirs();
            LOGGER.info("Created plushie config directory: {}", configDir.getAbsolutePath());
        }
        
        // Load plushie definitions from config
        PlushieConfig.loadPlushieDefinitions(configDir);
        
        // Register tile entity
        GameRegistry.registerTileEntity(TileEntityPlushie.class, 
            new ResourceLocation(Reference.MOD_ID, "plushie"));
        
        // The count reflects whatever the loader accepted; it may be zero if the directory is
        // empty.
        LOGGER.info("Loaded {} plushie definitions", PlushieRegistry.getDefinitionCount());
    }
    
    /**
     * Called during initialization.
     * 
     * @param event The initialization event
     */
    public static void init(FMLInitializationEvent event) {
        LOGGER.info("Fickle Plushie Framework - Initialization");
        
        // Nothing to do here - registration happens in event handlers
    }
    
    /**
     * Called during post-initialization.
     * 
     * @param event The post-initialization event
     */
    public static void postInit(FMLPostInitializationEvent event) {
        // Validation runs last so it covers definitions added anywhere during startup.
        LOGGER.info("Fickle Plushie Framework - Post-Initialization Complete");
        
        // Validate the loaded plushie definitions
        PlushieRegistry.validateDefinitions();
    }
    
    // ============================================================================
    // CLIENT-SIDE SETUP
    // ============================================================================
    
    /**
     * Called during client-side pre-initialization.
     * Ensures the external plushies directory exists.
     * 
     * @param event The pre-initialization event
     */
    @SideOnly(Side.CLIENT)
    public static void preInitClient(FMLPreInitializationEvent event) {
        LOGGER.info("Fickle Client - Pre-Initialization");
        
        // Prepare directory for external assets
        ExternalAssetLoader.ensurePlushiesDirectory();
    }
    
    /**
     * Called during client-side initialization.
     * Registers the TESR and preloads models.
     * 
     * @param event The initialization event
     */
    @SideOnly(Side.CLIENT)
    public static void initClient(FMLInitializationEvent event) {
        // The renderer is bound at init, after preInit has registered the tile entity class.
        LOGGER.info("Fickle Client - Initialization");
        
        // Register TESR for tile entity rendering
        ClientRegistry.bindTileEntitySpecialRenderer(
            TileEntityPlushie.class, new RenderPlushie());
        
        // Preload models for faster first render
        PlushieModelCache.preloadModels();
        
        // Refresh models and external textures on resource pack reloads (F3+T)
        PlushieResourceReloadListener.register();
    }
    
    /**
     * Called during client-side post-initialization.
     * 
     * @param event The post-initialization event
     */
    @SideOnly(Side.CLIENT)
    public static void postInitClient(FMLPostInitializationEvent event) {
        LOGGER.info("Fickle Client - Post-Initialization Complete");
    }
    
    // ============================================================================
    // REGISTRY EVENTS
    // ============================================================================
    
    /**
     * Register the plushie block.
     * 
     * @param event The block registry event
     */
    @SubscribeEvent
    public static void registerBlocks(RegistryEvent.Register<Block> event) {
        // Stores the instance statically, because registerItems wraps this same block.
        LOGGER.info("Registering plushie block");
        
        // A fresh block is created per event. The item handler depends on this field being set
        // first, since block registration fires before item registration.
        BLOCK_PLUSHIE = new BlockPlushie();
        event.getRegistry().register(BLOCK_PLUSHIE);
    }
    
    /**
     * Register the plushie item.
     * 
     * @param event The item registry event
     */
    @SubscribeEvent
    public static void registerItems(RegistryEvent.Register<Item> event) {
        LOGGER.info("Registering plushie item");
        
        // BLOCK_PLUSHIE is non-null here only because the block event has already run.
        ITEM_PLUSHIE = new ItemBlockPlushie(BLOCK_PLUSHIE);
        event.getRegistry().register(ITEM_PLUSHIE);
    }
    
    /**
     * Register plushie sounds.
     * 
     * @param event The sound registry event
     */
    @SubscribeEvent
    public static void registerSounds(RegistryEvent.Register<SoundEvent> event) {
        LOGGER.info("Registering plushie sounds");
        // Sound registration is delegated; this handler only logs.
        PlushieSoundHandler.registerSounds(event);
    }
    
    /**
     * Register item models.
     * 
     * @param event The model registry event
     */
    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public static void registerModels(ModelRegistryEvent event) {
        // Uses ITEM_PLUSHIE, so this relies on item registration having run before model
        // registration.
        LOGGER.info("Registering plushie item models");
        
        // Default inventory model for metadata 0
        ModelLoader.setCustomModelResourceLocation(ITEM_PLUSHIE, 0, 
            new ModelResourceLocation(ITEM_PLUSHIE.getRegistryName(), "inventory"));
        
        // Register models for each definition
        for (PlushieDefinition def : PlushieRegistry.getAllDefinitions()) {
            // A negative meta means the id has no metadata slot; such definitions get no item
            // model and fall back to meta 0's inventory model.
            int meta = PlushieRegistry.getMetaForId(def.getId());
            if (meta >= 0) {
                // Each variant points at the shared "plushie" blockstate with a "type=<id>"
                // variant. For example, id "bear" maps to fickle:plushie#type=bear.
                ModelLoader.setCustomModelResourceLocation(ITEM_PLUSHIE, meta,
                    new ModelResourceLocation(
                        new ResourceLocation(Reference.MOD_ID, "plushie"),
                        "type=" + def.getId()));
            }
        }
    }
    
    // ============================================================================
    // UTILITY METHODS
    // ============================================================================
    
    /**
     * Get the config directory where plushie definitions are stored.
     * 
     * @return The config directory
     */
    public static File getConfigDir() {
        // Null until preInit has run.
        return configDir;
    }
    
    /**
     * Clear and reload all plushie definitions from config.
     */
    public static void reloadDefinitions() {
        LOGGER.info("Reloading plushie definitions...");
        
        // The registry is cleared before loading, so a failed load leaves it empty rather than
        // holding stale definitions. Tile entities keep their cached definition until
        // invalidateCache is called.
        PlushieRegistry.clear();
        PlushieConfig.loadPlushieDefinitions(configDir);
        
        // Logs the count after the reload.
        LOGGER.info("Reloaded {} plushie definitions", PlushieRegistry.getDefinitionCount());
    }
}
