// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraftforge.fml.client.registry;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.tileentity.TileEntity;

public class ClientRegistry {
    public static final Map<Class<?>, TileEntitySpecialRenderer<?>> RENDERERS = new HashMap<>();

    /**
     * Only stores the renderer, while the game also hands it the renderer dispatcher.
     */
    public static <T extends TileEntity> void bindTileEntitySpecialRenderer(Class<T> tileEntityClass,
            TileEntitySpecialRenderer<? super T> renderer) {
        RENDERERS.put(tileEntityClass, renderer);
    }
}
