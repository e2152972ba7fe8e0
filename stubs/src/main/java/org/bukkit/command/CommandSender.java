// Stand-in for Bukkit's CommandSender: prints each message it receives after its name.
package org.bukkit.command;

import java.io.PrintStream;

public class CommandSender {
    private final String name;
    private final PrintStream out;
    private boolean op;

    public CommandSender(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void sendMessage(String message) {
        out.println(name + ": " + message);
    }
}
