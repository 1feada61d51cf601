/*
 * Each test builds a game through Player.newGame (or a bare FrameMain), clicks menu items on the
 * event thread, and checks what the shared list window frame.tc, the map or a dialog shows.
 * Player.click waits for the item's handler, and a handler that opens a modal box does not return
 * until the box closes. So every box is answered by a helper started with Player.meanwhile before
 * the click, and its Future is read after the click. column and rowOf read the table model rather
 * than the view, so rows come in model order.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Test;

/** The 情報, 音楽 and ヘルプ menus, and a general's details. */
public class InfoMenuTest {
    @After
    public void tearDown() {
        // Disposes every window and fails this test if the game threw on the event thread while it
        // ran.
        Player.closeAll();
    }

    /**
     * Turns one column of the table into strings so a test can compare it against a list literal
     * through List.toString.
     */
    static List<String> column(TableChar tc, int col) {
        TableModel m = tc.jTable1.getModel();
        List<String> values = new ArrayList<>();
        for (int i = 0; i < m.getRowCount(); i++) {
            values.add(m.getValueAt(i, col).toString());
        }
        return values;
    }

    static void select(TableChar tc, String item) {
        // Runs on the event thread and waits, so the combo box's listeners have finished before
        // the next read of the table.
        Player.onEdt(() -> tc.cmbMenu.setSelectedItem(item));
    }

    /** Job 7: 武将一覧 by clan, by province and all, with the combo box switching; 戻る returns to the map. */
    @Test
    public void generals() throws Exception {
        FrameMain frame = Player.newGame(1550, "織田家", "織田信長");
        // The list by clan opens on the player's clan, so its first column holds the 織田 generals
        // in table order.
        Player.click(frame.mnBushouSei);
        assertTrue(frame.tc.isShowing());
        assertEquals("[織田信秀, 織田信長, 柴田勝家, 丹羽長秀, 平手政秀, 佐久間信盛]", column(frame.tc, 0).toString());
        select(frame.tc, "武田晴信");
        assertEquals("[武田晴信, 山本勘助, 板垣信方, 飯富虎昌, 山県昌景, 馬場信春]", column(frame.tc, 0).toString());
        select(frame.tc, "浪人");
        assertTrue(column(frame.tc, 0).contains("真田幸隆"));
        // Column 11 of the by-clan list is expected to start with 浪人 on every row of the 浪人
        // selection.
        assertTrue(column(frame.tc, 11).stream().allMatch(s -> s.startsWith("浪人")));

        Player.click(frame.mnBushouKuni);
        select(frame.tc, "尾張");
        assertTrue(column(frame.tc, 0).contains("柴田勝家"));
        // With 尾張 selected in the by-province list, every row's column 12 must be 尾張.
        assertTrue(column(frame.tc, 12).stream().allMatch("尾張"::equals));

        Player.click(frame.mnBushouZen);
        // The list of all generals must hold exactly as many rows as the logic's vector of born
        // generals.
        assertEquals(frame.bs.bmp.logicM.getBornedBushouVector().size(), column(frame.tc, 0).size());
        Player.click(frame.tc.jButton1);
        // The map panel shows again after jButton1 is pressed.
        assertTrue(frame.bs.isShowing());
    }

    /** Job 8: 国一覧 by clan, switching clans in the combo box, and all. */
    @Test
    public void provinces() throws Exception {
        FrameMain frame = Player.newGame(1550, "今川家", "今川義元");
        Player.click(frame.mnKuniDai);
        assertEquals("[駿河, 遠江, 三河]", column(frame.tc, 0).toString());
        select(frame.tc, "三好長慶");
        assertEquals("[山城, 摂津, 河内, 讃岐, 阿波]", column(frame.tc, 0).toString());
        Player.click(frame.mnKuniZen);
        // The list of all provinces has one row per province, 51 in all, and row 16 is expected to
        // be owned by the player's clan.
        assertEquals(51, column(frame.tc, 0).size());
        assertEquals("今川家", column(frame.tc, 1).get(16));
    }

    /** Job 9: 大名一覧: each clan with its daimyo, standing, land and ally. */
    @Test
    public void clans() throws Exception {
        FrameMain frame = Player.newGame(1550, "今川家", "今川義元");
        Player.click(frame.mnDaimyou);
        assertEquals(19, column(frame.tc, 0).size());
        // Row 1 is the player's clan, compared cell by cell as a single string.
        assertEquals("[今川, 今川義元, 70, 60, 80, 3, 80, 武田]", rowOf(frame.tc, 1));
    }

    /**
     * Joins one row's cells through List.toString, giving the same "[a, b, ...]" form that column
     * produces.
     */
    static String rowOf(TableChar tc, int row) {
        List<String> cells = new ArrayList<>();
        for (int c = 0; c < tc.jTable1.getModel().getColumnCount(); c++) {
            cells.add(tc.jTable1.getModel().getValueAt(row, c).toString());
        }
        return cells.toString();
    }

    /** Job 10: 過去ログ: none at the start; then the years' reports, opening on the latest. */
    @Test
    public void pastRecords() throws Exception {
        FrameMain frame = Player.newGame(1550, "北条家", "北条氏康");
        // The box has to be awaited by the helper, because the click below does not return until
        // it is answered.
        Future<String> none = Player.meanwhile(() -> Player.answer("過去ログ", JOptionPane.OK_OPTION));
        Player.click(frame.mnLogAll);
        assertTrue(none.get().contains("現在過去ログはありません"));
        // Each passYear runs until the year is past the current one, so two calls leave reports
        // for 1550 and 1551.
        Player.passYear(frame);
        Player.passYear(frame);
        Future<List<String>> read = Player.meanwhile(() -> {
            DReport d = Player.await(DReport.class);
            List<String> pages = new ArrayList<>();
            // Page one is read as the title, the page indicator and the text; after 前へ and a 200
            // ms pause for the page to change, page two is read.
            pages.add(d.getTitle() + d.dspPage.getText() + d.dspReport.getText());
            Player.press(d, "前へ");
            Player.pause(200);
            pages.add(d.dspPage.getText() + d.dspReport.getText());
            Player.press(d, "閉じる");
            return pages;
        });
        Player.click(frame.mnLogAll);
        List<String> pages = read.get();
        // "2/2" followed by 1551年 shows the dialog opens on the latest of the two pages.
        assertTrue(pages.get(0), pages.get(0).startsWith("過去の記録2/21551年\n"));
        assertTrue(pages.get(1), pages.get(1).startsWith("1/21550年\n"));
        Future<String> lastYear = Player.meanwhile(Player::closeReport);
        Player.click(frame.mnLog1);
        // mnLog1 shows only the last year, 1551, while mnLog10 reaches back to 1550.
        assertTrue(lastYear.get().startsWith("過去の記録\n[1551年\n"));
        Future<String> tenYears = Player.meanwhile(Player::closeReport);
        Player.click(frame.mnLog10);
        assertTrue(tenYears.get().startsWith("過去の記録\n[1550年\n"));
    }

    /** Job 11: 自分の情報, and a click on a general in a province's dialog, show that general. */
    @Test
    public void generalDetails() throws Exception {
        FrameMain frame = Player.newGame(1550, "織田家", "織田信長");
        BeanMap map = frame.bs.bmp;
        Future<String> mine = Player.meanwhile(() -> {
            DialogBushou1 d = Player.await(DialogBushou1.class);
            String shown = Player.text(d);
            Player.press(d, "閉じる");
            return shown;
        });
        // cmdPlayer opens the details of the player's own general, which the helper above reads
        // and closes.
        Player.click(map.cmdPlayer);
        String shown = mine.get();
        assertTrue(shown, shown.contains("織田信長(16)") && shown.contains("織田家家臣") && shown.contains("織田信秀"));

        Future<String> other = Player.meanwhile(() -> {
            DKuniParent k = Player.await(DKuniParent.class);
            JList<?> list = Player.find(k, JList.class, l -> l.getModel().getSize() > 0);
            String name = list.getModel().getElementAt(0).toString();
            // Picks the first general in the province dialog's first non-empty list, then reads
            // the details dialog that this opens.
            Player.choose(list, name);
            DialogBushou1 d = Player.await(DialogBushou1.class);
            String text = Player.text(d);
            Player.press(d, "閉じる");
            // The details dialog must be gone before 閉 is pressed on the province dialog that
            // opened it.
            Player.awaitHidden(d);
            Player.press(k, "閉");
            return name + "|" + text;
        });
        // choose sends its mouse events through invokeLater and returns, and the helper then
        // handles both dialogs.
        Player.choose(map.listKuni, "尾張");
        // The helper joined the general's name and the details text with '|', so splitting gives
        // them back as seen[0] and seen[1].
        String[] seen = other.get().split("\\|");
        assertTrue(seen[1], seen[1].contains(seen[0] + "("));
    }

    /** Job 12: 音楽→BGM turns the music off and on again. */
    @Test
    public void music() throws Exception {
        FrameMain frame = Player.newGame(1550, "長尾家", "長尾景虎");
        Player.click(frame.mnMusic);
        assertEquals(false, frame.bs.getGameStatus().isMusicOn());
        Player.click(frame.mnMusic);
        assertEquals(true, frame.bs.getGameStatus().isMusicOn());
        assertEquals("tam-y14-main", frame.bs.getGameStatus().getMusicTitle());
    }

    /** Job 13: ヘルプ: the version, and the manual's address where no browser starts. */
    @Test
    public void help() throws Exception {
        // No game is started, because the help items work from a bare main window.
        FrameMain frame = new FrameMain();
        Future<String> version = Player.meanwhile(() -> Player.answer("ver.", JOptionPane.OK_OPTION));
        Player.click(frame.mnVer);
        assertTrue(version.get().contains("ver.1.13"));
        Future<String> manual = Player.meanwhile(() -> Player.answer("manual.htm", JOptionPane.OK_OPTION));
        Player.click(frame.mnManual);
        assertTrue(manual.get().contains("http://"));
    }
}
