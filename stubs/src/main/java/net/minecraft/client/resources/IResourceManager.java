// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.client.resources;

import java.io.IOException;
import net.minecraft.util.ResourceLocation;

public interface IResourceManager {
    IResource func_110536_a(ResourceLocation location) throws IOException;
}
