// Stand-in for Bukkit's ItemStack: an amount of one material with a data value.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    private final Material type;
    private int amount;
    private final short durability;

    public ItemStack(Material type) {
        this(type, 1, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public int getTypeId() {
        return type.getId();
    }

    public short getDurability() {
        return durability;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Prints TYPE:data xamount, whereas Bukkit's form is ItemStack{TYPE x amount}.
     */
    public String toString() {
        return type + ":" + durability + " x" + amount;
    }
}
