// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;

/**
 * Held stacks are kept only in this map, while the game reads them from equipment slots.
 */
public abstract class EntityLivingBase extends Entity {
    private final Map<EnumHand, ItemStack> heldItems = new EnumMap<>(EnumHand.class);

    public ItemStack func_184586_b(EnumHand hand) { return heldItems.getOrDefault(hand, ItemStack.field_190927_a); }

    public void func_184611_a(EnumHand hand, ItemStack stack) { heldItems.put(hand, stack); }
}
