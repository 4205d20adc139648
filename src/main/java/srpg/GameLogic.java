/*
 * Runs an SRPG on a full-screen Nokia canvas that switches between field exploration
 * (ctlState_init) and turn-based battle (ctlState_fire). A 100 ms TimerTask advances recTime,
 * repeats held-key steps in the field or counts down the turn banner and hands turns over in
 * battle, and then repaints. paint reads MWState, the scroll offset startX/startY and a set of
 * modal flags to layer the map, actors, menus and dialogs. keyPressed sends each key to the first
 * open layer: reward window, system menu, sub-screen, dialog, then field or battle control. Map
 * events run as chains of byte commands through setEventHap, nextMinEvent and analyEvent, which
 * resume when a dialog closes or a battle ends.
 */
package srpg;

import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Holds the game state that paint, the key callbacks and the Task timer thread all read and
 * change.
 */
public class GameLogic extends FullCanvas {

    DrawPanel drawPanel = new DrawPanel(); //画菜单、对话等类
    boolean displayAllPeople = false;
    /**
     * When true, keyPressed drops field-mode keys before they reach normalMoveControl; closing a
     * dialog and fightEnd both clear it.
     */
    boolean isTheMomentF = false;
    static final int MWState_map = 0; //地图画面
    static final int MWState_menData = 1; //人物状态
    static final int MWState_propData = 2; //道具
    static final int MWState_equipment = 3; //人物装备信息
    static final int MWState_skills = 4; //魔法技能信息
    /**
     * Picks the screen. Map and skills keep the scrolled map view, with the skill list drawn on
     * top. menData, propData and equipment replace the view entirely. keyPressed also routes keys
     * by this value.
     */
    int MWState = MWState_map;

    /**
     * Index of the selected hero. In the field it indexes GameMIDlet.allHerosVec; in battle it
     * indexes mapManage.heroVec and is also the hero whose turn it is. Battle code reads heroVec
     * at this index on every paint, so there it must stay below heroVec.size().
     */
    private int allMenDataIndex = 0; //人物列表信息光标
    private int propSelectIndex = 0; //道具列表光标
    /**
     * True once FIRE has opened the action submenu for the item under propSelectIndex;
     * propEnterIndex then indexes drawPanel.propMenu.
     */
    private boolean propIsEnter = false;
    private int propEnterIndex = 0; //道具菜单项选择

    /**
     * Field-only step after choosing 使用: LEFT/RIGHT pick a hero by index into allHerosVec, and
     * FIRE applies the item to that hero.
     */
    private boolean propIsEnterUse = false;
    private int propIsEnterUseActor = 0; //使用道具菜单，使用对象的光标

    /**
     * True while the cursor is in the item grid of the equipment screen. isEquipIndex is the slot
     * 0..3, where slot 0 takes weapons (see useEquipMent). The grid is read as columns of four:
     * isPropEquipIndexX is the column and isPropEquipIndexY the row.
     */
    private boolean isEquipEnter = false;
    private int isEquipIndex = 0;
    private int isPropEquipIndexX = 0;
    private int isPropEquipIndexY = 0;

    private int skillsIndex = 0; //魔法列表光标，人物索引以 allMenDataIndex 为准
    static final int ctlState_init = 0;
    static final int ctlState_fire = 1;
    /**
     * Field mode (init) or battle mode (fire); in this class, fightStart and fightEnd are the only
     * places that change it.
     */
    int ctlState = ctlState_init;

    /**
     * Whether the action menu is open: the field menu in init mode, or the acting hero's battle
     * menu in fire mode. fireMenuIndex is its cursor, and UP/DOWN wrap it.
     */
    boolean fireMenuB = false; //战斗画面选择菜单
    int fireMenuIndex;

    /**
     * fightStart resets this to 0, and it grows each time the enemy side finishes, so it counts
     * full rounds. fightingEvt compares it with fixed round numbers to start scripted events.
     */
    int fightBout = 0;
    /**
     * At every hand-over these two flags are set as a pair, so during a battle exactly one of them
     * is true.
     */
    boolean playerTurn = true; //己方回合
    boolean enemyTurn = false; //敌方回合
    int enemyIndex = 0; //敌方人物数组索引
    /**
     * Turn banner. While it shows, Task raises turnDelay each tick and hides the banner once
     * turnDelay exceeds turnDelayMax, which is the 7th tick, about 700 ms. Battle keys are ignored
     * while it is up.
     */
    boolean isDisplayTurnWord = false;
    private int turnDelay = 0;
    private final int turnDelayMax = 6;
    String turnWord;
    /**
     * Index 0 is shown when the enemy side starts and index 1 when the player side starts.
     */
    final String[] TurnWord = {"敌方行动", "我方行动"} ;

    /**
     * Movement range shown: the cursor picks a destination, and keyRepeated scrolls while a
     * direction key is held.
     */
    private boolean isDisplayGrid = false;
    /**
     * Set when a destination is confirmed. While it is true, the cursor and the brief-state panel
     * are hidden as the hero follows the path built by searchMove.
     */
    boolean autoMove = false;
    boolean isMoved = false; //英雄是否已移动，决定显示哪个战斗菜单
    int chooseBoxX = 0;
    int chooseBoxY = 0;

    /**
     * Position the current hero had when its turn began; cancelling the battle menu after a move
     * puts the hero back here.
     */
    private int[] actorOldXY = new int[2]; //移动选择到确定后按取消，判断之前X、Y坐标

    /**
     * Target selection for an attack, skill or item effect. The range of the chosen Magic is drawn
     * around the cursor, and FIRE commits the choice.
     */
    boolean isAttGrid = false;

    /**
     * True while the chosen Magic animates. paint runs the animation and, once the Magic reports
     * isMagicEnd, passes the turn to the next actor.
     */
    boolean isDisplayMagic = false; //释放动画
    /**
     * Makes both sides use the actor's normalAtt instead of the skill at skillsIndex (heroes) or
     * magicA (enemies).
     */
    boolean isNormalAtt = false;
    boolean isEneDisplayM = false; //显示敌方魔法范围
    /**
     * When true, propMagic is cast instead of a skill, and paint removes the item at
     * propSelectIndex once the effect ends.
     */
    boolean isPropMagic = false;
    /**
     * Rebuilt by usePropRES whenever an item is used in battle, so it always matches the item
     * being targeted.
     */
    Magic propMagic = new Magic(26);
    /**
     * Dialog state. dailogStr holds the strings of one conversation, dailogIndex is the string
     * shown, and dailogIndexMin is how many lines of it have scrolled. dailogActor is the speaker
     * whose portrait is drawn, or null.
     */
    boolean showDailogB = false;
    int dailogIndex;
    int dailogIndexMin;
    int dailogIndexMax;
    String[] dailogStr;
    ActorBase dailogActor;
    /**
     * System menu overlay. While it is open, keyPressed hands every key to showGameMenuControl.
     */
    boolean showGameMenuB = false;
    int showGameMenuIndex;
    /**
     * Yes/no prompt shared by the system menu and the item discard. yesnoMenuIndex indexes
     * DrawPanel.yesnoMenu, and the answer is matched by its text, not its position.
     */
    private boolean yesnoMenu = false;
    private int yesnoMenuIndex = 1;
    private String yesnoString;

    /**
     * Event chain in progress, or null when none is running; haveEvent is set and cleared together
     * with it.
     */
    EventPoint eventPoint;
    boolean haveEvent;

    Timer timer;
    /**
     * Tick counter advanced by Task; it wraps to 0 after 1000. It drives cursor blinking,
     * animations and the game-over delay.
     */
    int recTime;
    int level = 1;
    GameMIDlet midlet;
    boolean hasPress;
    int gameAction;
    boolean gameOver;

    /**
     * Scroll offset of the map view. It is 0 or negative, so map pixel x is drawn at x + startX on
     * the logical screen. centerOnActor, keyRepeated, fightControl and settranslate move it.
     */
    int startX; //画面平移位置X 
    int startY = 0;
    /**
     * The offset that paint actually translated by. Keeping it lets paint undo the same amount
     * even if startX changes during that paint, since centerOnActor can run from the magic-end
     * code.
     */
    int restartX;
    int restartY;
    public static Random ran;
    MapManage mapManage;
    /**
     * Field leader, the first hero of allHerosVec. In the field its position stands for the whole
     * party, and fightStart and fightEnd gather everyone back onto it.
     */
    ActorBase heros;
    boolean isDisplayWinProp = false; // 赢得物品窗口

    /**
     * Needs midlet.mapManage loaded and allHerosVec non-empty, because firstElement throws on an
     * empty Vector. The leader is added to heroVec, the view is centred on it, and any event on
     * the starting cell starts at once.
     */
    public GameLogic(GameMIDlet midlet) {
        this.midlet = midlet;
        mapManage = midlet.mapManage;
        ran = new Random();
        heros = (ActorBase) GameMIDlet.allHerosVec.firstElement();
        mapManage.heroVec.addElement(heros);
        centerOnActor(heros); // 英雄坐标
        CheckEvent(heros);
    }

    /**
     * Actor positions are in pixels, while event points are in cells of 20 pixels: an actor at
     * (40, 60) matches the point at (2, 3). The loop does not stop at a match, so every point on
     * that cell is offered to setEventHap, which itself skips events already recorded.
     */
    public void CheckEvent(ActorBase actor) {

        for (int j = 0; j < mapManage.eventPointVec.size(); j++) {
            EventPoint ep = (EventPoint) mapManage.eventPointVec.elementAt(j);
            if (actor.x == ep.x * 20 && actor.y == ep.y * 20) {
                setEventHap(ep);
            }
        }
    }

    /**
     * Places the actor 80 px from the left and 100 px from the top of the view, clamped to offset
     * 0 at the map's left and top and to the map's right and bottom edges. Example with a 30-cell
     * (600 px) map and a 176 px screen: actor.x 300 gives startX -220; actor.x 560 gives -480,
     * which is clamped to -(600 - 176) = -424.
     */
    public void centerOnActor(ActorBase actor) { // 以人物为中心平移画面
        if (actor == null) {
            return;
        }
        startX = 0;
        startY = 0;
        if (actor.x > 80) {
            startX = startX - (actor.x - 80);
            if (-startX > mapManage.mapWidth * 20 - GameMIDlet.screenWidth) {
                startX = -(mapManage.mapWidth * 20 - GameMIDlet.screenWidth);
            }
        }
        if (actor.y > 100) {
            startY = startY - (actor.y - 100);
            if (-startY > mapManage.mapHeight * 20 - GameMIDlet.screenHeight) {
                startY = -(mapManage.mapHeight * 20 - GameMIDlet.screenHeight);
            }
        }
    }

    /**
     * Draws one frame, and the call order matters because later layers cover earlier ones. The
     * order is: map, actors, drawBackImg's layer, action menu, then screen-space overlays
     * (rewards, dialog, brief state, turn banner, skills), and finally the system menu, the yes/no
     * prompt and game over.
     */
    protected void paint(Graphics g) {
        g.setColor(0x0);
        g.fillRect(0, 0, getWidth(), getHeight());

        // Centres the logical screen (GameMIDlet.screenWidth by screenHeight) in the canvas; the
        // black fill above and the bars at the end cover the margins.
        g.translate((getWidth() - GameMIDlet.screenWidth) / 2, (getHeight() - GameMIDlet.screenHeight) / 2);
        if (MWState == MWState_map || MWState == MWState_skills) {
            // From here until the matching undo, drawing uses map pixel coordinates.
            g.translate(startX, startY);
            restartX = startX;
            restartY = startY;

            if (!gameOver) {
                // The first visible cell is the scroll offset in cells: startX -130 gives column
                // 6.
                mapManage.drawMap(g, -startX / 20, -startY / 20, mapManage.showCellWidth, mapManage.showCellHeight); //画地图

            }
            if (ctlState == ctlState_init) {
                if (heros != null) {
                    // ActorMainAction runs once per paint, so the leader's walking advances with
                    // each repaint rather than with key events.
                    heros.ActorMainAction(this, recTime); // 英雄状态
                    heros.drawAction(g, recTime); //人物形象
                }
                mapManage.drawBackImg(g);
                if (fireMenuB && !showGameMenuB && !showDailogB) {
                    // Screen position (144, 1) is turned into map coordinates by subtracting the
                    // offset, which keeps the field menu fixed on screen.
                    drawPanel.drawNormalMenu(g, -startX + 144, -startY + 1, DrawPanel.normalMenu, fireMenuIndex, recTime);
                }
            } else if (ctlState == ctlState_fire && !gameOver) {
                // Battle branch: the hero whose turn it is, which requires heroVec to hold
                // allMenDataIndex.
                ActorBase aActor = (ActorBase) mapManage.heroVec.elementAt(allMenDataIndex);
                if (isDisplayGrid == true) {
                    aActor.DrawMovBox(g);
                }
                if (isAttGrid) {
                    // Uses the same choice order as fightControl on FIRE: item effect, then skill,
                    // then normal attack. The preview shows the actor's own area and the range
                    // around the cursor.
                    Magic magic;
                    if (isPropMagic) {
                        magic = propMagic;
                    } else if (!isNormalAtt) {
                        magic = (Magic) aActor.skills.elementAt(skillsIndex); //魔法
                    } else {
                        magic = aActor.normalAtt; //普通攻击
                    }
                    magic.drawArea(g, aActor); //攻击(自己范围)
                    magic.drawRange(g, aActor, chooseBoxX, chooseBoxY, MapManage.allActorsVec, false);
                }
                if (!autoMove) {
                    // The cursor image holds two 20 px frames side by side. For recTime % 10 from
                    // 0 to 5, z = 1 shifts the image to show the second frame; for 6 to 9 the
                    // first frame shows. The result is a blink with a period of about one second.
                    g.setClip(chooseBoxX, chooseBoxY, 20, 20);
                    int z = 0;
                    if (recTime % 10 <= 5) {
                        z = 1;
                    }
                    g.drawImage(GameMIDlet.chooseImg, chooseBoxX - z * 20, chooseBoxY, g.LEFT | g.TOP);
                }
                // The acting hero and the acting enemy both get their update on each paint; the
                // turn code keeps enemyIndex within enemyVec.
                aActor.ActorMainAction(this, recTime);
                if (mapManage.enemyVec.size() > 0) {
                    ActorBase enemyActor = (ActorBase) mapManage.enemyVec.elementAt(enemyIndex);
                    enemyActor.ActorMainAction(this, recTime);
                }
                for (int i = 0; i < MapManage.allActorsVec.size(); i++) { //人物
                    ActorBase mapActor = (ActorBase) MapManage.allActorsVec.elementAt(i);
                    // Actors whose image slot in allActorsImg is still null are not drawn.
                    if (GameMIDlet.allActorsImg[mapActor.imgIndex] != null) {
                        mapActor.drawAction(g, recTime);
                    }
                    mapActor = null;
                }
                ActorBase actor = (ActorBase) mapManage.heroVec.elementAt(allMenDataIndex); //人物

                // Runs the chosen effect's animation. On the enemy side, the acting enemy replaces
                // actor. Its range is drawn only on a frame where isEneDisplayM is set, because
                // the flag is cleared straight after.
                if (isDisplayMagic) {
                    Magic magic;
                    if (playerTurn) {
                        if (isPropMagic) {
                            magic = propMagic;
                        } else if (!isNormalAtt) {
                            magic = (Magic) aActor.skills.elementAt(skillsIndex);
                        } else {
                            magic = aActor.normalAtt;
                        }
                    } else {
                        ActorBase eActor = (ActorBase) mapManage.enemyVec.elementAt(enemyIndex);
                        if (isNormalAtt) {
                            magic = eActor.normalAtt;
                        } else {
                            magic = eActor.magicA;
                        }
                        if (isEneDisplayM) {
                            magic.drawArea(g, eActor);
                            magic.drawRange(g, eActor, chooseBoxX, chooseBoxY, MapManage.allActorsVec, true);
                        }
                        isEneDisplayM = false;
                        actor = eActor;
                    }
                    Prop prop = null;
                    if (isPropMagic) {
                        prop = (Prop) GameMIDlet.allPropsVec.elementAt(propSelectIndex);
                    }
                    magic.draw(g, this, actor, prop);

                    // Effect finished: consume the item if there was one, clear the attack flags,
                    // then pass the turn on.
                    if (magic.isMagicEnd) {
                        if (isPropMagic) {
                            isPropMagic = false;
                            GameMIDlet.allPropsVec.removeElementAt(propSelectIndex);
                        }
                        isDisplayMagic = false;
                        magic.isMagicEnd = false;
                        isNormalAtt = false;
                        // Finds the next hero, skipping anyone asleep or petrified. Example with
                        // three heroes: hero 1 finishes and hero 2 is asleep, so the index reaches
                        // 3, past the end, and the enemy side starts with its banner.
                        if (playerTurn) {
                            isMoved = false;
                            allMenDataIndex++; //是否有人物可行动
                            fireMenuIndex = 0;
                            boolean searching = true;
                            while (searching) {
                                if (allMenDataIndex <= mapManage.heroVec.size() - 1) {
                                    ActorBase aActor2 = (ActorBase) mapManage.heroVec.elementAt(allMenDataIndex);
                                    if (aActor2.isSleep || aActor2.isPetrifaction) { //昏迷、石化的人物
                                        allMenDataIndex++;
                                        searching = true;
                                        continue;
                                    }
                                    actorOldXY[0] = aActor2.x;
                                    actorOldXY[1] = aActor2.y;
                                    chooseBoxX = aActor2.x;
                                    chooseBoxY = aActor2.y;
                                    centerOnActor(aActor2);

                                    fireMenuB = true;
                                    searching = false;
                                } else {
                                    //若本回合轮完，切换到敌方回合
                                    allMenDataIndex = 0;
                                    playerTurn = false;
                                    fireMenuB = false;

                                    enemyIndex = 0;
                                    enemyTurn = true;

                                    isDisplayTurnWord = true;
                                    turnWord = TurnWord[0];

                                    // Reads hero 0, so this hand-over assumes heroVec is not
                                    // empty.
                                    actorOldXY[0] = ((ActorBase) mapManage.heroVec.elementAt(0)).x;
                                    actorOldXY[1] = ((ActorBase) mapManage.heroVec.elementAt(0)).y;
                                    searching = false;
                                }
                            }
                        } else {
                            // Enemy side: the enemy that just acted has checkAI cleared, then the
                            // next enemy able to act is selected and centred. When none is left,
                            // the player side starts, fightBout grows, and actorBuff ticks buffs
                            // and statuses for the new round.
                            ActorBase eActor = (ActorBase) mapManage.enemyVec.elementAt(enemyIndex);
                            eActor.checkAI = false;
                            boolean searching = true;

                            enemyIndex++; //是否有敌方人物可行动
                            while (searching) {
                                if (enemyIndex <= mapManage.enemyVec.size() - 1) {
                                    ActorBase eActor2 = (ActorBase) mapManage.enemyVec.elementAt(enemyIndex);
                                    if (eActor2.isSleep || eActor2.isPetrifaction) {
                                        enemyIndex++;
                                        searching = true;
                                        continue;
                                    }
                                    chooseBoxX = eActor2.x;
                                    chooseBoxY = eActor2.y;
                                    centerOnActor(eActor2);
                                    searching = false;
                                } else {
                                    enemyIndex = 0;
                                    searching = false;
                                    playerTurn = true;
                                    enemyTurn = false;
                                    isDisplayTurnWord = true;
                                    turnWord = TurnWord[1];
                                    fightBout++;
                                    actorBuff(); //人物过回合 buff
                                    System.out.println("----------" + fightBout + "---------------");
                                }
                            }
                        }
                    }
                }
                // drawBackImg is drawn after the actors here, so its layer covers them.
                mapManage.drawBackImg(g);
                if (fireMenuB && !showGameMenuB && !showDailogB) {
                    // Menu placement. Horizontally it sits 20 px right of the actor, is pulled
                    // left so its 55 px fit inside the visible right edge, and moves to the
                    // actor's left near the map's right edge. Vertically it sits 46 px above the
                    // actor, kept within the map top and 151 px above the view bottom. Example
                    // with startX 0 and a 176 px screen: actor.x 100 gives mx 120, below the limit
                    // 121, so it stays.
                    int mx, my;
                    mx = actor.x + 20;
                    if (mx > -startX + GameMIDlet.screenWidth - 55) {
                        mx = -startX + GameMIDlet.screenWidth - 55;
                    }
                    if (mx >= mapManage.mapWidth * 20 - 55) {
                        mx = actor.x - 60;
                    }
                    my = actor.y - 46;
                    if (my < 0) {
                        my = 0;
                    } else if (my > (-startY + GameMIDlet.screenHeight - 151)) {
                        my = -startY + GameMIDlet.screenHeight - 151;
                    }
                    String[] menu;
                    // After a move the fightMenu2 variant is shown. fightControl uses the same
                    // isMoved rule to read the selected entry, so the two places must agree.
                    if (isMoved) {
                        menu = DrawPanel.fightMenu2;
                        if (!isDisplayWinProp) {
                            drawPanel.drawNormalMenu(g, mx, my, menu, fireMenuIndex, recTime);
                        }
                    } else {
                        menu = DrawPanel.fightMenu1;
                        if (!isDisplayWinProp) {
                            drawPanel.drawNormalMenu(g, mx, my, menu, fireMenuIndex, recTime);
                        }
                    }
                }

                // Re-read because the code above may have pointed actor at an enemy and moved
                // allMenDataIndex on to the next hero.
                actor = (ActorBase) mapManage.heroVec.elementAt(allMenDataIndex);
                mapManage.actorCompositor(actor);
            }
            // Undoes the scroll with the value saved at its start; the overlays below use screen
            // coordinates.
            g.translate(-restartX, -restartY);
            if (isDisplayWinProp) {
                drawPanel.drawWinProp(g, mapManage);
            }
            if (showDailogB) {
                drawShowDailog(g, dailogActor, 1, 165, dailogStr[dailogIndex], dailogIndexMin);
            }
            // Shows the brief state of the actor under the cursor. It is drawn at y 158, or at the
            // top when the cursor is near the map bottom: with a 15-cell-high map it moves to the
            // top once chooseBoxY passes (15 - 1) * 20 - 50 = 230.
            if (ctlState == ctlState_fire && !autoMove && MWState != MWState_skills && !isDisplayTurnWord && !isDisplayWinProp && !showDailogB) { //显示光标所在人物的简要状态
                for (int i = 0; i < MapManage.allActorsVec.size(); i++) {
                    ActorBase actor3 = (ActorBase) MapManage.allActorsVec.elementAt(i);
                    if (chooseBoxX == actor3.x && chooseBoxY == actor3.y) {				//当光标移到人物上
                        int y = 158;
                        if (chooseBoxY > (mapManage.mapHeight - 1) * 20 - 50) {
                            y = 0;
                        }
                        drawPanel.drawBriefState(g, actor3, 0, y);
                        break;
                    }
                    actor3 = null;
                }
            }
            if (isDisplayTurnWord && !isDisplayWinProp) {
                drawPanel.drawPlayTurn(g, 39, 90, turnWord);
            }
            // MWState==MWState_skills,显示魔法技能
            if (MWState == MWState_skills) {
                // The field lists skills from allHerosVec and battle lists them from heroVec,
                // matching how allMenDataIndex is used in each mode.
                ActorBase actor = (ActorBase) GameMIDlet.allHerosVec.elementAt(allMenDataIndex);
                if (ctlState == ctlState_fire) {
                    actor = (ActorBase) mapManage.heroVec.elementAt(allMenDataIndex);
                }
                drawPanel.drawSkill(g, actor, ctlState, skillsIndex, recTime);
            }
        } else if (MWState == MWState_menData) {
            // Same field/battle choice of hero list as the skills screen; the equipment screen
            // below does the same.
            ActorBase actor = (ActorBase) GameMIDlet.allHerosVec.elementAt(allMenDataIndex);
            if (ctlState == ctlState_fire) {
                actor = (ActorBase) mapManage.heroVec.elementAt(allMenDataIndex);
            }
            drawPanel.drawParticularState(g, actor, ctlState, recTime);
        } else if (MWState == MWState_propData) {
            drawPanel.drawProp(g, propSelectIndex, propEnterIndex, propIsEnter, propIsEnterUse,
                    propIsEnterUseActor, ctlState, recTime, GameMIDlet.allPropsVec, false, false);
        } else if (MWState == MWState_equipment) {
            ActorBase actor = (ActorBase) GameMIDlet.allHerosVec.elementAt(allMenDataIndex);
            if (ctlState == ctlState_fire) {
                actor = (ActorBase) mapManage.heroVec.elementAt(allMenDataIndex);
            }
            drawPanel.drawEquipment(g, actor, recTime, isEquipEnter, isEquipIndex, isPropEquipIndexX, isPropEquipIndexY, ctlState);
        }

        // System menu, prompt and game over are drawn last so they cover every other layer.
        if (showGameMenuB) {
            drawPanel.drawSystemMenu(g, 1, 128, showGameMenuIndex, recTime);
        }
        if (yesnoMenu) {
            drawPanel.drawYesNoMenu(g, 25, 40, yesnoString, yesnoMenuIndex, recTime);
        }
        if (gameOver) {
            drawGameOver(g);
        }
        //上下添加黑框
        g.setColor(0x0);
        // After the scroll undo, only the centring translate remains, so getTranslateY is the
        // height of each margin. One bar is filled from -ty to 0 above the logical screen and one
        // from screenHeight downward below it.
        g.setClip(0, -g.getTranslateY(), GameMIDlet.screenWidth, g.getTranslateY());
        g.fillRect(0, -g.getTranslateY(), GameMIDlet.screenWidth, g.getTranslateY());
        g.setClip(0, GameMIDlet.screenHeight, GameMIDlet.screenWidth, g.getTranslateY());
        g.fillRect(0, GameMIDlet.screenHeight, GameMIDlet.screenWidth, g.getTranslateY());
    }

    void drawBanner(Graphics g) {
    }

    /**
     * Draws n right-aligned in a field of `positions` digits from the numbersImg strip (10 x 15
     * glyphs placed 11 px apart), padding with the strip's first glyph. Example with n 42 and
     * positions 4: positions becomes 3, the first loop gives sumCount 1 and tempSumR 10, and two
     * padding cells go to x and x + 11. Then 4 is drawn at x + 22 with the strip shifted left 40
     * px, and 2 at x + 33.
     */
    void drawNumber(Graphics g, int n, int x, int y, int positions) {
        int i = 0;
        int numberW = 10;
        int numberH = 15;
        int sumCount = 0;
        int tempI = 0;
        int tempSum = n;
        int tempSumR = 10;
        positions--;
        // Counts digits: sumCount ends as the digit count minus one, and tempSumR, after the
        // division below, as the highest power of ten in n. n 0 still draws a single digit.
        while (n - tempSumR >= 0) {
            tempSumR = tempSumR * 10;
            sumCount++;
        }
        tempSumR = tempSumR / 10;
        // Padding cells fill the positions to the left of the digits, each drawing the strip
        // unshifted.
        for (i = positions; i > sumCount; i--) {
            g.setClip(x + (positions - i) * (numberW + 1), y, numberW, numberH);
            g.drawImage(GameMIDlet.numbersImg, x + (positions - i) * (numberW + 1), y, g.LEFT | g.TOP);
        }
        i = 0;
        while (tempSumR >= 1) {
            tempI = tempSum / tempSumR;
            tempSum = tempSum % tempSumR;
            tempSumR = tempSumR / 10;
            g.setClip((positions - sumCount) * (numberW + 1) + x + i * (numberW + 1), y, numberW, numberH);
            g.drawImage(GameMIDlet.numbersImg, (positions - sumCount) * (numberW + 1) + x + i * (numberW + 1) - tempI * numberW, y, g.LEFT | g.TOP);
            i++;
        }
    }

    /**
     * Task resets recTime when the game is lost, so the text shows for about 30 ticks (3 s). On
     * the tick where recTime equals 30, the party data is cleared and the menu canvas is shown.
     */
    void drawGameOver(Graphics g) {
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(0x0);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (recTime < 30) {
            g.setColor(0xFFFFFF);
            g.drawString("游戏结束", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
        } else if (recTime == 30) {
            GameMIDlet.allPropsVec.removeAllElements();
            GameMIDlet.allHerosVec.removeAllElements();
            midlet.setCanvas("menu");
        }
    }

    /**
     * Held direction keys move the destination cursor only while the movement range is shown in
     * battle. The cursor moves one 20 px cell per repeat, and the view follows with the same
     * bounds fightControl uses for single presses.
     */
    protected void keyRepeated(int keyCode) {
        if (ctlState == ctlState_fire) {  //移动画面查看地图时，按住方向键
            if (isDisplayGrid) {
                switch (getGameAction(keyCode)) {
                    case UP:
                        // UP: the view scrolls back one cell when the cursor is within 100 px of
                        // the view top, and never past offset 0.
                        chooseBoxY = chooseBoxY - 20;
                        if (chooseBoxY < 0) {
                            chooseBoxY = 0;
                        }
                        if (chooseBoxY > 0 && (chooseBoxY) + startY < 100) {
                            startY = startY + 20;
                            if (startY > 0) {
                                startY = 0;
                            }
                        }
                        break;
                    case LEFT:
                        chooseBoxX = chooseBoxX - 20;
                        if (chooseBoxX < 0) {
                            chooseBoxX = 0;
                        }
                        if (chooseBoxX > 0 && (chooseBoxX) + startX < 80) {
                            startX = startX + 20;
                            if (startX > 0) {
                                startX = 0;
                            }
                        }
                        break;
                    case RIGHT:
                        chooseBoxX = chooseBoxX + 20;
                        // RIGHT: the cursor stops at the last column. The view scrolls once the
                        // cursor's map x is past 80, and never beyond the map's right edge.
                        if (chooseBoxX > (mapManage.mapWidth - 1) * 20) {
                            chooseBoxX = chooseBoxX - 20;
                        }
                        if ((chooseBoxX) > 80) {
                            startX = startX - 20;
                            if (-startX > mapManage.mapWidth * 20 - GameMIDlet.screenWidth) {
                                startX = -(mapManage.mapWidth * 20 - GameMIDlet.screenWidth);
                            }
                        }
                        break;
                    case DOWN:
                        chooseBoxY = chooseBoxY + 20;
                        if (chooseBoxY > (mapManage.mapHeight - 1) * 20) {
                            chooseBoxY = chooseBoxY - 20;
                        }
                        if ((chooseBoxY) > 100) {
                            startY = startY - 20;
                            if (-startY > mapManage.mapHeight * 20 - GameMIDlet.screenHeight) {
                                startY = -(mapManage.mapHeight * 20 - GameMIDlet.screenHeight);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Handles keys while the system menu is open. The back key closes the menu unless the yes/no
     * prompt is up; the same key still runs through the switch below.
     */
    private void showGameMenuControl (int keyCode) {
        if (keyCode == GameMIDlet.key_gameOther || keyCode == 22) {  //system menu
            if (yesnoMenu) {
                return;
            }
            showGameMenuB = false;
            showGameMenuIndex = 0;
        }
        switch (getGameAction(keyCode)) {
            // UP/DOWN wrap through DrawPanel.systemMenu and are frozen while the prompt is open;
            // LEFT/RIGHT move only the prompt cursor.
            case UP:
                if (!yesnoMenu) {
                    showGameMenuIndex = showGameMenuIndex - 1;
                }
                if (showGameMenuIndex < 0) {
                    showGameMenuIndex = DrawPanel.systemMenu.length - 1;
                }
                break;
            case LEFT:
                if (yesnoMenu && yesnoMenuIndex == 1) {
                    yesnoMenuIndex = 0;
                }
                break;
            case RIGHT:
                if (yesnoMenu && yesnoMenuIndex == 0) {
                    yesnoMenuIndex = 1;
                }
                break;
            case DOWN:
                if (!yesnoMenu) {
                    showGameMenuIndex = showGameMenuIndex + 1;
                }
                if (showGameMenuIndex > DrawPanel.systemMenu.length - 1) {
                    showGameMenuIndex = 0;
                }
                break;
            // Entries are recognised by their text. 帮助说明 switches canvas directly. 退出游戏 and 音乐开关
            // open the prompt, and its answer is later applied to whichever entry is still
            // selected.
            case FIRE:
                if (!yesnoMenu) {
                    if (DrawPanel.systemMenu[showGameMenuIndex].equals("继续游戏")) {
                        showGameMenuB = false;
                        showGameMenuIndex = 0;
                    } else if (DrawPanel.systemMenu[showGameMenuIndex].equals("退出游戏")) {
                        yesnoString = "是否退出游戏？";
                        yesnoMenu = true;
                    } else if (DrawPanel.systemMenu[showGameMenuIndex].equals("帮助说明")) {
                        midlet.setCanvas("游戏中帮助");
                    } else if (DrawPanel.systemMenu[showGameMenuIndex].equals("音乐开关")) {
                        yesnoString = "是否开启游戏音乐";
                        yesnoMenu = true;
                    }
                    break;
                }
                // 是 on 音乐开关 turns sound on and restarts the track for the current mode, field or
                // battle. 是 on any other entry that reaches here tears the game down.
                if (DrawPanel.yesnoMenu[yesnoMenuIndex].equals("是")) {
                    if (DrawPanel.systemMenu[showGameMenuIndex].equals("音乐开关")) {
                        if (!midlet.soundOn) {
                            midlet.setSoundON();
                            if (ctlState == ctlState_init) {
                                midlet.playSound(midlet.bgMus, -1);
                            } else {
                                midlet.playSound(midlet.fightMus, -1);
                            }
                        }
                        yesnoMenu = false;
                        break;
                    }
                    //退出游戏--------------------
                    if (timer != null) {
                        // The tick task is stopped first so Task does not run against the Vectors
                        // cleared below; then party, items, enemies and map are dropped before
                        // returning to the menu.
                        timer.cancel();
                    }
                    GameMIDlet.allPropsVec.removeAllElements();
                    GameMIDlet.allHerosVec.removeAllElements();

                    mapManage.enemyVec.removeAllElements();
                    MapManage.allActorsVec.removeAllElements();
                    midlet.realeaseAllEnemys();

                    mapManage.releaseAllMap();
                    Runtime.getRuntime().gc();
                    Runtime.getRuntime().gc();

                    midlet.setCanvas("menu");
                } else if (DrawPanel.yesnoMenu[yesnoMenuIndex].equals("否")) {
                    if (DrawPanel.systemMenu[showGameMenuIndex].equals("音乐开关")) {
                        midlet.setSoundOFF();
                    }
                    yesnoMenu = false;
                }
                break;
        }
    }

    /**
     * Item screen keys. The list is a grid of 10 columns by 7 rows (slots 0..69): UP/DOWN move by
     * 10 and LEFT/RIGHT by 1, all clamped rather than wrapped. Example: slot 63 stays put on DOWN,
     * because only slots below 60 can move down.
     */
    private void propDataControl(int keyCode) {
        switch (getGameAction(keyCode)) {
            case UP:
                // While a target is being chosen, UP/DOWN do nothing. In the submenu they wrap
                // through propMenu unless the discard prompt is open.
                if (propIsEnterUse) {
                    break;
                }
                if (!propIsEnter) {
                    if (propSelectIndex >= 10) {
                        propSelectIndex = propSelectIndex - 10;
                    }
                    break;
                }
                if (!yesnoMenu) {
                    propEnterIndex = propEnterIndex - 1;
                    if (propEnterIndex < 0) {
                        propEnterIndex = drawPanel.propMenu.length - 1;
                    }
                }
                break;
            case LEFT:
                // Target choice wraps through allHerosVec in both directions.
                if (propIsEnterUse) {
                    propIsEnterUseActor = propIsEnterUseActor - 1;
                    if (propIsEnterUseActor < 0) {
                        propIsEnterUseActor = GameMIDlet.allHerosVec.size() - 1;
                    }
                    break;
                }
                if (!propIsEnter) {
                    if (propSelectIndex > 0) {
                        propSelectIndex = propSelectIndex - 1;
                    }
                    break;
                }
                if (yesnoMenu && yesnoMenuIndex == 1) {
                    yesnoMenuIndex = 0;
                }
                break;
            case RIGHT:
                if (propIsEnterUse) {
                    propIsEnterUseActor = propIsEnterUseActor + 1;
                    if (propIsEnterUseActor > GameMIDlet.allHerosVec.size() - 1) {
                        propIsEnterUseActor = 0;
                    }
                    break;
                }
                if (!propIsEnter) {
                    if (propSelectIndex < 69) {
                        propSelectIndex = propSelectIndex + 1;
                    }
                    break;
                }
                if (yesnoMenu && yesnoMenuIndex == 0) {
                    yesnoMenuIndex = 1;
                }
                break;
            case DOWN:
                if (propIsEnterUse) {
                    break;
                }
                if (!propIsEnter) {
                    if (propSelectIndex < 60) {
                        propSelectIndex = propSelectIndex + 10;
                    }
                    break;
                }
                if (!yesnoMenu) {
                    propEnterIndex = propEnterIndex + 1;
                    if (propEnterIndex > drawPanel.propMenu.length - 1) {
                        propEnterIndex = 0;
                    }
                }
                break;
            case FIRE:
                // FIRE acts only on a slot that holds an item; grid slots at or beyond the list
                // size are ignored.
                if (propSelectIndex < GameMIDlet.allPropsVec.size()) {
                    Prop p = (Prop) GameMIDlet.allPropsVec.elementAt(propSelectIndex);

                    if (!propIsEnter) {
                        propIsEnter = true;
                        // Opening the submenu preselects entry 2 for PTY_RES items and entry 1
                        // otherwise.
                        if (p.PropType == Prop.PTY_RES) {
                            propEnterIndex = 2;
                        } else {
                            propEnterIndex = 1;
                        }
                        break;
                    } else if (propIsEnterUse) {
                        propIsEnterUse = false;
                        propIsEnter = false;
                        if (GameMIDlet.allPropsVec.size() != 0) {

                            usePropRES(propSelectIndex, propIsEnterUseActor);
                            GameMIDlet.allPropsVec.removeElementAt(propSelectIndex);
                        }
                        return;
                    } else {
                        if (!yesnoMenu) {
                            if (drawPanel.propMenu[propEnterIndex].equals("返回")) {
                                propIsEnter = false;
                                break;
                            } else if (drawPanel.propMenu[propEnterIndex].equals("丢弃")) {
                                yesnoMenu = true;
                                yesnoMenuIndex = 1;
                                yesnoString = "是否丢弃此物品？";
                                break;
                            } else if (drawPanel.propMenu[propEnterIndex].equals("使用")) {
                                if (ctlState == ctlState_init) {
                                    propIsEnterUse = true;
                                    propIsEnterUseActor = 0;
                                    break;
                                } else {
                                    isAttGrid = true;
                                    fireMenuB = false;
                                    isPropMagic = true;

                                    usePropRES(propSelectIndex, propIsEnterUseActor);
                                    MWState = MWState_map;
                                    propIsEnter = false;
                                    break;
                                }
                            }
                            break;
                        } else {
                            // Discard confirmed: the item is removed at once and the submenu
                            // closes.
                            if (DrawPanel.yesnoMenu[yesnoMenuIndex].equals("是")) {
                                yesnoMenu = false;
                                GameMIDlet.allPropsVec.removeElementAt(propSelectIndex);
                                propIsEnter = false;
                                break;
                            } else if (DrawPanel.yesnoMenu[yesnoMenuIndex].equals("否")) {
                                yesnoMenu = false;
                            }
                        }
                    }
                }
                break;
        }	//end switch
    }

    /**
     * Equipment screen keys. Outside the grid, UP/DOWN wrap the slot through 0..3, and in the
     * field only, LEFT/RIGHT change hero. Inside the grid, UP/DOWN wrap the row through 0..3 and
     * LEFT/RIGHT move the column.
     */
    private void equipMentControl(int keyCode) {
        switch (getGameAction(keyCode)) {
            case UP:
                if (!isEquipEnter) {
                    isEquipIndex--;
                    if (isEquipIndex < 0) {
                        isEquipIndex = 3;
                    }
                } else {
                    isPropEquipIndexY--;
                    if (isPropEquipIndexY < 0) {
                        isPropEquipIndexY = 3;
                    }

                }
                break;
            case LEFT:
                if (!isEquipEnter) {
                    if (ctlState == ctlState_init) {
                        allMenDataIndex--;
                        if (allMenDataIndex < 0) {
                            allMenDataIndex = GameMIDlet.allHerosVec.size() - 1;
                        }
                    }
                } else {
                    isPropEquipIndexX--;
                    if (isPropEquipIndexX < 0) {
                        isPropEquipIndexX = 0;
                    }
                }
                break;
            case RIGHT:
                if (!isEquipEnter) {
                    if (ctlState == ctlState_init) {
                        allMenDataIndex++;
                        if (allMenDataIndex > GameMIDlet.allHerosVec.size() - 1) {
                            allMenDataIndex = 0;
                        }
                    }
                } else {
                    isPropEquipIndexX++;
                    // The last column is size / 4 when the list does not fill whole columns,
                    // otherwise (size - 1) / 4. So 10 items allow columns 0..2 and 8 items allow
                    // columns 0..1.
                    if (isPropEquipIndexX > GameMIDlet.allPropsVec.size() / 4 && GameMIDlet.allPropsVec.size() % 4 != 0) {
                        isPropEquipIndexX = GameMIDlet.allPropsVec.size() / 4;
                    }
                    if (GameMIDlet.allPropsVec.size() % 4 == 0 && isPropEquipIndexX > (GameMIDlet.allPropsVec.size() - 1) / 4) {
                        isPropEquipIndexX = (GameMIDlet.allPropsVec.size() - 1) / 4;
                    }
                }
                break;
            case DOWN:
                if (!isEquipEnter) {
                    isEquipIndex++;
                    if (isEquipIndex > 3) {
                        isEquipIndex = 0;
                    }
                } else {
                    isPropEquipIndexY++;
                    if (isPropEquipIndexY > 3) {
                        isPropEquipIndexY = 0;
                    }
                }
                break;
            case FIRE:
                if (!isEquipEnter) {
                    isEquipEnter = true;
                } else {	//使用装备
                    // This only rules out rows beyond a very short list; useEquipMent returns
                    // early for any other index past the end.
                    if (isPropEquipIndexY > GameMIDlet.allPropsVec.size() - 1) {
                        break;
                    }
                    useEquipMent(isPropEquipIndexX, isPropEquipIndexY, allMenDataIndex, isEquipIndex);
                }
                break;
        }
    }

    /**
     * Field keys. FIRE opens the field menu at its first entry. While the menu is closed,
     * direction keys set hasPress so Task keeps stepping while the key is held, and heroControl
     * starts the first step now.
     */
    private void normalMoveControl(int keyCode) {

        if (!heros.ifAtt && heros.moveEnd) {
        }

        gameAction = getGameAction(keyCode);
        if (gameAction == FIRE && !fireMenuB) {
            fireMenuB = true;
            fireMenuIndex = 0;
            return;
        }
        if (!fireMenuB) {
            if (gameAction == LEFT || gameAction == RIGHT || gameAction == UP || gameAction == DOWN) {
                hasPress = true;
                heroControl(gameAction, heros);
            }
        } else {
            if ((keyCode == GameMIDlet.key_gameOther || keyCode == 22) && ctlState == ctlState_init) {
                fireMenuB = false;
            }
            switch (gameAction) {
                case UP:
                    fireMenuIndex--;
                    if (fireMenuIndex < 0) {
                        fireMenuIndex = DrawPanel.normalMenu.length - 1;
                    }
                    break;
                case DOWN:
                    fireMenuIndex++;
                    if (fireMenuIndex > DrawPanel.normalMenu.length - 1) {
                        fireMenuIndex = 0;
                    }
                    break;
                case FIRE:
                    // Every entry resets allMenDataIndex to 0, so sub-screens open on the first
                    // hero. 装备 also resets the equipment cursors, and 魔法 resets the skill cursor.
                    allMenDataIndex = 0;
                    if (DrawPanel.normalMenu[fireMenuIndex].equals("状态")) {
                        MWState = MWState_menData;
                    } else if (DrawPanel.normalMenu[fireMenuIndex].equals("返回")) {
                        fireMenuB = false;
                    } else if (DrawPanel.normalMenu[fireMenuIndex].equals("道具")) {
                        MWState = MWState_propData;
                    } else if (DrawPanel.normalMenu[fireMenuIndex].equals("装备")) {
                        isPropEquipIndexX = 0;
                        isPropEquipIndexY = 0;
                        isEquipIndex = 0;
                        MWState = MWState_equipment;
                    } else if (DrawPanel.normalMenu[fireMenuIndex].equals("魔法")) {
                        skillsIndex = 0;
                        allMenDataIndex = 0;
                        MWState = MWState_skills;
                    }
                    break;
            }
        }
    }

    /**
     * Keys go to the first layer that applies, in this order: battle reward window; blocks during
     * the enemy turn, the turn banner or game over; system menu; menu key; sub-screens; dialog;
     * then field or battle control.
     */
    protected void keyPressed(int keyCode) {
        if (ctlState == ctlState_fire && isDisplayWinProp) {
            // Any non-zero key closes the reward window and clears the reward data mapManage
            // gathered for it.
            if (keyCode != 0) {
                isDisplayWinProp = false;
                mapManage.isKillEnemy = false;
                mapManage.isLevelUp = false;
                mapManage.enemyMoney = 0;
                mapManage.enemyExp = 0;
                mapManage.enemyProp.removeAllElements();
                return;
            } else {
                return;
            }
        }
        if (ctlState == ctlState_fire && !playerTurn) {
            return;
        }
        if (ctlState == ctlState_fire && isDisplayTurnWord) {
            return;
        }
        if (gameOver) {
            return;
        }

        if (showGameMenuB) { //显示游戏菜单时就不执行下面的动作了
            showGameMenuControl(keyCode);
            return;
        }
        if (keyCode == GameMIDlet.key_gameMenu || keyCode == 21) {
            if (!showGameMenuB && !yesnoMenu) {
                showGameMenuB = true;
            }
            return;
        }
        // Back unwinds one layer at a time, innermost first. Only when no inner layer is open does
        // it leave to the map, and the key is then consumed because no branch below matches the
        // map state.
        if (MWState == MWState_menData || MWState == MWState_propData || MWState == MWState_equipment || MWState == MWState_skills) {
            if (keyCode == GameMIDlet.key_gameOther || keyCode == 22) {  //system menu
                // In battle, backing out of the skill list returns to the hero's battle menu
                // rather than the plain map.
                if (ctlState == ctlState_fire && MWState == MWState_skills) {
                    MWState = MWState_map;
                    fireMenuB = true;
                    return;
                }
                if (propIsEnterUse) {
                    propIsEnterUse = false;
                    return;
                }
                if (isEquipEnter) {
                    isEquipEnter = false;
                    return;
                }
                if (propIsEnter) {
                    if (!yesnoMenu) {
                        propIsEnter = false;
                        return;
                    }
                }
                if (yesnoMenu) {
                    yesnoMenu = false;
                    yesnoMenuIndex = 1;
                    return;
                }
                MWState = MWState_map; //退出菜单
            }
            if (MWState == MWState_propData) {
                propDataControl(keyCode);
            } else if (MWState == MWState_menData) {
                switch (getGameAction(keyCode)) {

                    case LEFT:
                        if (ctlState == ctlState_init) { //在地图上才可选择人物
                            allMenDataIndex--;
                            if (allMenDataIndex < 0) {
                                allMenDataIndex = GameMIDlet.allHerosVec.size() - 1;
                            }
                        }
                        break;

                    case RIGHT:
                        if (ctlState == ctlState_init) { //在地图上才可选择人物
                            allMenDataIndex++;
                            if (allMenDataIndex > GameMIDlet.allHerosVec.size() - 1) {
                                allMenDataIndex = 0;
                            }
                        }
                        break;

                }
            } else if (MWState == MWState_skills) {
                switch (getGameAction(keyCode)) {
                    case UP:
                        // UP/DOWN wrap through the selected hero's skills, taken from the same
                        // list paint uses. LEFT/RIGHT change hero only in the field and restart at
                        // the first skill.
                        skillsIndex--;
                        if (skillsIndex < 0) {
                            ActorBase actor = (ActorBase) GameMIDlet.allHerosVec.elementAt(allMenDataIndex);
                            if (ctlState == ctlState_fire) {
                                actor = (ActorBase) mapManage.heroVec.elementAt(allMenDataIndex);
                            }
                            skillsIndex = actor.skills.size() - 1;
                        }
                        break;
                    case DOWN: {
                        skillsIndex++;
                        ActorBase actor = (ActorBase) GameMIDlet.allHerosVec.elementAt(allMenDataIndex);
                        if (ctlState == ctlState_fire) {
                            actor = (ActorBase) mapManage.heroVec.elementAt(allMenDataIndex);
                        }
                        if (skillsIndex > actor.skills.size() - 1) {
                            skillsIndex = 0;
                        }
                        break;
                    }

                    case LEFT:
                        if (ctlState == ctlState_init) { //在地图上才可选择人物
                            skillsIndex = 0;
                            allMenDataIndex--;
                            if (allMenDataIndex < 0) {
                                allMenDataIndex = GameMIDlet.allHerosVec.size() - 1;
                            }
                        }
                        break;

                    case RIGHT:
                        if (ctlState == ctlState_init) { //在地图上才可选择人物
                            skillsIndex = 0;
                            allMenDataIndex++;
                            if (allMenDataIndex > GameMIDlet.allHerosVec.size() - 1) {
                                allMenDataIndex = 0;
                            }
                        }
                        break;
                    case FIRE:
                        // Choosing a skill in battle only checks MP; the cost is paid in
                        // fightControl once a target exists. From the field screen, skills cannot
                        // be used.
                        if (ctlState == ctlState_fire) {
                            ActorBase aActor = (ActorBase) mapManage.heroVec.elementAt(allMenDataIndex);
                            Magic magic = (Magic) aActor.skills.elementAt(skillsIndex);
                            if (aActor.MP < magic.mana) {
                                break;
                            }
                            isAttGrid = true;
                            fireMenuB = false;
                            MWState = MWState_map;
                        }
                        break;
                }
            } else if (MWState == MWState_equipment) {
                equipMentControl(keyCode);
            }
            return;
        }

        //地图状态：对话、移动与战斗操作
        if (MWState == MWState_map) {
            if (showDailogB) {
                // Dialog: each key scrolls one line. A string has ceil(length / 8) lines, matching
                // the 8 per line given to sayWord, and moves on once dailogIndexMin passes dLine -
                // 2. Example: 20 characters give 3 lines, so the second key moves to the next
                // string; a string of 8 or fewer characters moves on at the first key.
                dailogIndexMin++;
                int dLine;
                if (dailogStr[dailogIndex].length() % 8 == 0) {
                    dLine = dailogStr[dailogIndex].length() / 8;
                } else {
                    dLine = dailogStr[dailogIndex].length() / 8 + 1;
                }
                if (dailogIndexMin > dLine - 2) {
                    dailogIndex++;
                    // Past the last string: close the dialog, recentre on the acting hero in
                    // battle, and resume the event chain.
                    if (dailogIndex > dailogStr.length - 1) {
                        dailogIndexMin--;
                        dailogIndex = dailogStr.length - 1;
                        showDailogB = false;
                        if (ctlState == ctlState_fire) {
                            ActorBase aActor = (ActorBase) mapManage.heroVec.elementAt(allMenDataIndex);
                            centerOnActor(aActor);
                        }

                        nextMinEvent();
                        isTheMomentF = false;

                        return;
                    }
                    dailogIndexMin = 0;
                    dailogActor = searchActorByName(dailogStr[dailogIndex]);
                }
                return;
            }

            if (ctlState == ctlState_init) {
                if (isTheMomentF) {
                    return;
                }
                normalMoveControl(keyCode);
            } else if (ctlState == ctlState_fire) {
                fightControl(keyCode);
            }

        }
    }

    /**
     * Battle keys for the current hero, ignored while an effect animates. When the menu is closed,
     * the cursor is on the map choosing a move destination or a target; when it is open, keys work
     * the battle menu.
     */
    private void fightControl(int keyCode) {
        if (isDisplayMagic) {
            return;
        }
        if (!fireMenuB) {

            if (isDisplayGrid || isAttGrid) {
                ActorBase aActor = (ActorBase) mapManage.heroVec.elementAt(allMenDataIndex);
                // Back: item targeting and normal-attack targeting return to the menu, skill
                // targeting returns to the skill list, and leaving the move range recentres on the
                // hero. In every case the cursor goes back onto the hero.
                if (keyCode == GameMIDlet.key_gameOther || keyCode == 22) {
                    if (isPropMagic) {
                        isAttGrid = false;
                        isPropMagic = false;
                        fireMenuB = true;

                        chooseBoxX = aActor.x;
                        chooseBoxY = aActor.y;
                        return;
                    }
                    if (isDisplayGrid) {
                        isDisplayGrid = false;
                        fireMenuB = true;

                        chooseBoxX = aActor.x;
                        chooseBoxY = aActor.y;
                        centerOnActor(aActor);
                    } else if (isAttGrid) {
                        isAttGrid = false;
                        fireMenuB = true;
                        if (!isNormalAtt) {
                            MWState = MWState_skills;
                            fireMenuB = false;
                        }
                        isNormalAtt = false;

                        chooseBoxX = aActor.x;
                        chooseBoxY = aActor.y;
                        centerOnActor(aActor);
                    }
                    return;
                }

                // Cursor movement and scrolling mirror keyRepeated, so a single press moves one
                // cell.
                gameAction = getGameAction(keyCode);
                switch (gameAction) {
                    case UP:
                        chooseBoxY = chooseBoxY - 20;
                        if (chooseBoxY < 0) {
                            chooseBoxY = 0;
                        }
                        if (chooseBoxY > 0 && (chooseBoxY) + startY < 100) {
                            startY = startY + 20;
                            if (startY > 0) {
                                startY = 0;
                            }
                        }
                        break;
                    case LEFT:
                        chooseBoxX = chooseBoxX - 20;
                        if (chooseBoxX < 0) {
                            chooseBoxX = 0;
                        }
                        if (chooseBoxX > 0 && (chooseBoxX) + startX < 80) {
                            startX = startX + 20;
                            if (startX > 0) {
                                startX = 0;
                            }
                        }
                        break;
                    case RIGHT:
                        chooseBoxX = chooseBoxX + 20;
                        if (chooseBoxX > (mapManage.mapWidth - 1) * 20) {
                            chooseBoxX = chooseBoxX - 20;
                        }
                        if ((chooseBoxX) > 80) {
                            startX = startX - 20;
                            if (-startX > mapManage.mapWidth * 20 - GameMIDlet.screenWidth) {
                                startX = -(mapManage.mapWidth * 20 - GameMIDlet.screenWidth);
                            }
                        }
                        break;
                    case DOWN:
                        chooseBoxY = chooseBoxY + 20;
                        if (chooseBoxY > (mapManage.mapHeight - 1) * 20) {
                            chooseBoxY = chooseBoxY - 20;
                        }
                        if ((chooseBoxY) > 100) {
                            startY = startY - 20;
                            if (-startY > mapManage.mapHeight * 20 - GameMIDlet.screenHeight) {
                                startY = -(mapManage.mapHeight * 20 - GameMIDlet.screenHeight);
                            }
                        }
                        break;
                    case FIRE:
                        if (isDisplayGrid) {
                            //人物移动
                            for (int i = 0; i < mapManage.heroVec.size(); i++) {
                                // A destination already holding another hero is refused outright.
                                if (i != allMenDataIndex) {
                                    ActorBase aActor2 = (ActorBase) mapManage.heroVec.elementAt(i);
                                    if (chooseBoxX == aActor2.x && chooseBoxY == aActor2.y) {		//目标格已有己方人物
                                        return;
                                    }
                                }
                            }
                            // searchMove.map, indexed [row][column], marks reachable cells with
                            // values above 0. scanPath takes row then column for the start and the
                            // goal, which is why y / 20 comes first.
                            if (MapManage.searchMove.map[chooseBoxY / 20][chooseBoxX / 20] > 0) {
                                // autoMove hides the cursor while the hero walks the path that
                                // construe prepares.
                                autoMove = true;
                                isDisplayGrid = false;
                                centerOnActor(aActor);

                                MapManage.searchMove.pathVec = MapManage.searchMove.scanPath(aActor.y / 20,
                                        aActor.x / 20, chooseBoxY / 20, chooseBoxX / 20);
                                MapManage.searchMove.construe();
                            }
                            break;
                        }
                        if (isAttGrid) {				//攻击时选择目标
                            Magic magic;
                            if (isPropMagic) {
                                magic = propMagic;
                            } else if (!isNormalAtt) {					//不是攻击，是魔法
                                magic = (Magic) aActor.skills.elementAt(skillsIndex);
                            } else {
                                magic = aActor.normalAtt;
                            }
                            // MP is only paid once the magic actually has a target. Leaving the
                            // skill list earlier costs nothing, and items cost no MP (the revive
                            // scroll casts 还魂法's magic).
                            if (magic.isExsitTarget()) {
                                if (!isPropMagic) {
                                    aActor.MP -= magic.mana;
                                }
                                // Without a target nothing happens, and the grid stays up for
                                // another choice.
                                isDisplayMagic = true;
                                isAttGrid = false;
                            }
                        }
                        break;
                }
                return;
            }

        } else {	//fire menu is true
            ActorBase aActor = (ActorBase) mapManage.heroVec.elementAt(allMenDataIndex);
            if (keyCode == GameMIDlet.key_gameOther || keyCode == 22) {  //system menu
                // Back with the menu open undoes a move: the hero returns to actorOldXY and the
                // menu goes back to its unmoved variant. Before any move, back does nothing.
                if (isMoved) {
                    isMoved = false;
                    fireMenuIndex = 0;
                    aActor.x = actorOldXY[0];
                    aActor.y = actorOldXY[1];
                    chooseBoxX = aActor.x;
                    chooseBoxY = aActor.y;
                    centerOnActor(aActor);
                }
                return;
            }
            String[] menu;
            if (isMoved) {
                menu = DrawPanel.fightMenu2;
            } else {
                menu = DrawPanel.fightMenu1;
            }
            gameAction = getGameAction(keyCode);
            switch (gameAction) {
                case UP:
                    fireMenuIndex--;
                    if (fireMenuIndex < 0) {
                        fireMenuIndex = menu.length - 1;
                    }
                    break;
                case DOWN:
                    fireMenuIndex++;
                    if (fireMenuIndex > menu.length - 1) {
                        fireMenuIndex = 0;
                    }
                    break;
                case FIRE:
                    // Entries are matched by text, taken from fightMenu2 after a move and
                    // fightMenu1 before.
                    if (menu[fireMenuIndex].equals("移动")) {
                        isDisplayGrid = true;
                        fireMenuB = false;
                        chooseBoxX = aActor.x;
                        chooseBoxY = aActor.y;
                    } else if (menu[fireMenuIndex].equals("待机")) {

                        isDisplayGrid = false;
                        fireMenuB = true;
                        isMoved = false;

                        allMenDataIndex++;
                        fireMenuIndex = 0;
                        boolean searching = true;
                        while (searching) {
                            if (allMenDataIndex <= mapManage.heroVec.size() - 1) {
                                ActorBase aActor2 = (ActorBase) mapManage.heroVec.elementAt(allMenDataIndex);
                                if (aActor2.isSleep || aActor2.isPetrifaction) {
                                    allMenDataIndex++;
                                    searching = true;
                                    continue;
                                }

                                actorOldXY[0] = aActor2.x;
                                actorOldXY[1] = aActor2.y;
                                chooseBoxX = aActor2.x;
                                chooseBoxY = aActor2.y;
                                centerOnActor(aActor2);

                                fireMenuB = true;
                            } else {
                                allMenDataIndex = 0;
                                playerTurn = false;
                                fireMenuB = false;

                                enemyIndex = 0;
                                enemyTurn = true;

                                isDisplayTurnWord = true;
                                turnWord = TurnWord[0];

                                actorOldXY[0] = ((ActorBase) mapManage.heroVec.elementAt(0)).x;
                                actorOldXY[1] = ((ActorBase) mapManage.heroVec.elementAt(0)).y;

                            }
                            searching = false;
                        }
                    } else if (menu[fireMenuIndex].equals("状态")) {
                        MWState = MWState_menData;
                    } else if (menu[fireMenuIndex].equals("返回")) {
                        fireMenuB = false;
                    } else if (menu[fireMenuIndex].equals("道具")) {
                        MWState = MWState_propData;
                    } else if (menu[fireMenuIndex].equals("装备")) {
                        isPropEquipIndexX = 0;
                        isPropEquipIndexY = 0;
                        isEquipIndex = 0;
                        MWState = MWState_equipment;
                    } else if (menu[fireMenuIndex].equals("魔法")) {
                        ActorBase actor = (ActorBase) mapManage.heroVec.elementAt(allMenDataIndex);
                        // 魔法 is refused while isMom is set on the hero, and the menu stays open.
                        if (actor.isMom) {
                            break;
                        }
                        skillsIndex = 0;
                        fireMenuB = false;
                        MWState = MWState_skills;
                    } else if (menu[fireMenuIndex].equals("攻击")) {
                        isNormalAtt = true;
                        isAttGrid = true;
                        fireMenuB = false;
                    }
                    break;
            }
        }
    }

    /**
     * Clearing hasPress stops Task from repeating field steps.
     */
    protected void keyReleased(int keyCode) {
        hasPress = false;
    }

    /**
     * Applies item `index` to hero `actorIndex` of allHerosVec. In the field, the amounts from
     * p.Use are applied now, and HP/MP are capped at the base maximum plus the equipment bonus. In
     * battle, only propMagic is rebuilt, and the effect comes through its animation.
     */
    private void usePropRES(int index, int actorIndex) { //使用消耗品事件
        Prop p = (Prop) GameMIDlet.allPropsVec.elementAt(index);
        ActorBase actor = (ActorBase) GameMIDlet.allHerosVec.elementAt(actorIndex);
        PropProperty addPr = p.Use(actor);

        switch (p.type) {
            // Types 1 and 2 fall through to type 3, so all three restore HP.
            case 1:

            case 2:

            case 3:
                if (ctlState == ctlState_init) {
                    // Example: HP 40 plus 50, with maxHP 70 and +10 from equipment, is capped at
                    // 80.
                    actor.HP = actor.HP + addPr.HP;
                    if (actor.HP > actor.maxHP + actor.equipAddState().maxHP) {
                        actor.HP = actor.maxHP + actor.equipAddState().maxHP;
                    }
                } else {
                    propMagic = new Magic(26);
                }
                break;
            case 4:
                if (ctlState == ctlState_init) {
                    actor.MP = actor.MP + addPr.MP;
                    if (actor.MP > actor.maxMP + actor.equipAddState().maxMP) {
                        actor.MP = actor.maxMP + actor.equipAddState().maxMP;
                    }
                } else {
                    propMagic = new Magic(26);
                }
                break;
            case 5:

                if (ctlState == ctlState_init) {
                    actor.HP = actor.HP + addPr.HP;
                    if (actor.HP > actor.maxHP + actor.equipAddState().maxHP) {
                        actor.HP = actor.maxHP + actor.equipAddState().maxHP;
                    }
                    actor.MP = actor.MP + addPr.MP;
                    if (actor.MP > actor.maxMP + actor.equipAddState().maxMP) {
                        actor.MP = actor.maxMP + actor.equipAddState().maxMP;
                    }
                } else {
                    propMagic = new Magic(26);
                }
                break;
            case 6:
                if (ctlState == ctlState_init) {
                    actor.isPoisoning = false;
                    actor.isBabelism = false;
                    actor.isPetrifaction = false;
                    actor.isSleep = false;
                    actor.isMom = false;
                } else {
                    propMagic = new Magic(27);
                }
                break;
            case 7:
                if (ctlState == ctlState_init) {
                    actor.isMom = false;
                    break;
                }
                propMagic = new Magic(27);
            case 8:
                if (ctlState == ctlState_init) {
                    actor.isPetrifaction = false;
                } else {
                    propMagic = new Magic(27);
                }
                break;
            case 9:
                if (ctlState == ctlState_init) {
                    actor.isSleep = false;
                } else {
                    propMagic = new Magic(27);
                }
                break;
            case 10:
                if (ctlState == ctlState_init) {
                    actor.isPoisoning = false;
                } else {
                    propMagic = new Magic(27);
                }
                break;
            case 11:
                if (ctlState == ctlState_init) {
                    actor.isBabelism = false;
                } else {
                    propMagic = new Magic(27);
                }
                break;
            case 12:
                if (ctlState == ctlState_init) {
                    actor.HP = actor.HP + addPr.HP;
                    if (actor.HP > actor.maxHP + actor.equipAddState().maxHP) {
                        actor.HP = actor.maxHP + actor.equipAddState().maxHP;
                    }
                } else {
                    propMagic = new Magic(21);
                }
                break;
        }
    }

    /**
     * Moves a grid item into slot `index` of the hero. The grid is read in columns of four, so
     * propIndex = column * 4 + row. When the last column is partial and not the only one, it shows
     * the last four items instead: with 10 items, column 2 row 1 gives 10 - 4 + 1 = 7, not 9.
     */
    private void useEquipMent(int widthIndex, int heightIndex, int actorIndex, int index) {
        int propIndex = widthIndex * 4 + heightIndex;
        if (widthIndex == GameMIDlet.allPropsVec.size() / 4 && GameMIDlet.allPropsVec.size() % 4 != 0 && GameMIDlet.allPropsVec.size() / 4 != 0) {
            propIndex = GameMIDlet.allPropsVec.size() - 4 + heightIndex;
        }
        if (propIndex > GameMIDlet.allPropsVec.size() - 1) {
            return;
        }
        Prop prop = (Prop) GameMIDlet.allPropsVec.elementAt(propIndex);
        ActorBase actor = (ActorBase) GameMIDlet.allHerosVec.elementAt(actorIndex);
        if (ctlState == ctlState_fire) {
            actor = (ActorBase) mapManage.heroVec.elementAt(actorIndex);
        }

        // Slots 1..3 refuse weapons. While another of those slots holds armour, they also refuse
        // an item of the same kind as that armour, or one whose sex differs from the hero's, with
        // sex 2 never refused.
        if (index != 0) {
            for (int i = 1; i <= 3; i++) {
                if (i != index) {
                    if (prop.PropType == Prop.PTY_ARM) {
                        return;
                    }
                    if (actor.equip[i].kind != 0
                            && actor.equip[i].PropType == Prop.PTY_DEF) {
                        if (actor.equip[i].kind == prop.kind) {
                            return;
                        } else if (actor.sex != prop.Use(actor).sex && prop.Use(actor).sex != 2) {
                            return;
                        }
                    }
                }
            }
        } else {
            // Slot 0 takes only a weapon of the same type as the one already held.
            if (prop.PropType != Prop.PTY_ARM) {
                return;
            }

            if (actor.equip[0].type != prop.type) {
                return;
            }
        }
        // The old item is appended before the new one is taken. Appending does not shift earlier
        // indices, so propIndex still points at the chosen item when it is removed.
        GameMIDlet.allPropsVec.addElement(actor.equip[index]);
        actor.equip[index] = (Prop) GameMIDlet.allPropsVec.elementAt(propIndex);
        GameMIDlet.allPropsVec.removeElementAt(propIndex);

        isEquipEnter = false;
    }

    void settranslate(int X, int Y, int actorX, int actorY, ActorBase heros) {
        // Scrolls only when the actor is past the centre of the view (88, 102), moving that way
        // (by actorAction), and the view stays inside the map.
        if (actorX > -startX + 88 && (-(startX - X) + GameMIDlet.screenWidth) <= 20 * (mapManage.mapWidth - 0) && heros.actorAction == ActorBase.act_right) {
            // Example of the right-scroll limit with a 600 px map and a 176 px screen: scrolling
            // continues only while -startX + X + 176 stays within 600, so the view's right edge
            // never passes the map's.
            startX = startX - X;
        } else if (actorX < -startX + 88 && ((startX - X) <= 0) && heros.actorAction == ActorBase.act_left) {
            startX = startX - X;
        }
        if (actorY > -startY + 102 && (-(startY - Y) + GameMIDlet.screenHeight) <= 20 * (mapManage.mapHeight) && heros.actorAction == ActorBase.act_down) {
            startY = startY - Y;
        } else if (heros.actorAction == ActorBase.act_up && actorY < -startY + 102 && ((startY - Y) <= 0)) {
            startY = startY - Y;
        }
    }

    /**
     * These three passability queries go straight to mapManage.
     */
    boolean canFlyThrough(int x, int y) {

        return mapManage.canFlyThrough(x, y);
    }

    boolean canFightThrough(int x, int y) {
        return mapManage.canFightThrough(x, y);
    }

    boolean canThrough(int x, int y) {
        return mapManage.canThrough(x, y);
    }

    /**
     * A new step starts only when the last one has ended and the hero is not attacking. It sets
     * the facing in actorAction and clears moveEnd, which blocks further steps until moveEnd is
     * set again.
     */
    public void heroControl(int aAction, ActorBase heros) {  //控制一个英雄行动
        if (heros.moveEnd && !heros.ifAtt) {
            heros.moveEnd = false;
            switch (aAction) {
                case UP:
                    heros.actorAction = ActorBase.act_up;
                    break;
                case DOWN:
                    heros.actorAction = ActorBase.act_down;
                    break;
                case LEFT:
                    heros.actorAction = ActorBase.act_left;
                    break;
                case RIGHT:
                    heros.actorAction = ActorBase.act_right;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts the 100 ms tick, first cancelling any earlier timer so only one Task drives the game,
     * and plays the music for the current mode.
     */
    protected void showNotify() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new Task(this), 100, 100);
        if (ctlState == ctlState_init) {
            midlet.playSound(midlet.bgMus, -1);
        } else {
            midlet.playSound(midlet.fightMus, -1);
        }
    }

    /**
     * Stops ticking and sound while hidden. showNotify builds a fresh Timer because a cancelled
     * java.util.Timer cannot be scheduled again.
     */
    protected void hideNotify() {
        if (timer != null) {
            timer.cancel();
        }
        midlet.stopSound();
    }

    /**
     * Timer task holding the canvas; each run is one game tick.
     */
    static class Task extends TimerTask {

        private final GameLogic game;

        Task(GameLogic game) {
            this.game = game;
        }

        /**
         * One tick: advance recTime, then do field stepping or battle bookkeeping, then paint
         * synchronously.
         */
        public void run() {
            game.recTime++;
            if (game.recTime > 1000) {
                game.recTime = 0;
            }
            if (game.gameOver) {
                game.repaint();
                return;
            }
            if (game.ctlState == ctlState_init) {
                // Held direction: the step is repeated each tick while hasPress is set and no
                // dialog is open.
                if (game.hasPress && !game.showDailogB && (game.gameAction == LEFT || game.gameAction == RIGHT
                        || game.gameAction == UP || game.gameAction == DOWN)) {
                    game.heroControl(game.gameAction, game.heros);
                }

            } else if (game.ctlState == ctlState_fire) { //当敌方都死了
                // Battle end checks come first. No enemies left, with no reward window showing,
                // ends the battle. No heroes left starts game over with recTime 0, giving
                // drawGameOver its 30-tick delay.
                if (game.mapManage.enemyVec.size() == 0 && !game.isDisplayWinProp) {
                    game.fightEnd();
                    game.repaint();
                    return;
                } else if (game.mapManage.heroVec.size() == 0) {
                    game.recTime = 0;
                    game.gameOver = true;
                    game.repaint();
                    return;
                }
                // When the banner expires, the side whose turn begins picks its first actor able
                // to act.
                if (game.isDisplayTurnWord && !game.isDisplayWinProp) {
                    game.turnDelay++;
                    if (game.turnDelay > game.turnDelayMax) {
                        game.turnDelay = 0;
                        game.isDisplayTurnWord = false;
                        if (game.playerTurn) {
                            // fightingEvt runs as the player side begins, after fightBout has
                            // already been raised for this round.
                            game.fightingEvt(); //战斗中事件
                            boolean searching = true;
                            while (searching) {
                                if (game.allMenDataIndex <= game.mapManage.heroVec.size() - 1) {
                                    ActorBase aActor = (ActorBase) game.mapManage.heroVec.elementAt(game.allMenDataIndex);
                                    if (aActor.isSleep || aActor.isPetrifaction) {
                                        game.allMenDataIndex++;
                                        searching = true;
                                        continue;
                                    }

                                    game.actorOldXY[0] = aActor.x;
                                    game.actorOldXY[1] = aActor.y;
                                    game.chooseBoxX = aActor.x;
                                    game.chooseBoxY = aActor.y;
                                    if (!game.showDailogB) {
                                        game.centerOnActor(aActor);
                                    }

                                    game.fireMenuB = true;
                                    searching = false;
                                } else { //若本回合轮完
                                    game.allMenDataIndex = 0;
                                    game.playerTurn = false;
                                    game.fireMenuB = false;

                                    game.enemyIndex = 0;
                                    game.enemyTurn = true;

                                    game.isDisplayTurnWord = true;
                                    game.turnWord = game.TurnWord[0];

                                    game.actorOldXY[0] = ((ActorBase) game.mapManage.heroVec.elementAt(0)).x;
                                    game.actorOldXY[1] = ((ActorBase) game.mapManage.heroVec.elementAt(0)).y;
                                    searching = false;
                                }
                            }
                        }
                        // Checked after the player block, so if no hero could act, the hand-over
                        // above starts the enemy side within this same tick.
                        if (game.enemyTurn) {
                            boolean searching = true;
                            while (searching) {
                                if (game.enemyIndex <= game.mapManage.enemyVec.size() - 1) { //是否有敌方人物可行动
                                    ActorBase enemyActor = (ActorBase) game.mapManage.enemyVec.elementAt(game.enemyIndex);
                                    if (enemyActor.isSleep || enemyActor.isPetrifaction) {
                                        game.enemyIndex++;
                                        searching = true;
                                        continue;
                                    }
                                    // Poison at the start of an enemy's action: nextInt() % 3 lies
                                    // in -2..2, so damage is 3 to 7, and this never drops HP below
                                    // 1.
                                    if (enemyActor.isPoisoning) {
                                        enemyActor.HP = enemyActor.HP - Math.abs(GameMIDlet.ran.nextInt() % 3 + 5);
                                        if (enemyActor.HP <= 0) {
                                            enemyActor.HP = 1;
                                        }
                                    }
                                    game.chooseBoxX = enemyActor.x;
                                    game.chooseBoxY = enemyActor.y;
                                    game.centerOnActor(enemyActor);
                                    searching = false;
                                } else {
                                    searching = false;
                                    game.enemyIndex = 0;
                                    game.playerTurn = true;
                                    game.enemyTurn = false;
                                    game.isDisplayTurnWord = true;
                                    game.turnWord = game.TurnWord[1];
                                    game.fightBout++;
                                    game.actorBuff(); //人物过回合 buff
                                    System.out.println("----------" + game.fightBout + "---------------");
                                }
                            }
                        }
                    }
                }
            }
            // serviceRepaints waits for the pending paint, which keeps frames in step with ticks.
            game.repaint();
            game.serviceRepaints();
        }
    }

    /**
     * Finds the speaker of a dialog string of the form name：text, accepting a full-width or ASCII
     * colon. Returns null if there is no colon or no actor with that name. It searches the party
     * in the field and all battle actors otherwise, and centres the view on the match;
     * centerOnActor ignores null.
     */
    ActorBase searchActorByName(String str) {
        ActorBase dActor = null;
        int index = str.indexOf("：");
        if (index == -1) {
            index = str.indexOf(":");
        }
        if (index == -1) {
            return null;
        }
        String name = str.substring(0, index);
        Vector temp;
        if (ctlState == ctlState_init) {
            temp = GameMIDlet.allHerosVec;
        } else {
            temp = MapManage.allActorsVec;
        }
        for (int i = 0; i < temp.size(); i++) {
            dActor = (ActorBase) temp.elementAt(i);
            if (dActor.name.equals(name)) {
                break;
            }
            dActor = null;
        }
        centerOnActor(dActor);
        return dActor;
    }

    /**
     * Runs one event command: evt[1] selects the action, and the bytes from evt[2] carry its
     * argument. Dialog commands leave the chain waiting until the dialog closes. Map loading and
     * battle start advance the chain themselves through nextMinEvent.
     */
    void analyEvent(byte[] evt) {
        switch (evt[1]) {
            case 0x43: //装载新地图
                byte cc = evt[2];
                // The map change is refused with a message when aSysNum is -1 and the target is
                // above 5, or when aSysNum is below 16 and the target is 16. && binds tighter than
                // ||, which gives exactly those two cases.
                if (mapManage.assignment.aSysNum == -1 && cc > 5
                        || mapManage.assignment.aSysNum < 16 && cc == 16) {
                    String[] dStr1 = new String[1];
                    if (mapManage.assignment.aSysNum < 16 && cc == 16) {
                        dStr1[0] = "这里什么都没有!";
                    } else {
                        dStr1[0] = "你好象还有什么事没做哦!";
                    }
                    setShowDailog(dStr1);
                    break;
                }
                // The tick is stopped before loading and the chain is advanced first. Target 0
                // also clears the record of events already run.
                if (timer != null) {
                    timer.cancel();
                }

                byte idx = evt[2];
                nextMinEvent();
                if (idx == 0) {
                    mapManage.evtNumHasHapVec.removeAllElements(); //新关
                }
                mapManage.loading(idx);
                break;
            case 0x44: //显示对话
                byte index = evt[2];

                midlet.setHerosGood();
                String[] dStr;
                dStr = MapManage.partition(EventPoint.eventDailogStr[index], "|");
                dailogActor = searchActorByName(dStr[0]);

                setShowDailog(dStr);
                break;
            case 0x45: //游戏结束动画
                if (timer != null) {
                    timer.cancel();
                }
                mapManage.gameFinishMovie();
                break;
            case 0x46: //战斗
                // Recorded as run so setEventHap will not start this event again. A non-zero first
                // field sets stopNext: fightStart's own nextMinEvent call then only consumes the
                // flag, and the chain resumes at fightEnd. With 0, the chain moves on at once.
                mapManage.evtNumHasHapVec.addElement(String.valueOf(eventPoint.eventNum));
                byte[][] bb = MapManage.partition(evt, (byte) '|', 2);
                String str = new String(bb[0]);
                if (Integer.parseInt(str) != 0) {
                    eventPoint.stopNext = true;
                }
                fightStart();
                break;
            case 0x47: //显示对话
                // In the field, the party is gathered on the leader first. The dialog number is
                // the first text field, and an optional non-zero second field sets stopNext.
                if (ctlState == ctlState_init) {
                    setHeroPos();
                }
                bb = MapManage.partition(evt, (byte) '|', 2);
                str = new String(bb[0]);
                if (bb[1] != null && (Integer.parseInt(new String(bb[1])) != 0)) {
                    eventPoint.stopNext = true;
                }
                int dailogNum = Integer.parseInt(str);
                dStr = MapManage.partition(EventPoint.eventDailogStr[dailogNum], "|");
                dailogActor = searchActorByName(dStr[0]);
                setShowDailog(dStr);
                break;
            case 0x50: //显示对话框
                // Reopens the dialog at its first string without replacing dailogStr.
                dailogIndex = 0;
                dailogIndexMax = 0;
                showDailogB = true;
                break;
        } //end switch
    }

    /**
     * Advances the active chain by one command; a set stopNext absorbs exactly one call. After the
     * last command, the assignment moves on if this event was its current step, and the chain is
     * dropped. setEventHap's evtIndex of -1 means the first call here runs command 0.
     */
    void nextMinEvent() {
        if (eventPoint == null) {
            return;
        }

        if (eventPoint.stopNext) {
            eventPoint.stopNext = false;
            return;
        }
        eventPoint.evtIndex++;
        if (eventPoint.evtIndex >= eventPoint.eventType.length) {
            if (mapManage.assignment != null
                    && mapManage.assignment.getCurrentEventNum() == eventPoint.eventNum) {
                mapManage.assignment.nextEventNum();
            }
            eventPoint = null;

            haveEvent = false;
        } else {
            byte[] buf = eventPoint.getEvtType(eventPoint.evtIndex);
            analyEvent(buf);
        }
    }

    /**
     * Starts an event unless its number is already in evtNumHasHapVec, where numbers are stored as
     * strings. It starts when the first byte of its first command is 127, or when it is the
     * assignment's current event. Returns whether it started.
     */
    boolean setEventHap(EventPoint event) {
        boolean b = false;
        for (int i = 0; i < mapManage.evtNumHasHapVec.size(); i++) {
            if (Integer.parseInt((String) mapManage.evtNumHasHapVec.elementAt(i)) == event.eventNum) {
                return false;
            }
        }
        if (event.eventType[0][0] == 127) {
            eventPoint = event;
            haveEvent = true;
            eventPoint.evtIndex = -1;
            nextMinEvent();
            b = true;
        } else if (mapManage.assignment != null
                && mapManage.assignment.getCurrentEventNum() == event.eventNum) {

            eventPoint = event;
            haveEvent = true;
            eventPoint.evtIndex = -1;
            nextMinEvent();
            b = true;
        }
        return b;
    }

    /**
     * Pages from the first line of the first string; dailogIndexMax records the string count.
     */
    void setShowDailog(String[] str) {
        dailogIndex = 0;
        dailogIndexMin = 0;
        dailogIndexMax = str.length;
        dailogStr = str;
        showDailogB = true;
    }

    /**
     * Builds the battle party from allHerosVec, or from the leader alone in one scripted case. It
     * then resets round and turn state, enters battle mode with its music, advances the event
     * chain and runs round-0 events.
     */
    void fightStart() {  //战斗开始
        mapManage.heroVec.removeAllElements();
        if (mapManage.assignment.aSysNum == 6
                && mapManage.assignment.getCurrentEventNum() == 12
                && mapManage.currentLevel == 9) {
            mapManage.heroVec.addElement(heros);
        } else {
            for (int i = 0; i < GameMIDlet.allHerosVec.size(); i++) {
                ActorBase aActor2 = (ActorBase) GameMIDlet.allHerosVec.elementAt(i);
                mapManage.heroVec.addElement(aActor2);
            }
        }
        fightBout = 0;
        actorOldXY[0] = heros.x;
        actorOldXY[1] = heros.y;
        chooseBoxX = heros.x;
        chooseBoxY = heros.y;

        mapManage.setHeroPos();
        mapManage.actorCompositor(null);

        allMenDataIndex = 0;
        fireMenuB = true;
        fireMenuIndex = 0;
        isDisplayGrid = false;
        isMoved = false;
        autoMove = false;
        ctlState = ctlState_fire;
        midlet.stopSound();
        midlet.playSound(midlet.fightMus, -1);

        nextMinEvent();
        fightingEvt(); //战斗中事件
    }

    /**
     * Places every hero except the leader (index 0) on the leader's position.
     */
    public void setHeroPos() {
        for (int i = 1; i < GameMIDlet.allHerosVec.size(); i++) {
            ActorBase actor = (ActorBase) GameMIDlet.allHerosVec.elementAt(i);
            actor.x = heros.x;
            actor.y = heros.y;
            actor = null;
        }
    }

    /**
     * Places each new enemy on a cell found by searchMove.scanEnemyAbleArea around (eX, eY),
     * converted from pixels to cells with y as the row. Cells are taken from mapThrough in order,
     * stepping over one whose third value is 3. Entries hold the row then the column, so x =
     * column * 20. mapThrough must hold enough cells for every enemy.
     */
    public void enemyReinforce(Vector enemysVec, int eX, int eY) {
        if (enemysVec.size() == 0) {
            return;
        }
        MapManage.searchMove.scanEnemyAbleArea(eY / 20, eX / 20, 3, 0, 2, false, mapManage, null);
        int j = 0;
        for (int i1 = 0; i1 < enemysVec.size(); i1++) {
            ActorBase actor = (ActorBase) enemysVec.elementAt(i1);
            short[] cell = ((short[]) MapManage.searchMove.mapThrough.elementAt(j));
            j++;
            if (cell[2] == 3) {
                cell = ((short[]) MapManage.searchMove.mapThrough.elementAt(j));
                j++;
            }
            actor.x = cell[1] * 20;
            actor.y = cell[0] * 20;

            mapManage.enemyVec.addElement(actor);
        }
    }

    /**
     * Scripted battle events keyed on the assignment's aSysNum, current event number, level and
     * fightBout. Called at battle start and at the start of each player turn.
     */
    void fightingEvt() {
        if (mapManage.assignment.aSysNum == 1
                && mapManage.assignment.getCurrentEventNum() == 2
                && mapManage.currentLevel == 8) {
            if (fightBout == 3) {
                // At round 3 a hero joins both the stored party and the battle, and the chain
                // advances.
                heroActor an = new heroActor(20, 20, 2);
                GameMIDlet.allHerosVec.addElement(an);
                mapManage.heroVec.addElement(an);
                mapManage.actorCompositor(an);

                centerOnActor(an);
                nextMinEvent();
            }
        } else if (mapManage.assignment.aSysNum == 3
                && mapManage.assignment.getCurrentEventNum() == 6
                && mapManage.currentLevel == 7) {

            if (fightBout == 0) {
                heroActor an = new heroActor(140, 160, 3);
                GameMIDlet.allHerosVec.addElement(an);
                mapManage.heroVec.addElement(an);
                mapManage.actorCompositor(an);

                centerOnActor(an);

                // lastElement is the hero just added, so this repeats the centring above.
                centerOnActor((ActorBase) GameMIDlet.allHerosVec.lastElement());
            }
        } else if (mapManage.assignment.aSysNum == 15
                && mapManage.assignment.getCurrentEventNum() == 22
                && mapManage.currentLevel == 15) {

            if (fightBout == 4) {
                Vector enemysvec = new Vector();
                enemysvec.addElement(new enemyActor(0, 0, 36));
                enemysvec.addElement(new enemyActor(0, 0, 17));
                enemysvec.addElement(new enemyActor(0, 0, 29));
                enemysvec.addElement(new enemyActor(0, 0, 33));

                enemysvec.addElement(new enemyActor(0, 0, 29));
                enemysvec.addElement(new enemyActor(0, 0, 33));

                // At round 4, six enemies arrive around (340, 60) and the chain advances.
                enemyReinforce(enemysvec, 340, 60);
                nextMinEvent();
            }
        }
    }

    /**
     * Returns to the field: grants scripted rewards and clears battle flags. Every hero is put
     * back on the leader with buffs and statuses cleared and at least 1 HP. Enemies are dropped,
     * the view is recentred, and the event chain resumes.
     */
    void fightEnd() {
        if (mapManage.assignment.aSysNum == 5
                && mapManage.assignment.getCurrentEventNum() == 0) {
            // The reward item is added only if the party holds fewer than MaxHaveProps items.
            if (GameMIDlet.allPropsVec.size() < GameMIDlet.MaxHaveProps) {
                GameMIDlet.allPropsVec.addElement(new PropRES(5));
            }
        } else if (mapManage.assignment.aSysNum == 6
                && mapManage.assignment.getCurrentEventNum() == 12
                && mapManage.currentLevel == 9) {
            GameMIDlet.allHerosVec.addElement(new heroActor(heros.x, heros.y, 4));
        }
        ctlState = ctlState_init;
        isTheMomentF = false;

        isDisplayTurnWord = false;
        isMoved = false;
        fireMenuB = false;
        isDisplayGrid = false;
        playerTurn = true;
        enemyTurn = false;

        Runtime.getRuntime().gc();
        for (int i = 0; i < GameMIDlet.allHerosVec.size(); i++) {
            ActorBase actor = (ActorBase) GameMIDlet.allHerosVec.elementAt(i);
            actor.x = heros.x;
            actor.y = heros.y;

            if (actor.addPropertyVec.size() > 0) {
                actor.addPropertyVec.removeAllElements();
            }
            if (actor.HP <= 0) {
                actor.HP = 1;
            }
            actor.isPoisoningT = 0;
            actor.isPoisoning = false;
            actor.isPetrifactionT = 0;
            actor.isPetrifaction = false;
            actor.isSleepT = 0;
            actor.isSleep = false;
            actor.isMomT = 0;
            actor.isMom = false;
            actor = null;
        }

        mapManage.enemyVec.removeAllElements();
        MapManage.allActorsVec.removeAllElements();
        midlet.realeaseAllEnemys();
        Runtime.getRuntime().gc();
        Runtime.getRuntime().gc();
        centerOnActor(heros);
        nextMinEvent();
    }

    /**
     * Runs once per round for every battle actor: buffs count down, status timers count down and
     * clear at 0, poison hurts, heroes regenerate, and then HP/MP are capped.
     */
    void actorBuff() {
        ActorBase actor;
        for (int i = 0; i < MapManage.allActorsVec.size(); i++) {
            actor = (ActorBase) MapManage.allActorsVec.elementAt(i);
            if (actor.addPropertyVec.size() > 0) {
                for (int j = 0; j < actor.addPropertyVec.size(); j++) {
                    PropProperty pr = (PropProperty) actor.addPropertyVec.elementAt(j);
                    // A buff with bout n lasts n more rounds: bout 2 becomes 1, then 0, and it is
                    // removed on the third call. j-- keeps the element that shifts into slot j
                    // from being skipped.
                    if (pr.bout > 0) {
                        pr.bout--;
                    } else {
                        actor.addPropertyVec.removeElementAt(j);
                        j--;
                    }
                }
            }
            // Poisoned actors take the same 3 to 7 damage as in Task while the timer stays
            // positive, never dropping below 1 HP.
            actor.isPoisoningT--;
            if (actor.isPoisoningT <= 0) {
                actor.isPoisoning = false;
            } else {
                if (actor.isPoisoning) {
                    actor.HP = actor.HP - Math.abs(GameMIDlet.ran.nextInt() % 3 + 5);
                    if (actor.HP <= 0) {
                        actor.HP = 1;
                    }
                }
            }
            actor.isPetrifactionT--;
            if (actor.isPetrifactionT <= 0) {
                actor.isPetrifaction = false;
            }
            actor.isSleepT--;
            if (actor.isSleepT <= 0) {
                actor.isSleep = false;
            }
            actor.isMomT--;
            if (actor.isMomT <= 0) {
                actor.isMom = false;
            }
            if (!actor.isEnemy) { //玩家人物按装备回复HP、MP
                actor.equipAddState();
                if (actor.goodBuff.restoreMaxHP > 0) {
                    // Regeneration is nextInt() % (max - min) + min, made non-negative. With min 2
                    // and max 6 the remainder is -3..3, giving 0..5.
                    actor.HP = actor.HP + Math.abs(GameMIDlet.ran.nextInt() % (actor.goodBuff.restoreMaxHP - actor.goodBuff.restoreMinHP) + actor.goodBuff.restoreMinHP);
                }
                if (actor.goodBuff.restoreMaxMP > 0) {
                    actor.MP = actor.MP + Math.abs(GameMIDlet.ran.nextInt() % (actor.goodBuff.restoreMaxMP - actor.goodBuff.restoreMinMP) + actor.goodBuff.restoreMinMP);
                }
            }
            // Caps at the base maximum plus the equipment bonus, which also trims what poison
            // recovery and regeneration added.
            if (actor.HP > actor.maxHP + actor.equipAddState().maxHP) {
                actor.HP = actor.maxHP + actor.equipAddState().maxHP;
            }
            if (actor.MP > actor.maxMP + actor.equipAddState().maxMP) {
                actor.MP = actor.maxMP + actor.equipAddState().maxMP;
            }
            actor = null;
        }
    }

    /**
     * Draws a 174 x 39 dialog box at (x, y). With a speaker, an 18 x 24 portrait is clipped from
     * the actor's image starting 36 px in, and the text is shifted 20 px right. `side` receives
     * dailogIndexMin, the number of lines already scrolled.
     */
    void drawShowDailog(Graphics g, ActorBase actor, int x, int y, String dialogStr, int side) {
        DrawPanel.drawWordRect(g, x, y, 174, 39);
        if (actor != null) {
            DrawPanel.drawHeadRect(g, x + 3, y + 3, 20, 26);
            g.setClip(x + 1 + 3, y + 1 + 3, 18, 24);
            g.drawImage(GameMIDlet.allActorsImg[actor.imgIndex], x + 1 + 3 - 18 * 2, y + 1 + 3, g.LEFT | g.TOP);
            x += 20;
        }
        y += 1;
        x += 10;
        DrawPanel.sayWord(g, dialogStr, x, y, 2, 8, side);
    }
}
