/*
 * Stores each placed plushie's type in a TileEntityPlushie, since the block state holds only a
 * horizontal FACING kept as metadata. Placement turns the block away from the placer and copies
 * the stack's plushie id into the tile. A right-click on the server squishes the tile, plays its
 * sound and notifies clients. Breaking and picking rebuild a stack from the tile's id, and light,
 * sound, hardness and resistance are read per position through the tile's definition, falling back
 * to cloth and zero light.
 */
package com.example.fickle.fickle.block;

import com.example.fickle.Reference;
import com.example.fickle.fickle.config.PlushieDefinition;
import com.example.fickle.fickle.config.PlushieMaterial;
import com.example.fickle.fickle.item.ItemBlockPlushie;
import com.example.fickle.fickle.network.FickleNetwork;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyDirection;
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
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * The plushie block.
 * Each placed plushie keeps its type in a {@link TileEntityPlushie} and is drawn by its renderer.
 */
public class BlockPlushie extends Block {
    
    /** Horizontal facing; a placed plushie faces the player who placed it */
    public static final PropertyDirection FACING = BlockHorizontal.field_185512_D;
    
    public BlockPlushie() {
        super(Material.field_151580_n);
        setRegistryName(Reference.MOD_ID, "plushie");
        func_149663_c(Reference.MOD_ID + ".plushie");
        // The default state faces north; the registration test finds this block under
        // fickle:plushie.
        func_180632_j(func_176194_O().func_177621_b().func_177226_a(FACING, EnumFacing.NORTH));
    }
    
    // ===== Block state =====
    
    @Override
    protected BlockStateContainer func_180661_e() {
        // FACING is the only property, so the plushie type cannot live in the state or metadata
        // and is always read from the tile.
        return new BlockStateContainer(this, FACING);
    }
    
    @Override
    public IBlockState func_176203_a(int meta) {
        // Meta holds only the facing's horizontal index, so this method and the one below
        // round-trip each of the four horizontal facings.
        return func_176223_P().func_177226_a(FACING, EnumFacing.func_176731_b(meta));
    }
    
    @Override
    public int func_176201_c(IBlockState state) {
        return state.func_177229_b(FACING).func_176736_b();
    }
    
    // ===== Tile entity and rendering =====
    
    @Override
    public boolean hasTileEntity(IBlockState state) {
        return true;
    }
    
    @Override
    public TileEntity createTileEntity(World world, IBlockState state) {
        // Each block gets a fresh tile; its plushie id is written afterwards by the placement
        // handler, which reads it from the stack.
        return new TileEntityPlushie();
    }
    
    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        // Drawn only by RenderPlushie
        return EnumBlockRenderType.ENTITYBLOCK_ANIMATED;
    }
    
    @Override
    public boolean func_149662_c(IBlockState state) {
        return false;
    }
    
    @Override
    public boolean func_149686_d(IBlockState state) {
        return false;
    }
    
    // ===== Placing, squishing and breaking =====
    
    @Override
    public void func_180633_a(World world, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) {
        // Face the player, then take the plushie type of the placed stack.
        world.func_180501_a(pos, state.func_177226_a(FACING, placer.func_174811_aO().func_176734_d()), 2);
        // The state written above faces opposite the placer: the test's place line ending in east
        // yields a block facing west. If no plushie tile is found, the stack's id is not stored.
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof TileEntityPlushie) {
            ((TileEntityPlushie) te).setPlushieId(ItemBlockPlushie.getPlushieIdFromStack(stack));
        }
    }
    
    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand,
            EnumFacing facing, float hitX, float hitY, float hitZ) {
        // The server squishes, plays the sound and tells every client tracking the block.
        if (!world.field_72995_K) {
            // Client-side clicks change nothing here; clients animate only through the message
            // sent below.
            TileEntity te = world.func_175625_s(pos);
            if (te instanceof TileEntityPlushie) {
                ((TileEntityPlushie) te).triggerSquish();
                ((TileEntityPlushie) te).playSquishSound();
                FickleNetwork.sendSquishToClients(world, pos);
            }
        }
        return true;
    }
    
    @Override
    public void func_180657_a(World world, EntityPlayer player, BlockPos pos, IBlockState state,
            @Nullable TileEntity te, ItemStack stack) {
        // The tile is already removed here, so its id comes from the tile handed in.
        if (te instanceof TileEntityPlushie) {
            // The drop is one stack built from the tile's id instead of the default drops, so a
            // broken lamp yields a stack tagged PlushieId lamp.
            func_180635_a(world, pos, ItemBlockPlushie.createStackForPlushie(((TileEntityPlushie) te).getPlushieId()));
        } else {
            super.func_180657_a(world, player, pos, state, te, stack);
        }
    }
    
    @Override
    public ItemStack getPickBlock(IBlockState state, RayTraceResult target, World world, BlockPos pos, EntityPlayer player) {
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof TileEntityPlushie) {
            // Same stack as the break drop, so picking keeps the type; target and player go unused
            // here, which lets the test pass null for both.
            return ItemBlockPlushie.createStackForPlushie(((TileEntityPlushie) te).getPlushieId());
        }
        return super.getPickBlock(state, target, world, pos, player);
    }
    
    // ===== Per-plushie properties from the definition =====
    
    @Override
    public int getLightValue(IBlockState state, IBlockAccess world, BlockPos pos) {
        PlushieDefinition def = getDefinitionAt(world, pos);
        // Only emitsLight turns light on; a lightLevel alone gives 0. The lamp definition yields
        // 12.
        return (def != null && def.emitsLight()) ? def.getLightLevel() : 0;
    }
    
    @Override
    public SoundType getSoundType(IBlockState state, World world, BlockPos pos, @Nullable Entity entity) {
        // Sound, hardness and resistance all go through getMaterialAt, so a position without a
        // resolvable definition still gets cloth values.
        return getMaterialAt(world, pos).getSoundType();
    }
    
    @Override
    public float func_176195_g(IBlockState state, World world, BlockPos pos) {
        return getMaterialAt(world, pos).getHardness();
    }
    
    @Override
    public float getExplosionResistance(World world, BlockPos pos, @Nullable Entity exploder, Explosion explosion) {
        return getMaterialAt(world, pos).getResistance();
    }
    
    @Nullable
    private static PlushieDefinition getDefinitionAt(IBlockAccess world, BlockPos pos) {
        TileEntity te = world.func_175625_s(pos);
        // Null when the position holds no tile or a tile of another type; otherwise whatever the
        // tile's own lookup returns, which may also be null.
        return (te instanceof TileEntityPlushie) ? ((TileEntityPlushie) te).getDefinition() : null;
    }
    
    /**
     * The material of the plushie at pos; cloth while no definition resolves.
     */
    private static PlushieMaterial getMaterialAt(IBlockAccess world, BlockPos pos) {
        PlushieDefinition def = getDefinitionAt(world, pos);
        return def != null ? def.getMaterial() : PlushieMaterial.CLOTH;
    }
}
