/*
 * For each bundled scenario year, copies that year's province and clan files to the img_ files the
 * readers load, then reads provinces, clans and generals with the game's own IOData. Generals and
 * clans are indexed by ID, and provinces, clans, generals, chains of command and the ids in the
 * comment XML files are all checked against those maps. Every year overwrites ini/img_Kuni.dat and
 * ini/img_Gun.dat, so these files hold the last year read once the test ends.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import common.Bushou;
import common.CodeConvert;
import common.Gun;
import common.Kuni;
import logic.MainLogic;
import util.IOData;

/** The scenarios, read by the game's own readers, keep what the rules rely on. */
public class DataTest {
    /**
     * The last province ID of each of the 8 regions, in order. For example, ID 11 passes 4 and 10
     * and stops at 14, so it belongs to region 3.
     */
    static final int[] TIHOU_END = {4, 10, 14, 21, 31, 38, 42, 51};

    @Test
    public void everyScenarioKeepsTheInvariants() throws Exception {
        for (int year : new int[] {1550, 1570, 1582}) {
            IOData.copyFile("ini/Kuni" + year + ".dat", "ini/img_Kuni.dat");
            IOData.copyFile("ini/Daimyou" + year + ".dat", "ini/img_Gun.dat");
            Vector<Kuni> kuni = IOData.readKuniVector();
            Vector<Gun> guns = IOData.readArmyVector();
            Vector<Bushou> bushou = IOData.readBushouVector("ini/Bushou" + year + ".dat");
            Map<Integer, Bushou> byId = new HashMap<>();
            for (Bushou b : bushou) {
                // put returns the general already stored under that ID, so anything other than
                // null means a duplicate ID.
                assertEquals(year + " duplicate general " + b.ID, null, byId.put(b.ID, b));
            }
            Map<Integer, Gun> gunById = new HashMap<>();
            for (Gun g : guns) {
                gunById.put(g.ID, g);
            }
            assertEquals(51, kuni.size());
            // The separate daimyo reader has to list the same clans in the same order, each with
            // the same name and daimyo ID.
            Vector<Gun> daimyous = IOData.readDaimyous();
            assertEquals(guns.size(), daimyous.size());
            for (int i = 0; i < guns.size(); i++) {
                assertEquals(guns.get(i).name + guns.get(i).daimyou.ID, daimyous.get(i).name + daimyous.get(i).daimyou.ID);
            }
            // The single-province reader has to agree with the full read for province 1.
            assertEquals(kuni.get(0).ID + kuni.get(0).name, IOData.readKuni(1).ID + IOData.readKuni(1).name);
            int owned = 0;
            for (int i = 0; i < 51; i++) {
                Kuni k = kuni.elementAt(i);
                // Provinces come in ID order from 1 to 51, so element i has ID i+1, which the
                // region lookup below relies on.
                assertEquals(i + 1, k.ID);
                int tihou = 1;
                while (TIHOU_END[tihou - 1] < k.ID) {
                    tihou++;
                }
                assertEquals(k.name, tihou, k.tihou);
                assertNotEquals("不明", CodeConvert.toTihouStr(k.tihou));
                assertTrue(k.kokudaka >= 1 && k.tami <= 100 && k.strength >= 1 && k.strength <= 100);
                assertTrue(k.shiro <= 10 && k.bichiku <= 10 + 2 * k.shiro);
                // An unowned province (clan 0) has ruler 0; an owned one names a known clan, and
                // its ruler belongs to that same clan.
                if (k.gun.ID == 0) {
                    assertEquals(0, k.ryoushu.ID);
                } else {
                    owned++;
                    assertTrue(k.name, gunById.containsKey(k.gun.ID));
                    assertEquals(k.name + " ruler's clan", k.gun.ID, byId.get(k.ryoushu.ID).gun.ID);
                }
            }
            assertTrue(owned > 20);
            for (Gun g : guns) {
                Bushou d = byId.get(g.daimyou.ID);
                assertEquals(year + " " + g.name, g.ID, d.gun.ID);
                // A daimyo has no superior, shares his clan's name and has level 50 or more.
                assertEquals(0, d.joushiID);
                assertEquals(g.name, d.name);
                assertTrue(d.level >= 50);
                assertTrue(g.kessoku <= 100 && g.sinrai <= 100 && g.ishin <= 200);
                assertTrue(new File("img/" + g.kamon + ".png").exists());
                if (g.doumei.ID != 0) {
                    // Alliances are mutual: an ally's doumei points back at this clan.
                    assertEquals(g.ID, gunById.get(g.doumei.ID).doumei.ID);
                }
            }
            MainLogic logic = new MainLogic();
            logic.setAllBushouVector(bushou);
            int rivals = 0;
            int unborn = 0;
            for (int i = 0; i < bushou.size(); i++) {
                Bushou b = bushou.elementAt(i);
                // Turns each joushiID into the general object, so the chain walk below can follow
                // superiors as objects.
                b.joushi = logic.getBushou(b.joushiID);
                rivals += b.isRival ? 1 : 0;
                // Counts generals younger than 15 in the scenario year; at least 3 of them, and at
                // least 3 rivals, are required.
                unborn += year - b.getBirthYear() < 15 ? 1 : 0;
                for (int s : new int[] {b.policy, b.wisdom, b.tactics, b.fight, b.actPoint, b.charm, b.setudo}) {
                    assertTrue(b.name + b.firstName, s >= 1 && s <= 10);
                }
                assertTrue(b.job >= 0 && b.job <= 2 && b.level >= 0 && b.level <= 100);
                assertTrue(new File("img/" + b.emblem + ".png").exists());
                // From the eleventh general on, no general may use any clan's crest image as his
                // emblem; the first ten are exempt.
                if (i >= 10) {
                    for (Gun g : guns) {
                        assertNotEquals(g.kamon, b.emblem);
                    }
                }
                if (b.gun.ID == 0) {
                    assertEquals(0, b.joushiID);
                } else {
                    assertTrue(gunById.containsKey(b.gun.ID));
                }
            }
            for (Bushou b : bushou) {
                if (b.gun.ID != 0 && b.joushiID != 0) {
                    Bushou top = b;
                    // Climbs at most 10 superiors, each of the general's own clan; the top reached
                    // must be the clan's daimyo, so a chain longer than 10 fails here.
                    for (int n = 0; n < 10 && top.joushiID != 0; n++) {
                        assertEquals(b.name + b.firstName, b.gun.ID, top.joushi.gun.ID);
                        top = top.joushi;
                    }
                    assertEquals(gunById.get(b.gun.ID).daimyou.ID, top.ID);
                }
            }
            assertTrue(rivals >= 3 && unborn >= 3);
            for (String xml : new String[] {"ini/comment.xml", "ini/comment_" + year + ".xml"}) {
                String text = new String(Files.readAllBytes(new File(xml).toPath()), "UTF-8");
                // Every id="n" attribute in the shared and the year's comment file must be the ID
                // of a general of this scenario.
                Matcher m = Pattern.compile("id=\"(\\d+)\"").matcher(text);
                while (m.find()) {
                    assertTrue(xml + " " + m.group(1), byId.containsKey(Integer.parseInt(m.group(1))));
                }
            }
        }
    }
}
