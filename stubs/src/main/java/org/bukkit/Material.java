// Stand-in for Bukkit's Material: a handful of the game's items with their ids and stack sizes.
package org.bukkit;

/**
 * Only eight materials exist here, and any other id or name gives null, where Bukkit knows it.
 */
public enum Material {
    AIR(0, 0), STONE(1, 64), WOOL(35, 64), SIGN_POST(63, 64), WALL_SIGN(68, 64),
    DIAMOND(264, 64), GOLD_INGOT(266, 64), SIGN(323, 16);

    private final int id;
    private final int maxStackSize;

    Material(int id, int maxStackSize) {
        this.id = id;
        this.maxStackSize = maxStackSize;
    }

    public int getId() {
        return id;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
