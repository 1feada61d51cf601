package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Test;

import common.Bushou;
import common.Gun;
import common.Kuni;
import util.IOData;

/** The great war: diplomacy, the skirmish, the decisive battle board and its end. */
public class GreatWarTest {
    @After
    public void tearDown() {
        Player.closeAll();
    }

    /** Lets time pass to the next great war: its announcement, then the diplomacy phase. */
    static List<String> toDiplomacy(FrameMain frame) throws Exception {
        Player.Autopilot pilot = new Player.Autopilot().start();
        // Mode 1 is the diplomacy phase, mode 2 the skirmish, and mode 0 the normal game.
        Player.passTime(frame, () -> frame.bs.bmp.gameStatus.getMode() == 1);
        return pilot.finish();
    }

    /** Diplomacy by letting time pass; the given clan is then a leader or on the first leader's side. */
    static Gun toSkirmish(FrameMain frame, Gun ally) throws Exception {
        toDiplomacy(frame);
        Player.Autopilot pilot = new Player.Autopilot().start();
        Player.click(frame.bs.bmp.cmdNext);
        pilot.finish();
        Gun[] leaders = frame.bs.bmp.parmMeishu;
        // A clan that is not a leader is put on the first leader's side. The enemy returned is the
        // other leader, and a leader's own meishu is itself.
        if (ally != leaders[0] && ally != leaders[1]) {
            ally.meishu = leaders[0]; // the way the diplomacy went
        }
        return ally.meishu == leaders[0] ? leaders[1] : leaders[0];
    }

    /** The player's province in the skirmish: a pane of the dialog, its question, then the board. */
    static List<String> skirmish(FrameMain frame, String province, boolean decisive) throws Exception {
        Player.Autopilot pilot = new Player.Autopilot().start();
        Player.choose(frame.bs.bmp.listKuni, province);
        // The skirmish dialog has mode 11. pane1 chooses the decisive battle and pane2 the siege
        // (篭城).
        DKuni k = Player.await(DKuni.class, d -> d.mode == 11);
        Player.release(decisive ? k.pane1 : k.pane2);
        Player.until(() -> frame.getbKessen().isShowing());
        return pilot.finish();
    }

    static Kuni kuni(BeanMap map, String name) {
        return YearTest.kuni(map, name);
    }

    /**
     * The province the player rules (else his clan's first), marching unopposed: if the second
     * leader holds land in its region he now leads the player's side, listed first, and every clan
     * of the region took that side.
     */
    static Kuni marchingHome(BeanMap map) {
        Bushou player = map.parmPlayer;
        Gun[] leaders = map.parmMeishu;
        Kuni home = null;
        for (int i = 0; i < map.listKuni.getModel().getSize(); i++) {
            Kuni k = kuni(map, map.listKuni.getModel().getElementAt(i).toString());
            // && binds before ||. A province the player rules replaces any other choice; otherwise
            // the first province of his clan is kept.
            if (k.gun == player.gun && (home == null || k.ryoushu == player && home.ryoushu != player)) {
                home = k;
            }
        }
        boolean secondThere = false;
        for (Object o : map.logicM.getAllKuniVector()) {
            // True if the second leader holds any province in the home region.
            secondThere |= ((Kuni) o).tihou == home.tihou && ((Kuni) o).gun == leaders[1];
        }
        // This swaps map.parmMeishu itself, not a copy, so the game sees the new order.
        if (secondThere && player.gun != leaders[0]) {
            Gun first = leaders[0];
            leaders[0] = leaders[1];
            leaders[1] = first;
        }
        regionTakesSide(map, home.tihou, leaders[1], leaders[0]);
        return home;
    }

    /** Every clan with land in the region, but the one left out, took the given side. */
    static void regionTakesSide(BeanMap map, int tihou, Gun leftOut, Gun side) {
        for (Object o : map.logicM.getAllKuniVector()) {
            Gun g = ((Kuni) o).gun;
            // Provinces with no clan (ID 0), and the clan left out, keep their side.
            if (((Kuni) o).tihou == tihou && g.ID != 0 && g != leftOut) {
                g.meishu = side;
            }
        }
    }

    /** A player who left his clan stays neutral in the next great war. */
    @Test
    public void aRoninPlayerIsNeutralInTheGreatWar() throws Exception {
        FrameMain frame = Player.newGame(1550, "織田家", "柴田勝家"); // serves the daimyo, who never leaves
        BeanMap map = frame.bs.bmp;
        Player.Autopilot pilot = new Player.Autopilot().when("浪人しますか", JOptionPane.OK_OPTION).start();
        Player.click(map.cmdRounin);
        pilot.finish();
        assertEquals(0, map.parmPlayer.gun.ID);

        toDiplomacy(frame);
        // From a 1550 start, the first great war comes in 1560.
        assertEquals(1560, map.gameStatus.getYear());
        pilot = new Player.Autopilot().start();
        Player.click(map.cmdNext);
        pilot.finish();
        assertEquals(2, map.gameStatus.getMode());
        assertEquals(0, map.parmPlayer.gun.ID);
        assertEquals("大戦中（前哨戦）", map.dspFace.getText());
        // Saving is disabled during the great war.
        assertFalse(frame.getMnSave().isEnabled());
    }

    /**
     * Job 20: The announcement, then 支持 in another clan's DGaikou dialog: the report names each
     * clan's side.
     */
    @Test
    public void diplomacy() throws Exception {
        FrameMain frame = Player.newGame(1570, "織田家", "織田信長");
        BeanMap map = frame.bs.bmp;
        List<String> reports = toDiplomacy(frame);
        Bushou first = map.parmMeishu[0].daimyou;
        Bushou second = map.parmMeishu[1].daimyou;
        assertTrue(reports.toString(), reports.contains("天下分け目の決戦\n[この時期最大の勢力は、" + first.name
                + "家であった。\n"
                + second.name + second.firstName + "は" + first.name + "包囲網を敷き、自らも大軍を率いて乗り出した。\n"
                + "今、二つの勢力が激突し、天下は大きく変わろうとしている・・・]"));
        // other indexes both the province vector and lblKuni, so the label clicked belongs to this
        // province.
        int other = 0; // a province of a clan that is not a leader
        Kuni k = (Kuni) map.logicM.getAllKuniVector().elementAt(other);
        while (k.gun.ID == 0 || k.gun == map.parmMeishu[0] || k.gun == map.parmMeishu[1]) {
            k = (Kuni) map.logicM.getAllKuniVector().elementAt(++other);
        }
        Gun target = k.gun;
        JLabel label = map.lblKuni[other];
        Player.Autopilot pilot = new Player.Autopilot().start();
        Player.mouseClick(label);
        DGaikou gaikou = Player.await(DGaikou.class);
        assertTrue(Player.text(gaikou).contains(target.name));
        Player.press(gaikou, "支持");
        Player.until(() -> map.gameStatus.getMode() == 2);
        String report = pilot.finish().get(0);
        // 支持 records the supported clan as the player's targetGun.
        assertEquals(target, map.parmPlayer.targetGun);
        assertTrue(report, report.startsWith("外交戦\n["));
        for (Object o : map.logicM.getAllGunVector()) {
            Gun g = (Gun) o;
            if (g != map.parmMeishu[0] && g != map.parmMeishu[1]) {
                assertTrue(g.name + report, report.contains(g.name + "家は" + g.meishu.name + "方に付く事となった。")
                        || report.contains(g.name + "は中立となった。"));
            } else {
                // Each leader's side is itself.
                assertEquals(g, g.meishu);
            }
        }
    }

    /** Job 21: In the player's province, 篭城: the skirmish report, then the battle board. */
    @Test
    public void skirmish() throws Exception {
        FrameMain frame = Player.newGame(1570, "織田家", "織田信長");
        BeanMap map = frame.bs.bmp;
        Gun oda = map.parmPlayer.gun;
        Gun enemy = toSkirmish(frame, oda);
        Kuni home = null; // the first of the clan's provinces with another clan in its region
        for (int i = 0; i < map.listKuni.getModel().getSize(); i++) {
            Kuni k = kuni(map, map.listKuni.getModel().getElementAt(i).toString());
            for (Object o : map.logicM.getAllKuniVector()) {
                Kuni n = (Kuni) o;
                if (home == null && k.gun == oda && n.tihou == k.tihou && n.gun.ID != 0 && n.gun != oda) {
                    home = k;
                }
            }
        }
        regionTakesSide(map, home.tihou, oda, enemy); // the neighbours took the other side
        List<String> reports = skirmish(frame, home.name, false);
        // actionWar 2 is what 篭城 sets.
        assertEquals(2, map.parmPlayer.actionWar);
        assertEquals(home, map.parmPlayer.kuni);
        assertTrue(reports.toString(), reports.get(0).startsWith("前哨戦\n["));
        assertTrue(reports.get(0), reports.get(0).contains(home.name + "の織田軍は"));
        assertTrue(frame.getbKessen().isShowing());
        assertEquals("織田信長の所属", frame.getbKessen().dspPlayerName.getText());
    }

    /**
     * Job 22 (and 11 on the board): The board: a unit's dialog and its generals, moving the
     * player's unit, and the days until the end.
     */
    @Test
    public void decisiveBattleBoard() throws Exception {
        FrameMain frame = Player.newGame(1570, "伊達家", "伊達輝宗");
        BeanMap map = frame.bs.bmp;
        toSkirmish(frame, map.parmPlayer.gun);
        Kuni home = marchingHome(map);
        for (Object o : map.logicM.getAllKuniVector()) {
            Gun g = ((Kuni) o).gun;
            if (g.ID != 0 && g.meishu != map.parmMeishu[0]) {
                g.meishu = map.parmMeishu[1]; // every other clan took the other side, so some of it reaches the field
            }
        }
        for (Object o : map.logicM.getAllBushouVector()) {
            Bushou b = (Bushou) o;
            if (b.kuni.ID == home.ID && b != map.parmPlayer) {
                b.kuni = new Kuni(); // posted elsewhere this year, so the player commands the province's army
            }
        }
        skirmish(frame, home.name, true);
        BeanKessen board = frame.getbKessen();
        assertTrue(board.allGunVector1.contains(home));
        // Read after the skirmish, because the enemy list may be empty.
        boolean opposed = !board.allGunVector2.isEmpty(); // else the war ends at the first move
        for (Object o : board.allGunVector1) {
            ((Kuni) o).hex = o == home ? home.hex : 0; // the rest of his side rests, so his fields have room
        }
        // The board is redrawn on the event thread after the hexes are changed directly.
        Player.onEdt(board::dspGun);

        DKessenTai unit = openUnit(board, home);
        assertEquals(home.name + "勢", unit.dspName.getText());
        String general = unit.listBushou.getModel().getElementAt(0).toString();
        Player.choose(unit.listBushou, general);
        DialogBushou1 details = Player.await(DialogBushou1.class);
        assertTrue(Player.text(details).contains(general));
        Player.press(details, "閉じる");
        Player.awaitHidden(details);

        Player.Autopilot pilot = new Player.Autopilot();
        List<String> asked = new ArrayList<>();
        pilot.when(d -> Player.optionPane(d) != null && Player.text(d).contains(home.name + "勢を"), d -> {
            asked.add(Player.text(d));
            Player.answer(d, JOptionPane.OK_OPTION);
        }).start();
        Player.press(unit, "移動");
        Player.awaitHidden(unit);
        JLabel free = null;
        // Hex h has 3 - tikei[h] slots: tikei 1 leaves 2. The search stops at the first empty
        // label in the first three hexes.
        for (int hex = 0; hex < 3; hex++) {
            for (int slot = 0; slot < 3 - board.tikei[hex] && free == null; slot++) {
                free = board.getLabel(hex, slot).getText().isEmpty() ? board.getLabel(hex, slot) : null;
            }
        }
        BufferedImage seen = new BufferedImage(free.getWidth(), free.getHeight(), BufferedImage.TYPE_INT_RGB);
        JLabel shown = free;
        Player.onEdt(() -> shown.paint(seen.getGraphics()));
        // The middle pixel of a free field of the player's side is painted red while a move is
        // chosen.
        assertEquals("a free field of his side is marked", Color.red.getRGB(), seen.getRGB(seen.getWidth() / 2, seen.getHeight() / 2));
        // A unit in the side list (hex 0) moves to the free field. A unit on the field is sent
        // back to the list, which asks whether to rest it.
        Player.mouseClick(home.hex == 0 ? free : board.listGun1);
        // Turn 2 begins, or, with no enemy, the board closes.
        Player.until(() -> board.parmTurn == 2 || !opposed && !board.isShowing());
        assertTrue(asked.toString(), asked.get(0).contains(home.name + "勢を率いてこの戦場に向かいますか")
                || asked.get(0).contains(home.name + "勢を休ませますか"));
        Player.passTime(frame, () -> !board.isShowing());
        List<String> reports = pilot.finish();
        // Daily reports only, the final result excluded. A battle lasts at most 10 days, and at
        // least 1 when opposed.
        int days = (int) reports.stream().filter(r -> r.startsWith("天下分け目の決戦\n[")
                && !r.contains("が勝利した") && !r.contains("勝負はつかなかった")).count();
        assertTrue(reports.toString(), days >= (opposed ? 1 : 0) && days <= 10);
    }

    /** Clicks a unit where it stands on the board, and returns its dialog. */
    static DKessenTai openUnit(BeanKessen board, Kuni k) {
        // Hexes 0 and 7 are the two side lists. Field hexes 1 to 6 are mapGun rows 0 to 5.
        if (k.hex == 0 || k.hex == 7) {
            Player.choose(k.hex == 0 ? board.listGun1 : board.listGun2, k.name);
        } else {
            for (int slot = 0; slot < 3; slot++) {
                if (board.mapGun[k.hex - 1][slot] == k) {
                    Player.mouseClick(board.getLabel(k.hex - 1, slot));
                }
            }
        }
        return Player.await(DKessenTai.class);
    }

    /** Job 23: When the board ends: the war's result, the next year, and the map again. */
    @Test
    public void afterTheWar() throws Exception {
        FrameMain frame = Player.newGame(1570, "伊達家", "伊達輝宗");
        BeanMap map = frame.bs.bmp;
        toSkirmish(frame, map.parmPlayer.gun);
        skirmish(frame, marchingHome(map).name, true);
        Player.Autopilot pilot = new Player.Autopilot().start();
        Player.passTime(frame, () -> !frame.getbKessen().isShowing());
        List<String> reports = pilot.finish();
        String result = reports.get(reports.size() - 1);
        assertTrue(result, result.startsWith("天下分け目の決戦\n[")
                && (result.contains("方が勝利した。") || result.contains("勝負はつかなかった。")));
        // The war of 1572 ends and the game moves on to 1573 in mode 0.
        assertEquals(1573, map.gameStatus.getYear());
        assertEquals(0, map.gameStatus.getMode());
        assertEquals("1573年", map.dspYear.getText());
        assertTrue(frame.bs.isShowing());
        assertTrue(frame.getMnSave().isEnabled());
        // Index 10 skips "天下分け目の決戦\n[" (8 + 1 + 1 characters). The rest of that line must appear
        // in the 1572 log.
        assertTrue(IOData.readLog(1572).contains(result.substring(10, result.indexOf('\n', 10))));
    }

    /**
     * Job 24: After 1600 (or a great-war year with fewer than two clans left) the final score and
     * ranking, then the start-up dialog again.
     */
    @Test
    public void endOfTheGame() throws Exception {
        FrameMain frame = Player.newGame(1582, "真田家", "真田信繁");
        BeanMap map = frame.bs.bmp;
        String[] seen = new String[3];
        // Work out the player's score and rank before the report closes, then keep its text for
        // the check below.
        Player.Autopilot pilot = new Player.Autopilot().when(d -> d.getTitle().equals("最終ポイント計算"), d -> {
            int mine = YearTest.score(map, map.parmPlayer);
            seen[0] = "最終ポイント" + mine + "\nランキング　" + YearTest.rank(map, mine) + "位";
            seen[1] = Player.closeReport();
        }).when(StartUp.class, d -> {
            seen[2] = Player.text(d);
            Player.press(d, "取消");
        }).start();
        int status = -1;
        try {
            Player.passTime(frame, 1600);
        } catch (Player.Exit e) {
            status = e.status;
        }
        pilot.finish();
        assertTrue(seen[1], seen[1].contains(seen[0]));
        assertTrue(seen[1], seen[1].contains("ライバルのポイント\n") && seen[1].contains("お疲れ様でした。"));
        assertTrue(seen[2], seen[2].contains("最初から") && seen[2].contains("途中から"));
        // The game ends in 1600, or in a great-war year with fewer than two clans left.
        assertTrue(map.gameStatus.getYear() >= 1600 || map.logicM.getAllGunVector().size() < 2);
        assertEquals(0, status);
    }
}
