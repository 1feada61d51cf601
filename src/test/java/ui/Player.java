package ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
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

    static final ExecutorService helper = Executors.newCachedThreadPool();

    /** Runs the player's answers beside the test thread. */
    public static <T> Future<T> meanwhile(Callable<T> answers) {
        return helper.submit(answers);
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

    /** Closes every window a test left, so the next one starts clean. */
    public static void closeAll() {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }
}
