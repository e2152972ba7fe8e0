// Stand-in for the Bukkit server that hosts the plug-in, and for Vault's providers; no game.
// It runs the console lines that the README lists.
package org.bukkit;

import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Economy economy = new Economy();
    private final Permission permission = new Permission();
    private final CommandSender console;
    private final Map<String, Player> players = new HashMap<String, Player>();
    private final Map<String, Block> blocks = new HashMap<String, Block>();
    private JavaPlugin plugin;

    public Server(PrintStream out, boolean withEconomy) {
        this.out = out;
        console = new CommandSender("CONSOLE", out);
        console.setOp(true);
        JavaPlugin vault = new JavaPlugin();
        vault.init(this, new PluginDescriptionFile(new StringReader("name: Vault")));
        pluginManager.enablePlugin(vault);
        if (withEconomy) {
            servicesManager.register(Economy.class, economy);
        }
        servicesManager.register(Permission.class, permission);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        Server server = new Server(new PrintStream(System.out, true, "UTF-8"), !Arrays.asList(args).contains("--no-economy"));
        server.load(new File(args[args.length - 1]));
        Scanner in = new Scanner(System.in, "UTF-8");
        while (in.hasNextLine()) {
            server.run(in.nextLine());
        }
        server.stop();
    }

    // Reads plugin.yml from the jar (or classes folder), loads the main class and enables it.
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description = new PluginDescriptionFile(
            new InputStreamReader(loader.findResource("plugin.yml").openStream(), StandardCharsets.UTF_8));
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description);
        pluginManager.enablePlugin(plugin);
    }

    public void stop() {
        pluginManager.disablePlugin(plugin);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    /**
     * Exact name in any case only; Bukkit's getPlayer also matches an online player by name
     * prefix.
     */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    /**
     * Bukkit's Server has no getBlockAt, since blocks belong to worlds; here one flat map makes
     * AIR blocks on first use.
     */
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block());
    }

    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return;
        }
        try {
            if (words[0].startsWith("/")) {
                command(console, words, 0);
            } else if (words[0].equals("join")) {
                players.put(words[1].toLowerCase(), new Player(words[1], out));
            } else if (words[0].equals("op")) {
                player(words[1]).setOp(true);
            } else if (words[0].equals("perm")) {
                permission.playerAdd(player(words[1]), words[2]);
            } else if (words[0].equals("money")) {
                economy.depositPlayer(player(words[1]).getName(), Double.parseDouble(words[2]));
            } else if (words[0].equals("give")) {
                player(words[1]).getInventory().addItem(new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3]), (short) 0));
            } else if (words[0].equals("show")) {
                Player player = player(words[1]);
                out.println(player.getName() + " has " + player.getInventory() + " and " + economy.getBalance(player.getName()));
            } else if (words[0].equals("look")) {
                Block block = block(words, 1);
                out.println(block.getType() + (block.getType() == Material.AIR ? "" : " " + block.getState()));
            } else if (words[1].startsWith("/")) {
                command(player(words[0]), words, 1);
            } else if (words[1].equals("place")) {
                Player player = player(words[0]);
                Block block = block(words, 2);
                String[] parts = line.trim().split("\\s+", 6);
                String typed = parts.length > 5 ? parts[5] : "";
                SignChangeEvent event = new SignChangeEvent(block, player, Arrays.copyOf((typed + "|||").split("\\|", -1), 4));
                block.setType(Material.SIGN_POST);
                pluginManager.callEvent(event);
                for (int i = 0; i < 4; i++) {
                    block.getState().setLine(i, event.getLine(i));
                }
            } else if (words[1].equals("click")) {
                pluginManager.callEvent(new PlayerInteractEvent(player(words[0]), Action.RIGHT_CLICK_BLOCK, block(words, 2)));
            } else {
                throw new IllegalArgumentException("unknown verb " + words[1]);
            }
        } catch (Exception e) {
            out.println("! " + line.trim() + ": " + (e instanceof InvocationTargetException ? e.getCause() : e));
        }
    }

    private Player player(String name) {
        Player player = getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " has not joined");
        }
        return player;
    }

    private Block block(String[] words, int first) {
        return getBlockAt(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
    }

    // Hands "/name args" to the plug-in when plugin.yml names the command and the plug-in is enabled.
    private void command(CommandSender sender, String[] words, int first) {
        String label = words[first].substring(1);
        String[] args = Arrays.copyOfRange(words, first + 1, words.length);
        if (pluginManager.getPlugin(plugin.getDescription().getName()) == plugin) {
            for (Map.Entry<String, Map<String, Object>> entry : plugin.getDescription().getCommands().entrySet()) {
                if (entry.getKey().equalsIgnoreCase(label)) {
                    // No permission node from plugin.yml is tested before onCommand, unlike
                    // Bukkit, which tests it first.
                    if (!plugin.onCommand(sender, new Command(entry.getKey()), label, args)) {
                        // The usage goes out exactly as written, even when empty; Bukkit puts the
                        // label in place of <command> and sends nothing for an empty usage.
                        sender.sendMessage((String) entry.getValue().get("usage"));
                    }
                    return;
                }
            }
        }
        sender.sendMessage("Unknown command: /" + label);
    }
}
