/*
 * Starts one dedicated-server host for the class in a temporary game directory, then sends /fickle
 * lines through Host.server and checks the text each returns: list and info for the one plushie
 * present at start, then a reload that picks up a bear definition written into the directory
 * afterwards.
 */
package com.example.fickle;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /fickle on the dedicated server, which has no client and reloads through the command's server branch. */
class ServerJobsTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void start() throws Exception {
        Host.start(Side.SERVER, gameDir);
    }

    @Test
    void fickleCommandListsShowsAndReloadsOnTheDedicatedServer() throws Exception {
        // Nothing on this side constructs a Minecraft, so its static instance stays null.
        assertNull(Minecraft.func_71410_x());
        assertTrue(Host.server("/fickle list").contains("Registered Plushies (1):\n[chat]  - fickle (Fickle)"));
        String info = Host.server("/fickle info fickle");
        assertTrue(info.contains("Plushie Info: Fickle") && info.contains("Squish Duration: 12 ticks"), info);
        Host.definition(gameDir, "bear", "\"modelPath\": \"fickle:plushie/fickle\", \"texturePath\": \"fickle:x.png\"");
        assertTrue(Host.server("/fickle reload").contains("Reloaded 2 plushie definitions."));
        assertTrue(Host.server("/fickle list").contains(" - bear (bear)"));
    }
}
