/*
 * Checks DReport's paging through the real dialog. read shows the report while a background task
 * records the first page, then presses each named button in turn. After each press it records the
 * text, marked |last when 次へ is off and |first when 前へ is off, and finally presses 閉じる. The two
 * tests open a three-page report on its first page and on its last.
 */
package ui;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Test;

public class DReportTest {
    @After
    public void tearDown() {
        Player.closeAll();
    }

    /** Reads the shown page, presses the buttons in turn, and closes the report. */
    List<String> read(DReport report, String... buttons) throws Exception {
        Future<List<String>> pages = Player.meanwhile(() -> {
            DReport d = Player.await(DReport.class);
            Vector<String> seen = new Vector<>();
            seen.add(d.dspReport.getText());
            for (String b : buttons) {
                Player.press(d, b);
                // Gives the press time to take effect before the text and button states are read.
                Player.pause(200);
                seen.add(d.dspReport.getText() + (d.cmdNext.isEnabled() ? "" : "|last")
                        + (d.cmdBack.isEnabled() ? "" : "|first"));
            }
            Player.press(d, "閉じる");
            return seen;
        });
        // The dialog is built modal, so this call returns only once the task has pressed 閉じる; that
        // is why the task has to be running first.
        report.setVisible(true);
        return pages.get();
    }

    @Test
    public void pagesForwardAndBackFromTheFirstPage() throws Exception {
        DReport report = new DReport(null, "報告", true);
        report.setReport(new Vector<>(Arrays.asList("一頁", "二頁", "三頁")));
        assertEquals(Arrays.asList("一頁", "二頁", "三頁|last", "二頁"),
                read(report, "次へ", "次へ", "前へ"));
    }

    @Test
    public void opensOnTheGivenPage() throws Exception {
        DReport report = new DReport(null, "報告", true);
        // Page index 2 opens on the third page; two presses of 前へ reach the first page, where 前へ
        // turns off.
        report.setReport(new Vector<>(Arrays.asList("一頁", "二頁", "三頁")), 2);
        assertEquals(Arrays.asList("三頁", "二頁", "一頁|first"), read(report, "前へ", "前へ"));
    }
}
