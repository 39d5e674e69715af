// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

/**
 * Keeps only size.
 */
public class DynamicTexture {
    public final int width;
    public final int height;

    public DynamicTexture(BufferedImage image) {
        width = image.getWidth();
        height = image.getHeight();
    }
}
