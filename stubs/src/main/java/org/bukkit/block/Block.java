// Stand-in for Bukkit's Block: a type and, for a sign, its lines.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
    private Material type = Material.AIR;
    private final Sign sign = new Sign();

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public void setTypeId(int id) {
        type = Material.getMaterial(id);
    }

    public Sign getState() {
        return sign;
    }
}
