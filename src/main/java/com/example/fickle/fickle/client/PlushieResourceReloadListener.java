package com.example.fickle.fickle.client;

import com.example.fickle.fickle.Fickle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.IReloadableResourceManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.IResourceManagerReloadListener;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Client-Side Resource Reload Listener for Plushies
 * 
 * This class listens for resource pack reloads and automatically
 * clears the plushie model and texture caches so they get reloaded
 * from the new resource packs.
 * 
 * This ensures that when a resource pack is enabled/disabled or
 * reloaded (F3+T), all plushie models and external textures are refreshed.
 */
@SideOnly(Side.CLIENT)
public class PlushieResourceReloadListener implements IResourceManagerReloadListener {
    
    private static boolean registered = false;
    
    /**
     * Register this listener with Minecraft's resource manager.
     */
    public static void register() {
        // Guards against a second listener, which would rebuild every model twice per reload.
        if (registered) {
            return;
        }
        
        Minecraft mc = Minecraft.func_71410_x();
        // Without a client instance nothing is registered and the flag stays false, so a later
        // call can retry.
        if (mc != null) {
            IResourceManager resourceManager = mc.func_110442_L();
            if (resourceManager instanceof IReloadableResourceManager) {
                ((IReloadableResourceManager) resourceManager).func_110542_a(new PlushieResourceReloadListener());
            }
            // Set even when the manager is not reloadable and no listener was added, so register
            // will not try again.
            registered = true;
            Fickle.LOGGER.info("Registered plushie resource reload listener");
        }
    }
    
    @Override
    public void func_110549_a(IResourceManager resourceManager) {
        // Called on each resource reload, so models and external textures follow the new packs.
        Fickle.LOGGER.info("Resource packs reloaded, refreshing plushie models...");
        
        // Clear all cached models and textures
        PlushieModelCache.reloadModels();
        
        Fickle.LOGGER.info("Plushie models refreshed");
    }
    
    /**
     * Manually trigger a reload of all plushie assets.
     */
    public static void triggerReload() {
        // Runs the same clear and preload without reloading the packs themselves.
        PlushieModelCache.reloadModels();
    }
}
