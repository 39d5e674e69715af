// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

public class TextureManager {
    private final Map<String, Integer> field_110584_c = new HashMap<>();
    private final Map<ResourceLocation, DynamicTexture> dynamicTextures = new HashMap<>();

    public ResourceLocation func_110578_a(String name, DynamicTexture texture) {
        int count = field_110584_c.merge(name, 1, Integer::sum);
        ResourceLocation location = new ResourceLocation(String.format("dynamic/%s_%d", name, count));
        dynamicTextures.put(location, texture);
        return location;
    }

    public void func_147645_c(ResourceLocation location) {
        dynamicTextures.remove(location);
    }

    /**
     * Records a bind line, with the size of a dynamic texture, rather than binding or loading
     * anything.
     */
    public void func_110577_a(ResourceLocation resource) {
        DynamicTexture texture = dynamicTextures.get(resource);
        GlStateManager.record("bind " + resource + (texture == null ? "" : " (" + texture.width + "x" + texture.height + ")"));
    }
}
