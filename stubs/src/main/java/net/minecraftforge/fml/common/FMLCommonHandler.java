// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraftforge.fml.common;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;
import java.util.List;
import java.util.concurrent.Executors;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.relauncher.Side;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
    public static Side thread;
    Side side;
    MinecraftServer server;

    public static FMLCommonHandler instance() { return INSTANCE; }

    public Side getSide() { return side; }

    public MinecraftServer getMinecraftServerInstance() { return server; }

    /**
     * Checks the static thread field, not the calling thread, to run the task now or queue it.
     */
    public static ListenableFuture<Object> schedule(Side owner, List<Runnable> queue, Runnable task) {
        ListenableFutureTask<Object> future = ListenableFutureTask.create(Executors.callable(task));
        if (thread == owner) {
            future.run();
        } else {
            queue.add(future);
        }
        return future;
    }
}
