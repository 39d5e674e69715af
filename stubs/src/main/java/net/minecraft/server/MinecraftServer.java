// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.server;

import com.google.common.util.concurrent.ListenableFuture;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.relauncher.Side;

public class MinecraftServer implements ICommandSender {
    public WorldServer[] field_71305_c = new WorldServer[0];
    public final Map<String, ICommand> commands = new HashMap<>();
    public final List<Runnable> scheduledTasks = new ArrayList<>();

    /**
     * Reads console lines through Loader.run instead of starting a dedicated server as the game
     * does.
     */
    public static void main(String[] args) throws IOException {
        Loader.run(Side.SERVER, args, line -> FMLCommonHandler.instance().getMinecraftServerInstance().execute(line, null));
    }

    public ListenableFuture<Object> func_152344_a(Runnable task) {
        return FMLCommonHandler.schedule(Side.SERVER, scheduledTasks, task);
    }

    @Override
    public void func_145747_a(ITextComponent component) { Loader.chat(component); }

    /**
     * Parses the command line itself and prints unknown input and command errors to the console,
     * not to the sender.
     */
    public void execute(String line, ICommandSender player) {
        if (!line.startsWith("/")) {
            Loader.out.println("Unknown input: " + line);
            return;
        }
        String[] words = line.substring(1).split("\\s+");
        ICommand command = commands.get(words[0]);
        if (command == null) {
            Loader.out.println("[chat] Unknown command. Try /help for a list of commands");
            return;
        }
        FMLCommonHandler.thread = Side.SERVER;
        try {
            command.func_184881_a(this, player == null ? this : player, Arrays.copyOfRange(words, 1, words.length));
        } catch (CommandException e) {
            Loader.out.println("[chat] " + e.getMessage());
        }
    }
}
