package ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: answers the game's modal dialogs from a helper thread the way a player does
 * (pressing their buttons), while the test thread runs the game code that opened them.
 */
public class Player {
    /** Thrown in place of the game's System.exit so a test can see the game quit. */
    public static class Exit extends SecurityException {
        public final int status;
        Exit(int status) {
            super("exit " + status);
            this.status = status;
        }
    }

    static {
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {
            }
            public void checkExit(int status) {
                // only the game's own exits are caught; the test runner's exit goes through
                for (StackTraceElement f : new Throwable().getStackTrace()) {
                    if (f.getClassName().startsWith("ui.") && !f.getClassName().equals("ui.Player$1")
                            || f.getClassName().equals("Application1")) {
                        throw new Exit(status);
                    }
                }
            }
        });
    }

    /** What the game threw on the event thread, where no caller sees it. */
    static final List<Throwable> errors = new java.util.concurrent.CopyOnWriteArrayList<>();

    static {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            if (!(e instanceof Exit)) {
                e.printStackTrace();
                errors.add(e);
            }
        });
    }

    static final ExecutorService helper = Executors.newCachedThreadPool();

    /** Runs the player's answers beside the test thread. */
    public static <T> Future<T> meanwhile(Callable<T> answers) {
        return helper.submit(() -> {
            try {
                return answers.call();
            } catch (Throwable e) {
                // a player who cannot go on closes the windows, so the test thread is not left waiting
                onEdt(() -> {
                    for (Window w : Window.getWindows()) {
                        w.dispose();
                    }
                });
                throw e;
            }
        });
    }

    public static Future<Object> meanwhile(Runnable answers) {
        return helper.submit(() -> { answers.run(); return null; });
    }

    /** Waits up to 20 s for a showing dialog that passes the test, and returns it. */
    public static <T extends Dialog> T await(Class<T> type, Predicate<T> test) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) {
                    pause(100);
                    return type.cast(w);
                }
            }
            pause(20);
        }
        throw new AssertionError("no " + type.getSimpleName() + " was shown");
    }

    public static <T extends Dialog> T await(Class<T> type) {
        return await(type, d -> true);
    }

    /** Waits for a message or confirm box whose text holds the given words. */
    public static Dialog awaitMessage(String words) {
        return await(Dialog.class, d -> optionPane(d) != null && text(d).contains(words));
    }

    /** Answers a message or confirm box: JOptionPane.OK_OPTION, CANCEL_OPTION or a button text. */
    public static void answer(Dialog d, Object value) {
        onEdt(() -> optionPane(d).setValue(value));
        awaitHidden(d);
    }

    /** Waits for the box with these words and answers it. */
    public static String answer(String words, Object value) {
        Dialog d = awaitMessage(words);
        String shown = text(d);
        answer(d, value);
        return shown;
    }

    /** Presses the button with this text in the window, as a click would. */
    public static void press(Container c, String label) {
        AbstractButton b = find(c, AbstractButton.class, x -> label.equals(x.getText()));
        if (b == null) {
            throw new AssertionError("no button " + label + " in " + text(c));
        }
        SwingUtilities.invokeLater(b::doClick);
    }

    public static void awaitHidden(Window w) {
        long end = System.currentTimeMillis() + 20000;
        while (w.isShowing() && System.currentTimeMillis() < end) {
            pause(20);
        }
        pause(50);
    }

    /** All the text a window shows: labels, buttons, text areas and message boxes. */
    public static String text(Container c) {
        StringBuilder sb = new StringBuilder();
        for (Component x : all(c)) {
            if (x instanceof JLabel) {
                sb.append(((JLabel) x).getText()).append('\n');
            } else if (x instanceof AbstractButton) {
                sb.append(((AbstractButton) x).getText()).append('\n');
            } else if (x instanceof JTextComponent) {
                sb.append(((JTextComponent) x).getText()).append('\n');
            } else if (x instanceof JOptionPane) {
                sb.append(((JOptionPane) x).getMessage()).append('\n');
            }
        }
        return sb.toString();
    }

    public static JOptionPane optionPane(Container c) {
        return find(c, JOptionPane.class, x -> true);
    }

    public static <T> T find(Container c, Class<T> type, Predicate<T> test) {
        for (Component x : all(c)) {
            if (type.isInstance(x) && test.test(type.cast(x))) {
                return type.cast(x);
            }
        }
        return null;
    }

    public static List<Component> all(Container c) {
        List<Component> list = new ArrayList<>();
        list.add(c);
        for (Component x : c.getComponents()) {
            if (x instanceof Container) {
                list.addAll(all((Container) x));
            } else {
                list.add(x);
            }
        }
        return list;
    }

    public static void onEdt(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks a row of a list with the mouse. */
    public static void choose(JList<?> list, String row) {
        onEdt(() -> {
            list.setSelectedValue(row, true);
            if (!row.equals(list.getSelectedValue())) {
                throw new AssertionError("no row " + row);
            }
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
        });
    }

    /** The start-up dialog's new game: a year (1550, 1570, 1582), a clan row and a general. */
    static void chooseNewGame(StartUp s, int year, String clan, String general) {
        press(s, "次へ");
        pause(200);
        onEdt(() -> s.paneStartYear.getRadio()[year == 1550 ? 0 : year == 1570 ? 1 : 2].setSelected(true));
        press(s, "次へ");
        pause(300);
        choose(s.listDaimyou, clan);
        choose(s.listBushou, general);
        press(s, "決定");
        answer("でゲームを始めますか", JOptionPane.OK_OPTION);
        if (year % 5 == 0 && year > 1550) {
            closeReport();
        }
    }

    /** Waits for a report, and closes it; returns its title and all its pages. */
    static String closeReport() {
        DReport d = await(DReport.class);
        String pages = d.getTitle() + "\n" + d.reportData;
        press(d, "閉じる");
        awaitHidden(d);
        return pages;
    }

    /** Starts the program as Application1 does and plays a new game up to the map. */
    static FrameMain newGame(int year, String clan, String general) throws Exception {
        FrameMain frame = new FrameMain();
        Future<Object> chosen = meanwhile(() -> chooseNewGame(await(StartUp.class), year, clan, general));
        frame.setInit(new DWait());
        frame.setVisible(true);
        chosen.get();
        return frame;
    }

    /**
     * Lets time pass unattended: closes every report and battle dialog, answers yes to every
     * question but a save or an offer to serve, and notes the reports' titles and pages, until the start-up dialog
     * comes back or stop is set.
     */
    static class Autopilot implements Callable<List<String>> {
        volatile boolean stop;
        final List<String> reports = new java.util.concurrent.CopyOnWriteArrayList<>();

        public List<String> call() {
            while (!stop) {
                for (Window w : Window.getWindows()) {
                    if (!w.isShowing() || !(w instanceof Dialog)) {
                        continue;
                    }
                    pause(50);
                    if (w instanceof DReport) {
                        reports.add(closeReport());
                    } else if (w instanceof DFight) {
                        press((DFight) w, "閉");
                        awaitHidden(w);
                    } else if (w instanceof StartUp) {
                        return reports;
                    } else if (optionPane((Dialog) w) != null) {
                        String asked = text((Dialog) w);
                        answer((Dialog) w, asked.contains("セーブしますか") || asked.contains("話を受けますか")
                                ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
                    }
                }
                pause(20);
            }
            return reports;
        }
    }

    /** Presses 時間を進める, on the map or on the battle board, until the year is past the given one. */
    static void passTime(FrameMain frame, int untilYear) {
        passTime(frame, () -> frame.bs.getGameStatus().getYear() > untilYear);
    }

    /** Presses 時間を進める, on the map or on the battle board, until the condition holds. */
    static void passTime(FrameMain frame, java.util.function.BooleanSupplier until) {
        while (!until.getAsBoolean() && !startUpShown()) {
            if (frame.getbKessen().isShowing()) {
                frame.getbKessen().cmdNext.doClick(0);
            } else {
                frame.bs.bmp.cmdNext.doClick(0);
            }
        }
    }

    static boolean startUpShown() {
        for (Window w : Window.getWindows()) {
            if (w instanceof StartUp && w.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Closes every window a test left, so the next one starts clean. */
    public static void closeAll() {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
        List<Throwable> thrown = new ArrayList<>(errors);
        errors.clear();
        if (!thrown.isEmpty()) {
            throw new AssertionError("the game threw " + thrown, thrown.get(0));
        }
    }
}
