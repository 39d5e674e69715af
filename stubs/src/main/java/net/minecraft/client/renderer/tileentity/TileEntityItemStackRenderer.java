// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.client.renderer.tileentity;

import net.minecraft.item.ItemStack;

public class TileEntityItemStackRenderer {
    public void func_179022_a(ItemStack stack) { func_192838_a(stack, 1.0f); }

    public void func_192838_a(ItemStack stack, float partialTicks) {
    }
}
