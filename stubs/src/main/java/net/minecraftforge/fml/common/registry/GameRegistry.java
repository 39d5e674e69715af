// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraftforge.fml.common.registry;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

public class GameRegistry {
    public static void registerTileEntity(Class<? extends TileEntity> tileEntityClass, ResourceLocation key) {
        TileEntity.field_190562_f.func_82595_a(key, tileEntityClass);
    }
}
