/*
 * Tests the village map from a fresh new game per test: the start state, walking and scrolling,
 * doors that answer before their task, a two-row event, a house door and the first task's battle.
 * Positions are checked in 20-pixel tiles. village() and nextMap hand back a new GameLogic after
 * each screen change, so the game field is reassigned whenever the test changes screens.
 */
package srpg;

import static org.junit.Assert.*;
import static srpg.Emulator.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The village, its doors and a map event, each test from a new game. */
public class WorldTest {

    @BeforeClass
    public static void startGame() {
        start();
    }

    /**
     * Reassigned after each return from a house or map, since the old object no longer shows the
     * current map.
     */
    GameLogic game;

    @Before
    public void newGameInTheVillage() {
        toMenu();
        game = newGame();
    }

    private int[] at() {
        // Converts pixel position to tiles, e.g. x = 240, y = 160 gives {12, 8}.
        return new int[] {game.heros.x / 20, game.heros.y / 20};
    }

    @Test
    public void aNewGameStartsInTheVillage() {
        assertEquals(0, game.mapManage.currentLevel);
        assertEquals(300, GameMIDlet.money);
        assertEquals(3, GameMIDlet.allPropsVec.size());
        assertEquals(1, GameMIDlet.allHerosVec.size());
        assertEquals("艾力克", game.heros.name);
        assertArrayEquals(new int[] {12, 8}, at());
    }

    @Test
    public void walkingMovesTheHeroAndTheViewAndAWallStopsHim() {
        int startX = game.startX;
        walk(RIGHT);
        assertArrayEquals(new int[] {13, 8}, at());
        // Moving right shifts the view, so the map's draw origin startX falls.
        assertTrue(game.startX < startX);
        walk(RIGHT);
        // The second RIGHT is blocked, leaving the hero on tile 13.
        assertArrayEquals(new int[] {13, 8}, at());
        walk(DOWN);
        assertArrayEquals(new int[] {13, 9}, at());
    }

    @Test
    public void mapDoorsAnswerBeforeTheirTask() {
        walk(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN);
        // From {12, 8}: six DOWNs reach {12, 14}, nine LEFTs reach {3, 14}, and the DOWN tries the
        // map's lower-left exit with no task taken.
        walk(LEFT, LEFT, LEFT, LEFT, LEFT, LEFT, LEFT, LEFT, LEFT, DOWN);
        assertEquals("你好象还有什么事没做哦!", game.dailogStr[0]);
        closeDialog();
        assertEquals(0, game.mapManage.currentLevel);
        walk(UP);
        for (int i = 0; i < 19; i++) {
            walk(RIGHT);
        }
        // With task 0 set, the door two rows up answers with a different message and still keeps
        // the game on the same map.
        task(0, 0);
        walk(DOWN);
        assertEquals("这里什么都没有!", game.dailogStr[0]);
        closeDialog();
        assertSame(game, current());
    }

    @Test
    public void aWorldEventRunsItsRowsInOrder() {
        goTo(5, 9);
        walk(UP);
        assertEquals(EventPoint.eventDailogStr[55], game.dailogStr[0]);
        closeDialog();
        assertEquals(EventPoint.eventDailogStr[56], game.dailogStr[0]);
        closeDialog();
        // eventPoint is cleared once the event's last row has closed.
        assertNull(game.eventPoint);
    }

    @Test
    public void aDoorOpensItsHouseAndLeavingComesBackBesideIt() {
        // From {12, 8}: four UPs and four LEFTs reach {8, 4}, and the final UP enters the door at
        // {8, 3}.
        walk(UP, UP, UP, UP, LEFT, LEFT, LEFT, LEFT, UP);
        waitFor("the item shop", () -> current() instanceof HouseCanvas);
        assertEquals(2, ((HouseCanvas) current()).level);
        press(SOFT_LEFT);
        game = village();
        // Leaving puts the hero back on {8, 4}, the tile he stepped in from.
        assertArrayEquals(new int[] {8, 4}, at());
    }

    @Test
    public void theFirstTaskPlaysItsDialogAndBattleOnTheGrassland() {
        // Four UPs and ten RIGHTs reach {22, 4}; UP enters the guild door at {22, 3}, the tile
        // house(22, 3) opens in LoadTest.
        walk(UP, UP, UP, UP, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, UP);
        waitFor("the guild", () -> current() instanceof HouseCanvas);
        press(FIRE, SOFT_LEFT, SOFT_LEFT, SOFT_LEFT);
        game = village();
        assertEquals(0, game.mapManage.assignment.aSysNum);
        for (int i = 0; i < 10; i++) {
            walk(DOWN);
        }
        // Ten DOWNs and nineteen LEFTs take the hero from {22, 4} to {3, 14}, where the next DOWN
        // leaves the village.
        for (int i = 0; i < 19; i++) {
            walk(LEFT);
        }
        GameLogic village = game;
        walk(DOWN);
        game = nextMap(village, 6);
        walk(UP, UP, UP, UP, UP, UP, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT);
        assertEquals(EventPoint.eventDailogStr[4], game.dailogStr[0]);
        closeDialog();
        // Closing the event dialog switches to the fire control state with one enemy on the map,
        // meaning the battle has begun.
        assertEquals(GameLogic.ctlState_fire, game.ctlState);
        assertEquals(1, game.mapManage.enemyVec.size());
        winBattle();
        assertEquals(EventPoint.eventDailogStr[6], game.dailogStr[0]);
        closeDialog();
        assertTrue(game.mapManage.assignment.finishB);
    }
}
