// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.client.renderer.block.model;

import net.minecraft.util.ResourceLocation;

public class ModelResourceLocation extends ResourceLocation {
    private final String field_177560_a;

    public ModelResourceLocation(ResourceLocation location, String variant) {
        super(location.func_110624_b(), location.func_110623_a());
        // Empty variants stay empty; the game substitutes normal.
        field_177560_a = variant.toLowerCase();
    }

    @Override
    public String toString() { return super.toString() + "#" + field_177560_a; }
}
