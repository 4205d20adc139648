/*
 * Quits from the main menu while background music plays, then checks that the instance is cleared
 * and that the Sound's private playing flag was reset.
 */
package srpg;

import static org.junit.Assert.*;
import static srpg.Emulator.*;

import org.junit.Test;

public class QuitTest {

    @Test
    public void quitStopsTheSoundAndDestroysTheMidlet() throws Exception {
        start();
        GameMIDlet midlet = midlet();
        midlet.playSound(midlet.bgMus, -1);
        press(RIGHT);
        waitFor("the slide to end", () -> ((GameMenu) current()).posIndex == 0);
        press(SOFT_LEFT);
        assertNull(GameMIDlet.instance);
        // Sound has no getter, so the flag is read by reflection.
        java.lang.reflect.Field playing = midlet.player.getClass().getDeclaredField("playing");
        playing.setAccessible(true);
        assertFalse(playing.getBoolean(midlet.player));
    }
}
