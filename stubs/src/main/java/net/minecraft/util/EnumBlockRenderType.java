// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.util;

public enum EnumBlockRenderType { MODEL, ENTITYBLOCK_ANIMATED }
