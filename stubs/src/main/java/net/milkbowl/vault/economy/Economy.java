// Stand-in for Vault's Economy and an economy plug-in behind it: balances kept in memory.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {
    private final Map<String, Double> balances = new HashMap<String, Double>();

    public double getBalance(String player) {
        Double balance = balances.get(player);
        return balance == null ? 0 : balance;
    }

    public boolean has(String player, double amount) {
        return getBalance(player) >= amount;
    }

    public void depositPlayer(String player, double amount) {
        balances.put(player, getBalance(player) + amount);
    }

    public void withdrawPlayer(String player, double amount) {
        depositPlayer(player, -amount);
    }
}
