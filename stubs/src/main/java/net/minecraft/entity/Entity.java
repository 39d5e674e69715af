// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.entity;

import net.minecraft.command.ICommandSender;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.text.ITextComponent;

public abstract class Entity implements ICommandSender {
    public EnumFacing facing = EnumFacing.NORTH;

    /**
     * A plain settable field here, while the game derives facing from yaw.
     */
    public EnumFacing func_174811_aO() { return facing; }

    @Override
    public void func_145747_a(ITextComponent component) {
    }
}
