// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistryEntry<V> {
    ResourceLocation getRegistryName();

    class Impl<T> implements IForgeRegistryEntry<T> {
        private ResourceLocation registryName;

        @SuppressWarnings("unchecked")
        public final T setRegistryName(ResourceLocation name) {
            // Overwrites any earlier name; Forge throws IllegalStateException if one is already
            // set.
            registryName = name;
            return (T) this;
        }

        public final T setRegistryName(String namespace, String path) {
            return setRegistryName(new ResourceLocation(namespace, path));
        }

        @Override
        public final ResourceLocation getRegistryName() { return registryName; }
    }
}
