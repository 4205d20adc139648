/*
 * Launches the game and waits through the logo and the loading screen to the main menu. It then
 * checks images, the store and the menu key set up at startup.
 */
package srpg;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

    @Test
    public void logoGivesWayToLoadingThenMenu() {
        Emulator.launch();
        Emulator.waitFor("the logo", () -> Emulator.current() instanceof LogoCanvas);
        Emulator.waitFor("the loading screen", () -> Emulator.current() instanceof MapManage);
        Emulator.waitFor("the main menu", () -> Emulator.current() instanceof GameMenu);
        assertNotNull(GameMIDlet.propImg);
        assertNotNull(GameMIDlet.menuBgImg);
        assertNotNull(Emulator.midlet().gameStore);
        assertEquals(-7, GameMIDlet.key_gameMenu);
    }
}
