// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.client.resources;

public interface IResourceManagerReloadListener {
    void func_110549_a(IResourceManager resourceManager);
}
