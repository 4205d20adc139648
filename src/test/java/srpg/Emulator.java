package srpg;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the game in MicroEmulator's headless launcher and presses keys on its current screen. */
final class Emulator {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;

    private Emulator() {
    }

    /** Starts the MIDlet and waits until the logo and the loading bar have given way to the menu. */
    static void start() {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "srpg.GameMIDlet"});
        waitFor("the main menu", () -> current() instanceof GameMenu);
    }

    static GameMIDlet midlet() {
        return GameMIDlet.instance;
    }

    static Displayable current() {
        GameMIDlet midlet = GameMIDlet.instance;
        return midlet == null ? null : midlet.display.getCurrent();
    }

    private static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases each key in turn, as a player would, waiting until each is handled. */
    static void press(int... keys) {
        for (int key : keys) {
            DisplayAccess access = access();
            access.keyPressed(key);
            access.keyReleased(key);
            sync();
            sync();
        }
    }

    /** Waits until every event queued on the display so far has been handled (or the MIDlet ended). */
    static void sync() {
        GameMIDlet midlet = GameMIDlet.instance;
        if (midlet == null) {
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        midlet.display.callSerially(done::countDown);
        waitFor("display events handled", 10000, () -> done.getCount() == 0 || GameMIDlet.instance == null);
    }

    static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 20000, condition);
    }

    static void waitFor(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            sleep(20);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
