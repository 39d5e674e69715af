/*
 * Sets up one Forge network channel that carries the plushie squish message from server to
 * clients. registerPackets must run before any send helper, because it binds PacketPlushieSquish
 * to a discriminator on the shared INSTANCE channel. sendSquishToClients builds the message from a
 * block position and targets players around that block, while the other two helpers forward only
 * PacketPlushieSquish instances.
 */
package com.example.fickle.fickle.network;

import com.example.fickle.fickle.Fickle;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

public class FickleNetwork {
    
    public static final SimpleNetworkWrapper INSTANCE = NetworkRegistry.INSTANCE.newSimpleChannel("fickle_fickle");
    
    /**
     * Next discriminator to hand out; each registerMessage call takes the current value and then
     * bumps it, so registration order must be the same on both sides.
     */
    private static int packetId = 0;
    
    public static void registerPackets() {
        // Server -> Client
        INSTANCE.registerMessage(PacketPlushieSquish.Handler.class, PacketPlushieSquish.class, packetId++, Side.CLIENT);
        
        // After the single registration packetId is 1, so this logs a count of 1.
        Fickle.LOGGER.debug("Registered {} network packets", packetId);
    }
    
    // Helper methods for sending

    public static void sendSquishToClients(World world, BlockPos pos) {
        if (world.field_72995_K) return;
        
        PacketPlushieSquish packet = new PacketPlushieSquish(pos);
        
        // The target point is the block's center (each coordinate plus 0.5) in the world's
        // dimension, with a radius of 64.
        INSTANCE.sendToAllTracking(packet, 
            new NetworkRegistry.TargetPoint(
                world.field_73011_w.getDimension(),
                pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5,
                64.0
            ));
    }
    
    public static void sendToPlayer(EntityPlayerMP player, Object packet) {
        // Any packet of another type is dropped without sending or logging.
        if (packet instanceof PacketPlushieSquish) {
            INSTANCE.sendTo((PacketPlushieSquish) packet, player);
        }
    }
    
    public static void sendToDimension(int dimension, Object packet) {
        if (packet instanceof PacketPlushieSquish) {
            INSTANCE.sendToDimension((PacketPlushieSquish) packet, dimension);
        }
    }
}
