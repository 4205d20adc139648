/*
 * Plays one new game through every task to the ending. For each task, guild() takes it at the
 * guild house and checks its number, and bar() buys a drink and returns the barman's words.
 * fight() walks through a door onto the event tile, wins the battle and leaves by the map's exit
 * door. Bar words are compared with the first page of event dialogs, and finishB is checked after
 * a task's last step. game is reassigned on every map change.
 */
package srpg;

import static org.junit.Assert.*;
import static srpg.Emulator.*;

import org.junit.Test;

/** Job 17: a new game played through every task, from the guild's first to the ending. */
public class ChainTest {

    GameLogic game;

    /**
     * The task lives on the MapManage of the map shown, so it is read afresh after each map
     * change.
     */
    private AssignmentSys task() {
        return game.mapManage.assignment;
    }

    /** 是 at the guild, then back out through its screens. */
    private void guild(int expectedTask) {
        house(22, 3);
        // FIRE accepts the task, then three SOFT_LEFTs leave the guild's screens for the village.
        press(FIRE, SOFT_LEFT, SOFT_LEFT, SOFT_LEFT);
        game = village();
        assertEquals(expectedTask, task().aSysNum);
    }

    /** A drink at the bar; answers the first page of the barman's last words. */
    private String bar() {
        HouseCanvas bar = house(3, 3);
        // Fifty more gold pays for the drink whatever the purse holds.
        GameMIDlet.money += 50;
        while (bar.showDailogB) {
            press(FIRE);
        }
        press(FIRE);
        // FIRE pages on until BarSelect is set again; the first page of the dialog then held is
        // returned.
        while (!bar.BarSelect) {
            press(FIRE);
        }
        String said = bar.dailogStr[0];
        press(SOFT_LEFT);
        game = village();
        return said;
    }

    /** Walks onto an event point of the map behind a door, plays its chain and comes back. */
    private void fight(int doorX, int level, int x, int y) {
        game = enter(doorX, 15, level);
        goTo(x, y);
        closeDialog();
        winBattle();
        closeDialog();
        leave();
    }

    private void leave() {
        int level = game.mapManage.currentLevel;
        for (int i = 0; i < game.mapManage.eventPointVec.size(); i++) {
            EventPoint door = (EventPoint) game.mapManage.eventPointVec.elementAt(i);
            // The exit is the event point with eventNum -1 and 'C' as the second char of its first
            // type row; it leads to map 0, the village.
            if (door.eventNum == -1 && door.eventType[0][1] == 'C') {
                game = enter(door.x, door.y, 0);
                return;
            }
        }
        fail("no door on level " + level);
    }

    private static String page(int dialog) {
        return MapManage.partition(EventPoint.eventDailogStr[dialog], "|")[0];
    }

    private void talk(int x, int y) {
        goTo(x, y + 1);
        walk(UP);
        closeDialog();
    }

    @Test
    public void everyTaskIsTakenPlayedAndRewardedInOrderToTheEnding() {
        start();
        game = newGame();
        guild(0);
        fight(3, 6, 6, 6);
        assertTrue(task().finishB);

        guild(1);
        assertEquals(page(0), bar());
        game = enter(9, 15, 8);
        goTo(3, 5);
        closeDialog();
        // Three waiting rounds let a companion join mid-battle, making the party two.
        waitRounds(3);
        assertEquals(2, GameMIDlet.allHerosVec.size());
        winBattle();
        closeDialog();
        leave();
        assertEquals(page(2), bar());
        assertTrue(task().finishB);

        guild(2);
        talk(16, 13);
        fight(3, 6, 10, 4);
        talk(1, 2);
        assertTrue(task().finishB);

        guild(3);
        assertEquals(page(8), bar());
        fight(6, 7, 5, 6);
        int items = GameMIDlet.allPropsVec.size();
        // The bar visit after this fight also adds one item to the bag.
        assertEquals(page(10), bar());
        assertEquals(items + 1, GameMIDlet.allPropsVec.size());
        assertTrue(task().finishB);

        guild(4);
        fight(3, 6, 16, 4);
        guild(5);
        fight(3, 6, 6, 6);
        assertTrue(task().finishB);

        guild(6);
        assertEquals(page(16), bar());
        fight(12, 9, 5, 5);
        assertEquals(page(19), bar());
        assertTrue(task().finishB);

        guild(7);
        fight(15, 11, 6, 5);
        guild(8);
        assertEquals(page(21), bar());
        fight(3, 6, 16, 9);
        guild(9);
        fight(3, 6, 6, 6);
        guild(10);
        fight(15, 11, 6, 5);
        guild(11);
        fight(3, 6, 20, 6);
        guild(12);
        fight(3, 6, 10, 9);
        guild(13);
        fight(9, 8, 5, 5);
        guild(14);
        assertEquals(page(28), bar());
        fight(15, 11, 6, 5);
        assertTrue(task().finishB);

        guild(15);
        game = enter(18, 15, 15);
        goTo(3, 5);
        closeDialog();
        int enemies = game.mapManage.enemyVec.size();
        // Five waiting rounds on map 15 bring more enemies onto the field.
        waitRounds(5);
        assertTrue(game.mapManage.enemyVec.size() > enemies);
        winBattle();
        closeDialog();
        leave();
        assertTrue(task().finishB);

        // After task 15 the party holds exactly these five heroes, in this order.
        String[] companions = {"艾力克", "仙蒂", "艾尔巴特", "修", "莉莉"};
        assertEquals(companions.length, GameMIDlet.allHerosVec.size());
        for (int i = 0; i < companions.length; i++) {
            assertEquals(companions[i], ((ActorBase) GameMIDlet.allHerosVec.elementAt(i)).name);
        }

        guild(16);
        game = enter(22, 15, 16);
        goTo(6, 6);
        closeDialog();
        winBattle();
        closeDialog();
        // The last battle ends in the ending movie; FIRE leaves it for the main menu.
        waitFor("the ending", () -> current() instanceof MapManage && ((MapManage) current()).isGameOverMovie);
        press(FIRE);
        waitFor("the main menu", () -> current() instanceof GameMenu);
    }
}
