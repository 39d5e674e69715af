package com.example.fickle;

import com.example.fickle.fickle.block.TileEntityPlushie;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.relauncher.Side;

/** Starts the stand-in game with the mod in a game dir and types lines into it, as a user would. */
final class Host {
    /**
     * One buffer for all output. It is reset before each line, so a result holds only that line's
     * output.
     */
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();

    static void start(Side side, Path gameDir) throws IOException {
        // Autoflush puts everything printed into OUTPUT before execute returns.
        Loader.out = new PrintStream(OUTPUT, true, "UTF-8");
        Loader.start(side, gameDir.toFile());
    }

    /** A line typed into the client; returns what the game printed. */
    static String client(String line) {
        OUTPUT.reset();
        Main.execute(line);
        return new String(OUTPUT.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A line typed into the dedicated server's console. */
    static String server(String line) {
        OUTPUT.reset();
        FMLCommonHandler.instance().getMinecraftServerInstance().execute(line, null);
        return new String(OUTPUT.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Puts the entry with this display name from the creative tab in the player's hand. */
    static void hold(String displayName) {
        for (String line : client("creative").split("\n")) {
            // The first creative line whose text ends in the name wins. The number before the
            // colon is the slot to hold.
            if (line.endsWith(": " + displayName)) {
                client("hold " + line.substring(0, line.indexOf(':')));
                return;
            }
        }
        // A missing name fails the test here rather than placing whatever is held.
        throw new AssertionError(displayName + " is not in the creative tab");
    }

    /** Holds the plushie with this display name, places it at "x y z", then types "action x y z". */
    static String placeAnd(String displayName, String pos, String action) {
        hold(displayName);
        client("place " + pos);
        return client(action + " " + pos);
    }

    static World serverWorld() {
        return FMLCommonHandler.instance().getMinecraftServerInstance().field_71305_c[0];
    }

    static TileEntityPlushie tile(World world, int x, int y, int z) {
        return (TileEntityPlushie) world.func_175625_s(new BlockPos(x, y, z));
    }

    static TileEntityPlushie clientTile(int x, int y, int z) {
        return tile(Minecraft.func_71410_x().field_71441_e, x, y, z);
    }

    static void write(Path file, String text) throws IOException {
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    static void definition(Path gameDir, String id, String fields) throws IOException {
        // The file name equals the id, and the id key comes before the given fields.
        write(gameDir.resolve("config/fickle/plushies/" + id + ".json"), "{\"id\": \"" + id + "\", " + fields + "}");
    }

    /** A blank square texture. */
    static void png(Path file, int size) throws IOException {
        Files.createDirectories(file.getParent());
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(size, size, 2), "png", file.toFile());
    }

    /** The glTF JSON of one quad (two triangles) whose buffer is given by uri, or the GLB chunk when null. */
    static String gltfJson(String uri) {
        // One byte buffer of 60 bytes. Positions take 48 bytes (4 vertices × 3 floats × 4 bytes),
        // and indices take 12 (6 shorts × 2) starting at offset 48.
        return "{\"asset\":{\"version\":\"2.0\"},\"meshes\":[{\"primitives\":[{\"attributes\":{\"POSITION\":0},\"indices\":1}]}],"
            + "\"accessors\":[{\"bufferView\":0,\"componentType\":5126,\"count\":4,\"type\":\"VEC3\"},"
            + "{\"bufferView\":1,\"componentType\":5123,\"count\":6,\"type\":\"SCALAR\"}],"
            + "\"bufferViews\":[{\"buffer\":0,\"byteOffset\":0,\"byteLength\":48},{\"buffer\":0,\"byteOffset\":48,\"byteLength\":12}],"
            + "\"buffers\":[{\"byteLength\":60" + (uri == null ? "" : ",\"uri\":\"" + uri + "\"") + "}]}";
    }

    static byte[] quadBuffer() {
        // Little-endian, as glTF binary data is. The 60 bytes match the lengths in gltfJson.
        ByteBuffer buffer = ByteBuffer.allocate(60).order(ByteOrder.LITTLE_ENDIAN);
        for (float f : new float[] {0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0}) {
            buffer.putFloat(f);
        }
        for (short s : new short[] {0, 1, 2, 0, 2, 3}) {
            buffer.putShort(s);
        }
        return buffer.array();
    }

    static String gltf() {
        return gltfJson("data:application/octet-stream;base64," + Base64.getEncoder().encodeToString(quadBuffer()));
    }

    static byte[] glb(int magic, int firstChunkType) {
        byte[] json = gltfJson(null).getBytes(StandardCharsets.UTF_8);
        // Rounded up to a multiple of 4, so 301 bytes become 304. The gap is filled with spaces
        // below.
        int jsonLength = (json.length + 3) / 4 * 4;
        // 12-byte header, then an 8-byte chunk header and the JSON, then an 8-byte header and the
        // 60-byte buffer.
        ByteBuffer glb = ByteBuffer.allocate(12 + 8 + jsonLength + 8 + 60).order(ByteOrder.LITTLE_ENDIAN);
        // The version is 2, and the total length is the whole capacity.
        glb.putInt(magic).putInt(2).putInt(glb.capacity());
        glb.putInt(jsonLength).putInt(firstChunkType).put(json);
        for (int i = json.length; i < jsonLength; i++) {
            glb.put((byte) ' ');
        }
        // This chunk type is also the one the loader refuses as a first chunk.
        glb.putInt(60).putInt(0x004E4942).put(quadBuffer());
        return glb.array();
    }

    static byte[] glb() {
        // The magic and first chunk type that the loader accepts. Changing either gets the file
        // refused in RulesTest.
        return glb(0x46546C67, 0x4E4F534A);
    }
}
