// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.client.multiplayer;

import net.minecraft.world.World;

public class WorldClient extends World {
    public WorldClient() { super(true); }
}
