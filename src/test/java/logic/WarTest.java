/*
 * Tests MainLogic's war steps on small hand-built maps. The helpers gun, kuni and bushou build
 * clans, provinces and generals and add them to the shared vectors; the first general of a clan
 * with no daimyo becomes both its daimyo and the ruler of his province. setUp has to run after
 * every helper call, so the logic receives all generals, all provinces and each clan once. The
 * tests then drive the logic directly: a first turn followed by the war, with the battle dialog
 * answered in the background; endWar on its own; and SimpleLogic's list of enemy neighbours.
 */
package logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Test;

import common.Bushou;
import common.GameStatus;
import common.Gun;
import common.Kuni;
import ui.DFight;
import ui.Player;

public class WarTest {
    MainLogic logic = new MainLogic(null);
    Vector<Bushou> bushou = new Vector<>();
    Vector<Kuni> kuni = new Vector<>();

    @After
    public void tearDown() {
        Player.closeAll();
    }

    Gun gun(int id, String name) {
        Gun g = new Gun(id);
        g.name = name;
        g.meishu = new Gun();
        return g;
    }

    Kuni kuni(int id, String name, Gun g, int kokudaka, int tami, int strength) {
        Kuni k = new Kuni(id, name);
        k.gun = g;
        k.kokudaka = kokudaka;
        k.tami = tami;
        k.strength = strength;
        // By default a province targets province 0, なし; a test that wants an attack overwrites
        // target, as the first test does.
        k.target = new Kuni(0, "なし");
        kuni.add(k);
        return k;
    }

    Bushou bushou(int id, String name, Kuni k, int fight, int actionWar) {
        Bushou b = new Bushou(id);
        b.name = name;
        b.gun = k.gun;
        b.kuni = k;
        b.joushi = new Bushou(0);
        b.fight = fight;
        b.tactics = 5;
        b.actionWar = actionWar;
        b.target = new Bushou(0);
        b.setBorn(true);
        b.setBirthYear(1520);
        bushou.add(b);
        // Applies only while the clan's daimyo still has ID 0, so later generals of the same clan
        // serve under the first one.
        if (k.gun.daimyou.ID == 0) {
            k.gun.daimyou = b;
            k.ryoushu = b;
        }
        return b;
    }

    void setUp() {
        GameStatus status = new GameStatus();
        status.setYear(1550);
        status.setMusicOn(false);
        logic.setGameStatus(status);
        logic.setAllBushouVector(bushou);
        logic.setAllKuniVector(kuni);
        Vector<Gun> guns = new Vector<>();
        for (Kuni k : kuni) {
            // Several provinces can share one clan object, as 尾張 and 三河 do in the third test, so
            // contains keeps each clan in the list only once.
            if (!guns.contains(k.gun)) {
                guns.add(k.gun);
            }
        }
        logic.setAllGunVector(guns);
    }

    /** The player's province takes its target on the first turn: the dialog shows that battle. */
    @Test
    public void aFirstTurnConquestIsTheBattleShown() throws Exception {
        // 尾張 at 100/100/100 against 美濃 at 1/0/1 gives the attacker overwhelming odds, so the test
        // can expect 美濃 to change hands.
        Kuni owari = kuni(1, "尾張", gun(1, "織田"), 100, 100, 100);
        Kuni mino = kuni(2, "美濃", gun(2, "斎藤"), 1, 0, 1);
        Bushou player = bushou(1, "織田", owari, 10, 1);
        bushou(2, "柴田", owari, 10, 1);
        bushou(3, "斎藤", mino, 1, 2);
        // houshin 1 together with target 美濃 are the settings that lead 尾張 to attack 美濃 in the war
        // step.
        owari.houshin = 1;
        owari.target = mino;
        setUp();
        logic.runFukokuFace(player, bushou, kuni, null);
        // Started after runFukokuFace and before runWarFace, so the task is waiting when the war
        // shows DFight; it plays the battle to the end, then closes the dialog.
        Future<String> shown = Player.meanwhile(() -> {
            DFight d = Player.await(DFight.class);
            String text = Player.text(d);
            Player.press(d, "最後まで");
            Player.pause(200);
            Player.press(d, "閉");
            return text;
        });
        logic.runWarFace(bushou, kuni, player);
        String text = shown.get();
        assertTrue(text, text.contains("（織田軍）尾張勢") && text.contains("（斎藤軍）美濃勢"));
        // The conquest shows as the conquered province now belonging to the 織田 clan object.
        assertEquals("織田", mino.gun.name);
    }

    /** A conquest lowers the conquered people to 2/3 and the conqueror's own people to 19/20. */
    @Test
    public void aConquestLowersBothProvincesPeople() {
        Kuni owari = kuni(1, "尾張", gun(1, "織田"), 50, 80, 50);
        Kuni mino = kuni(2, "美濃", gun(2, "斎藤"), 50, 30, 50);
        bushou(1, "織田", owari, 5, 1);
        bushou(2, "斎藤", mino, 5, 2);
        setUp();
        logic.endWar(owari, mino, new StringBuffer(), new Vector());
        // Worked numbers: 美濃's people 30 times 2/3 is 20, and 尾張's 80 times 19/20 is 76.
        assertEquals(20, mino.tami);
        assertEquals(76, owari.tami);
    }

    /** An enemy that borders both the province and its own-side neighbour is one target, not two. */
    @Test
    public void anEnemyOnTwoBordersIsOneTarget() {
        Kuni owari = kuni(1, "尾張", gun(1, "織田"), 50, 50, 50);
        Kuni mikawa = kuni(2, "三河", owari.gun, 50, 50, 50);
        Kuni mino = kuni(3, "美濃", gun(2, "斎藤"), 50, 50, 50);
        owari.ringokuVector.addAll(Arrays.asList(mikawa, mino));
        mikawa.ringokuVector.addAll(Arrays.asList(owari, mino));
        // 美濃 is listed among the neighbours of both 尾張 and 三河, yet the expected result holds it
        // once, and 三河 is left out because it shares 尾張's clan.
        assertEquals(Arrays.asList(mino), new SimpleLogic().getFightableCountryVector(owari));
    }
}
