// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.item;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.client.renderer.tileentity.TileEntityItemStackRenderer;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Item extends IForgeRegistryEntry.Impl<Item> {
    public static final RegistryNamespaced<ResourceLocation, Item> field_150901_e = new RegistryNamespaced<>();
    private String field_77774_bZ;
    private TileEntityItemStackRenderer teisr = new TileEntityItemStackRenderer();

    public Item func_77655_b(String name) {
        field_77774_bZ = name;
        return this;
    }

    /**
     * Ignores the flag, while the game stores it.
     */
    public Item func_77627_a(boolean hasSubtypes) { return this; }

    /**
     * Ignores the value, while the game stores it as the maximum damage.
     */
    public Item func_77656_e(int maxDamage) { return this; }

    public void setTileEntityItemStackRenderer(TileEntityItemStackRenderer renderer) { teisr = renderer; }

    public TileEntityItemStackRenderer getTileEntityItemStackRenderer() { return teisr; }

    /**
     * Returns the untranslated key, while the game translates it.
     */
    public String func_77653_i(ItemStack stack) { return "item." + field_77774_bZ + ".name"; }

    public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag flag) {
    }

    public void func_150895_a(CreativeTabs tab, NonNullList<ItemStack> items) {
        if (func_194125_a(tab)) {
            items.add(new ItemStack(this));
        }
    }

    protected boolean func_194125_a(CreativeTabs tab) { return tab == func_77640_w(); }

    @Nullable
    public CreativeTabs func_77640_w() { return null; }

    public int func_77647_b(int damage) { return 0; }
}
