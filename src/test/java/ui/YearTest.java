package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import org.junit.After;
import org.junit.Test;

import common.Bushou;
import common.Gun;
import common.Kuni;

/** Playing a year: tasks, authority, war, time, leaving and serving, and the score. */
public class YearTest {
    @After
    public void tearDown() {
        // Each test starts a new game, so closing all of its windows here keeps them from being
        // found by the next test's waits and searches.
        Player.closeAll();
    }

    static Kuni kuni(BeanMap map, String name) {
        for (Object o : map.logicM.getAllKuniVector()) {
            if (((Kuni) o).name.equals(name)) {
                return (Kuni) o;
            }
        }
        // An unknown name fails the test with that name as its message, so callers never see null.
        throw new AssertionError(name);
    }

    /**
     * Opens a province from the 行動可能な国 list while the autopilot answers, until a report has
     * been read; returns the reports.
     */
    static List<String> act(FrameMain frame, String province, Player.Autopilot pilot) throws Exception {
        // The autopilot starts before the province is chosen, so it is already watching when that
        // province's dialog opens.
        pilot.start();
        Player.choose(frame.bs.bmp.listKuni, province);
        Player.until(() -> !pilot.reports.isEmpty());
        // An empty task on the event thread lets the events queued before it run first, so
        // whatever closing the report set off has finished before the pilot stops.
        Player.onEdt(() -> { });
        return pilot.finish();
    }

    /** Job 14: 内政, 築城, 人事 and 外交 in the player's province: each runs the year and reports it. */
    @Test
    public void domesticTasks() throws Exception {
        // A clan of five provinces, which three years of war do not end
        FrameMain frame = Player.newGame(1550, "三好家", "三好長慶");
        BeanMap map = frame.bs.bmp;
        Bushou player = map.parmPlayer;
        String[] pages = new String[4];
        for (int task = 1; task <= 4; task++) {
            // The first province is read again every year, because a year of war can change the
            // list.
            String home = map.listKuni.getModel().getElementAt(0).toString();
            // With houshin 0 the province opens DKuni; with 1 it opens DTactics, as the other
            // tests show.
            kuni(map, home).houshin = 0; // at peace this year
            final int t = task;
            Player.Autopilot pilot = new Player.Autopilot().when(DKuni.class, d -> {
                DKuni k = (DKuni) d;
                // Task numbers match actionPol: 1 is 内政 by its button, and 2 to 4 are 築城, 人事 and
                // 外交 by pane2 to pane4.
                if (t == 1) {
                    Player.press(k, "作戦参加");
                } else {
                    Player.release(t == 2 ? k.pane2 : t == 3 ? k.pane3 : k.pane4);
                }
            });
            // One answer for each question any of the four tasks can ask, so a single pilot serves
            // every year.
            pilot.whenRadio("内政")
                    .when("備蓄", "築城")
                    .when(DBushouList.class, d -> Player.press(d, "OK"))
                    .when("信頼を落とす", "信頼を上げる");
            List<String> reports = act(frame, home, pilot);
            assertEquals(t, player.actionPol);
            // Task t plays year 1549 + t, because a year passes after each task: 1550 for 内政 and
            // 1553 for 外交.
            assertTrue(reports.get(0), reports.get(0).startsWith((1549 + t) + "年状況\n["));
            pages[t - 1] = reports.get(0);
            Player.passYear(frame);
        }
        // 内政 can fail, so either report passes.
        assertTrue(pages[0], pages[0].contains("三好長慶内政中") || pages[0].contains("三好長慶は失政を犯した"));
        assertTrue(pages[1], pages[1].contains("・・・ PC国 ・・・ "));
        assertTrue(pages[2], pages[2].contains("三好長慶は"));
        assertTrue(pages[3], pages[3].contains("三好長慶は三好家の信頼を上げた")
                || pages[3].contains("三好長慶は外交に失敗"));
    }

    /** No question box is showing. */
    static boolean noQuestion() {
        for (Window w : Window.getWindows()) {
            // A showing dialog that holds an option pane counts as an open question.
            if (w.isShowing() && w instanceof Dialog && Player.optionPane((Dialog) w) != null) {
                return false;
            }
        }
        return true;
    }

    /** Jobs 14 to 16: Closing a task's question box, instead of answering it, joins nothing and keeps the province open. */
    @Test
    public void closingAQuestionJoinsNothing() throws Exception {
        FrameMain frame = Player.newGame(1550, "伊達家", "伊達晴宗");
        BeanMap map = frame.bs.bmp;
        Kuni home = kuni(map, map.listKuni.getModel().getElementAt(0).toString());
        home.houshin = 0; // at peace, with an eye on the land no clan holds
        home.target = kuni(map, "陸奥");
        Future<Object> peace = Player.meanwhile(() -> {
            DKuni k = Player.await(DKuni.class);
            Player.release(k.pane2);
            Player.answer("備蓄", "築城");
            // Answering null closes the box without choosing anything.
            Player.answer("城の防御力を上げますか", null);
            assertTrue("築城", k.isShowing());
            Player.release(k.pane4);
            Player.answer("信頼を落とす", "信頼を落とす");
            Player.answer("目標国大名の信頼を落としますか", null);
            assertTrue("外交", k.isShowing());
            // A target with ID 0 sends 外交 down its no-target path, where it asks about the
            // player's own daimyo instead.
            home.target = new Kuni(0, "なし");
            Player.release(k.pane4);
            Player.answer("自国大名の信頼を上げますか", null);
            // The pause gives any further question time to show before noQuestion checks.
            Player.pause(300);
            assertTrue("外交, no target", k.isShowing() && noQuestion());
            Player.press(k, "閉");
        });
        Player.choose(map.listKuni, home.name);
        peace.get();

        home.houshin = 1;
        home.target = kuni(map, "陸奥");
        Future<Object> war = Player.meanwhile(() -> {
            DTactics t = Player.await(DTactics.class);
            Player.press(t, "作戦参加");
            Dialog radio = Player.await(Dialog.class, d -> d.getTitle().equals("作戦の選択"));
            // A choice is selected before the box is closed, so the test shows that closing joins
            // nothing even when a choice was made.
            Player.onEdt(() -> Player.find(radio, JRadioButton.class, r -> true).setSelected(true));
            Player.answer(radio, null);
            Player.pause(300);
            assertTrue("作戦参加", t.isShowing() && noQuestion());
            Player.press(t, "目標変更");
            Dialog list = Player.await(Dialog.class, d -> d.getTitle().equals("目標国候補"));
            Player.onEdt(() -> Player.find(list, DKuniParent.KuniList.class, l -> true).setSelectedIndex(0));
            Player.answer(list, null);
            Player.pause(300);
            assertTrue("目標変更", t.isShowing() && noQuestion());
            Player.press(t, "閉");
        });
        Player.choose(map.listKuni, home.name);
        war.get();
        // Nothing was joined, the target is unchanged, and the year did not advance.
        assertEquals(0, map.parmPlayer.actionPol);
        assertEquals(0, map.parmPlayer.actionWar);
        assertEquals(kuni(map, "陸奥"), home.target);
        assertEquals("1550年", map.dspYear.getText());
    }

    /** Job 15: As the lord: 方針変更 turns the province to attack; next year 目標変更 picks another target. */
    @Test
    public void authority() throws Exception {
        FrameMain frame = Player.newGame(1550, "伊達家", "伊達晴宗");
        BeanMap map = frame.bs.bmp;
        Kuni home = kuni(map, map.listKuni.getModel().getElementAt(0).toString());
        home.houshin = 0; // at peace this year, with an eye on the land no clan holds
        home.target = kuni(map, "陸奥");
        List<String> reports = act(frame, home.name,
                new Player.Autopilot().when(DKuni.class, d -> Player.press(d, "方針変更")));
        assertEquals(1, home.houshin);
        assertTrue(reports.get(0), reports.get(0).contains("伊達晴宗は、" + home.name + "の政策を攻撃とした。"));
        Player.passYear(frame);

        Kuni warring = kuni(map, map.listKuni.getModel().getElementAt(0).toString());
        warring.houshin = 1; // at war this year
        String[] picked = new String[1];
        List<String> again = act(frame, warring.name, new Player.Autopilot()
                .when(DTactics.class, d -> Player.press(d, "目標変更"))
                .when(d -> Player.find(d, DKuniParent.KuniList.class, l -> true) != null, d -> {
                    DKuniParent.KuniList list = Player.find(d, DKuniParent.KuniList.class, l -> true);
                    // Row 1 is taken when row 0 is the current target, so the pick always changes
                    // the target.
                    int row = list.getModel().getElementAt(0).equals(warring.target.name) ? 1 : 0;
                    picked[0] = list.getModel().getElementAt(row).toString();
                    Player.onEdt(() -> list.setSelectedIndex(row));
                    Player.answer(d, JOptionPane.OK_OPTION);
                }));
        assertEquals(picked[0], warring.target.name);
        assertTrue(again.get(0), again.get(0).contains("伊達晴宗は、" + warring.name + "の目標を" + picked[0] + "とした。"));
    }

    /** Job 16: 攻撃 joined in the province's 軍備フェイズ: the military phase runs its war in the battle dialog. */
    @Test
    public void war() throws Exception {
        FrameMain frame = Player.newGame(1550, "伊達家", "伊達晴宗");
        BeanMap map = frame.bs.bmp;
        // Every province of the player's clan is set to peace, so home's attack is the only war
        // the clan starts.
        for (Object o : map.logicM.getAllKuniVector()) {
            if (((Kuni) o).gun == map.parmPlayer.gun) {
                ((Kuni) o).houshin = 0;
            }
        }
        Kuni home = kuni(map, map.listKuni.getModel().getElementAt(0).toString());
        home.houshin = 1; // this province attacks this year, the others keep the peace
        act(frame, home.name, new Player.Autopilot().when(DTactics.class, d -> Player.release(((DTactics) d).pane1)));
        assertEquals(1, map.parmPlayer.actionWar);
        assertEquals("軍事フェイズ", map.dspFace.getText());

        Player.Autopilot pilot = new Player.Autopilot();
        // Fight buttons are pressed in this order: start, stop, start again, then run to the end.
        pilot.fightButtons = new String[] {"開始", "停止", "開始", "最後まで"};
        pilot.start();
        Player.click(map.cmdNext);
        List<String> reports = pilot.finish();
        assertTrue(pilot.fights.toString(), pilot.fights.get(0).contains(home.name + "勢"));
        assertTrue(reports.get(0), reports.get(0).contains("PC国"));
        // Finishing the military phase ends the year.
        assertEquals(1551, map.gameStatus.getYear());
    }

    /** Job 17: 時間を進める runs the phase without the player: its report, then the next phase and year. */
    @Test
    public void timePasses() throws Exception {
        FrameMain frame = Player.newGame(1550, "朝倉家", "朝倉宗滴");
        BeanMap map = frame.bs.bmp;
        Player.Autopilot pilot = new Player.Autopilot().start();
        Player.click(map.cmdNext);
        assertEquals("軍事フェイズ", map.dspFace.getText());
        Player.click(map.cmdNext);
        List<String> reports = pilot.finish();
        // One report comes from each phase: 人の動き from the political phase and 戦争 from the military
        // phase.
        assertEquals(2, reports.size());
        assertTrue(reports.get(0).startsWith("1550年状況\n[\n***人の動き***"));
        assertTrue(reports.get(1).startsWith("1550年状況\n[\n *** 戦争 ***"));
        assertEquals("1551年", map.dspYear.getText());
        assertEquals("政治フェイズ", map.dspFace.getText());
    }

    /** Job 18: A ruler's 謀叛 founds his own clan with his province and crest. */
    @Test
    public void rebellion() throws Exception {
        FrameMain frame = Player.newGame(1550, "今川家", "井伊直盛");
        BeanMap map = frame.bs.bmp;
        Bushou player = map.parmPlayer;
        assertEquals("謀叛", map.cmdRounin.getText());
        Player.Autopilot pilot = new Player.Autopilot().start();
        Player.click(map.cmdRounin);
        List<String> reports = pilot.finish();
        assertTrue(reports.get(0), reports.get(0).contains("井伊直盛は謀反を起こした。"));
        Gun ii = player.gun;
        assertEquals("井伊", ii.name);
        assertEquals(player, ii.daimyou);
        assertEquals(0, player.joushiID);
        assertTrue(map.logicM.getAllGunVector().contains(ii));
        assertEquals(ii, kuni(map, "遠江").gun);
        assertEquals(player.emblem, ii.kamon);
        assertEquals("img/" + ii.kamon + ".png", ((ImageIcon) map.lblKuni[17].getIcon()).getDescription());
    }

    /** Job 18: 浪人 leaves the clan; as a ronin, 仕官 in a province asks its lord, year after year until he takes him. */
    @Test
    public void leavingAndServing() throws Exception {
        // He is not the daimyo, so the button takes him out of the clan.
        FrameMain frame = Player.newGame(1550, "織田家", "柴田勝家"); // serves the daimyo, who never leaves
        BeanMap map = frame.bs.bmp;
        Player.Autopilot pilot = new Player.Autopilot().start();
        Player.click(map.cmdRounin);
        String left = pilot.finish().toString();
        assertTrue(left, left.contains("柴田勝家は浪人した。"));
        // Clan ID 0 means no clan, the same case that score treats as a ronin.
        assertEquals(0, map.parmPlayer.gun.ID);
        String answer = "";
        // This gives up after ten years; the loop stops as soon as he has a clan.
        for (int year = 0; year < 10 && map.parmPlayer.gun.ID == 0; year++) {
            Player.passYear(frame);
            // The lord is read each year because the province's ruler can change.
            String lord = kuni(map, "尾張").ryoushu.name;
            answer = act(frame, "尾張", new Player.Autopilot().when(DKuni.class, d -> Player.press(d, "仕官"))).get(0);
            assertTrue(answer, answer.contains("柴田勝家は尾張の領主" + lord) || answer.contains("柴田勝家は" + lord));
        }
        assertTrue(answer, answer.contains("に仕える事となった。"));
        assertEquals(kuni(map, "尾張").gun, map.parmPlayer.gun);
        assertEquals(kuni(map, "尾張").ryoushu, map.parmPlayer.joushi);
    }

    /** A general's score: his clan's troops, prestige and trust, scaled by his level below the daimyo. */
    static int score(BeanMap map, Bushou b) {
        Gun g = b.gun;
        // A general with no clan scores nothing.
        if (g.ID == 0) {
            return 0;
        }
        int p = map.logicM.getDouinHeiryoku(g) + g.ishin + g.sinrai;
        // Below the daimyo the points are taken as a percentage of his level, rounded down: 10000
        // points at level 40 give 4000.
        return b.ID == g.daimyou.ID ? p : p * b.level / 100;
    }

    /** A score's rank: one more than the generals who score more. */
    static int rank(BeanMap map, int points) {
        int rank = 1;
        for (Object o : map.logicM.getAllBushouVector()) {
            // Only strictly higher scores count, so generals with equal scores share a rank.
            rank += score(map, (Bushou) o) > points ? 1 : 0;
        }
        return rank;
    }

    /** Job 19: Every five years the score: the player's points and rank among all generals, and the rivals'. */
    @Test
    public void scoreEveryFiveYears() throws Exception {
        FrameMain frame = Player.newGame(1550, "織田家", "織田信長");
        BeanMap map = frame.bs.bmp;
        String[] expected = new String[5];
        Player.Autopilot pilot = new Player.Autopilot().when(d -> d.getTitle().equals("中間ポイント計算"), d -> {
            // The expected text is built inside the handler, from the state at the moment the
            // report shows.
            Bushou p = map.parmPlayer; // his standing then: five years of war may have changed it
            expected[3] = p.gun.ID == 0 ? "[浪人である。（暫定地位" + p.level + "）" : "[主家の動員兵力";
            expected[4] = p.gun.ID == 0 ? "" : p.ID == p.gun.daimyou.ID ? "大名である（ポイント100％）"
                    : "大名ではない（主家における地位～ポイント" + p.level + "％）";
            int mine = score(map, map.parmPlayer);
            StringBuilder rivals = new StringBuilder();
            for (Object o : map.logicM.getAllBushouVector()) {
                Bushou b = (Bushou) o;
                if (b.isRival) {
                    rivals.append(b.name + b.firstName + " " + score(map, b) + "\n");
                }
            }
            expected[0] = "中間ポイント" + mine + "\nランキング　" + rank(map, mine) + "位（全"
                    + map.logicM.getBornedBushouVector().size() + "武将中）";
            expected[1] = "ライバルのポイント\n" + rivals;
            // The report is closed only after the expected text is built, so both see the same
            // state.
            expected[2] = Player.closeReport();
        }).start();
        Player.passTime(frame, 1554);
        pilot.finish();
        String report = expected[2];
        assertTrue(report, report.startsWith("中間ポイント計算\n" + expected[3]));
        assertTrue(report + expected[0], report.contains(expected[0]));
        assertTrue(report + expected[1], report.contains(expected[1]));
        assertTrue(report, report.contains(expected[4]));
    }

    /** A clan that loses its last province falls, and none of its generals, the player among them, stays in it or scores for it. */
    @Test
    public void fallenClanKeepsNoGenerals() throws Exception {
        FrameMain frame = Player.newGame(1550, "織田家", "丹羽長秀"); // serves 織田信長, who serves the daimyo
        BeanMap map = frame.bs.bmp;
        // Without this status metsubou would not run with the year's state.
        map.logicM.setGameStatus(map.gameStatus); // as the year's first phase does
        Gun oda = map.parmPlayer.gun;
        Kuni owari = kuni(map, "尾張");
        owari.gun = map.logicM.getBushou(11).gun; // 今川 takes 織田's only province
        owari.ryoushu = owari.gun.daimyou;
        assertTrue(map.logicM.metsubou(oda).contains("国を失い浪人した"));
        for (Object o : map.logicM.getAllBushouVector()) {
            Bushou b = (Bushou) o;
            // No general of any rank is still in the fallen clan.
            assertTrue(b.name + b.firstName, b.gun.ID != oda.ID);
        }
        assertEquals(0, map.getRivalPoint(map.parmPlayer));
        assertEquals(map.logicM.getBushou(1), map.parmPlayer.joushi); // masterless, as when his lord leaves
    }

    /** 自分がこの家に仕えてから counts from the strength of the house when he entered it, and so for the man his lord takes along. */
    @Test
    public void strengthSinceEnteringTheHouse() throws Exception {
        FrameMain frame = Player.newGame(1550, "織田家", "織田信長"); // 丹羽長秀 serves him
        BeanMap map = frame.bs.bmp;
        map.logicM.setGameStatus(map.gameStatus); // as the year's first phase does
        Bushou player = map.parmPlayer;
        Bushou yoshimoto = map.logicM.getBushou(11);
        yoshimoto.target = player; // his 人事 this year: an offer to the player
        // The answer is started first because jinji waits on the offer's question on this thread.
        Future<String> offer = Player.meanwhile(() -> Player.answer("話を受けますか", JOptionPane.OK_OPTION));
        map.logicM.jinji(yoshimoto, yoshimoto.kuni, player, new StringBuffer(), map);
        offer.get();
        Bushou niwa = map.logicM.getBushou(4);
        assertEquals(yoshimoto.gun, niwa.gun);
        // His starting strength is reset to the strength of the clan he was taken into.
        assertEquals(map.logicM.getDouinHeiryoku(yoshimoto.gun), niwa.getInitDouin());
        Future<String> report = Player.meanwhile(Player::closeReport);
        Player.onEdt(map::showPoint);
        // Nothing has changed since he entered the house, so the increase is zero.
        assertTrue(report.get(), report.get().contains("自分がこの家に仕えてから、主家の動員兵力は000増えている。"));
    }
}
