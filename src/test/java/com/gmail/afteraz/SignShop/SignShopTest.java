package com.gmail.afteraz.SignShop;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Collections;
import java.util.List;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.junit.jupiter.api.Test;

// Drives the built plug-in through the stand-in server with the console lines a user types.
class SignShopTest {
    /**
     * The start of a rewritten shop sign as look prints it: the type, then the gold-coloured
     * header with its trailing bold code, then the | before the second line.
     */
    private static final String SHOP = "SIGN_POST §6[Shop]§l|";
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    /**
     * A new server is made on every call, so the two starts in the first test share nothing;
     * economy decides whether an Economy provider is registered before the plug-in loads.
     */
    private List<String> start(boolean economy, String... lines) throws Exception {
        server = new Server(new PrintStream(out, true, "UTF-8"), economy);
        server.load(new File("target/classes"));
        return run(lines);
    }

    // Each line that the console lines print.
    private List<String> run(String... lines) throws Exception {
        // Drops whatever earlier batches printed, including output from enabling, so only this
        // batch's lines come back.
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        // A batch that prints nothing still yields one empty string, since splitting empty text
        // gives one element.
        return asList(out.toString("UTF-8").split(System.lineSeparator()));
    }

    @Test
    void enableHooksVaultOrDisablesItselfWithoutEconomy() throws Exception {
        String[] lines = {"join bob", "op bob", "bob /sign", "bob place 0 0 0 [Shop]|266|5|10", "look 0 0 0"};
        assertEquals(asList("bob: §6You get sign!", SHOP + "gold ingots|Amount: 5|Price: 10$"), start(true, lines));
        // Without Economy the server no longer finds the plug-in enabled, so /sign is unknown and
        // the placed sign keeps its typed lines.
        assertEquals(asList("bob: Unknown command: /sign", "SIGN_POST [Shop]|266|5|10"), start(false, lines));
    }

    @Test
    void versionCommandTellsVersionAndAuthor() throws Exception {
        assertEquals(asList("bob: §aRazSignShop 1.0.0 is Enable!", "bob: §6RazSignShop was created by ShopMaker!"),
            start(true, "join bob", "bob /razsignshop"));
    }

    @Test
    void signGoesToOneselfOrANamedPlayer() throws Exception {
        assertEquals(asList("alice: §6You get sign!", "bob: §6You get sign!", "alice: bob§6get sign!",
            "alice has [SIGN:0 x1] and 0.0", "bob has [SIGN:0 x1] and 0.0"),
            start(true, "join alice", "perm alice RazSignShop.givesign", "join bob", "alice /sign", "alice /sign bob", "show alice", "show bob"));
    }

    @Test
    void signRefusesUnknownPlayerMissingNodeAndConsoleWithoutPlayer() throws Exception {
        // Bob lacks RazSignShop.givesign, so he can't give a sign to anyone else; the console can
        // give to a joined player, but with no name or an unknown one it gets the usage text,
        // which is the server's reply when onCommand returns false.
        assertEquals(asList("alice: §cThe player not found!", "bob: §cDo not have permissions to use this command!",
            "bob: §6You get sign!", "CONSOLE: /sign [player]", "CONSOLE: /sign [player]"),
            start(true, "join alice", "perm alice RazSignShop.givesign", "join bob", "alice /sign carol", "bob /sign alice",
                "/sign bob", "/sign", "/sign carol"));
    }

    @Test
    void shopSignIsRewritten() throws Exception {
        assertEquals(asList(SHOP + "gold ingots|Amount: 5|Price: 10$"),
            start(true, "join alice", "perm alice RazSignShop.Create", "alice place 0 0 0 [Shop]|266|5|10", "look 0 0 0"));
    }

    @Test
    void clickOnShopSellsItems() throws Exception {
        assertEquals(asList("bob: §aYou bought 5 gold ingots at a price of 10$", "bob has [GOLD_INGOT:0 x5] and 15.0"),
            start(true, "join alice", "op alice", "alice place 0 0 0 [Shop]|266|5|10", "join bob", "perm bob RazSignShop.Buy",
                "money bob 25", "bob click 0 0 0", "show bob"));
    }

    @Test
    void shopRulesForDataSingularCapBadFieldsNodeAndColor() throws Exception {
        // Only three messages appear: the capped amount, the unknown id 999 and bob's missing
        // node, so the word amount on sign 4 and the colour code already typed on sign 5 draw
        // none.
        assertEquals(asList("alice: §4The Max Amount is 64!", "alice: §cThe item not found!",
            "bob: §cDo not have permissions to create a shop!"),
            start(true, "join alice", "op alice", "join bob", "perm bob RazSignShop.Buy", "money bob 100",
                "alice place 0 0 0 [Shop]|35:14|16|2", "alice place 1 0 0 [Shop]|266|1|3", "alice place 2 0 0 [Shop]|266|100|10",
                "alice place 3 0 0 [Shop]|999|5|10", "alice place 4 0 0 [Shop]|266|five|10",
                "alice place 5 0 0 §6[Shop]|266|5|10", "bob place 6 0 0 [Shop]|266|5|10"));
        // Data value 14 shows as wools:14, an amount of 1 gives the singular name, and 100 is cut
        // to 64.
        assertEquals(asList(SHOP + "wools:14|Amount: 16|Price: 2$", SHOP + "gold ingot|Amount: 1|Price: 3$",
            SHOP + "gold ingots|Amount: 64|Price: 10$", "SIGN_POST [Shop]|266|five|10", SHOP + "gold ingots|Amount: 5|Price: 10$"),
            run("look 0 0 0", "look 1 0 0", "look 2 0 0", "look 4 0 0", "look 5 0 0"));
        // Bob pays 2+3+10 of his 100, leaving 85; the single ingot bought first holds a slot, so
        // of the next 64, 63 top that slot up to 64 and the last one starts a third slot.
        assertEquals(asList("bob: §aYou bought 16 wools:14 at a price of 2$", "bob: §aYou bought gold ingot at a price of 3$",
            "bob: §aYou bought 64 gold ingots at a price of 10$", "bob has [WOOL:14 x16, GOLD_INGOT:0 x64, GOLD_INGOT:0 x1] and 85.0"),
            run("bob click 0 0 0", "bob click 1 0 0", "bob click 2 0 0", "show bob"));
    }

    /**
     * In the second batch bob holds 9+11=20; 2240 STONE is 35 full stacks of 64 and the 59 gold
     * ingots fill the last slot, so the first buy tops that stack up to 64 and leaves 10, and the
     * second finds neither room nor an empty slot.
     */
    @Test
    void buyingRefusesWithoutMoneyNodeOrRoomAndIgnoresOrClearsOtherSigns() throws Exception {
        start(true, "join alice", "op alice", "alice place 0 0 0 [Shop]|266|5|10", "join bob", "perm bob RazSignShop.Buy",
            "money bob 9", "join carol", "bob place 1 0 0 [Shop]|266|5|10");
        // The lines are written straight onto the block because place caps the amount at 64;
        // clicking this sign with Amount 65 turns it into AIR without a message.
        Block outOfRange = server.getBlockAt(2, 0, 0);
        outOfRange.setType(Material.SIGN_POST);
        outOfRange.getState().setLine(0, "§6[Shop]§l");
        outOfRange.getState().setLine(1, "gold ingots");
        outOfRange.getState().setLine(2, "Amount: 65");
        outOfRange.getState().setLine(3, "Price: 10$");
        // Bob's own sign at 1 0 0 was never rewritten, since he lacks RazSignShop.Create, so
        // clicking it prints nothing.
        assertEquals(asList("bob: §cYou don`t have enough money!", "carol: §cDo not have permissions to buy in shops!", "AIR"),
            run("bob click 0 0 0", "carol click 0 0 0", "bob click 1 0 0", "bob click 2 0 0", "look 2 0 0"));
        // No empty slot: a stack that can take the whole amount still buys, one that can't costs nothing.
        assertEquals(asList("bob: §aYou bought 5 gold ingots at a price of 10$", "bob: §cYou have too many items!",
            "bob has " + Collections.nCopies(35, "STONE:0 x64").toString().replace("]", ", GOLD_INGOT:0 x64] and 10.0")),
            run("money bob 11", "give bob STONE 2240", "give bob GOLD_INGOT 59", "bob click 0 0 0", "bob click 0 0 0", "show bob"));
    }

    @Test
    void textHelpers() {
        SignShop shop = new SignShop();
        assertTrue(shop.isInteger("-12"));
        assertFalse(shop.isInteger("1.5"));
        assertTrue(shop.isDouble("2.5"));
        assertFalse(shop.isDouble("ten"));
        assertEquals("GOLD_INGOT", shop.method("GOLD_INGOTS"));
        assertEquals("", shop.method(""));
        assertTrue(shop.containsChar("wools:14", ':'));
        assertFalse(shop.containsChar("wools", ':'));
    }
}
