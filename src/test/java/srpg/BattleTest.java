/*
 * Plays battles through emulated key presses and checks their rules. Most tests build a fight with
 * battle() or wolf(), which start a new game, set a task, add companions and walk onto the task's
 * event tile. Others call the game's classes directly. The helpers read the running GameLogic's
 * menu cursor, selection box and actor lists, and keys are pressed only once ready() sees the
 * fight menu idle. Tests force outcomes by writing HP, MP and status fields, and by replacing
 * GameMIDlet.ran with a seeded Random.
 */
package srpg;

import static org.junit.Assert.*;
import static srpg.Emulator.*;

import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 19-27: battles reached by playing a task's event on its map. */
public class BattleTest {

    /**
     * The emulator is launched once for the class; each battle then goes back to the main menu
     * with toMenu, whatever screen the previous test left.
     */
    @BeforeClass
    public static void startGame() {
        start();
    }

    GameLogic game;

    /** A new game with the companions given, on a task whose event at (x,y) behind a door is a fight. */
    private GameLogic battle(int task, int eventIndex, int doorX, int level, int x, int y, int... companions) {
        toMenu();
        game = newGame();
        // The task is set in the village before any door is taken, so the map loaded next plays
        // that task's event.
        task(task, eventIndex);
        for (int who : companions) {
            // Companions join the party list before the door, so the fight places them beside the
            // leader.
            GameMIDlet.allHerosVec.addElement(new heroActor(0, 0, who));
        }
        // The door is always taken on row 15; level is the map number expected behind it.
        game = enter(doorX, 15, level);
        goTo(x, y);
        closeDialog();
        ready();
        return game;
    }

    /** The wolf of task 0 on the grassland. */
    private GameLogic wolf(int... companions) {
        // Task 0, event 0: the door at column 3 leads to map 6, where the event waits on tile
        // (6,6).
        return battle(0, 0, 3, 6, 6, 6, companions);
    }

    private void ready() {
        // Every flag must hold, or a key would be eaten by a turn banner, a spell animation, an
        // automatic move or a dialog.
        waitFor("the fight menu", () -> game.ctlState == GameLogic.ctlState_fire && game.playerTurn
                && !game.isDisplayTurnWord && game.fireMenuB && !game.isDisplayMagic && !game.autoMove
                && !game.showDailogB);
    }

    /** Chooses an entry of the fight menu. */
    private void choose(String item) {
        // After a move the menu shown is fightMenu2, so fireMenuIndex indexes a different array;
        // DOWN steps the cursor until its label equals item.
        String[] menu = game.isMoved ? DrawPanel.fightMenu2 : DrawPanel.fightMenu1;
        while (!menu[game.fireMenuIndex].equals(item)) {
            press(DOWN);
        }
        press(FIRE);
    }

    private ActorBase acting() {
        for (int i = 0; i < game.mapManage.heroVec.size(); i++) {
            ActorBase hero = (ActorBase) game.mapManage.heroVec.elementAt(i);
            // The selection box stands on the hero whose turn it is, in the same pixel
            // coordinates; null when no hero stands there.
            if (hero.x == game.chooseBoxX && hero.y == game.chooseBoxY) {
                return hero;
            }
        }
        return null;
    }

    private ActorBase enemy() {
        return (ActorBase) game.mapManage.enemyVec.elementAt(0);
    }

    private void moveRight(int tiles) {
        choose("移动");
        for (int i = 0; i < tiles; i++) {
            press(RIGHT);
        }
        press(FIRE);
        waitFor("the walk", () -> game.isMoved && game.fireMenuB && !game.autoMove);
    }

    private void waitForTheMagic() {
        waitFor("the magic", () -> !game.isDisplayMagic);
    }

    @Test
    public void theFightPlacesThePartyAndAMoveWalksAndIsUndone() {
        wolf(2);
        assertEquals(GameLogic.ctlState_fire, game.ctlState);
        ActorBase leader = game.heros, sindy = (ActorBase) game.mapManage.heroVec.elementAt(1);
        assertEquals(2, game.mapManage.heroVec.size());
        assertFalse(leader.x == sindy.x && leader.y == sindy.y);
        // Positions are in pixels, 20 to a tile, so 3 * 20 = 60 keeps the companion within three
        // tiles of the leader.
        assertTrue(Math.abs(leader.x - sindy.x) + Math.abs(leader.y - sindy.y) <= 3 * 20);
        assertSame(leader, acting());

        choose("移动");
        // The move search marks cell [6][10] reachable and [6][12] not, which bounds how far the
        // leader may go.
        assertTrue(game.mapManage.searchMove.map[6][10] > 0);
        assertEquals(0, game.mapManage.searchMove.map[6][12]);
        press(RIGHT, RIGHT, RIGHT, FIRE);
        waitFor("the walk", () -> game.isMoved && game.fireMenuB && !game.autoMove);
        // Three RIGHTs take the leader from column 6 to 9, that is from x 120 to 180; SOFT_LEFT
        // then undoes the walk and he may move again.
        assertEquals(9 * 20, leader.x);
        press(SOFT_LEFT);
        assertEquals(6 * 20, leader.x);
        assertFalse(game.isMoved);
    }

    @Test
    public void anAttackHitsAndTheLastKillWinsGoldExperienceAndTheChainGoesOn() {
        wolf(2);
        ActorBase sindy = (ActorBase) game.mapManage.heroVec.elementAt(1);
        moveRight(4);
        ActorBase wolf = enemy();
        // One HP lets any hit end the fight; the companion at 0 HP falls, and the battle's end
        // raises it again with 1 HP.
        wolf.HP = 1;
        sindy.HP = 0;
        int money = GameMIDlet.money, exp = game.heros.exp;
        // A seeded generator makes the hit roll repeat from run to run.
        GameMIDlet.ran = new Random(7);
        choose("攻击");
        // The spear strikes the next cell and the one beyond it, where the wolf stands.
        press(RIGHT, FIRE);
        waitFor("the win", () -> game.isDisplayWinProp);
        assertTrue(game.mapManage.enemyVec.isEmpty());
        assertEquals(money + wolf.money, GameMIDlet.money);
        assertTrue(game.heros.exp > exp || game.heros.level > 1);
        press(FIRE);
        waitFor("the battle's end", () -> game.ctlState == GameLogic.ctlState_init && game.showDailogB);
        assertEquals(1, sindy.HP);
        assertEquals(EventPoint.eventDailogStr[6], game.dailogStr[0]);
    }

    @Test
    public void magicPaysItsManaAndHurts() {
        wolf();
        moveRight(4);
        ActorBase wolf = enemy();
        int mp = game.heros.MP, hp = wolf.HP;
        choose("魔法");
        press(FIRE, RIGHT, RIGHT, FIRE);
        // Mana is paid when the cast is confirmed, before the animation ends; the damage lands
        // only after it.
        assertEquals(mp - 15, game.heros.MP);
        waitForTheMagic();
        assertTrue(wolf.HP < hp);
    }

    @Test
    public void reviveFiresOnlyOnAFallenHeroAndPaysItsMana() {
        // The party order is leader, 5, 2, so after the leader waits it is the second's turn;
        // sindy is the hero added third, at index 2.
        wolf(5, 2);
        choose("待机");
        ready();
        ActorBase lily = acting(), sindy = (ActorBase) GameMIDlet.allHerosVec.elementAt(2);
        assertEquals("莉莉", lily.name);
        int mp = lily.MP;
        choose("魔法");
        // With nobody fallen the revive is refused: no animation opens and no mana is paid.
        press(FIRE, RIGHT, FIRE);
        assertFalse(game.isDisplayMagic);
        assertEquals(mp, lily.MP);

        sindy.HP = 0;
        // The game drops the 0-HP hero from heroVec on its own; waiting for that gives the spell a
        // fallen target.
        waitFor("仙蒂 to fall", () -> !game.mapManage.heroVec.contains(sindy));
        // One more FIRE now casts, for 30 MP, and brings 仙蒂 back into heroVec with HP above 0.
        press(FIRE);
        assertTrue(game.isDisplayMagic);
        assertEquals(mp - 30, lily.MP);
        waitForTheMagic();
        assertTrue(game.mapManage.heroVec.contains(sindy));
        assertTrue(sindy.HP > 0);
    }

    @Test
    public void aSilencedHeroCannotOpenHisMagicOnceAnotherHasFallen() {
        toMenu();
        game = newGame();
        task(0, 0);
        ActorBase sindy = new heroActor(0, 0, 2), lily = new heroActor(0, 0, 5);
        GameMIDlet.allHerosVec.addElement(sindy);
        GameMIDlet.allHerosVec.addElement(lily);
        // The battle is built by hand so that 仙蒂 is already at 0 HP when the map is entered and is
        // never placed on the field.
        sindy.HP = 0;
        game = enter(3, 15, 6);
        goTo(6, 6);
        closeDialog();
        ready();
        assertFalse(game.mapManage.heroVec.contains(sindy));
        choose("待机");
        ready();
        assertSame(lily, acting());
        // With isMom set on the acting hero, 魔法 opens no skill screen: the fight menu stays up and
        // MWState stays at map.
        lily.isMom = true;
        choose("魔法");
        assertTrue(game.fireMenuB);
        assertEquals(GameLogic.MWState_map, game.MWState);
    }

    @Test
    public void anItemUsedInBattleHealsAndLeavesTheBag() {
        toMenu();
        wolf(2);
        game.heros.levelUp(12);
        choose("魔法");
        press(DOWN, SOFT_LEFT);
        choose("待机");
        ready();
        ActorBase sindy = acting();
        sindy.HP = 5;
        int items = GameMIDlet.allPropsVec.size();
        choose("道具");
        // The keys pick an item and a target; its animation must end before the bag and HP are
        // read.
        press(FIRE, UP, UP, FIRE, FIRE);
        waitForTheMagic();
        assertEquals(items - 1, GameMIDlet.allPropsVec.size());
        assertTrue(sindy.HP > 5);
    }

    @Test
    public void statusEquipmentAndWaitHandTheTurnToTheEnemiesWhoseStatusesCountDown() {
        wolf(2);
        choose("状态");
        assertEquals(GameLogic.MWState_menData, game.MWState);
        press(SOFT_LEFT);
        choose("装备");
        assertEquals(GameLogic.MWState_equipment, game.MWState);
        press(SOFT_LEFT);
        choose("待机");
        ready();
        // 仙蒂's wait is the last of the party's, so the next 待机 hands the turn to the enemies.
        assertEquals("仙蒂", acting().name);
        ActorBase wolf = enemy();
        wolf.isPoisoning = true;
        // Poison with three rounds left: after one enemy phase fightBout is 1, the count is 2 and
        // the poison has taken HP.
        wolf.isPoisoningT = 3;
        int hp = wolf.HP;
        choose("待机");
        assertFalse(game.playerTurn);
        assertEquals("敌方行动", game.turnWord);
        ready();
        assertEquals(1, game.fightBout);
        assertEquals(2, wolf.isPoisoningT);
        assertTrue(wolf.HP < hp);
    }

    @Test
    public void wornRestorersRestoreWhatTheyDescribeEachRound() {
        wolf(2);
        ActorBase eric = game.heros, sindy = (ActorBase) game.mapManage.heroVec.elementAt(1);
        eric.equip[3] = new PropRES(4);
        sindy.equip[3] = new PropRES(3);
        GameMIDlet.ran = new Random(1);
        boolean moreThanTwo = false;
        // Each of twenty rounds resets HP and MP, queues actorBuff on the display thread with
        // callSerially, and sync waits until it has run.
        for (int i = 0; i < 20; i++) {
            eric.HP = 10;
            eric.MP = 0;
            sindy.HP = 10;
            midlet().display.callSerially(game::actorBuff);
            sync();
            // 紫草药: 1～2MP and no HP; 恢复剂: 2～5HP.
            assertEquals(10, eric.HP);
            assertEquals(1, eric.MP);
            // The gain varies, so at least one round must lift 仙蒂 from 10 past 12, a gain above 2.
            moreThanTwo |= sindy.HP > 12;
        }
        assertTrue(moreThanTwo);
    }

    @Test
    public void anEnemyLooksPastAFallenActorAtTheHeadOfTheList() throws Exception {
        if (GameMIDlet.allHerosVec.isEmpty()) {
            toMenu();
            newGame();
        }
        // Three enemies a tile apart in pixels; the one at 20 has 0 HP and heads the list passed
        // in.
        ActorBase planner = new enemyActor(0, 0, 1), fallen = new enemyActor(20, 0, 1), living = new enemyActor(40, 0, 1);
        fallen.HP = 0;
        java.util.Vector actors = new java.util.Vector();
        actors.addElement(fallen);
        actors.addElement(living);
        java.lang.reflect.Method order = enemyActor.class.getDeclaredMethod("changeHerosVec", java.util.Vector.class);
        order.setAccessible(true);
        // changeHerosVec is private and reached by reflection; a Vector and singletonList compare
        // equal element by element, so the result must hold only the living actor.
        assertEquals(java.util.Collections.singletonList(living), order.invoke(planner, actors));
    }

    @Test
    public void anEnemyWithASingleTargetSpellCastsIt() {
        toMenu();
        game = newGame();
        game.heros.levelUp(8);
        // Task 3, event 1 waits behind the door at column 6 on map 7; the leader is raised first
        // with levelUp(8).
        task(3, 1);
        game = enter(6, 15, 7);
        goTo(5, 6);
        closeDialog();
        ready();
        GameMIDlet.ran = new Random(3);
        ActorBase robber = enemy(), other = (ActorBase) game.mapManage.enemyVec.elementAt(1);
        // Up to six rounds, the party waits out each turn while both enemies keep full MP; a spell
        // cast by either ends the loop.
        for (int round = 0; round < 6 && robber.MP == robber.maxMP && other.MP == other.maxMP; round++) {
            while (game.playerTurn) {
                choose("待机");
            }
            ready();
        }
        assertTrue(robber.MP < robber.maxMP || other.MP < other.maxMP);
    }

    @Test
    public void aDefeatEndsTheGameAndReturnsToTheMenu() {
        wolf();
        // With the leader at 0 HP the game ends, returns to the menu and empties the party list.
        game.heros.HP = 0;
        waitFor("游戏结束", () -> game.gameOver);
        waitFor("the main menu", () -> current() instanceof GameMenu);
        assertTrue(GameMIDlet.allHerosVec.isEmpty());
    }

    @Test
    public void aNormalAttackIsCriticalOneTimeInTwenty() throws Exception {
        if (GameMIDlet.allHerosVec.isEmpty()) {
            toMenu();
            newGame();
        }
        ActorBase striker = new enemyActor(0, 0, 1), target = new enemyActor(0, 0, 1);
        // Attack 100 meets no defence, agility or reactivity; a result of -150 in strike.HP is
        // counted as critical.
        striker.att = 100;
        target.def = 0;
        target.agility = 0;
        target.reactivity = 0;
        Magic strike = new Magic(30);
        java.lang.reflect.Method attack = Magic.class.getDeclaredMethod("attack", ActorBase.class, ActorBase.class);
        attack.setAccessible(true);
        int critical = 0;
        for (int i = 0; i < 2000; i++) {
            attack.invoke(strike, striker, target);
            if (strike.HP == -150) {
                critical++;
            }
        }
        // One in twenty of 2000 strikes is 100; the bounds 40 to 200 accept 2% to 10%.
        assertTrue("critical hits: " + critical, critical > 40 && critical < 200);
    }
}
