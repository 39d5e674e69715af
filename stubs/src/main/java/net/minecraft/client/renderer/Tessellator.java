// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.client.renderer;

public class Tessellator {
    private static final Tessellator field_178182_b = new Tessellator();
    private final BufferBuilder field_178183_a = new BufferBuilder();

    public static Tessellator func_178181_a() { return field_178182_b; }

    public BufferBuilder func_178180_c() { return field_178183_a; }

    /**
     * Reports the counted vertices rather than drawing them.
     */
    public void func_78381_a() {
        GlStateManager.draw(field_178183_a.field_178997_d);
        field_178183_a.field_178997_d = 0;
    }
}
