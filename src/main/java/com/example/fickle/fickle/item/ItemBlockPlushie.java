package com.example.fickle.fickle.item;

import com.example.fickle.fickle.Fickle;
import com.example.fickle.fickle.client.PlushieItemRenderer;
import com.example.fickle.fickle.config.PlushieDefinition;
import com.example.fickle.fickle.config.PlushieRegistry;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * ItemBlock for the plushie block.
 * Manages item stack display names, tooltips, and creative tab entries
 * based on the plushie definition stored in NBT.
 */
public class ItemBlockPlushie extends ItemBlock {

    /**
     * Has-subtypes is enabled but every variant lives in NBT, so metadata stays 0 and the stack's
     * damage is never used.
     */
    public ItemBlockPlushie(Block block) {
        super(block);
        setRegistryName("fickle", "plushie");
        func_77655_b("fickle.plushie");
        func_77627_a(true);
        func_77656_e(0);

        // Render through the plushie item renderer
        setTileEntityItemStackRenderer(PlushieItemRenderer.INSTANCE);
    }

    /**
     * Get the display name for the item.
     * Uses the plushie's displayName from the definition.
     */
    @Override
    public String func_77653_i(ItemStack stack) {
        // Never null for a non-empty stack while any plushie is registered, because lookup falls
        // back to the default or any definition.
        PlushieDefinition def = getDefinitionFromStack(stack);
        if (def != null) {
            return def.getDisplayName();
        }
        return super.func_77653_i(stack);
    }

    /**
     * Add tooltip information showing the plushie description.
     */
    @SideOnly(Side.CLIENT)
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        // An unknown stored ID still yields a fallback definition here, so the red unknown-type
        // line appears only when the registry is empty.
        PlushieDefinition def = getDefinitionFromStack(stack);
        if (def != null) {
            // Add tooltip description
            if (def.getTooltip() != null && !def.getTooltip().isEmpty()) {
                tooltip.add(TextFormatting.GRAY + def.getTooltip());
            }

            // Add advanced tooltip info
            if (flagIn.func_194127_a()) {
                tooltip.add(TextFormatting.DARK_GRAY + "ID: " + def.getId());
                tooltip.add(TextFormatting.DARK_GRAY + "Scale: " + def.getScale());
            }
        } else {
            String id = getPlushieIdFromStack(stack);
            if (id != null && !id.isEmpty()) {
                tooltip.add(TextFormatting.RED + "Unknown plushie type: " + id);
            }
        }
    }

    /**
     * Get items to display in the creative tab.
     * Generates an ItemStack for each registered plushie.
     */
    public void func_150895_a(CreativeTabs tab, NonNullList<ItemStack> items) {
        if (!func_194125_a(tab)) {
            return;
        }

        // Add an item stack for each registered plushie
        for (String id : PlushieRegistry.getAllIds()) {
            items.add(createStackForPlushie(id));
        }

        // If no plushies registered, add a basic item
        if (PlushieRegistry.getDefinitionCount() == 0) {
            items.add(new ItemStack(this));
        }
    }

    /**
     * Get the creative tab for this item.
     */
    public CreativeTabs func_77640_w() {
        return CreativeTabs.field_78031_c;
    }

    /**
     * Get the metadata value for rendering.
     * We use 0 since all variants are in the NBT, not metadata.
     */
    public int func_77647_b(int damage) {
        return 0;
    }

    // === Static utility methods ===

    /**
     * Get the plushie ID from an item stack's NBT.
     *
     * @param stack The item stack
     * @return The plushie ID, the first registered ID if none is stored, or null if the stack is empty
     */
    @Nullable
    public static String getPlushieIdFromStack(ItemStack stack) {
        // Empty stacks yield null so callers can tell them apart from stacks that have no tag.
        if (stack.func_190926_b()) {
            return null;
        }

        NBTTagCompound tag = stack.func_77978_p();
        // A stack without the tag reports the first registered ID, which is "default" when nothing
        // is registered.
        if (tag != null && tag.func_74764_b("PlushieId")) {
            return tag.func_74779_i("PlushieId");
        }

        // Fall back to first registered plushie
        return PlushieRegistry.getFirstId();
    }

    /**
     * Get the plushie definition from an item stack.
     *
     * @param stack The item stack
     * @return The plushie definition, or null if not found
     */
    @Nullable
    public static PlushieDefinition getDefinitionFromStack(ItemStack stack) {
        String id = getPlushieIdFromStack(stack);
        if (id != null) {
            return PlushieRegistry.getDefinitionOrDefault(id);
        }
        return null;
    }

    /**
     * Create an item stack for a specific plushie ID.
     *
     * @param plushieId The plushie ID
     * @return A new ItemStack with proper NBT
     */
    public static ItemStack createStackForPlushie(String plushieId) {
        // Relies on Fickle.ITEM_PLUSHIE being set before this is called; the new tag replaces any
        // existing tag.
        ItemStack stack = new ItemStack(Fickle.ITEM_PLUSHIE, 1);
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74778_a("PlushieId", plushieId);
        stack.func_77982_d(tag);
        return stack;
    }

    /**
     * Set the plushie ID on an existing item stack.
     *
     * @param stack The item stack to modify
     * @param plushieId The plushie ID to set
     */
    public static void setPlushieId(ItemStack stack, String plushieId) {
        if (stack.func_190926_b()) {
            return;
        }

        // Writes into the existing tag so other NBT data on the stack is kept; only PlushieId is
        // overwritten.
        NBTTagCompound tag = stack.func_77978_p();
        if (tag == null) {
            tag = new NBTTagCompound();
            stack.func_77982_d(tag);
        }
        tag.func_74778_a("PlushieId", plushieId);
    }
}
