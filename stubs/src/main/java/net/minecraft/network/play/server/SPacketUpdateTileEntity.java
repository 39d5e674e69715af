// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.network.play.server;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;

public class SPacketUpdateTileEntity {
    private final NBTTagCompound field_148860_e;

    /**
     * Drops pos and type, which the game keeps.
     */
    public SPacketUpdateTileEntity(BlockPos pos, int type, NBTTagCompound tag) {
        field_148860_e = tag;
    }

    public NBTTagCompound func_148857_g() { return field_148860_e; }
}
