/*
 * Runs the client host in a temporary directory, places the Fickle plushie at 0 64 0 on the server
 * world and follows the definition that tile caches: a definition reload keeps the old object,
 * while Loader.stop makes the tile fetch the registry's current entry. It then clears
 * PlushieRegistry and checks that the creative listing still shows the plushie item, untranslated,
 * with an unknown-type tooltip.
 */
package com.example.fickle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.example.fickle.fickle.Fickle;
import com.example.fickle.fickle.block.TileEntityPlushie;
import com.example.fickle.fickle.config.PlushieDefinition;
import com.example.fickle.fickle.config.PlushieRegistry;

import java.nio.file.Path;

import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What the client does with no plushies, and when its worlds unload. */
class WorldUnloadTest {
    @TempDir
    static Path gameDir;

    @Test
    void unloadDropsTheTilesCachedDefinitionsAndAnEmptyRegistryGivesABareItem() throws Exception {
        Host.start(Side.CLIENT, gameDir);
        Host.hold("Fickle");
        Host.client("place 0 64 0");
        TileEntityPlushie tile = Host.tile(Host.serverWorld(), 0, 64, 0);
        PlushieDefinition before = tile.getDefinition();
        Fickle.reloadDefinitions();
        assertSame(before, tile.getDefinition());
        // Loader.stop is what this test uses as the world unload.
        Loader.stop();
        assertNotSame(before, tile.getDefinition());
        assertSame(PlushieRegistry.getDefinition("fickle"), tile.getDefinition());

        PlushieRegistry.clear();
        assertEquals("0: item.fickle.plushie.name\n    Unknown plushie type: default\n", Host.client("creative"));
    }
}
