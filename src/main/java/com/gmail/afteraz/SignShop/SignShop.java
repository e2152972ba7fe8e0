/*
 * Runs a sign shop on a Bukkit server, using Vault for money and permissions. A player with the
 * create permission writes "[Shop]", an item id with optional ":data", an amount and a price on a
 * sign. onSignChange checks these values and rewrites the sign into a fixed display form, and
 * onPlayerInteract parses that same form back when the sign is right-clicked, charging through
 * econ and handing over items via AddBuyItem. onEnable must fill the static econ and perms fields
 * first, because the handlers and the /sign command read them. The /sign command hands out blank
 * signs.
 */
package com.gmail.afteraz.SignShop;

import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class SignShop extends JavaPlugin implements Listener {

    /**
     * Filled by setupEconomy during onEnable; it stays null if no economy provider is registered,
     * and in that case the plugin disables itself.
     */
    public static Economy econ = null;
    /**
     * Filled by setupPermissions; every permission check in the command and both handlers goes
     * through it.
     */
    public static Permission perms = null;
    private static final Logger log = Logger.getLogger("Minecraft");

        /**
         * Registers this class as its own listener, then requires a Vault economy;
         * setupPermissions runs only after the economy check passes.
         */
        public void onEnable(){
        getLogger().info("RazSignShop Is Enable!");
        getServer().getPluginManager().registerEvents(this, this);
        if (!setupEconomy() ) {
            log.severe(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        setupPermissions();
    }
    
    public void onDisable(){
        getLogger().info("RazSignShop Is Disable!");
    }
    
    /**
     * Returns true only when the Vault plugin is loaded and a registered Economy service yields a
     * non-null provider, which is kept in econ.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<net.milkbowl.vault.economy.Economy> rsp = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        
        if (econ != null) {
            return true;
        }
        return false;
    }
    
    private boolean setupPermissions()
    {
        RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager().getRegistration(Permission.class);
        perms = rsp.getProvider();
        if (perms != null) {
            return true;
        }
        return false;
    }
    
    /**
     * Handles two commands. /RazSignShop prints the banner to players only; from the console it
     * falls through to false. /sign gives one sign to the caller, or to a named online player.
     * Returning false makes the server show the command's usage.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("RazSignShop")){
        if (sender instanceof Player){  
            sender.sendMessage(ChatColor.GREEN+"RazSignShop 1.0.0 is Enable!");
            sender.sendMessage(ChatColor.GOLD+"RazSignShop was created by ShopMaker!");
            return true;
        }
        }else if (cmd.getName().equalsIgnoreCase("sign")){
            if (sender instanceof Player){
                Player player = (Player) sender;
                if (perms.has(player, "RazSignShop.givesign")){
                    if (args.length > 0){
                        Player geting = getServer().getPlayer(args[0]);
                        if (geting != null){
                            if (geting.getName() != player.getName()){
                                geting.getInventory().addItem(new ItemStack(Material.SIGN));
                                geting.updateInventory();
                                geting.sendMessage(ChatColor.GOLD + "You get sign!");
                                player.sendMessage(geting.getDisplayName() + ChatColor.GOLD + "get sign!");
                                return true;
                            }else{
                                player.getInventory().addItem(new ItemStack(Material.SIGN));
                                player.updateInventory();
                                player.sendMessage(ChatColor.GOLD + "You get sign!");
                                return true;
                            }
                        }else{
                            player.sendMessage(ChatColor.RED + "The player not found!");
                            return true;
                        }
                    }else{
                        player.getInventory().addItem(new ItemStack(Material.SIGN));
                        player.updateInventory();
                        player.sendMessage(ChatColor.GOLD + "You get sign!");
                        return true;
                    } 
                }else{
                     player.sendMessage(ChatColor.RED + "Do not have permissions to use this command!");
                     return true;
                }
            }else{  
                // A non-player sender needs op and a target name; an unknown name gets no message
                // and falls through to return false.
                if (args.length > 0 && sender.isOp()){
                    Player geting = getServer().getPlayer(args[0]);
                    if (geting != null){
                        geting.getInventory().addItem(new ItemStack(Material.SIGN));
                        geting.updateInventory();
                        geting.sendMessage(ChatColor.GOLD + "You get sign!");
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Any parse failure, including null input, is caught, so the result is false rather than an
     * exception; "12" gives true and "1.5" gives false.
     */
    public boolean isInteger(String input){  
       try{  
          Integer.parseInt(input);  
          return true;  
       }catch(Exception e){  
          return false;  
       }  
    }
    
    /**
     * Works the same way for decimals: "2.5" and "3" both pass.
     */
    public boolean isDouble(String input){  
       try{  
          Double.parseDouble(input);  
          return true;  
       }catch(Exception e){  
          return false;  
       }  
    }
    
    @EventHandler
    public void onSignChange(SignChangeEvent event){
        Player player = event.getPlayer();
        // Colour codes are stripped so that a header typed with colours still counts. Writing the
        // stripped text back lets the check below match it.
        String header = ChatColor.stripColor(event.getLine(0));
        if (header != null && header.equalsIgnoreCase("[Shop]")){
            event.setLine(0, header);
        }
        if (event.getLine(0).equalsIgnoreCase("[Shop]")){
            if (perms.has(player, "RazSignShop.Create")){
                String LineTo = event.getLine(1);
                String DataText = "0";
                // Example: "35:14" gives id text "35" and data "14". The -1 limit keeps a trailing
                // empty part, so "35:" yields data "", which fails isInteger. Without a colon the
                // data stays "0".
                if (LineTo.indexOf(":") != -1){
                String[] Arr  = LineTo.split(":", -1);
                LineTo = Arr[0];
                DataText = Arr[1];
                }
                // If any of the four values fails to parse, the sign keeps its text as typed and
                // no message is sent.
                if (isInteger(LineTo) && isInteger(DataText) && isInteger(event.getLine(2)) && isDouble(event.getLine(3))){
                int IdItemSell = Integer.parseInt(LineTo);
                int IdItemSellData = Integer.parseInt(DataText);
                Material ItemSell = Material.getMaterial(IdItemSell);
                if (ItemSell != null){
                // The item name is taken from the material alone.
                String NameItem = ItemSell.name();
                    if (NameItem != null){
                    // For example, a material named GOLD_INGOT becomes "gold ingot", and with data
                    // 3 it becomes "gold ingot:3".
                    NameItem = NameItem.replace("_", " ");
                    NameItem = NameItem.toLowerCase();
                    if (IdItemSellData != 0){
                    NameItem = NameItem + ":" + Integer.toString(IdItemSellData);
                    }
                    if (Integer.parseInt(event.getLine(2)) > 0 && Double.parseDouble(event.getLine(3)) > 0){
                    event.setLine(0, ChatColor.GOLD + "[Shop]" + ChatColor.BOLD);
                    // Amounts above 64 are lowered to 64, which is the upper bound the buy side
                    // accepts; the name is then written as for any other amount.
                    if (Integer.parseInt(event.getLine(2)) > 64){
                    player.sendMessage(ChatColor.DARK_RED+"The Max Amount is 64!");
                    event.setLine(2, "64");
                    }
                    if (Integer.parseInt(event.getLine(2)) <= 0){
                    event.getBlock().setTypeId(0);
                    player.sendMessage(ChatColor.DARK_RED+"The amount must be greater than zero!");
                    }else if (Integer.parseInt(event.getLine(2)) == 1){
                    event.setLine(1, NameItem);    
                    }else{
                        // Plural name: the "s" goes before the data value
                        if (NameItem.indexOf(":") != -1){
                            String[] Line = NameItem.split(":");
                            event.setLine(1, Line[0] + "s" + ":" + Line[1]);
                        }else{
                            event.setLine(1, NameItem + "s");
                        }
                    }
                    // onPlayerInteract strips exactly these "Amount: " and "Price: " prefixes and
                    // the trailing "$" before parsing, so the two formats must change together; a
                    // price of 5 is shown as "Price: 5$".
                    event.setLine(2, "Amount: " + event.getLine(2).replace(" ", ""));
                    event.setLine(3, "Price: " + event.getLine(3).replace(" ", "") + "$");
                }
                }
                }else{
                player.sendMessage(ChatColor.RED+"The item not found!");
                }
                }
            }else{
                player.sendMessage(ChatColor.RED+"Do not have permissions to create a shop!");
            }
        }
    }
    
    /**
     * Adds the stack and returns true when the inventory has an empty slot, or when one existing
     * stack of the same type and data can take the whole amount. Otherwise it adds nothing and
     * returns false, so the caller can skip the withdrawal. Example with a max stack of 64: a
     * stack of 60 takes an amount of 4, but not 5.
     */
    public boolean AddBuyItem(Material Item, int Amount, Player player, short Data){
                if (player.getInventory().firstEmpty() != -1){
                    player.getInventory().addItem(new ItemStack(Item, Amount, Data));
                    player.updateInventory();
                    return true;
                }else{
                    // No empty slot: look for a matching stack that can still take the amount
                    boolean HasRoom = false;
                    for (int i=0; i<player.getInventory().getSize() ; i++)
                    {
                        ItemStack SlotItem = player.getInventory().getItem(i);
                        if (SlotItem != null  && SlotItem.getTypeId() == Item.getId() && SlotItem.getDurability() == Data && SlotItem.getAmount() < Item.getMaxStackSize() && SlotItem.getAmount() + Amount <= Item.getMaxStackSize() )
                        {
                            HasRoom = true;
                            break;
                        }
                    }
                    if (HasRoom){
                    player.getInventory().addItem(new ItemStack(Item, Amount, Data));
                    player.updateInventory();
                    return true;
                }else{
                    return false;
                }
            }
        }
    
    // Drops the last character, e.g. the plural "s" of a sign's item name
    public String method (String text){

	// Null and empty text are returned unchanged, so the substring end index never drops below
	// zero.
	if (text == null || text.length() == 0){
         return text;
        }else{
        return text.substring(0, text.length()-1);
        }
        }
    
     /**
      * Checks the first character, then recurses on the rest of the string; each step copies the
      * remaining text, and an empty string ends the recursion with false.
      */
     public boolean containsChar(String text, char search) 
    {
        if (text.length() == 0){
            return false;
        } else if (text.charAt(0) == search || containsChar(text.substring(1), search)){
            return true;
        } else {
            return false;
        }
    }
    
    @EventHandler
    public void onPlayerInteract (PlayerInteractEvent event){
        Player player = event.getPlayer();
        // Only right-clicks on a block are handled; left-clicks and clicks in the air are ignored.
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            short Data = 0;
            Block block = event.getClickedBlock();    
            // Standing signs and wall signs are both read through the block's Sign state.
            if (block.getType().equals(Material.SIGN_POST) || block.getType().equals(Material.WALL_SIGN)){
            Sign sign = (Sign)block.getState();
            if (sign.getLine(0).equalsIgnoreCase(ChatColor.GOLD + "[Shop]" + ChatColor.BOLD)){
                if (perms.has(player, "RazSignShop.Buy")){
                    // Spaces are turned back into underscores so that the display name maps onto a
                    // Material name; "gold ingots:3" becomes "gold_ingots" with data 3.
                    String NameItem  = sign.getLine(1).replace(" ", "_");
                    if (NameItem.indexOf(":") != -1){
                    String[] Parts  = NameItem.split(":");
                    NameItem = Parts[0];
                    Data = Short.parseShort(Parts[1]);
                    }
                    int Amount = Integer.parseInt(sign.getLine(2).replace("Amount: ", ""));
                    Material ItemType;
                    // The name was pluralised with a trailing "s" when the amount was above 1, so
                    // method drops it: "GOLD_INGOTS" becomes "GOLD_INGOT".
                    if (Amount > 1){
                        ItemType = Material.getMaterial(method(NameItem.toUpperCase()));
                    }else{
                        ItemType = Material.getMaterial(NameItem.toUpperCase());
                    }
                    // "Price: 5$" becomes "5$", then "5", which parses to 5.0.
                    String PBefor = sign.getLine(3).replace("Price: ", "");
                    PBefor = PBefor.replace("$", "");
                    Double Price = Double.parseDouble(PBefor);
                    if (Amount > 0 && Amount <= 64 && Price > 0){
                        // The balance is checked first, but money is withdrawn only after
                        // AddBuyItem succeeds, so a full inventory costs nothing.
                        if (econ.has(player.getName(),Price)){
                            if (AddBuyItem(ItemType, Amount, player, Data)){
                                econ.withdrawPlayer(player.getName(), Price);
                                if (Amount > 1){
                                // The message reuses the sign's own text, so it shows the plural
                                // name and the data as written on the sign.
                                player.sendMessage(ChatColor.GREEN+"You bought "+sign.getLine(2).replace("Amount: ", "")+" "+sign.getLine(1).toLowerCase()+" at a price of "+sign.getLine(3).replace("Price: ", ""));
                                }else{
                                player.sendMessage(ChatColor.GREEN+"You bought "+sign.getLine(1).toLowerCase()+" at a price of "+sign.getLine(3).replace("Price: ", ""));    
                                }
                            }else{
                                player.sendMessage(ChatColor.RED+"You have too many items!");
                            }
                        }else{
                                player.sendMessage(ChatColor.RED+"You don`t have enough money!");
                        }
                    }else{
                        // A sign with an amount outside 1 to 64, or a price that is not above
                        // zero, is removed by setting the block to id 0.
                        event.getClickedBlock().setTypeId(0);
                    }
                }else{
                    player.sendMessage(ChatColor.RED+"Do not have permissions to buy in shops!");
                }        
            }
            }
        }
    }
}
