package com.example.fickle.fickle.client;

import com.example.fickle.fickle.block.BlockPlushie;
import com.example.fickle.fickle.block.TileEntityPlushie;
import com.example.fickle.fickle.config.PlushieDefinition;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

/**
 * TileEntity Special Renderer for Plushie Blocks
 * 
 * Renders dynamic plushie models using the tile entity data.
 */
@SideOnly(Side.CLIENT)
public class RenderPlushie extends TileEntitySpecialRenderer<TileEntityPlushie> {
    
    private static final ResourceLocation FALLBACK_TEXTURE = new ResourceLocation("fickle", "textures/blocks/plushie_fallback.png");
    private static final ResourceLocation MISSING_TEXTURE = new ResourceLocation("minecraft", "textures/blocks/wool_colored_pink.png");
    
    @Override
    public void func_192841_a(TileEntityPlushie te, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {
        if (te == null) return;
        
        PlushieDefinition def = te.getDefinition();
        if (def == null) {
            // No plushie set, render missing texture placeholder
            renderPlaceholder(x, y, z);
            return;
        }
        
        // Get the cached model
        PlushieModelCache.CachedModel cachedModel = PlushieModelCache.getModel(def.getId());
        
        // getModel may load the model on first use, so the first frame for a new plushie parses
        // its file. An invalid or missing model gets the placeholder; a valid model without faces
        // draws nothing.
        if (cachedModel != null && cachedModel.isValid()) {
            // Get the facing direction
            EnumFacing facing = EnumFacing.NORTH;
            // Facing stays NORTH when the tile has no world or the block there is no longer a
            // plushie block.
            if (te.func_145831_w() != null) {
                IBlockState state = te.func_145831_w().func_180495_p(te.func_174877_v());
                if (state.func_177230_c() instanceof BlockPlushie) {
                    facing = state.func_177229_b(BlockPlushie.FACING);
                }
            }
            
            // Get squish animation value and determine if we should use squished texture
            float squish = te.getInterpolatedSquish(partialTicks);
            // squish is read regardless; the deformation below depends on squish > 0, not on
            // isSquishing, so the shape can still be deformed while the default texture is shown.
            boolean isSquishing = te.isSquishing();
            
            // Bind the appropriate texture (default or squished)
            ResourceLocation texture = null;
            // The squished texture is used only while squishing and when one is defined; otherwise
            // an external default texture wins over the resource texture.
            if (isSquishing && def.hasSquishTexture()) {
                // Use squished texture when squishing
                if (def.hasExternalSquishTexture()) {
                    // Use external squish texture
                    texture = ExternalAssetLoader.getTextureLocation(def.getSquishTexturePath());
                } else {
                    texture = def.getSquishTextureResource();
                }
            } else if (def.hasExternalTexture()) {
                // Use external default texture
                texture = ExternalAssetLoader.getTextureLocation(def.getTexturePath());
            } else {
                // Use Minecraft resource texture
                texture = def.getTextureResource();
            }
            
            // A null texture from any branch falls back to pink wool.
            if (texture != null) {
                this.func_147499_a(texture);
            } else {
                this.func_147499_a(MISSING_TEXTURE);
            }
            
            // These pushes are matched by the pops at the end and must stay balanced on every
            // path.
            GlStateManager.func_179094_E();
            
            GlStateManager.func_179123_a(); // Save attribute state
            
            // Position with offsets from the definition
            GlStateManager.func_179137_b(x + def.getOffsetX(), y + def.getOffsetY(), z + def.getOffsetZ());
            
            // Apply rotation based on block facing
            float rotationAngle = getRotationFromFacing(facing);
            // Transforms reach the vertices in reverse call order: deformation, scale, rotations Z
            // then Y then X, facing rotation, then translation. Offsets are therefore in block
            // space and not turned with the facing, and every rotation pivots on the model's own
            // origin.
            GlStateManager.func_179114_b(rotationAngle, 0.0f, 1.0f, 0.0f);
            
            // Apply additional rotation from the definition (relative to the block facing)
            GlStateManager.func_179114_b(def.getRotationX(), 1.0f, 0.0f, 0.0f);
            GlStateManager.func_179114_b(def.getRotationY(), 0.0f, 1.0f, 0.0f);
            GlStateManager.func_179114_b(def.getRotationZ(), 0.0f, 0.0f, 1.0f);
            
            // Apply scale
            float scale = def.getScale();
            GlStateManager.func_179152_a(scale, scale, scale);
            
            // Apply squish animation deformation if squishing
            // Supports multiple styles: bounce, compress, wobble, jiggle, twist, pulse, nod
            if (squish > 0 && def.isAnimated()) {
                applySquishDeformation(squish, def.getSquishStyle());
            }
            
            // Enable blending for transparency
            GlStateManager.func_179091_B(); // Enable rescale normal for proper lighting
            GlStateManager.func_179147_l(); // Enable blend
            GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
            
            // Set color to full brightness white
            GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
            
            // Enable lighting
            GlStateManager.func_179145_e();
            
            // Render the model
            cachedModel.render();
            
            // Clean up - restore state
            GlStateManager.func_179101_C(); // Disable rescale normal
            GlStateManager.func_179084_k(); // Disable blend
            GlStateManager.func_179099_b(); // Restore attribute state
            
            GlStateManager.func_179121_F();
        } else {
            // Model not loaded, render placeholder
            renderPlaceholder(x, y, z);
        }
    }
    
    /**
     * Apply squish animation deformation based on style.
     * Each style creates a different visual squish effect.
     * 
     * @param squish Current squish intensity
     * @param style Squish style name
     */
    private void applySquishDeformation(float squish, String style) {
        // A null style, and any name not matched below, including other capitalization, uses
        // bounce.
        if (style == null) style = "bounce";
        
        switch (style) {
            case "compress":
                // Compress - flatten in Y, widen in XZ
                float compressY = 1.0f - squish;
                float compressXZ = 1.0f + (squish * 0.3f);
                GlStateManager.func_179152_a(compressXZ, compressY, compressXZ);
                break;
                
            case "wobble":
                // Wobble - tilt back and forth
                float wobbleAngle = squish * 15.0f;
                GlStateManager.func_179114_b(wobbleAngle, 0.0f, 0.0f, 1.0f);
                // Slight Y compression
                float wobbleScaleY = 1.0f - (Math.abs(squish) * 0.2f);
                GlStateManager.func_179152_a(1.0f, wobbleScaleY, 1.0f);
                break;
                
            case "jiggle":
                // Jiggle - rapid small oscillations
                double jiggleTime = squish * Math.PI * 4.0;
                float jiggleX = (float) Math.sin(jiggleTime) * squish * 0.1f;
                float jiggleZ = (float) Math.cos(jiggleTime) * squish * 0.1f;
                GlStateManager.func_179109_b(jiggleX, 0.0f, jiggleZ);
                // Slight compression
                GlStateManager.func_179152_a(1.0f + squish * 0.15f, 1.0f - squish * 0.1f, 1.0f + squish * 0.15f);
                break;
                
            case "twist":
                // Twist - rotate around Y axis as it compresses
                float twistAngle = squish * 25.0f;
                GlStateManager.func_179114_b(twistAngle, 0.0f, 1.0f, 0.0f);
                // Slight vertical compression
                float twistScale = 1.0f - (squish * 0.3f);
                GlStateManager.func_179152_a(1.0f + squish * 0.2f, twistScale, 1.0f + squish * 0.2f);
                break;
                
            case "pulse":
                // Pulse - expand/contract uniformly
                float pulseScale = 1.0f + (squish * 0.25f);
                GlStateManager.func_179152_a(pulseScale, pulseScale, pulseScale);
                break;
                
            case "nod":
                // Nod - tilt forward (X axis rotation)
                float nodAngle = squish * 20.0f;
                GlStateManager.func_179114_b(nodAngle, 1.0f, 0.0f, 0.0f);
                break;
                
            case "bounce":
            default:
                // Bounce - squash down, expand out (default)
                float scaleY = 1.0f - (squish * 1.0f);
                float scaleXZ = 1.0f + (squish * 0.5f);
                GlStateManager.func_179152_a(scaleXZ, scaleY, scaleXZ);
                break;
        }
    }
    
    /**
     * Get rotation angle from facing direction.
     * Converts the block facing direction to a Y-axis rotation angle in degrees.
     */
    private float getRotationFromFacing(EnumFacing facing) {
        // Convert block facing direction to Y-axis rotation angle
        switch (facing) {
            // Going NORTH, EAST, SOUTH, WEST adds 90 degrees per step (90, 180, 270, then 0 as
            // 360). Vertical facings use 0.
            case NORTH:
                return 90.0f;
            case SOUTH:
                return 270.0f;
            case WEST:
                return 0.0f;
            case EAST:
                return 180.0f;
            default:
                return 0.0f;
        }
    }
    
    private void renderPlaceholder(double x, double y, double z) {
        this.func_147499_a(MISSING_TEXTURE);
        
        GlStateManager.func_179094_E();
        // Unlike the model, the placeholder is centered on the block in X and Z. The cube spans
        // -0.5 to 0.5 and 0 to 1, so after halving it is half a block wide and tall, resting on
        // the block floor.
        GlStateManager.func_179137_b(x + 0.5, y, z + 0.5);
        GlStateManager.func_179139_a(0.5, 0.5, 0.5);
        // Lighting is off so the tint looks the same in any light; it is turned back on
        // afterwards.
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        
        // Translucent tint for placeholder
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179131_c(1.0f, 0.5f, 0.5f, 0.8f);
        
        drawCube();
        
        GlStateManager.func_179145_e();
        GlStateManager.func_179084_k();
        // Reset the tint so later draws are not colored pink.
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        
        GlStateManager.func_179121_F();
    }
    
    private void drawCube() {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        
        float min = -0.5f;
        float max = 0.5f;
        
        // One quad per face, each with full 0 to 1 texture coordinates and an outward normal.
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181710_j);
        
        // Bottom
        buffer.func_181662_b(min, 0, max).func_187315_a(0, 1).func_181663_c(0, -1, 0).func_181675_d();
        buffer.func_181662_b(max, 0, max).func_187315_a(1, 1).func_181663_c(0, -1, 0).func_181675_d();
        buffer.func_181662_b(max, 0, min).func_187315_a(1, 0).func_181663_c(0, -1, 0).func_181675_d();
        buffer.func_181662_b(min, 0, min).func_187315_a(0, 0).func_181663_c(0, -1, 0).func_181675_d();
        
        // Top
        buffer.func_181662_b(min, 1, min).func_187315_a(0, 0).func_181663_c(0, 1, 0).func_181675_d();
        buffer.func_181662_b(max, 1, min).func_187315_a(1, 0).func_181663_c(0, 1, 0).func_181675_d();
        buffer.func_181662_b(max, 1, max).func_187315_a(1, 1).func_181663_c(0, 1, 0).func_181675_d();
        buffer.func_181662_b(min, 1, max).func_187315_a(0, 1).func_181663_c(0, 1, 0).func_181675_d();
        
        // North
        buffer.func_181662_b(max, 1, min).func_187315_a(0, 0).func_181663_c(0, 0, -1).func_181675_d();
        buffer.func_181662_b(min, 1, min).func_187315_a(1, 0).func_181663_c(0, 0, -1).func_181675_d();
        buffer.func_181662_b(min, 0, min).func_187315_a(1, 1).func_181663_c(0, 0, -1).func_181675_d();
        buffer.func_181662_b(max, 0, min).func_187315_a(0, 1).func_181663_c(0, 0, -1).func_181675_d();
        
        // South
        buffer.func_181662_b(min, 1, max).func_187315_a(0, 0).func_181663_c(0, 0, 1).func_181675_d();
        buffer.func_181662_b(max, 1, max).func_187315_a(1, 0).func_181663_c(0, 0, 1).func_181675_d();
        buffer.func_181662_b(max, 0, max).func_187315_a(1, 1).func_181663_c(0, 0, 1).func_181675_d();
        buffer.func_181662_b(min, 0, max).func_187315_a(0, 1).func_181663_c(0, 0, 1).func_181675_d();
        
        // West
        buffer.func_181662_b(min, 1, min).func_187315_a(0, 0).func_181663_c(-1, 0, 0).func_181675_d();
        buffer.func_181662_b(min, 1, max).func_187315_a(1, 0).func_181663_c(-1, 0, 0).func_181675_d();
        buffer.func_181662_b(min, 0, max).func_187315_a(1, 1).func_181663_c(-1, 0, 0).func_181675_d();
        buffer.func_181662_b(min, 0, min).func_187315_a(0, 1).func_181663_c(-1, 0, 0).func_181675_d();
        
        // East
        buffer.func_181662_b(max, 1, max).func_187315_a(0, 0).func_181663_c(1, 0, 0).func_181675_d();
        buffer.func_181662_b(max, 1, min).func_187315_a(1, 0).func_181663_c(1, 0, 0).func_181675_d();
        buffer.func_181662_b(max, 0, min).func_187315_a(1, 1).func_181663_c(1, 0, 0).func_181675_d();
        buffer.func_181662_b(max, 0, max).func_187315_a(0, 1).func_181663_c(1, 0, 0).func_181675_d();
        
        tessellator.func_78381_a();
    }
    
    @Override
    public boolean func_188185_a(TileEntityPlushie te) {
        return false;
    }
}
