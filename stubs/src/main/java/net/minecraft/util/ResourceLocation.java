// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.util;

public class ResourceLocation {
    protected final String field_110626_a;
    protected final String field_110625_b;

    public ResourceLocation(String location) {
        this(location.contains(":") ? location.substring(0, location.indexOf(':')) : "minecraft",
            location.substring(location.indexOf(':') + 1));
    }

    public ResourceLocation(String namespace, String path) {
        // Lowercases with the default locale, while the game uses the root locale.
        field_110626_a = namespace.isEmpty() ? "minecraft" : namespace.toLowerCase();
        field_110625_b = path.toLowerCase();
    }

    public String func_110623_a() { return field_110625_b; }

    public String func_110624_b() { return field_110626_a; }

    @Override
    public String toString() { return field_110626_a + ":" + field_110625_b; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation && toString().equals(((ResourceLocation) o).toString());
    }

    @Override
    public int hashCode() { return toString().hashCode(); }
}
