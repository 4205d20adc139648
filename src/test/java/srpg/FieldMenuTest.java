/*
 * Opens each entry of the map's field menu in a new game with a second hero added. It checks the
 * screen state each entry opens, what using items does to HP and the bag, and what equipping
 * allows.
 */
package srpg;

import static org.junit.Assert.*;
import static srpg.Emulator.*;

import org.junit.Test;

/** Job 28: the field menu that FIRE opens on the map. */
public class FieldMenuTest {

    GameLogic game;

    /** Opens the field menu (it stays open behind its screens) and chooses an entry. */
    private void open(String item) {
        if (!game.fireMenuB) {
            press(FIRE);
        }
        while (!DrawPanel.normalMenu[game.fireMenuIndex].equals(item)) {
            press(DOWN);
        }
        press(FIRE);
    }

    @Test
    public void statusItemsEquipmentAndSkills() {
        start();
        game = newGame();
        ActorBase hero = game.heros;
        GameMIDlet.allHerosVec.addElement(new heroActor(0, 0, 2));

        open("状态");
        assertEquals(GameLogic.MWState_menData, game.MWState);
        press(RIGHT);
        press(SOFT_LEFT);
        assertEquals(GameLogic.MWState_map, game.MWState);

        hero.HP = 1;
        open("道具");
        assertEquals(GameLogic.MWState_propData, game.MWState);
        press(FIRE, UP, UP, FIRE, FIRE);
        // The item restores 30 HP, from 1 to 31, and the bag drops from three items to two.
        assertEquals(31, hero.HP);
        assertEquals(2, GameMIDlet.allPropsVec.size());
        press(FIRE, UP, FIRE, LEFT, FIRE);
        assertEquals(1, GameMIDlet.allPropsVec.size());
        press(SOFT_LEFT);

        GameMIDlet.allPropsVec.addElement(new PropRES(3));
        Prop weapon = hero.equip[0];
        open("装备");
        assertEquals(GameLogic.MWState_equipment, game.MWState);
        press(FIRE, FIRE);
        // FIRE twice on the weapon slot leaves the same weapon in place.
        assertSame(weapon, hero.equip[0]);
        press(SOFT_LEFT, DOWN, FIRE, DOWN, FIRE);
        assertEquals(3, hero.equip[1].type);
        assertEquals(0, hero.equip[1].PropType);
        // A second ring is refused while one is worn.
        hero.equip[3] = new PropDEF(33);
        GameMIDlet.allPropsVec.addElement(new PropDEF(33));
        press(FIRE, DOWN, FIRE, SOFT_LEFT);
        // The ring in the bag is refused, so slot 1 keeps its type 3 item.
        assertEquals(3, hero.equip[1].type);
        press(SOFT_LEFT);
        open("状态");
        settle();
        assertEquals(hero.maxHP, hero.equip[1].Use(hero).HP - hero.equipAddState().maxHP);
        press(SOFT_LEFT);

        open("魔法");
        assertEquals(GameLogic.MWState_skills, game.MWState);
        press(RIGHT);
        press(SOFT_LEFT);
        assertEquals(GameLogic.MWState_map, game.MWState);
    }
}
