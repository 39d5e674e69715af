// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.block;

import javax.annotation.Nullable;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Block extends IForgeRegistryEntry.Impl<Block> {
    public static final RegistryNamespaced<ResourceLocation, Block> field_149771_c = new RegistryNamespaced<>();
    protected final Material field_149764_J;
    protected final BlockStateContainer field_176227_L;
    private IBlockState field_176228_M;

    public Block(Material material) {
        field_149764_J = material;
        field_176227_L = func_180661_e();
        func_180632_j(field_176227_L.func_177621_b());
    }

    /**
     * The name is ignored here; the game's block stores it for its translation key.
     */
    public Block func_149663_c(String name) { return this; }

    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this); }

    protected final void func_180632_j(IBlockState state) { field_176228_M = state; }

    public BlockStateContainer func_176194_O() { return field_176227_L; }

    public final IBlockState func_176223_P() { return field_176228_M; }

    public IBlockState func_176203_a(int meta) { return func_176223_P(); }

    /**
     * Always 0 here; the game's default throws for a state that has properties.
     */
    public int func_176201_c(IBlockState state) { return 0; }

    public void func_180633_a(World world, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) {
    }

    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand,
            EnumFacing facing, float hitX, float hitY, float hitZ) {
        return false;
    }

    public EnumBlockRenderType func_149645_b(IBlockState state) { return EnumBlockRenderType.MODEL; }

    public boolean func_149662_c(IBlockState state) { return true; }

    public boolean func_149686_d(IBlockState state) { return true; }

    public float func_176195_g(IBlockState state, World world, BlockPos pos) { return 0.0f; }

    public void func_180657_a(World world, EntityPlayer player, BlockPos pos, IBlockState state,
            @Nullable TileEntity te, ItemStack stack) {
    }

    /**
     * Prints a [drop] line instead of spawning an item entity, still skipping client worlds and
     * empty stacks.
     */
    public static void func_180635_a(World world, BlockPos pos, ItemStack stack) {
        if (!world.field_72995_K && !stack.func_190926_b()) {
            Loader.out.println("[drop] " + stack.func_77973_b().getRegistryName() + " \""
                + stack.func_77973_b().func_77653_i(stack) + "\" " + stack.func_77978_p() + " at " + pos);
        }
    }

    public boolean hasTileEntity(IBlockState state) { return false; }

    @Nullable
    public TileEntity createTileEntity(World world, IBlockState state) { return null; }

    public ItemStack getPickBlock(IBlockState state, RayTraceResult target, World world, BlockPos pos, EntityPlayer player) {
        // Always empty here, where Forge's default gives the block's own item.
        return ItemStack.field_190927_a;
    }

    public int getLightValue(IBlockState state, IBlockAccess world, BlockPos pos) { return 0; }

    public SoundType getSoundType(IBlockState state, World world, BlockPos pos, @Nullable Entity entity) {
        return SoundType.field_185851_d;
    }

    public float getExplosionResistance(World world, BlockPos pos, @Nullable Entity exploder, Explosion explosion) {
        return 0.0f;
    }
}
