// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.tileentity;

import javax.annotation.Nullable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraft.world.World;

public abstract class TileEntity {
    public static final RegistryNamespaced<ResourceLocation, Class<? extends TileEntity>> field_190562_f = new RegistryNamespaced<>();
    protected World field_145850_b;
    protected BlockPos field_174879_c = new BlockPos(0, 0, 0);

    public void func_145834_a(World world) { field_145850_b = world; }

    public void func_174878_a(BlockPos pos) { field_174879_c = pos; }

    public World func_145831_w() { return field_145850_b; }

    public BlockPos func_174877_v() { return field_174879_c; }

    /**
     * Empty, while the game marks the chunk as needing a save.
     */
    public void func_70296_d() {
    }

    /**
     * Empty, while the game reads the position back from the tag.
     */
    public void func_145839_a(NBTTagCompound compound) {
    }

    /**
     * Writes only the id, not the position that the game also stores.
     */
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        for (ResourceLocation key : field_190562_f.func_148742_b()) {
            if (field_190562_f.func_82594_a(key) == getClass()) {
                compound.func_74778_a("id", key.toString());
            }
        }
        return compound;
    }

    public NBTTagCompound func_189517_E_() { return func_189515_b(new NBTTagCompound()); }

    public void handleUpdateTag(NBTTagCompound tag) { func_145839_a(tag); }

    @Nullable
    public SPacketUpdateTileEntity func_189518_D_() { return null; }

    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
    }

    public AxisAlignedBB getRenderBoundingBox() { return new AxisAlignedBB(field_174879_c); }

    public double func_145833_n() { return 4096.0; }
}
