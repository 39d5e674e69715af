// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.Loader;

/**
 * Keeps blocks and tile entities in maps over flat ground, stone below height 64 and air above,
 * and passes update packets straight to a twin world instead of over a network.
 */
public abstract class World implements IBlockAccess {
    public final boolean field_72995_K;
    public final WorldProvider field_73011_w = new WorldProvider();
    public final List<TileEntity> field_147482_g = new ArrayList<>();
    private final Map<BlockPos, IBlockState> states = new HashMap<>();
    private final Map<BlockPos, TileEntity> tileEntities = new HashMap<>();
    public World twin;
    public final List<BlockPos> changed = new ArrayList<>();

    protected World(boolean isRemote) { field_72995_K = isRemote; }

    @Override
    public IBlockState func_180495_p(BlockPos pos) {
        IBlockState ground = (pos.func_177956_o() < 64 ? Blocks.field_150348_b : Blocks.field_150350_a).func_176223_P();
        return states.getOrDefault(pos, ground);
    }

    /**
     * Ignores the flags and always returns true, where the game can return false.
     */
    public boolean func_180501_a(BlockPos pos, IBlockState state, int flags) {
        IBlockState old = func_180495_p(pos);
        states.put(pos, state);
        if (!field_72995_K) {
            changed.add(pos);
        }
        if (old.func_177230_c() != state.func_177230_c()) {
            field_147482_g.remove(tileEntities.remove(pos));
            if (state.func_177230_c().hasTileEntity(state)) {
                TileEntity te = state.func_177230_c().createTileEntity(this, state);
                te.func_145834_a(this);
                te.func_174878_a(pos);
                tileEntities.put(pos, te);
                field_147482_g.add(te);
            }
        }
        return true;
    }

    public void func_184138_a(BlockPos pos, IBlockState oldState, IBlockState newState, int flags) {
        TileEntity te = func_175625_s(pos);
        SPacketUpdateTileEntity packet = te == null ? null : te.func_189518_D_();
        if (!field_72995_K && twin != null && packet != null && twin.func_175625_s(pos) != null) {
            twin.func_175625_s(pos).onDataPacket(null, packet);
        }
    }

    public void func_175704_b(BlockPos from, BlockPos to) {
    }

    public boolean func_175667_e(BlockPos pos) { return true; }

    @Override
    @Nullable
    public TileEntity func_175625_s(BlockPos pos) { return tileEntities.get(pos); }

    public void func_184148_a(@Nullable EntityPlayer player, double x, double y, double z, SoundEvent sound,
            SoundCategory category, float volume, float pitch) {
        Loader.out.printf("[sound] %s at %s %s %s volume %s pitch %.2f%n", sound.func_187503_a(), x, y, z, volume, pitch);
    }
}
