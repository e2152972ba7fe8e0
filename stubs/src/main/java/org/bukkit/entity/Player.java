// Stand-in for Bukkit's Player: a command sender with an inventory.
package org.bukkit.entity;

import java.io.PrintStream;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String name, PrintStream out) {
        super(name, out);
    }

    public String getDisplayName() {
        return getName();
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Does nothing in this stub; Bukkit resends the inventory to the client.
     */
    public void updateInventory() {
    }
}
