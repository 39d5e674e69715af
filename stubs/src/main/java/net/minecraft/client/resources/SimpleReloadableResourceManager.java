// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.client.resources;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.ResourceLocation;

/**
 * Reads resources from the class path under assets/namespace/path, not from resource packs as the
 * game does.
 */
public class SimpleReloadableResourceManager implements IReloadableResourceManager {
    private final List<IResourceManagerReloadListener> field_110546_b = new ArrayList<>();

    @Override
    public IResource func_110536_a(ResourceLocation location) throws FileNotFoundException {
        String path = "assets/" + location.func_110624_b() + "/" + location.func_110623_a();
        InputStream stream = Thread.currentThread().getContextClassLoader().getResourceAsStream(path);
        if (stream == null) {
            throw new FileNotFoundException(location.toString());
        }
        return () -> stream;
    }

    @Override
    public void func_110542_a(IResourceManagerReloadListener listener) { field_110546_b.add(listener); }

    public void func_110541_a() {
        for (IResourceManagerReloadListener listener : field_110546_b) {
            listener.func_110549_a(this);
        }
    }
}
