// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.util.registry;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RegistryNamespaced<K, V> implements Iterable<V> {
    private final Map<K, V> map = new LinkedHashMap<>();

    public V func_82594_a(K key) { return map.get(key); }

    public void func_82595_a(K key, V value) { map.put(key, value); }

    /**
     * Returns the live key set, while the game's is unmodifiable.
     */
    public Set<K> func_148742_b() { return map.keySet(); }

    @Override
    public Iterator<V> iterator() { return map.values().iterator(); }
}
