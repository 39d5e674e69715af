// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.client.main;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.resources.SimpleReloadableResourceManager;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ITickable;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Unlike the game's client entry point, which reads launch options and opens the game, main here
 * passes execute to Loader.run, and each line given to execute is one scripted step against the
 * single server world and the client world.
 */
public class Main {
    private static final EntityPlayerMP serverPlayer = new EntityPlayerMP();
    private static final EntityPlayer clientPlayer = new EntityPlayer();

    public static void main(String[] args) throws IOException {
        Loader.run(Side.CLIENT, args, Main::execute);
    }

    public static void execute(String line) {
        String[] words = line.split("\\s+");
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        World serverWorld = server.field_71305_c[0];
        World clientWorld = Minecraft.func_71410_x().field_71441_e;
        BlockPos pos = words.length > 3 ? new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])) : null;
        ItemStack held = clientPlayer.func_184586_b(EnumHand.MAIN_HAND);
        // FMLCommonHandler.thread tracks which side the current step acts as; branches switch it
        // to CLIENT before calling into client-side code.
        FMLCommonHandler.thread = Side.SERVER;
        switch (words[0]) {
            case "creative":
                List<ItemStack> items = creativeItems();
                for (int i = 0; i < items.size(); i++) {
                    ItemStack stack = items.get(i);
                    List<String> tooltip = new ArrayList<>();
                    boolean advanced = words.length > 1 && words[1].equals("advanced");
                    FMLCommonHandler.thread = Side.CLIENT;
                    stack.func_77973_b().func_77624_a(stack, clientWorld, tooltip, () -> advanced);
                    Loader.out.println(i + ": " + stack.func_77973_b().func_77653_i(stack));
                    tooltip.forEach(text -> Loader.out.println("    " + text.replaceAll("\u00a7.", "")));
                }
                break;
            case "hold":
                held = creativeItems().get(Integer.parseInt(words[1]));
                clientPlayer.func_184611_a(EnumHand.MAIN_HAND, held);
                serverPlayer.func_184611_a(EnumHand.MAIN_HAND, held);
                Loader.out.println("Holding " + held.func_77973_b().func_77653_i(held));
                break;
            case "place":
                EnumFacing facing = EnumFacing.valueOf(words.length > 4 ? words[4].toUpperCase() : "NORTH");
                serverPlayer.facing = facing;
                clientPlayer.facing = facing;
                ItemBlock item = (ItemBlock) held.func_77973_b();
                item.placeBlockAt(held, serverPlayer, serverWorld, pos, item.func_179223_d().func_176203_a(item.func_77647_b(0)));
                break;
            case "use":
                IBlockState state = serverWorld.func_180495_p(pos);
                state.func_177230_c().func_180639_a(serverWorld, pos, state, serverPlayer, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 0.5f, 0.5f);
                FMLCommonHandler.thread = Side.CLIENT;
                state = clientWorld.func_180495_p(pos);
                state.func_177230_c().func_180639_a(clientWorld, pos, state, clientPlayer, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 0.5f, 0.5f);
                break;
            case "break":
                state = serverWorld.func_180495_p(pos);
                TileEntity removed = serverWorld.func_175625_s(pos);
                serverWorld.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);
                state.func_177230_c().func_180657_a(serverWorld, serverPlayer, pos, state, removed, held);
                break;
            case "look":
                state = serverWorld.func_180495_p(pos);
                Loader.out.println("block: " + state);
                Loader.out.println("server tile: " + saved(serverWorld.func_175625_s(pos)));
                Loader.out.println("client tile: " + saved(clientWorld.func_175625_s(pos)));
                Loader.out.println("light: " + state.func_177230_c().getLightValue(state, serverWorld, pos)
                    + ", hardness: " + state.func_177230_c().func_176195_g(state, serverWorld, pos)
                    + ", resistance: " + state.func_177230_c().getExplosionResistance(serverWorld, pos, null, null)
                    + ", sound: " + state.func_177230_c().getSoundType(state, serverWorld, pos, null));
                break;
            case "tick":
                // tick N runs N rounds, default 1, each draining both task queues before ticking
                // server then client tiles.
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    runTasks(Side.SERVER, server.scheduledTasks);
                    runTasks(Side.CLIENT, Minecraft.func_71410_x().scheduledTasks);
                    tickTiles(Side.SERVER, serverWorld);
                    tickTiles(Side.CLIENT, clientWorld);
                }
                break;
            case "render":
                FMLCommonHandler.thread = Side.CLIENT;
                TileEntity te = clientWorld.func_175625_s(pos);
                @SuppressWarnings("unchecked")
                TileEntitySpecialRenderer<TileEntity> renderer = te == null ? null : (TileEntitySpecialRenderer<TileEntity>) ClientRegistry.RENDERERS.get(te.getClass());
                if (renderer == null) {
                    Loader.out.println("Nothing to render at " + pos);
                    break;
                }
                renderer.func_192841_a(te, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(),
                    words.length > 4 ? Float.parseFloat(words[4]) : 0.0f, -1, 1.0f);
                printRecorded();
                break;
            case "renderitem":
                FMLCommonHandler.thread = Side.CLIENT;
                held.func_77973_b().getTileEntityItemStackRenderer().func_179022_a(held);
                printRecorded();
                break;
            case "reloadpacks":
                FMLCommonHandler.thread = Side.CLIENT;
                ((SimpleReloadableResourceManager) Minecraft.func_71410_x().func_110442_L()).func_110541_a();
                break;
            default:
                // Any other first word goes to the server as a command from the server player,
                // such as a /fickle line.
                server.execute(line, serverPlayer);
        }
        // Every step ends by copying changed server blocks and their update tags to the client
        // world, as the game does over the network.
        sendChangedBlocks(serverWorld, clientWorld);
    }

    private static List<ItemStack> creativeItems() {
        NonNullList<ItemStack> items = NonNullList.func_191196_a();
        for (Item item : Item.field_150901_e) {
            item.func_150895_a(CreativeTabs.field_78031_c, items);
        }
        return items;
    }

    private static String saved(TileEntity te) {
        return te == null ? "none" : te.func_189515_b(new NBTTagCompound()).toString();
    }

    private static void runTasks(Side side, List<Runnable> tasks) {
        FMLCommonHandler.thread = side;
        List<Runnable> due = new ArrayList<>(tasks);
        tasks.clear();
        due.forEach(Runnable::run);
    }

    private static void tickTiles(Side side, World world) {
        FMLCommonHandler.thread = side;
        for (TileEntity te : new ArrayList<>(world.field_147482_g)) {
            if (te instanceof ITickable) {
                ((ITickable) te).func_73660_a();
            }
        }
    }

    private static void printRecorded() {
        GlStateManager.RECORDED.forEach(call -> Loader.out.println("[render] " + call));
        GlStateManager.RECORDED.clear();
    }

    private static void sendChangedBlocks(World serverWorld, World clientWorld) {
        FMLCommonHandler.thread = Side.CLIENT;
        for (BlockPos pos : serverWorld.changed) {
            clientWorld.func_180501_a(pos, serverWorld.func_180495_p(pos), 3);
            TileEntity te = serverWorld.func_175625_s(pos);
            if (te != null && clientWorld.func_175625_s(pos) != null) {
                clientWorld.func_175625_s(pos).handleUpdateTag(te.func_189517_E_());
            }
        }
        serverWorld.changed.clear();
    }
}
