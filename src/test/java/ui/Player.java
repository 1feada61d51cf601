package ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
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
        // Every permission is granted; only System.exit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {
            }
            public void checkExit(int status) {
                // only the game's own exits are caught; the test runner's exit goes through
                for (StackTraceElement f : new Throwable().getStackTrace()) {
                    // && binds before ||: a frame of a ui class other than this anonymous class,
                    // or of Application1, means the game asked to exit. The name ui.Player$1 holds
                    // only while this is the first anonymous class in Player, and test classes in
                    // ui are caught too.
                    if (f.getClassName().startsWith("ui.") && !f.getClassName().equals("ui.Player$1")
                            || f.getClassName().equals("Application1")) {
                        throw new Exit(status);
                    }
                }
            }
        });
    }

    /** What the game threw on the event thread, where no caller sees it. */
    static final List<Throwable> errors = new CopyOnWriteArrayList<>();

    static {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            // An Exit is the expected end of a game exit and is not recorded; anything else is
            // kept for closeAll.
            if (!(e instanceof Exit)) {
                e.printStackTrace();
                errors.add(e);
            }
        });
    }

    /**
     * A cached pool gives each meanwhile its own thread, so an Autopilot running for a whole year
     * never delays another helper.
     */
    static final ExecutorService helper = Executors.newCachedThreadPool();

    /** Runs the player's answers beside the test thread. */
    public static <T> Future<T> meanwhile(Callable<T> answers) {
        return helper.submit(() -> {
            try {
                return answers.call();
            } catch (Throwable e) {
                // a player who cannot go on closes the windows, so the test thread is not left waiting
                disposeAll();
                // Rethrown so that Future.get reports it as an ExecutionException.
                throw e;
            }
        });
    }

    /**
     * A lambda that returns no value lands here; one that returns a value picks the Callable
     * overload.
     */
    public static Future<Object> meanwhile(Runnable answers) {
        return meanwhile(() -> {
            answers.run();
            return null;
        });
    }

    static void disposeAll() {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Waits up to 20 s for a showing dialog that passes the test, and returns it. */
    public static <T extends Dialog> T await(Class<T> type, Predicate<T> test) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) {
                    // The short pause lets the dialog finish laying out its content before it is
                    // read or pressed.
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
        // Only dialogs that hold a JOptionPane qualify.
        return await(Dialog.class, d -> optionPane(d) != null && text(d).contains(words));
    }

    /** Answers a message or confirm box: JOptionPane.OK_OPTION, CANCEL_OPTION, a button text, or null for its close box. */
    public static void answer(Dialog d, Object value) {
        onEdt(() -> {
            // null acts as the close box; any other value is set on the pane, whose dialog closes
            // when its value changes.
            if (value == null) {
                d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
            } else {
                optionPane(d).setValue(value);
            }
        });
        // Returns once the box is hidden, or after 20 s if it never hides.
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
        AbstractButton b = find(c, AbstractButton.class,
                x -> label.equals(x.getText()) && x.isEnabled() && x.isShowing());
        if (b == null) {
            throw new AssertionError("no button " + label + " in " + text(c));
        }
        // invokeLater, not invokeAndWait: the click may open a modal dialog, and a waiting helper
        // could then never answer it. press returns before the handler runs.
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Waits up to 30 s for the game to reach a state. */
    public static void until(BooleanSupplier state) {
        long end = System.currentTimeMillis() + 30000;
        while (!state.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the game did not get there");
            }
            pause(50);
        }
    }

    public static void awaitHidden(Window w) {
        long end = System.currentTimeMillis() + 20000;
        // Gives up silently after 20 s; the final pause lets the code after the modal call go on.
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

    /**
     * The container itself comes first, so find can match the window itself. Every Swing component
     * is a Container, so labels and buttons are reached through the recursion; only plain AWT
     * components take the else branch.
     */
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

    /** Runs on the event thread and waits, as the game's own handlers run; what it throws comes back. */
    public static void onEdt(Runnable r) {
        try {
            // invokeAndWait must not be called on the event thread, so onEdt is for the test and
            // helper threads only. A cause that is not a RuntimeException, such as an
            // AssertionError, comes back wrapped.
            SwingUtilities.invokeAndWait(r);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new AssertionError(e.getCause());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks a button or menu item and waits until its handler, and every dialog it opens, is done. */
    public static void click(AbstractButton b) {
        // doClick(0) skips the pressed-look delay. Any modal dialog the handler opens blocks this
        // call, so its answer must be started with meanwhile first.
        onEdt(() -> b.doClick(0));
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
        onEdt(() -> list.setSelectedValue(row, true));
        // setSelectedValue leaves the selection as it was when no row matches, hence the check.
        // Rows are matched by equals, so they must be the Strings themselves.
        if (!row.equals(list.getSelectedValue())) {
            List<Object> rows = new ArrayList<>();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                rows.add(list.getModel().getElementAt(i));
            }
            throw new AssertionError("no row " + row + " in " + rows);
        }
        // Both events are sent, since the game may listen for either; they go out later so a modal
        // dialog they open does not block the caller.
        SwingUtilities.invokeLater(() -> {
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        });
    }

    /** Clicks a component with the mouse and waits for what the click does. */
    public static void mouseClick(Component c) {
        // Blocks until any dialog the click opens is closed.
        onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
    }

    /** Releases the mouse on a component, as the end of a click on it. */
    public static void release(Component c) {
        SwingUtilities.invokeLater(() -> c.dispatchEvent(
                new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false)));
    }

    /** Picks a radio button in a message box, then OK. */
    public static void answerRadio(Dialog d, String choice) {
        onEdt(() -> find(d, JRadioButton.class, r -> choice.equals(r.getText())).setSelected(true));
        answer(d, JOptionPane.OK_OPTION);
    }

    /** The start-up dialog's new game: a year (1550, 1570, 1582), a clan row and a general. */
    static void chooseNewGame(StartUp s, int year, String clan, String general) {
        press(s, "次へ");
        // The pause after each 次へ lets the next page show, since press is asynchronous.
        pause(200);
        // Any year but 1550 and 1570 picks the third button, 1582.
        onEdt(() -> s.paneStartYear.getRadio()[year == 1550 ? 0 : year == 1570 ? 1 : 2].setSelected(true));
        press(s, "次へ");
        pause(300);
        choose(s.listDaimyou, clan);
        choose(s.listBushou, general);
        press(s, "決定");
        answer("でゲームを始めますか", JOptionPane.OK_OPTION);
        // A game begun in a year divisible by 5 after 1550, such as 1570, opens with a report,
        // which is closed here.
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
        // The helper is already waiting for the start-up dialog before setInit opens it.
        frame.setInit(new DWait());
        frame.setVisible(true);
        // Rethrows any failure of the helper as an ExecutionException.
        chosen.get();
        return frame;
    }

    /**
     * Lets time pass unattended: answers each dialog by the first rule that fits it, else closes
     * reports and battle dialogs and answers yes to every question but a save or an offer to
     * serve; notes the reports' titles and pages, until the start-up dialog comes back or it is
     * stopped.
     */
    static class Autopilot implements Callable<List<String>> {
        /**
         * volatile because the test thread sets it while the helper reads it.
         */
        volatile boolean stop;
        final List<String> reports = new CopyOnWriteArrayList<>();
        final List<String> fights = new CopyOnWriteArrayList<>();
        final List<Predicate<Dialog>> rules = new CopyOnWriteArrayList<>();
        /**
         * Pressed in order on each battle dialog before 閉.
         */
        String[] fightButtons = {};
        Future<List<String>> running;

        /** A rule: a dialog that passes the test gets this answer. */
        Autopilot when(Predicate<Dialog> test, Consumer<Dialog> answer) {
            // Rules are tried in the order added; anyMatch stops at the first one that answers.
            rules.add(d -> {
                if (!test.test(d)) {
                    return false;
                }
                answer.accept(d);
                return true;
            });
            return this;
        }

        Autopilot when(Class<? extends Dialog> type, Consumer<Dialog> answer) {
            return when(type::isInstance, answer);
        }

        /** A rule for a message box with these words. */
        Autopilot when(String words, Object value) {
            rules.add(d -> {
                if (optionPane(d) == null || !text(d).contains(words)) {
                    return false;
                }
                answer(d, value);
                return true;
            });
            return this;
        }

        /** A rule for a message box holding a radio button with this text: picks it, then OK. */
        Autopilot whenRadio(String choice) {
            rules.add(d -> {
                if (find(d, JRadioButton.class, r -> choice.equals(r.getText())) == null) {
                    return false;
                }
                answerRadio(d, choice);
                return true;
            });
            return this;
        }

        Autopilot start() {
            running = meanwhile(this);
            return this;
        }

        List<String> finish() throws Exception {
            stop = true;
            return running.get();
        }

        public List<String> call() {
            // Each showing dialog is handled once; it leaves the set when hidden, so a dialog
            // shown again is handled again.
            Set<Window> handled = Collections.newSetFromMap(new IdentityHashMap<>());
            while (!stop) {
                handled.removeIf(w -> !w.isShowing());
                for (Window w : Window.getWindows()) {
                    if (!w.isShowing() || !(w instanceof Dialog) || handled.contains(w)) {
                        continue;
                    }
                    // Gives the dialog time to fill before the rules read its text.
                    pause(50);
                    handled.add(w);
                    Dialog d = (Dialog) w;
                    if (rules.stream().anyMatch(r -> r.test(d))) {
                        continue;
                    } else if (w instanceof DReport) {
                        reports.add(closeReport());
                    } else if (w instanceof DFight) {
                        fights.add(text(d));
                        for (String b : fightButtons) {
                            press(d, b);
                            pause(300);
                        }
                        press(d, "閉");
                        awaitHidden(w);
                        handled.remove(w); // the same dialog shows the next battle, maybe before the next look
                    } else if (w instanceof StartUp) {
                        // The start-up dialog means the game has ended, so the pilot stops with
                        // what it has collected.
                        return reports;
                    } else if (optionPane(d) != null) {
                        String asked = text(d);
                        // A save question or an offer to serve gets CANCEL; every other question
                        // gets OK.
                        answer(d, asked.contains("セーブしますか") || asked.contains("話を受けますか")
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
    static void passTime(FrameMain frame, BooleanSupplier until) {
        // Four minutes at most; it also stops when the start-up dialog shows, as after a game
        // over.
        long end = System.currentTimeMillis() + 240000;
        while (!until.getAsBoolean() && !startUpShown()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("time does not pass");
            }
            // click waits for each turn's handler, so the dialogs a turn opens must be answered by
            // a helper such as Autopilot.
            click(frame.getbKessen().isShowing() ? frame.getbKessen().cmdNext : frame.bs.bmp.cmdNext);
        }
    }

    /** Lets a year pass unattended and returns its reports. */
    static List<String> passYear(FrameMain frame) throws Exception {
        Autopilot pilot = new Autopilot().start();
        // Runs until the year exceeds the current one: from 1550 it stops once the year reads
        // 1551.
        passTime(frame, frame.bs.getGameStatus().getYear());
        // Stops the pilot and waits for it; a failure on the pilot is rethrown here.
        return pilot.finish();
    }

    /** Types a name into the save dialog and presses 保存; the overwrite question gets this answer. */
    static void typeSaveName(StartUp s, String name, Object overwrite) {
        onEdt(() -> s.impNewFile.setText(name));
        press(s, "保存");
        // null means no overwrite question is expected.
        if (overwrite != null) {
            answer("上書きしますか", overwrite);
        }
    }

    /** ファイル→保存 under a name. */
    static void save(FrameMain frame, String name) throws Exception {
        Future<Object> typed = meanwhile(() -> typeSaveName(await(StartUp.class), name, null));
        click(frame.getMnSave());
        typed.get();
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
        // Windows are disposed first, so they are gone even when this throws.
        disposeAll();
        List<Throwable> thrown = new ArrayList<>(errors);
        // Copied and cleared before throwing, so one test's errors are not blamed on the next.
        errors.clear();
        if (!thrown.isEmpty()) {
            throw new AssertionError("the game threw " + thrown, thrown.get(0));
        }
    }
}
