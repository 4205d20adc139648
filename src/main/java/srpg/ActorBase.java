/*
 * Holds the grid position, stats, status effects and per-tick animation state of one actor on a
 * map of 20-pixel tiles. MoveAction moves the actor one tile over four calls. It asks gl whether
 * the next tile can be entered and moves through moveX and moveY, which keep it inside the map and
 * report each shift to gl. AttAction steps attack and death counters while ifAtt is set.
 * drawAction clips the matching frame out of the actor's sprite sheet. equipAddState and
 * magicAddState add up bonuses, which DrawMovBox uses to outline the tiles the actor can reach.
 */
package srpg;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/*人物类的基类*/
public class ActorBase {
	static int scene = 0;

	/* 坐标 */
	int x, y;

	/* 表示这个角色在哪个文件 */
	int imgIndex;

	/* 显示名字 */
	String name;

	/* 性别 */
	int sex = 1;

	/* 是否为敌方 */
	boolean isEnemy;

	/* 显示是否为Boss */
	boolean isEnemyBoss = false;

	/* 消灭敌方时得到的经验值 */
	int killEnemyExp = 0;
	
	/*移动类型，false表示陆地移动型，true为空中移动*/
	boolean moveType = false;
	/*display level*/
	int level = 1;
	
	/*交战属性*/
	/*值属性*/
	int HP, maxHP;
	
	int MP, maxMP;
	
	/*exp*/
	int exp, needExp;
	/**
	 * 角色属性 mov:移动力
	 * agility: 敏捷 
	 * mag: 魔防 
	 * reactivity: 回避 
	 * att: 攻击 
	 * def: 防御
	 * distance: 攻击距离
	 */
	int mov, agility, mag, reactivity, att, def, distance = 1;

	/* 装备 */
	Prop equip[] = new Prop[4];

	/* 魔法的列表 */
	Vector skills = new Vector();

	/* 普通攻击方法 */
	Magic normalAtt;

	/* 给与金钱 */
	int money = 0;

	Vector givePropVec = new Vector();

	/* 负面状态列表 */
	/* 中毒 */
	boolean isPoisoning = false;
	/**
	 * While above zero, drawBuff shows the poison label; isMomT, isSleepT and isPetrifactionT do
	 * the same for their labels.
	 */
	int isPoisoningT = 0;

	/* 变身 */
	boolean isBabelism = false;

	/* 石化 */
	boolean isPetrifaction = false;
	int isPetrifactionT = 0;

	/* 睡眠 */
	boolean isSleep = false;
	int isSleepT = 0;

	/* 沉默 */
	boolean isMom = false;
	int isMomT = 0;

	/**
	 * Index into displayBuff of the label shown now; drawBuff moves it on once every six calls.
	 */
	private int buffIndex = 0; // 状态的索引
	private int buffTime = 0;
	/**
	 * Rebuilt on every drawBuff call as {label index, turns} int pairs.
	 */
	private Vector displayBuff = new Vector(); // 存放状态的数组

	/* 免疫状态 */
	PropProperty goodBuff = new PropProperty();


	
	
	/**
	 * 上下左右 0,1,2,3 四个方向的移动, 4,5,6,7 是角色上下左右的攻击动作
	 */
	static final int act_up = 0, act_down = 1, act_left = 2,
			act_right = 3, act_up_att = 4, act_down_att = 5, act_left_att = 6,
			act_right_att = 7, act_magic_att=8, act_levelup = 12, act_death = 44;

	/* 移动动画 */
	/* 玩家人物的移动图片顺序 */

	/* 0上,1下,2左,3右 */
	private static final int[][] moveFrame = { 
		{ 6, 7, 6, 7 }, 
		{ 0, 1, 0, 1 },
		{ 9, 10, 9, 10 }, 
		{ 3, 4, 3, 4 } };
	/* flag moveFrame copy */
	private int moveImgIndex = 2;
	/* 人物图片的宽高 */
	private static final int[] imgSize = { 18, 24 };

	/* 控制横纵坐标的移动进度 */
	boolean moveEnd = true;
	/* 控制角色不同图片切换的索引数 */
	private int moveIndex = 0;
	/* 某种行动 - 所需要动画帧数 */
	private final int moveMaxIndex = 4;
	/* 角色一格移动几个像素 */
	private int speed = 5;

	/* 其余的frame常量 */
	private final int buferY = -9;

	/* 死亡动画 */
	private int dieIndex = 0;
	/**
	 * A death animation lasts ten AttAction calls.
	 */
	private final int dieMaxIndex = 10;

	/* 攻击动画 */
	/* 攻击的移动的图片顺序 */
	private static final int[][] attFrame ={
		{4,4,5,5},
		{0,0,1,1},
		{6,6,7,7},
		{2,2,3,3},
		{8,8,8,8},};
	/* 攻击图片索引 */
	private int attImgIndex = 0;
	/* 攻击状态 */
	boolean ifAtt = false;
	/* 图片索引 */
	private int attIndex = 0;
	/* 攻击时的动画帧数 */
	private final int attMaxIndex = 4;

	/* 战斗状态下的图片宽带 */
	private static final int[] imgFightSize = { 26, 24 };
	/**
	 * Horizontal offset added to x for the up, down, left and right attack frames, indexed by
	 * actorAction minus act_up_att.
	 */
	private static final int[] imgFightBuf = {-3,-3,-6,0 };
	

	/* 状态机索引 */
	int actorAction = act_down;
	
	/**
	 * PropProperty entries whose stat fields magicAddState adds together.
	 */
	Vector addPropertyVec = new Vector();
	
	
	/* 行动力充足是否触发AI行动 */
	boolean checkAI = false;
	
	Magic magicA = null;
	
	/**************************************************************/

	public ActorBase() {
	}

	void release() {
		equip = null;
		skills.removeAllElements();
		normalAtt = null;
		givePropVec.removeAllElements();
		goodBuff = null;
		addPropertyVec.removeAllElements();
		magicA = null;
	}

	/**************************************************************/

	/* 行动 */
	
	protected void MoveAction(GameLogic gl, int tick) {
		// When no attack is running this happens on every call, even mid-step; the standing frame
		// it sets is then replaced by the walking frame below.
		if (moveEnd || !ifAtt) {
			setActorStand();
		}
		/* 移动判定 */
		if (!moveEnd) {
			// Tile column and row holding the actor's top-left pixel, e.g. x = 45 gives column 2.
			int swx = x / 20, swy = y / 20;

			switch (actorAction) {
			/* 上 */
			case act_up:

				/* 站立判定 */
				int tempIndex = (y - speed) / 20;
				// The checks run in order, and the last one that applies wins. The plain map check
				// is replaced by the battle check when ctlState is ctlState_fire, and flying actors then use
				// the fly check instead.
				boolean isup = gl.canThrough(swx, tempIndex);
				/* 判定进入战斗状态后是否可以移动 */
				if (gl.ctlState == GameLogic.ctlState_fire)
					isup = gl.canFightThrough(swx, tempIndex);
				
				/**
				 * 移动类型的判定
				 * 地面和空中
				 */
				/* 空中移动判定 */
				if(gl.ctlState == GameLogic.ctlState_fire)
					if (moveType) isup = gl.canFlyThrough(swx, tempIndex);
				

				// A blocked step still plays its four frames and ends with the actor in place.
				if (isup) {
					moveY(gl, -speed);
				}
				// moveFrame alternates two sheet frames. moveIndex runs from 0 to 3 and wraps once
				// the step is done.
				moveImgIndex = moveFrame[0][moveIndex];

				// Four calls at speed 5 move 20 pixels, exactly one tile.
				moveIndex++;
				// 判断是否完成图片
				if (moveIndex >= moveMaxIndex) {
					moveIndex = 0;
					moveEnd = true;
				}
				break;
				/* 下 */
			case act_down:
				// Down looks at swy + 1, capped at the last row, because from an aligned y = 40,
				// (40 + 5) / 20 is still row 2; up uses (40 - 5) / 20 = 1, the row above.
				tempIndex = swy;
				if (tempIndex < gl.mapManage.mapHeight - 1)
					tempIndex = tempIndex + 1;
				boolean isdown = gl.canThrough(swx, tempIndex);
				if (gl.ctlState == GameLogic.ctlState_fire)
					isdown = gl.canFightThrough(swx, tempIndex);

				/**
				 * 移动类型的判定
				 * 地面和空中
				 */
				/* 空中移动判定 */
				if (gl.ctlState == GameLogic.ctlState_fire) 
					if (moveType) isdown = gl.canFlyThrough(swx, tempIndex);
				
				if (isdown) {
					moveY(gl, speed);
				}
				moveImgIndex = moveFrame[1][moveIndex];

				moveIndex++;
				// 判断是否完成图片
				if (moveIndex >= moveMaxIndex) {
					moveIndex = 0;
					moveEnd = true;
				}
				break;
				/* 左 */
			case act_left:

				/* 站立判定 */
				tempIndex = (x - speed) / 20;

				// Mirrors the up case: from x = 40, (40 - 5) / 20 = 1 gives the column to the
				// left.
				boolean isleft = gl.canThrough(tempIndex, swy);
				/* 判定进入战斗状态后是否可以移动 */
				if (gl.ctlState == GameLogic.ctlState_fire)
					isleft = gl.canFightThrough(tempIndex, swy);

				/**
				 * 移动类型的判定
				 * 地面和空中
				 */
				/* 空中移动判定 */
				if (gl.ctlState == GameLogic.ctlState_fire) 
					if (moveType) isleft = gl.canFlyThrough(tempIndex, swy);
					
				if (isleft) {
					moveX(gl, -speed);
				}
				moveImgIndex = moveFrame[2][moveIndex];

				moveIndex++;
				// 判断是否完成图片
				if (moveIndex >= moveMaxIndex) {
					moveIndex = 0;
					moveEnd = true;
				}
				break;
				/* 右 */
			case act_right:
				// Mirrors the down case, looking at swx + 1 but never past mapWidth - 1.
				tempIndex = swx;
				if (tempIndex < gl.mapManage.mapWidth - 1)
					tempIndex = tempIndex + 1;
				boolean isright = gl.canThrough(tempIndex, swy);

				if (gl.ctlState == GameLogic.ctlState_fire)
					isright = gl.canFightThrough(tempIndex, swy);
				
				/**
				 * 移动类型的判定
				 * 地面和空中
				 */
				/* 空中移动判定 */
				if (gl.ctlState == GameLogic.ctlState_fire)
					if (moveType)
						isright = gl.canFlyThrough(tempIndex, swy);
				if (isright) {
					moveX(gl, speed);
				}
				moveImgIndex = moveFrame[3][moveIndex];

				moveIndex++;
				// 判断是否完成图片
				if (moveIndex >= moveMaxIndex) {
					moveIndex = 0;
					moveEnd = true;
				}
				break;
			}
		}
	}

	/**
	 * Only the attack, magic and death actions are animated here; other actions leave ifAtt
	 * unchanged.
	 */
	protected void AttAction(int tick) {
		/* 判断攻击动画 */
		if (ifAtt == true) {
			switch (actorAction) {
			case act_up_att:
			case act_down_att:
			case act_left_att:
			case act_right_att:
			case act_magic_att:
				// Subtracting act_up_att maps act_up_att through act_magic_att onto rows 0 to 4 of
				// attFrame.
				attImgIndex = attFrame[actorAction - act_up_att][attIndex];

				attIndex++;
				if (attIndex >= attMaxIndex) {
					attIndex = 0;
					ifAtt = false;
				}
				break;
			// Death only counts to dieMaxIndex and does not change any frame index; clearing ifAtt
			// marks the animation as done.
			case act_death:
				dieIndex++;
				if (dieIndex >= dieMaxIndex) {
					dieIndex = 0;
					ifAtt = false;
				}

				break;
			}

		}
	}

	/**
	 * The whole shift is rejected if it would leave 0 to (mapWidth - 1) * 20, e.g. 0 to 180 for a
	 * width of 10; gl then gets both the delta and the new position.
	 */
	private void moveX(GameLogic gl, int px) {
		if (x + px < 0 || x + px > (gl.mapManage.mapWidth - 1) * 20)
			return;
		x += px;
		gl.settranslate(px, 0, x, y, this);

	}

	/**
	 * Same bounds rule vertically, using mapHeight.
	 */
	private void moveY(GameLogic gl, int py) {
		if (y + py < 0 || y + py > (gl.mapManage.mapHeight - 1) * 20)
			return;
		y += py;
		gl.settranslate(0, py, x, y, this);

	}

	/**************************************************************/
	/**
	 * 主要的人物绘图
	 */
	public void drawAction(Graphics g, int tick) {

		/* 绘制 - 状态的绘制 */
		drawBuff(g, x + 4, y + buferY - 12, tick);

		/* 死亡动画的判定 */
		if (actorAction == act_death) {
			// The dying actor blinks by being skipped on odd ticks; its status label above is
			// still drawn every tick.
			if (tick % 2 != 0)
				return;
		}

		/* 实现画人物的动作变化 */
		switch (actorAction) {
		case act_up:
		case act_down:
		case act_left:
		case act_right:
		case act_levelup:
		case act_death:
			// Standing, walking, level-up and death all use the 18 by 24 frame chosen by
			// moveImgIndex.
			drawMoveActor(g, x + 1, y + buferY, imgSize[0], imgSize[1],
					moveImgIndex);
			break;
		case act_up_att:
		case act_down_att:
		case act_left_att:
		case act_right_att:
			// Attack frames are 26 pixels wide, and imgFightBuf shifts them sideways for each
			// direction.
			drawAttActor(g, x + imgFightBuf[actorAction - act_up_att], y + buferY, imgFightSize[0], imgFightSize[1],
					attImgIndex);
			break;
		case act_magic_att:
			// Magic uses one fixed 18-pixel-wide cell, shifted 207 pixels left and one 24-pixel
			// row up on the sheet.
			g.setClip(x + 1, y + buferY, imgSize[0], imgSize[1]);
			g.drawImage(GameMIDlet.allActorsImg[imgIndex], x + 1 -8 * (imgFightSize[0]), y
					+ buferY - imgSize[1], Graphics.TOP | Graphics.LEFT);

			break;
		}
	}

	/* 动作恢复成初始状态 */
	protected void setActorStand() {
		// Each direction, and its attack, goes back to its standing frame; magic and level-up face
		// down; act_death is left unchanged.
		switch (actorAction) {
		/* 上 8 */
		case act_up:
		case act_up_att:
			actorAction = act_up;
			moveImgIndex = 8;
			break;
			/* 下 2 */
		case act_down:
		case act_down_att:
		case act_magic_att:
		case act_levelup:
			actorAction = act_down;
			moveImgIndex = 2;
			break;
			/* 左 11 */
		case act_left:
		case act_left_att:
			actorAction = act_left;
			moveImgIndex = 11;
			break;
			/* 右 5 */
		case act_right:
		case act_right_att:
			actorAction = act_right;
			moveImgIndex = 5;
			break;
		}
	}

	/* j2me canDraw drawMoveActor */
	private void drawMoveActor(Graphics g, int x, int y, int wid, int hei,
			int i) {

		// Clips to one frame and shifts the sheet left by i frames; e.g. i = 2 with width 18 draws
		// the sheet at x - 36, from the top row.
		g.setClip(x, y, wid, hei);
		g.drawImage(GameMIDlet.allActorsImg[imgIndex], x - i * wid, y,
				Graphics.TOP | Graphics.LEFT);

	}

	///////////////////////////////////////////////////////////
	/*
	 * j2me canDraw drawAttActor * 画攻击动作
	 */
	private void drawAttActor(Graphics g, int x, int y, int wid, int hei, int i) {

		// Attack frames come from the sheet row one frame height down, hence y - hei.
		g.setClip(x, y, wid, hei);
		g.drawImage(GameMIDlet.allActorsImg[imgIndex], x - i * wid, y - hei,
				Graphics.TOP | Graphics.LEFT);
	}

	/**************************************************************/
	
	/**
	 * 如果是可以行动的追逐和移动范围的绘制
	 */
	public void ActorMainAction(GameLogic gl, int tick) {

	}

	/**************************************************************/

	/* 装备加成 */
	public PropProperty equipAddState(){
		// Rebuilds goodBuff on every call. Enemies get zero bonuses and an empty goodBuff; for
		// others Use is called on all four slots, so each slot must hold a Prop.
		PropProperty tempProp = new PropProperty();
		goodBuff = new PropProperty();
		if(isEnemy) return tempProp;
		for(int i=0;i<4;i++){
			PropProperty temp = equip[i].Use(this);
			tempProp.maxHP += temp.maxHP;
			tempProp.maxMP += temp.maxMP;
			tempProp.agility += temp.agility;
			tempProp.att += temp.att;
			tempProp.def += temp.def;
			tempProp.mag += temp.mag;
			tempProp.mov += temp.mov;
			tempProp.reactivity += temp.reactivity;
			/* 免疫状态 */
			goodBuff.isImmunityDead = temp.isImmunityDead || goodBuff.isImmunityDead;
			goodBuff.isImmunityMom = temp.isImmunityMom || goodBuff.isImmunityMom;
			goodBuff.isImmunityPet = temp.isImmunityPet || goodBuff.isImmunityPet;
			goodBuff.isImmunityPoi = temp.isImmunityPoi || goodBuff.isImmunityPoi;
			goodBuff.isImmunitySlp = temp.isImmunitySlp || goodBuff.isImmunitySlp;
			/* 回复HP MP */
			goodBuff.isToHP = temp.isToHP || goodBuff.isToHP;
			goodBuff.isToMP = temp.isToMP || goodBuff.isToMP;
			/* 免疫的几率 */
			goodBuff.ratePoision += temp.ratePoision;
			goodBuff.rateKeepNormal += temp.rateKeepNormal;
			goodBuff.rateMom += temp.rateMom;
			goodBuff.rateAtt += temp.rateAtt;
			/* 回血回蓝 */
			goodBuff.restoreMaxHP += temp.restoreMaxHP;
			goodBuff.restoreMinHP += temp.restoreMinHP;
			goodBuff.restoreMaxMP += temp.restoreMaxMP;
			goodBuff.restoreMinMP += temp.restoreMinMP;
			
		}
		return tempProp;
	}
	
	/* 魔法的临时属性 */
	public PropProperty magicAddState(){
		// Sums only agility, att, def, mag, mov and reactivity; maxHP, maxMP and flags in the
		// entries are ignored.
		PropProperty tempProp = new PropProperty();
		for(int i=0;i<addPropertyVec.size();i++){
			PropProperty temp = (PropProperty) addPropertyVec.elementAt(i);
			tempProp.agility += temp.agility;
			tempProp.att += temp.att;
			tempProp.def += temp.def;
			tempProp.mag += temp.mag;
			tempProp.mov += temp.mov;
			tempProp.reactivity += temp.reactivity;
		}
		return tempProp;
	}
	/**
	 * Calls equipAddState, which also rebuilds goodBuff as a side effect.
	 */
	public void DrawMovBox(Graphics g){
		PropProperty tempProp = equipAddState();
		PropProperty magicProp = magicAddState();
		for (int i = 0; i < MapManage.searchMove.map.length; i++) {

			for (int j = 0; j < MapManage.searchMove.map[0].length; j++) {
				// The search map is static and shared, so it is cleared to remove marks left by an
				// earlier scan.
				MapManage.searchMove.map[i][j] = 0;
			}
		}
		// Row comes before column; e.g. mov 4 with a +1 item and no magic gives a range of 6.
		MapManage.searchMove.scanMovableArea(y / 20, x / 20,
				mov + tempProp.mov + magicProp.mov + 1, 0, 0, moveType);
		int W = 20, H = 20;
		g.setColor(0, 0, 205);
		for (int i = 0; i < MapManage.searchMove.map.length; i++) {

			for (int j = 0; j < MapManage.searchMove.map[0].length; j++) {
					if (MapManage.searchMove.map[i][j] > 0) {
						// The clip is one pixel larger because drawRect of width W covers W + 1
						// pixels, so the right and bottom edges would otherwise be cut.
						g.setClip(j * W, i * H, W + 1, H + 1);
						g.drawRect(j * W, i * H, W, H);
					}
			}
		}
	}
/**************************************************************/	
	public void levelUp(int i){
	}


/**************************************************************/	

	private void drawBuff(Graphics g, int x, int y, int tick) {
		if (displayBuff.size() > 0) displayBuff.removeAllElements();
		// 中毒
		if (isPoisoningT > 0) {
			// Pairs are added in poison, silence, sleep, petrify order, and their first value
			// indexes the name array.
			int[] temp = { 0, isPoisoningT };
			displayBuff.addElement(temp);	
		}
		// 沉默
		if (isMomT > 0) {
			int[] temp = { 1, isMomT };
			displayBuff.addElement(temp);
		}
		// 睡眠
		if (isSleepT > 0) {
			int[] temp = { 2, isSleepT };
			displayBuff.addElement(temp);	
		}
		// 石化
		if (isPetrifactionT > 0) {
			int[] temp = { 3, isPetrifactionT };
			displayBuff.addElement(temp);
		}
		if (displayBuff.size() > 0){
			// With two effects active, their labels take turns every six frames.
			buffTime++;
			if(buffTime > 5){
				buffTime = 0;
				buffIndex++;
				if(buffIndex > displayBuff.size()-1) buffIndex = 0;
			}
			// 状态减少时索引可能越界
			if(buffIndex > displayBuff.size()-1) buffIndex = 0;
			int[] index = (int[]) displayBuff.elementAt(buffIndex);
			String[] name = { "中毒", "沉默", "睡眠", "石化"};
			int shake = 0;
			// The label bobs 2 pixels up on even ticks.
			if(tick % 2 == 0)
				shake = 2;
			DrawPanel.drawDebuf(g, x, y-shake, name[index[0]]);
		}
	}

	/**************************************************************/
}
