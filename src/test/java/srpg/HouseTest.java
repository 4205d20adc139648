/*
 * Checks the five village houses, whose doors stand on row 3 at columns 3, 8, 13, 18 and 22: bar,
 * item shop, weapon shop, hotel and guild. Each test starts a new game with 300 gold, walks to one
 * door, presses keys, then reads money, HP, MP, the bag, the save store or the task.
 */
package srpg;

import static org.junit.Assert.*;
import static srpg.Emulator.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The houses of the village, each test from a new game. */
public class HouseTest {

    @BeforeClass
    public static void startGame() {
        start();
    }

    GameLogic game;
    ActorBase hero;

    /**
     * Going back to the menu and starting anew gives every test the same gold, bag and task.
     */
    @Before
    public void newGameInTheVillage() {
        toMenu();
        game = newGame();
        hero = game.heros;
    }

    /**
     * A full restore reaches the base maximum plus the equipment bonus.
     */
    private int maxMP() {
        return hero.maxMP + hero.equipAddState().maxMP;
    }

    /** Pages a house dialog to its end. */
    private static void page(HouseCanvas house) {
        // Forty presses bound the paging, so a dialog that never closes cannot loop forever.
        for (int i = 0; i < 40 && house.showDailogB; i++) {
            press(FIRE);
        }
    }

    @Test
    public void theBarSellsADrinkForFiftyAndItsGossipMovesTheTaskOn() {
        task(1, 0);
        hero.MP = 0;
        HouseCanvas bar = house(3, 3);
        page(bar);
        assertTrue(bar.BarSelect);
        press(FIRE);
        // A drink costs 50: 300 gold becomes 250 and MP is refilled.
        assertEquals(250, GameMIDlet.money);
        assertEquals(maxMP(), hero.MP);
        page(bar);
        assertEquals(MapManage.partition(EventPoint.eventDailogStr[0], "|")[0], bar.dailogStr[0]);
        // On task 1 the gossip is the first page of event dialog 0, and it moves the task to event
        // 2.
        assertEquals(2, game.mapManage.assignment.getCurrentEventNum());
        page(bar);

        // At 49 gold, one short, the barman refuses with BarNormalDlg[3], and neither gold nor MP
        // changes.
        GameMIDlet.money = 49;
        hero.MP = 0;
        press(FIRE);
        assertEquals(HouseCanvas.BarNormalDlg[3], bar.dailogStr[0]);
        assertEquals(49, GameMIDlet.money);
        assertEquals(0, hero.MP);
        page(bar);
        press(DOWN, FIRE);
        assertEquals(0, village().mapManage.currentLevel);
    }

    @Test
    public void theItemShopSellsAtFourTimesThePriceAndBuysBackEvenWithAFullBag() {
        HouseCanvas shop = house(8, 3);
        press(FIRE);
        Prop first = (Prop) shop.SellPropsVec.elementAt(0);
        press(FIRE, UP, FIRE);
        // Items sell at four times their price; the bag grows from three to four.
        assertEquals(300 - 4 * first.price, GameMIDlet.money);
        assertEquals(4, GameMIDlet.allPropsVec.size());

        // One gold short of that, the purchase is refused and nothing changes.
        GameMIDlet.money = 4 * first.price - 1;
        press(FIRE, UP, FIRE);
        assertEquals(4 * first.price - 1, GameMIDlet.money);
        assertEquals(4, GameMIDlet.allPropsVec.size());

        while (GameMIDlet.allPropsVec.size() < GameMIDlet.MaxHaveProps) {
            GameMIDlet.allPropsVec.addElement(new PropRES(1));
        }
        press(FIRE);
        assertTrue(shop.isBagFull);
        press(FIRE, SOFT_LEFT);
        game = village();
        shop = house(8, 3);
        // Selling pays the item's price once and works even with a full bag.
        press(DOWN, FIRE);
        Prop sold = (Prop) GameMIDlet.allPropsVec.elementAt(0);
        int money = GameMIDlet.money;
        press(FIRE, UP, FIRE);
        assertFalse(shop.isBagFull);
        assertEquals(money + sold.price, GameMIDlet.money);
        assertEquals(GameMIDlet.MaxHaveProps - 1, GameMIDlet.allPropsVec.size());
    }

    @Test
    public void theWeaponShopListsMoreAsTheTasksGoOn() {
        int early = house(13, 3).SellPropsVec.size();
        press(SOFT_LEFT);
        game = village();
        task(4, 0);
        HouseCanvas shop = house(13, 3);
        assertTrue(shop.SellPropsVec.size() > early);
        press(FIRE, FIRE, UP, FIRE);
        assertEquals(300 - 4 * ((Prop) shop.SellPropsVec.elementAt(0)).price, GameMIDlet.money);
    }

    @Test
    public void theHotelRestoresForAHundredAndSavesIntoTheChosenSlot() {
        hero.HP = 1;
        hero.MP = 0;
        HouseCanvas hotel = house(18, 3);
        press(FIRE, FIRE);
        // A night costs 100 and fills HP and MP to their maxima, equipment included.
        assertEquals(200, GameMIDlet.money);
        assertEquals(hero.maxHP + hero.equipAddState().maxHP, hero.HP);
        assertEquals(maxMP(), hero.MP);

        press(FIRE);
        GameMIDlet.money = 99;
        hero.HP = 1;
        press(FIRE, FIRE);
        // At 99 gold the hotel refuses and HP stays at 1.
        assertTrue(hotel.isNotEnoughM);
        assertEquals(1, hero.HP);
        assertEquals(99, GameMIDlet.money);

        // These keys save into slot 1, whose record holds the gold, 99, at index 43.
        press(FIRE, DOWN, FIRE, DOWN, FIRE, DOWN, FIRE);
        waitFor("the save", () -> !hotel.isSaving);
        assertEquals("99", midlet().gameStore.loadGameScore(1)[43]);
        assertEquals("1", midlet().gameStore.loadGameScore(1)[0]);
        assertEquals("0", midlet().gameStore.loadGameScore(0)[0]);
        assertEquals(1, midlet().LoadTime()[1]);
    }

    @Test
    public void theGuildHandsOverTasksAndPaysEachRewardOnce() {
        HouseCanvas guild = house(22, 3);
        press(FIRE);
        assertTrue(guild.isGameFirst);
        assertEquals(0, game.mapManage.assignment.aSysNum);
        press(SOFT_LEFT, SOFT_LEFT, SOFT_LEFT);
        game = village();
        // nextEventNum moves task 0 on, so the next visit pays its reward.
        game.mapManage.assignment.nextEventNum();

        guild = house(22, 3);
        press(FIRE);
        assertTrue(guild.isHortation);
        // The reward raises gold from 300 to 400 along with the leader's level; further keys pay
        // nothing more.
        assertEquals(400, GameMIDlet.money);
        assertTrue(hero.level > 1);
        int level = hero.level;
        press(UP, DOWN, UP);
        assertEquals(400, GameMIDlet.money);
        assertEquals(level, hero.level);
        press(SOFT_LEFT);
        assertEquals("下水道调查", guild.assDlg[2]);
        assertEquals(1, game.mapManage.assignment.getCurrentEventNum());
    }
}
