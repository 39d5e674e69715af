package com.example.fickle.fickle.block;

import com.example.fickle.fickle.config.PlushieDefinition;
import com.example.fickle.fickle.config.PlushieRegistry;
import com.example.fickle.fickle.sound.PlushieSoundHandler;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.AxisAlignedBB;

/**
 * Tile entity for plushie blocks.
 * Stores the plushie type ID and squish animation state.
 */
public class TileEntityPlushie extends TileEntity implements ITickable {
    
    /** The plushie type ID */
    private String plushieId = "";
    
    /** Squish animation progress (0.0 to 1.0) */
    private float squishProgress = 0.0f;
    
    /** Whether currently squishing */
    private boolean isSquishing = false;
    
    /** Animation tick counter */
    private int animationTick = 0;
    
    /** Cached plushie definition */
    private PlushieDefinition cachedDefinition = null;
    /**
     * Kept separate from cachedDefinition so that a null lookup result is cached too, instead of
     * being looked up again every call.
     */
    private boolean definitionCached = false;
    
    /**
     * Ticks the squish animation; it does nothing while idle.
     */
    @Override
    public void func_73660_a() {
        if (isSquishing) {
            PlushieDefinition def = getDefinition();
            // Falls back to a 10-tick duration when no definition resolves.
            int duration = (def != null) ? def.getSquishDuration() : 10;
            
            animationTick++;
            
            // Calculate progress
            float progress = (float) animationTick / duration;
            
            // The animation ends once the tick count reaches the duration. All three fields are
            // reset so the next triggerSquish starts clean.
            if (progress >= 1.0f) {
                // Animation complete
                isSquishing = false;
                squishProgress = 0.0f;
                animationTick = 0;
            } else {
                // Use sine wave for smooth squish in and out
                squishProgress = (float) Math.sin(progress * Math.PI);
            }
        }
    }
    
    /**
     * Get the plushie type ID
     * 
     * @return Plushie type ID
     */
    public String getPlushieId() {
        return plushieId;
    }
    
    /**
     * Set the plushie type ID
     * 
     * @param id The plushie type ID
     */
    public void setPlushieId(String id) {
        // A null id falls back to the registry's first id. The empty-string default is not treated
        // the same way.
        if (id == null) {
            id = PlushieRegistry.getFirstId();
        }
        
        // Unchanged ids return early, so repeated sets cause no dirty marking or client resync.
        if (!this.plushieId.equals(id)) {
            this.plushieId = id;
            this.cachedDefinition = null;
            this.definitionCached = false;
            // Marks the tile as dirty so the new id is saved.
            func_70296_d();
            
            // Sync to clients
            if (field_145850_b != null && !field_145850_b.field_72995_K) {
                // On the server, this sends a block update with the unchanged state to push the
                // new id to clients. Flag 3 also notifies neighbours.
                IBlockState state = field_145850_b.func_180495_p(field_174879_c);
                field_145850_b.func_184138_a(field_174879_c, state, state, 3);
            }
        }
    }
    
    /**
     * Get the cached plushie definition.
     * 
     * @return The definition, or null if not found
     */
    @Nullable
    public PlushieDefinition getDefinition() {
        if (!definitionCached) {
            // Resolves through getDefinitionOrDefault and caches the result until the id changes,
            // NBT is read, or invalidateCache is called.
            cachedDefinition = PlushieRegistry.getDefinitionOrDefault(plushieId);
            definitionCached = true;
        }
        return cachedDefinition;
    }
    
    /**
     * Trigger a squish animation
     */
    public void triggerSquish() {
        // A squish that is already running is not restarted, so repeated triggers do not extend
        // it.
        if (!isSquishing) {
            isSquishing = true;
            animationTick = 0;
            squishProgress = 0.0f;
        }
    }
    
    /**
     * Get the current squish progress
     * 
     * @return Progress from 0.0 to 1.0
     */
    public float getSquishProgress() {
        return squishProgress;
    }
    
    /**
     * Check if currently squishing
     * 
     * @return true if squishing
     */
    public boolean isSquishing() {
        return isSquishing;
    }
    
    /**
     * Get interpolated squish progress for smooth rendering.
     * 
     * @param partialTicks Partial tick time
     * @return Interpolated squish progress
     */
    public float getInterpolatedSquish(float partialTicks) {
        // Idle plushies render unsquished regardless of style.
        if (!isSquishing) {
            return 0.0f;
        }
        
        PlushieDefinition def = getDefinition();
        int duration = (def != null) ? def.getSquishDuration() : 10;
        float squishAmount = (def != null) ? def.getSquishAmount() : 0.3f;
        
        // Adds partialTicks to smooth rendering between ticks. It is clamped to 1 because the last
        // frame can overshoot. Example: tick 5 + 0.5 over a duration of 10 gives 0.55.
        float progress = (animationTick + partialTicks) / duration;
        progress = Math.min(1.0f, progress);
        
        // Apply squish style
        float easedProgress;
        // Unknown or absent styles fall through to "bounce".
        String style = (def != null) ? def.getSquishStyle() : "bounce";
        
        switch (style) {
            case "compress":
                // Rises over the first 30% of the animation and eases back over the remaining 70%.
                // The peak of 1.0 is reached at progress 0.3.
                easedProgress = progress < 0.3f 
                    ? (float) Math.sin(progress / 0.3f * Math.PI / 2)
                    : (float) Math.cos((progress - 0.3f) / 0.7f * Math.PI / 2);
                break;
            case "wobble":
                // Three half-waves that damp linearly to zero. The value goes negative in between,
                // which stretches rather than squishes.
                easedProgress = (float) Math.sin(progress * Math.PI * 3) * (1.0f - progress);
                break;
            case "bounce":
            default:
                // A single half sine wave. Example: progress 0.5 gives 1.0, scaled by the default
                // 0.3 to a squish of 0.3.
                easedProgress = (float) Math.sin(progress * Math.PI);
                break;
        }
        
        return easedProgress * squishAmount;
    }
    
    /**
     * Play squish sound effect from definition.
     */
    public void playSquishSound() {
        // Sound is played only on the server side and only when a definition resolves.
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            PlushieDefinition def = getDefinition();
            if (def == null) {
                return;
            }
            
            PlushieSoundHandler.playSquishSound(field_145850_b, field_174879_c, def);
        }
    }
    
    // NBT serialization
    
    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        // Only the id is persisted; the animation state always restarts idle after a load.
        compound.func_74778_a("PlushieId", plushieId);
        return compound;
    }
    
    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        // A missing key reads as an empty string. The cache is reset so the definition is looked
        // up again for the loaded id.
        plushieId = compound.func_74779_i("PlushieId");
        cachedDefinition = null;
        definitionCached = false;
    }
    
    // Sync to client
    
    @Override
    public NBTTagCompound func_189517_E_() {
        // The initial chunk sync sends the full saved tag, including the id.
        return func_189515_b(new NBTTagCompound());
    }
    
    @Override
    public void handleUpdateTag(NBTTagCompound tag) {
        // Reuses the NBT read path so chunk sync and save loading behave the same.
        func_145839_a(tag);
    }
    
    @Nullable
    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        NBTTagCompound tag = new NBTTagCompound();
        // The update packet carries only the id, matching what onDataPacket reads.
        tag.func_74778_a("PlushieId", plushieId);
        return new SPacketUpdateTileEntity(field_174879_c, 1, tag);
    }
    
    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
        NBTTagCompound tag = pkt.func_148857_g();
        // This mirrors the NBT read path but does not call super.
        plushieId = tag.func_74779_i("PlushieId");
        cachedDefinition = null;
        definitionCached = false;
        
        // On the client, this re-renders the block so the new type shows immediately.
        if (field_145850_b != null && field_145850_b.field_72995_K) {
            field_145850_b.func_175704_b(field_174879_c, field_174879_c);
        }
    }
    
    @Override
    public AxisAlignedBB getRenderBoundingBox() {
        // Grown by one block on every side so that models larger than a block are not culled
        // early.
        return new AxisAlignedBB(field_174879_c).func_186662_g(1.0);
    }
    
    @Override
    public double func_145833_n() {
        return 65536.0;
    }
    
    /**
     * Invalidate the cached definition.
     */
    public void invalidateCache() {
        // Call this after reloadDefinitions so the tile resolves against the new registry.
        cachedDefinition = null;
        definitionCached = false;
    }
}
