// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraftforge.fml.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.stream.Stream;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.item.Item;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Runs the whole session on one thread in place of Forge's loader: start finds mod classes on the
 * class path, posts the lifecycle and registry events in a fixed order and builds one server
 * world, plus a linked client world on the client side.
 */
public class Loader {
    public static PrintStream out = System.out;
    private static final List<Object> mods = new ArrayList<>();
    private static final List<Class<?>> subscribers = new ArrayList<>();

    public static void run(Side side, String[] args, Consumer<String> input) throws IOException {
        // The game directory comes from --gameDir only when that is the first argument, else the
        // current directory is used.
        start(side, new File(args.length > 1 && args[0].equals("--gameDir") ? args[1] : "."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Stops at end of input or at a line reading quit; a RuntimeException from the handler is
        // printed and the loop goes on.
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            try {
                input.accept(line.trim());
            } catch (RuntimeException e) {
                out.println("Error: " + e);
            }
        }
        stop();
    }

    public static void start(Side side, File gameDir) throws IOException {
        FMLCommonHandler.instance().side = side;
        FMLCommonHandler.thread = side;
        MinecraftServer server = new MinecraftServer();
        FMLCommonHandler.instance().server = server;
        if (side.isClient()) {
            new Minecraft(gameDir);
        }
        findMods();
        postToMods(new FMLPreInitializationEvent(side, new File(gameDir, "config")));
        post(new RegistryEvent.Register<>(Block.class, Block.field_149771_c));
        post(new RegistryEvent.Register<>(Item.class, Item.field_150901_e));
        post(new RegistryEvent.Register<>(SoundEvent.class, SoundEvent.field_187505_a));
        if (side.isClient()) {
            post(new ModelRegistryEvent());
        }
        postToMods(new FMLInitializationEvent(side));
        postToMods(new FMLPostInitializationEvent(side));
        postToMods(new FMLServerStartingEvent(side, server));
        server.field_71305_c = new WorldServer[] {new WorldServer()};
        post(new WorldEvent.Load(server.field_71305_c[0]));
        if (side.isClient()) {
            WorldClient world = new WorldClient();
            server.field_71305_c[0].twin = world;
            Minecraft.func_71410_x().field_71441_e = world;
            post(new WorldEvent.Load(world));
        }
    }

    public static void stop() {
        for (World world : worlds()) {
            post(new WorldEvent.Unload(world));
        }
    }

    public static List<World> worlds() {
        List<World> worlds = new ArrayList<>();
        Collections.addAll(worlds, FMLCommonHandler.instance().server.field_71305_c);
        if (Minecraft.func_71410_x() != null) {
            worlds.add(Minecraft.func_71410_x().field_71441_e);
        }
        return worlds;
    }

    public static void chat(ITextComponent component) {
        out.println("[chat] " + component.func_150260_c().replaceAll("\u00a7.", ""));
    }

    public static void post(Object event) {
        for (Class<?> subscriber : subscribers) {
            for (Method method : subscriber.getMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())
                        && method.getParameterCount() == 1 && accepts(method, event)) {
                    invoke(method, null, event);
                }
            }
        }
    }

    private static boolean accepts(Method method, Object event) {
        if (!method.getParameterTypes()[0].isInstance(event)) {
            return false;
        }
        return !(event instanceof RegistryEvent.Register) || method.getGenericParameterTypes()[0] instanceof ParameterizedType
            && ((ParameterizedType) method.getGenericParameterTypes()[0]).getActualTypeArguments()[0]
                == ((RegistryEvent.Register<?>) event).getGenericType();
    }

    private static void postToMods(Object event) {
        for (Object mod : mods) {
            for (Method method : mod.getClass().getMethods()) {
                if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    invoke(method, mod, event);
                }
            }
        }
    }

    private static void invoke(Method method, Object target, Object event) {
        try {
            method.invoke(target, event);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void findMods() throws IOException {
        mods.clear();
        subscribers.clear();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        TreeSet<String> classNames = new TreeSet<>();
        for (URL root : Collections.list(loader.getResources(""))) {
            if (!root.getProtocol().equals("file")) {
                continue;
            }
            Path rootPath;
            try {
                rootPath = Paths.get(root.toURI());
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> files = Files.walk(rootPath)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    // A class counts as a mod candidate when its raw bytes contain the Mod
                    // annotation's type name, rather than through the annotation parsing that
                    // Forge does.
                    if (file.toString().endsWith(".class") && new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1)
                            .contains("Lnet/minecraftforge/fml/common/Mod")) {
                        String name = rootPath.relativize(file).toString();
                        classNames.add(name.substring(0, name.length() - 6).replace(File.separatorChar, '.'));
                    }
                }
            }
        }
        try {
            for (String name : classNames) {
                Class<?> type = Class.forName(name, true, loader);
                if (type.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                    subscribers.add(type);
                }
                if (type.isAnnotationPresent(Mod.class)) {
                    Object mod = type.newInstance();
                    mods.add(mod);
                    // Mod.Instance fields are set with a null target, so only static public fields
                    // work.
                    for (Field field : type.getFields()) {
                        if (field.isAnnotationPresent(Mod.Instance.class)) {
                            field.set(null, mod);
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }
}
