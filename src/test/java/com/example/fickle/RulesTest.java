/*
 * Checks, without running the game, the rules the client tests rest on. These cover definition
 * parsing and clamping, the registry's duplicate rule, cap, fallback and meta numbering, material
 * names, squish curves, tile id persistence, and the glTF/GLB reader. Definitions are parsed from
 * JSON fragments with the mod's own Gson and registered into PlushieRegistry, which each test
 * starts empty. Tiles and the model loader are driven directly with in-memory data.
 */
package com.example.fickle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.fickle.fickle.block.TileEntityPlushie;
import com.example.fickle.fickle.client.GltfModelLoader;
import com.example.fickle.fickle.config.PlushieConfig;
import com.example.fickle.fickle.config.PlushieDefinition;
import com.example.fickle.fickle.config.PlushieMaterial;
import com.example.fickle.fickle.config.PlushieRegistry;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import net.minecraft.nbt.NBTTagCompound;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules that the jobs rest on. */
class RulesTest {
    /**
     * The model and texture a valid definition needs besides its id.
     */
    private static final String MODEL = "\"modelPath\": \"fickle:plushie/fickle\", \"texturePath\": \"fickle:x.png\"";

    @BeforeEach
    void emptyRegistry() {
        // The registry is static, so it is cleared before each test to keep one test's types out
        // of the next.
        PlushieRegistry.clear();
    }

    private static PlushieDefinition parse(String fields) {
        return PlushieConfig.getGson().fromJson("{" + fields + "}", PlushieDefinition.class);
    }

    @Test
    void validateNeedsIdModelAndTextureAndClampsValues() {
        // A missing id, a missing model or an empty texture each fail validation.
        assertFalse(parse("\"modelPath\": \"a:b\", \"texturePath\": \"a:c\"").validate());
        assertFalse(parse("\"id\": \"x\", \"texturePath\": \"a:c\"").validate());
        assertFalse(parse("\"id\": \"x\", \"modelPath\": \"a:b\", \"texturePath\": \"\"").validate());

        PlushieDefinition high = parse("\"id\": \"x\", " + MODEL + ", \"scale\": 25, \"squishDuration\": 500,"
            + " \"squishAmount\": 2, \"lightLevel\": 20, \"material\": \"plastic\"");
        // Validation clamps rather than refuses: scale 25 becomes 10, duration 500 becomes 100,
        // amount 2 becomes 1 and light 20 becomes 15. The unknown material string becomes null and
        // reads as cloth.
        assertTrue(high.validate());
        assertEquals(10.0f, high.getScale());
        assertEquals(100, high.getSquishDuration());
        assertEquals(1.0f, high.getSquishAmount());
        assertEquals(15, high.getLightLevel());
        assertNull(high.getMaterialString());
        assertSame(PlushieMaterial.CLOTH, high.getMaterial());

        PlushieDefinition low = parse("\"id\": \"x\", " + MODEL + ", \"scale\": 0, \"squishDuration\": 0, \"material\": \"Wood\"");
        assertTrue(low.validate());
        // At the low end, scale 0 becomes 0.01 and duration 0 becomes 1, and Wood matches
        // regardless of case.
        assertEquals(0.01f, low.getScale());
        assertEquals(1, low.getSquishDuration());
        assertSame(PlushieMaterial.WOOD, low.getMaterial());
    }

    @Test
    void registryRefusesDuplicatesAndTypesPastTheCapAndFallsBack() {
        // On an empty registry nothing resolves, and the first id is the DEFAULT_PLUSHIE_ID
        // constant.
        assertNull(PlushieRegistry.getDefinitionOrDefault("x"));
        assertEquals(PlushieRegistry.DEFAULT_PLUSHIE_ID, PlushieRegistry.getFirstId());
        assertTrue(PlushieRegistry.register(parse("\"id\": \"first\", " + MODEL)));
        assertFalse(PlushieRegistry.register(parse("\"id\": \"first\", " + MODEL)));
        // A missing id resolves to the only registered type until one with id default exists,
        // after which default wins; known ids still resolve to themselves.
        assertEquals("first", PlushieRegistry.getDefinitionOrDefault("missing").getId());
        assertTrue(PlushieRegistry.register(parse("\"id\": \"default\", " + MODEL)));
        assertEquals("default", PlushieRegistry.getDefinitionOrDefault("missing").getId());
        assertEquals("first", PlushieRegistry.getDefinitionOrDefault("first").getId());
        assertEquals("first", PlushieRegistry.getFirstId());

        // Two types are already registered, so this loop fills the registry to MAX_PLUSHIE_TYPES
        // and the next one is refused.
        for (int i = 2; i < PlushieRegistry.MAX_PLUSHIE_TYPES; i++) {
            assertTrue(PlushieRegistry.register(parse("\"id\": \"p" + i + "\", " + MODEL)));
        }
        assertFalse(PlushieRegistry.register(parse("\"id\": \"one_too_many\", " + MODEL)));
        // Meta is the registration index: first is 0, default is 1, and p2 onward match their
        // number, so p255 gets 255.
        assertEquals(255, PlushieRegistry.getMetaForId("p255"));
    }

    @Test
    void materialNamesAreReadWithoutCaseOrSpaces() {
        // Names are trimmed and matched regardless of case. Null or unknown names fall back to
        // cloth, and unknown or empty names count as invalid.
        assertSame(PlushieMaterial.WOOD, PlushieMaterial.fromString(" Wood "));
        assertSame(PlushieMaterial.CLOTH, PlushieMaterial.fromString("plastic"));
        assertSame(PlushieMaterial.CLOTH, PlushieMaterial.fromString(null));
        assertTrue(PlushieMaterial.isValidMaterial(" METAL "));
        assertFalse(PlushieMaterial.isValidMaterial("plastic"));
        assertFalse(PlushieMaterial.isValidMaterial(""));
    }

    /**
     * Registers a type whose id is the style name, with a 10-tick squish at full amount, then
     * squishes a fresh tile for the given number of ticks.
     */
    private static TileEntityPlushie squishedFor(String style, int ticks) {
        PlushieRegistry.register(parse("\"id\": \"" + style + "\", " + MODEL + ", \"squishStyle\": \"" + style
            + "\", \"squishDuration\": 10, \"squishAmount\": 1"));
        TileEntityPlushie tile = new TileEntityPlushie();
        tile.setPlushieId(style);
        tile.triggerSquish();
        for (int i = 0; i < ticks; i++) {
            // Squishing again before each tick must not restart the animation: bounce after 3
            // ticks still reads sin(0.3 pi), that is progress 3 of 10.
            tile.triggerSquish();
            tile.func_73660_a();
        }
        return tile;
    }

    @Test
    void squishStylesShapeTheAnimation() {
        // A tile that never squished reports 0 whatever the partial tick.
        assertEquals(0.0f, new TileEntityPlushie().getInterpolatedSquish(0.5f));
        // Bounce at 3/10 gives sin(0.3 pi) and compress is fully squashed at 1.0. Wobble gives 0.7
        // times sin(0.9 pi), three times the bounce angle. Jiggle with partial tick 0.5 uses
        // 3.5/10 and gives sin(0.35 pi).
        assertEquals(Math.sin(0.3 * Math.PI), squishedFor("bounce", 3).getInterpolatedSquish(0.0f), 1e-5);
        assertEquals(1.0, squishedFor("compress", 3).getInterpolatedSquish(0.0f), 1e-5);
        assertEquals(Math.sin(0.9 * Math.PI) * 0.7, squishedFor("wobble", 3).getInterpolatedSquish(0.0f), 1e-5);
        assertEquals(Math.sin(0.35 * Math.PI), squishedFor("jiggle", 3).getInterpolatedSquish(0.5f), 1e-5);
        // After all 10 ticks the squish has ended.
        assertFalse(squishedFor("bounce", 10).isSquishing());
    }

    @Test
    void tileIdSurvivesSavingChunkSyncAndUpdatePackets() {
        // The id must survive all three routes: saving and loading, the chunk update tag, and the
        // update packet, whose network argument is null here.
        TileEntityPlushie placed = new TileEntityPlushie();
        placed.setPlushieId("bear");
        NBTTagCompound saved = placed.func_189515_b(new NBTTagCompound());
        TileEntityPlushie loaded = new TileEntityPlushie();
        loaded.func_145839_a(saved);
        assertEquals("bear", loaded.getPlushieId());

        TileEntityPlushie synced = new TileEntityPlushie();
        synced.handleUpdateTag(placed.func_189517_E_());
        assertEquals("bear", synced.getPlushieId());

        TileEntityPlushie updated = new TileEntityPlushie();
        updated.onDataPacket(null, placed.func_189518_D_());
        assertEquals("bear", updated.getPlushieId());
    }

    @Test
    void glbWithoutItsMagicOrWithoutAJsonFirstChunkIsRefused() {
        // The GLB builder from the client test, given a different first header word, is refused as
        // not GLB; the true flag selects binary input.
        IOException magic = assertThrows(IOException.class, () -> GltfModelLoader.loadGltfToBuffers(
            new ByteArrayInputStream(Host.glb(0x12345678, 0x4E4F534A)), true, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>()));
        assertEquals("Not a valid GLB file", magic.getMessage());
        // Putting the binary chunk's type value in the first chunk slot is refused.
        IOException chunk = assertThrows(IOException.class, () -> GltfModelLoader.loadGltfToBuffers(
            new ByteArrayInputStream(Host.glb(0x46546C67, 0x004E4942)), true, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>()));
        assertEquals("First chunk must be JSON", chunk.getMessage());
    }

    @Test
    void gltfWithoutIndicesReadsInterleavedNormalizedTexCoordsAndSkipsAnUnreadableImage() throws IOException {
        // Three interleaved vertices of 16 bytes each: a float position, then two unsigned shorts
        // at byte 12 as texture coordinates.
        ByteBuffer buffer = ByteBuffer.allocate(48).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putFloat(0).putFloat(0).putFloat(0).putShort((short) 0).putShort((short) 65535);
        buffer.putFloat(1).putFloat(0).putFloat(0).putShort((short) 65535).putShort((short) 65535);
        buffer.putFloat(0).putFloat(1).putFloat(0).putShort((short) 0).putShort((short) 0);
        // The image entry fails to load, so the result carries no embedded texture while the
        // geometry is still read.
        String json = "{\"asset\":{\"version\":\"2.0\"},\"images\":[{\"uri\":\"data:image/png;base64,AAAA\"}],"
            + "\"meshes\":[{\"primitives\":[{\"attributes\":{\"POSITION\":0,\"TEXCOORD_0\":1}}]}],"
            + "\"accessors\":[{\"bufferView\":0,\"componentType\":5126,\"count\":3,\"type\":\"VEC3\"},"
            + "{\"bufferView\":0,\"byteOffset\":12,\"componentType\":5123,\"normalized\":true,\"count\":3,\"type\":\"VEC2\"}],"
            + "\"bufferViews\":[{\"buffer\":0,\"byteLength\":48,\"byteStride\":16}],"
            + "\"buffers\":[{\"byteLength\":48,\"uri\":\"data:application/octet-stream;base64,"
            + Base64.getEncoder().encodeToString(buffer.array()) + "\"}]}";
        List<float[]> vertices = new ArrayList<>(), texCoords = new ArrayList<>();
        List<int[][]> faces = new ArrayList<>();
        assertNull(GltfModelLoader.loadGltfToBuffers(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)),
            false, vertices, texCoords, new ArrayList<>(), faces).embeddedTexture);
        assertEquals(3, vertices.size());
        // Normalized 65535 reads as 1.0 and V is flipped: the first vertex's (0, 65535) becomes
        // [0.0, 0.0] and the last one's (0, 0) becomes [0.0, 1.0].
        assertEquals("[0.0, 0.0][1.0, 0.0][0.0, 1.0]", texCoords.stream().map(java.util.Arrays::toString).reduce("", String::concat));
        assertEquals(1, faces.size());
        // Without indices the three vertices form one face; its third corner holds 3, so face
        // indices are one-based.
        assertEquals(3, faces.get(0)[2][0]);
    }
}
