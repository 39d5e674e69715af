// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.entity.player;

import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.fml.common.Loader;

public class EntityPlayerMP extends EntityPlayer {
    /**
     * Prints to the console, while the game sends the player a chat packet.
     */
    @Override
    public void func_145747_a(ITextComponent component) { Loader.chat(component); }
}
