// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.command;

import net.minecraft.util.text.ITextComponent;

public interface ICommandSender {
    void func_145747_a(ITextComponent component);
}
