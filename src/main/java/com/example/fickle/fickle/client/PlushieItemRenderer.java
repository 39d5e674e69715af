package com.example.fickle.fickle.client;

import com.example.fickle.fickle.config.PlushieDefinition;
import com.example.fickle.fickle.config.PlushieRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.tileentity.TileEntityItemStackRenderer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * TileEntityItemStackRenderer for rendering plushies in item form
 */
@SideOnly(Side.CLIENT)
public class PlushieItemRenderer extends TileEntityItemStackRenderer {

    // Fallback texture: pink wool block texture
    private static final ResourceLocation FALLBACK_TEXTURE =
        new ResourceLocation("minecraft", "textures/blocks/wool_colored_pink.png");

    /**
     * One shared instance; the renderer keeps no per-stack state.
     */
    public static final PlushieItemRenderer INSTANCE = new PlushieItemRenderer();

    @Override
    public void func_179022_a(ItemStack stack) {
        // Render with a fixed partial tick value
        func_192838_a(stack, 1.0f);
    }

    @Override
    public void func_192838_a(ItemStack stack, float partialTicks) {
        // Get plushie ID from stack
        String plushieId = getPlushieIdFromStack(stack);

        PlushieDefinition def = null;

        // Try to get the plushie definition if we have an ID
        if (plushieId != null && !plushieId.isEmpty()) {
            def = PlushieRegistry.getDefinition(plushieId);
        }

        // Fallback: if no definition found, try to find the first available plushie
        if (def == null) {
            // A stack without a valid id renders the first registered plushie, whose order depends
            // on the registry's collection.
            def = PlushieRegistry.getAllDefinitions().stream().findFirst().orElse(null);
        }

        // If still no definition, don't render anything
        if (def == null) {
            return;
        }

        // Try to get cached model
        PlushieModelCache.CachedModel cachedModel = PlushieModelCache.getModel(def.getId());

        // If model failed to load, don't render anything
        if (cachedModel == null || !cachedModel.isValid()) {
            // An invalid cached model draws nothing rather than the fallback texture.
            return;
        }

        // Determine texture (external or internal)
        ResourceLocation texture;
        if (def.hasExternalTexture()) {
            // Load external texture
            texture = ExternalAssetLoader.getTextureLocation(def.getTexturePath());
        } else {
            // Use internal texture
            texture = def.getTextureResource();
        }

        // If we have a texture (external or otherwise), bind it
        if (texture != null) {
            // A null external texture, for example a missing PNG, falls through to the pink wool
            // fallback.
            Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        } else {
            // Use fallback pink wool texture if no texture available
            Minecraft.func_71410_x().func_110434_K().func_110577_a(FALLBACK_TEXTURE);
        }

        // Save matrix and attribute state
        GlStateManager.func_179094_E();
        // Attribute state is pushed so culling, blending and lighting changes below are undone by
        // the matching pop.
        GlStateManager.func_179123_a();

        // Apply model transformations for item rendering
        GlStateManager.func_179109_b(0.5f, 0.35f, 0.5f);
        GlStateManager.func_179114_b(def.getRotationX(), 1.0f, 0.0f, 0.0f);
        // The three rotations are applied X, then Y, then Z; reordering them changes the final
        // orientation.
        GlStateManager.func_179114_b(def.getRotationY() + 90.0f, 0.0f, 1.0f, 0.0f); // +90 for facing correction
        GlStateManager.func_179114_b(def.getRotationZ(), 0.0f, 0.0f, 1.0f);

        // Flip X axis to correct mirrored position
        GlStateManager.func_179152_a(-1.0f, 1.0f, 1.0f);

        // Apply the definition's scale, slightly reduced for item form
        float scale = def.getScale() * 0.9f;
        GlStateManager.func_179152_a(scale, scale, scale);

        // Enable proper rendering state: no culling, rescaled normals, alpha blending, lighting
        GlStateManager.func_179129_p();
        GlStateManager.func_179091_B();
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        GlStateManager.func_179145_e();

        cachedModel.render();

        // Restore OpenGL state
        GlStateManager.func_179089_o();
        GlStateManager.func_179101_C();
        GlStateManager.func_179084_k();
        GlStateManager.func_179099_b();
        GlStateManager.func_179121_F();
    }

    /**
     * Extract plushie ID from ItemStack NBT
     */
    private String getPlushieIdFromStack(ItemStack stack) {
        // Empty stacks and stacks without NBT give null, which triggers the first-definition
        // fallback.
        if (stack.func_190926_b() || !stack.func_77942_o()) {
            return null;
        }

        NBTTagCompound nbt = stack.func_77978_p();
        if (nbt != null && nbt.func_74764_b("PlushieId")) {
            return nbt.func_74779_i("PlushieId");
        }

        return null;
    }
}
