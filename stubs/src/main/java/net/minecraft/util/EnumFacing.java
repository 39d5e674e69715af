// Stand-in for the host (Minecraft 1.12.2 / Forge), not the real game.
package net.minecraft.util;

public enum EnumFacing {
    DOWN(1, -1), UP(0, -1), NORTH(3, 2), SOUTH(2, 0), WEST(5, 1), EAST(4, 3);

    private final int opposite;
    private final int horizontalIndex;

    EnumFacing(int opposite, int horizontalIndex) {
        this.opposite = opposite;
        this.horizontalIndex = horizontalIndex;
    }

    public EnumFacing func_176734_d() { return values()[opposite]; }

    public int func_176736_b() { return horizontalIndex; }

    public static EnumFacing func_176731_b(int index) {
        EnumFacing[] horizontals = {SOUTH, WEST, NORTH, EAST};
        return horizontals[Math.abs(index % 4)];
    }
}
