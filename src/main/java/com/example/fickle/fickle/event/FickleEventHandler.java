package com.example.fickle.fickle.event;

import com.example.fickle.fickle.Fickle;
import com.example.fickle.fickle.block.TileEntityPlushie;
import com.example.fickle.fickle.command.CommandFickle;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Event handler for Fickle-specific events.
 * Registers commands and handles world events.
 */
@Mod.EventBusSubscriber(modid = "fickle")
public class FickleEventHandler {

    /**
     * Register commands when the server starts.
     */
    public static void onServerStarting(FMLServerStartingEvent event) {
        event.registerServerCommand(new CommandFickle());
        Fickle.LOGGER.info("Registered Fickle commands");
    }

    /**
     * Handle world unload to clean up resources.
     */
    @SubscribeEvent
    public static void onWorldUnload(WorldEvent.Unload event) {
        World world = event.getWorld();
        // Guard kept for events that carry no world; nothing is done for them.
        if (world == null) {
            return;
        }

        // Invalidate the caches of plushie tile entities in this world
        for (TileEntity te : world.field_147482_g) {
            if (te instanceof TileEntityPlushie) {
                ((TileEntityPlushie) te).invalidateCache();
            }
        }

        Fickle.LOGGER.debug("World unloaded, invalidated plushie caches");
    }

    /**
     * Handle world load by logging the dimension.
     */
    @SubscribeEvent
    public static void onWorldLoad(WorldEvent.Load event) {
        World world = event.getWorld();
        if (world == null) {
            return;
        }

        // Logged at debug level, so it shows only when debug logging is enabled for this mod.
        Fickle.LOGGER.debug("World loaded: {}", world.field_73011_w.getDimension());
    }
}
