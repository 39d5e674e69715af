// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.block.properties;

import java.util.Collection;
import net.minecraft.util.EnumFacing;

public class PropertyDirection implements IProperty<EnumFacing> {
    private final String name;
    private final Collection<EnumFacing> allowedValues;

    public PropertyDirection(String name, Collection<EnumFacing> allowedValues) {
        this.name = name;
        this.allowedValues = allowedValues;
    }

    @Override
    public String func_177701_a() { return name; }

    @Override
    public Collection<EnumFacing> func_177700_c() { return allowedValues; }
}
