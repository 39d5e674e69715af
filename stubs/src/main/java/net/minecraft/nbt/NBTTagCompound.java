// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.nbt;

import java.util.Map;
import java.util.TreeMap;

public class NBTTagCompound {
    /**
     * Holds only string values, while the game's compound holds tags of any type.
     */
    private final Map<String, String> tagMap = new TreeMap<>();

    public void func_74778_a(String key, String value) { tagMap.put(key, value); }

    public String func_74779_i(String key) { return tagMap.getOrDefault(key, ""); }

    public boolean func_74764_b(String key) { return tagMap.containsKey(key); }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        tagMap.forEach((key, value) -> text.append(text.length() > 1 ? "," : "").append(key).append(":\"").append(value).append('"'));
        return text.append('}').toString();
    }
}
