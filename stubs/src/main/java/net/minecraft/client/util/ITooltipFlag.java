// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.client.util;

public interface ITooltipFlag {
    boolean func_194127_a();
}
