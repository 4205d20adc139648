/*
 * Builds and drives a computer-controlled enemy unit on a grid of 20-pixel tiles. The constructor
 * picks a name, and init sets the sprite, stats scaled from the first hero's level, a normal
 * attack, skills and givePropVec entries for one of 44 enemy ids. During the enemy turn,
 * ActorMainAction runs the AI once per activation. AI may choose a skill at once; otherwise
 * AI_FNAttHero picks a target tile and hero, and AI_searchMov loads a path into the shared
 * MapManage.searchMove. The path is then replayed as key presses through heroControl. On arrival
 * the actor tries a skill or a normal attack, or passes control to the next active enemy or ends
 * the enemy turn.
 */
package srpg;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class enemyActor extends ActorBase {

    /**
     * Index of the next step of MapManage.searchMove.path to replay. It runs one past the path
     * length before the move is finished, and it is reset to 0 there.
     */
    private int autoMoveIndex = 0;
    /**
     * Enemy ids, used as the switch labels in init. An id also indexes nameStr at id - 1 and, for
     * ids 1 to 43, levelUpData at id - 1.
     */
    public static final int enemy_1 = 1;
    public static final int enemy_2 = 2;
    public static final int enemy_3 = 3;
    public static final int enemy_4 = 4;
    public static final int enemy_5 = 5;
    public static final int enemy_6 = 6;
    public static final int enemy_7 = 7;
    public static final int enemy_8 = 8;
    public static final int enemy_9 = 9;
    public static final int enemy_10 = 10;
    public static final int enemy_11 = 11;
    public static final int enemy_12 = 12;
    public static final int enemy_13 = 13;
    public static final int enemy_14 = 14;
    public static final int enemy_15 = 15;
    public static final int enemy_16 = 16;
    public static final int enemy_17 = 17;
    public static final int enemy_18 = 18;
    public static final int enemy_19 = 19;
    public static final int enemy_20 = 20;
    public static final int enemy_21 = 21;
    public static final int enemy_22 = 22;
    public static final int enemy_23 = 23;
    public static final int enemy_24 = 24;
    public static final int enemy_25 = 25;
    public static final int enemy_26 = 26;
    public static final int enemy_27 = 27;
    public static final int enemy_28 = 28;
    public static final int enemy_29 = 29;
    public static final int enemy_30 = 30;
    public static final int enemy_31 = 31;
    public static final int enemy_32 = 32;
    public static final int enemy_33 = 33;
    public static final int enemy_34 = 34;
    public static final int enemy_35 = 35;
    public static final int enemy_36 = 36;
    public static final int enemy_37 = 37;
    public static final int enemy_38 = 38;
    public static final int enemy_39 = 39;
    public static final int enemy_40 = 40;
    public static final int enemy_41 = 41;
    public static final int enemy_42 = 42;
    public static final int enemy_43 = 43;
    public static final int enemy_44 = 44;
    /**
     * Display names, one per enemy id at index id - 1, so valid ids run from 1 to 44. The
     * constructor reads this before init.
     */
    private static final String[] nameStr = {"狼", "野狼", "魔狼", "巨魔狼", "毒蛇", "巨蟒", "蛇魔", "蜥蜴人", "蜥蜴战士", "蜥蜴魔人", "蝙蝠怪", "吸血蝙蝠", "蝙蝠魔", "怪鸟", "大怪鸟", "翼鸟", "巨魔鸟", "骷髅刀兵", "骷髅战士", "骷髅战将", "骷髅枪兵", "骷髅守卫", "骷髅警卫", "骷髅法师", "骷髅灵法", "骷髅邪法", "幽灵怪", "幽灵战士", "异灵怪", "灵魔", "石头怪", "巨石怪", "钢铁怪", "火焰鸟", "烈炎鸟", "地狱鸟", "强盗", "强盗头目", "盗贼", "怪盗", "红魔神", "蓝魔神", "黑魔神", "修"};
    /**
     * Target tile as {row, column}, that is {y / 20, x / 20}. AI_FNAttHero sets it and
     * AI_searchMov plans the path toward it.
     */
    int[] autoMoveOkXY = new int[2];
    boolean inArea = false;//目标在本回合可攻击范围内时为true
    boolean normalAttAI = false;//AI普攻
    /**
     * Unlike the tile arrays, this holds pixels as {x, y}. It is copied to the choose box when a
     * normal attack is carried out after moving.
     */
    int[] chooseBoxXY = new int[2];//检测框XY坐标
    /**
     * Pixel {x, y} target of a type-30 normal attack, written by ThreeNormalAtt. For a hero two
     * tiles away it holds the tile between the two units.
     */
    int[] normalAttXY = new int[2];
    /**
     * Magic target as tile {row, column}. The choose box is set from it as x = [1] * 20 and y =
     * [0] * 20, and ActorMainAction replaces it with a new zeroed array at each activation.
     */
    int[] magicAttXY = new int[2];
    /**
     * True when AI_MagicUse chose a skill before moving. In that case no path is planned and
     * autoMove stays off for this activation.
     */
    boolean firstMagicU = false;
    /**
     * Lets ActorMainAction move the choose box to the first magic target on one tick only. It is
     * reset to true at each activation.
     */
    boolean firstMagicOnce = true;
    /**
     * Per-level growth, one row per enemy id 1 to 43 at index id - 1. setLevel adds (level - 1)
     * times the columns to HP, MP, att, def, mag, agility and reactivity, in that order. Id 44 has
     * no row and never reads this table.
     */
    final int levelUpData[][] = {
            {4, 1, 3, 2, 1, 1, 1},//1
            {4, 1, 4, 3, 1, 1, 2},//2
            {4, 2, 3, 2, 1, 1, 1},//3
            {4, 2, 4, 3, 1, 1, 2},//4
            {3, 2, 4, 2, 1, 1, 1},//5
            {3, 2, 4, 3, 1, 1, 1},//6
            {3, 2, 3, 2, 1, 1, 2},//7
            {4, 2, 3, 3, 1, 1, 1},//8
            {4, 1, 4, 3, 1, 1, 1},//9
            {3, 2, 3, 2, 1, 2, 2},//10
            {2, 2, 4, 2, 1, 1, 2},//11
            {3, 2, 4, 3, 1, 1, 2},//12
            {3, 2, 3, 2, 1, 2, 2},//13
            {3, 2, 4, 3, 1, 2, 2},//14
            {3, 2, 4, 3, 1, 2, 2},//15
            {3, 2, 4, 3, 1, 2, 2},//16
            {3, 2, 3, 2, 1, 2, 2},//17
            {4, 1, 3, 3, 1, 1, 2},//18
            {4, 1, 4, 3, 1, 1, 2},//19
            {4, 1, 4, 3, 1, 2, 2},//20
            {4, 1, 3, 3, 1, 1, 2},//21
            {4, 1, 4, 3, 1, 1, 2},//22
            {4, 1, 4, 3, 1, 1, 2},//23
            {3, 3, 3, 2, 1, 2, 2},//24
            {3, 3, 3, 2, 1, 2, 2},//25
            {3, 3, 3, 2, 1, 2, 2},//26
            {3, 2, 3, 3, 1, 1, 1},//27
            {4, 1, 4, 3, 1, 1, 1},//28
            {4, 1, 3, 3, 1, 1, 1},//29
            {3, 2, 3, 2, 1, 2, 2},//30
            {4, 1, 4, 3, 1, 2, 2},//31
            {4, 1, 4, 4, 1, 2, 2},//32
            {4, 1, 4, 4, 1, 2, 2},//33
            {4, 2, 4, 3, 1, 2, 2},//34
            {4, 2, 5, 3, 1, 2, 2},//35
            {4, 2, 5, 3, 1, 2, 2},//36
            {3, 2, 4, 3, 1, 1, 2},//37
            {4, 2, 4, 3, 1, 2, 2},//38
            {3, 2, 4, 3, 1, 1, 2},//39
            {3, 2, 4, 3, 1, 2, 2},//40
            {5, 3, 5, 3, 1, 1, 1},//41
            {5, 3, 5, 3, 1, 1, 1},//42
            {5, 3, 5, 3, 1, 1, 1},//43
    };

    /**
     * Takes a pixel position (tile = pixel / 20) and an enemy id from 1 to 44. The id picks the
     * name here and everything else in init.
     */
    public enemyActor(int x, int y, int enemyId) {
        super();
        this.x = x;
        this.y = y;
        isEnemy = true;
        isPoisoning = false;
        isBabelism = false;
        isPetrifaction = false;
        isSleep = false;
        isMom = false;
        name = nameStr[enemyId - 1];
        init(enemyId);
    }

    /**
     * Scales an enemy from its base stats to the level of the first hero plus a random 0, 1 or 2.
     * Each scaled stat is base + (level - 1) * growth from levelUpData, while mov and moveType are
     * stored as given. Example for enemy_1 with a level-5 hero and a roll of 1: level is 6, maxHP
     * = 40 + 5 * 4 = 60, att = 40 + 5 * 3 = 55, money = 6 * 15 = 90 and killEnemyExp = 10 * 6 =
     * 60.
     */
    private void setLevel(int enemyId, int everyLvExp, int hp, int mp, int att, int def, int mag, int agility, int mov, int reactivity, boolean moveType, int everyLvMoney) {
        // firstElement throws on an empty Vector, so GameMIDlet.allHerosVec must hold at least one
        // hero when an enemy is created.
        level = ((ActorBase) GameMIDlet.allHerosVec.firstElement()).level;
        // The extra 0 to 2 levels come from a fresh random draw per enemy, so two enemies of the
        // same id can differ.
        level += Math.abs(GameMIDlet.ran.nextInt()) % 3;
        maxHP = hp + (level - 1) * levelUpData[enemyId - 1][0];
        maxMP = mp + (level - 1) * levelUpData[enemyId - 1][1];
        // HP and MP start full.
        HP = maxHP;
        MP = maxMP;
        this.att = att + (level - 1) * levelUpData[enemyId - 1][2];
        this.def = def + (level - 1) * levelUpData[enemyId - 1][3];
        this.mag = mag + (level - 1) * levelUpData[enemyId - 1][4];
        this.agility = agility + (level - 1) * levelUpData[enemyId - 1][5];
        this.reactivity = reactivity + (level - 1) * levelUpData[enemyId - 1][6];
        this.mov = mov;
        this.moveType = moveType;
        // Money and experience grow linearly with the final level, random bonus included.
        money = level * everyLvMoney;
        killEnemyExp = everyLvExp * level;
        try {
            // Sprites are cached by imgIndex in the shared GameMIDlet.allActorsImg, so init must
            // assign imgIndex before calling setLevel. The file is loaded only the first time that
            // index is used. If loading throws IOException, the slot stays null and the next enemy
            // with that index tries again.
            if (GameMIDlet.allActorsImg[imgIndex] == null) {
                GameMIDlet.allActorsImg[imgIndex] = Image.createImage("/image/actor" + imgIndex + ".png");
            }
        } catch (IOException e) {
        }
    }

    /**
     * Fills in one enemy per id. Each case sets imgIndex before setLevel, because setLevel loads
     * the sprite for that index. It then sets normalAtt, adds Magic objects to skills and adds
     * entries to givePropVec. Skill order matters, because AI_MagicUse tries skills[0] first.
     */
    private void init(int enemyId) {//创建怪物
        switch (enemyId) {
            case enemy_1:
                imgIndex = 5;
                // Arguments after the id are: experience per level, HP, MP, att, def, mag,
                // agility, mov, reactivity, moveType and money per level.
                setLevel(enemyId, 10, 40, 15, 40, 15, 6, 6, 6, 6, false, 15);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                givePropVec.addElement(new PropRES(1));
                break;
            case enemy_2:
                imgIndex = 5;
                setLevel(enemyId, 13, 40, 15, 46, 17, 6, 6, 6, 6, false, 18);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(1));
                givePropVec.addElement(new PropRES(1));
                givePropVec.addElement(new PropRES(7));
                break;
            case enemy_3:
                imgIndex = 5;
                setLevel(enemyId, 15, 40, 23, 45, 15, 12, 6, 6, 6, false, 20);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(1));
                skills.addElement(new Magic(22));
                givePropVec.addElement(new PropRES(1));
                givePropVec.addElement(new PropRES(7));
                givePropVec.addElement(new PropRES(2));
                break;
            case enemy_4:
                imgIndex = 5;
                setLevel(enemyId, 16, 42, 30, 50, 12, 14, 6, 6, 6, false, 21);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(1));
                skills.addElement(new Magic(22));
                givePropVec.addElement(new PropRES(2));
                givePropVec.addElement(new PropRES(7));
                break;
            case enemy_5:
                imgIndex = 6;
                setLevel(enemyId, 17, 35, 20, 47, 15, 6, 7, 4, 7, false, 15);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                givePropVec.addElement(new PropRES(1));
                givePropVec.addElement(new PropRES(10));
                break;
            case enemy_6:
                imgIndex = 6;
                setLevel(enemyId, 18, 40, 25, 55, 18, 8, 6, 4, 6, false, 18);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(34));
                skills.addElement(new Magic(19));
                givePropVec.addElement(new PropRES(1));
                givePropVec.addElement(new PropRES(10));
                break;
            case enemy_7:
                imgIndex = 6;
                setLevel(enemyId, 20, 40, 25, 45, 14, 13, 6, 4, 6, false, 20);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(34));
                skills.addElement(new Magic(19));
                givePropVec.addElement(new PropRES(2));
                givePropVec.addElement(new PropRES(10));
                break;
            case enemy_8:
                imgIndex = 7;
                setLevel(enemyId, 18, 40, 20, 43, 19, 6, 6, 4, 6, false, 21);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                givePropVec.addElement(new PropRES(1));
                break;
            case enemy_9:
                imgIndex = 7;
                setLevel(enemyId, 19, 40, 20, 44, 20, 6, 6, 4, 6, false, 25);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                givePropVec.addElement(new PropRES(2));
                break;
            case enemy_10:
                imgIndex = 7;
                setLevel(enemyId, 20, 40, 25, 40, 16, 14, 6, 4, 6, false, 30);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                givePropVec.addElement(new PropRES(2));
                givePropVec.addElement(new PropRES(3));
                break;
            case enemy_11:
                imgIndex = 8;
                // From here moveType is true. setLevel stores it, and the path scans in
                // AI_FNAttHero and AI_searchMov receive it.
                setLevel(enemyId, 18, 40, 22, 42, 20, 8, 7, 5, 7, true, 18);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(16));
                skills.addElement(new Magic(6));
                givePropVec.addElement(new PropRES(1));
                break;
            case enemy_12:
                imgIndex = 8;
                setLevel(enemyId, 19, 40, 22, 48, 20, 13, 7, 5, 7, true, 23);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(1));
                skills.addElement(new Magic(6));
                givePropVec.addElement(new PropRES(1));
                givePropVec.addElement(new PropRES(9));
                break;
            case enemy_13:
                imgIndex = 8;
                setLevel(enemyId, 20, 40, 30, 45, 20, 11, 6, 5, 6, true, 25);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(2));
                skills.addElement(new Magic(6));
                givePropVec.addElement(new PropRES(2));
                givePropVec.addElement(new PropRES(9));
                break;
            case enemy_14:
                imgIndex = 9;
                setLevel(enemyId, 20, 40, 30, 45, 23, 10, 8, 6, 8, true, 28);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(18));
                skills.addElement(new Magic(19));
                givePropVec.addElement(new PropRES(2));
                givePropVec.addElement(new PropRES(6));
                break;
            case enemy_15:
                imgIndex = 9;
                setLevel(enemyId, 22, 45, 30, 48, 25, 10, 8, 6, 8, true, 29);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(18));
                skills.addElement(new Magic(19));
                givePropVec.addElement(new PropRES(2));
                givePropVec.addElement(new PropRES(6));
                break;
            case enemy_16:
                imgIndex = 9;
                setLevel(enemyId, 23, 41, 30, 50, 26, 13, 9, 6, 8, true, 30);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(18));
                skills.addElement(new Magic(19));
                givePropVec.addElement(new PropRES(2));
                givePropVec.addElement(new PropRES(6));
                break;
            case enemy_17:
                imgIndex = 9;
                setLevel(enemyId, 25, 41, 32, 44, 20, 15, 9, 6, 8, true, 31);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(18));
                skills.addElement(new Magic(19));
                givePropVec.addElement(new PropRES(2));
                givePropVec.addElement(new PropRES(6));
                givePropVec.addElement(new PropRES(3));
                break;
            case enemy_18:
                imgIndex = 10;
                setLevel(enemyId, 20, 40, 32, 50, 20, 8, 6, 4, 8, false, 22);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                givePropVec.addElement(new PropRES(12));
                givePropVec.addElement(new PropRES(1));
                break;
            case enemy_19:
                imgIndex = 10;
                setLevel(enemyId, 22, 40, 32, 50, 20, 8, 6, 4, 8, false, 23);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(10));
                givePropVec.addElement(new PropRES(12));
                givePropVec.addElement(new PropRES(1));
                break;
            case enemy_20:
                imgIndex = 10;
                setLevel(enemyId, 24, 40, 32, 50, 25, 8, 10, 4, 10, false, 25);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(10));
                givePropVec.addElement(new PropRES(12));
                givePropVec.addElement(new PropARM(5, 2));
                givePropVec.addElement(new PropRES(1));
                break;
            case enemy_21:
                imgIndex = 11;
                setLevel(enemyId, 22, 40, 20, 50, 20, 8, 6, 4, 8, false, 22);
                // ThreeNormalAtt gives the straight-line reach of one or two tiles when
                // normalAtt.type is 30.
                normalAtt = new Magic(30); //普攻初始化为近战远程 1~2格
                givePropVec.addElement(new PropRES(12));
                givePropVec.addElement(new PropRES(1));
                break;
            case enemy_22:
                imgIndex = 11;
                setLevel(enemyId, 24, 42, 20, 50, 26, 8, 10, 4, 10, false, 24);
                normalAtt = new Magic(30); //普攻初始化为近战远程 1~2格
                givePropVec.addElement(new PropRES(12));
                givePropVec.addElement(new PropRES(1));
                break;
            case enemy_23:
                imgIndex = 11;
                setLevel(enemyId, 25, 45, 20, 53, 28, 8, 10, 4, 10, false, 25);
                normalAtt = new Magic(30); //普攻初始化为近战远程 1~2格
                givePropVec.addElement(new PropRES(12));
                givePropVec.addElement(new PropRES(1));
                break;
            case enemy_24:
                imgIndex = 12;
                setLevel(enemyId, 23, 40, 35, 40, 15, 16, 6, 4, 8, false, 22);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(1));
                skills.addElement(new Magic(23));
                skills.addElement(new Magic(32));
                givePropVec.addElement(new PropRES(12));
                givePropVec.addElement(new PropRES(4));
                givePropVec.addElement(new PropRES(1));
                break;
            case enemy_25:
                imgIndex = 12;
                setLevel(enemyId, 24, 40, 36, 40, 15, 18, 6, 4, 8, false, 24);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(2));
                skills.addElement(new Magic(23));
                skills.addElement(new Magic(32));
                givePropVec.addElement(new PropRES(12));
                givePropVec.addElement(new PropRES(4));
                givePropVec.addElement(new PropRES(1));
                break;
            case enemy_26:
                imgIndex = 12;
                setLevel(enemyId, 25, 40, 38, 40, 15, 20, 6, 4, 8, false, 26);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(2));
                skills.addElement(new Magic(23));
                skills.addElement(new Magic(32));
                skills.addElement(new Magic(33));
                givePropVec.addElement(new PropRES(12));
                givePropVec.addElement(new PropRES(4));
                givePropVec.addElement(new PropARM(3, 5));
                givePropVec.addElement(new PropRES(1));
                break;
            case enemy_27:
                imgIndex = 13;
                setLevel(enemyId, 23, 40, 30, 50, 18, 12, 8, 4, 10, false, 23);
                // When normalAtt.type is 31, ThreeNormalAtt accepts any hero within a Manhattan
                // distance of two tiles, diagonals included.
                normalAtt = new Magic(31); //普攻初始化为远程 1~2格
                skills.addElement(new Magic(23));
                skills.addElement(new Magic(32));
                givePropVec.addElement(new PropRES(7));
                break;
            case enemy_28:
                imgIndex = 13;
                setLevel(enemyId, 24, 40, 30, 50, 18, 10, 8, 4, 10, false, 24);
                normalAtt = new Magic(31); //普攻初始化为远程 1~2格
                skills.addElement(new Magic(23));
                skills.addElement(new Magic(32));
                givePropVec.addElement(new PropRES(7));
                break;
            case enemy_29:
                imgIndex = 13;
                setLevel(enemyId, 25, 42, 30, 50, 18, 13, 8, 4, 10, false, 26);
                normalAtt = new Magic(31); //普攻初始化为远程 1~2格
                skills.addElement(new Magic(24));
                skills.addElement(new Magic(23));
                skills.addElement(new Magic(32));
                givePropVec.addElement(new PropRES(7));
                givePropVec.addElement(new PropRES(5));
                givePropVec.addElement(new PropRES(4));
                givePropVec.addElement(new PropARM(6, 2));
                givePropVec.addElement(new PropARM(4, 3));
                break;
            case enemy_30:
                imgIndex = 13;
                setLevel(enemyId, 26, 42, 35, 50, 18, 16, 8, 4, 10, false, 28);
                normalAtt = new Magic(31); //普攻初始化为远程 1~2格
                skills.addElement(new Magic(24));
                skills.addElement(new Magic(23));
                skills.addElement(new Magic(32));
                givePropVec.addElement(new PropRES(7));
                givePropVec.addElement(new PropRES(5));
                givePropVec.addElement(new PropRES(4));
                givePropVec.addElement(new PropARM(6, 3));
                break;
            case enemy_31:
                imgIndex = 14;
                setLevel(enemyId, 24, 44, 30, 45, 20, 10, 6, 4, 6, false, 20);
                normalAtt = new Magic(31); //普攻初始化为远程 1~2格
                skills.addElement(new Magic(33));
                givePropVec.addElement(new PropRES(8));
                break;
            case enemy_32:
                imgIndex = 14;
                setLevel(enemyId, 27, 45, 30, 46, 20, 10, 6, 4, 6, false, 29);
                normalAtt = new Magic(31); //普攻初始化为远程 1~2格
                skills.addElement(new Magic(33));
                givePropVec.addElement(new PropRES(8));
                break;
            case enemy_33:
                imgIndex = 14;
                setLevel(enemyId, 24, 46, 30, 47, 20, 10, 6, 4, 6, false, 30);
                normalAtt = new Magic(31); //普攻初始化为远程 1~2格
                skills.addElement(new Magic(33));
                givePropVec.addElement(new PropRES(8));
                break;
            case enemy_34:
                imgIndex = 15;
                setLevel(enemyId, 20, 40, 30, 42, 14, 10, 9, 6, 9, true, 23);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(1));
                givePropVec.addElement(new PropRES(3));
                givePropVec.addElement(new PropRES(6));
                break;
            case enemy_35:
                imgIndex = 15;
                setLevel(enemyId, 21, 41, 32, 43, 15, 12, 9, 6, 9, true, 24);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(16));
                skills.addElement(new Magic(2));
                givePropVec.addElement(new PropRES(3));
                givePropVec.addElement(new PropRES(6));
                givePropVec.addElement(new PropDEF(7));
                break;
            case enemy_36:
                imgIndex = 15;
                setLevel(enemyId, 30, 45, 35, 45, 16, 13, 9, 6, 9, true, 30);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(16));
                skills.addElement(new Magic(2));
                skills.addElement(new Magic(12));
                givePropVec.addElement(new PropRES(5));
                givePropVec.addElement(new PropRES(12));
                givePropVec.addElement(new PropARM(4, 5));
                break;
            case enemy_37:
                imgIndex = 16;
                setLevel(enemyId, 20, 40, 15, 48, 20, 10, 8, 4, 8, false, 20);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(6));
                break;
            case enemy_38:
                imgIndex = 16;
                setLevel(enemyId, 30, 50, 18, 50, 24, 12, 8, 4, 8, false, 30);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(6));
                skills.addElement(new Magic(13));
                givePropVec.addElement(new PropRES(3));
                givePropVec.addElement(new PropRES(6));
                givePropVec.addElement(new PropRES(12));
                break;
            case enemy_39:
                imgIndex = 16;
                setLevel(enemyId, 25, 45, 15, 50, 20, 10, 10, 4, 8, false, 25);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(6));
                break;
            case enemy_40:
                imgIndex = 16;
                setLevel(enemyId, 28, 60, 16, 55, 21, 12, 10, 4, 10, false, 28);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(6));
                skills.addElement(new Magic(13));
                skills.addElement(new Magic(32));
                givePropVec.addElement(new PropRES(3));
                givePropVec.addElement(new PropRES(6));
                givePropVec.addElement(new PropRES(12));
                break;
            case enemy_41:
                imgIndex = 17;
                // Bosses set isEnemyBoss before setLevel. Their high base HP and MP still scale
                // through their own levelUpData rows.
                isEnemyBoss = true;
                setLevel(enemyId, 60, 350, 130, 60, 40, 10, 6, 4, 6, false, 60);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(2));
                skills.addElement(new Magic(18));
                skills.addElement(new Magic(22));
                skills.addElement(new Magic(23));
                skills.addElement(new Magic(24));
                skills.addElement(new Magic(19));
                skills.addElement(new Magic(32));
                skills.addElement(new Magic(33));
                skills.addElement(new Magic(34));
                break;
            case enemy_42:
                imgIndex = 17;
                isEnemyBoss = true;
                setLevel(enemyId, 60, 400, 130, 60, 40, 10, 6, 4, 6, false, 60);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(2));
                skills.addElement(new Magic(18));
                skills.addElement(new Magic(22));
                skills.addElement(new Magic(23));
                skills.addElement(new Magic(24));
                skills.addElement(new Magic(19));
                skills.addElement(new Magic(32));
                skills.addElement(new Magic(33));
                skills.addElement(new Magic(34));
                break;
            case enemy_43:
                imgIndex = 17;
                isEnemyBoss = true;
                setLevel(enemyId, 60, 350, 130, 50, 40, 10, 6, 4, 6, false, 60);
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(2));
                skills.addElement(new Magic(18));
                skills.addElement(new Magic(22));
                skills.addElement(new Magic(23));
                skills.addElement(new Magic(24));
                skills.addElement(new Magic(19));
                skills.addElement(new Magic(32));
                skills.addElement(new Magic(33));
                skills.addElement(new Magic(34));
                break;
            // Id 44 skips setLevel. Its stats use the first hero's level with no random bonus and
            // fixed growth, killEnemyExp is a flat 500, no levelUpData row is read, and no sprite
            // is loaded here for its imgIndex of 3.
            case enemy_44:
                normalAtt = new Magic(29); //普攻初始化为近战普通 1格
                skills.addElement(new Magic(11));
                skills.addElement(new Magic(13));
                skills.addElement(new Magic(14));
                skills.addElement(new Magic(15));
                level = ((ActorBase) GameMIDlet.allHerosVec.firstElement()).level;
                maxHP = 70 + (level - 1) * 2;
                maxMP = 40 + (level - 1) * 2;
                HP = maxHP;
                MP = maxMP;
                att = 65 + (level - 1) * 3;
                def = 40 + (level - 1) * 3;
                mag = 15 + (level - 1) * 1;
                agility = 10 + (level - 1) * 1;
                reactivity = 10 + (level - 1) * 1;
                mov = 4;
                moveType = false;
                money = level * 10;
                killEnemyExp = 500;
                imgIndex = 3;
                break;
        }
    }

// AI 计算移动位置 攻击目标

    private void AI_searchMov(ActorBase eff, MapManage mapManage) {
        // Loads a path into the shared MapManage.searchMove for ActorMainAction to replay. When
        // inArea is set, the target tile lies within this turn's reach, so the path goes straight
        // there and a non-null eff sets up a normal attack. Otherwise the actor heads for a
        // distant tile and stops at the last tile of that route it can reach this turn. In both
        // scans, magicAddState supplies a mov bonus that is added to the actor's own mov.
        PropProperty addEffect = magicAddState();
        if (inArea) {
            // On the shared searcher, scanEnemyAbleArea runs first, then scanPath, then construe.
            // ActorMainAction later reads searchMove.path from this same object.
            MapManage.searchMove.scanEnemyAbleArea(y / 20, x / 20, mov + addEffect.mov + 1, 0, 1, moveType, mapManage, this);
            MapManage.searchMove.pathVec = MapManage.searchMove.scanPath(y / 20, x / 20, autoMoveOkXY[0], autoMoveOkXY[1]);
            MapManage.searchMove.construe();
            if (eff != null) {//有攻击目标则普攻
                normalAttAI = true;
                chooseBoxXY[0] = eff.x;
                chooseBoxXY[1] = eff.y;
                // A type-30 attack on a hero two tiles away aims at the tile in between, which
                // ThreeNormalAtt stored in normalAttXY. Other types aim at the hero's own pixel
                // position.
                if (normalAtt.type == 30) {
                    chooseBoxXY[0] = normalAttXY[0];
                    chooseBoxXY[1] = normalAttXY[1];
                }
            }
        } else {
            // A separate SearchMove with a wide radius of 35 finds a full route to the distant
            // target without overwriting the shared searcher.
            SearchMove searchMoveEn = new SearchMove(mapManage.mapData);
            searchMoveEn.scanMovableArea(y / 20, x / 20, 35, 0, 1, moveType);
            searchMoveEn.pathVec = searchMoveEn.scanPath(y / 20, x / 20, autoMoveOkXY[0], autoMoveOkXY[1]);
            Vector route = new Vector();
            // Route points occupied by enemies are dropped, except the first point, which is
            // always kept. The remaining points keep their order.
            for (int i = 0; i < searchMoveEn.pathVec.size(); i++) {
                short[] p = (short[]) searchMoveEn.pathVec.elementAt(i);
                if (i != 0) {
                    boolean con = true;//路径点未被敌人占据
                    for (int n = 0; n < mapManage.enemyVec.size(); n++) {
                        ActorBase enemy = (ActorBase) mapManage.enemyVec.elementAt(n);
                        if (p[0] == enemy.y / 20 && p[1] == enemy.x / 20) {
                            con = false;
                            break;
                        }
                    }
                    if (con) {
                        route.addElement(p);
                    }
                } else {
                    route.addElement(p);
                }
            }
            // The shared searcher is rescanned with this turn's reach, and its map is then tested
            // for values above 0.
            MapManage.searchMove.scanEnemyAbleArea(y / 20, x / 20, mov + addEffect.mov + 1, 0, 1, moveType, mapManage, this);
            // z ends as the last index of the leading run of route points whose map value is above
            // 0. The loop stops at the first failing point even if later points would pass.
            // Example: values above 0 at points 0 to 3 and 0 at point 4 give z = 3. If no point
            // passes, z stays 0, the first point.
            int z = 0;
            for (int i = 0; i < route.size(); i++) {
                short[] p = (short[]) route.elementAt(i);
                if (MapManage.searchMove.map[p[0]][p[1]] > 0) {
                    z = i;
                } else {
                    break;
                }
            }
            // The final path is replanned on the shared searcher from the actor to route[z],
            // because dropped enemy tiles can leave gaps between consecutive route points.
            short[] p = (short[]) route.elementAt(z);
            MapManage.searchMove.pathVec = MapManage.searchMove.scanPath(y / 20, x / 20, p[0], p[1]);
            MapManage.searchMove.construe();
        }
    }

    /**
     * Returns a new Vector of the actors that are alive or have ifAtt set, ordered by Manhattan
     * pixel distance from this actor, nearest first, with ties in ascending HP. It receives
     * MapManage.allActorsVec, so enemies are included and callers skip them through isEnemy.
     * Example from (100,100): B at (120,100), C at (100,140) with HP 20 and A at (140,100) with HP
     * 30 give the order B, C, A.
     */
    private Vector changeHerosVec(Vector allHeros) {//对角色列表重排 按距离和生命
        Vector we = new Vector();
        for (int h = 0; h < allHeros.size(); h++) {
            ActorBase actor = (ActorBase) allHeros.elementAt(h);
            if (actor.HP > 0 || actor.ifAtt) {
                if (we.size() != 0) {
                    for (int h2 = 0; h2 < we.size(); h2++) {
                        ActorBase listed = (ActorBase) we.elementAt(h2);
                        int z1 = Math.abs(x - actor.x) + Math.abs(y - actor.y);
                        int z2 = Math.abs(x - listed.x) + Math.abs(y - listed.y);
                        // Insertion sort: the actor goes in front of the first listed actor that
                        // is farther away, or equally far with HP not lower than its own.
                        if (z1 < z2) {
                            we.insertElementAt(allHeros.elementAt(h), h2);
                            break;
                        }
                        if (z1 == z2 && actor.HP <= listed.HP) {
                            we.insertElementAt(allHeros.elementAt(h), h2);
                            break;
                        }
                        // If no earlier insert happened, the actor is appended after the last
                        // listed actor. h2++ then ends the loop. Without it, the loop would reach
                        // the appended actor, compare it with itself, meet the equal-distance,
                        // equal-HP rule and insert it a second time.
                        if (h2 == we.size() - 1) {
                            we.addElement(allHeros.elementAt(h));
                            h2++;
                        }
                    }
                } else {
                    we.addElement(allHeros.elementAt(h));
                }
            }
        }
        return we;
    }

    /**
     * Tells whether the normal attack would reach hero if this actor stood on tile en = {row,
     * column}. Distances are in pixels, 20 per tile. Type 29 needs a Manhattan distance of exactly
     * one tile, type 30 one or two tiles in a straight line, and type 31 up to two tiles of
     * Manhattan distance. Any other type returns false, and only type 30 writes normalAttXY.
     */
    private boolean ThreeNormalAtt(ActorBase hero, short[] en) {//对不同攻击方式的范围 对改变的点二次计算
        boolean inRange = false;
        int dy = Math.abs(en[0] * 20 - hero.y);
        int dx = Math.abs(en[1] * 20 - hero.x);
        int dz = dy + dx;
        if (normalAtt.type == 29) {
            inRange = dz == 20;
        } else if (normalAtt.type == 30) {
            // Type 30 reaches 1 or 2 tiles in a straight line only, so a diagonal hero fails both
            // branches and inRange stays false. normalAttXY is written as a side effect, so it belongs
            // to the last call that returned true. That is the call the callers act on, since they
            // return at once.
            if (dy == 0) {
                if (dx <= 20 * 2) {
                    inRange = true;
                    normalAttXY[0] = hero.x;
                    normalAttXY[1] = hero.y;
                }
                // Example: en column 3 (x 60) and hero x 100 give dx 40. Since 60 < 100,
                // normalAttXY[0] becomes (3 + 1) * 20 = 80, the tile between them, and y stays at
                // hero.y.
                if (dx == 20 * 2) {
                    if (en[1] * 20 < hero.x) {//取两者之间的格子
                        normalAttXY[0] = (en[1] + 1) * 20;
                    } else {
                        normalAttXY[0] = (en[1] - 1) * 20;
                    }
                }
            } else if (dx == 0) {
                if (dy <= 20 * 2) {
                    inRange = true;
                    normalAttXY[0] = hero.x;
                    normalAttXY[1] = hero.y;
                }
                if (dy == 20 * 2) {
                    if (en[0] * 20 < hero.y) {//取两者之间的格子
                        normalAttXY[1] = (en[0] + 1) * 20;
                    } else {
                        normalAttXY[1] = (en[0] - 1) * 20;
                    }
                }
            }
        } else if (normalAtt.type == 31) {
            // Type 31 also counts diagonals; for example dy 20 and dx 20 give dz 40.
            inRange = dz <= 20 * 2;
        }
        return inRange;
    }

    /**
     * Picks a hero to attack and sets autoMoveOkXY and inArea for AI_searchMov. It tries three
     * passes in turn: attack from the current tile, attack from a tile reachable this turn, then
     * walk toward a tile next to a hero found by a 25-step scan. Heroes are tried in
     * changeHerosVec order, so the nearest hero that passes wins, then the weakest among equals.
     * It returns that hero, or null when no pass succeeds.
     */
    private ActorBase AI_FNAttHero(MapManage canvasObj) {
        // Starts from the current tile as {row, column}. Each pass overwrites this only just
        // before it returns.
        autoMoveOkXY[0] = y / 20;
        autoMoveOkXY[1] = x / 20;
        inArea = false;
        Vector allHeros = changeHerosVec(MapManage.allActorsVec);
        //攻击射程内
        for (int h = 0; h < allHeros.size(); h++) {
            ActorBase hero = (ActorBase) allHeros.elementAt(h);
            if (!hero.isEnemy) {
                // First pass: checks whether the attack can land without moving.
                short[] en = new short[]{(short) autoMoveOkXY[0], (short) autoMoveOkXY[1]};
                if (ThreeNormalAtt(hero, en)) {
                    inArea = true;
                    autoMoveOkXY[0] = en[0];
                    autoMoveOkXY[1] = en[1];
                    return hero;
                }
            }
        }
        PropProperty addEffect = magicAddState();
        SearchMove searchMoveEn = new SearchMove(MapManage.searchMove.gameMap);
        // Second pass uses a separate SearchMove so the shared searcher is not overwritten. It
        // checks every tile reachable this turn for one from which the normal attack reaches a
        // hero, taking heroes in changeHerosVec order.
        Vector v = searchMoveEn.scanEnemyAbleArea(y / 20, x / 20, mov + addEffect.mov + 1, 0, 1, moveType, canvasObj, this);
        for (int h = 0; h < allHeros.size(); h++) {
            ActorBase hero = (ActorBase) allHeros.elementAt(h);
            if (!hero.isEnemy) {
                for (int s = 0; s < v.size(); s++) {
                    short[] en = (short[]) v.elementAt(s);
                    if (ThreeNormalAtt(hero, en)) {
                        inArea = true;
                        autoMoveOkXY[0] = en[0];
                        autoMoveOkXY[1] = en[1];
                        return hero;
                    }
                }
            }
        }

        // Third pass: a wider scan of 25 steps looks for any tile exactly one tile (20 pixels)
        // from a hero, whatever the normal attack type. inArea stays false, so AI_searchMov
        // ignores the returned hero and only walks as far along the route as this turn allows.
        v = new SearchMove(MapManage.searchMove.gameMap).scanEnemyAbleArea(y / 20, x / 20, 25, 0, 1, moveType, canvasObj, this);
        for (int h = 0; h < allHeros.size(); h++) {
            ActorBase hero = (ActorBase) allHeros.elementAt(h);
            if (!hero.isEnemy) {
                for (int s = 0; s < v.size(); s++) {
                    short[] en = (short[]) v.elementAt(s);
                    int del = Math.abs(en[0] * 20 - hero.y) + Math.abs(en[1] * 20 - hero.x);
                    if (del == 20) {
                        inArea = false;
                        autoMoveOkXY[0] = en[0];
                        autoMoveOkXY[1] = en[1];
                        return hero;
                    }
                }
            }
        }
        // When nothing is found the target stays the current tile, so inArea is set and
        // AI_searchMov plans a move to where the actor stands. No attack follows because no hero
        // is returned.
        if (autoMoveOkXY[0] == y / 20 && autoMoveOkXY[1] == x / 20) {//相同返回
            inArea = true;
        }
        return null;
    }

    /**
     * Checks whether magic has a usable target and, if so, stores it in magicAttXY. Kind 1 takes
     * the aim tile that hits the most targets, through magicMaxT. Kind 3 looks in
     * mapManage.enemyVec, this actor's own side, for the first unit at or below a quarter of its
     * max HP and aims at it. Every other kind returns false. AI_drawArea runs before mapThrough on
     * the shared searcher is read.
     */
    private boolean AI_magicType(MapManage mapManage, Magic magic) {//综合一些判断 修改检测框和最终选择后马上修改攻击点
        boolean found = false;
        if (magic.kind == 1) {
            magic.AI_drawArea(null, this);
            found = magicMaxT(mapManage, magic);
        } else if (magic.kind == 3) {
            ActorBase ally = null;
            boolean HPL = false;
            for (int h = 0; h < mapManage.enemyVec.size(); h++) {
                ally = (ActorBase) mapManage.enemyVec.elementAt(h);
                // This is integer division, so maxHP 70 gives a threshold of 17: HP 17 qualifies
                // and 18 does not. The scan may find this actor itself.
                if (ally.HP <= ally.maxHP / 4) {
                    HPL = true;
                    break;
                }
            }
            if (HPL) {
                magic.AI_drawArea(null, this);
                // This is the tile distance to the ally, which must be at most distance + range -
                // 1. Example: distance 3 and range 2 allow up to 4 tiles. At 3 tiles or fewer, the
                // ally's own tile is the aim. At 4 tiles, the first mapThrough tile within range -
                // 1 = 1 tile of the ally is used.
                int mD = (Math.abs(x - ally.x) + Math.abs(y - ally.y)) / 20;
                if (mD <= magic.distance + magic.range - 1) {
                    magic.AI_drawArea(null, this);
                    if (mD <= magic.distance) {
                        magicAttXY[0] = ally.y / 20;
                        magicAttXY[1] = ally.x / 20;
                        magic.TargetCount(null, this, ally.x, ally.y, MapManage.allActorsVec, true);
                        found = true;
                    } else {
                        for (int m = 0; m < MapManage.searchMove.mapThrough.size(); m++) {
                            short[] tile = (short[]) MapManage.searchMove.mapThrough.elementAt(m);
                            if (Math.abs(tile[1] - ally.x / 20) + Math.abs(tile[0] - ally.y / 20) <= magic.range - 1) {
                                magicAttXY[0] = tile[0];
                                magicAttXY[1] = tile[1];
                                magic.TargetCount(null, this, tile[1] * 20, tile[0] * 20, MapManage.allActorsVec, true);
                                found = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return found;
    }

    /**
     * Scores each aim tile in mapThrough on the shared searcher with TargetCount, and keeps in
     * magicAttXY the first tile with the highest count. Only a count above 0 counts as found. With
     * no tiles, or with all counts at 0, it returns false and magicAttXY keeps whatever it held
     * before.
     */
    private boolean magicMaxT(MapManage mapManage, Magic magic) {
        boolean found = false;
        int mX = 0;
        if (MapManage.searchMove.mapThrough.size() > 0) {
            for (int m = 0; m < MapManage.searchMove.mapThrough.size(); m++) {
                short[] tile = (short[]) MapManage.searchMove.mapThrough.elementAt(m);
                int count = magic.TargetCount(null, this, tile[1] * 20, tile[0] * 20, MapManage.allActorsVec, true);
                if (count > mX) {
                    mX = count;
                    magicAttXY[0] = tile[0];
                    magicAttXY[1] = tile[1];
                }
            }
            if (mX > 0) {
                found = true;
            }
        }
        return found;
    }

    /**
     * Chooses at most one skill, charges its MP at once and sets magicA. When first is set it also
     * raises firstMagicU, which stops movement. skills[0] is tried only if its kind is 3. After
     * that, one random skill is tried only if its kind is not 3, so a kind-3 skill at any other
     * index is never chosen here. With no skills it returns false.
     */
    private boolean AI_MagicUse(MapManage mapManage, boolean first) {//先尝试第一个魔法 再随机
        boolean mus = false;
        if (skills.size() > 0) {
            Magic magic = (Magic) skills.elementAt(0);
            if (MP >= magic.mana) {
                if (magic.kind == 3 && AI_magicType(mapManage, magic)) {
                    mus = true;
                    MP -= magic.mana;
                    if (first) {
                        firstMagicU = true;
                    }
                    magicA = magic;
                    return mus;
                }
            }
            magic = null;
            // nextInt() % size lies between -(size - 1) and size - 1, and Math.abs maps it into 0
            // to size - 1. With 3 skills, -2 to 2 becomes 0 to 2.
            int ranSkill = Math.abs(GameMIDlet.ran.nextInt() % skills.size());
            magic = (Magic) skills.elementAt(ranSkill);
            if (MP >= magic.mana) {
                if (magic.kind != 3 && AI_magicType(mapManage, magic)) {
                    mus = true;
                    MP -= magic.mana;
                    if (first) {
                        firstMagicU = true;
                    }
                    magicA = magic;
                    return mus;
                }
            }
            magic = null;
        }
        return mus;
    }

    /**
     * Runs once per activation. If a skill is chosen before moving (never when isMom is set), the
     * target search and path planning are skipped. Otherwise the hero from AI_FNAttHero is passed
     * into AI_searchMov.
     */
    private void AI(GameLogic canvasO) {
        if (!isMom) {
            AI_MagicUse(canvasO.mapManage, true);
        }
        if (!firstMagicU) {
            AI_searchMov(AI_FNAttHero(canvasO.mapManage), canvasO.mapManage);
        }
    }

    /**
     * Called each tick while this actor is active. It does nothing outside the enemy turn or while
     * the turn text or win props are shown. The first tick of an activation, guarded by checkAI,
     * resets the per-activation state and runs AI. Later ticks animate the actor, replay the path
     * one step at a time and, on arrival, choose an action or pass control on.
     */
    public void ActorMainAction(GameLogic canvasO, int tick) {
        if (canvasO.enemyTurn && !canvasO.isDisplayTurnWord && !canvasO.isDisplayWinProp) {
            if (!checkAI) {//本回合AI尚未计算
                firstMagicU = false;
                magicA = null;
                // A fresh zeroed array each activation, so magicAttXY holds no target from an
                // earlier activation.
                magicAttXY = new int[2];
                firstMagicOnce = true;
                normalAttAI = false;
                canvasO.centerOnActor(this);
                AI(canvasO);
                checkAI = true;
                // autoMove starts the path replay below. A skill chosen before moving leaves it
                // off.
                if (!firstMagicU) {
                    canvasO.autoMove = true;
                }
            }

            // ifAtt decides, on each tick, whether the move animation or the attack animation
            // runs.
            if (!ifAtt) {
                MoveAction(canvasO, tick);
            } else {
                AttAction(tick);
            }
            if (firstMagicU && firstMagicOnce) {//检测框移到魔法目标点
                canvasO.chooseBoxX = magicAttXY[1] * 20;
                canvasO.chooseBoxY = magicAttXY[0] * 20;
                canvasO.isDisplayMagic = true;
                canvasO.isEneDisplayM = true;
                firstMagicOnce = false;
            }
            if (canvasO.autoMove) {
                // Path codes 0 to 3 map to UP, DOWN, LEFT and RIGHT. Past the end of the path, k
                // stays 0 and no key is sent.
                int k = 0;
                if (autoMoveIndex < MapManage.searchMove.path.length) {
                    switch (MapManage.searchMove.path[autoMoveIndex]) {
                        case 0:
                            k = Canvas.UP;
                            break;
                        case 1:
                            k = Canvas.DOWN;
                            break;
                        case 2:
                            k = Canvas.LEFT;
                            break;
                        case 3:
                            k = Canvas.RIGHT;
                            break;
                    }
                }
                // A key is fed only when the previous step has finished (moveEnd). autoMoveIndex
                // runs one past the path length, so the move ends on the tick after the last step
                // completes. Example: a 3-step path sends keys at indexes 0, 1 and 2, sends none
                // at index 3, and finishes when the index reaches 4. An empty path finishes on the
                // first such tick.
                if (moveEnd) {
                    if (autoMoveIndex < MapManage.searchMove.path.length) {
                        canvasO.heroControl(k, this);
                    }
                    autoMoveIndex++;
                    if (autoMoveIndex > MapManage.searchMove.path.length) {
                        setActorStand();//站立
                        autoMoveIndex = 0;
                        canvasO.autoMove = false;//不自动移动
                        canvasO.isMoved = false;
                        // This is a second chance at a skill after moving. first is false here, so
                        // firstMagicU stays false. AI_MagicUse has already charged MP and set
                        // magicA by the time this branch decides.
                        if (!isMom && AI_MagicUse(canvasO.mapManage, false)) {
                            // When no normal attack is ready, the skill is always used. When one
                            // is ready, the skill is used only if a draw on the 0 to 9 scale falls
                            // below 6.
                            if (!normalAttAI || Math.abs(GameMIDlet.ran.nextInt() % 10) < 6) {//可普攻时六成概率改用魔法
                                canvasO.chooseBoxX = magicAttXY[1] * 20;
                                canvasO.chooseBoxY = magicAttXY[0] * 20;
                                normalAttAI = false;
                                canvasO.isDisplayMagic = true;
                                canvasO.isEneDisplayM = true;
                                firstMagicOnce = false;
                                // Returning here, or after the normal attack below, leaves checkAI
                                // true, so AI does not run again for this actor while the attack
                                // is shown.
                                return;
                            }
                        }
                        if (normalAttAI) {
                            canvasO.isNormalAtt = normalAttAI;
                            canvasO.chooseBoxX = chooseBoxXY[0];
                            canvasO.chooseBoxY = chooseBoxXY[1];
                            canvasO.isDisplayMagic = true;
                            canvasO.isEneDisplayM = true;
                            return;
                        }
                        // No action remains, so this actor's activation ends. checkAI is cleared
                        // so that the next activation recomputes.
                        checkAI = false;
                        boolean next = true;
                        // Moves on to the next enemy, skipping any that are asleep or petrified.
                        // Past the last enemy, enemyIndex goes back to 0, the player's turn
                        // begins, the turn text is shown, fightBout grows by one and actorBuff
                        // runs.
                        while (next) {
                            canvasO.enemyIndex++;
                            if (canvasO.enemyIndex > canvasO.mapManage.enemyVec.size() - 1) {
                                next = false;
                                canvasO.enemyIndex = 0;
                                canvasO.playerTurn = true;
                                canvasO.enemyTurn = false;
                                canvasO.isDisplayTurnWord = true;
                                canvasO.turnWord = canvasO.TurnWord[1];
                                canvasO.fightBout++;
                                canvasO.actorBuff();
                            } else {
                                ActorBase enemy = (ActorBase) canvasO.mapManage.enemyVec.elementAt(canvasO.enemyIndex);
                                if (!enemy.isSleep && !enemy.isPetrifaction) {
                                    next = false;
                                    canvasO.chooseBoxX = enemy.x;
                                    canvasO.chooseBoxY = enemy.y;
                                    canvasO.centerOnActor(enemy);
                                }
                            }
                        }
                    }

                }

            }

        }

    }
}
