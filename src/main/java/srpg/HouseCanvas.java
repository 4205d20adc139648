/*
 * Runs one full-screen town building, chosen by level: 1 bar, 2 item shop, 3 weapon and armour
 * shop, 4 inn, 5 guild. The constructor fills the shop stock for the current day or picks a tile
 * layout. paint draws the screen that matches the shared state flags, and keyPressed changes those
 * flags, calling MapManage.loading(0) to leave the building. Money, heroes and the bag are static
 * GameMIDlet fields shared with the rest of the game. Saving is split over two paint calls so the
 * waiting message is on screen before the save runs.
 */
package srpg;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//游戏画布
public class HouseCanvas extends FullCanvas { 
    /**
     * Used to leave the building, to reach the midlet for loading and saving, and to read and
     * advance the task system.
     */
    MapManage mng;
    int level; //场景级别
    //************************
    String[] houseName = {"酒吧","道具店","武器与装备店","旅馆","工会"};
	String daiStr="";
    
	//道具显示变量
	private int propSelectIndex = 0; 	   //道具选择标志
	private boolean propIsEnter = false;   //是否选中了道具
	/**
	 * Index into drawPanel.propMenu while an item is entered.
	 */
	private int propEnterIndex = 0;	   //道具选中的索引	 
	/**
	 * At levels 2 and 3 the constructor fills this. Choosing sell replaces it with
	 * GameMIDlet.allPropsVec itself, so removals here take items out of the player's bag.
	 */
	Vector SellPropsVec = new Vector(); //在商店，可出售物品集合(不是仓库，有可能在买卖道具时，买入或卖出物品)

	boolean isDisplayShopMenu = true;   //显示商店菜单
	/**
	 * Shared by the shop, inn and guild two-item menus. After a save choice it also holds the slot
	 * that paint passes to SaveTime and GameSave.
	 */
	int mainMenuIndex = 0;              //商店主菜单索引
	
	boolean isBagFull = false;          //进入商店道具时  背包是否已经满
	//*******************************************
	int hotelType = 0; //选择住宿后进入的菜单类型
	boolean isNotEnoughM = false; //住宿第一层菜单中  金钱不够的状态
	boolean isSlept = false;      //住宿扣除钱以后  动画效果
	boolean isSaving = false;     //住宿中  存档
	/**
	 * 0 on the first saving paint, 1 once the follow-up repaint has been requested.
	 */
	int isSavingIndex = 0;        //存档中画面标记
	boolean isGameFirst = false;  //首次接受工会任务
	/**
	 * Three layouts of 9 tiles per row, picked by mapType. The first has 6 rows and the others 5.
	 * A tile id maps to sheet column id%8 and row id/8 in 20-pixel cells, so tile 21 is read from
	 * offset (100, 40).
	 */
	final int[][] mapBar = {{9,8,19,18,10,21,21,21,11,
	                         9,8,10,17,10,21,21,21,11,
	                         9,10,20,10,10,10,20,8,11,
	                         9,19,18,19,10,16,16,16,11,
	                         9,10,17,10,10,10,10,10,11,
	                         9,10,19,10,10,10,10,10,11},
	                        {9,1,22,1,22,2,3,2,11,
	                         9,8,10,10,10,1,1,1,11,
	                         9,19,10,10,10,19,20,8,11,
	                         9,19,19,10,10,16,16,16,11,
	                         9,10,10,10,10,10,10,10,11},
	                        {9,8,10,10,10,23,2,23,11,
	                         9,8,10,10,10,1,1,1,11,
	                         9,19,10,19,20,19,20,8,11,
	                         9,19,10,16,16,16,16,16,11,
	                         9,10,10,10,10,10,10,10,11}};
	Image barImg;
	int mapType = 0;
	//******工会*****
	int unionType = 4;
	/**
	 * While set, the reward screen is up, and the back key clears it before returning to menu 4.
	 */
	boolean isHortation = false;
	String finishDig;
	String normalDig;
	String assDlg[] = new String[3];
	boolean isFirstB = false;//第一次进入核心，对话限制
	/**
	 * Task number copied from mng.assignment.aSysNum. It indexes mng.assignment.hortation.
	 */
	int assyNum = 0;
	//***********************************Bar
	Date date;
	/**
	 * Each entry is split on "|" into pages: 0 opening, 1 after a paid drink, 2 follow-up, 3 not
	 * enough money.
	 */
	static final String[] BarNormalDlg = {"老板：呦，年轻人，一个伟大的冒险者不但需要一把好武器，更需要一瓶上等的伏特加，怎么样，要不要来一瓶？|",
		                                 "顾客Ａ：上等的伏特加酒还是细细品尝才能感觉到它的特味。|顾客Ｂ：来……再来一杯……|艾力克：……（所有人ＭＰ全回复）",
		                                 "老板：年轻人，还要再来一瓶吗？|艾力克：……呃……",
		                                 "老板：……没钱还不快滚！"
		                                 };
	/**
	 * True when finishing the current dialogue should open the drink/leave choice. False after
	 * paying, so finishing dialogue 1 leads to the follow-up.
	 */
	boolean BarBegin = true;
	boolean BarSelect = false;
	int BarSelectIndex = 0;
	static final String[] BarSelectStr = {"喝一杯","离开"};
	boolean showDailogB = false;
	/**
	 * dailogIndex is the page shown, and dailogIndexMin is the first text row shown within that
	 * page.
	 */
	int dailogIndex,dailogIndexMin,dailogIndexMax;
	String[] dailogStr;
	//***************EventPoint
	boolean BarEvent  = false;
 
	/**
	 * Characters per text row, used both for drawing and for counting rows in keyPressed.
	 */
	final int maxDisplayWord = 10;
	DrawPanel drawPanel = new DrawPanel();
	/**
	 * Rows hold task system, event number, a flag where -1 completes the event, and an index into
	 * EventPoint.eventDailogStr.
	 */
	static final int barGut[][] = {{1,0,-1,0},{1,1,1,1},{1,2,-1,2},
			                        {2,0,1,5},
			                        {3,0,-1,8},{3,1,1,9},{3,2,-1,10},
			                        {6,0,-1,16},{6,2,-1,19},
			                        {8,0,-1,21},
			                        {10,0,1,23},
			                        {12,0,1,25},{13,0,1,26},{14,0,-1,28},{15,0,1,29},
			                        {16,0,1,31}};
	/**
	 * Slot data from midlet.LoadTime(), shown in the inn save menu and passed back to SaveTime.
	 */
	int[] SaveLevel;
	public HouseCanvas(MapManage mng, int level,int day){
		super();
		date = new Date();
		this.mng = mng;
		this.level = level; 
		// Static scene number read through ActorBase.
		ActorBase.scene = this.level;
		// Bar, inn and guild share the tile background, and mapType picks its layout.
		if (this.level == 1||this.level == 4||this.level==5){
			mapType = 0;
			if (this.level == 1){
				mapType = 0;
				// The bar opens straight into dialogue 0.
				setShowDailog(MapManage.partition(BarNormalDlg[0], "|"));
			} else if (this.level == 4){
				mapType = 1;
			} else {
				mapType = 2;
			}
            try{
            	// If loading fails, barImg stays null and drawBarBack skips the tiles but still
            	// draws the hero.
            	barImg = Image.createImage("/image/map11Rec.png");
            }catch(IOException e){
               
            } 
		}
		else
		if (this.level == 3){
			// Weapon count per kind 1..5, so kind 2 tries indices 1 to 7.
			int[] showCounts = new int[]{9, 7, 6, 9, 5};
			for (int kind = 1; kind <= 5; kind++){
				for (int index = 1; index <= showCounts[kind-1]; index++){
					Prop prop = new PropARM(index, kind);
					// showTime 0 is always on sale, and a positive value goes on sale from that
					// day: showTime 3 is absent on day 2 and present on day 3. Negative values
					// never appear.
					if (prop.showTime == 0){ //始终出售的道具
						SellPropsVec.addElement(prop);
					}else if (prop.showTime <= day && prop.showTime>0){
						SellPropsVec.addElement(prop);
					}
				}
			}
			for (int index = 1; index <= 40; index++){  //防具
				Prop prop = new PropDEF(index);
				if (prop.showTime == 0){ //始终出售的道具
					SellPropsVec.addElement(prop);
				}else if (prop.showTime <= day && prop.showTime > 0){
					SellPropsVec.addElement(prop);
				}
			}
		} else if (this.level == 2){
			// Tries indices 1..12 without 11, so at most 11 items are stocked.
			for (int index = 1; index <= 12; index++){ //道具
				if (index == 11) continue; //第11号道具不出售
				Prop prop = new PropRES(index);
				if (prop.showTime == 0){ //始终出售的道具
					SellPropsVec.addElement(prop);
				}else if (prop.showTime <= day && prop.showTime > 0){
					SellPropsVec.addElement(prop);
				}
			}
		} 
	}
	/**
	 * Draws mapBar[mapType].length/9 rows of 9 cells. Each cell is clipped to 20x20 and the sheet
	 * is shifted so the wanted tile lands inside it.
	 */
	public void drawBarBack(Graphics g,int x,int y){
		for (int j = 0; j < (mapBar[mapType].length/9); j++){
			int mx=x;
			int my=y+j*20;
		for (int i=0; i<9; i++){
		    g.setClip(mx, my, 20, 20);
		    if (barImg != null){
			    g.drawImage(barImg, mx-mapBar[mapType][j*9+i]%8*20, my-mapBar[mapType][j*9+i]/8*20, Graphics.TOP|Graphics.LEFT);	  		
			}
			mx+=20;
		}
		}
		// Crops an 18x24 area that starts 108 pixels into the first actor sheet.
		g.setClip(x+120, y+80-9, 18, 24);                              //显示此处装饰主角
	    g.drawImage(GameMIDlet.allActorsImg[0], x+120-108, y+80-9, Graphics.TOP|Graphics.LEFT);
	}	
    //************************************************Bar
	void setShowDailog(String[] dailogStr){
		dailogIndex = 0;
		dailogIndexMin = 0;
		dailogIndexMax = dailogStr.length;
		this.dailogStr = dailogStr;
		showDailogB = true;
	}
	protected void paint(Graphics g) {
		// 清屏并居中显示区域
		g.setColor(0,0,0);
		g.fillRect(0, 0, getWidth(), getHeight());
		// Centres the fixed screenWidth by screenHeight area, so all coordinates below are
		// relative to it.
		g.translate((getWidth()-GameMIDlet.screenWidth)/2, (getHeight()-GameMIDlet.screenHeight)/2);
		// Returning early hides every other screen until a key clears isSlept.
		if (isSlept){ //住宿扣除钱以后  经过光晕效果 动画演示
			int sx = 12;
			int sy = 70;
			int w = 152;
			drawPanel.drawDialogRect(g, sx, sy, w, 53);
			g.drawString("ＨＰ、ＭＰ全回复", sx+2+(w-4)/2, sy+1+17, Graphics.TOP|Graphics.HCENTER);
			return;
		}
		if (isSaving){ //住宿下的存档动画
			int sx = 23;
			int sy = 90;
			int w = 130;
			drawPanel.drawDialogRect(g, sx, sy, w, 20);
			g.drawString("保存中请稍候...", sx+2+(w-4)/2, sy+1, Graphics.TOP|Graphics.HCENTER);
			// The first pass only shows the message and asks for another paint. The save runs on
			// the second pass, after the message has been displayed.
			if (isSavingIndex==0){ 
				isSavingIndex++;
				repaint();
				return;
			} else { //保存完毕
				isSaving = false; 
				isSavingIndex = 0; 
				// Records the chosen slot, SaveLevel and the first hero's level before writing the
				// game.
				mng.midlet.SaveTime(mainMenuIndex,SaveLevel,((ActorBase) GameMIDlet.allHerosVec.firstElement()).level);
				mng.midlet.GameSave(mainMenuIndex);
				mainMenuIndex = 0;
				repaint();
				return;
			}
		}
		if (level == 5){ //工会
			g.setClip(0, 0, GameMIDlet.screenWidth, GameMIDlet.screenHeight);	g.setColor(0,0,0); g.fillRect(0, 0, GameMIDlet.screenWidth, GameMIDlet.screenHeight);
			drawBarBack(g,-3,30);
			if (unionType==4)
		     drawPanel.drawHotel(g, unionType, mainMenuIndex, false,null);
		    else
		     drawPanel.drawUnit(g, isFirstB, isHortation, isGameFirst, mng.assignment.hortation[assyNum], assDlg);
		}
		else
		if (level == 3 || level == 2){ //道具店和武器店
			drawPanel.drawProp(g, propSelectIndex, propEnterIndex, propIsEnter, false, 0, 2, 0, SellPropsVec, isDisplayShopMenu, true);
			if (isDisplayShopMenu){ //右侧商店主菜单: 购买  卖出
				// level-2 gives 0 for the item shop and 1 for the weapon shop.
				drawPanel.drawShopBeginMenu(g, level-2, mainMenuIndex);
			}
		} else if (level == 4){ //旅馆
			g.setClip(0, 0, GameMIDlet.screenWidth, GameMIDlet.screenHeight);	g.setColor(0,0,0); g.fillRect(0, 0, GameMIDlet.screenWidth, GameMIDlet.screenHeight);
				drawBarBack(g,-3,30);
				// The no-money notice is drawn by drawHotel as part of the inn menu.
				drawPanel.drawHotel(g, hotelType, mainMenuIndex, isNotEnoughM,SaveLevel);
		}
		else
		//酒吧
		if (level == 1){
			g.setClip(0, 0, GameMIDlet.screenWidth, GameMIDlet.screenHeight);
			g.setColor(0,0,0); g.fillRect(0, 0, GameMIDlet.screenWidth, GameMIDlet.screenHeight);
			 
			drawBarBack(g,-3,30);
			drawPanel.drawBar(g, showDailogB);
			int sx = 1,sy = 150;
			// Text box three 13-pixel rows high.
			DrawPanel.drawWordRect(g, sx, sy, 174, 13*3);
			if (BarSelect){
				int w = 54,h = 19;
				int bx = 120, by = 150;
			for (int i=0; i<BarSelectStr.length; i++){
				DrawPanel.drawWordRect(g, bx, by+i*h, w, h);
				g.drawString(BarSelectStr[i], bx+2+(w-4)/2, by+1+i*h, Graphics.TOP|Graphics.HCENTER);
			}
			// The pointer sits 9 pixels into each 19-pixel option row.
			DrawPanel.drawStateUnit(g, bx+28, by+9+BarSelectIndex*19, "手指");
			}
			if (showDailogB){
				sy = sy+1;
				sx = sx+5;
				// Draws 2 rows of the current page, starting at row dailogIndexMin.
				DrawPanel.sayWord(g, dailogStr[dailogIndex], sx, sy, 2, maxDisplayWord, dailogIndexMin);
			}
		}
		// Drawn last so it lies on top of the shop screen.
		if (isBagFull){//背包已满提示
			int sx = 48;
			int sy = 60;
			int w = 80;
			drawPanel.drawDialogRect(g, sx, sy, w, 20);
			g.drawString("背包已满！", sx+2+(w-4)/2, sy+1, Graphics.TOP|Graphics.HCENTER);
		}
	}

	protected void keyPressed(int keyCode) {
		// Every key is ignored until paint finishes the save.
		if (isSaving) return; //存档过程  不受其他事件任何影响
		//*************************************
		if (isBagFull || isNotEnoughM || isSlept){//包满、光晕 存档 动画等过程中  任意键可去除
			if (keyCode!=0){ //忽略键码0
				isBagFull = false;
				isNotEnoughM = false; 
				isSlept = false; 
		  }
		  repaint();
		  return;
		}
		// Taken for key_gameOther or code 22, unless the code equals key_gameMenu or 21. In the
		// guild task screen it steps back one level. Elsewhere it leaves unless a dialogue is
		// open, in which case the key falls through and advances the dialogue.
		if (keyCode != GameMIDlet.key_gameMenu && keyCode != 21 && (keyCode == GameMIDlet.key_gameOther || keyCode == 22)){
			if(unionType==5){
				if(isHortation){
					isHortation =false;
				}else{
					unionType=4;
				}
				repaint();
				return;
			}
			else
		if (!showDailogB){
				
			barImg = null;
			mng.loading(0);//返回主流程
			
			return;
		}
		}
		if (level == 5){//工会事件
			if(unionType==4){
			switch(getGameAction(keyCode)){
			case Canvas.UP:
				mainMenuIndex--;
				// Two-item menus wrap around: up from 0 goes to 1.
				if (mainMenuIndex<0) mainMenuIndex = 1;
				break;
			case Canvas.DOWN:
				mainMenuIndex++;
				if (mainMenuIndex>1) mainMenuIndex = 0;
				break;
			case Canvas.FIRE: //选中 是 或 离开
				// The guild reuses the labels of hotelMenu row 2.
				if (DrawPanel.hotelMenu[2][mainMenuIndex].equals("是")){ 
					unionType=5;
				// The next task must be loaded before aSysNum is read.
				mng.loadNextAssys();
				assyNum = mng.assignment.aSysNum;
				// Clearing the assignment's flag means the reward below is paid only the first
				// time this task is shown.
				if(mng.assignment.isFirstB){
					mng.assignment.isFirstB = false;
					assDlg=mng.assignment.dialogs;
					isFirstB=true;
					isHortation=true;
					// Task 0 or below shows the first-visit message and pays nothing.
					if(assyNum<=0){
						isGameFirst=true;
					}else{
						payHortation(mng.assignment.hortation[assyNum]);
					}
				}else{
					isFirstB=false;
					isHortation=false;
					isGameFirst=false;
					assDlg=mng.assignment.dialogs;
				}
				}else if (DrawPanel.hotelMenu[2][mainMenuIndex].equals("离开")){ 
					barImg = null;
					mng.loading(0);//返回主流程
					return;
				}
				break;
			}
			}
		} 
		else
		if (level == 4){//旅馆事件
			switch(getGameAction(keyCode)){
			case Canvas.UP:
				  mainMenuIndex--;
				  if (mainMenuIndex<0) mainMenuIndex = 1;
				break;
			case Canvas.DOWN:
				  mainMenuIndex++;
				  if (mainMenuIndex>1) mainMenuIndex = 0;
				break;
			case Canvas.FIRE: //选中当前菜单项
				// The action is chosen by the label text in the current menu row.
				if (DrawPanel.hotelMenu[hotelType][mainMenuIndex].equals("住宿")){ 
					hotelType = 1;
				} else 
				if (DrawPanel.hotelMenu[hotelType][mainMenuIndex].equals("存档")){ 
					// Slot data is loaded before the save menu is shown.
					SaveLevel = mng.midlet.LoadTime();
					hotelType = 2;
					mainMenuIndex = 0;
				} else
				if (DrawPanel.hotelMenu[hotelType][mainMenuIndex].equals("付费")){ 
					// A stay costs 100, so 99 money only raises the notice.
					if (GameMIDlet.money<100){
						isNotEnoughM = true;
					} else {
						GameMIDlet.money-=100;
						mng.midlet.setHerosGood();
						isSlept = true;
						hotelType = 0;
						mainMenuIndex = 0;
					}
				} else
				if (DrawPanel.hotelMenu[hotelType][mainMenuIndex].equals("离开")){ 
					if(hotelType==2){
						hotelType = 0;
						isSaving = true;
					}else{
						 hotelType = 0;
							mainMenuIndex = 0;
					}
				
				} else
				if (DrawPanel.hotelMenu[hotelType][mainMenuIndex].equals("是")){ 
					// mainMenuIndex is left as the chosen slot for paint to save into.
					hotelType = 0;
					isSaving = true;
				} 
				break;
			}
		} else
		if (level == 1){//酒吧事件
			// Each key scrolls one row. len is the page's row count, ceil(length/10). Because 2
			// rows show at once, a page ends when dailogIndexMin > len-2: 25 characters give len
			// 3, so the second press moves to the next page.
			if (showDailogB){
				dailogIndexMin++;
				int len = (dailogStr[dailogIndex].length()%maxDisplayWord==0)?(dailogStr[dailogIndex].length()/(maxDisplayWord)):(dailogStr[dailogIndex].length()/(maxDisplayWord)+1);
				if (dailogIndexMin>len-2){ //需要另一段显示文本
					dailogIndex++;
					// After the last page the indices are held on that page and the dialogue is
					// hidden.
					if (dailogIndex>dailogStr.length-1){
						dailogIndexMin--; //还原首位 方便下次
						dailogIndex = dailogStr.length-1; //还原末位
						showDailogB = false;
						if (BarBegin){ //开场对话执行完毕   进入主选择流
							BarSelect = true;
						} else { //进入酒劲动画流程
							BarBegin = true;
							// Any story text for the current event is shown before dialogue 2.
							String sstr = barGutDialog();
							if (sstr!=null){
								BarEvent = true;
								setShowDailog(MapManage.partition(sstr+BarNormalDlg[2], "|"));
							}else{
								BarEvent = false;
								setShowDailog(MapManage.partition(BarNormalDlg[2], "|"));
							}
						}
						repaint();
						return; //执行完毕 退出
					} else {
						dailogIndexMin = 0; //脚本开启最小显示索引
					}
				}
			} else //喝完酒  二选择一
			if (BarSelect){
				switch(getGameAction(keyCode)) {
				case Canvas.UP:
					// Cycles through the two options in both directions.
					BarSelectIndex = (BarSelectIndex>0)?(BarSelectIndex-1):(BarSelectStr.length-1);
					break;
				case Canvas.DOWN:
					BarSelectIndex = (BarSelectIndex<BarSelectStr.length-1)?(BarSelectIndex+1):(0);
					break;
				case Canvas.FIRE:
					if (BarSelectStr[BarSelectIndex].equals("离开")){
						barImg = null;
						mng.loading(0);//返回主流程
						return;
					} else
					if (BarSelectStr[BarSelectIndex].equals("喝一杯")){
						BarSelect = false;
						BarSelectIndex = 0;//归零，以便下次显示
						// A drink costs 50. Each hero's MP becomes maxMP plus the equipment bonus.
						if (GameMIDlet.money>=50){
							GameMIDlet.money-=50;
							BarBegin = false;
							for (int index = 0; index < GameMIDlet.allHerosVec.size(); index++){
					            ActorBase hero = (ActorBase) (GameMIDlet.allHerosVec.elementAt(index));		
								PropProperty ppt =  hero.equipAddState();
								hero.MP = hero.maxMP + ppt.maxMP;
							}
							setShowDailog(MapManage.partition(BarNormalDlg[1], "|"));
						} else { 
							// BarBegin stays true, so the choice menu returns after this dialogue.
							setShowDailog(MapManage.partition(BarNormalDlg[3], "|"));
						}
					} 
					break;
					}
			}
		} else if (level == 3 || level == 2){ //商店事件
			if (isDisplayShopMenu){
				switch(getGameAction(keyCode)){
				case Canvas.UP:
					mainMenuIndex--;
					if (mainMenuIndex<0) mainMenuIndex = 1;
					break;
				case Canvas.DOWN:
					mainMenuIndex++;
					if (mainMenuIndex>1) mainMenuIndex = 0;
					break;
				case Canvas.FIRE: //选中 购买 或 卖出
					if (DrawPanel.shopMenu[mainMenuIndex].equals("购买")){ 
						drawPanel.propMenu = DrawPanel.propBuyMenu;
						isDisplayShopMenu = false;
					} else 
					if (DrawPanel.shopMenu[mainMenuIndex].equals("卖出")){ 
						// From here on the list shown is the bag, and the shop's stock list is no
						// longer referenced.
						SellPropsVec = GameMIDlet.allPropsVec; //卖出时  操作玩家自身的道具
						drawPanel.propMenu = DrawPanel.propSellMenu;
						isDisplayShopMenu = false;
					} 
					break;
				}
			} else
				propDataControl(keyCode);
		}
		repaint();
	}
	////// 操纵竖直滚动条  表示 组中道具
    private void propDataControl(int keyCode){
        switch (getGameAction(keyCode)) {
        case Canvas.UP:
        	if (!propIsEnter){ //未选择道具
        		if (propSelectIndex>=10){
        			propSelectIndex-=10;
        		}
        	} else { //确定道具 选择操作
        		propEnterIndex--;
        		if (propEnterIndex<0) propEnterIndex = drawPanel.propMenu.length-1;
        	}
            break;
        case Canvas.LEFT:
            if (propSelectIndex>0 && !propIsEnter) propSelectIndex--;
            break;
        case Canvas.RIGHT:
        	if (propSelectIndex<69 && !propIsEnter) propSelectIndex++;
            break;
        case Canvas.DOWN:
        	if (!propIsEnter){ //未选择道具
        		if (propSelectIndex<60){
        			propSelectIndex+=10;
        		}
        	} else { //确定道具 选择操作
        		propEnterIndex++;
        		if (propEnterIndex>drawPanel.propMenu.length-1) propEnterIndex = 0;
        	}
        	break;
        case Canvas.FIRE: //点击确认
        	// While buying, any confirm is refused once the bag holds 70 or more items. Selling
        	// frees room, so it is never refused.
        	if (drawPanel.propMenu == DrawPanel.propBuyMenu && GameMIDlet.allPropsVec.size() >= GameMIDlet.MaxHaveProps) {
        		isBagFull = true; return;
        	}
        	// Empty cells beyond the list ignore confirm.
        	if (propSelectIndex < SellPropsVec.size()){
            	if (!propIsEnter){
            		propIsEnter = true;
            		propEnterIndex = 1; //默认选中第二项操作
            		return;
            	} else {
                	Prop prop = (Prop)SellPropsVec.elementAt(propSelectIndex);
        			if (drawPanel.propMenu[propEnterIndex].equals("返回")){
        				propIsEnter = false;
        			} else 
        			if (drawPanel.propMenu[propEnterIndex].equals("买入")){
        				// Price 25 costs 100 to buy and sells for 25. With too little money the
        				// action menu stays open.
        				if (GameMIDlet.money >= prop.price*4){ //买入价为价格的4倍
            				GameMIDlet.allPropsVec.addElement(prop);//购买道具
            				GameMIDlet.money -= prop.price*4;
            				propIsEnter = false;
        				}
        			} else 
        			if (drawPanel.propMenu[propEnterIndex].equals("卖出")){
        				GameMIDlet.money += prop.price; //卖出只给1/4
        				// Later items shift left, so the same cell now holds the next item.
        				SellPropsVec.removeElementAt(propSelectIndex); 
        				propIsEnter = false;
        			} 
            	}
        	}
            break;
        }
    }	
	/**
	 * Pays the reward of a finished task once, when the guild hands it over: karma holds money,
	 * experience, then the item family (1, 2 or anything else) and its constructor arguments.
	 */
	void payHortation(int[] karma){
		GameMIDlet.money += karma[0];
		for(int i=0;i<GameMIDlet.allHerosVec.size();i++){
			ActorBase actor = (ActorBase)GameMIDlet.allHerosVec.elementAt(i);
			actor.exp += karma[1];
			// Several levels can be gained at once. Leftover experience carries over into the
			// next level.
			while(actor.exp>=actor.needExp){
				actor.exp -= actor.needExp;
				actor.level += 1;
				actor.levelUp(actor.level);
			}
		}
		// The item is not added once the bag holds 70, which is the 10 by 7 grid in drawProp.
		if((karma[2]>0 || karma[3]>0 || karma[4]>0) && GameMIDlet.allPropsVec.size() < GameMIDlet.MaxHaveProps){
			// The item is built from karma by DrawPanel.hortationProp.
			GameMIDlet.allPropsVec.addElement(DrawPanel.hortationProp(karma));
		}
	}
	/**
	 * Scans rows matching the current task system and event. A -1 row stops the scan, completes
	 * the event and gives its text. Otherwise the last matching row gives text and the event
	 * stays. System 3 event 1 returns text 9 and stays, while event 2 returns text 10 and
	 * advances. No match returns null.
	 */
	String barGutDialog(){
		int sysIndex = mng.assignment.aSysNum;
		int heIndex = mng.assignment.currentEventNum;
		int endIndex = -1;//-1 表示未找到
		int midIndex = -1;
		for (int i=0; i<barGut.length; i++){		
			if (barGut[i][0]==sysIndex && barGut[i][1]==heIndex){
				if (barGut[i][2]==-1){
					endIndex = i; 
					break;
				}
				midIndex = i;
			}
		}
		if (endIndex!=-1){
			// Two states grant extras: one adds a new hero, the other adds item 4 if the bag has
			// room.
			if (mng.assignment.aSysNum==8 && mng.assignment.getCurrentEventNum()==15){
				heroActor gutH = new heroActor(20, 40, 5);
				GameMIDlet.allHerosVec.addElement(gutH);
			}
			else if (mng.assignment.aSysNum==3 && mng.assignment.getCurrentEventNum()==7){
				if (GameMIDlet.allPropsVec.size() < GameMIDlet.MaxHaveProps)
				GameMIDlet.allPropsVec.addElement(new PropRES(4));

			} 
			// Advancing comes after the checks, so they test the event as it was before the
			// advance.
			mng.assignment.nextEventNum();
			return EventPoint.eventDailogStr[barGut[endIndex][3]]; 
			
		} else
		if (midIndex!=-1){
			return EventPoint.eventDailogStr[barGut[midIndex][3]];
		} else {
			return null;
		}
	}
}
