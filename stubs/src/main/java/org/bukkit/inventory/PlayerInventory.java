// Stand-in for Bukkit's PlayerInventory: 36 slots.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];

    // Fills stacks of the same type and data up to the stack size, then empty slots.
    public void addItem(ItemStack item) {
        // Bukkit's addItem returns what did not fit as a map, but here that remainder is dropped
        // without a trace.
        int left = item.getAmount();
        int max = item.getType().getMaxStackSize();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < slots.length && left > 0; i++) {
                if (pass == 1 && slots[i] == null) {
                    slots[i] = new ItemStack(item.getType(), 0, item.getDurability());
                }
                ItemStack stack = slots[i];
                if (stack != null && stack.getType() == item.getType() && stack.getDurability() == item.getDurability()) {
                    int added = Math.min(left, max - stack.getAmount());
                    stack.setAmount(stack.getAmount() + added);
                    left -= added;
                }
            }
        }
    }

    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                return i;
            }
        }
        return -1;
    }

    public int getSize() {
        return slots.length;
    }

    public ItemStack getItem(int index) {
        return slots[index];
    }

    public String toString() {
        List<ItemStack> items = new ArrayList<ItemStack>(Arrays.asList(slots));
        items.removeAll(Collections.singleton(null));
        return items.toString();
    }
}
