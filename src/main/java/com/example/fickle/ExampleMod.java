package com.example.fickle;

import com.example.fickle.fickle.Fickle;
import com.example.fickle.fickle.event.FickleEventHandler;
import com.example.fickle.fickle.network.FickleNetwork;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Fickle Plushie Framework - Main Mod Entry Point
 *
 * Forwards the lifecycle events to the plushie system in {@link Fickle}.
 */
@Mod(
    modid = Reference.MOD_ID,
    name = Reference.MOD_NAME,
    version = Reference.VERSION
)
public class ExampleMod {

    /** Logger for this mod */
    public static final Logger LOGGER = LogManager.getLogger(Reference.MOD_NAME);

    /** Mod instance reference */
    @Mod.Instance(Reference.MOD_ID)
    public static ExampleMod instance;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Runs before the first registry events, so the definitions are loaded by the time the
        // block, item and model handlers read them.
        LOGGER.info("Hello From {}!", Reference.MOD_NAME);

        // Initialize the main plushie system
        Fickle.preInit(event);

        // Register network packets
        FickleNetwork.registerPackets();

        // Client-side pre-initialization
        if (event.getSide() == Side.CLIENT) {
            // The side check keeps the client-only methods from being called on a dedicated
            // server, where their classes are stripped.
            preInitClient(event);
        }
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        // Log only; the client check below still routes client work to its own method.
        LOGGER.info("{} - Initialization", Reference.MOD_NAME);

        // Initialize the main plushie system
        Fickle.init(event);

        // Initialize client-side components
        if (event.getSide().isClient()) {
            // Binds the renderer and preloads models only on the client.
            initClient(event);
        }
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        // Runs after every mod's init, so definition validation sees the final registry.
        LOGGER.info("{} - Post-Initialization", Reference.MOD_NAME);

        // Post-initialization tasks
        Fickle.postInit(event);

        // Client-side post-init
        if (event.getSide().isClient()) {
            // The client post-init step follows the common one.
            postInitClient(event);
        }
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        // Forwarded so that server-only setup lives with the event handler.
        FickleEventHandler.onServerStarting(event);
    }

    /**
     * Client-side pre-initialization.
     * Prepares the external plushies directory.
     */
    @SideOnly(Side.CLIENT)
    private void preInitClient(FMLPreInitializationEvent event) {
        // Only ever reached from preInit after the side check.
        Fickle.preInitClient(event);
    }

    /**
     * Client-side initialization.
     * Registers the TESR and preloads models.
     */
    @SideOnly(Side.CLIENT)
    private void initClient(FMLInitializationEvent event) {
        // Only ever reached from init after the side check.
        Fickle.initClient(event);
    }

    /**
     * Client-side post-initialization.
     */
    @SideOnly(Side.CLIENT)
    private void postInitClient(FMLPostInitializationEvent event) {
        // Only ever reached from postInit after the side check.
        Fickle.postInitClient(event);
    }
}
