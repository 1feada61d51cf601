/*
 * Checks that the battle dialog DFight keeps working after 閉 and 最後まで. fight gives the dialog six
 * turns of data and two provinces of the running game, then a background task presses the given
 * buttons, where "速" instead selects speed index 2, while the test thread shows the dialog. The
 * test plays two battles on the same dialog, then starts a new game from the menu and checks the
 * year, the speed choice and the battle thread's wait.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Test;

import common.Kuni;
import common.WarTurnData;
import logic.FigitThread;

/** The battle dialog keeps working after 閉 or 最後まで, for later battles and new games. */
public class FightDialogTest {
    @After
    public void tearDown() {
        Player.closeAll();
    }

    /** Shows a battle of a few turns in the dialog, as MainLogic.doWar hands it over. */
    static FigitThread fight(DFight dFight, FrameMain frame, String... buttons) throws Exception {
        Vector<WarTurnData> turns = new Vector<>();
        for (int i = 0; i < 6; i++) {
            WarTurnData t = new WarTurnData();
            // Morale falls by 10 each turn, from 100 to 50, and the logs run from 第0ターン to 第5ターン;
            // the second battle expects the last of these to be shown.
            t.setMoral(100 - i * 10);
            t.appendLog("第" + i + "ターン");
            turns.add(t);
        }
        Kuni k1 = (Kuni) frame.bs.bmp.logicM.getAllKuniVector().elementAt(19);
        Kuni k2 = (Kuni) frame.bs.bmp.logicM.getAllKuniVector().elementAt(20);
        dFight.setInitialWarData(turns, 90, 80, k1, k2);
        Future<Object> played = Player.meanwhile(() -> {
            DFight d = Player.await(DFight.class);
            for (String b : buttons) {
                if (b.equals("速")) {
                    // The speed box has no button to press, so its selection is set on the event
                    // thread instead.
                    Player.onEdt(() -> d.getCmbSpeed().setSelectedIndex(2));
                } else {
                    Player.press(d, b);
                }
                Player.pause(300);
            }
        });
        // Taken before the dialog is shown, so the caller can join the thread that ran this
        // battle.
        FigitThread thread = dFight.fightThread;
        dFight.setVisible(true);
        played.get();
        return thread;
    }

    @Test
    public void closingStopsTheBattleAndANewGameStillStarts() throws Exception {
        FrameMain frame = Player.newGame(1550, "織田家", "織田信長");
        DFight dFight = frame.bs.bmp.logicM.getdFight();
        FigitThread paused = fight(dFight, frame, "開始", "停止", "閉");
        // Waits up to 3 seconds for the paused battle's thread; it must have ended once its dialog
        // closed.
        paused.join(3000);
        assertFalse("the paused battle ended with the dialog", paused.isAlive());

        fight(dFight, frame, "開始", "最後まで", "速", "停止", "開始", "閉");
        assertTrue(Player.text(dFight).contains("第5ターン"));

        Future<Object> chosen = Player.meanwhile(
                () -> Player.chooseNewGame(Player.await(StartUp.class), 1582, "徳川家", "井伊直政"));
        Player.click(frame.mnStart);
        chosen.get();
        assertEquals("1582年", frame.bs.bmp.dspYear.getText());
        // The second battle changed the speed to index 2; after the new game the box is back at
        // index 1 and the thread's wait is 3.
        assertEquals(1, dFight.getCmbSpeed().getSelectedIndex());
        assertEquals(3, dFight.fightThread.getWait());
    }
}
