// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.vertex.VertexFormat;

public class BufferBuilder {
    int field_178997_d;

    public void func_181668_a(int glMode, VertexFormat format) { field_178997_d = 0; }

    public BufferBuilder func_181662_b(double x, double y, double z) { return this; }

    public BufferBuilder func_187315_a(double u, double v) { return this; }

    public BufferBuilder func_181663_c(float x, float y, float z) { return this; }

    /**
     * Only ended vertices are counted; all coordinates are dropped.
     */
    public void func_181675_d() { field_178997_d++; }
}
