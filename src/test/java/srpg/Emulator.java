package srpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        launch();
        waitFor("the main menu", () -> current() instanceof GameMenu);
    }

    /** Starts the MIDlet in the headless launcher, with its record stores in memory. */
    static void launch() {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "srpg.GameMIDlet"});
    }

    /** The menu's selected item. */
    static String selected() {
        GameMenu menu = (GameMenu) current();
        return GameMenu.menuStr[Integer.parseInt((String) menu.menuItems.firstElement())][0];
    }

    /** Rotates the main menu until the item is selected. */
    static void select(String item) {
        for (int i = 0; i < 6 && !selected().equals(item); i++) {
            press(LEFT);
            waitFor("the slide to end", () -> ((GameMenu) current()).posIndex == 0);
        }
        assertEquals(item, selected());
    }

    /** Leaves whatever house or map is shown for the main menu, as a player would. */
    static void toMenu() {
        for (int i = 0; i < 20 && !(current() instanceof GameMenu); i++) {
            if (current() instanceof HouseCanvas) {
                HouseCanvas house = (HouseCanvas) current();
                press(house.showDailogB ? FIRE : SOFT_LEFT);
            } else if (current() instanceof GameLogic && current().isShown()) {
                GameLogic game = (GameLogic) current();
                if (game.showDailogB) {
                    closeDialog();
                }
                // 退出游戏 from the system menu.
                press(SOFT_RIGHT, DOWN, FIRE, LEFT, FIRE);
            } else {
                sleep(200);
            }
        }
        waitFor("the main menu", () -> current() instanceof GameMenu);
    }

    /** From the main menu: a new game, its story skipped, in the village. */
    static GameLogic newGame() {
        select("新的冒险");
        press(SOFT_LEFT);
        waitFor("the opening story", () -> current() instanceof MapManage && ((MapManage) current()).isStartMovie);
        press(FIRE);
        return village();
    }

    /** Waits for a map to be loaded and shown. */
    static GameLogic village() {
        waitFor("a map", () -> current() instanceof GameLogic && ((GameLogic) current()).isShown());
        return (GameLogic) current();
    }

    static GameLogic game() {
        return (GameLogic) current();
    }

    /** Walks one tile a key, waiting for each step to end. */
    static void walk(int... keys) {
        for (int key : keys) {
            press(key);
            ActorBase hero = game().heros;
            waitFor("the step to end", () -> hero.moveEnd);
            sync();
        }
    }

    /** Pages through the open dialog until it closes (or the chain opens its next one). */
    static void closeDialog() {
        GameLogic game = game();
        waitFor("a dialog", () -> game.showDailogB);
        String[] shown = game.dailogStr;
        for (int i = 0; i < 40 && game.showDailogB && game.dailogStr == shown; i++) {
            press(FIRE);
        }
        assertFalse(game.showDailogB && game.dailogStr == shown);
    }

    /**
     * Walks the hero on the shortest way to a tile of the current map, around walls and around
     * every event point but the one at the tile.
     */
    static void goTo(int toX, int toY) {
        MapManage map = game().mapManage;
        int w = map.mapWidth, h = map.mapHeight;
        boolean[][] closed = new boolean[h][w];
        for (int i = 0; i < map.eventPointVec.size(); i++) {
            EventPoint point = (EventPoint) map.eventPointVec.elementAt(i);
            closed[point.y][point.x] = point.x != toX || point.y != toY;
        }
        int[][] from = new int[h][w];
        for (int[] row : from) {
            java.util.Arrays.fill(row, -1);
        }
        int[] dx = {0, 0, -1, 1}, dy = {-1, 1, 0, 0}, key = {UP, DOWN, LEFT, RIGHT};
        java.util.ArrayDeque<int[]> queue = new java.util.ArrayDeque<>();
        int sx = game().heros.x / 20, sy = game().heros.y / 20;
        from[sy][sx] = 4;
        queue.add(new int[] {sx, sy});
        while (!queue.isEmpty() && from[toY][toX] < 0) {
            int[] c = queue.poll();
            for (int d = 0; d < 4; d++) {
                int x = c[0] + dx[d], y = c[1] + dy[d];
                if (map.canThrough(x, y) && !closed[y][x] && from[y][x] < 0) {
                    from[y][x] = d;
                    queue.add(new int[] {x, y});
                }
            }
        }
        assertTrue("a way to " + toX + "," + toY, from[toY][toX] >= 0);
        java.util.LinkedList<Integer> keys = new java.util.LinkedList<>();
        for (int x = toX, y = toY; from[y][x] != 4; ) {
            int d = from[y][x];
            keys.addFirst(key[d]);
            x -= dx[d];
            y -= dy[d];
        }
        for (int k : keys) {
            walk(k);
        }
    }

    /** Walks onto a door and waits for the level behind it. */
    static GameLogic enter(int doorX, int doorY, int level) {
        GameLogic old = game();
        goTo(doorX, doorY);
        return nextMap(old, level);
    }

    /** Waits for the map that follows old to be loaded and shown. */
    static GameLogic nextMap(GameLogic old, int level) {
        waitFor("level " + level, () -> current() != old && current() instanceof GameLogic
                && ((GameLogic) current()).isShown() && ((GameLogic) current()).mapManage.currentLevel == level);
        return game();
    }

    /** Walks onto a house door and waits for the house. */
    static HouseCanvas house(int doorX, int doorY) {
        goTo(doorX, doorY);
        waitFor("the house", () -> current() instanceof HouseCanvas && current().isShown());
        return (HouseCanvas) current();
    }

    /** Waits in battle, each hero choosing 待机, until the round count is reached. */
    static void waitRounds(int rounds) {
        GameLogic game = game();
        while (true) {
            waitFor("the party's turn", 60000, () -> game.showDailogB || game.ctlState == GameLogic.ctlState_fire
                    && game.playerTurn && !game.isDisplayTurnWord && game.fireMenuB);
            if (game.showDailogB) {
                closeDialog();
            } else if (game.fightBout >= rounds) {
                return;
            } else {
                press(UP, FIRE);
            }
        }
    }

    /** Puts the game on a task, as GameLoad does from a saved slot. */
    static void task(int number, int eventIndex) {
        game().mapManage.assignment = new AssignmentSys(number, eventIndex);
    }

    /**
     * Ends the running battle: its enemies fall, and the rewards window is closed with a key. Every
     * battle of the event file is followed by a dialog, which this waits for.
     */
    static void winBattle() {
        GameLogic game = game();
        waitFor("the party's turn", () -> game.ctlState == GameLogic.ctlState_fire && game.playerTurn
                && !game.isDisplayTurnWord && !game.showDailogB && game.fireMenuB);
        for (int i = 0; i < game.mapManage.enemyVec.size(); i++) {
            ((ActorBase) game.mapManage.enemyVec.elementAt(i)).HP = 0;
        }
        waitFor("the rewards", () -> game.isDisplayWinProp);
        press(FIRE);
        waitFor("the battle's end", () -> game.ctlState == GameLogic.ctlState_init && game.showDailogB);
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
            settle();
        }
    }

    /** On a map, waits two ticks of its timer, so that the screen a key opened has been painted. */
    static void settle() {
        if (current() instanceof GameLogic && current().isShown() && !((GameLogic) current()).gameOver) {
            GameLogic game = (GameLogic) current();
            int tick = game.recTime;
            waitFor("a paint", 2000, () -> game.recTime >= tick + 2 || game.recTime < tick || !game.isShown());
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
