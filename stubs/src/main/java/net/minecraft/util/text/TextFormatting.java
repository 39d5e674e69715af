// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.util.text;

public enum TextFormatting {
    YELLOW('e'), GRAY('7'), RED('c'), GREEN('a'), WHITE('f'), DARK_GRAY('8');

    private final char code;

    TextFormatting(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00a7" + code; }
}
