package util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** The past records: each year's block, from its "#year" line up to the next one. */
public class LogTest {
    @Test
    public void yearBlocks() {
        IOData.initLog();
        IOData.upDateLog("#1550\n春の報告\n");
        // Text with no leading "#year" line joins the block of the last year.
        IOData.upDateLog("秋の報告");
        IOData.upDateLog("#1552\n戦の報告\n");
        assertEquals("1550年\n春の報告\n秋の報告\n", IOData.readLog(1550));
        // A year with no block reads as empty and is left out of the range.
        assertEquals("", IOData.readLog(1551));
        assertEquals(Arrays.asList("1550年\n春の報告\n秋の報告\n", "1552年\n戦の報告\n"), IOData.readLogVector(1549, 1553));
    }
}
