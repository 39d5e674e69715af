// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.util;

import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class SoundEvent extends IForgeRegistryEntry.Impl<SoundEvent> {
    public static final RegistryNamespaced<ResourceLocation, SoundEvent> field_187505_a = new RegistryNamespaced<>();
    private final ResourceLocation field_187506_b;

    static {
        // Registers only these eight sounds, while the game registers every vanilla sound.
        for (String name : new String[] {"block.wood.hit", "block.anvil.land", "block.stone.hit", "block.glass.hit",
                "block.sand.hit", "block.snow.hit", "block.cloth.hit", "block.gravel.hit"}) {
            ResourceLocation location = new ResourceLocation(name);
            field_187505_a.func_82595_a(location, new SoundEvent(location).setRegistryName(location));
        }
    }

    public SoundEvent(ResourceLocation soundName) { field_187506_b = soundName; }

    public ResourceLocation func_187503_a() { return field_187506_b; }
}
