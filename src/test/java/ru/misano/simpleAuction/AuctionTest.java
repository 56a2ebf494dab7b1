/*
 * Drives the built plug-in through ConsoleServer with typed player lines and checks what it
 * prints. Each test gets its own temporary folder and a fresh server. All servers print into one
 * buffer that run clears first, so each call returns only its own lines. restart runs onDisable
 * and reloads the same folder, which is how saving and start-up expiry are tested.
 */
package ru.misano.simpleAuction;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import host.ConsoleServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each job through the console host, as the start command runs it.
class AuctionTest {
    @TempDir Path dir;
    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ConsoleServer server;

    @BeforeEach
    void start() throws Exception {
        server = new ConsoleServer(new File("target/classes"), dir.toFile(), new PrintStream(bytes, true, UTF_8));
    }

    void restart() throws Exception {
        server.stop();
        start();
    }

    String run(String... lines) {
        bytes.reset();
        for (String line : lines) server.run(line);
        return bytes.toString(UTF_8);
    }

    /** Alice sells, a millisecond after the last lot. */
    void sell(String item, int price) {
        // No two lots share a millisecond, so the newest-first order that open and sort expect is
        // never a tie.
        for (long now = System.currentTimeMillis(); now == System.currentTimeMillis(); ) Thread.onSpinWait();
        run("alice give " + item, "alice /auction sell " + price);
    }

    /**
     * Assumes plugin.yml names the plug-in SimpleAuction, since the host puts the data folder at
     * plugins/ plus that name.
     */
    Path data(String file) { return dir.resolve("plugins/SimpleAuction/" + file); }

    void ageFirstLotAndRestart() throws Exception {
        // Setting the first t: in the file to 0 makes that lot older than expire-hours.
        // expiryAtStart shows it is the first lot sold, and the restart makes the plug-in read the
        // edit.
        Files.writeString(data("listings.yml"), Files.readString(data("listings.yml")).replaceFirst("t: \\d+", "t: 0"));
        restart();
    }

    static void assertOrder(String out, String... parts) {
        // Compares first occurrences and uses the whole output as the failure message.
        for (int i = 1; i < parts.length; i++) assertTrue(out.indexOf(parts[i - 1]) < out.indexOf(parts[i]), out);
    }

    @Test
    void startWritesConfig() throws Exception {
        assertTrue(Files.readString(data("config.yml")).contains("expire-hours: 48"));
    }

    @Test
    void sell() {
        assertEquals("[alice] Успешно выставлено!\n[alice] Inventory:\n", run("alice give STONE", "alice /auction sell 5", "alice inv"));
    }

    @Test
    void open() {
        sell("DIAMOND", 1);
        sell("STONE", 2);
        // Newest first, so the later STONE lot takes slot 0 with its lore below it; slot 49 holds
        // the HOPPER that sort clicks.
        assertOrder(run("bob /auction"), "Аукцион:\n  0: STONE", "Цена: 2.0$\n      Продавец: alice", "1: DIAMOND", "49: HOPPER");
    }

    @Test
    void pages() {
        // 46 lots overflow page one, which shows 45 of them in slots 0 to 44 and a next ARROW in
        // 53. Page two shows the one oldest lot and a back ARROW in 45.
        for (int i = 0; i < 46; i++) sell("STONE", i);
        assertTrue(run("bob /auction").contains("53: ARROW"));
        String next = run("bob click 53");
        assertTrue(next.contains("0: STONE") && !next.contains("1: STONE") && next.contains("45: ARROW"));
        assertTrue(run("bob click 45").contains("44: STONE"));
    }

    @Test
    void sort() {
        sell("STONE", 2);
        sell("STONE", 1);
        sell("STONE", 3);
        run("bob /auction");
        // Each click on 49 moves to the next order: price up, price down, then newest first again,
        // where 3, 1, 2 reverses the sale order.
        assertOrder(run("bob click 49"), "1.0$", "2.0$", "3.0$");
        assertOrder(run("bob click 49"), "3.0$", "2.0$", "1.0$");
        assertOrder(run("bob click 49"), "3.0$", "1.0$", "2.0$");
    }

    @Test
    void buy() {
        sell("DIAMOND 3", 100);
        String out = run("bob money 150", "bob /auction", "bob click 0");
        assertTrue(out.contains("купили предмет за 100.0$!") && !out.split("купили")[1].contains("DIAMOND"), out);
        assertEquals("[bob] balance 50.0\n[alice] balance 100.0\n[bob] Inventory:\n  0: DIAMOND x3\n", run("bob money", "alice money", "bob inv"));
    }

    @Test
    void takeBackThenGoneForOthers() {
        sell("DIAMOND", 1);
        // bob's view still shows the lot when alice, its seller, clicks it to take it back.
        String out = run("bob /auction", "alice /auction", "alice click 0");
        assertTrue(out.contains("Вы забрали предмет.") && !out.split("забрали")[1].contains("DIAMOND"), out);
        assertTrue(run("alice inv").contains("0: DIAMOND"));
        assertEquals("[bob] Этот товар больше не доступен!\n[bob] (inventory closed)\n", run("bob click 0"));
    }

    @Test
    void expiredStorage() throws Exception {
        sell("DIAMOND 3", 1);
        ageFirstLotAndRestart();
        restart();
        assertTrue(run("alice /auction expired").contains("Склад:\n  0: DIAMOND x3\n      \n      ПРОСРОЧЕНО"));
        assertEquals("[alice] Вы забрали предмет.\n[alice] Склад:\n[alice] Inventory:\n  0: DIAMOND x3\n", run("alice click 0", "alice inv"));
    }

    @Test
    void expiryAtStart() throws Exception {
        sell("DIAMOND", 1);
        sell("STONE", 2);
        ageFirstLotAndRestart();
        String auction = run("alice /auction");
        assertTrue(auction.contains("STONE") && !auction.contains("DIAMOND"));
        assertTrue(run("alice /auction expired").contains("0: DIAMOND"));
    }

    @Test
    void stats() {
        assertEquals("[bob] --- Ваша статистика ---\n[bob] Продано предметов: 0\n[bob] Всего заработано: 0.0$\n", run("bob /auction stats"));
    }

    @Test
    void lotsAndStatsSurviveRestart() throws Exception {
        sell("DIAMOND 3", 100);
        sell("STONE", 5);
        // bob pays 5 for the newest lot, the stone. After restart the diamond is in slot 0, and
        // alice's stats count that sale.
        run("bob money 5", "bob /auction", "bob click 0");
        restart();
        assertTrue(run("bob /auction").contains("0: DIAMOND x3\n      \n      Цена: 100.0$"));
        assertTrue(run("alice /auction stats").endsWith("Продано предметов: 1\n[alice] Всего заработано: 5.0$\n"));
    }

    @Test
    void badPriceKeepsItem() {
        // abc, -5 and NaN each give one error. A missing price and bob's empty hand give nothing,
        // and alice keeps the stone.
        String out = run("alice give STONE", "alice /auction sell abc", "alice /auction sell -5", "alice /auction sell NaN",
                "alice /auction sell", "bob /auction sell 5", "alice inv");
        assertEquals("[alice] Ошибка!\n".repeat(3) + "[alice] Inventory:\n  0: STONE x1\n", out);
    }

    @Test
    void noMoneyMovesNothing() {
        sell("DIAMOND", 100);
        String out = run("bob money 99", "bob /auction", "bob click 0", "bob money", "alice money", "bob /auction");
        assertTrue(out.contains("недостаточно денег!\n[bob] balance 99.0\n[alice] balance 0.0\n[bob] Аукцион:\n  0: DIAMOND"));
    }

    @Test
    void fullInventoryKeepsLot() {
        sell("DIAMOND", 1);
        // 36 stones fill each 36-slot inventory, so neither taking back nor buying goes through,
        // and bob keeps his 1.0.
        for (int i = 0; i < 36; i++) run("alice give STONE", "bob give STONE");
        assertTrue(run("alice /auction", "alice click 0").endsWith("[alice] Ваш инвентарь полон!\n"));
        assertTrue(run("bob money 1", "bob /auction", "bob click 0", "bob money").endsWith("полон!\n[bob] balance 1.0\n"));
        assertTrue(run("bob /auction").contains("0: DIAMOND"));
    }
}
