// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.block.material;

/**
 * These hold no properties such as solidity, so each differs only by identity.
 */
public class Material {
    public static final Material field_151579_a = new Material();
    public static final Material field_151580_n = new Material();
    public static final Material field_151575_d = new Material();
    public static final Material field_151573_f = new Material();
    public static final Material field_151576_e = new Material();
    public static final Material field_151592_s = new Material();
    public static final Material field_151595_p = new Material();
    public static final Material field_151597_y = new Material();
    public static final Material field_151588_w = new Material();
    public static final Material field_151583_m = new Material();
    public static final Material field_151571_B = new Material();
}
