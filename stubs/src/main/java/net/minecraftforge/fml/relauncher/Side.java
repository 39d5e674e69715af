// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraftforge.fml.relauncher;

public enum Side {
    CLIENT, SERVER;

    public boolean isClient() { return this == CLIENT; }

    public boolean isServer() { return this == SERVER; }
}
