// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraftforge.fml.common.network;

import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;

public enum NetworkRegistry {
    INSTANCE;

    public SimpleNetworkWrapper newSimpleChannel(String name) { return new SimpleNetworkWrapper(name); }

    public static class TargetPoint {
        /**
         * Arguments are discarded, unlike Forge.
         */
        public TargetPoint(int dimension, double x, double y, double z, double range) {
        }
    }
}
