/*
 * Carries one block position from server to client and, on arrival, makes the plushie tile entity
 * there squish and play its sound. toBytes writes the position as three ints and fromBytes reads
 * them back in the same order. The Handler does no tile-entity work inside onMessage; it defers
 * that work through Minecraft.func_110410_x().func_152344_a to handlePacket.
 */
package com.example.fickle.fickle.network;

import com.example.fickle.fickle.block.TileEntityPlushie;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class PacketPlushieSquish implements IMessage {
    
    private BlockPos pos;
    
    /**
     * No-arg constructor the channel uses to create an empty message before fromBytes fills pos.
     */
    public PacketPlushieSquish() {
    }
    
    public PacketPlushieSquish(BlockPos pos) {
        this.pos = pos;
    }
    
    @Override
    public void fromBytes(ByteBuf buf) {
        int x = buf.readInt();
        int y = buf.readInt();
        int z = buf.readInt();
        this.pos = new BlockPos(x, y, z);
    }
    
    @Override
    public void toBytes(ByteBuf buf) {
        // Writes the coordinates in the order fromBytes reads them into x, y and z; changing one
        // order without the other garbles the position.
        buf.writeInt(pos.func_177958_n());
        buf.writeInt(pos.func_177956_o());
        buf.writeInt(pos.func_177952_p());
    }
    
    public BlockPos getPos() {
        return pos;
    }
    
    public static class Handler implements IMessageHandler<PacketPlushieSquish, IMessage> {
        
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(PacketPlushieSquish message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> handlePacket(message));
            // Returning null means no reply message is sent back.
            return null;
        }
        
        @SideOnly(Side.CLIENT)
        private void handlePacket(PacketPlushieSquish message) {
            WorldClient world = Minecraft.func_71410_x().field_71441_e;
            if (world == null) return;
            
            BlockPos pos = message.getPos();
            // A message made with the no-arg constructor and never filled keeps a null pos.
            if (pos == null) return;
            
            if (!world.func_175667_e(pos)) return;
            
            TileEntity te = world.func_175625_s(pos);
            // Any other tile entity, or none, at that position is ignored.
            if (te instanceof TileEntityPlushie) {
                TileEntityPlushie plushie = (TileEntityPlushie) te;
                plushie.triggerSquish();
                plushie.playSquishSound();
            }
        }
    }
}
