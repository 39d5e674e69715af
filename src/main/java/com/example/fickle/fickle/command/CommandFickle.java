/*
 * Provides the /fickle operator command, which dispatches on its first argument to reload, list or
 * describe plushie definitions held in PlushieRegistry. A reload calls Fickle.reloadDefinitions
 * and then walks every loaded server world, invalidating each TileEntityPlushie cache and
 * notifying its block position. In the client process that work runs as a task on the server
 * instance, while a separate task on the client instance reloads PlushieModelCache and marks
 * plushie blocks for re-rendering. The list and info replies read the registry through the
 * definition getters, so they show defaulted values rather than raw JSON.
 */
package com.example.fickle.fickle.command;

import com.example.fickle.fickle.Fickle;
import com.example.fickle.fickle.block.TileEntityPlushie;
import com.example.fickle.fickle.client.PlushieModelCache;
import com.example.fickle.fickle.config.PlushieDefinition;
import com.example.fickle.fickle.config.PlushieRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Main Fickle command for plushie management
 * Subcommands:
 * - reload: Reload all plushie definitions from config
 * - list: List all registered plushies
 * - info <id>: Show details about a specific plushie
 */
public class CommandFickle extends CommandBase
{
    @Override
    public String func_71517_b()
    {
        // The command is typed as /fickle, and the usage string returned below is reused in the
        // bare-command and unknown-subcommand replies.
        return "fickle";
    }
    
    @Override
    public String func_71518_a(ICommandSender sender)
    {
        return "/fickle <reload|list|info <id>>";
    }
    
    @Override
    public int func_82362_a()
    {
        return 2; // Permission level 2 (OP)
    }
    
    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException
    {
        // With no arguments the command only replies with a title and the usage line, touching no
        // registry state.
        if (args.length == 0)
        {
            sender.func_145747_a(new TextComponentString(TextFormatting.YELLOW + "Fickle Plushie Framework"));
            sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "Usage: " + func_71518_a(sender)));
            return;
        }
        
        // Lowercasing makes subcommands case-insensitive, so /fickle RELOAD reaches the reload
        // branch; the plushie id in args[1] is passed on unchanged, and arguments beyond the ones
        // a branch reads are ignored.
        String subCommand = args[0].toLowerCase();
        
        switch (subCommand)
        {
            case "reload":
                handleReload(sender);
                break;
                
            case "list":
                handleList(sender);
                break;
                
            case "info":
                // info needs the id as a second argument; /fickle info alone gets its own usage
                // line instead of falling to the default branch.
                if (args.length < 2)
                {
                    sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Usage: /fickle info <plushie_id>"));
                    return;
                }
                handleInfo(sender, args[1]);
                break;
                
            // Any other first word, for example /fickle help, is echoed back lowercased along with
            // the general usage.
            default:
                sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Unknown subcommand: " + subCommand));
                sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "Usage: " + func_71518_a(sender)));
                break;
        }
    }
    
    /**
     * Handle the reload subcommand
     */
    private void handleReload(ICommandSender sender)
    {
        sender.func_145747_a(new TextComponentString(TextFormatting.YELLOW + "Reloading plushie definitions..."));
        
        try
        {
            // Need to run on the correct side
            if (FMLCommonHandler.instance().getSide().isClient())
            {
                // Client-side: schedule reload on client thread and also on server
                FMLCommonHandler.instance().getMinecraftServerInstance().func_152344_a(() -> 
                {
                    // Both steps run inside one task on the server instance, in this order, so the
                    // tile entity caches are invalidated only after the new definitions are in
                    // place.
                    Fickle.reloadDefinitions();
                    // Refresh all placed plushie tile entities to update their model cache
                    refreshAllTileEntities(sender);
                });
                
                // This second task reloads cached models and then marks client-side plushie blocks
                // for redraw; the two tasks are scheduled independently, so nothing here orders
                // the client task relative to the server one.
                Minecraft.func_71410_x().func_152344_a(() ->
                {
                    PlushieModelCache.reloadModels();
                    // Refresh client-side plushie rendering
                    refreshClientTileEntities();
                });
            }
            else
            {
                // Server-side only (dedicated server)
                Fickle.reloadDefinitions();
                // A dedicated server has no client model cache, so both steps run directly on the
                // thread executing the command.
                refreshAllTileEntities(sender);
            }
            
            sender.func_145747_a(new TextComponentString(
                TextFormatting.GREEN + "Reloaded " + PlushieRegistry.getDefinitionCount() + " plushie definitions."));
            sender.func_145747_a(new TextComponentString(
                TextFormatting.GREEN + "Models and tile entities refreshed."));
        }
        catch (Exception e)
        {
            sender.func_145747_a(new TextComponentString(
                TextFormatting.RED + "Error reloading plushies: " + e.getMessage()));
            Fickle.LOGGER.error("Error reloading plushie definitions", e);
        }
    }
    
    /**
     * Refresh all placed plushie tile entities in all loaded worlds
     * Forces clients to update their rendering
     */
    private void refreshAllTileEntities(ICommandSender sender)
    {
        // refreshed totals plushies across all worlds, while positions is a scratch list reused
        // for each world.
        int refreshed = 0;
        List<BlockPos> positions = new ArrayList<>();
        
        for (WorldServer world : FMLCommonHandler.instance().getMinecraftServerInstance().field_71305_c)
        {
            // Get all tile entities in this world
            for (TileEntity te : world.field_147482_g)
            {
                if (te instanceof TileEntityPlushie)
                {
                    ((TileEntityPlushie) te).invalidateCache();
                    // Positions are collected during the scan and notified in a second pass over
                    // the same world after the tile-entity loop finishes.
                    positions.add(te.func_174877_v());
                    refreshed++;
                }
            }
            
            // Flag for render update and send to clients
            if (!positions.isEmpty())
            {
                for (BlockPos pos : positions)
                {
                    IBlockState state = world.func_180495_p(pos);
                    // Notify clients to update - this invalidates the render cache
                    world.func_184138_a(pos, state, state, 3);
                }
                // Clearing here keeps one world's positions from being notified again in the next
                // world, where the same coordinates point at different blocks.
                positions.clear();
            }
        }
        
        Fickle.LOGGER.info("Refreshed {} plushie tile entities", refreshed);
        // The log line is written even for zero, but the sender only hears about a non-zero total;
        // two plushies in one world and one in another report Refreshed 3 placed plushies.
        if (refreshed > 0)
        {
            sender.func_145747_a(new TextComponentString(
                TextFormatting.GRAY + "Refreshed " + refreshed + " placed plushies"));
        }
    }
    
    /**
     * Refresh all plushie tile entities on client side
     */
    @SideOnly(Side.CLIENT)
    private void refreshClientTileEntities()
    {
        Minecraft mc = Minecraft.func_71410_x();
        // Returns before counting when that client field is null, so nothing is logged in that
        // case.
        if (mc.field_71441_e == null) return;
        
        int refreshed = 0;
        for (TileEntity te : mc.field_71441_e.field_147482_g)
        {
            // Unlike the server pass, this does not invalidate the tile entity's cache; it only
            // requests a redraw, passing the plushie's own position as both arguments.
            if (te instanceof TileEntityPlushie)
            {
                // Force a re-render of the plushie's block
                mc.field_71441_e.func_175704_b(te.func_174877_v(), te.func_174877_v());
                refreshed++;
            }
        }
        
        Fickle.LOGGER.info("Refreshed {} plushie tile entities on client", refreshed);
    }
    
    /**
     * Handle the list subcommand
     */
    private void handleList(ICommandSender sender)
    {
        // An empty registry gets a yellow notice instead of a header with a count of zero.
        int count = PlushieRegistry.getDefinitionCount();
        
        if (count == 0)
        {
            sender.func_145747_a(new TextComponentString(TextFormatting.YELLOW + "No plushies registered."));
            return;
        }
        
        sender.func_145747_a(new TextComponentString(
            TextFormatting.GREEN + "Registered Plushies (" + count + "):"));
        
        for (String id : PlushieRegistry.getAllIds())
        {
            PlushieDefinition def = PlushieRegistry.getDefinition(id);
            // A null definition for a listed id falls back to the raw id; getDisplayName also
            // falls back to the id when no displayName was given, so id fickle without a name
            // prints - fickle (fickle).
            String displayName = def != null ? def.getDisplayName() : id;
            
            sender.func_145747_a(new TextComponentString(
                TextFormatting.GRAY + " - " + TextFormatting.WHITE + id + 
                TextFormatting.GRAY + " (" + displayName + ")"));
        }
    }
    
    /**
     * Handle the info subcommand
     */
    private void handleInfo(ICommandSender sender, String plushieId)
    {
        PlushieDefinition def = PlushieRegistry.getDefinition(plushieId);
        
        if (def == null)
        {
            sender.func_145747_a(new TextComponentString(
                TextFormatting.RED + "Unknown plushie: " + plushieId));
            return;
        }
        
        sender.func_145747_a(new TextComponentString(
            TextFormatting.GREEN + "Plushie Info: " + TextFormatting.WHITE + def.getDisplayName()));
        sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "  ID: " + def.getId()));
        sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "  Model: " + def.getModelPath()));
        sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "  Texture: " + def.getTexturePath()));
        // These go through the getters, so absent JSON fields show defaults such as Scale 1.0 and
        // Squish Duration 10 ticks, and definitions loaded through PlushieConfig show values
        // already clamped by validate.
        sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "  Scale: " + def.getScale()));
        sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "  Squish Duration: " + def.getSquishDuration() + " ticks"));
        sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "  Squish Amount: " + def.getSquishAmount()));
        sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "  Squish Style: " + def.getSquishStyle()));
        sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "  Material: " + def.getMaterial().getName()));
        
        // hasCustomSquishSound is false for both a missing and an empty squishSound, and either
        // case prints the material default placeholder instead of a blank.
        if (def.hasCustomSquishSound())
        {
            sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "  Squish Sound: " + def.getSquishSound()));
        }
        else
        {
            sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "  Squish Sound: (material default)"));
        }
    }
}
