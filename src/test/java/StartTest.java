/*
 * Starts the whole application through Application1.main while a background task waits for the
 * StartUp dialog. The task checks that no DWait window is still showing, keeps the dialog's text
 * and presses 取消. The test expects main to end in a Player.Exit with status 0, and expects the
 * captured text to offer both 最初から and 途中から.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Test;

import ui.DWait;
import ui.Player;
import ui.StartUp;

public class StartTest {
    @After
    public void tearDown() {
        Player.closeAll();
    }

    /** The start: the wait dialog, the main frame, then the start-up dialog; 取消 there quits. */
    @Test
    public void startShowsStartUpAndCancelQuits() throws Exception {
        // The task is started before main, so it is already waiting when the dialog appears.
        Future<String> shown = Player.meanwhile(() -> {
            StartUp s = Player.await(StartUp.class);
            for (Window w : Window.getWindows()) {
                assertFalse("the wait dialog is hidden", w instanceof DWait && w.isShowing());
            }
            String text = Player.text(s);
            Player.press(s, "取消");
            return text;
        });
        Player.Exit exit = null;
        try {
            Application1.main(new String[0]);
        } catch (Player.Exit e) {
            exit = e;
        }
        // get waits for the task and rethrows any assertion it failed.
        String text = shown.get();
        assertTrue(text, text.contains("最初から") && text.contains("途中から"));
        assertEquals(0, exit.status);
    }
}
