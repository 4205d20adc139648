/*
 * Tests loading from the 旧的传说 entry of the main menu. The game starts once for the class.
 * openSlots walks from the main menu to the slot panel and leaves the hand on slot 0. One test
 * checks that both slots start empty and that choosing a slot from a reopened panel begins the
 * opening story. The other test sets up party, items, gold and task progress, saves at the hotel,
 * loads slot 0 and checks each value. It then claims the task reward at the guild.
 */
package srpg;

import static org.junit.Assert.*;
import static srpg.Emulator.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** 旧的传说: the two slots of the main menu, saved through the hotel. */
public class LoadTest {

    @BeforeClass
    public static void startGame() {
        start();
    }

    /** Opens the slot panel, the hand on the first slot. */
    private static GameMenu openSlots() {
        toMenu();
        select("旧的传说");
        press(SOFT_LEFT);
        GameMenu menu = (GameMenu) current();
        assertTrue(menu.isGameLoad);
        // The hand may not start on slot 0, so one DOWN is pressed; with two slots this relies on
        // DOWN moving from the second slot back to the first.
        if (menu.handPoint != 0) {
            press(DOWN);
        }
        return menu;
    }

    @Test
    public void theSlotPanelClosesAndAnEmptySlotStartsANewGame() {
        GameMenu menu = openSlots();
        // SaveLevel keeps one level per slot, and zero in both is read as nothing saved.
        assertArrayEquals(new int[] {0, 0}, menu.SaveLevel);
        press(SOFT_RIGHT);
        assertFalse(menu.isGameLoad);
        // SOFT_LEFT reopens the panel, DOWN moves the hand and SOFT_LEFT picks that slot.
        press(SOFT_LEFT, DOWN, SOFT_LEFT);
        waitFor("the opening story", () -> current() instanceof MapManage && ((MapManage) current()).isStartMovie);
        press(FIRE);
        assertEquals(300, GameMIDlet.money);
        assertEquals(0, village().mapManage.currentLevel);
    }

    @Test
    public void aSavedGameLoadsWithItsPartyItemsGoldAndFinishedTask() {
        toMenu();
        GameLogic game = newGame();
        house(22, 3);
        // Takes the guild's first task and leaves, with the same keys WorldTest uses.
        press(FIRE, SOFT_LEFT, SOFT_LEFT, SOFT_LEFT);
        game = village();
        // Moves the task past its event without playing it, so the load below can expect finishB
        // already set.
        game.mapManage.assignment.nextEventNum();
        // Two heroes, four props and 1234 gold make the loaded game differ from a new one, which
        // has one hero, three props and 300 gold.
        GameMIDlet.allHerosVec.addElement(new heroActor(0, 0, 2));
        GameMIDlet.allPropsVec.addElement(new PropARM(2, 1));
        GameMIDlet.money = 1234;
        HouseCanvas hotel = house(18, 3);
        // Picks the hotel's save entry; the wait holds until isSaving clears before the menu is
        // opened.
        press(DOWN, FIRE, FIRE);
        waitFor("the save", () -> !hotel.isSaving);

        GameMenu menu = openSlots();
        assertEquals(1, menu.SaveLevel[0]);
        press(SOFT_LEFT);
        game = village();
        assertEquals(1234, GameMIDlet.money);
        assertEquals(4, GameMIDlet.allPropsVec.size());
        assertEquals("仙蒂", ((ActorBase) GameMIDlet.allHerosVec.elementAt(1)).name);
        // aSysNum stays 0 because the finished task has not yet been handed in.
        assertEquals(0, game.mapManage.assignment.aSysNum);
        assertTrue(game.mapManage.assignment.finishB);

        HouseCanvas guild = house(22, 3);
        press(FIRE);
        assertTrue(guild.isHortation);
        assertEquals(1, game.mapManage.assignment.aSysNum);
        // The guild's reward is 100 gold: 1234 + 100 = 1334.
        assertEquals(1334, GameMIDlet.money);
    }
}
