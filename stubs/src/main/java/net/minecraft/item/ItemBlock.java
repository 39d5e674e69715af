// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class ItemBlock extends Item {
    protected final Block field_150939_a;

    public ItemBlock(Block block) { field_150939_a = block; }

    public Block func_179223_d() { return field_150939_a; }

    /**
     * Always returns true, while the game returns false when the block could not be set.
     */
    public boolean placeBlockAt(ItemStack stack, EntityPlayer player, World world, BlockPos pos, IBlockState newState) {
        world.func_180501_a(pos, newState, 11);
        field_150939_a.func_180633_a(world, pos, world.func_180495_p(pos), player, stack);
        return true;
    }
}
