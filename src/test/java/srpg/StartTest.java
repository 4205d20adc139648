package srpg;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

    @Test
    public void logoGivesWayToLoadingThenMenu() {
        System.setProperty("java.awt.headless", "true");
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "srpg.GameMIDlet"});
        Emulator.waitFor("the logo", () -> Emulator.current() instanceof LogoCanvas);
        Emulator.waitFor("the loading screen", () -> Emulator.current() instanceof MapManage);
        Emulator.waitFor("the main menu", () -> Emulator.current() instanceof GameMenu);
        assertNotNull(GameMIDlet.propImg);
        assertNotNull(GameMIDlet.menuBgImg);
        assertNotNull(Emulator.midlet().gameStore);
        assertEquals(-7, GameMIDlet.key_gameMenu);
    }
}
