/*
 * Runs the MIDlet lifecycle and serves as a shared hub: the static images, hero and prop vectors,
 * money and the single instance are reached from other classes. startApp shows the logo canvas
 * once and builds MapManage and two Sound objects from embedded byte data, and setCanvas then
 * switches between menu, help, new game, next level and load by a string name. GameSave flattens
 * up to five heroes, the prop list, task progress and money into a 44-string record for gameStore,
 * and GameLoad parses that record back into a 113-int array before rebuilding heroes and props.
 * gameStore is not assigned anywhere here, so it must be set before saving or loading.
 */
package srpg;

import com.nokia.mid.sound.Sound;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {

    public static final int screenWidth = 176;
    public static final int screenHeight = 204;
    public static int key_menuOk = -6;
    public static int key_helpBack = -7;
    public static int key_gameMenu = -6;
    public static int key_gameOther = -7;
    /**
     * Tile sheet that CellBase cuts into 20x20 cells.
     */
    public static Image mapRecImg;

    public static Image menuBgImg;
    public static Image menuZiAImg;
    public static Image menuBImg;
    public static Image menuFireImg;
    public static Image numbersImg;
    public static Image propImg;
    public static Image npcImg;
    /**
     * realeaseAllEnemys clears only indices 5 and up, so slots 0 to 4 survive it.
     */
    public static Image[] allActorsImg = new Image[18];

    public static Image menuunitImg;
    public static Image sliceImg;
    public static Image magicImg;
    public static Image chooseImg;
    //common use
    LogoCanvas logo = null;
    GameMenu gameMenu = null;
    HelpCanvas helpCanvas = null;
    //music
    Sound player;
    Sound soundBg;
    Sound soundFight;
    /**
     * Handed to a Sound of type 1 in startApp; playSound selects it when given bgMus.
     */
    byte[] dataBg = {
        2, 74, 58, 64, 4, 0, 99, 30, 84, -120, 56, -124, -100, 65,
        -92, 24, 65, 116, 21, 65, -126, 21, 9, 82, 32, -30, 18, 113,
        10, 38, -126, 40, 73, -60, 26, 65, -64, -104, 65, -92, 28, 33,
        52, 24, 65, 116, 21, 65, 116, 24, 65, 82, 32, -31, 18, 76,
        -88, 56, -124, -111, 65, 84, 28, 65, -92, 22, 33, -124, 26, 65,
        -128, 0, 0

    };
    byte[] dataFight = {
        2, 74, 58, 64, 4, 0, 117, 36, -125, 72, 73, 84, 19, 65,
        100, 21, 97, 54, 17, 98, 14, 49, 36, 80, -125, 72, 56, -60,
        -111, 97, 52, 17, 97, 54, 21, 65, 54, 21, 97, 102, 24, 97,
        82, 32, -46, 18, 85, 4, -48, 89, 5, 88, 77, -124, 88, -125,
        -116, 73, 20, 32, -46, 12, -80, -45, 14, 49, 36, -40, 69, -120,
        56, -60, -107, 97, 54, 17, 66, 14, 32, -47, 0, 0

    };
    /**
     * playSound compares with ==, so callers must pass this field or an identical literal; an
     * equal String built at runtime matches neither path, and the previously selected sound is
     * restarted instead.
     */
    String bgMus = "/music/bgMus.mid";
    String fightMus = "/music/fight.mid";
    boolean soundOn = true;
    int level = 0;
    Display display;
    private boolean firstTime;
    /**
     * Set by the constructor and cleared by quitApp.
     */
    static GameMIDlet instance;
    GameStore gameStore;
    MapManage mapManage;
    /**
     * New games reset this to 300 in setCanvas.
     */
    static int money = 200;
    /**
     * GameSave and GameLoad reserve MaxHaveProps slots for this list's IDs.
     */
    static Vector allPropsVec = new Vector();
    static final int MaxHaveProps = 70;
    static Vector allHerosVec = new Vector();
    static Random ran = new Random();

    public GameMIDlet() {

        instance = this;
        display = Display.getDisplay(this);
    }

    void realHero() {
        if (allHerosVec != null) {
            for (int i = 0; i < allHerosVec.size(); i++) {
                heroActor ha = (heroActor) allHerosVec.elementAt(i);
                ha = null;
            }
        }
    }

    /**
     * Adds the starting hero only when the list is empty; existing heroes are kept as they are.
     */
    private void herosInit() {
        if (allHerosVec.size() > 0) {
            return;
        } else {
            allHerosVec.removeAllElements();
            allHerosVec.addElement(new heroActor(120, 120, 1));

        }
    }

    /**
     * Always leaves exactly three props: two PropRES(1) and one PropRES(2).
     */
    private void propsInit() {
        if (allPropsVec.size() > 0) {
            allPropsVec.removeAllElements();
        }
        allPropsVec.addElement(new PropRES(1));
        allPropsVec.addElement(new PropRES(1));
        allPropsVec.addElement(new PropRES(2));
    }

    public void realeaseAllEnemys() {
        for (int i = 5; i < allActorsImg.length; i++) {
            if (allActorsImg[i] != null) {
                allActorsImg[i] = null;
            }
        }
    }

    public void startApp() {
        // startApp can run again after a pause, so the logo, map manager and sounds are created
        // only the first time.
        if (!firstTime) {
            firstTime = true;
            logo = new LogoCanvas(this);
            display.setCurrent(logo);

            mapManage = new MapManage(this);
            soundBg = new Sound(dataBg, 1);
            soundFight = new Sound(dataFight, 1);
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void quitApp() {
        // Sound is stopped before the MIDlet is destroyed; instance is null afterwards.
        this.stopSound();
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

    /**
     * Stops whatever is playing before switching player to the requested sound.
     */
    void playSound(String mus, int playTimes) {
        if (!soundOn) {
            return;
        }
        if (player != null) {
            player.stop();
        }
        if (mus == bgMus) {
            player = soundBg;
        } else if (mus == fightMus) {
            player = soundFight;
        }

        if (player != null) {
            player.play(0);
        }

    }

    void stopSound() {
        if (player != null) {
            player.stop();
        }
    }

    void setSoundON() {
        soundOn = true;
    }

    void setSoundOFF() {
        soundOn = false;

        this.stopSound();
    }

    void loadMenuImg() {

        // menuBgImg is loaded last and serves as the loaded flag: if an earlier image throws, the
        // exception is swallowed, menuBgImg stays null and the next call retries all four.
        if (menuBgImg == null) {
            try {

                menuBImg = Image.createImage("/image/MenuB.png");
                menuZiAImg = Image.createImage("/image/MenuZi.png");
                menuFireImg = Image.createImage("/image/titlefire.png");
                menuBgImg = Image.createImage("/image/mainmenu.png");

            } catch (IOException e) {
            }
        }

    }

    void releaseMenuImg() {
        menuBImg = null;
        menuZiAImg = null;
        menuFireImg = null;
        menuBgImg = null;
    }

    public void setCanvas(String canvasName) {
        // Everything from a game in progress (maps, props, heroes, game logic and house canvas) is
        // dropped and collected before the menu images are allocated, keeping peak memory down.
        if (canvasName.equals("menu")) {
            logo = null;
            helpCanvas = null;

            Runtime.getRuntime().gc();
            Runtime.getRuntime().gc();

            mapManage.releaseAllMap();

            allPropsVec.removeAllElements();
            if (allHerosVec.size() > 0) {
                for (int i = 0; i < allHerosVec.size(); i++) {
                    ((ActorBase) allHerosVec.elementAt(i)).release();
                }
            }

            allHerosVec.removeAllElements();

            mapManage.gameLogic = null;
            mapManage.houseCanvas = null;

            Runtime.getRuntime().gc();
            Runtime.getRuntime().gc();

            loadMenuImg();
            if (gameMenu == null) {
                gameMenu = new GameMenu(this);
            }
            display.setCurrent(gameMenu);

            Runtime.getRuntime().gc();

        } else if (canvasName.equals("新的冒险")) {
            //game loading
            this.releaseMenuImg();
            // A new game releases menu images, resets props, level, money, movie flags and task
            // state, then loads level 0; herosInit only adds the starting hero because the menu
            // branch emptied the hero list.
            mapManage.releaseAllMap();
            this.propsInit();
            this.herosInit();
            level = 0;
            this.money = 300;
            mapManage.isGameOverMovie = false;
            mapManage.isStartMovie = true;
            mapManage.movieIndex=0;
            // Event index -1 is the same value GameLoad reads as a first run when it sets
            // isFirstB.
            mapManage.assignment = new AssignmentSys(-1, -1);
            System.gc();
            mapManage.loading(level);

        } else if (canvasName.equals("旧的传说")) {
            level = 0;
            return;
        } else if (canvasName.equals("游戏帮助")) {
            helpCanvas = new HelpCanvas(this, "帮助");
            display.setCurrent(helpCanvas);
        } else if (canvasName.equals("游戏中帮助")) {
            helpCanvas = new HelpCanvas(this, "游戏中帮助");
            display.setCurrent(helpCanvas);
        } else if (canvasName.equals("返回游戏")) {
            display.setCurrent(mapManage.gameLogic);
        } else if (canvasName.equals("关于")) {
            helpCanvas = new HelpCanvas(this, "关于");
            display.setCurrent(helpCanvas);
        } else if (canvasName.equals("冒险结束")) {
            quitApp();
        } else if (canvasName.equals("next")) {

            mapManage.loading(level);
        } else if (canvasName.equals("爆机")) {
            display.setCurrent(new HelpCanvas(this, "爆机"));
        } else if (canvasName.equals("load")) {
            mapManage.loading(-1);
        }


    }

    //load-save mode
    public void GameSave(int id) {
        // Layout: 0 to 39 hold five heroes of eight fields each (level, exp, HP, MP, four
        // equipment IDs), so the hero at i=1 uses 8 to 15; 40 holds the prop IDs joined by "|"; 41
        // the task number, 42 the event index and 43 the money.
        String[] data = new String[44];

        for (int i = 0; i < 5; i++) {
            if (i < allHerosVec.size()) {
                ActorBase actor = (ActorBase) allHerosVec.elementAt(i);

                data[0 + i * 8] = String.valueOf(actor.level);
                data[1 + i * 8] = String.valueOf(actor.exp);
                data[2 + i * 8] = String.valueOf(actor.HP);
                data[3 + i * 8] = String.valueOf(actor.MP);
                // Each of the four equipment slots must hold a Prop here, since its ID is read
                // directly.
                data[4 + i * 8] = String.valueOf(actor.equip[0].ID);
                data[5 + i * 8] = String.valueOf(actor.equip[1].ID);
                data[6 + i * 8] = String.valueOf(actor.equip[2].ID);
                data[7 + i * 8] = String.valueOf(actor.equip[3].ID);
            } else {
                // Absent heroes save level 0, which GameLoad treats as the end of the hero list.
                data[0 + i * 8] = String.valueOf(0);
                data[1 + i * 8] = String.valueOf(0);
                data[2 + i * 8] = String.valueOf(0);
                data[3 + i * 8] = String.valueOf(0);
                data[4 + i * 8] = String.valueOf(0);
                data[5 + i * 8] = String.valueOf(0);
                data[6 + i * 8] = String.valueOf(0);
                data[7 + i * 8] = String.valueOf(0);
            }
        }
        // An empty list still writes 70 zero entries, each followed by "|".
        if (allPropsVec.size() == 0) {
            data[40] = String.valueOf(0) + "|";
            for (int i = 1; i < MaxHaveProps; i++) {
                data[40] += String.valueOf(0) + "|";
            }
        } else {

            data[40] = String.valueOf(((Prop) allPropsVec.elementAt(0)).ID) + "|";
            for (int i = 1; i < allPropsVec.size(); i++) {
                data[40] += String.valueOf(((Prop) allPropsVec.elementAt(i)).ID) + "|";
            }
            if (allPropsVec.size() < MaxHaveProps) {
                // pad the remaining slots with zero
                for (int i = 0; i < MaxHaveProps - allPropsVec.size(); i++) {
                    data[40] += String.valueOf(0) + "|";
                }
            }
        }
        data[41] = String.valueOf(mapManage.assignment.aSysNum);
        data[42] = String.valueOf(mapManage.assignment.currentEventNum);
        data[43] = String.valueOf(money);
        gameStore.saveGameScore(data, id);
    }

    public boolean GameLoad(int id) {
        if (allHerosVec.size() > 0) {
            allHerosVec.removeAllElements();
        }
        if (allPropsVec.size() > 0) {
            allPropsVec.removeAllElements();
        }
        String[] strRec = gameStore.loadGameScore(id);
        // 113 = 40 hero ints + 70 prop ints + 3 state ints; strings 41, 42 and 43 land at 110, 111
        // and 112.
        int[] intRec = new int[113];
        int j = 0;
        for (int i = 0; i < strRec.length; i++) {
            if (i < 40) {
                intRec[i] = Integer.parseInt(strRec[i]);
                // Checked after index 0 is parsed, so a record whose first hero has level 0 starts
                // a new game right away and reports false.
                if (intRec[0] == 0) {
                    this.setCanvas("新的冒险");
                    return false;
                }// 1st record
            } else if (i == 40) {
                // The joined prop string must split into at least MaxHaveProps pieces.
                String[] temp = MapManage.partition(strRec[i], "|");
                for (j = 0; j < MaxHaveProps; j++) {
                    intRec[i + j] = Integer.parseInt(temp[j]);
                }
            } else {
                intRec[i + MaxHaveProps - 1] = Integer.parseInt(strRec[i]);
            }
        }
        // heros
        for (int i = 0; i < 5; i++) {
            // Heroes must be stored contiguously; the first level 0 ends the list.
            if (intRec[0 + i * 8] == 0) {
                break;
            }
            allHerosVec.addElement(new heroActor(120, 120, i + 1));
            ActorBase actor = (ActorBase) allHerosVec.elementAt(i);
            actor.scene = 0;
            actor.level = intRec[0 + i * 8];
            // exp, HP and MP are assigned after levelUp, so the saved values override anything
            // levelUp sets.
            actor.levelUp(actor.level);
            actor.exp = intRec[1 + i * 8];
            actor.HP = intRec[2 + i * 8];
            actor.MP = intRec[3 + i * 8];
            // loadProp returns null for an all-zero ID, so empty slots come back as null.
            actor.equip[0] = loadProp(intRec[4 + i * 8]);
            actor.equip[1] = loadProp(intRec[5 + i * 8]);
            actor.equip[2] = loadProp(intRec[6 + i * 8]);
            actor.equip[3] = loadProp(intRec[7 + i * 8]);

        }
        // props
        for (int i = 40; i <= 40 + MaxHaveProps - 1; i++) {
            // Zero padding from GameSave ends the prop list here.
            if (intRec[i] == 0) {
                break;
            }
            allPropsVec.addElement(loadProp(intRec[i]));
        }
        // game state
        mapManage.assignment = new AssignmentSys(intRec[110], intRec[111]);
        // A finished task is saved with its event index one past its last event.
        mapManage.assignment.finishB = intRec[111] >= mapManage.assignment.eventPointVec.size();
        // -1 is the event index a new game starts with.
        mapManage.assignment.isFirstB = (intRec[111] == -1 ? true : false);
        money = intRec[112];

        return true;
    }

    public Prop loadProp(int uPropID) {
        // UpParse yields three parts; the first selects the class, and any type other than the ARM
        // and DEF constants becomes a PropRES.
        int[] ID = Prop.UpParse(uPropID);
        Prop newProp = null;
        if (ID[0] <= 0 && ID[1] <= 0 && ID[2] <= 0) {
            return null;
        }
        //weapon
        if (ID[0] == Prop.PTY_ARM) {
            // PropARM takes the parts in reverse order, ID[2] before ID[1].
            newProp = new PropARM(ID[2], ID[1]);
        } else if (ID[0] == Prop.PTY_DEF) {
            newProp = new PropDEF(ID[1]);
        } else {
            newProp = new PropRES(ID[1]);
        }
        return newProp;
    }

    /**
     * Record 2 must hold at most two strings, since they are parsed into a two-element array.
     */
    public int[] LoadTime() {
        String[] strRec = gameStore.loadGameScore(2);
        int[] intRec = new int[2];
        for (int i = 0; i < strRec.length; i++) {
            intRec[i] = Integer.parseInt(strRec[i]);
        }
        return intRec;

    }

    public void SaveTime(int flag, int[] intRec, int para) {
        String[] strRec = new String[2];
        // Changes the caller's array too; flag must be 0 or 1, and both values are then rewritten
        // to record 2.
        intRec[flag] = para;
        strRec[0] = String.valueOf(intRec[0]);
        strRec[1] = String.valueOf(intRec[1]);
        gameStore.saveGameScore(strRec, 2);
    }

    public void setHerosGood() {
        // Refills each hero to base maximum plus equipment bonus: maxHP 100 with a bonus of 20
        // sets HP to 120.
        for (int i = 0; i < allHerosVec.size(); i++) {
            ActorBase hh = (ActorBase) allHerosVec.elementAt(i);
            PropProperty pp = hh.equipAddState();
            hh.HP = hh.maxHP + pp.maxHP;
            hh.MP = hh.maxMP + pp.maxMP;
        }
    }
}
