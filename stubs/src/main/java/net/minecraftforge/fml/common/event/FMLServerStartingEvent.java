// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraftforge.fml.common.event;

import net.minecraft.command.ICommand;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.relauncher.Side;

public class FMLServerStartingEvent extends FMLStateEvent {
    private final MinecraftServer server;

    public FMLServerStartingEvent(Side side, MinecraftServer server) {
        super(side);
        this.server = server;
    }

    /**
     * Keyed by the command's name only; Forge also registers the command's aliases.
     */
    public void registerServerCommand(ICommand command) { server.commands.put(command.func_71517_b(), command); }
}
