package ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import common.Bushou;
import common.Kuni;

public class KessenTest {
    /** On a mountain a skilled commander cuts his unit's morale loss to 1/(1 + tactics/3). */
    @Test
    public void mountainRateIsAFraction() {
        BeanKessen kessen = new BeanKessen();
        Kuni k = new Kuni(1, "甲斐");
        k.shikisha = new Bushou(1);
        k.shikisha.tactics = 6;
        double rate = 0.8;
        // Calls getTikeiShusei up to 200 times until the log names 高所の有利; tactics 6 gives 1/(1 +
        // 6/3) = 1/3.
        for (int i = 0; i < 200 && !kessen.parmLogString.contains("高所の有利"); i++) {
            rate = kessen.getTikeiShusei(2, k);
        }
        assertEquals(1.0 / 3, rate, 1e-9);
    }
}
