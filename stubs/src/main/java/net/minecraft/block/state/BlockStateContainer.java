// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.block.state;

import java.util.Map;
import java.util.TreeMap;
import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;

public class BlockStateContainer {
    private final IBlockState baseState;

    public BlockStateContainer(Block block, IProperty<?>... properties) {
        Map<String, Comparable<?>> values = new TreeMap<>();
        for (IProperty<?> property : properties) {
            values.put(property.func_177701_a(), property.func_177700_c().iterator().next());
        }
        baseState = new StateImplementation(block, values);
    }

    public IBlockState func_177621_b() { return baseState; }

    static class StateImplementation implements IBlockState {
        private final Block block;
        private final Map<String, Comparable<?>> values;

        StateImplementation(Block block, Map<String, Comparable<?>> values) {
            this.block = block;
            this.values = values;
        }

        @Override
        public Block func_177230_c() { return block; }

        @Override
        public <T extends Comparable<T>> T func_177229_b(IProperty<T> property) {
            if (!values.containsKey(property.func_177701_a())) {
                throw new IllegalArgumentException("Cannot get property " + property.func_177701_a() + " of " + this);
            }
            @SuppressWarnings("unchecked")
            T value = (T) values.get(property.func_177701_a());
            return value;
        }

        @Override
        public <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value) {
            if (!values.containsKey(property.func_177701_a()) || !property.func_177700_c().contains(value)) {
                throw new IllegalArgumentException("Cannot set property " + property.func_177701_a() + " to " + value);
            }
            // The game builds every state up front and hands back shared instances; here each
            // change makes a new state, so states compare with equals, which is why equals and
            // hashCode are value-based.
            Map<String, Comparable<?>> changed = new TreeMap<>(values);
            changed.put(property.func_177701_a(), value);
            return new StateImplementation(block, changed);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof StateImplementation && ((StateImplementation) o).block == block
                && ((StateImplementation) o).values.equals(values);
        }

        @Override
        public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }

        @Override
        public String toString() {
            return block.getRegistryName() + (values.isEmpty() ? "" : values.toString().toLowerCase().replace('{', '[').replace('}', ']'));
        }
    }
}
