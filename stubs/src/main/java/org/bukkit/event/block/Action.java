// Stand-in for Bukkit's Action: how a player used a block.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
