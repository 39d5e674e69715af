/*
 * Runs the mod end to end in one client started once: start() writes plushie definitions, models
 * and a texture into a temporary game dir, then launches the game. Each test types lines through
 * Host and checks the printed text or the tiles in the server and client worlds. All tests share
 * that world and registry, so each places its plushies at its own coordinates. The command test
 * also rewrites one definition and reloads. Expected counts and sounds follow from the files
 * written in start().
 */
package com.example.fickle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.fickle.fickle.block.BlockPlushie;
import com.example.fickle.fickle.block.TileEntityPlushie;
import com.example.fickle.fickle.client.ExternalAssetLoader;
import com.example.fickle.fickle.item.ItemBlockPlushie;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's jobs in the stand-in client, with the plushies a user would put in its game dir. */
class ClientJobsTest {
    @TempDir
    static Path gameDir;

    /**
     * Five vertices, three texture coordinates and one normal but no faces; callers append face
     * lines, so vertex counts in render output come only from those.
     */
    private static final String CUBE = "v 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nv 0 1 1\nvt 0 0\nvt 1 0\nvt 1 1\nvn 0 0 1\n";

    @BeforeAll
    static void start() throws Exception {
        // Definitions built on this string use the packaged model and texture rather than files in
        // the game dir.
        String resourceModel = "\"modelPath\": \"fickle:plushie/fickle\", \"texturePath\": \"fickle:textures/plushie/ficklenew.png\"";
        // file: paths resolve under the game dir, with the extension supplied by the loader, as
        // the path test checks for this model.
        Host.definition(gameDir, "bear", "\"displayName\": \"Bear\", \"tooltip\": \"Soft\", \"scale\": 2, \"squishDuration\": 5,"
            + " \"modelPath\": \"file:plushies/bear/model\", \"texturePath\": \"file:plushies/bear/texture\"");
        // Faces in all four OBJ index forms, plus a quad and a pentagon: 3+3+3+3+4+5 gives the 21
        // vertices the bear render reports.
        Host.write(gameDir.resolve("plushies/bear/model.obj"), CUBE + "f 1 2 3\nf 1/1 2/2 3/3\nf 1//1 2//1 3//1\n"
            + "f 1/1/1 2/2/1 3/3/1\nf 1 2 3 4\nf 1 2 3 4 5\n");
        // Its 16 pixel size shows up as (16x16) in the bear render.
        Host.png(gameDir.resolve("plushies/bear/texture.png"), 16);
        // Metal with no squish sound: squishing plays the metal default, and look reports light
        // 12.
        Host.definition(gameDir, "lamp", resourceModel + ", \"displayName\": \"Lamp\", \"emitsLight\": true, \"lightLevel\": 12, \"material\": \"metal\"");
        // The sound named here is not registered, so squishing plays the wood sound; info still
        // shows the configured name.
        Host.definition(gameDir, "oak", resourceModel + ", \"displayName\": \"Oak\", \"material\": \"wood\", \"squishSound\": \"fickle:missing\"");
        Host.definition(gameDir, "changing", resourceModel + ", \"displayName\": \"Changing\"");
        // No model file is written for this path, so rendering falls back to the pink wool
        // placeholder.
        Host.definition(gameDir, "ghost", "\"displayName\": \"Ghost\", \"modelPath\": \"file:plushies/ghost/model\", \"texturePath\": \"fickle:x.png\"");
        Host.definition(gameDir, "shape", "\"displayName\": \"Shape\", \"modelPath\": \"file:plushies/shape/shape\", \"texturePath\": \"fickle:x.png\"");
        // One triangle for now; the reload test rewrites it as a quad.
        Host.write(gameDir.resolve("plushies/shape/shape.obj"), CUBE + "f 1 2 3\n");
        // Both files describe the same quad as two indexed triangles, giving 6 vertices each.
        Host.definition(gameDir, "binary", "\"displayName\": \"Binary\", \"modelPath\": \"file:plushies/box/box.glb\", \"texturePath\": \"fickle:x.png\"");
        Host.definition(gameDir, "text", "\"displayName\": \"Text\", \"modelPath\": \"file:plushies/box/box.gltf\", \"texturePath\": \"fickle:x.png\"");
        Host.write(gameDir.resolve("plushies/box/box.gltf"), Host.gltf());
        Files.write(gameDir.resolve("plushies/box/box.glb"), Host.glb());
        // Lacks id and model, so validation refuses it; the next file is cut-off JSON. Neither may
        // appear in the list.
        Host.definition(gameDir, "invalid", "\"texturePath\": \"fickle:x.png\"");
        Host.write(gameDir.resolve("config/fickle/plushies/broken.json"), "{ \"id\": ");
        Host.start(Side.CLIENT, gameDir);
    }

    @Test
    void startupWritesTheDefaultsAndLoadsOnlyValidDefinitions() {
        // Startup writes the default definition and a disabled example next to the user's files.
        assertTrue(Files.isRegularFile(gameDir.resolve("config/fickle/plushies/fickle.json")));
        assertTrue(Files.isRegularFile(gameDir.resolve("config/fickle/plushies/_example.json.disabled")));
        String list = Host.client("/fickle list");
        assertTrue(list.contains(" - fickle (Fickle)") && list.contains(" - bear (Bear)"), list);
        assertFalse(list.contains("invalid") || list.contains("broken") || list.contains("my_plushie"), list);
    }

    @Test
    void registrationRegistersTheBlockItemSoundTileAndItemModels() {
        Block block = Block.field_149771_c.func_82594_a(new ResourceLocation("fickle:plushie"));
        assertTrue(block instanceof BlockPlushie);
        assertTrue(Item.field_150901_e.func_82594_a(new ResourceLocation("fickle:plushie")) instanceof ItemBlockPlushie);
        assertTrue(SoundEvent.field_187505_a.func_82594_a(new ResourceLocation("fickle:plushie.squish")) != null);
        assertEquals(TileEntityPlushie.class, TileEntity.field_190562_f.func_82594_a(new ResourceLocation("fickle:plushie")));
        // Each registered type gets its own item model variant named type=<id>.
        assertTrue(ModelLoader.MODELS.values().stream().map(Object::toString).collect(java.util.stream.Collectors.toSet())
            .containsAll(java.util.Arrays.asList("fickle:plushie#type=fickle", "fickle:plushie#type=bear")));
    }

    @Test
    void placingFacesThePlayerAndTakesTheStacksId() {
        Host.hold("Bear");
        // The id must reach both the server tile and the client tile, and the facing ends up
        // opposite the direction on the place line.
        Host.client("place 0 64 0 east");
        IBlockState state = Host.serverWorld().func_180495_p(new BlockPos(0, 64, 0));
        assertEquals(EnumFacing.WEST, state.func_177229_b(BlockPlushie.FACING));
        assertEquals("bear", Host.tile(Host.serverWorld(), 0, 64, 0).getPlushieId());
        assertEquals("bear", Host.clientTile(0, 64, 0).getPlushieId());
    }

    @Test
    void squishingAnimatesBothSidesAndPlaysTheChosenSoundOnce() {
        String used = Host.placeAnd("Fickle", "2 64 0", "use");
        // Splitting on [sound] and counting the parts checks that the sound is heard exactly once,
        // although both sides animate.
        assertEquals(1, used.split("\\[sound]", -1).length - 1, used);
        // Played at the block centre at full volume.
        assertTrue(used.contains("[sound] fickle:plushie.squish at 2.5 64.5 0.5 volume 1.0"), used);
        assertTrue(Host.tile(Host.serverWorld(), 2, 64, 0).isSquishing());
        // The default plushie still squishes on both sides after tick 11, and one more tick ends
        // it on both, so server and client count the same length.
        Host.client("tick 11");
        assertTrue(Host.tile(Host.serverWorld(), 2, 64, 0).isSquishing() && Host.clientTile(2, 64, 0).isSquishing());
        Host.client("tick");
        assertFalse(Host.tile(Host.serverWorld(), 2, 64, 0).isSquishing() || Host.clientTile(2, 64, 0).isSquishing());

        // Neither definition names a usable sound, so each plays its material's: anvil land for
        // metal, wood hit for wood.
        assertTrue(Host.placeAnd("Lamp", "2 64 2", "use").contains("[sound] minecraft:block.anvil.land"));
        assertTrue(Host.placeAnd("Oak", "2 64 4", "use").contains("[sound] minecraft:block.wood.hit"));
    }

    @Test
    void itemShowsTheDefinitionsNameAndTooltipInTheCreativeTab() {
        String creative = Host.client("creative");
        String count = Host.client("/fickle list").replaceAll("(?s).*Registered Plushies \\((\\d+)\\).*", "$1");
        // One creative entry per registered type: the count in the list header must equal the
        // numbered lines of the creative output.
        assertEquals(Integer.parseInt(count), creative.split("(^|\n)[0-9]+: ", -1).length - 1);
        assertTrue(creative.contains(": Bear\n    Soft\n"), creative);
        // The id line appears only in the advanced tooltip, after the name and tooltip, with scale
        // 2 printed as 2.0.
        assertFalse(creative.contains("ID: bear"));
        String advanced = Host.client("creative advanced");
        assertTrue(advanced.contains(": Bear\n    Soft\n    ID: bear\n    Scale: 2.0\n"), advanced);
    }

    @Test
    void breakingAndPickingGiveThePlushiesOwnStack() {
        Host.hold("Lamp");
        Host.client("place 4 64 0");
        World world = Host.serverWorld();
        BlockPos pos = new BlockPos(4, 64, 0);
        // Null target and player are enough because the plushie's pick path reads only the tile.
        ItemStack picked = world.func_180495_p(pos).func_177230_c().getPickBlock(world.func_180495_p(pos), null, world, pos, null);
        assertEquals("lamp", ItemBlockPlushie.getPlushieIdFromStack(picked));
        String drops = Host.client("break 4 64 0");
        // The drop carries the display name and the id in its PlushieId tag; afterwards neither
        // world keeps a tile there.
        assertTrue(drops.contains("[drop] fickle:plushie \"Lamp\" {PlushieId:\"lamp\"}"), drops);
        assertNull(world.func_175625_s(pos));
        assertNull(Host.clientTile(4, 64, 0));
    }

    @Test
    void lampGivesLightAndItsMaterialsSoundAndHardness() {
        // Metal gives hardness 5.0 and resistance 6.0; the light comes from the lamp's emitsLight
        // and lightLevel.
        assertTrue(Host.placeAnd("Lamp", "4 64 2", "look").contains("light: 12, hardness: 5.0, resistance: 6.0, sound: metal"));
    }

    @Test
    void rendererBindsTheSquishTextureWhileSquishingAndFallsBackToThePlaceholder() {
        String idle = Host.placeAnd("Fickle", "6 64 0", "render");
        // Idle: the resource texture and the 24 vertices of the packaged model.
        assertTrue(idle.contains("bind fickle:textures/plushie/ficklenew.png") && idle.contains(": 24 vertices"), idle);
        Host.client("use 6 64 0");
        Host.client("tick 3");
        String squished = Host.client("render 6 64 0");
        // Three ticks into the squish, the renderer binds a separate squish texture, and the scale
        // part of its output differs from the idle one.
        assertTrue(squished.contains("bind fickle:textures/plushie/ficklesquishnew.png"), squished);
        assertNotEquals(idle.substring(idle.indexOf("scale")), squished.substring(squished.indexOf("scale")));

        // With the ghost's model file missing, the renderer still draws 24 vertices, using the
        // pink wool texture.
        String placeholder = Host.placeAnd("Ghost", "6 64 2", "render");
        assertTrue(placeholder.contains("bind minecraft:textures/blocks/wool_colored_pink.png")
            && placeholder.contains("draw 24 vertices"), placeholder);

        Host.hold("Fickle");
        // The held item is drawn from the same model and texture as the placed block.
        String item = Host.client("renderitem");
        assertTrue(item.contains("bind fickle:textures/plushie/ficklenew.png") && item.contains(": 24 vertices"), item);
    }

    @Test
    void modelsLoadFromResourcesExternalObjGltfAndGlb() {
        String bear = Host.placeAnd("Bear", "8 64 0", "render");
        // External textures get a dynamic location and keep the file's 16x16 size.
        assertTrue(bear.contains("bind minecraft:dynamic/fickle_external_") && bear.contains("(16x16)"), bear);
        assertTrue(bear.contains(": 21 vertices"), bear);
        assertTrue(Host.placeAnd("Binary", "8 64 2", "render").contains(": 6 vertices"));
        assertTrue(Host.placeAnd("Text", "8 64 4", "render").contains(": 6 vertices"));
    }

    @Test
    void externalPathsResolveUnderTheGameDirAndTexturesAreCached() {
        // An extension already given is kept in its own case (model.OBJ); non-file paths give
        // null, and missing files give null for both model and texture.
        File model = ExternalAssetLoader.resolveExternalFile("file:plushies/bear/model", ".obj");
        assertEquals(gameDir.resolve("plushies/bear/model.obj").toFile().getAbsoluteFile(), model.getAbsoluteFile());
        assertEquals("model.OBJ", ExternalAssetLoader.resolveExternalFile("file:plushies/bear/model.OBJ", ".obj").getName());
        assertNull(ExternalAssetLoader.resolveExternalFile("fickle:plushie/fickle", ".obj"));
        assertNull(ExternalAssetLoader.openExternalFile("file:plushies/none/model", ".obj"));
        assertNull(ExternalAssetLoader.loadExternalTexture("file:plushies/none/texture"));
        ResourceLocation texture = ExternalAssetLoader.loadExternalTexture("file:plushies/bear/texture");
        // The location is cached per path until clearCache, after which loading again registers a
        // different location.
        assertEquals(texture, ExternalAssetLoader.getTextureLocation("file:plushies/bear/texture"));
        ExternalAssetLoader.clearCache();
        assertNotEquals(texture, ExternalAssetLoader.loadExternalTexture("file:plushies/bear/texture"));
    }

    @Test
    void fickleCommandAnswersEverySubcommand() throws Exception {
        // Unknown subcommands are echoed in lower case: Dance becomes dance.
        assertTrue(Host.client("/fickle").contains("Usage: /fickle <reload|list|info <id>>"));
        String info = Host.client("/fickle info oak");
        assertTrue(info.contains("Plushie Info: Oak") && info.contains("Material: wood") && info.contains("Squish Sound: fickle:missing"), info);
        assertTrue(Host.client("/fickle info lamp").contains("Squish Sound: (material default)"));
        assertTrue(Host.client("/fickle info").contains("Usage: /fickle info <plushie_id>"));
        assertTrue(Host.client("/fickle info nobody").contains("Unknown plushie: nobody"));
        assertTrue(Host.client("/fickle Dance").contains("Unknown subcommand: dance"));

        assertTrue(Host.placeAnd("Changing", "10 64 0", "use").contains("[sound] fickle:plushie.squish"));
        Host.client("tick 10");
        // Rewritten while the block stays placed; reload must apply the new sound and the 3-tick
        // duration to it.
        Host.definition(gameDir, "changing", "\"modelPath\": \"fickle:plushie/fickle\", \"texturePath\": \"fickle:x.png\","
            + " \"squishSound\": \"minecraft:block.stone.hit\", \"squishDuration\": 3");
        Host.definition(gameDir, "fresh", "\"modelPath\": \"fickle:plushie/fickle\", \"texturePath\": \"fickle:x.png\"");
        String reload = Host.client("/fickle reload");
        assertTrue(reload.contains("Refreshed ") && reload.contains(" placed plushies"), reload);
        // A definition without displayName is listed with its id as the name.
        assertTrue(Host.client("/fickle list").contains(" - fresh (fresh)"));
        assertTrue(Host.client("use 10 64 0").contains("[sound] minecraft:block.stone.hit"));
        Host.client("tick 3");
        // Three ticks after the new squish it is over, showing that the reloaded duration reached
        // the placed tile.
        assertFalse(Host.tile(Host.serverWorld(), 10, 64, 0).isSquishing());
    }

    @Test
    void resourceReloadReadsChangedModelsAgain() throws Exception {
        // A resource reload must read the model file again: one triangle gives 3 vertices, the
        // rewritten quad gives 4.
        assertTrue(Host.placeAnd("Shape", "12 64 0", "render").contains(": 3 vertices"));
        Host.write(gameDir.resolve("plushies/shape/shape.obj"), CUBE + "f 1 2 3 4\n");
        Host.client("reloadpacks");
        assertTrue(Host.client("render 12 64 0").contains(": 4 vertices"));
    }
}
