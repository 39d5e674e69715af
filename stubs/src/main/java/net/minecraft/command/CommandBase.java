// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.command;

public abstract class CommandBase implements ICommand {
    public int func_82362_a() { return 4; }
}
