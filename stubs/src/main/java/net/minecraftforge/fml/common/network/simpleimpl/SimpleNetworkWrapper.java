// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraftforge.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.relauncher.Side;

public class SimpleNetworkWrapper {
    private final Map<Class<?>, IMessageHandler<IMessage, ?>> clientHandlers = new HashMap<>();

    public SimpleNetworkWrapper(String channelName) {
    }

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> messageHandler, Class<REQ> requestMessageType, int discriminator, Side side) {
        // Server-side handlers are discarded; Forge registers them for that side.
        if (side.isClient()) {
            try {
                clientHandlers.put(requestMessageType, (IMessageHandler<IMessage, ?>) messageHandler.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void sendToAllTracking(IMessage message, NetworkRegistry.TargetPoint point) { sendToClient(message); }

    public void sendTo(IMessage message, EntityPlayerMP player) { sendToClient(message); }

    public void sendToDimension(IMessage message, int dimensionId) { sendToClient(message); }

    /**
     * Unlike Forge, every send skips the network: the message is encoded, decoded and run at once
     * by the client handler, whatever the target, and any reply is dropped.
     */
    private void sendToClient(IMessage message) {
        if (Minecraft.func_71410_x() == null || Minecraft.func_71410_x().field_71441_e == null) {
            return;
        }
        try {
            ByteBuf buf = Unpooled.buffer();
            message.toBytes(buf);
            IMessage received = message.getClass().newInstance();
            received.fromBytes(buf);
            Side thread = FMLCommonHandler.thread;
            FMLCommonHandler.thread = null;
            clientHandlers.get(message.getClass()).onMessage(received, new MessageContext());
            FMLCommonHandler.thread = thread;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
