/*
 * Walks the in-game system menu opened by SOFT_RIGHT: continue, the music switch, help and the
 * return to the main menu. It checks soundOn against the Sound's private playing flag, and checks
 * that the main menu's sound label follows what was chosen in game.
 */
package srpg;

import static org.junit.Assert.*;
import static srpg.Emulator.*;

import org.junit.Test;

/** Job 29: the in-game system menu on the right soft key. */
public class SystemMenuTest {

    /**
     * Reads the Sound's private playing flag by reflection, since Sound exposes no getter for it.
     */
    private static boolean playing(GameMIDlet midlet) throws Exception {
        java.lang.reflect.Field playing = midlet.player.getClass().getDeclaredField("playing");
        playing.setAccessible(true);
        return playing.getBoolean(midlet.player);
    }

    @Test
    public void continueMusicHelpAndQuitToTheMenuWhoseLabelFollows() throws Exception {
        start();
        GameLogic game = newGame();
        press(SOFT_RIGHT);
        assertTrue(game.showGameMenuB);
        press(FIRE);
        assertFalse(game.showGameMenuB);

        // Two DOWNs reach the music item. The first FIRE opens its choice and the second confirms
        // the choice that first shows, which turns the sound off.
        press(SOFT_RIGHT, DOWN, DOWN, FIRE, FIRE);
        assertFalse(midlet().soundOn);
        assertFalse(playing(midlet()));
        // The menu stays open on the music item, so LEFT and RIGHT pick on or off between two
        // FIREs.
        press(FIRE, LEFT, FIRE);
        assertTrue(midlet().soundOn);
        assertTrue(playing(midlet()));
        press(FIRE, RIGHT, FIRE);
        assertFalse(midlet().soundOn);

        press(DOWN, FIRE);
        assertTrue(current() instanceof HelpCanvas);
        press(SOFT_RIGHT);
        // Help returns to the same GameLogic object, so the game is resumed rather than rebuilt.
        assertSame(game, current());

        press(UP, UP, FIRE, LEFT, FIRE);
        waitFor("the main menu", () -> current() instanceof GameMenu);
        // Polled until the label switches, since the screen change and the label are checked at
        // separate times.
        waitFor("the label to show the sound off", () -> "音乐-关".equals(selectedSoundLabel()));
        select("音乐-关");
        press(FIRE);
        assertTrue(midlet().soundOn);
        assertEquals("音乐-开", selected());
    }

    /**
     * menuStr[3][0] holds the label of the main menu's sound item.
     */
    private static String selectedSoundLabel() {
        return GameMenu.menuStr[3][0];
    }
}
