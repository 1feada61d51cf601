package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Test;

public class GreatWarTest {
    @After
    public void tearDown() {
        Player.closeAll();
    }

    /** A player who left his clan stays neutral in the next great war. */
    @Test
    public void aRoninPlayerIsNeutralInTheGreatWar() throws Exception {
        FrameMain frame = Player.newGame(1550, "織田家", "丹羽長秀");
        BeanMap map = frame.bs.bmp;
        Future<Object> left = Player.meanwhile(() -> {
            Player.answer("浪人しますか", JOptionPane.OK_OPTION);
            Player.closeReport();
        });
        Player.click(map.cmdRounin);
        left.get();
        assertEquals(0, map.parmPlayer.gun.ID);

        Player.Autopilot pilot = new Player.Autopilot().start();
        Player.passTime(frame, () -> map.gameStatus.getMode() == 1);
        assertEquals(1560, map.gameStatus.getYear());
        Player.click(map.cmdNext);
        pilot.finish();
        assertEquals(2, map.gameStatus.getMode());
        assertEquals(0, map.parmPlayer.gun.ID);
        assertEquals("大戦中（前哨戦）", map.dspFace.getText());
        assertFalse(frame.getMnSave().isEnabled());
    }
}
