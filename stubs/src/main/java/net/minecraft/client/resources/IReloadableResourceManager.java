// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.client.resources;

public interface IReloadableResourceManager extends IResourceManager {
    void func_110542_a(IResourceManagerReloadListener listener);
}
