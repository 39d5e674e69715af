// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.item;

import javax.annotation.Nullable;
import net.minecraft.nbt.NBTTagCompound;

public final class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack((Item) null, 0);
    private final Item field_151002_e;
    private final int field_77994_a;
    private NBTTagCompound field_77990_d;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        field_151002_e = item;
        field_77994_a = count;
    }

    /**
     * An air item does not count as empty here, unlike the game.
     */
    public boolean func_190926_b() { return field_151002_e == null || field_77994_a <= 0; }

    public Item func_77973_b() { return field_151002_e; }

    @Nullable
    public NBTTagCompound func_77978_p() { return field_77990_d; }

    public void func_77982_d(@Nullable NBTTagCompound tag) { field_77990_d = tag; }

    public boolean func_77942_o() { return field_77990_d != null; }
}
