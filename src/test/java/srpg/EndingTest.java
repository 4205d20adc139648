package srpg;

import static org.junit.Assert.*;
import static srpg.Emulator.*;

import org.junit.Test;

public class EndingTest {

    @Test
    public void theLastEventOfTask16PlaysTheEndingThenTheMenu() {
        start();
        GameLogic game = newGame();
        task(16, 0);
        walk(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN);
        for (int i = 0; i < 10; i++) {
            walk(RIGHT);
        }
        walk(DOWN);
        game = village();
        assertEquals(16, game.mapManage.currentLevel);
        walk(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, UP, UP, UP, UP);
        closeDialog();
        winBattle();
        closeDialog();
        MapManage story = (MapManage) current();
        assertTrue(story.isGameOverMovie);
        assertEquals(1, story.movieIndex);
        press(FIRE);
        waitFor("the main menu", () -> current() instanceof GameMenu);
    }
}
