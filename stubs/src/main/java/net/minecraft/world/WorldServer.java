// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.world;

public class WorldServer extends World {
    public WorldServer() { super(false); }
}
