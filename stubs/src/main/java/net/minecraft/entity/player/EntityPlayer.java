// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.entity.player;

import net.minecraft.entity.EntityLivingBase;

public class EntityPlayer extends EntityLivingBase {
}
