/*
 * Models one castable skill of a grid battle: its cost, reach and area, which units it targets,
 * its animation and its effect on each target. A caller shows the reachable cells with drawArea,
 * collects the targets under a chosen cell with drawRange, then calls draw once per frame until
 * isMagicEnd is set; TargetCount and AI_drawArea run the same scans in a counting mode that draws
 * nothing. For each collected target, draw waits for the caster's pose and plays the effect
 * frames. It then lets attack or useProp store a pending HP and MP change and moves that change
 * onto the target one point per frame, starting a death animation when HP runs out. Every scan
 * shares and overwrites the grid in MapManage.searchMove, so the order of these calls matters.
 */
package srpg;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * An instance carries one cast's state between frames (target list, current target, frame counter,
 * pending HP and MP), and draw resets that state after the last target so the same instance can be
 * cast again.
 */
public final class Magic {
	/**
	 * Type ids stored in type; init_magic, drawRange and attack switch on them, sometimes by the
	 * plain number instead of the constant.
	 */
	public static final int MT_1 = 1;
	public static final int MT_2 = 2;
	public static final int MT_3 = 3;
	public static final int MT_4 = 4;
	public static final int MT_5 = 5;
	public static final int MT_6 = 6;
	public static final int MT_7 = 7;
	public static final int MT_8 = 8;
	public static final int MT_9 = 9;
	public static final int MT_10 = 10;
	public static final int MT_11 = 11;
	public static final int MT_12 = 12;
	public static final int MT_13 = 13;
	public static final int MT_14 = 14;
	public static final int MT_15 = 15;
	public static final int MT_16 = 16;
	public static final int MT_17 = 17;
	public static final int MT_18 = 18;
	public static final int MT_19 = 19;
	public static final int MT_20 = 20;
	public static final int MT_21 = 21;
	public static final int MT_22 = 22;
	public static final int MT_23 = 23;
	public static final int MT_24 = 24;
	public static final int MT_25 = 25;
	public static final int MT_26 = 26;
	public static final int MT_27 = 27;
	public static final int MT_28 = 28;
	public static final int MT_29 = 29;
	public static final int MT_30 = 30;
	public static final int MT_31 = 31;
	public static final int MT_32 = 32;
	public static final int MT_33 = 33;
	public static final int MT_34 = 34;

	/**
	 * Skill id from 1 to 34; index_X, index_Y and showseq are read at type - 1.
	 */
	int type;
	int kind;
	/**
	 * Step in the current target's effect animation; it goes back to 0 when that animation ends or
	 * the cast closes.
	 */
	int showIndex = 0;
	/**
	 * Position in vetDrawXY of the target being processed; draw moves it forward after each target
	 * and resets it to 0 when the cast closes.
	 */
	int drawIndex = 0;
	/**
	 * True until draw has started the caster's attack pose for this cast; set back to true when
	 * the cast closes.
	 */
	boolean playAction = true;
	/**
	 * False while a target's death animation runs; draw then waits on enemy.ifAtt before moving to
	 * the next target.
	 */
	boolean playDead = true;
	String[] magicPro;
	/**
	 * MP cost per cast, set in init_magic.
	 */
	int mana = 0;
	int hurt = 0;
	/**
	 * Pending MP change for the current target: a positive value adds MP, a negative value removes
	 * it, one point per draw frame.
	 */
	int MP = 0;
	/**
	 * Pending HP change for the current target, set by attack or useProp: negative is damage,
	 * positive is healing, and draw moves it toward 0 by one point per frame.
	 */
	public int HP = 0;
	/**
	 * Reach in cells from the caster; drawArea scans distance + 1.
	 */
	int distance = 0;
	/**
	 * Area radius that attackColony passes to scanMagicArea around the chosen cell.
	 */
	int range = 0;
	private final int disHP = 1;
	/**
	 * Repeats already granted to an MT_10 cast on the current target; draw compares it with
	 * spanTime.
	 */
	int attackTime = 0;
	/**
	 * Random 1 or 2 (abs(nextInt) % 2 + 1), rolled again on each MT_10 hit.
	 */
	int spanTime = 0;
	/**
	 * Set by attack for types 29 to 31; a miss shows the other chooseImg frame and keeps the
	 * pending HP at 0.
	 */
	private boolean isMiss = false;
	/**
	 * Actors collected by isHit, in the order found; draw works through them one at a time and
	 * empties the vector when the cast closes.
	 */
	Vector vetDrawXY;
	/**
	 * Set once draw has finished the last target; a new vetDrawXY does not clear it here.
	 */
	public boolean isMagicEnd = false;
	/**
	 * Pixel cell chosen for MT_21; drawRange fills it before isHit moves the revived hero there.
	 */
	int[] POS = null;
	public static final int KIND1 = 1;
	public static final int KIND2 = 2;
	public static final int KIND3 = 3;
	public static final int KIND4 = 4;
	/**
	 * True once the current target's effect animation has played and its effect was applied, so
	 * draw moves on to ticking HP and MP.
	 */
	private boolean isOneOver = false;
	/**
	 * Counting mode: while true the scans collect cells or targets but draw nothing, and drawRange
	 * skips its area check.
	 */
	private boolean isGetActorCout = false;
	/**
	 * Buff record handed to an actor's addPropertyVec by the status types in attack; init_magic
	 * sets its bout and some fixed fields, and attack fills the scaled ones.
	 */
	public PropProperty property;
	/**
	 * Column of each type's 60-pixel block of three frames on the magic sheet, read at type - 1.
	 */
	private static final byte[] index_X = { 0, 0, 1, 1, 1, 0, 0, 1, 1, 1, 0,
			0, 0, 0, 1, 0, 0, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, -1, -1, -1, 0, 0,
			1, 1 };
	/**
	 * Row of each type's frames on the magic sheet in 20-pixel steps, read at type - 1.
	 */
	private static final byte[] index_Y = { 0, 1, 0, 1, 2, 2, 3, 3, 4, 5, 4, 5,
			4, 4, 6, 6, 7, 7, 8, 9, 8, 9, 10, 10, 3, 6, 7, -1, -1, -1, 11, 11,
			11, 10 };
	/**
	 * Chooses the row of showFrames for each type; -1 marks types that skip the sheet.
	 */
	private static final byte[] showseq = { 1, 1, 0, 1, 1, 0, 0, 1, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 1, 0, 1, 1, 1, 0, 1, 1, 0, 0, -1, -1, -1, 0, 0, 0, 1 };
	/**
	 * Two 15-step frame sequences using frames 1 to 3: row 0 holds each frame for five steps, row
	 * 1 shows frame 1 once and then alternates frames 2 and 3.
	 */
	private static final byte[][] showFrames = { { 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 3, 3,
			3, 3, 3 }, { 1, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3 } };

	/**
	 * The buff record and target list are created before init_magic, because init_magic writes
	 * fields of property.
	 */
	public Magic(int type) {
		this.property = new PropProperty();
		vetDrawXY = new Vector();
		this.type = type;
		this.spanTime = Math.abs(GameMIDlet.ran.nextInt()) % 2 + 1;
		init_magic();
	}

	/**
	 * Advances the cast by one frame and returns true only on frames that drew an effect frame;
	 * waits, ticks and the finished state return false. It needs vetDrawXY filled by drawRange
	 * first: with no targets it returns false at once and never sets isMagicEnd.
	 */
	public boolean draw(Graphics g, GameLogic logic, ActorBase hero,
			Prop useProp) {
		if (this.isMagicEnd) {
			return false;
		}
		if (this.drawIndex >= this.vetDrawXY.size()) {
			return false;
		}
		ActorBase enemy = (ActorBase) this.vetDrawXY.elementAt(drawIndex);
		// First frame of the cast: starts the caster's pose; from then on draw returns false every
		// frame while hero.ifAtt stays true.
		if (this.playAction) {
			hero.ifAtt = true;
			this.playAction = false;
			// A new cast: MT_10 counts its repeats from 0 again.
			this.attackTime = 0;
			// Types 6, 7, 10, 11, 13, 14, 15 and 29 to 31 face the target, and the rest use the
			// magic pose. A target on the same row or column gets the exact side; a diagonal one
			// only chooses up or down. Example: hero at (40,40) and enemy at (60,60) give a
			// product of 400, and since 40 is not greater than 60 the hero faces down.
			if (((this.type > 28)
					&& ((this.type != 32) && (this.type != 33) && (this.type != 34)))
					|| (this.type == 6) || (this.type == 7) || (this.type == 10)
					|| (this.type == 11) || (this.type == 13)
					|| (this.type == 14) || (this.type == 15)) {
				if ((hero.x - enemy.x) * (hero.y - enemy.y) == 0) {
					if (hero.x > enemy.x) {
						hero.actorAction = ActorBase.act_left_att;
					} else if (hero.x < enemy.x) {
						hero.actorAction = ActorBase.act_right_att;
					} else if (hero.y > enemy.y) {
						hero.actorAction = ActorBase.act_up_att;
					} else {
						hero.actorAction = ActorBase.act_down_att;
					}
				} else if (hero.y > enemy.y) {
					hero.actorAction = ActorBase.act_up_att;
				} else {
					hero.actorAction = ActorBase.act_down_att;
				}
			} else {
				hero.actorAction = ActorBase.act_magic_att;
			}
			return false;
		}
		if (hero.ifAtt) {
			return false;
		}
		// Effect animation for the current target; the choose box and the camera follow each
		// target in turn.
		if (!isOneOver) {
			logic.chooseBoxX = enemy.x;
			logic.chooseBoxY = enemy.y;
			logic.centerOnActor(enemy);
			// The 20x20 clip keeps exactly one frame of the image sheet visible in the target's
			// cell.
			g.setClip(enemy.x, enemy.y, 20, 20);

			// Types 29 to 31 call attack on the first frame, then show one chooseImg frame, column
			// 2 for a hit or 3 for a miss, for nine frames while showIndex runs 0 to 8.
			if ((type > 28) && (type != 32) && (type != 33) && (type != 34)) {
				int index = 2;
				if (showIndex == 0) {
					attack(hero, enemy);
				}
				if (isMiss) {
					index = 3;
				}
				// Shifting the image left by index * 20 places column index of chooseImg under the
				// clip.
				g.drawImage(GameMIDlet.chooseImg, enemy.x - index * 20, enemy.y,
						16 | Graphics.LEFT);

				showIndex++;
				if (showIndex > 8) {
					showIndex = 0;
					isOneOver = true;
				}
				if (isMiss) {
					HP = 0;
				}
			} else {
				// Shows one 20x20 frame from the magic sheet; the clip above limits drawing to the
				// target cell. Each type owns a 60-pixel block of three frames at column index_X
				// and row index_Y, and showseq chooses the frame sequence. Example: type 1 with
				// showIndex 2 reads showFrames[1][2] = 3, so the sheet shifts left by 0*60 + 2*20 = 40 and
				// up by 0.
				g.drawImage(
						GameMIDlet.magicImg,
						enemy.x - index_X[this.type - 1]
								* 60
								- ((showFrames[showseq[this.type - 1]])[showIndex] - 1)
								* 20, enemy.y - index_Y[this.type - 1] * 20,
						16 | Graphics.LEFT);
				// After the last of the 15 steps the effect lands: types 26, 27 and 28 use the
				// item, and the others call attack.
				if (showIndex < (showFrames[showseq[this.type - 1]]).length - 1) {
					showIndex++;
				} else {
					if ((this.type > 25) && (this.type != 32) && (this.type != 33)
							&& (this.type != 34)) {
						useProp(enemy, useProp);
					} else
						attack(hero, enemy);
					showIndex = 0;
					isOneOver = true;
				}
			}
			return true;
		}
		// The target's death animation is running: draw calls enemy.AttAction(0) on each frame
		// while enemy.ifAtt stays true.
		if ((!this.playDead) && (enemy.ifAtt)) {
			enemy.AttAction(0);
			return false;
		}

		// Death animation done: the pending HP was zeroed when it started, so draw moves on to the
		// next target and closes the cast after the last one.
		if ((!this.playDead) && (!enemy.ifAtt)) {
			this.playDead = true;
			this.isOneOver = false;
			this.drawIndex += 1;

			if (this.drawIndex >= this.vetDrawXY.size()) {
				this.isMiss = false;
				this.playAction = true;
				this.showIndex = 0;
				this.drawIndex = 0;
				this.isMagicEnd = true;
				this.vetDrawXY.removeAllElements();
				if (logic.mapManage.isKillEnemy) {
					logic.isDisplayWinProp = true;
					// Each pass spends needExp and raises one level, so one large gain can give
					// several levels. Example: exp 250 with needExp staying 100 gives two levels
					// and leaves 50.
					while (hero.exp >= hero.needExp) {
						logic.mapManage.isLevelUp = true;
						hero.exp -= hero.needExp;
						hero.level += 1;
						hero.levelUp(hero.level);
					}
					return false;
				}
			}
			return false;
		}
		// For type 34, each tick draws a value from 0 to 9, and any value other than 1 or 7 zeroes
		// the pending HP, so on most frames the rest of the damage is dropped and the target
		// finishes.
		if (this.type == 34) {
			int i = Math.abs(GameMIDlet.ran.nextInt()) % 10;
			if ((i != 1) && (i != 7)) {
				HP = 0;
			}
		}
		// Tick phase: while HP is 0 and MP is not, only MP moves, one point per frame, clamped
		// between 0 and maxMP plus equipment.
		if ((this.MP > 0) && (this.HP == 0)) {
			enemy.MP += 1;
			this.MP -= 1;
			enemy.MP = (enemy.MP > enemy.maxMP + enemy.equipAddState().maxMP ? enemy.maxMP
					+ enemy.equipAddState().maxMP : enemy.MP);
		} else if ((this.MP < 0) && (this.HP == 0)) {
			enemy.MP -= 1;
			this.MP += 1;
			enemy.MP = (enemy.MP < 0 ? 0 : enemy.MP);
		} else {
			if (this.MP > 0) {
				enemy.MP += 1;
				this.MP -= 1;
				enemy.MP = (enemy.MP > enemy.maxMP + enemy.equipAddState().maxMP ? enemy.maxMP
						+ enemy.equipAddState().maxMP : enemy.MP);
			} else if (this.MP < 0) {
				enemy.MP -= 1;
				this.MP += 1;
				enemy.MP = (enemy.MP < 0 ? 0 : enemy.MP);
			}
			// Healing goes up one point per frame; if the target passes its max HP plus equipment,
			// HP is capped there and the rest of the pending heal is dropped.
			if (this.HP > 0) {
				enemy.HP += 1;
				if (enemy.HP > enemy.maxHP + enemy.equipAddState().maxHP) {
					enemy.HP = (enemy.maxHP + enemy.equipAddState().maxHP);
					this.HP = 0;
				} else {
					this.HP -= 1;
				}
			} else {
				// Both pending values are zero here, because MP was zero on entry to this branch,
				// so this target is done.
				if (HP == 0) {
					enemy.MP += MP;
					enemy.MP = (enemy.MP > enemy.maxMP + enemy.equipAddState().maxMP ? enemy.maxMP
							+ enemy.equipAddState().maxMP : enemy.MP < 0 ? 0
							: enemy.MP);
					isOneOver = false;
					// MT_10 runs the same target again: the decrement cancels the increment below.
					// Attack rolls spanTime again on each hit, so the first hit always repeats
					// (spanTime is at least 1). A second repeat follows only if the second hit
					// rolled 2, and a third never does, because attackTime would be 2. Each target
					// therefore takes two or three hits.
					if ((type == MT_10) && (attackTime < spanTime)) {
						attackTime++;
						drawIndex--;
					}
					drawIndex += 1;
					if (drawIndex >= vetDrawXY.size()) {
						isMiss = false;
						playAction = true;
						showIndex = 0;
						drawIndex = 0;
						isMagicEnd = true;
						// MT_21: the current, last target joins heroVec when the cast closes.
						if (type == MT_21) {
							logic.mapManage.heroVec.addElement(enemy);
						}
						vetDrawXY.removeAllElements();

						if (logic.mapManage.isKillEnemy) {
							logic.isDisplayWinProp = true;
							while (hero.exp >= hero.needExp) {
								logic.mapManage.isLevelUp = true;
								hero.exp -= hero.needExp;
								hero.level += 1;
								hero.levelUp(hero.level);
							}
							return false;
						}
					}
				} else {
					// Damage comes off one point per frame; when the target's HP reaches 0 or
					// below, its death animation starts and the rest of the pending damage is
					// dropped.
					enemy.HP -= 1;
					this.HP += 1;
					if ((enemy.HP <= 0) && (this.playDead)) {
						enemy.actorAction = ActorBase.act_death;
						this.playDead = false;
						enemy.ifAtt = true;
						this.HP = 0;
						return false;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Applies an item to the target for types 26 to 28. The PropProperty returned by Use gives the
	 * pending HP, and item types 4 and 5 also give a pending MP. Item type 6 clears poison,
	 * petrification, sleep and isMom together; types 7 to 11 each clear one status.
	 */
	private void useProp(ActorBase enemy, Prop useProp) {
		PropProperty pro = useProp.Use(enemy);
		this.HP = pro.HP;
		switch (useProp.type) {
		case 4:
			this.MP = pro.MP;
			break;
		case 5:
			this.MP = pro.MP;
			break;
		case 6:
			enemy.isPoisoning = false;
			enemy.isPoisoningT = 0;
			enemy.isPetrifaction = false;
			enemy.isPetrifactionT = 0;
			enemy.isSleep = false;
			enemy.isSleepT = 0;
			enemy.isMom = false;
			enemy.isMomT = 0;
			break;
		case 7:
			enemy.isMom = false;
			enemy.isMomT = 0;
			break;
		case 8:
			enemy.isPetrifaction = false;
			enemy.isPetrifactionT = 0;
			break;
		case 9:
			enemy.isSleep = false;
			enemy.isSleepT = 0;
			break;
		case 10:
			enemy.isPoisoning = false;
			enemy.isPoisoningT = 0;
			break;
		case 11:
			enemy.isBabelism = false;
		}
	}

	public void drawCell(Graphics g) {

	}

	/**
	 * Marks and outlines in red the cells the caster can reach. Both scans start from the caster's
	 * cell (row = y / 20, column = x / 20) with distance + 1: type 21 uses the movement scan and
	 * the others the magic scan. Example: a caster at pixel (60, 40) starts from row 2, column 3.
	 */
	public void drawArea(Graphics g, ActorBase hero) {
		// The map is zeroed first so marks from an earlier scan do not count; afterwards any cell
		// above 0 is in reach.
		for (int i = 0; i < MapManage.searchMove.map.length; i++) {
			for (int j = 0; j < MapManage.searchMove.map[0].length; j++) {
				MapManage.searchMove.map[i][j] = 0;
			}
		}
		if (MapManage.searchMove.mapThrough.size() > 0) {
			MapManage.searchMove.mapThrough.removeAllElements();
		}
		if (this.type == 21) {
			MapManage.searchMove.scanMovableArea(hero.y / 20, hero.x / 20,
					this.distance + 1, 0, 2, false);
		} else {
			MapManage.searchMove.scanMagicArea(hero.y / 20, hero.x / 20,
					this.distance + 1, 0, true);
		}
		// Counting mode: each reached cell is stored in mapThrough as {row, column, mark} and
		// nothing is drawn.
		if (this.isGetActorCout) {
			for (int i = 0; i < MapManage.searchMove.map.length; i++) {
				for (int j = 0; j < MapManage.searchMove.map[0].length; j++) {
					if (MapManage.searchMove.map[i][j] > 0) {
						short[] voint = { (short) i, (short) j,
								(short) MapManage.searchMove.map[i][j] };
						MapManage.searchMove.mapThrough.addElement(voint);
					}
				}
			}
			return;
		}
		int poPW = 20;
		int poPH = 20;
		g.setColor(205, 0, 0);
		for (int i = 0; i < MapManage.searchMove.map.length; i++) {
			for (int j = 0; j < MapManage.searchMove.map[0].length; j++) {
				if (MapManage.searchMove.map[i][j] > 0) {
					// The clip is one pixel wider and taller because drawRect covers width + 1 by
					// height + 1 pixels, and its right and bottom edges would otherwise be cut.
					g.setClip(j * poPW, i * poPH, poPW + 1, poPH + 1);
					g.drawRect(j * poPW, i * poPH, poPW, poPH);
				}
			}
		}
	}

	/**
	 * Runs drawArea in counting mode, so the result is left in MapManage.searchMove.map and
	 * mapThrough; the flag is cleared again so later calls draw.
	 */
	public void AI_drawArea(Graphics g, ActorBase hero) {
		this.isGetActorCout = true;
		drawArea(g, hero);
		this.isGetActorCout = false;
	}

	/**
	 * Counts the targets a cast at pixel (poPX, poPY) would hit, without drawing, and leaves them
	 * in vetDrawXY. Area types overwrite searchMove.map here, and MT_21 also moves the first
	 * fallen hero onto that cell, just as drawRange does.
	 */
	public int TargetCount(Graphics g, ActorBase hero, int poPX, int poPY,
			Vector enemyVec, boolean isEnemy) {
		this.isGetActorCout = true;
		drawRange(g, hero, poPX, poPY, enemyVec, isEnemy);
		this.isGetActorCout = false;
		return this.vetDrawXY.size();
	}

	public boolean isExsitTarget() {
		return this.vetDrawXY.size() > 0;
	}

	public void drawRange(Graphics g, ActorBase actor, int poPX, int poPY,
			Vector enemyVec, boolean isEnemy) {
		// Starts empty, so the early return below leaves no targets.
		this.vetDrawXY.removeAllElements();
		// The chosen cell must be inside the area that drawArea marked. This check has to run
		// before attackColony, which clears and reuses the same map. In counting mode the AI
		// offers only cells of that area, while the map holds the previous candidate's colony.
		if (!this.isGetActorCout && MapManage.searchMove.map[(poPY / 20)][(poPX / 20)] == 0) {
			return;
		}
		// Shape per type: attackColony takes the area of radius range around a cell, attackSingle
		// one cell, and attckRangle a list of cells. Types 4, 5 and 12 are centered on the
		// caster's own cell instead of the chosen one. The flag passed on is the isEnemy value an
		// actor needs in order to be hit: 1 == (!isEnemy ? 1 : 0) equals !isEnemy, meaning the
		// other side, and 0 == (...) equals isEnemy, meaning the caster's side.
		switch (this.type) {
		case MT_1:
		case MT_2:
			attackColony(g, poPX, poPY, enemyVec, 1 == (!isEnemy ? 1 : 0));
			break;
		case MT_3:
			attackSingle(g, poPX, poPY, enemyVec, 0 == (!isEnemy ? 1 : 0));
			break;
		case MT_4:
			attackColony(g, actor.x, actor.y, enemyVec, 1 == (!isEnemy ? 1 : 0));
			break;
		case MT_5:
			attackSingle(g, actor.x, actor.y, enemyVec, 0 == (!isEnemy ? 1 : 0));
			break;
		case MT_6:
			attackSingle(g, poPX, poPY, enemyVec, 1 == (!isEnemy ? 1 : 0));
			break;
		case MT_7:
			attackSingle(g, poPX, poPY, enemyVec, 1 == (!isEnemy ? 1 : 0));
			break;
		case MT_8:
			attackColony(g, poPX, poPY, enemyVec, 0 == (!isEnemy ? 1 : 0));
			break;
		case MT_9:
			attackSingle(g, poPX, poPY, enemyVec, 0 == (!isEnemy ? 1 : 0));
			break;
		case MT_10:
			attackSingle(g, poPX, poPY, enemyVec, 1 == (!isEnemy ? 1 : 0));
			break;
		case MT_11:
			attackSingle(g, poPX, poPY, enemyVec, 1 == (!isEnemy ? 1 : 0));
			break;
		case MT_12:
			attackSingle(g, actor.x, actor.y, enemyVec, 0 == (!isEnemy ? 1 : 0));
			break;
		// Two cells in a line: the chosen cell and the one beyond it at 2 * poPX - actor.x and 2 *
		// poPY - actor.y. Example: a caster at x 40 choosing x 60 on its own row gives cells at x
		// 60 and 80.
		case MT_13:
			attckRangle(g, new int[] { poPX, actor.x - (actor.x - poPX) * 2 },
					new int[] { poPY, actor.y - (actor.y - poPY) * 2 }, enemyVec,
					1 == (!isEnemy ? 1 : 0));
			break;
		// Three cells across the facing direction. Example: caster at (40,40) choosing (60,40)
		// gives a y offset of 20 and an x offset of 0, so the cells are (60,20), (60,40) and
		// (60,60).
		case MT_14:
			attckRangle(g, new int[] { poPX - Math.abs(actor.y - poPY), poPX,
					poPX + Math.abs(actor.y - poPY) }, new int[] {
					poPY - Math.abs(actor.x - poPX), poPY,
					poPY + Math.abs(actor.x - poPX) }, enemyVec,
					1 == (!isEnemy ? 1 : 0));
			break;
		case MT_15:
			attackSingle(g, poPX, poPY, enemyVec, 1 == (!isEnemy ? 1 : 0));
			break;
		case MT_16:
			attackColony(g, poPX, poPY, enemyVec, 0 == (!isEnemy ? 1 : 0));
			break;
		case MT_17:
			attackColony(g, poPX, poPY, enemyVec, 0 == (!isEnemy ? 1 : 0));
			break;
		case MT_18:
			attackColony(g, poPX, poPY, enemyVec, 1 == (!isEnemy ? 1 : 0));
			break;
		case MT_19:
			attackColony(g, poPX, poPY, enemyVec, 1 == (!isEnemy ? 1 : 0));
			break;
		case MT_20:
			attackColony(g, poPX, poPY, enemyVec, 0 == (!isEnemy ? 1 : 0));
			break;
		// POS must be set before attackSingle, because isHit moves the revived hero to it.
		case MT_21:
			POS = new int[2];
			POS[0] = poPX;
			POS[1] = poPY;
			attackSingle(g, poPX, poPY, enemyVec, 0 == (!isEnemy ? 1 : 0));
			break;
		case MT_22:
			attackColony(g, poPX, poPY, enemyVec, 1 == (!isEnemy ? 1 : 0));
			break;
		case MT_23:
			attackSingle(g, poPX, poPY, enemyVec, 1 == (!isEnemy ? 1 : 0));
			break;
		case MT_24:
			attackColony(g, poPX, poPY, enemyVec, 1 == (!isEnemy ? 1 : 0));
			break;
		case MT_25:
			attackSingle(g, poPX, poPY, enemyVec, 1 == (!isEnemy ? 1 : 0));
			break;
		case MT_26:
			attackSingle(g, poPX, poPY, enemyVec, 0 == (!isEnemy ? 1 : 0));
			break;
		case MT_27:
			attackSingle(g, poPX, poPY, enemyVec, 0 == (!isEnemy ? 1 : 0));
			break;
		case MT_28:
			attackSingle(g, poPX, poPY, enemyVec, 0 == (!isEnemy ? 1 : 0));
			break;
		case MT_29:
			attackSingle(g, poPX, poPY, enemyVec, 1 == (!isEnemy ? 1 : 0));
			break;
		// Same two-cell line as MT_13.
		case MT_30:
			attckRangle(g, new int[] { poPX, actor.x - (actor.x - poPX) * 2 },
					new int[] { poPY, actor.y - (actor.y - poPY) * 2 }, enemyVec,
					1 == (!isEnemy ? 1 : 0));
			break;
		case MT_31:
			attackSingle(g, poPX, poPY, enemyVec, 1 == (!isEnemy ? 1 : 0));
			break;
		case MT_32:
		case MT_33:
			attackColony(g, poPX, poPY, enemyVec, 1 == (!isEnemy ? 1 : 0));
			break;
		case MT_34:
			attackSingle(g, poPX, poPY, enemyVec, 1 == (!isEnemy ? 1 : 0));
			break;
		}
	}

	/**
	 * Computes one hit of this type from att on def and stores the result in HP as a pending
	 * change; status effects, buffs and caster gains are written at once. Stats combine base,
	 * magicAddState and equipAddState, while max HP and max MP use only base plus equipment. Types
	 * 26 to 28 have no case and leave HP at 0.
	 */
	private void attack(ActorBase att, ActorBase def) {
		int att_agi;
		int att_att;
		int att_def;
		int att_mag;
		int att_reactivity;
		int att_maxHP;
		int att_maxMP;
		int def_agi;
		int def_att;
		int def_def;
		int def_mag;
		int def_reactivity;
		int def_maxHP;
		int def_maxMP;
		int hurt = 0;
		int x_p = 0;
		att_agi = att.agility + att.magicAddState().agility
				+ att.equipAddState().agility;
		att_att = att.att + att.magicAddState().att + att.equipAddState().att;
		att_def = att.def + att.magicAddState().def + att.equipAddState().def;
		att_mag = att.mag + att.magicAddState().mag + att.equipAddState().mag;
		att_reactivity = att.reactivity + att.magicAddState().reactivity
				+ att.equipAddState().reactivity;
		att_maxHP = att.maxHP + att.equipAddState().maxHP;
		att_maxMP = att.maxMP + att.equipAddState().maxMP;

		def_agi = def.agility + def.magicAddState().agility
				+ def.equipAddState().agility;
		def_att = def.att + def.magicAddState().att + def.equipAddState().att;
		def_def = def.def + def.magicAddState().def + def.equipAddState().def;
		def_mag = def.mag + def.magicAddState().mag + def.equipAddState().mag;
		def_reactivity = def.reactivity + def.magicAddState().reactivity
				+ def.equipAddState().reactivity;
		def_maxHP = def.maxHP + def.equipAddState().maxHP;
		def_maxMP = def.maxMP + def.equipAddState().maxMP;
		switch (this.type) {
		// Magic damage: 10 * (15..59) / 100 gives 1 to 5, plus att_mag, minus def_mag * (5..14) /
		// 100. Example: rolls 35 and 10 with att_mag 40 and def_mag 20 give 3 + 40 - 2 = 41, so
		// hurt is -41. Cases 2, 4, 18, 22, 23 and 24 use the same formula with base 20, 30, 15,
		// 25, 40 and 35.
		case 1:
			x_p = 10 * (Math.abs(GameMIDlet.ran.nextInt()) % 45 + 15) / 100
					+ att_mag
					- def_mag
					* (Math.abs(GameMIDlet.ran.nextInt()) % 10 + 5) / 100;
			def.isSleep = false;
			def.isSleepT = 0;
			hurt -= x_p;
			break;
		case 2:
			x_p = 20 * (Math.abs(GameMIDlet.ran.nextInt()) % 45 + 15) / 100
					+ att_mag
					- def_mag
					* (Math.abs(GameMIDlet.ran.nextInt()) % 10 + 5) / 100;
			def.isSleep = false;
			def.isSleepT = 0;
			hurt -= x_p;
			break;
		case 3:
			// Records 30% of the target's total att in property and adds it to the target's
			// addPropertyVec, with the bout count set in init_magic.
			this.property.att = (def_att * 3 / 10);
			def.addPropertyVec.addElement(this.property);
			break;
		case 4:
			x_p = 30 * (Math.abs(GameMIDlet.ran.nextInt()) % 45 + 15) / 100
					+ att_mag
					- def_mag
					* (Math.abs(GameMIDlet.ran.nextInt()) % 10 + 5) / 100;
			hurt -= x_p;
			def.isSleep = false;
			def.isSleepT = 0;
			break;
		case 5:
			// Self buff of 30% of the caster's totals for att, mag, agility and reactivity, plus
			// mov 2.
			this.property.att = (att_att * 3 / 10);
			this.property.mov = 2;
			this.property.mag = (att_mag * 3 / 10);
			this.property.agility = (att_agi * 3 / 10);
			this.property.reactivity = (att_reactivity * 3 / 10);
			att.addPropertyVec.addElement(this.property);
			break;
		case 6:
			// Physical hit: the att-def gap plus 5 to 19% of itself, minus 10 to 19% of the
			// target's agility plus reactivity. Example: att 50 and def 20 give 30 + 30*10/100 =
			// 33, minus 20*15/100 = 3, so 30. A result of 0 or less becomes 5 plus 5 to 14% of the
			// caster's agility plus reactivity. Cases 7, 10, 11, 13, 14 and 15 share this formula.
			int hp = att_att - def_def
					+ (att_att - def_def)
					* (Math.abs(GameMIDlet.ran.nextInt()) % 15 + 5) / 100
					- (def_agi + def_reactivity)
					* (Math.abs(GameMIDlet.ran.nextInt()) % 10 + 10) / 100;
			hp = hp > 0 ? hp : 5 + (att_agi + att_reactivity)
					* (Math.abs(GameMIDlet.ran.nextInt()) % 10 + 5) / 100;

			// The caster gains hp / 10 HP and MP when its goodBuff flags allow it, capped at its
			// max.
			att.HP = (att.goodBuff.isToHP ? att.HP + hp / 10 > att_maxHP ? att_maxHP
					: att.HP + hp / 10
					: att.HP);
			att.MP = (att.goodBuff.isToMP ? att.MP + hp / 10 > att_maxMP ? att_maxMP
					: att.MP + hp / 10
					: att.MP);
			// Each status needs two rolls from 0 to 99: one under the caster's rate and one over
			// the target's rateKeepNormal; bosses are exempt. A hit sets the counter to 5.
			if ((Math.abs(GameMIDlet.ran.nextInt()) % 100 < att.goodBuff.ratePoision)
					&& (Math.abs(GameMIDlet.ran.nextInt()) % 100 > def.goodBuff.rateKeepNormal)
					&& (!def.isEnemyBoss)) {
				def.isPoisoning = true;
				def.isPoisoningT = 5;
			}
			if ((Math.abs(GameMIDlet.ran.nextInt()) % 100 < att.goodBuff.rateMom)
					&& (Math.abs(GameMIDlet.ran.nextInt()) % 100 > def.goodBuff.rateKeepNormal)
					&& (!def.isEnemyBoss)) {
				def.isMom = true;
				def.isMomT = 5;
			}
			def.isSleep = false;
			def.isSleepT = 0;
			if (hp <= 0)
				hurt -= 15;
			else
				hurt -= hp;
			// Type 6 also heals the caster by half the damage, capped at max HP; example: 30
			// damage heals 15.
			att.HP = (att.HP + hp / 2 > att_maxHP ? att_maxHP : att.HP + hp / 2);
			break;
		case 7:
			// This isMom needs only the roll over rateKeepNormal, and immunity or boss status
			// blocks it.
			if ((Math.abs(GameMIDlet.ran.nextInt()) % 100 > def.goodBuff.rateKeepNormal)
					&& (!def.goodBuff.isImmunityMom) && (!def.isEnemyBoss)) {
				def.isMom = true;
				def.isMomT = 5;
			}
			hp = att_att - def_def
					+ (att_att - def_def)
					* (Math.abs(GameMIDlet.ran.nextInt()) % 15 + 5) / 100
					- (def_agi + def_reactivity)
					* (Math.abs(GameMIDlet.ran.nextInt()) % 10 + 10) / 100;
			hp = hp > 0 ? hp : 5 + (att_agi + att_reactivity)
					* (Math.abs(GameMIDlet.ran.nextInt()) % 10 + 5) / 100;

			att.HP = (att.goodBuff.isToHP ? att.HP + hp / 10 > att_maxHP ? att_maxHP
					: att.HP + hp / 10
					: att.HP);
			att.MP = (att.goodBuff.isToMP ? att.MP + hp / 10 > att_maxMP ? att_maxMP
					: att.MP + hp / 10
					: att.MP);
			if ((Math.abs(GameMIDlet.ran.nextInt()) % 100 < att.goodBuff.ratePoision)
					&& (Math.abs(GameMIDlet.ran.nextInt()) % 100 > def.goodBuff.rateKeepNormal)
					&& (!def.isEnemyBoss)) {
				def.isPoisoning = true;
				def.isPoisoningT = 5;
			}
			if ((Math.abs(GameMIDlet.ran.nextInt()) % 100 < att.goodBuff.rateMom)
					&& (Math.abs(GameMIDlet.ran.nextInt()) % 100 > def.goodBuff.rateKeepNormal)
					&& (!def.isEnemyBoss)) {
				def.isMom = true;
				def.isMomT = 5;
			}
			def.isSleep = false;
			def.isSleepT = 0;
			if (hp <= 0) {
				hurt -= 15;
			} else {
				hurt -= hp;
			}
			break;
		case 8:
			def.addPropertyVec.addElement(this.property);
			break;
		case 9:
			this.property.def = (def_def * 3 / 10);
			def.addPropertyVec.addElement(this.property);
			break;
		case MT_10:
			// Rolls the repeat limit again on every hit; draw compares it with attackTime.
			spanTime = Math.abs(GameMIDlet.ran.nextInt()) % 2 + 1;
			hp = att_att - def_def
					+ (att_att - def_def)
					* (Math.abs(GameMIDlet.ran.nextInt()) % 15 + 5) / 100
					- (def_agi + def_reactivity)
					* (Math.abs(GameMIDlet.ran.nextInt()) % 10 + 10) / 100;
			hp = hp > 0 ? hp : 5 + (att_agi + att_reactivity)
					* (Math.abs(GameMIDlet.ran.nextInt()) % 10 + 5) / 100;

			att.HP = (att.goodBuff.isToHP ? att.HP + hp / 10 > att_maxHP ? att_maxHP
					: att.HP + hp / 10
					: att.HP);
			att.MP = (att.goodBuff.isToMP ? att.MP + hp / 10 > att_maxMP ? att_maxMP
					: att.MP + hp / 10
					: att.MP);
			if ((Math.abs(GameMIDlet.ran.nextInt()) % 100 < att.goodBuff.ratePoision)
					&& (Math.abs(GameMIDlet.ran.nextInt()) % 100 > def.goodBuff.rateKeepNormal)
					&& (!def.isEnemyBoss)) {
				def.isPoisoning = true;
				def.isPoisoningT = 5;
			}
			if ((Math.abs(GameMIDlet.ran.nextInt()) % 100 < att.goodBuff.rateMom)
					&& (Math.abs(GameMIDlet.ran.nextInt()) % 100 > def.goodBuff.rateKeepNormal)
					&& (!def.isEnemyBoss)) {
				def.isMom = true;
				def.isMomT = 5;
			}
			def.isSleep = false;
			def.isSleepT = 0;
			if (hp <= 0)
				hurt -= 15;
			else
				hurt -= hp;
			break;
		case MT_11:
			hp = att_att - def_def
					+ (att_att - def_def)
					* (Math.abs(GameMIDlet.ran.nextInt()) % 15 + 5) / 100
					- (def_agi + def_reactivity)
					* (Math.abs(GameMIDlet.ran.nextInt()) % 10 + 10) / 100;
			hp = hp > 0 ? hp : 5 + (att_agi + att_reactivity)
					* (Math.abs(GameMIDlet.ran.nextInt()) % 10 + 5) / 100;
			// One roll in five (value 4 of 0 to 4) makes the damage equal to the target's whole
			// current HP, except on bosses.
			hp = Math.abs(GameMIDlet.ran.nextInt()) % 5 == 4 ? !def.isEnemyBoss ? def.HP
					: hp
					: hp;
			att.HP = (att.goodBuff.isToHP ? att.HP + hp / 10 > att_maxHP ? att_maxHP
					: att.HP + hp / 10
					: att.HP);
			att.MP = (att.goodBuff.isToMP ? att.MP + hp / 10 > att_maxMP ? att_maxMP
					: att.MP + hp / 10
					: att.MP);
			if ((Math.abs(GameMIDlet.ran.nextInt()) % 100 < att.goodBuff.ratePoision)
					&& (Math.abs(GameMIDlet.ran.nextInt()) % 100 > def.goodBuff.rateKeepNormal)
					&& (!def.isEnemyBoss)) {
				def.isPoisoning = true;
				def.isPoisoningT = 5;
			}
			if ((Math.abs(GameMIDlet.ran.nextInt()) % 100 < att.goodBuff.rateMom)
					&& (Math.abs(GameMIDlet.ran.nextInt()) % 100 > def.goodBuff.rateKeepNormal)
					&& (!def.isEnemyBoss)) {
				def.isMom = true;
				def.isMomT = 5;
			}
			def.isSleep = false;
			def.isSleepT = 0;
			if (hp <= 0)
				hurt -= 15;
			else
				hurt -= hp;
			break;
		case MT_12:
			this.property.att = (att_att * 3 / 10);
			att.addPropertyVec.addElement(this.property);
			break;
		case MT_13:
			hp = att_att - def_def
					+ (att_att - def_def)
					* (Math.abs(GameMIDlet.ran.nextInt()) % 15 + 5) / 100
					- (def_agi + def_reactivity)
					* (Math.abs(GameMIDlet.ran.nextInt()) % 10 + 10) / 100;
			hp = hp > 0 ? hp : 5 + (att_agi + att_reactivity)
					* (Math.abs(GameMIDlet.ran.nextInt()) % 10 + 5) / 100;
			att.HP = (att.goodBuff.isToHP ? att.HP + hp / 10 > att_maxHP ? att_maxHP
					: att.HP + hp / 10
					: att.HP);
			att.MP = (att.goodBuff.isToMP ? att.MP + hp / 10 > att_maxMP ? att_maxMP
					: att.MP + hp / 10
					: att.MP);
			if ((Math.abs(GameMIDlet.ran.nextInt()) % 100 < att.goodBuff.ratePoision)
					&& (Math.abs(GameMIDlet.ran.nextInt()) % 100 > def.goodBuff.rateKeepNormal)
					&& (!def.isEnemyBoss)) {
				def.isPoisoning = true;
				def.isPoisoningT = 5;
			}
			if ((Math.abs(GameMIDlet.ran.nextInt()) % 100 < att.goodBuff.rateMom)
					&& (Math.abs(GameMIDlet.ran.nextInt()) % 100 > def.goodBuff.rateKeepNormal)
					&& (!def.isEnemyBoss)) {
				def.isMom = true;
				def.isMomT = 5;
			}
			def.isSleep = false;
			def.isSleepT = 0;
			if (hp <= 0)
				hurt -= 15;
			else
				hurt -= hp;
			break;
		case MT_14:
			hp = att_att - def_def
					+ (att_att - def_def)
					* (Math.abs(GameMIDlet.ran.nextInt()) % 15 + 5) / 100
					- (def_agi + def_reactivity)
					* (Math.abs(GameMIDlet.ran.nextInt()) % 10 + 10) / 100;
			hp = hp > 0 ? hp : 5 + (att_agi + att_reactivity)
					* (Math.abs(GameMIDlet.ran.nextInt()) % 10 + 5) / 100;

			att.HP = (att.goodBuff.isToHP ? att.HP + hp / 10 > att_maxHP ? att_maxHP
					: att.HP + hp / 10
					: att.HP);
			att.MP = (att.goodBuff.isToMP ? att.MP + hp / 10 > att_maxMP ? att_maxMP
					: att.MP + hp / 10
					: att.MP);
			if ((Math.abs(GameMIDlet.ran.nextInt()) % 100 < att.goodBuff.ratePoision)
					&& (Math.abs(GameMIDlet.ran.nextInt()) % 100 > def.goodBuff.rateKeepNormal)
					&& (!def.isEnemyBoss)) {
				def.isPoisoning = true;
				def.isPoisoningT = 5;
			}
			if ((Math.abs(GameMIDlet.ran.nextInt()) % 100 < att.goodBuff.rateMom)
					&& (Math.abs(GameMIDlet.ran.nextInt()) % 100 > def.goodBuff.rateKeepNormal)
					&& (!def.isEnemyBoss)) {
				def.isMom = true;
				def.isMomT = 5;
			}
			def.isSleep = false;
			def.isSleepT = 0;
			if (hp <= 0)
				hurt -= 15;
			else
				hurt -= hp;
			break;
		case MT_15:
			hp = att_att - def_def
					+ (att_att - def_def)
					* (Math.abs(GameMIDlet.ran.nextInt()) % 15 + 5) / 100
					- (def_agi + def_reactivity)
					* (Math.abs(GameMIDlet.ran.nextInt()) % 10 + 10) / 100;
			hp = hp > 0 ? hp : 5 + (att_agi + att_reactivity)
					* (Math.abs(GameMIDlet.ran.nextInt()) % 10 + 5) / 100;
			// Adds 120% of the caster's MP and spends all of it, so the hp / 10 MP refund below
			// starts from 0. Example: MP 50 adds 60.
			hp += att.MP * 12 / 10;
			att.MP = 0;

			att.HP = (att.goodBuff.isToHP ? att.HP + hp / 10 > att_maxHP ? att_maxHP
					: att.HP + hp / 10
					: att.HP);
			att.MP = (att.goodBuff.isToMP ? att.MP + hp / 10 > att_maxMP ? att_maxMP
					: att.MP + hp / 10
					: att.MP);
			if ((Math.abs(GameMIDlet.ran.nextInt()) % 100 < att.goodBuff.ratePoision)
					&& (Math.abs(GameMIDlet.ran.nextInt()) % 100 > def.goodBuff.rateKeepNormal)
					&& (!def.isEnemyBoss)) {
				def.isPoisoning = true;
				def.isPoisoningT = 5;
			}
			if ((Math.abs(GameMIDlet.ran.nextInt()) % 100 < att.goodBuff.rateMom)
					&& (Math.abs(GameMIDlet.ran.nextInt()) % 100 > def.goodBuff.rateKeepNormal)
					&& (!def.isEnemyBoss)) {
				def.isMom = true;
				def.isMomT = 5;
			}
			def.isSleep = false;
			def.isSleepT = 0;
			if (hp <= 0)
				hurt -= 15;
			else
				hurt -= hp;
			break;
		case 16:
			// Heal, since hurt is positive: one half, one third or three fifths of the caster's
			// max HP, with equal odds. Example: max 200 gives 100, 66 or 120.
			int xx_p = Math.abs(GameMIDlet.ran.nextInt()) % 3;
			if (xx_p == 0) {
				hurt = (att_maxHP / 2);
			} else if (xx_p == 1) {
				hurt = (att_maxHP / 3);
			} else
				hurt = (3 * att_maxHP / 5);
			break;
		case MT_17:
			// Clears every status on the target and leaves HP untouched.
			def.isBabelism = false;
			def.isMom = false;
			def.isMomT = 0;
			def.isPoisoning = false;
			def.isPoisoningT = 0;
			def.isSleep = false;
			def.isSleepT = 0;
			def.isPetrifaction = false;
			def.isPetrifactionT = 0;
			break;
		case MT_18:
			hurt -= 15
					* (Math.abs(GameMIDlet.ran.nextInt()) % 45 + 15)
					/ 100
					+ att_mag
					- def_mag
					* (Math.abs(GameMIDlet.ran.nextInt()) % 10 + 5) / 100;
			def.isSleep = false;
			def.isSleepT = 0;
			break;
		case MT_19:
			// Sleep needs a roll under 40 of 0 to 99, then the rateKeepNormal roll; immune targets
			// and bosses are excluded.
			if ((Math.abs(GameMIDlet.ran.nextInt()) % 100 < 40)
					&& (Math.abs(GameMIDlet.ran.nextInt()) % 100 > def.goodBuff.rateKeepNormal)
					&& (!def.goodBuff.isImmunitySlp) && (!def.isEnemyBoss)) {
				def.isSleep = true;
				def.isSleepT = 5;
			}
			break;
		case MT_20:
			this.property.agility = (def_agi * 3 / 10);
			def.addPropertyVec.addElement(this.property);
			break;
		case MT_21:
			// Sets HP and MP at once to a quarter of the base maxima, without equipment; the
			// pending HP stays 0.
			def.HP = (def.maxHP / 4);
			def.MP = (def.maxMP / 4);
			break;
		case MT_22:
			hurt -= 25
					* (Math.abs(GameMIDlet.ran.nextInt()) % 45 + 15)
					/ 100
					+ att_mag
					- def_mag
					* (Math.abs(GameMIDlet.ran.nextInt()) % 10 + 5) / 100;
			def.isSleep = false;
			def.isSleepT = 0;
			break;
		case MT_23:
			hurt -= 40
					* (Math.abs(GameMIDlet.ran.nextInt()) % 45 + 15)
					/ 100
					+ att_mag
					- def_mag
					* (Math.abs(GameMIDlet.ran.nextInt()) % 10 + 5) / 100;
			def.isSleep = false;
			def.isSleepT = 0;
			break;
		case MT_24:
			// Petrification needs a roll under 25, the rateKeepNormal roll, no immunity and no
			// boss, and sets a counter of 4.
			if ((Math.abs(GameMIDlet.ran.nextInt()) % 100 < 25)
					&& (Math.abs(GameMIDlet.ran.nextInt()) % 100 > def.goodBuff.rateKeepNormal)
					&& (!def.goodBuff.isImmunityPet) && (!def.isEnemyBoss)) {
				def.isPetrifaction = true;
				def.isPetrifactionT = 4;
			}
			def.isSleep = false;
			def.isSleepT = 0;
			hurt -= 35
					* (Math.abs(GameMIDlet.ran.nextInt()) % 45 + 15)
					/ 100
					+ att_mag
					- def_mag
					* (Math.abs(GameMIDlet.ran.nextInt()) % 10 + 5) / 100;
			break;
		case MT_25:
			// Drains 10 to 49 MP, but no more than the target has; the caster gains it now and the
			// target loses it over frames through the negative pending MP. Example: a roll of 30
			// gives 40, and target MP 25 caps it to 25, so MP = -25.
			int x_MP = Math.abs(GameMIDlet.ran.nextInt()) % 40 + 10;
			x_MP = (x_MP > def.MP ? def.MP : x_MP);
			this.MP = (-x_MP);
			att.MP = (att.MP + x_MP > att_maxMP ? att_maxMP : att.MP + x_MP);
			break;
		case MT_29:
		case MT_30:
		case MT_31:
			// Without Math.abs, nextInt() % 10 ranges from -9 to 9, so 4 comes only from
			// non-negative draws, about one draw in twenty; a miss leaves hurt at 0.
			isMiss = (GameMIDlet.ran.nextInt() % 10 == 4 ? true : false);

			if (!isMiss) {
				// Unlike case 6 there is no bonus on the gap, and any result up to 5 takes the
				// fallback. A roll under 5 + rateAtt of 0 to 99 multiplies the result by 1.5;
				// example: 30 becomes 45.
				hp = att_att - def_def
						- (def_agi + def_reactivity)
						* (Math.abs(GameMIDlet.ran.nextInt()) % 10 + 10) / 100;
				hp = hp > 5 ? hp : 5 + (att_agi + att_reactivity)
						* (Math.abs(GameMIDlet.ran.nextInt()) % 10 + 5) / 100;

				hp = Math.abs(GameMIDlet.ran.nextInt()) % 100 < 5 + att.goodBuff.rateAtt ? hp * 3 / 2
						: hp;
				att.HP = (att.goodBuff.isToHP ? att.HP + hp / 10 > att_maxHP ? att_maxHP
				: att.HP + hp / 10
				: att.HP);
				att.MP = (att.goodBuff.isToMP ? att.MP + hp / 10 > att_maxMP ? att_maxMP
				: att.MP + hp / 10
				: att.MP);
				if ((Math.abs(GameMIDlet.ran.nextInt()) % 100 < att.goodBuff.ratePoision)
						&& (Math.abs(GameMIDlet.ran.nextInt()) % 100 > def.goodBuff.rateKeepNormal)
						&& (!def.isEnemyBoss)) {
					def.isPoisoning = true;
					def.isPoisoningT = 5;
				}
				if ((Math.abs(GameMIDlet.ran.nextInt()) % 100 < att.goodBuff.rateMom)
						&& (Math.abs(GameMIDlet.ran.nextInt()) % 100 > def.goodBuff.rateKeepNormal)
						&& (!def.isEnemyBoss)) {
					def.isMom = true;
					def.isMomT = 5;
				}
				def.isSleep = false;
				def.isSleepT = 0;
				if (hp <= 0)
					hurt -= 15;
				else
					hurt -= hp;
			}
			break;
		case MT_32:
			// isMom with only the rateKeepNormal roll and the immunity check; bosses are not
			// exempt in this case.
			if ((Math.abs(GameMIDlet.ran.nextInt()) % 100 > def.goodBuff.rateKeepNormal)
					&& (!def.goodBuff.isImmunityMom)) {
				def.isMom = true;
				def.isMomT = 5;
			}
			break;
		case MT_33:
			// Poison needs a roll under 40 and the rateKeepNormal roll, unless the target is
			// immune.
			if ((Math.abs(GameMIDlet.ran.nextInt()) % 100 < 40)
					&& (Math.abs(GameMIDlet.ran.nextInt()) % 100 > def.goodBuff.rateKeepNormal)) {
				if (!def.goodBuff.isImmunityPoi) {
					def.isPoisoning = true;
					def.isPoisoningT = 5;
				}
			}
			break;
		case MT_34:
			// One roll in six (value 4 of 0 to 5) sets the damage to the target's current HP,
			// unless the target is immune.
			if ((Math.abs(GameMIDlet.ran.nextInt()) % 6 == 4)
					&& (!def.goodBuff.isImmunityDead))
				hurt -= def.HP;
			break;
		}
		// Pending change read by draw; cases with no damage leave it 0.
		this.HP = hurt;
	}

	/**
	 * Marks searchMove.map again as the area of radius range around the chosen cell, which
	 * discards drawArea's reach marks, then hits every marked cell and outlines it in blue unless
	 * counting. Each cell adds at most one actor through isHit.
	 */
	private void attackColony(Graphics g, int poPX, int poPY,
			Vector enemyVec, boolean isEnemy) {
		// Zeroed first so marks left from an earlier scan do not widen the area.
		for (int i = 0; i < MapManage.searchMove.map.length; i++) {
			for (int j = 0; j < MapManage.searchMove.map[0].length; j++) {
				MapManage.searchMove.map[i][j] = 0;
			}
		}
		MapManage.searchMove.scanMagicArea(poPY / 20, poPX / 20, this.range, 0,
				true);
		int poPW = 20;
		int poPH = 20;
		if (!this.isGetActorCout) {
			g.setColor(0, 0, 205);
		}
		for (int i = 0; i < MapManage.searchMove.map.length; i++) {
			for (int j = 0; j < MapManage.searchMove.map[0].length; j++) {
				if (MapManage.searchMove.map[i][j] > 0) {
					isHit(j * poPW, i * poPH, enemyVec, isEnemy);
					if (!this.isGetActorCout) {
						g.setClip(j * poPW, i * poPH, poPW + 1, poPH + 1);
						g.drawRect(j * poPW, i * poPH, poPW, poPH);
					}
				}
			}
		}
	}

	/**
	 * The target is collected in counting mode too, so TargetCount counts it; only drawing is
	 * skipped.
	 */
	private void attackSingle(Graphics g, int poPX, int poPY,
			Vector enemyVec, boolean isEnemy) {
		isHit(poPX, poPY, enemyVec, isEnemy);
		if (!this.isGetActorCout) {
			g.setColor(0, 0, 205);
			g.setClip(poPX, poPY, 20, 20);
			g.drawRect(poPX, poPY, 20 - 1, 20 - 1);
		}
	}

	/**
	 * Hits and outlines each listed cell; poPX and poPY are parallel arrays of pixel coordinates
	 * with the same length.
	 */
	private void attckRangle(Graphics g, int[] poPX, int[] poPY, Vector enemyVec,
			boolean isEnemy) {
		if (!this.isGetActorCout) {
			g.setColor(0, 0, 205);
		}
		for (int i = 0; i < poPX.length; i++) {
			isHit(poPX[i], poPY[i], enemyVec, isEnemy);
			if (!this.isGetActorCout) {
				g.setClip(poPX[i], poPY[i], 20, 20);
				g.drawRect(poPX[i], poPY[i], 20 - 1, 20 - 1);
			}
		}
	}

	/**
	 * Adds the first actor in enemyVec that stands exactly on the pixel cell with the wanted
	 * isEnemy value, and returns whether anything was added. For MT_21 the position test is
	 * dropped and only an actor with HP <= 0 counts, so the first fallen actor of that side is
	 * taken wherever it lies.
	 */
	private boolean isHit(int poPX, int poPY, Vector enemyVec, boolean isEnemy) {
		boolean result = false;

		for (int i = 0; i < enemyVec.size(); i++) {
			ActorBase hero = (ActorBase) enemyVec.elementAt(i);
			if (((hero.x == poPX) && (hero.y == poPY) || (this.type == MT_21))
					&& (hero.isEnemy == isEnemy)) {
				if ((this.type != MT_21)
						|| ((this.type == MT_21) && (hero.HP <= 0))) {
					this.vetDrawXY.addElement(hero);
					result = true;
					break;
				}
			}
		}
		if (this.type == MT_21) {
			// revive: place the first fallen hero on the chosen cell
			for (int j = 0; j < GameMIDlet.allHerosVec.size(); j++) {
				ActorBase hero = (ActorBase) GameMIDlet.allHerosVec
						.elementAt(j);
				if (hero.HP <= 0) {
					hero.x = this.POS[0];
					hero.y = this.POS[1];
					this.vetDrawXY.addElement(hero);
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Per-type setup: magicPro holds the display strings, mana the cost, distance the reach and
	 * range the area radius, kind gets a KIND value, and buff types set property's bout and fixed
	 * fields. Types 26 to 31 set only distance and range, leaving magicPro null and mana 0. Types
	 * 12, 13 and 14 leave range at 0, which their shapes do not read.
	 */
	private void init_magic() {
		switch (this.type) {
		case 1:
			this.magicPro = new String[] { "烈炎气息", "用炽热的烈炎将敌人燃烧至尽" };
			this.mana = 15;
			this.distance = 3;
			this.range = 3;
			this.kind = 1;
			break;
		case 2:
			this.magicPro = new String[] { "烈炎风暴", "召唤出剧烈的火炎风暴并吹向敌人" };
			this.distance = 3;
			this.range = 3;
			this.mana = 25;
			this.kind = 1;
			break;
		case 3:
			this.magicPro = new String[] { "烈炎武器", "让武器附带上火炎效果" };
			this.distance = 3;
			this.range = 2;
			this.mana = 20;
			this.property.bout = 3;
			this.kind = 2;
			break;
		case 4:
			this.magicPro = new String[] { "火龙之舞", "召唤出化身为火焰的龙并撕裂敌人" };
			this.distance = 0;
			this.range = 3;
			this.mana = 30;
			this.kind = 1;
			break;
		case 5:
			this.magicPro = new String[] { "红莲怒", "３回合内将自身能力提升到最大" };
			this.distance = 0;
			this.range = 1;
			this.mana = 45;
			this.property.bout = 3;
			this.kind = 2;
			break;
		case 6:
			this.magicPro = new String[] { "玫瑰刺", "优雅的一击对敌单体造成巨大伤害" };
			this.distance = 1;
			this.range = 1;
			this.mana = 25;
			this.kind = 1;
			break;
		case 7:
			this.magicPro = new String[] { "真空刺", "瞬速的一击对敌单体造成巨大伤害并使其沉默" };
			this.distance = 1;
			this.range = 1;
			this.mana = 25;
			this.kind = 1;
			break;
		case 8:
			this.magicPro = new String[] { "暴风疾走", "召唤风元素来增加自身移动力" };
			this.distance = 3;
			this.range = 1;
			this.mana = 25;
			this.property.mov = 2;
			this.property.bout = 3;
			this.kind = 2;
			break;
		case 9:
			this.magicPro = new String[] { "钢铁盾牌", "以钢铁的意志来加强防御" };
			this.distance = 3;
			this.range = 1;
			this.mana = 15;
			this.kind = 2;
			this.property.bout = 3;
			break;
		case 10:
			this.magicPro = new String[] { "多重刺", "连续对敌单体进行１－３次物理攻击" };
			this.distance = 3;
			this.range = 1;
			this.mana = 45;
			this.kind = 1;
			break;
		case 11:
			this.magicPro = new String[] { "鬼神轰鸣斩", "召唤鬼神附体并对敌单体进行猛烈一击" };
			this.range = 1;
			this.distance = 1;
			this.mana = 15;
			this.kind = 1;
			break;
		case 12:
			this.magicPro = new String[] { "凝神怒", "高度提升自身攻击力和会心一击率" };
			this.distance = 0;
			this.mana = 20;
			this.property.rateAtt = 10;
			this.property.bout = 3;
			this.kind = 2;
			break;
		case 13:
			this.magicPro = new String[] { "剑气斩", "用挥刀产生的气浪以直线方式攻击远程敌人" };
			this.distance = 1;
			this.mana = 25;
			this.kind = 1;
			break;
		case 14:
			this.magicPro = new String[] { "半月斩", "朝正前方作半月状弧形斩击" };
			this.distance = 1;
			this.mana = 30;
			this.kind = 1;
			break;
		case 15:
			this.magicPro = new String[] { "缚魂斩", "耗费所有魔法值向敌发出强大的致命一击" };
			this.distance = 1;
			this.range = 1;
			this.mana = 45;
			this.kind = 1;
			break;
		case 16:
			this.magicPro = new String[] { "生命之歌", "用歌声来恢复队友生命值" };
			this.distance = 3;
			this.range = 2;
			this.mana = 15;
			this.kind = 3;
			break;
		case 17:
			this.magicPro = new String[] { "精神之歌", "用歌声来解除所有异常状态" };
			this.distance = 3;
			this.range = 1;
			this.mana = 15;
			this.kind = 4;
			break;
		case 18:
			this.magicPro = new String[] { "大地之歌", "召唤大地的力量击溃敌人" };
			this.distance = 3;
			this.range = 2;
			this.mana = 20;
			this.kind = 1;
			break;
		case 19:
			this.magicPro = new String[] { "沉睡之歌", "用美妙的歌声催眠敌人" };
			this.distance = 3;
			this.range = 2;
			this.mana = 15;
			this.kind = 1;
			break;
		case 20:
			this.magicPro = new String[] { "战斗之歌", "用歌声提高队友的敏捷值" };
			this.distance = 3;
			this.range = 2;
			this.mana = 20;
			this.kind = 2;
			this.property.bout = 3;
			break;
		case 21:
			this.magicPro = new String[] { "还魂法", "将死去的魂魄召唤回来" };
			this.distance = 1;
			this.range = 1;
			this.mana = 30;
			this.kind = 2;
			break;
		case 22:
			this.magicPro = new String[] { "暴风神射", "召唤大量的冰晶来攻击敌人" };
			this.distance = 3;
			this.range = 3;
			this.mana = 20;
			this.kind = 1;
			break;
		case 23:
			this.magicPro = new String[] { "闪电球", "召唤闪电来攻击远处的单个敌人" };
			this.distance = 3;
			this.range = 1;
			this.mana = 25;
			this.kind = 1;
			break;
		case MT_24:
			// MT_24 is the only type with a third string in magicPro.
			this.magicPro = new String[] { "心灵风暴", "召唤黑暗能量攻击敌人并有一定机率使其石化", "敌方群体" };
			this.distance = 3;
			this.range = 3;
			this.mana = 35;
			this.kind = 1;
			break;
		case MT_25:
			this.magicPro = new String[] { "魂吸术", "吸取敌人１０－５０ＭＰ值" };
			this.distance = 3;
			this.range = 1;
			this.mana = 20;
			this.kind = 2;
			break;
		case MT_26:
			this.distance = 1;
			this.range = 1;
			break;
		case MT_27:
			this.distance = 1;
			this.range = 1;
			break;
		case MT_28:
			this.distance = 1;
			this.range = 1;
			break;
		case MT_29:
			this.distance = 1;
			this.range = 1;
			break;
		case MT_30:
			this.distance = 1;
			this.range = 1;
			break;
		case MT_31:
			this.distance = 2;
			this.range = 1;
			break;
		case MT_32:
			this.magicPro = new String[] { "禁魔术", "" };
			this.distance = 3;
			this.range = 2;
			this.mana = 15;
			this.kind = 1;
			break;
		case MT_33:
			this.magicPro = new String[] { "毒气弹", "" };
			this.distance = 3;
			this.range = 2;
			this.mana = 15;
			this.kind = 1;
			break;
		case MT_34:
			this.magicPro = new String[] { "即死术", "" };
			this.distance = 3;
			this.range = 1;
			this.mana = 25;
			this.kind = 1;
		}
	}
}
