/*
 * Saves at the hotel with task 16 set, wins its final battle to play the ending and reach the
 * menu, then loads the save to find the village and task 16 again.
 */
package srpg;

import static org.junit.Assert.*;
import static srpg.Emulator.*;

import org.junit.Test;

public class EndingTest {

    @Test
    public void theLastEventOfTask16PlaysTheEndingThenTheMenuAndASaveStillLoads() {
        start();
        GameLogic game = newGame();
        task(16, 0);
        HouseCanvas hotel = house(18, 3);
        press(DOWN, FIRE, FIRE);
        waitFor("the save", () -> !hotel.isSaving);
        press(SOFT_LEFT);
        game = village();
        game = enter(22, 15, 16);
        assertEquals(16, game.mapManage.currentLevel);
        // Five steps right and four up lead from the door to the final event.
        walk(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, UP, UP, UP, UP);
        closeDialog();
        winBattle();
        closeDialog();
        MapManage story = (MapManage) current();
        assertTrue(story.isGameOverMovie);
        assertEquals(1, story.movieIndex);
        press(FIRE);
        waitFor("the main menu", () -> current() instanceof GameMenu);

        select("旧的传说");
        press(SOFT_LEFT, SOFT_LEFT);
        game = village();
        assertEquals(0, game.mapManage.currentLevel);
        assertEquals(16, game.mapManage.assignment.aSysNum);
    }
}
