// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.client;

import com.google.common.util.concurrent.ListenableFuture;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.SimpleReloadableResourceManager;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class Minecraft {
    private static Minecraft field_71432_P;
    public WorldClient field_71441_e;
    public final File field_71412_D;
    private final TextureManager field_71446_o = new TextureManager();
    private final SimpleReloadableResourceManager field_110451_am = new SimpleReloadableResourceManager();
    public final List<Runnable> scheduledTasks = new ArrayList<>();

    public Minecraft(File gameDir) {
        field_71412_D = gameDir;
        field_71432_P = this;
    }

    public static Minecraft func_71410_x() { return field_71432_P; }

    public TextureManager func_110434_K() { return field_71446_o; }

    public IResourceManager func_110442_L() { return field_110451_am; }

    public ListenableFuture<Object> func_152344_a(Runnable task) {
        return FMLCommonHandler.schedule(Side.CLIENT, scheduledTasks, task);
    }
}
