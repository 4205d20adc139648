/*
 * Loads a game level or a home scene, drawing a loading bar or a scrolling story text while it
 * works, and then passes the display to the next screen. loading() and gameFinishMovie() set flags
 * and start a new thread on run(). run() first scrolls the story while isStartMovie holds. It then
 * returns to the menu after the ending story, builds a HouseCanvas for levels 1–5, or loads the
 * map image, tile grid, map records and a SearchMove before creating GameLogic. The first run
 * loads shared images and opens the menu instead. loadMapSrc reads the current assignment, so
 * assignment must be set before a map level loads.
 */
package srpg;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Being Runnable lets run() do the slow loading on its own thread while paint() shows progress on
 * this canvas.
 */
public class MapManage extends FullCanvas implements Runnable {
	/** 各关卡（从关卡6开始）中每组敌人对应出现的关卡事件号<br>
	 * -1：出现所有敌人
	 * */
	int[][][] EnemyAtLevel = new int[][][]{{{0,1},{2,3,4},{5,6,7,8},{9},{10,11},{12,13,14,15,16}},
											{{3}},
											{{0,1,2,3,4,5,6},{7,8,9,10},{11,12,13},{14,15,16}},
											{{6}},
											{{12}},
											{{7,10},{14}},
											{{-1}},{{-1}},{{-1}},
											{{0,1,2,3,4,5,6},{7,8,9,10},{11,12,13},{14,15,16}},
											{{-1}},{{-1}},{{-1}},
											{{-1}},{{-1}},{{-1}},
											{{-1}},{{-1}},{{-1}},
											{{-1}},{{-2}},{{-1}}};
	/** 存放地图单元的宽高 */ 
	static final int cellWidth = 20;
	/**
	 * Tiles are 20 by 20 pixels; loadMapSrc, run and setHeroPos use the literal 20 for the same
	 * tile-to-pixel scaling.
	 */
	static final int cellHeight = 20;
	/** 界面单元宽高 */
	int showCellWidth = 11;
	int showCellHeight = 13;
	/**是否首次载入*/
	boolean firstLoad = true;
	/**地图的宽和高*/
	int mapWidth = 0;
	/**
	 * Set by loadMapData in tiles. Every bounds check in drawMap and the canXxxThrough methods
	 * compares against these.
	 */
	int mapHeight = 0;
	/**当前载入的关卡*/
	int currentLevel = 0;
	/**当前地图数据*/
	CellBase[][] mapData;
	/**已经发生过的事件号*/
	Vector evtNumHasHapVec = new Vector();
	/**敌人人物*/
	Vector enemyVec = new Vector();
	/**玩家人物*/
	Vector heroVec = new Vector();
	/**前两组中人物的集合*/
	static Vector allActorsVec = new Vector();
	
	
	/**绘制的背景图片Vector*/
	Vector backImgDataVec = new Vector();
	
	/**事件点Vector*/
	Vector eventPointVec = new Vector();
	/**NPC*/
	Vector npcVec = new Vector();
	/**加载过程的进度*/
	int loadPercentMax = 5;
	/**
	 * Counts down from loadPercentMax as loading steps finish. paint() draws a bar
	 * 100-100*loadPercent/loadPercentMax pixels wide, so 5 gives 0 px, 3 gives 40 px and 0 gives a
	 * full 100 px.
	 */
	int loadPercent = loadPercentMax;
	
	/**引用MIDlet*/
	GameMIDlet midlet;
	/**关卡事件*/
	AssignmentSys assignment;
	
	/**
	 * Rebuilt from mapData each time a map level loads; setHeroPos reads and clears its map grid.
	 */
	static SearchMove searchMove;
	/**游戏逻辑*/
	GameLogic gameLogic;
	/**家园界面*/
	HouseCanvas houseCanvas;
	/**该场景下可获得的金钱*/
	int enemyMoney = 0;
	/**该场景下可获得的基础经验*/
	int enemyExp = 0;
	/**该场景下是否有角色升级*/
	boolean isLevelUp = false;
	/**该场景下可获得的道具*/
	Vector enemyProp = new Vector();
	/**有敌人阵亡的标志*/
	boolean isKillEnemy = false;
	
	/**电影播放剧情索引*/
	int movieIndex = 0;
	/**是否在播放开始剧情*/
	boolean isStartMovie = false;
	/**游戏结束剧情*/
	boolean isGameOverMovie = false;
	/**开始和结束剧情内容*/
	final static String[] starMovie = {
			"３０００年前，魔导力量的发现与使用创造了人类历史最繁荣昌盛的时期，但由于这种可怕的力量被大量投入战争中，高度发展的人类文明社会面临了毁灭性的打击，开始走向没落并最终消失。而这个古老历史的传说也只能透过现存在大陆各遗迹中的记载以待后世发现。德克亚镇是位于西斯塔亚大陆最南边的一个小镇，这里现存的大量古代遗迹群吸引着考古学者的眼光，同时也吸引着各式各样的冒险者们纷踏而至，３０００年后的命运之轮将再次转动。",
			"冒险者们存在的意义不仅仅是为了发现以及揭开一个未知领域，更重要的是这个危险的过程能带给他们一种刺激感和成就感。德克亚镇的神迹群调查事件结束了，而艾力克仍将继续踏上新的危险而又神秘的冒险征途。"
			};
	/**剧情每行显示的字数*/
	final static int lineNum = 9;
	/**语句绘制初始起点*/
	final int movieX = 15;
	/**语句绘制初始起点*/
	int movieY = 196;
	/**语句绘制Y方向步长*/
	final int stepY = 4;
	/**两段剧情的总行数*/
	final static int[] maxLine = new int[]{
			starMovie[0].length()%lineNum==0?starMovie[0].length()/lineNum:starMovie[0].length()/lineNum+1,
			starMovie[1].length()%lineNum==0?starMovie[1].length()/lineNum:starMovie[1].length()/lineNum+1
	};
	/**滚动完毕后的停留时间*/
	int finishMovieDelay = 0;
	
	/**
	 * Created but not started here. loading() and gameFinishMovie() each make a fresh Thread
	 * because a Thread can be started only once.
	 */
	Thread thread = new Thread(this);
	public MapManage(GameMIDlet midlet) {
		this.midlet = midlet;
	}
	
	/**游戏结束剧情*/
	public void gameFinishMovie(){
		// Both flags plus movieIndex 1 make run() scroll the second text and then, seeing
		// isGameOverMovie, go straight to the menu. The scroll loop only runs once firstLoad is
		// false.
		isGameOverMovie = true;
		isStartMovie = true;
		movieIndex = 1;
		midlet.display.setCurrent(this);
		thread = new Thread(this);
		thread.start();
	}
	
	/**
	 * Rebuilds allActorsVec in drawing order by ascending y. Dead heroes and enemies are dropped
	 * first, and each dead enemy pays money, experience and possibly a prop. Each actor is
	 * inserted before the first listed actor whose y is greater than or equal to its own, or
	 * appended if none is. For example, with listed y values [40,100], an actor at y 60 goes to
	 * index 1.
	 */
	public void actorCompositor(ActorBase Actor){
		//把allActorsVec中的元素进入重新排序安放
		allActorsVec.removeAllElements();
		/**将玩家队伍清理，把HP<=0,未发动攻击的清除*/
		for(int i=0;i<heroVec.size();i++){
			ActorBase hero = (ActorBase)heroVec.elementAt(i);
			// A hero counts as dead only when HP is at or below zero and ifAtt is false. Its
			// status effects are reset before removal, and i-- makes the loop revisit the element
			// that shifted into slot i.
			if(hero.HP<=0&&hero.ifAtt == false){
				hero.ifAtt = false;
				hero.actorAction = ActorBase.act_down;
				hero.isPoisoningT = 0;
				hero.isPoisoning = false;
				hero.isPetrifactionT = 0;
				hero.isPetrifaction = false;
				hero.isSleepT = 0;
				hero.isSleep = false;
				hero.isMomT = 0;
				hero.isMom = false;
				heroVec.removeElementAt(i);
				i--;
				hero = null;
			}
		}
		for(int i=0;i<heroVec.size();i++){
			ActorBase hero = (ActorBase)heroVec.elementAt(i);
			/**冒险者永远都在第0个位置*/
			if(i!=0){
				// The j++ after an append moves j past the grown list, so the loop ends instead of
				// comparing the actor with itself.
				for(int j=0;j<allActorsVec.size();j++){
					ActorBase allActor = (ActorBase)allActorsVec.elementAt(j);
					if(hero.y<=allActor.y){
						allActorsVec.insertElementAt(heroVec.elementAt(i),j);
						break;
					}
					else{
						if(j == allActorsVec.size()-1){
							allActorsVec.addElement(heroVec.elementAt(i));
							j++;
						}
					}
				}
				hero = null;
			}
			else{
				// The first hero is added without comparison to seed the list. Later actors with a
				// smaller y can still be inserted ahead of it.
				allActorsVec.addElement(heroVec.elementAt(i));
			}
		}
		
		for(int i=0;i<enemyVec.size();i++){
			ActorBase enemy = (ActorBase)enemyVec.elementAt(i);
			// Rewards follow the same dead test as heroes. enemyMoney and enemyExp keep this
			// scene's totals for the result screen, while GameMIDlet.money and Actor.exp receive
			// the gains directly.
			if(enemy.HP<=0&&enemy.ifAtt ==false){
				isKillEnemy = true;
				enemyMoney += enemy.money;
				GameMIDlet.money += enemy.money;
				if(GameMIDlet.money > 999999){
					GameMIDlet.money = 999999;
				}
				enemyExp += enemy.killEnemyExp;
				Actor.exp +=enemy.killEnemyExp;
				// abs(nextInt())%10 falls in 0–9, and values 0–6 pass, giving roughly a 70% drop
				// chance. The prop is picked uniformly from the enemy's givePropVec.
				if(Math.abs(GameMIDlet.ran.nextInt())%10 < 7){
					if(enemy.givePropVec.size()>0){//如果有道具列表
						int propIndex = Math.abs(GameMIDlet.ran.nextInt())%enemy.givePropVec.size();
						this.enemyProp.addElement((Prop)enemy.givePropVec.elementAt(propIndex));
						// enemyProp always records the drop, but the inventory only receives it
						// while below MaxHaveProps.
						if(GameMIDlet.allPropsVec.size()<GameMIDlet.MaxHaveProps){
							GameMIDlet.allPropsVec.addElement((Prop)enemy.givePropVec.elementAt(propIndex));
						}
					}
				}
				enemyVec.removeElementAt(i);
				// Removing the last enemy flags gameLogic to show the win props, so gameLogic must
				// exist when this runs.
				if(enemyVec.size() == 0){
					gameLogic.isDisplayWinProp = true;
				}
				i--;
				enemy = null;
			}
		}
		for(int i=0;i<enemyVec.size();i++){
			ActorBase enemy = (ActorBase)enemyVec.elementAt(i);
			// When no hero remains, allActorsVec is empty here and this inner loop places nothing.
			for(int j=0;j<allActorsVec.size();j++){
				ActorBase allActor = (ActorBase)allActorsVec.elementAt(j);
				if(enemy.y<=allActor.y){
					allActorsVec.insertElementAt(enemyVec.elementAt(i),j);
					break;
				}
				else{
					if(j == allActorsVec.size()-1){
						allActorsVec.addElement(enemyVec.elementAt(i));
						j++;
					}
				}
			}
			enemy = null;
		}
		
	}
	/**绘制地图背景*/
	public void drawBackImg(Graphics g){
		// Draws the 'M' background cells that loadMapSrc collected, in file order.
		for(int i = 0;i<backImgDataVec.size();i++){
			((CellBase)backImgDataVec.elementAt(i)).drawCell(g);
		}
	}
	protected void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		// Shifts the origin so a screenWidth by screenHeight area sits centred on a larger
		// physical screen.
		g.translate((getWidth()-GameMIDlet.screenWidth)/2, (getHeight()-GameMIDlet.screenHeight)/2);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		if(isStartMovie){
			DrawPanel.drawWordRect(g, 0, 0, GameMIDlet.screenWidth, GameMIDlet.screenHeight);
			// The story is clipped to a 168 by 196 box inside the frame. Lines are 9 characters
			// and 20 px apart, starting at movieY, which run() lowers to scroll the text upward.
			g.setClip(4, 4, 168, 196);
			//剧情动画
			int x = 15;
			int stepY = 20;
			int i = 0;
			for(i=0;i<starMovie[movieIndex].length()/9;i++){
				g.drawString(starMovie[movieIndex].substring(i*9, (i+1)*9), x, movieY+i*stepY, Graphics.LEFT|Graphics.TOP);
			}
			// Prints any leftover characters as a shorter last line. For example, a 100-character
			// text gives 11 full lines plus one of 1 character.
			if(starMovie[movieIndex].length()%9!=0){
				g.drawString(starMovie[movieIndex].substring(i*9, starMovie[movieIndex].length()), x, movieY+i*stepY, Graphics.LEFT|Graphics.TOP);
			}
		}
		else{
			g.setColor(0xffffff);
			g.drawString("资源加载中...", 88, 86, Graphics.HCENTER|Graphics.TOP);
			g.drawRect(37, 112, 103, 12);
			g.setColor(0x00ff00);
			g.fillRect(39, 114, 100-100*loadPercent/loadPercentMax, 9);
		}
	}
	void loading(int level){
		// The first call ignores level, because run() then loads shared assets and the menu rather
		// than a level.
		if(firstLoad == false) currentLevel = level;
		loadPercent = loadPercentMax;
		midlet.display.setCurrent(this);
		Runtime.getRuntime().gc();
		Runtime.getRuntime().gc();
		thread = new Thread(this);
		thread.start();
	}
	/**
	 * Drops the shared map image and the per-map vectors. run() calls this before loading a new
	 * map so the old data is gone before new images are created.
	 */
	void releaseMapImg(){
		GameMIDlet.mapRecImg = null;
		
		this.eventPointVec.removeAllElements();
		this.npcVec.removeAllElements();
		this.backImgDataVec.removeAllElements();
		System.gc();
		Runtime.getRuntime().gc();
	}
	/**
	 * Besides the map data, this clears the actors, enemies, event history and assignment, and
	 * releases what gameLogic holds. The next map load needs assignment to be set again first.
	 */
	void releaseAllMap(){
		releaseMapImg();
		this.allActorsVec.removeAllElements();
		Runtime.getRuntime().gc();
		this.assignment = null;
		this.enemyProp.removeAllElements();
		Runtime.getRuntime().gc();
		this.enemyVec.removeAllElements();
		this.searchMove = null;
		this.mapData = null;
		Runtime.getRuntime().gc();
		this.evtNumHasHapVec.removeAllElements();//已经发生的事件
		
		if(gameLogic!=null){
			if(gameLogic.drawPanel!=null)gameLogic.drawPanel = null;
			if(gameLogic.propMagic!=null){
				gameLogic.propMagic.vetDrawXY.removeAllElements();
				gameLogic.propMagic = null;
			}
			if(gameLogic.dailogActor!=null){
				gameLogic.dailogActor.release();
				gameLogic.dailogActor = null;
				
			}
			if(gameLogic.heros!=null){
				gameLogic.heros.release();
				gameLogic.heros = null;
			}
			
		}
		Runtime.getRuntime().gc();
	}
	void loadNextAssys(){
		// aSysNum -1 always advances to 0 with a fresh AssignmentSys. Otherwise it advances only
		// when the current one reports finishB.
		if(assignment.aSysNum == -1){
			assignment.aSysNum++;
			assignment = new AssignmentSys(assignment.aSysNum,-1);
			assignment.nextEventNum();
		}
		//在事件号已经到最后的时候，就不再进行事件事件切换
		else if(assignment.finishB){
			assignment.aSysNum++;
			//如果不是结束事件，则进行下一个事件
			if(assignment.aSysNum <= AssignmentSys.aSysMaxNumber){
				assignment = new AssignmentSys(assignment.aSysNum,-1);
				assignment.nextEventNum();
			}
		}
	}
	/**地图与人物的绘制*/
	void drawMap(Graphics g,int xs,int ys,int width,int height){
		//背景地图
		for(int i=ys-1;i<ys+height;i++){	//从ys-1开始，多绘制上方一行
			// Rows run from ys-1 to ys+height-1 and columns from xs to xs+width-1. Off-map indexes
			// are skipped, and cells are drawn at map pixel positions (tile index times 20).
			for(int j=xs;j<xs+width;j++){
				if(j<0||j>=mapWidth||i<0||i>=mapHeight)continue;
				mapData[i][j].drawCell(g,j*cellWidth,i*cellHeight);
			}
		}
		//NPC
		for(int i=0;i<npcVec.size();i++){
			((NPCBase)npcVec.elementAt(i)).drawNPC(g);
		}
	}

	boolean canThrough(int tilex,int tiley){
		// Any tile outside the map is impassable. mapData is indexed [row][column], so tiley comes
		// first.
		if(tilex<0||tilex>mapWidth-1||tiley<0||tiley>mapHeight-1){
			return false;
		}
		return mapData[tiley][tilex].canThrough;
	}
	boolean canFightThrough(int tilex,int tiley){
		if(tilex<0||tilex>mapWidth-1||tiley<0||tiley>mapHeight-1){
			return false;
		}
		return mapData[tiley][tilex].canFightThrough;
	}
	boolean canFlyThrough(int tilex,int tiley){
		if(tilex<0||tilex>mapWidth-1||tiley<0||tiley>mapHeight-1){
			return false;
		}
		return mapData[tiley][tilex].canFlyThrough;
	}
	
	/**
	 * Loads /image/map{i}Rec.png. On failure it only prints, leaving mapRecImg at its previous
	 * value, which is null after releaseMapImg.
	 */
	void loadMapImg(int i){
		try {
			GameMIDlet.mapRecImg = Image.createImage("/image/map"+i+"Rec.png");
		} catch (IOException e) {
			System.out.println("map img error!");
			e.printStackTrace();
		}
	}
	/**有符号字节转换为无符号
	 * @param value 要转换的值
	 * */
	int toUnsigned(int value){
		// For a negative byte value, (value&0x80)+(value&0x7f) keeps the low 8 bits, so -1 becomes
		// 255 and -128 becomes 128. Non-negative values pass through unchanged.
		int result = value;
		if(value<0){
			result = ((value&0x80)+(value&0x7f));
		}
		return result;
	}
	/**从mapSrcX.bin中读取事件各条数据
	 * @param i 当前关卡数
	 * */
	void loadMapSrc(int i){
		// npcVec is not cleared here; run() empties it through releaseMapImg before this call.
		backImgDataVec.removeAllElements();
		enemyVec.removeAllElements();
		eventPointVec.removeAllElements();
		
		InputStream is = null;
		int length = 0;
		try {
			is = this.getClass().getResourceAsStream("/map/mapSrc"+String.valueOf(i)+".bin");
			// The file starts with a two-byte big-endian length, followed by that many bytes of
			// 5-byte records: type char, x tile, y tile, and a big-endian 16-bit value.
			length = toUnsigned((is.read()<<8));
			length |= toUnsigned(is.read());
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("maprec  error!!");
		}
		byte[] byteTemp = new byte[length];
		try {
			is.read(byteTemp);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		int typei = 0;
		int xs = 0;
		int ys = 0;
		int value = 0;
		/** 当前关的敌人必须符合EnemyAtLevel中规定的内容<br>
		 * 3种类型：-1,0,1-第几组<br>
		 * -2：当前关未定义<br>
		 * -1：表明当前是战斗关，必须显示所有敌人<br>
		 * 0，1：从0开始记录，显示一组敌人<br>
		 * */
		int LevelEnemies = -2;
		// Levels below 6 keep -2, so no 'P' record matches and no enemies load. From level 6,
		// EnemyAtLevel[i-6] picks the group whose list holds the current aSysNum. For example,
		// level 6 with aSysNum 3 selects group 1, {2,3,4}. A -1 entry selects all. The break only
		// leaves the inner loop, so a later matching group overrides an earlier one.
		if(i>=6){
			int enemies[][] = EnemyAtLevel[i-6];//-6是为了让关卡号与定义一致
			for(int j=0;j<enemies.length;j++){
				for(int k=0;k<enemies[j].length;k++){
					if(enemies[j][k] == -1){
						LevelEnemies = -1;//显示所有敌人
						break;
					}
					else if(enemies[j][k] == assignment.aSysNum){
						LevelEnemies = j;//取得显示的敌人组数
						break;
					}
				}
			}
		}
		// Each step consumes one whole 5-byte record.
		for(int k=0;k<byteTemp.length;k+=5){
			typei = toUnsigned(byteTemp[k]);
			xs = toUnsigned(byteTemp[k+1]);
			ys = toUnsigned(byteTemp[k+2]);
			value = toUnsigned(byteTemp[k+3])<<8;
			value += toUnsigned(byteTemp[k+4]);
			if(typei == 'M'){//背景图片
				CellBase cell = new CellBase();
				cell.xs = xs;
				cell.ys = ys;
				cell.imgIndex = value;
				backImgDataVec.addElement(cell);
			}
			else if(typei == 'N'){
				// The value packs a scene in the hundreds digit and an NPC number in the last two
				// digits. For example, 10312 gives scene 3 and number 12. Scene 0 NPCs appear in
				// every assignment.
				int people = value/10000;
				int scene = value%1000/100;
				int number = value%100;
				if(scene == 0||scene == assignment.aSysNum){//只有符合动作的才加入到vector列表中
					//在第28个事件发生的时候，将13号NPC的初始x,y坐标设为1,1
					if(number == 13 
							&&assignment.getCurrentEventNum() == 28){
						// Under this one condition, NPC 13's coordinates from the record are
						// replaced by tile 1,1.
						xs = 1;
						ys = 1;
					}
					npcVec.addElement(new NPCBase(xs,ys,number));
				}
			}
			else if(typei == 'P'){
				int people = value/10000;
				int scene = value%1000/100;
				int number = value%100;
				// Here the scene digit is matched against the chosen enemy group index, not
				// against aSysNum. Tile coordinates are multiplied by 20 to get pixels.
				if(LevelEnemies == -1||LevelEnemies == scene){
					Runtime.getRuntime().gc();
					Runtime.getRuntime().gc();
					//坐标以格为单位存储，这里乘以20得到像素坐标
					enemyVec.addElement(new enemyActor(xs*20,ys*20,number));
				}
			}
			else if(typei == 'E'){//value的百位为事件点朝向，后两位为事件点编号
				// The event point is kept only when getEvent returns at least one line for it,
				// either lines for the current assignment or lines tagged 127.
				int dir = value%1000/100;
				int number = value%100;
				byte[][] byteArr = this.getEvent(number, assignment.aSysNum,assignment.getCurrentEventNum());
				if(byteArr != null&&byteArr[0] != null){//判断该事件是否有想要的设置的内容
					EventPoint event = new EventPoint(number,byteArr, xs, ys);
					event.direction = dir;
					eventPointVec.addElement(event);
				}
			}
			else if(typei == 'H'){//由主角当前的动作动作号和当前的场景构成（动作*100），（场景）
				// The value is action*100+scene; for example, 305 gives action 3 and scene 5. The
				// record applies only when scene equals the previous ActorBase.scene, which then
				// becomes this level. So the entry position depends on the scene the hero came
				// from.
				int Scene = value%100;
				int actorAction = value/100;
				ActorBase actor = (ActorBase)GameMIDlet.allHerosVec.firstElement();
				if(Scene == ActorBase.scene){//场景相同的情况下，才能设置主角
					actor.actorAction = actorAction;//初始设置当前主角动作
					ActorBase.scene = i;
					actor.x = xs*20;
					actor.y = ys*20;
				}
			}
			else if(typei == 'C'){
				int bv = value;
				byte[][] byteArr = new byte[1][3];
				// Builds one event line by hand: tag 127 (the tag getEvent treats as
				// shown-always), the type letter, and the low byte of value. The point gets event
				// number -1.
				byteArr[0] = new byte[]{127,'C',(byte)bv};
				if(byteArr!=null&&byteArr[0]!=null){
					EventPoint event = new EventPoint(-1,byteArr, xs, ys);
					eventPointVec.addElement(event);
				}
			}
			else if(typei == 'D'){
				int bv = value;
				byte[][] byteArr = new byte[1][3];
				byteArr[0] = new byte[]{127,'D',(byte)bv};
				if(byteArr!=null&&byteArr[0]!=null){
					EventPoint event = new EventPoint(-1,byteArr, xs, ys);
					eventPointVec.addElement(event);
				}
			}
		}
	}
	/**
	 * eventFile.bin holds a two-byte event count, then a 4-byte index entry per event (two-byte
	 * absolute offset, two-byte length), then the data. Returns null when ip is at or beyond the
	 * count, or on an IOException.
	 */
	byte[] getEventPointByNum(int ip){
		byte[] data = null;
		InputStream isEvent = null;
		try {
			
			isEvent = this.getClass().getResourceAsStream("/map/eventFile.bin");
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("rec  error!!");
		}
		try{
			int skip			= -1;
			int skipTo 			= -1;
			int dateLength		= -1;
			byte[] tempByte = new byte[2];
			isEvent.read(tempByte, 0, tempByte.length);
			if(ip>=((toUnsigned(tempByte[0])<<8)|toUnsigned(tempByte[1]))){
				isEvent.close();
				return null;//超过了事件的范围
			}
			isEvent.skip(ip*4);
			isEvent.read(tempByte, 0, tempByte.length);
			skipTo = ((toUnsigned(tempByte[0])<<8)|toUnsigned(tempByte[1]));//将两个字节转为一个整数值
			isEvent.read(tempByte, 0, tempByte.length);
			dateLength = ((toUnsigned(tempByte[0])<<8)|toUnsigned(tempByte[1]));//将两个字节转为一个整数值
			byte[] eventData = new byte[dateLength];
			// After the count (2 bytes), the skipped entries (ip*4) and this entry (4 bytes), the
			// stream sits at 2+ip*4+4. This skip lands it at skipTo. For example, ip 1 with skipTo
			// 50 sits at 10 and skips 40.
			skip = skipTo-ip*4-4-2;
			isEvent.skip(skip);
			isEvent.read(eventData, 0, eventData.length);
			data = eventData;
			isEvent.close(); 
		} catch (IOException e) {
			try{isEvent.close();}catch(IOException ex){}
		}
		return data;
	}
	/**获得事件事件的内容
	 * @param eventPointNum 事件号
	 * @param sysNum 关卡事件编号
	 * @param currentNum 当前事件号
	 * */
	byte[][] getEvent(int eventPointNum,int sysNum,int currentNum){//实现了将事件号为number的数据通过'@'分割开来
			// The first byte of the event data is skipped and the rest is split on '@'. Each
			// line's first byte is a tag. Lines tagged sysNum are chosen only when eventPointNum
			// equals currentNum; otherwise lines tagged 127 are chosen. If neither kind exists,
			// the result is null.
			byte[][] temp = partition(getEventPointByNum(eventPointNum),(byte)'@',1);
			int t = 0;
			int world = 0;
			for(int i=0;i<temp.length;i++){
				if(temp[i][0] == sysNum&&eventPointNum == currentNum){//当前的事件正好是本号<br>
					//这情况下只显示该事件号当中的事件行<br>
					t++;
				}
				if(temp[i][0] == 127){
					world++;
				}
			}
			byte[][] result = null;
			if (t != 0){
				result = new byte[t][];
				t = 0;
				for(int i=0;i<temp.length;i++){
					if(temp[i][0] == sysNum
							&&eventPointNum == currentNum){//当前的事件正好是本号
						result[t] = temp[i];
						t++;
					}
				}
			}
			// The 127-tagged lines are a fallback, used only when no line matched the current
			// assignment.
			if(t == 0&&world != 0){
				result = new byte[world][];
				t = 0;
				for(int i=0;i<temp.length;i++){
					if(temp[i][0] == 127){
						result[t] = temp[i];
						t++;
					}
				}
				return result;
			}
			return result;//当没有该事件时，返回null
	}
	/**
	 * The first pass counts separators plus the final byte to size the result. Each segment
	 * excludes its separator. For example, [x,'A','B','@','C'] from start 1 gives "AB" and "C". A
	 * trailing separator stays inside the last segment, so [x,'A','@'] gives "A@".
	 */
	static byte[][] partition(byte[] i,byte c,int start) {
		byte[][] bu = null;
		int j = 0;
		int t2 = start;
		int aim = start;
		int t = 0;
		for(int ip=start;ip < i.length;ip++){
			if(i[ip] == c||ip == i.length-1){
				j++;
			}
		}
		bu = new byte[j][];
		for(int ip=start;ip < i.length;ip++){
			if(i[ip] == c||ip == i.length-1){//要么属于‘@’，要么是数组结束,定义每一个'@'为事件区的的一行尾
				if(ip == i.length-1){
					aim++;
				}
				byte[] bu2 = new byte[aim-t2];
				for(int ip2=t2;ip2<aim;ip2++){
					bu2[ip2-t2] = i[ip2];
				}
				t2 = ip+1;//'@'字符的下一个字符即为下一个本次组段的开始字符
				aim = t2;
				bu[t] = bu2;
				bu2 = null;
				t++;
			}
			else{
				aim++;
			}
		}
		return bu;
	}
	static String[] partition(String aim,String s){
		int start = 0;
		int end = 0;
		
		Vector vector = new Vector();
		// Each piece ends at the next match, and start moves one character past the match. A
		// trailing separator adds no empty last piece, and empty input yields an empty array. For
		// example, "a,b," split on "," gives "a" and "b".
		while(start < aim.length()){
			// 寻找索引
			int index = aim.indexOf(s,start);
			// 未找到查询内容
			if(index == -1){
				vector.addElement(aim.substring(start,aim.length()));
				break;
			}else{
				end = index;
				vector.addElement(aim.substring(start,end));
				start = end + 1;
			}
		}
		String[] data = new String[vector.size()];
		for(int i =0;i<vector.size();i++){
			String str = (String)vector.elementAt(i);
			data[i] = str;
		}
		vector.removeAllElements();
		vector = null;
		return data;
	}
	/**
	 * The .map file holds width and height bytes, then width*height two-byte cells in row-major
	 * order: an image index byte, then a flag byte. If reading fails, mapData stays null.
	 */
	void loadMapData(int i){
		mapData = null;
		InputStream is = null;
		try {
			is = this.getClass().getResourceAsStream("/map/map"+String.valueOf(i)+".map");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("map  error!!");
		}
		try{
			byte[] b = new byte[2];
			is.read(b);
			mapWidth = b[0];
			mapHeight = b[1];
			byte[] temp = new byte[mapWidth*mapHeight*2];
			is.read(temp);
			is.close();
			
			CellBase[][] mapD = new CellBase[mapHeight][mapWidth];
			int flag = 0;
			int imgIndex = 0;
			int canThrough = 0;
			int canDigThrough = 0;
			int canFlyThrough = 0;
			int unused = 0;
			for(int j=0;j<mapHeight;j++){
				for(int k=0;k<mapWidth;k++){//第j行，第k列
					flag = temp[j*2*mapWidth+2*k+1];//高位为该格的通行标志
					imgIndex = temp[j*2*mapWidth+2*k];
					// A set bit means blocked, so the stored booleans are the inverse of the bits.
					// For example, flag 0xA0 gives walk false, fight true and fly false. Bit 4 is
					// read but not stored.
					canThrough = (flag&0x80)>>7;
					canDigThrough = (flag&0x40)>>6;
					canFlyThrough = (flag&0x20)>>5;
					unused = (flag&0x10)>>4;
					CellBase cell = new CellBase();
					cell.imgIndex = imgIndex;
					cell.canThrough = canThrough == 0;
					cell.canFightThrough = canDigThrough == 0;
					cell.canFlyThrough = canFlyThrough == 0;
					mapD[j][k] = cell;
				}
			}
			mapData = mapD;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("map data error!!");
		}
		
	}
	protected void keyPressed(int keyCode) {
		// Any key skips the story, but only after the first load. run()'s loop sees isStartMovie
		// false on its next check and moves on.
		if(isStartMovie == true&&firstLoad==false){
			movieY = 196;
			finishMovieDelay = 0;
			isStartMovie = false;
		}
	}
	
	public void run(){
		Runtime.getRuntime().gc();
		while(isStartMovie&&firstLoad==false){
			try {
				// Every 200 ms the text rises 4 px until movieY-screenHeight drops below
				// -maxLine*20. It then waits 11 more ticks, about 2.2 s, before ending. For
				// example, with 20 lines the threshold is -400.
				if(movieY-GameMIDlet.screenHeight < -maxLine[movieIndex]*20){
					finishMovieDelay++;
					if(finishMovieDelay>10){
						//等待超过10后，退出动画
						movieY = 196;
						finishMovieDelay = 0;
						isStartMovie = false;
					}
				}
				else{
					movieY -=stepY;
					repaint();
					serviceRepaints();
				}
				Thread.sleep(200);
			} catch (InterruptedException e) {
				System.out.println("Movie wrong!");
				continue;
			}
		}
		
		// The ending story returns to the menu and skips any loading.
		if(isGameOverMovie){
			isGameOverMovie = false;
			midlet.stopSound();
			midlet.setCanvas("menu");
			return;
		}
		
		try {
			if(firstLoad == false){
				//清空地图绘制向量表
				this.enemyVec.removeAllElements();
				this.allActorsVec.removeAllElements();
				midlet.realeaseAllEnemys();
				Runtime.getRuntime().gc();
				Runtime.getRuntime().gc();
				// Levels 1–5 are home scenes. Five decrements take the bar from empty to full
				// before HouseCanvas is shown.
				if(currentLevel==1||currentLevel==2||currentLevel==3||currentLevel==4||currentLevel==5){
					gameLogic = null;
					houseCanvas = null;
					int mn = 0;//地图绘制背景的存放号
					
					if(assignment != null){//根据关卡事件中的事件号
						mn = assignment.aSysNum;
					}
					Thread.sleep(50);
					loadPercent--;
					repaint();
					houseCanvas = new HouseCanvas(this,currentLevel,mn);
					Thread.sleep(50);
					loadPercent--;
					repaint();
					Thread.sleep(50);
					loadPercent--;
					repaint();
					Thread.sleep(50);
					loadPercent--;
					repaint();
					Thread.sleep(50);
					loadPercent--;
					repaint();
					Thread.sleep(50);
					midlet.display.setCurrent(houseCanvas);
				}
				else{//地图场景
					Thread.sleep(50);
					loadPercent--;
					repaint();
					Thread.sleep(50);
					int mn = currentLevel;
					//多个关卡共用同一张地图图片
					if(currentLevel==0||currentLevel ==7
							||currentLevel == 9||currentLevel == 10||currentLevel == 6){
						mn = 0;
					}
					else if(currentLevel== 12||currentLevel== 13||currentLevel== 14
							||currentLevel == 18||currentLevel == 19||currentLevel == 20
							||currentLevel == 21||currentLevel == 22||currentLevel == 23
							||currentLevel == 25){
						mn = 12;
					}
					else if(currentLevel == 8||currentLevel == 15){
						mn = 8;
					}
					if(currentLevel == 16||currentLevel == 17||currentLevel == 24){
						mn = 16;
					}
					gameLogic = null;
					houseCanvas = null;
					releaseMapImg();
					Runtime.getRuntime().gc();
					Runtime.getRuntime().gc();
					//加载背景图
					loadMapImg(mn);
					Runtime.getRuntime().gc();
					loadPercent--;
					repaint();
					Thread.sleep(50);
					// mapData must load before SearchMove, which is built from it. loadMapSrc then
					// needs assignment, and GameLogic is created only after every piece is ready.
					loadMapData(currentLevel);//地图数据
					searchMove = null;
					searchMove = new SearchMove(mapData);
					loadPercent--;
					repaint();
					Thread.sleep(50);
					
					loadPercent--;
					repaint();
					Thread.sleep(50);
					//加载背景图片数据
					loadMapSrc(currentLevel);
					
					loadPercent--;
					repaint();
					Thread.sleep(50);
					
					Runtime.getRuntime().gc();
					gameLogic = new GameLogic(midlet);
					midlet.display.setCurrent(gameLogic);
				}
			}
			else{//初次进入
				// Cleared first so that later loading() calls load levels. An IOException skips
				// the remaining images in this block, but the menu still loads.
				firstLoad = false;
				try{
					GameMIDlet.allActorsImg[0] = Image.createImage("/image/actor0.png");//角色图片1
					GameMIDlet.allActorsImg[1] = Image.createImage("/image/actor1.png");//角色图片2
					loadPercent--;
					repaint();
					GameMIDlet.allActorsImg[2] = Image.createImage("/image/actor2.png");//角色图片3
					loadPercent--;
					repaint();
					GameMIDlet.propImg = Image.createImage("/image/props.png");//道具图片
					GameMIDlet.menuunitImg = Image.createImage("/image/menuunit.png");
					GameMIDlet.npcImg = Image.createImage("/image/npc.png");//NPC图片
					loadPercent--;
					repaint();
					midlet.gameStore = new GameStore();
					GameMIDlet.numbersImg = Image.createImage("/image/numbers.png");//数字图片
					GameMIDlet.magicImg = Image.createImage("/image/magic.png");
					GameMIDlet.chooseImg = Image.createImage("/image/choose.png");
					loadPercent--;
					repaint();
					GameMIDlet.allActorsImg[3] = Image.createImage("/image/actor3.png");//角色图片4
					GameMIDlet.allActorsImg[4] = Image.createImage("/image/actor4.png");//角色图片5
					GameMIDlet.sliceImg = Image.createImage("/image/slice.png");
					
				} catch (IOException e) {
					System.out.println("Load Image Error:"+e.getMessage());
					e.printStackTrace();
				}
				midlet.loadMenuImg();//主菜单图片
				loadPercent--;
				repaint();
				midlet.gameMenu = new GameMenu(midlet);
				midlet.display.setCurrent(midlet.gameMenu);
			}
		} catch (InterruptedException e) {
			System.out.println("Movie wrong!");
		}
	}
	//更改人物位置
	public void setHeroPos(){
		ActorBase actor = (ActorBase)GameMIDlet.allHerosVec.firstElement();
		// Clears the search grid, then scans from the leader's tile (row y/20, column x/20) with
		// range 3.
		for(int i=0;i<searchMove.map.length;i++){
			for(int j=0;j<searchMove.map[0].length;j++){
				searchMove.map[i][j] = 0;
			}
		}
		//以主角的位置为中心扫描可移动区域
		searchMove.scanMovableArea(actor.y/20,actor.x/20,3,0,0,false);
		for(int m=1;m<GameMIDlet.allHerosVec.size();m++){
			ActorBase actorx = (ActorBase)GameMIDlet.allHerosVec.elementAt(m);
			//按行扫描，取第一个可到达的格子
			forsearch:
			for(int i=0;i<searchMove.map.length;i++){
				boolean chk = false;
				for(int j=0;j<searchMove.map[0].length;j++){
					// Each other hero takes the first scanned cell in row-major order whose value
					// is above 0 and not 3. That cell is then zeroed so the next hero gets a
					// different one. A hero keeps its position if no cell qualifies.
					if(searchMove.map[i][j]>0&&searchMove.map[i][j]!=3){
						actorx.x = j*20;
						actorx.y = i*20;
						chk = true;
						searchMove.map[i][j] = 0;
						break;
					}
				}
				if(chk)break forsearch;
			}
		}
	}
}
