/*
 * Drives the ファイル menu and the StartUp dialog through Player, using real save files. Each test
 * starts a game, then starts a background task that answers the dialogs while the test thread
 * clicks the menu item. Joining the task's Future passes its assertion failures on to the test.
 * state flattens every saved field of every general, province and clan into strings, so a saved
 * game and its resumed copy can be compared line by line.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import javax.swing.JOptionPane;
import javax.swing.ListModel;

import org.junit.After;
import org.junit.Test;

import common.Bushou;
import common.Gun;
import common.Kuni;
import util.IOData;

/** The ファイル menu and the start-up dialog's files: save, resume, delete, start and quit. */
public class FileMenuTest {
    @After
    public void tearDown() {
        Player.closeAll();
    }

    /**
     * nanoTime modulo 1,000,000 adds up to six digits to the prefix, for example "r" followed by
     * 123456, so repeated runs seldom reuse a slot name.
     */
    static String slot(String prefix) {
        return prefix + System.nanoTime() % 1000000;
    }

    /**
     * Every field a save keeps, of every general, province and clan. An alliance with a fallen clan
     * (MainLogic.metsubou leaves it in place) is loaded as none, and counts as none here.
     */
    static List<String> state(BeanMap map) {
        List<String> all = new ArrayList<>();
        for (Object o : map.logicM.getAllBushouVector()) {
            Bushou b = (Bushou) o;
            // Some fields are joined with no separator between them, so the strings are only meant
            // for equality checks, not to be split.
            all.add(b.ID + b.name + b.firstName + "," + b.getBirthYear() + b.isBorn() + "," + b.policy + b.wisdom
                    + b.tactics + b.fight + b.actPoint + b.charm + b.setudo + "," + b.gun.ID + "," + b.joushiID
                    + "," + b.job + "," + b.level + b.isRival + "," + b.getInitDouin() + b.emblem + b.getComment());
        }
        for (Object o : map.logicM.getAllKuniVector()) {
            Kuni k = (Kuni) o;
            all.add(k.ID + k.name + "," + k.gun.ID + "," + k.ryoushu.ID + "," + k.tihou + "," + k.getPriority()
                    + "," + k.kokudaka + "," + k.tami + "," + k.strength + "," + k.shiro + "," + k.bichiku);
        }
        for (Object o : map.logicM.getAllGunVector()) {
            Gun g = (Gun) o;
            all.add(g.ID + g.name + "," + g.daimyou.ID + "," + g.kessoku + "," + g.sinrai + "," + g.ishin + g.kamon
                    + "," + (g.doumei == null || map.logicM.getGun(g.doumei.ID) == null ? 0 : g.doumei.ID));
        }
        return all;
    }

    static List<String> rows(ListModel<?> list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getSize(); i++) {
            rows.add(list.getElementAt(i).toString());
        }
        return rows;
    }

    /** Job 2, 3: 保存 refuses an empty name and , . / \, then saves; 途中から at start-up brings it back whole. */
    @Test
    public void savedGameResumesAsItWas() throws Exception {
        FrameMain frame = Player.newGame(1570, "織田家", "木下秀吉");
        // One year passes first, so the save is of year 1571 and not of the starting state.
        Player.passYear(frame);
        String name = slot("r");
        Future<List<String>> refused = Player.meanwhile(() -> {
            StartUp s = Player.await(StartUp.class);
            List<String> warnings = new ArrayList<>();
            // Five rejected names: the empty one gets the "enter a name" warning, and the four
            // holding , . / or \ get the bad-characters warning that subList(1, 5) checks.
            for (String bad : new String[] {"", "a,b", "a.b", "a/b", "a\\b"}) {
                Player.typeSaveName(s, bad, null);
                warnings.add(Player.answer("ファイル", JOptionPane.OK_OPTION));
            }
            Player.typeSaveName(s, name, null);
            return warnings;
        });
        Player.click(frame.getMnSave());
        List<String> warnings = refused.get();
        assertTrue(warnings.get(0).contains("ファイル名を入力して下さい"));
        for (String w : warnings.subList(1, 5)) {
            assertTrue(w, w.contains("ファイル名に不適切な文字列が含まれています"));
        }
        assertTrue(frame.bs.getGameStatus().isSaved());
        List<String> saved = state(frame.bs.bmp);
        Player.passYear(frame);
        // Another year changes the state, which shows that the equal comparison after loading is
        // not trivially true.
        assertNotEquals(saved, state(frame.bs.bmp));
        frame.dispose();

        FrameMain again = new FrameMain();
        Future<String> preview = Player.meanwhile(() -> {
            StartUp s = Player.await(StartUp.class);
            // Selects the second start-mode radio button; save rows read as name, general, year.
            Player.onEdt(() -> s.paneStartMode.getRadio()[1].setSelected(true));
            Player.press(s, "次へ");
            Player.pause(300);
            Player.choose(s.listBushou, name + ",木下秀吉,1571年");
            // An empty task on the event thread lets the list selection's events finish before the
            // preview name is read.
            Player.onEdt(() -> { });
            String shown = s.bBushou.dspName.getText();
            Player.press(s, "決定");
            return shown;
        });
        again.setInit(new DWait());
        assertTrue(preview.get().startsWith("木下秀吉"));
        List<String> loaded = state(again.bs.bmp);
        // Lines are compared one by one before the counts, so a failure reports the first field
        // that differs.
        for (int i = 0; i < saved.size(); i++) {
            assertEquals(saved.get(i), loaded.get(i));
        }
        assertEquals(saved.size(), loaded.size());
        assertEquals(1571, again.bs.getGameStatus().getYear());
        assertEquals("木下秀吉", again.bs.bmp.parmPlayer.name + again.bs.bmp.parmPlayer.firstName);
        assertEquals("1571年", again.bs.bmp.dspYear.getText());
        // The log written for 1570 has to begin with that year's heading line.
        assertTrue(IOData.readLog(1570).startsWith("1570年\n"));
    }

    /** Job 3: Saving under an existing name asks first; 取消, or closing the box, keeps the dialog open for another answer. */
    @Test
    public void overwritingIsConfirmed() throws Exception {
        FrameMain frame = Player.newGame(1550, "武田家", "山本勘助");
        String name = slot("o");
        Player.save(frame, name);
        Future<Object> typed = Player.meanwhile(() -> {
            StartUp s = Player.await(StartUp.class);
            // Answering the overwrite question with null (closing the box), and then with
            // CANCEL_OPTION, both leave the dialog showing; only OK_OPTION overwrites.
            Player.typeSaveName(s, name, null);
            Player.answer("上書きしますか", null);
            Player.pause(300);
            assertTrue(s.isShowing());
            Player.typeSaveName(s, name, JOptionPane.CANCEL_OPTION);
            assertTrue(s.isShowing());
            Player.typeSaveName(s, name, JOptionPane.OK_OPTION);
        });
        Player.click(frame.getMnSave());
        typed.get();
        // Exactly one listed save has this name, so overwriting did not add a second row.
        long rows = IOData.readFileName().stream().filter(h -> ((Map<?, ?>) h).get("ファイル名").equals(name)).count();
        assertEquals(1, rows);
    }

    /** Job 4: ファイル→読込, a slot, ファイル削除: once confirmed, the slot leaves the list and the disk; 取消 returns to the game. */
    @Test
    public void deletingASlot() throws Exception {
        FrameMain frame = Player.newGame(1550, "毛利家", "毛利元就");
        String name = slot("d");
        Player.save(frame, name);
        assertTrue(new File("save/" + name + "_b.dat").exists());
        Future<List<String>> left = Player.meanwhile(() -> {
            StartUp s = Player.await(StartUp.class);
            Player.choose(s.listBushou, name + ",毛利元就,1550年");
            Player.press(s, "ファイル削除");
            // Closing the first delete confirmation leaves the file on disk; the second attempt is
            // confirmed and then acknowledged.
            Player.answer("を削除します", null);
            Player.pause(300);
            assertTrue(new File("save/" + name + "_b.dat").exists());
            Player.press(s, "ファイル削除");
            Player.answer("を削除します", JOptionPane.OK_OPTION);
            Player.answer("削除しました", JOptionPane.OK_OPTION);
            List<String> rows = rows(s.listBushou.getModel());
            Player.press(s, "取消");
            return rows;
        });
        // loadStart opens the dialog that the task answers; its final 取消 returns to the running
        // game, so the player stays 毛利元就.
        frame.bs.loadStart();
        assertFalse(left.get().toString(), left.get().contains(name + ",毛利元就,1550年"));
        assertFalse(new File("save/" + name + "_b.dat").exists());
        // Deleting removes both the _b.dat and the _com.xml file of the slot.
        assertFalse(new File("save/" + name + "_com.xml").exists());
        assertEquals("毛利元就", frame.bs.bmp.parmPlayer.name + frame.bs.bmp.parmPlayer.firstName);
    }

    /** Job 5: ファイル→開始: 取消 returns to the running game; a new choice starts a new one. */
    @Test
    public void newGameFromTheMenu() throws Exception {
        FrameMain frame = Player.newGame(1550, "島津家", "島津義弘");
        // 取消 leaves the running game as it was, which the border title, still showing the player,
        // confirms.
        Future<Object> cancelled = Player.meanwhile(() -> Player.press(Player.await(StartUp.class), "取消"));
        Player.click(frame.mnStart);
        cancelled.get();
        assertEquals("島津義弘", frame.bs.bmp.titledBorder1.getTitle());
        Future<Object> chosen = Player.meanwhile(
                () -> Player.chooseNewGame(Player.await(StartUp.class), 1582, "真田家", "真田信繁"));
        Player.click(frame.mnStart);
        chosen.get();
        assertEquals("真田信繁", frame.bs.bmp.titledBorder1.getTitle());
        assertEquals("1582年", frame.bs.bmp.dspYear.getText());
    }

    /** Job 6: ファイル→終了 asks to save a game that is not saved; the close box quits at once. */
    @Test
    public void quitting() throws Exception {
        FrameMain frame = Player.newGame(1550, "大友家", "大友義鎮");
        // A game that has just started is only asked whether to quit; CANCEL_OPTION keeps it
        // running.
        Future<String> asked = Player.meanwhile(() -> Player.answer("ゲームを終了しますか", JOptionPane.CANCEL_OPTION));
        Player.click(frame.mnQuit);
        asked.get();
        // After a year passes the game is unsaved, so 終了 now asks about saving instead; 取消 there
        // keeps the frame open.
        Player.passYear(frame);
        assertFalse(frame.bs.getGameStatus().isSaved());
        Future<String> kept = Player.meanwhile(() -> Player.answer("終了前にセーブしますか", "取消"));
        Player.click(frame.mnQuit);
        kept.get();
        assertTrue(frame.isShowing());
        String name = slot("q");
        Future<Object> saved = Player.meanwhile(() -> {
            // セーブ followed by a name saves the game, writing _a.dat, then quits with status 0.
            Player.answer("終了前にセーブしますか", "セーブ");
            Player.typeSaveName(Player.await(StartUp.class), name, null);
        });
        int status = -1;
        try {
            Player.click(frame.mnQuit);
        } catch (Player.Exit e) {
            status = e.status;
        }
        saved.get();
        assertEquals(0, status);
        assertTrue(new File("save/" + name + "_a.dat").exists());

        FrameMain other = Player.newGame(1550, "大友家", "大友義鎮");
        status = -1;
        try {
            // A WINDOW_CLOSING event on a second game quits with status 0, and the test answers no
            // dialog for it.
            other.dispatchEvent(new java.awt.event.WindowEvent(other, java.awt.event.WindowEvent.WINDOW_CLOSING));
        } catch (Player.Exit e) {
            status = e.status;
        }
        assertEquals(0, status);
    }
}
