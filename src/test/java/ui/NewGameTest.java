/*
 * Start-up tests drive the start-up dialog from a helper thread while the test thread opens it
 * through setInit. Each then checks the map panel, the provinces' labels and crests, or the
 * dialog's refusal when no general is chosen.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Future;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Test;

import common.Gun;
import common.Kuni;

public class NewGameTest {
    @After
    public void tearDown() {
        Player.closeAll();
    }

    /** Job 1: 最初から, 1570年, a clan and a general, 決定: the map with crests, the year and the player. */
    @Test
    public void newGameOpensTheMapForTheChosenGeneral() throws Exception {
        // 1570 is a multiple of 5 after 1550, so chooseNewGame also closes the report that opens
        // the game.
        FrameMain frame = Player.newGame(1570, "徳川家", "本多忠勝");
        BeanMap map = frame.bs.bmp;
        // parmPlayer.name and gun.name hold family names only, 本多 and 徳川.
        assertEquals("本多", map.parmPlayer.name);
        assertEquals("徳川", map.parmPlayer.gun.name);
        assertEquals("酒井", ((Kuni) map.logicM.getAllKuniVector().elementAt(17)).ryoushu.name);
        assertEquals("1570年", map.dspYear.getText());
        assertEquals("本多忠勝", map.titledBorder1.getTitle());
        assertEquals("政治フェイズ", map.dspFace.getText());
        assertEquals(51, map.logicM.getAllKuniVector().size());
        // Label i of the map shows province i of the logic's vector, here 17 as 遠江.
        assertEquals("遠江", map.lblKuni[17].getText());
        Set<String> crests = new HashSet<>();
        for (int i = 0; i < 51; i++) {
            Kuni k = (Kuni) map.logicM.getAllKuniVector().elementAt(i);
            // A province whose clan ID is 0 expects the white crest; every other province expects
            // img/<kamon>.png as its icon's description.
            String crest = k.gun.ID == 0 ? "img/white.png" : "img/" + k.gun.kamon + ".png";
            assertEquals(crest, ((ImageIcon) map.lblKuni[i].getIcon()).getDescription());
            assertEquals(k.name, map.lblKuni[i].getText());
            crests.add(crest);
        }
        // More than ten distinct crests shows the labels do not all carry one icon.
        assertTrue(crests.size() > 10);
        Gun tokugawa = map.parmPlayer.gun;
        // getGun(20) must return the very clan object the player belongs to.
        assertEquals(tokugawa, map.logicM.getGun(20));
        assertEquals("織田", tokugawa.doumei.name);
    }

    /** Job 1: 決定 with no general picked is refused with a warning; the dialog stays for a choice. */
    @Test
    public void aGeneralMustBePicked() throws Exception {
        FrameMain frame = new FrameMain();
        Future<String> warned = Player.meanwhile(() -> {
            StartUp s = Player.await(StartUp.class);
            Player.press(s, "次へ");
            Player.press(s, "次へ");
            // Gives the list of generals time to fill before its selection is cleared on the event
            // thread.
            Player.pause(300);
            Player.onEdt(() -> s.listBushou.clearSelection());
            Player.press(s, "決定");
            String warning = Player.answer("選択されていません", JOptionPane.OK_OPTION);
            // After the warning the dialog still shows, so a general can be picked and 決定 pressed
            // again.
            assertTrue(s.isShowing());
            Player.choose(s.listBushou, "織田信秀");
            Player.press(s, "決定");
            Player.answer("でゲームを始めますか", JOptionPane.OK_OPTION);
            return warning;
        });
        // setInit opens the start-up dialog, and the helper above answers it; the map title then
        // shows the general chosen the second time.
        frame.setInit(new DWait());
        assertTrue(warned.get().contains("武将が選択されていません"));
        assertEquals("織田信秀", frame.bs.bmp.titledBorder1.getTitle());
    }
}
