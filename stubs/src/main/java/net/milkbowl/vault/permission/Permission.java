// Stand-in for Vault's Permission and a permissions plug-in behind it: nodes granted in memory.
package net.milkbowl.vault.permission;

import java.util.HashSet;
import java.util.Set;
import org.bukkit.entity.Player;

public class Permission {
    private final Set<String> granted = new HashSet<String>();

    public void playerAdd(Player player, String node) {
        granted.add(player.getName() + " " + node.toLowerCase());
    }

    // An op has every node; node names match in any case.
    public boolean has(Player player, String node) {
        return player.isOp() || granted.contains(player.getName() + " " + node.toLowerCase());
    }
}
