// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraftforge.fml.common.event;

import net.minecraftforge.fml.relauncher.Side;

public class FMLPostInitializationEvent extends FMLStateEvent {
    public FMLPostInitializationEvent(Side side) { super(side); }
}
