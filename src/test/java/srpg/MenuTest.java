/*
 * Drives the main menu items that open no map: the rotating item bar, the help pages, the music
 * toggle and the credits. The game starts once for the class, and each test goes back to the main
 * menu. posIndex == 0 is taken as the sign that the bar's slide has stopped, so key presses are
 * only checked between slides.
 */
package srpg;

import static org.junit.Assert.*;
import static srpg.Emulator.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Main menu jobs that need no map data; each test starts and ends on the main menu. */
public class MenuTest {

    @BeforeClass
    public static void startGame() {
        start();
    }

    /**
     * Casts the current screen to GameMenu, so it throws if another screen is showing.
     */
    private static GameMenu menu() {
        return (GameMenu) current();
    }

    @Test
    public void leftAndRightRotateTheSixItems() {
        select("新的冒险");
        // RIGHT from 新的冒险 brings up 冒险结束, the same move QuitTest uses before quitting.
        press(RIGHT);
        waitFor("the slide to end", () -> menu().posIndex == 0);
        assertEquals("冒险结束", selected());
        press(LEFT);
        waitFor("the slide to end", () -> menu().posIndex == 0);
        press(LEFT);
        waitFor("the slide to end", () -> menu().posIndex == 0);
        assertEquals("旧的传说", selected());
        // A key pressed while the slide still runs is ignored.
        press(LEFT, RIGHT);
        waitFor("the slide to end", () -> menu().posIndex == 0);
        // Only the LEFT counted, taking 旧的传说 one step on to 游戏帮助; had RIGHT also counted, the bar
        // would be back on 旧的传说.
        assertEquals("游戏帮助", selected());
    }

    @Test
    public void helpScrollsSwitchesPagesAndGoesBack() {
        select("游戏帮助");
        press(SOFT_LEFT);
        HelpCanvas help = (HelpCanvas) current();
        assertTrue(help.help);
        press(DOWN, DOWN);
        // Two DOWNs give 3, so the help text opens with controlLine at 1.
        assertEquals(3, help.controlLine);
        press(UP);
        assertEquals(2, help.controlLine);
        // LEFT and RIGHT change the page index, and UP and DOWN scroll within a page.
        press(RIGHT);
        assertEquals(1, help.helpIndex);
        press(LEFT);
        assertEquals(0, help.helpIndex);
        press(SOFT_RIGHT);
        assertTrue(current() instanceof GameMenu);
    }

    @Test
    public void musicTogglesTheLabelAndTheSound() {
        select("音乐-开");
        press(FIRE);
        assertEquals("音乐-关", selected());
        assertFalse(midlet().soundOn);
        // SOFT_LEFT toggles the same item as FIRE, so the label and soundOn both return.
        press(SOFT_LEFT);
        assertEquals("音乐-开", selected());
        assertTrue(midlet().soundOn);
    }

    @Test
    public void aboutShowsTheCreditsAndGoesBack() {
        select("关于");
        press(SOFT_LEFT);
        assertTrue(((HelpCanvas) current()).about);
        press(SOFT_RIGHT);
        assertTrue(current() instanceof GameMenu);
    }
}
