/*
 * Draws the game's menus, status screens, item and equipment lists, shop, inn, bar and guild
 * panels onto a MIDP Graphics context. Labels, digits, icons and portraits are cut from sprite
 * sheets held as statics on GameMIDlet: each helper sets a clip to one cell, then draws the whole
 * sheet offset so that only that cell shows. The screen methods build their layouts from the
 * helpers drawWordRect, drawStateUnit, drawMenuUnit, drawNumber and sayWord, and each helper sets
 * its own clip and color. Besides its arguments, the code reads GameMIDlet's money, key_gameMenu,
 * screen size and hero and item vectors, plus the propMenu field, which drawProp sets and reads in
 * the same call.
 */
package srpg;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class DrawPanel {

	/**
	 * Width and height in pixels of one short (up to three characters) label cell on menuunitImg;
	 * drawMenuUnit clips to it and stacks menu rows 15 px apart.
	 */
	private static final int[] menuImgSize = {31, 15};
	/**
	 * Cell size for labels of four or more characters, such as the systemMenu entries; drawOk uses
	 * the same 55 px width when isOk is not 1.
	 */
	private static final int[] systemMenuSize = {55,15};
	/**
	 * Cell size of the stat labels drawn by drawStateUnit; many layouts also offset a value box by
	 * stateSize[0] so it starts right after its label.
	 */
	private static final int[] stateSize = {30, 13};
	/**
	 * Label order matches the temp arrays in drawParticularState: att, def, mag, agility,
	 * reactivity, mov.
	 */
	private static final String[] state = {"攻击","防御","魔力","敏捷","反应","移动"};	
	static final String[] fightMenu1 = {"移动","攻击","魔法","道具","装备","状态","待机"};
	static final String[] fightMenu2 = {"攻击","魔法","道具","状态","待机"};
	static final String[] normalMenu = {"魔法","道具","装备","状态","返回"};
	static final String[] yesnoMenu = {"是","否"};
	static final String[] systemMenu = {"继续游戏","退出游戏","音乐开关","帮助说明"};
	static final String[] propMenu1 = {"使用","丢弃","返回"};
	static final String[] propMenu2 = {"丢弃","返回"};
	static final String[] propBuyMenu = {"买入","返回"};
	static final String[] propSellMenu = {"卖出","返回"};
	static final String[] shopMenu = {"购买","卖出"};
	static final String[] shopSay = {"欢迎光临道具店","欢迎光临装备店"};
	static final String ShopSayFinal = "请问有什么需要？";
	/**
	 * Rows are picked by the property argument of drawHotel; row 3 is used whenever talk is true.
	 */
	static final String[][] hotelSay = {{"旅馆老板：欢迎光临","有什么能为您服务？"},{"旅馆老板：住宿费用","一共需要１００Ｇ"},{"存档将会覆盖原纪录","确定存档吗？"},{"旅馆老板：穷鬼！滚","一边去，没钱还想住！"},{"这里是冒险者公会","请问您要交接任务吗？"}};
	/**
	 * Button pairs for drawHotel; property 4 reuses row 2.
	 */
	static final String[][] hotelMenu = {{"住宿","存档"},{"付费","离开"},{"是","离开"}}; 
	
	/**
	 * Submenu for the selected item; drawProp picks propMenu1 or propMenu2 outside shop mode and
	 * keeps the current value in shop mode, where its first entry decides whether the price is a
	 * buying price.
	 */
	String[] propMenu;
/**normalMenu */	
	public void drawNormalMenu(Graphics g, int x, int y, String[] name, int index, int player){	   
	   // An index outside the list only logs a message and draws nothing, not even the labels.
	   if(index<0 || index>=name.length )
		{
			System.out.println("normalMenu index wrong!");
			return;
		}
	   int i;
	   for(i=0;i<name.length;i++)
		{
			// Rows are stacked menuImgSize[1] (15) px apart, so entry 3 starts at y+45; the frame
			// for the selected row uses the narrow 31 px width.
			drawMenuUnit(g, x, y+i*menuImgSize[1], name[i]);
			if(i == index)
				drawOk(g , x , y + index*menuImgSize[1] , 1);
		}
	   
	}
	
/* drawSystemMenu */
	public void drawSystemMenu(Graphics g, int x, int y, int index,int player)
	{
		// Same guard as drawNormalMenu: a bad index draws no menu at all.
		if(index<0 || index>=systemMenu.length)
		{
			System.out.println("SystemMenu index wrong!");
			return;
		}
		
		for(int i=0;i<systemMenu.length;i++)
		{
			drawMenuUnit(g, x, y+i*this.systemMenuSize[1], systemMenu[i]);
			if(i == index)
				drawOk(g , x , y + index*this.systemMenuSize[1] , 0);
		}
		
	}
	
	/* particularState draw */
	public void drawParticularState(Graphics g,ActorBase actor, int index, int scroll)
	{
		// Equipment bonuses are added to maxHP and maxMP so the HP and MP bars are measured
		// against the boosted maximums.
		PropProperty addActor = actor.equipAddState();
		// The clip is widened to the full screen first, because the previous draw may have left a
		// small clip that would limit the background fill.
		g.setClip(0, 0, GameMIDlet.screenWidth, GameMIDlet.screenHeight);
		g.setColor(0,0,110);
		g.fillRect(0, 0, GameMIDlet.screenWidth, GameMIDlet.screenHeight);
		/* actor */
		int partX = 0;
		int partY = 2;
		drawHeadRect(g, partX, partY, 20, 26);
		g.setClip(partX+1, partY+1, 18, 24);
		// The sheet is shifted 36 px left under an 18x24 clip, so the portrait shown is the region
		// that starts 36 px into the actor's image.
		g.drawImage(GameMIDlet.allActorsImg[actor.imgIndex], partX+1-36, partY+1 , Graphics.LEFT|Graphics.TOP);
		
		 
		partX +=21;
		partY +=3;
		int dx = partX ; 
		int dy = partY ;
		int width = 69;
		int height = 19; 
		g.setClip(dx, dy, width, height);
		drawWordRect(g, dx, dy, width, height);
		// drawWordRect leaves the clip on the name box and the color at 0xdcba84, so the name is
		// drawn in that color and cut off at the box edge; with width 69 the center is dx+34.
		g.drawString(actor.name, dx+2+(width-4)/2, dy+1, Graphics.HCENTER|Graphics.TOP);//name
		/* HP */
		partX += 69 + 1 ;
		partY -= 4 ;
		drawWordRect(g, partX+14-2, partY, 73, 13);
		drawStateUnit(g, partX, partY, "HP");
		
		drawFillBoard(g, partX+14, partY+1, 69, 11, 
				actor.HP, actor.maxHP+addActor.maxHP, 0xc40000);
		drawNumber(g, actor.HP, partX+14+9, partY+2, 3, 0);
		// Glyph 10 of the numbers strip (70 px in, 7 px per glyph) is drawn between the current
		// and maximum values.
		g.setClip(partX+14+32, partY+2, 7, 9);
		g.drawImage(GameMIDlet.numbersImg, partX+14+32-70, partY+2, Graphics.LEFT|Graphics.TOP);
		drawNumber(g, actor.maxHP+addActor.maxHP, partX+14+40, partY+2, 3, 0);
		
		/* MP */
		partY += 15 ;
		drawWordRect(g,partX+14-2, partY, 73, 13);
		drawStateUnit(g,partX,partY, "MP");
		
		// Color 0xc4 is pure blue, set apart from the 0xc40000 HP bar.
		drawFillBoard(g, partX+14, partY+1, 69, 11, 
				actor.MP, actor.maxMP+addActor.maxMP, 0xc4);
		drawNumber(g, actor.MP, partX+14+9, partY+2, 3, 0);
		g.setClip(partX+14+32, partY+2, 7, 9);
		g.drawImage(GameMIDlet.numbersImg, partX+14+32-70, partY+2, Graphics.LEFT|Graphics.TOP);
		drawNumber(g, actor.maxMP+addActor.maxMP, partX+14+40, partY+2, 3, 0);
		
		/* level 等级 */
		 dx = 0;
		 dy = 31;
		 width = 27;
		 height = 13;
		 drawWordRect(g, dx+28, dy, width, height);
		 drawStateUnit(g,dx, dy,"等级");
		 drawNumber(g, actor.level, dx+35, dy+2, 2, 0);
		/* Exp */
		 dx = dx +28;
		 // Evaluates to 96, the width of the experience box.
		 width = width -27 +96;
		 drawWordRect(g, 80, 31, width, height);
		 drawStateUnit(g,dx+31, 31,"大exp");
		 // The experience bar fills in proportion to exp over needExp; for example exp 50 of
		 // needExp 200 fills 25 percent of 92 px, which is 23 px.
		 drawFillBoard(g, dx+54, dy+1, 92, 11,
				 actor.exp, actor.needExp, 0x8000);
		 drawNumber(g, actor.exp, dx+60, dy+2, 5, 0);
		 g.setClip(dx+97,dy+2, 7, 9);
		 g.drawImage(GameMIDlet.numbersImg, dx+97-70,dy+2, Graphics.LEFT|Graphics.TOP);
		 drawNumber(g, actor.needExp, dx+106, dy+2, 5, 0);
		 
		 /* 状态 */
		 dx = 0;
		 dy += 15 ;
		 width = 48;
		 drawWordRect(g, dx+28, dy, width, height);
		 drawStateUnit(g,dx, dy,"状态");
		 // Each active condition gets its own 11 px slot, so several icons can show side by side
		 // without overlapping.
		 if(actor.isMom)
		 drawDebuf(g, dx+30, dy+1, "沉默");
		 if(actor.isPetrifaction)
			drawDebuf(g, dx+30+11, dy+1, "石化");
		 if(actor.isSleep)
			drawDebuf(g, dx+30+22, dy+1, "睡眠");
		 if(actor.isPoisoning)
			 drawDebuf(g, dx+30+33, dy+1, "中毒");
		 /* money */
		 dx +=98;
		 width = 50;
		 drawWordRect(g, dx+28, dy, width, height);
		 drawStateUnit(g, dx, dy, "金钱");
		 drawNumber(g, GameMIDlet.money, dx+32, dy+2, 6, 0);
		 
		 /* bar */
		 dx = 0;
		 dy += 16 ;
		 // Eleven 16 px bar pieces cover 176 px, the full width of the layout.
		 for( int i = 0; i< 11; i++)
			 drawStateUnit(g, dx+i*16, dy, "横bar");
		 
		 /* equip */
		 dx = 0;
		 dy +=7;
		 drawStateUnit(g, dx, dy, "装备");
		 dy +=15;
		 for(int i= 0; i<4; i++)
		 {
			 drawPropRect(g, dx, dy+i*21, 17, 19);
			 drawWordRect(g, dx+17, dy+i*21, 70, 19);
			 // Index 0 of getProperties() is the item name, drawn centered in the 70 px box beside
			 // the item icon.
			 g.drawString(actor.equip[i].getProperties()[0], dx+20+33, dy+1+i*21, Graphics.HCENTER|Graphics.TOP);//name
			 actor.equip[i].Draw(g, dx+1, dy+2+i*21);
		 }
		 
		 dx = 89;
		 dy = 73;
		 // Base values go in the left column and equipment bonuses in the right column, after the
		 // "+" sign; the two are not added together here.
		 int[] temp = {actor.att, actor.def,actor.mag, actor.agility,  
				 actor.reactivity, actor.mov};
		 int[] temp2 = {addActor.att, addActor.def, addActor.mag,
				 addActor.agility, addActor.reactivity,  addActor.mov};
		 for(int i= 0; i< 6; i++)
		 {
			 for(int j= 0; j< 2; j++)
				 drawWordRect(g, 117+j*32, dy+i*16, 27, 13);
			 drawStateUnit(g, dx, dy+i*16, state[i]);
			 drawStateUnit(g, 142, dy+i*16, "+");
		     drawNumber(g, temp[i] , 120, 75+i*16, 3, 0); 
		     drawNumber(g, temp2[i] , 120+32, 75+i*16, 3, 0); 
		 }
		 
		//红色箭头，scroll 控制闪烁
		if(index == 0)
		{
			dx = 3;
			dy = 168;
			// On every fourth scroll tick both arrows step 3 px outward, which makes them blink as
			// the caller advances scroll.
			if(scroll % 4 == 0)
				dx = 0;
			drawStateUnit(g, dx, dy, "大红左箭头");
			dx=162;
			if(scroll % 4 == 0)
				dx = 162+3;
			drawStateUnit(g, dx, dy, "大红右箭头");
		}
                
     dx=0;
     dy = 182;
     for(int i= 0; i<11; i++)
		 drawStateUnit(g, dx+i*16, dy, "横bar");
     
   //return /normal
     String arrow[] = new String[2];
     int temp3[] = new int[2];
     dx=1;
     dy +=7;
     arrow[0] = "返回";
     arrow[1] = "菜单";
     // When key_gameMenu is -7, 返回 is drawn at the left soft key and 菜单 at the right; for any
     // other value the two swap sides.
     if(GameMIDlet.key_gameMenu == -7)
     {
    		temp3[0] = 0; temp3[1] = 1;
     }
     else{
    		temp3[0] = 1; temp3[1] = 0; 
     }
    	
     drawMenuUnit(g, dx,dy, arrow[temp3[0]]);
     drawMenuUnit(g, 144, dy, arrow[temp3[1]]); 
     
	}
	
	/* brief
	 * 
	 */
	public void drawBriefState(Graphics g, ActorBase actor,  int dx, int dy)
	{
		PropProperty addActor = actor.equipAddState();
		// magicAddState supplies bonuses from active magic; they are kept apart from equipment so
		// the attributes below can show whether magic changes them.
		PropProperty addMagic = actor.magicAddState();
		g.setColor(0, 0, 110);
		// Only a 46 px band starting at dy is cleared, so this panel can be drawn over part of
		// another screen, as drawProp does.
		g.setClip(dx, dy, GameMIDlet.screenWidth, 46);
		g.fillRect(dx, dy, GameMIDlet.screenWidth, 46);
		dx++;
		/* actor */
		drawHeadRect(g, dx, dy, 20, 26);
		g.setClip(dx+1, dy+1, 18, 24);
		g.drawImage(GameMIDlet.allActorsImg[actor.imgIndex], dx+1-36, dy+1 , Graphics.LEFT|Graphics.TOP);
		
		 
		dx +=20;
		int width = 69;
		int height = 19; 
		g.setClip(dx, dy, width, height);
		drawWordRect(g, dx, dy, width, height);
		g.drawString(actor.name, dx+2+(width-4)/2, dy+1, Graphics.HCENTER|Graphics.TOP);//name
		/* HP */
		dx += 69 + 14 ;
		drawWordRect(g, dx-2, dy, 73, 13);
		drawStateUnit(g, dx-14, dy, "HP");
		
		drawFillBoard(g, dx, dy+1, 69, 11, 
				actor.HP, actor.maxHP+addActor.maxHP, 0xc40000);
		drawNumber(g, actor.HP, dx+9, dy+2, 3, 0);
		g.setClip(dx+32, dy+2, 7, 9);
		g.drawImage(GameMIDlet.numbersImg, dx+32-70, dy+2, Graphics.LEFT|Graphics.TOP);
		drawNumber(g, actor.maxHP+addActor.maxHP, dx+40, dy+2, 3, 0);
		
		/* MP */
		dy +=13 ;
		drawWordRect(g, dx-2, dy, 73, 13);
		drawStateUnit(g, dx-14, dy, "MP");
		
		drawFillBoard(g, dx, dy+1, 69, 11, 
				actor.MP, actor.maxMP+addActor.maxMP, 0xc4);
		drawNumber(g, actor.MP, dx+9, dy+1+1, 3, 0);
		g.setClip(dx+32, dy+1+1, 7, 9);
		g.drawImage(GameMIDlet.numbersImg, dx+32-70, dy+1+1, Graphics.LEFT|Graphics.TOP);
		drawNumber(g, actor.maxMP+addActor.maxMP, dx+40, dy+1+1, 3, 0);
		
		/* level */
		 dx -=83;
		 dy +=7;
		 width = 27;
		 height = 13;
		 drawWordRect(g, dx+stateSize[0]-2, dy, width, height);
		 drawStateUnit(g, dx, dy, "等级");
		 drawNumber(g, actor.level, dx+stateSize[0]+5, dy+2, 2, 0);
		/* Exp */
		 dx += 69; 
		 dy += 6;
		 width = 67;
		 height = 7;
		 drawWordRect(g, dx+18, dy, width, height);
		 drawStateUnit(g, dx, dy, "小exp");
		 drawFillBoard(g, dx+2+18, dy+1, width-4, height-2,
				 actor.exp, actor.needExp, 0x8000);
		 
		 
		 /* attribute */
		 dx -= 88;
		 dy += 7;
		 String[] stateUnit = {"攻击","防御","魔力"};
		 // temp holds base plus equipment and temp2 adds magic on top; when the two differ, the
		 // temp2 value is drawn in color row 2 of the digit strip to mark a magic effect.
		 int[] temp = {actor.att+addActor.att, actor.def+addActor.def, actor.mag+addActor.mag};
		 int[] temp2 = {actor.att+addActor.att+addMagic.att, actor.def+addActor.def+addMagic.def, actor.mag+addActor.mag+addMagic.mag};
		 for(int i = 0; i < 3; i++)
		 {
			// width is 67 here after the experience bar, so each attribute box is 27 px wide and
			// 13 px tall, one per 59 px column.
			drawWordRect(g, dx +stateSize[0]-2+i*59, dy+i*0, width-40, height+6);
			 drawStateUnit(g, dx+i*59, dy, stateUnit[ i]);
			 if( temp[i] == temp2[i])
				 drawNumber(g, temp[i], dx+stateSize[0]+1+i*59, dy+2, 3, 0);
			 else
				 drawNumber(g, temp2[i], dx+stateSize[0]+1+i*59, dy+2, 3, 2);
		 }
	}
	
   /* drawProp
    * 上方为 10*7 的道具格子 [8,8]，每格 16*16；下方为所选道具的说明
    */
	public void drawProp(Graphics g, int index, int menuIndex, boolean menu, boolean use,
			int actorIndex,int actorScroll,  int player,Vector propVectory,  boolean isEmpty, boolean equipSlot)
	{
		g.setClip(0, 0, GameMIDlet.screenWidth, GameMIDlet.screenHeight);
		g.setColor(0,0,110);
		g.fillRect(0, 0, GameMIDlet.screenWidth, GameMIDlet.screenHeight);
		
		int propPrice = 0;//价格
		// The grid area is 10 columns by 7 rows of 16 px cells, 160x112 px, starting at (8,8).
		g.setClip(8, 8, 160, 112);
		g.setColor(0);
		g.fillRect(8, 8, 160, 112);
		g.setColor(0xffffff);
		for(int i = 0; i < 10; i++)
		{
			// Separator lines fall on the last pixel column of each cell (23, 39, ...) and the row
			// lines do the same vertically.
			g.drawLine(23+16*i, 8, 23+16*i, 8+112);
		}
		for(int i =0; i < 7; i++)
		{
			g.drawLine(8, 8+ 15+16*i, 8+159, 8+ 15+16*i);
		}
		
		//边框
		for(int i = 0; i <  10; i++)
		{
			drawStateUnit(g, 8+16*i, 3, "横bar");//上
			drawStateUnit(g, 8+16*i,  112+8, "横bar");//下
		}
		for(int i = 0; i <  7; i++)
		{
			drawStateUnit(g, 3,  8+16*i, "竖bar");//前
			drawStateUnit(g, 168, 8+16*i, "竖bar");//后
		}
		for(int i = 0; i <  2; i++)
		{
			for(int j = 0; j <  2; j++)
				drawStateUnit(g, 0+168*i, 0+120*j, "方块");//角
		}
		
		int xNum = 10;
		int yNum = 0;
		int dx = 0; 
		int dy = 0;
		int totalPropNum = propVectory.size();
		if(!isEmpty)
		{
			Prop prop = new Prop();
			int i,j,k=0;
		    // Full rows are drawn first and k counts their items; the remainder then goes on row
		    // k/10. For 23 items, rows 0 and 1 take items 0 to 19 (k=20) and items 20 to 22 go on
		    // row 2.
		    for(i = 0; i <(totalPropNum)/xNum; i++)
		     {
		    	 for(j = 0; j < xNum; j++)
		    	 {
		    		prop = (Prop) propVectory.elementAt(i*10+j);
		    		prop.Draw(g, dx+8+j*16, dy+8+i*16);
		    		k++;
		    	 }
		     }
			for(i = 0; i <totalPropNum%xNum; i++)
			{
				prop = (Prop) propVectory.elementAt(i+k);
				prop.Draw(g, dx+8+i*16, dy+8+k/xNum*16);
			}
			// The cursor sits 5 px inside the cell of index: column index%10, row index/10, so
			// index 13 is column 3, row 1.
			yNum = index /xNum ;
			drawStateUnit(g, dx+8+5+index%xNum * 16, dy+8+5+yNum *16, "手指");
			
			// When index is past the end of the list, prop still holds the last item drawn by the
			// loops above, so its details are shown; with an empty list it is the blank Prop
			// created above.
			if(index<propVectory.size())
			{
				prop = (Prop) propVectory.elementAt(index);
				// Outside shop mode a PTY_RES item offers 使用/丢弃/返回 and every other item only
				// 丢弃/返回; in shop mode (equipSlot) propMenu is left unchanged.
				if( prop.PropType==Prop.PTY_RES && equipSlot==false)
				{
					propMenu = new String[3];
					propMenu = propMenu1;
				}
				else if(  equipSlot==false )
				{
					propMenu = new String[2];
					propMenu = propMenu2;
				}
			}
			String temp[] = prop.getProperties();
			dx = 1;
			dy = 40+92;
			drawPropRect(g, dx, dy, 17, 19);
			// With no items the detail boxes are drawn empty, although the properties of the blank
			// Prop are still read above.
			if(totalPropNum != 0)
				prop.Draw(g, dx+1, dy+2);
			drawWordRect(g, dx+17, dy, 70, 19);
			if(totalPropNum != 0)
				g.drawString(temp[0], dx+20+33, dy+1, Graphics.HCENTER|Graphics.TOP);//name
			drawWordRect(g, dx+88, dy, 86, 19);
			if(totalPropNum != 0)
				g.drawString(temp[3], dx+88+43, dy+1, Graphics.HCENTER|Graphics.TOP);
			dy +=19;
			drawWordRect(g, dx, dy, 174, 19);				
			if(totalPropNum != 0)
				g.drawString(temp[1], dx+87, dy+1, Graphics.HCENTER|Graphics.TOP);
			dy +=19;
			drawWordRect(g, dx, dy, 174, 19);				
			if(totalPropNum != 0)
				g.drawString(temp[2], dx+87, dy+1, Graphics.HCENTER|Graphics.TOP);
			
			// Keeps the base price of the shown item for the price box; it stays 0 when isEmpty is
			// true.
			propPrice = prop.price;
				
		}
		dx=1;
		dy=182 + 8;
		// 商店模式下调整金钱、价格的位置
		int moneyPrice = 0;
		// In shop mode the money box moves right, by 48 px when key_gameMenu is -7 and by 16 px
		// otherwise, to make room for the price box.
		if(equipSlot)
		{
			if(GameMIDlet.key_gameMenu == -7)
				moneyPrice = 48;
			else
			    moneyPrice = 16;
		}
		
		drawWordRect(g, dx+76+moneyPrice , dy, 50, 13);
		drawStateUnit(g, dx+48+moneyPrice, dy, "金钱");
		drawNumber(g, GameMIDlet.money, dx+stateSize[0]+2+48+moneyPrice, dy+2, 6, 0);
		if(equipSlot == true)
		{
			// These two steps leave dx at 33 when key_gameMenu is -7 and at 1 otherwise.
			dx+=32;
			if(GameMIDlet.key_gameMenu != -7)
		     	dx-=32;
			drawWordRect(g, dx+stateSize[0]-2 , dy, 35, 13);
		    drawStateUnit(g, dx, dy, "价格");
		    int k = 0;
		    // When buying, the price shown is four times the base price and turns to color row 1
		    // if money cannot cover it; for example a base of 25 gives 100, and with 80 money it
		    // is shown in row 1.
		    if(!isEmpty && propMenu[0].equals("买入"))
		    { 
			    propPrice *=4;
				if(GameMIDlet.money < propPrice)
				{
					k = 1;
				}
		    }
		     drawNumber(g, propPrice, dx+stateSize[0]+2, dy+2, 4, k);
		}
		
		// 返回 sits on the side chosen by key_gameMenu, and 菜单 on the other side only outside shop
		// mode.
		dx=144;
		if(GameMIDlet.key_gameMenu == -7)
			dx=1;
		dy=182 + 7;
		drawMenuUnit(g, dx,dy, "返回");
		dx=1;
		if(GameMIDlet.key_gameMenu == -7)
			dx=144;
		if(!equipSlot)
		    drawMenuUnit(g, dx,dy, "菜单");
		 
		// The submenu is drawn last so it overlays the grid; menuIndex must be in range or
		// drawNormalMenu draws nothing.
		if(menu)
			drawNormalMenu(g, 115,30, propMenu, menuIndex, player);
		if(use)
		{
			if(actorScroll == 0)
			{
				dx = 21;
				dy = 85 - 7;
				drawWordRect(g, dx, dy, 134, 19);    
				g.drawString("选择要使用的对象", dx+67, dy+1, Graphics.HCENTER|Graphics.TOP);
				dy +=21;
				// Heads are 20 px wide, so starting at 78 - 8n centers the row; for 3 heroes it
				// starts at 54.
				dx = 78 - GameMIDlet.allHerosVec.size()*8;
				for(int i =0; i< GameMIDlet.allHerosVec.size(); i++)
				{
					ActorBase temp = (ActorBase) GameMIDlet.allHerosVec.elementAt(i);
					drawHeadRect(g, dx+i*20, dy, 20, 26);
					g.setClip(dx+1+i*20, dy+1, 18, 24);
					g.drawImage(GameMIDlet.allActorsImg[temp.imgIndex], dx+1-36+i*20, dy+1 , Graphics.LEFT|Graphics.TOP);
				}
					
				// The brief status of the chosen hero is drawn 27 px below the heads, the height
				// of one head box plus one.
				drawBriefState(g, (ActorBase) GameMIDlet.allHerosVec.elementAt(actorIndex), 0, dy+27);
				   
				//手指 15*15
				dx = 48+actorIndex*20+40 - GameMIDlet.allHerosVec.size()*8;
				dy = 115;
				drawStateUnit(g, dx, dy, "手指");
				
			}
		}
	}
	

	public void drawEquipment(Graphics g,ActorBase actor,  int index,boolean use, int equipIndex,int page,  int row,int mode )
	{
		PropProperty addActor = actor.equipAddState();
		
		g.setClip(0, 0, GameMIDlet.screenWidth, GameMIDlet.screenHeight);
		g.setColor(0,0,110);
		g.fillRect(0, 0, GameMIDlet.screenWidth, GameMIDlet.screenHeight);
		
		/* actor */
		int partX = 6;
		int partY = 25;
		drawHeadRect(g, partX, partY, 20, 26);
		g.setClip(partX+1, partY+1, 18, 24);
		g.drawImage(GameMIDlet.allActorsImg[actor.imgIndex], partX+1-36, partY+1 , Graphics.LEFT|Graphics.TOP);
		
		 
		partX +=19;
		partY -=25;
		int dx = partX ; 
		int dy = partY ;
		int width = 69;
		int height = 19; 
		g.setClip(dx, dy, width, height);
		drawWordRect(g, dx, dy, width, height);
		g.drawString(actor.name, dx+2+(width-4)/2, dy+1, Graphics.HCENTER|Graphics.TOP);//name
		
		
		/* level 等级 */
		 dx = 114;
		 dy = 3;
		 width = 27;
		 height = 13;
		 drawWordRect(g, dx+stateSize[0]-2, dy, width, height);
		 drawStateUnit(g,dx, dy,"等级");
		 drawNumber(g, actor.level, dx+stateSize[0]+5, dy+2, 2, 0);
		 
		 /* return /normal */
	     String arrow[] = new String[2];
	     int temp3[] = new int[2];
	     dx=1;
	     dy=182 + 7;
	     arrow[0] = "返回";
	     arrow[1] = "菜单";
	     if(GameMIDlet.key_gameMenu == -7)
	     {
	    		temp3[0] = 0; temp3[1] = 1;
	     }
	     else{
	    		temp3[0] = 1; temp3[1] = 0; 
	     }
	    	
	     drawMenuUnit(g, dx,dy, arrow[temp3[0]]);
	     drawMenuUnit(g, 144, dy, arrow[temp3[1]]);

		 // The blinking page arrows beside the name show only in mode 0; index drives the blink as
		 // in drawParticularState.
		 if(mode == 0)
		 {
			//红色箭头，index 控制闪烁
				dx = 8;
				dy = 4;
				if(index % 4 == 0)
					dx = 5;
				drawStateUnit(g, dx, dy, "大红左箭头");
				dx=102-4;
				if(index % 4 == 0)
					dx = 102-4+3;
				drawStateUnit(g, dx, dy, "大红右箭头");
		 }
		
		 
		 dx = 0;
		 dy = 146;
		 for(int i=0;i<11;i++)
			   drawStateUnit(g, dx+i*16, dy, "横bar");
		 
		 dx = 32;
		 dy += -85;
		 for(int i=0;i<9;i++)
			   drawStateUnit(g, dx+i*16, dy, "横bar");
		 
		 
		 dx = 87;
		 dy += 5;
		 for(int i=0;i<5;i++)
			   drawStateUnit(g, dx, dy+i*16, "竖bar");
		 
		 dx = 0;
		 dy += -9;
		 drawMenuUnit(g, dx, dy, "装备");
		 
		 dx = 32;
		 dy += -37;
		 String[][] property = {{"攻击","敏捷"},{"防御","反应"},{"魔力","移动"}};
		 // temp holds the actor's current totals with equipment, and temp2 starts as a copy that
		 // is turned into the totals after the pending swap.
		 int[][] temp = {{actor.att+addActor.att, actor.agility+addActor.agility},  
		 {actor.def+addActor.def,  actor.reactivity+addActor.reactivity},
		 {actor.mag+addActor.mag, actor.mov+addActor.mov}};
		 int[][] temp2 = {{actor.att+addActor.att, actor.agility+addActor.agility},  
				 {actor.def+addActor.def,  actor.reactivity+addActor.reactivity},
				 {actor.mag+addActor.mag, actor.mov+addActor.mov}};
		 
		 // 换上所选装备后的属性
		 int index3 = 0;
		 // A page lists 4 entries. On a partly filled last page the window is moved back so it
		 // still shows the final four items: with 10 items, page 2 maps row r to item 6 + r, not 8
		 // + r. Lists shorter than 4 are not moved.
		 index3 = (page) * 4 + row;
		 if(page == GameMIDlet.allPropsVec.size() / 4 && GameMIDlet.allPropsVec.size() % 4 != 0
				 && GameMIDlet.allPropsVec.size() / 4 != 0)
			 index3 = GameMIDlet.allPropsVec.size() - 4 + row;
		 if(index3 <= GameMIDlet.allPropsVec.size() - 1)
		 {
			 // Use(actor) is read here as the stat bonus an item gives this actor; the preview
			 // takes away the equipped slot's bonus and adds the candidate's.
			 PropProperty equip = ((Prop) GameMIDlet.allPropsVec.elementAt(index3)).Use(actor);
			 int[][] newAdd = {{equip.att, equip.agility},  
					 {equip.def,  equip.reactivity},
					 {equip.mag, equip.mov}};
			 
			 PropProperty equip2 = actor.equip[equipIndex].Use(actor);
			 int[][] oldAdd = {{equip2.att, equip2.agility},  
					 {equip2.def,  equip2.reactivity},
					 {equip2.mag, equip2.mov}};
			 // For example, att 20 with a worn weapon giving +5 and a candidate giving +8 previews
			 // 20 - 5 + 8 = 23.
			 for(int i= 0; i< 3; i++)
				   for(int j= 0; j< 2; j++)
				   {
					   temp2[i][j] -= oldAdd[i][j];
					   temp2[i][j] += newAdd[i][j];
				   }
		 }
			 
		 for(int i= 0; i< 3; i++)
		 {
			   for(int j= 0; j< 2; j++)
			   {
				    drawWordRect(g, dx +stateSize[0]-2+j*69, dy+i*14, 27, 13);
    				drawStateUnit(g, dx+j*69, dy+i*14, property[i][j]);
    				drawHeadRect(g, dx+stateSize[0]+25+j*69, dy+i*14, 13, 13);
    				// Outside selection mode the current values are drawn plainly; while choosing,
    				// a rise uses color row 2 with the 上升 icon, a fall uses row 1 with the 下降
    				// icon, and no change is drawn plainly.
    				if(use == false)
					    drawNumber(g, temp[i][j] , dx+stateSize[0]+1+j*69, dy+2+i*14, 3, 0);
    				else if(temp2[i][j] > temp[i][j])
    				{
    					drawNumber(g, temp2[i][j], dx+stateSize[0]+1+j*69, dy+2+i*14, 3, 2);
    					drawStateUnit(g, dx+stateSize[0]+25+j*69+3, dy+i*14+2, "上升");
    			    }
    				else if(temp2[i][j] < temp[i][j])
    				{
    					drawNumber(g, temp2[i][j], dx+stateSize[0]+1+j*69, dy+2+i*14, 3, 1);
    					drawStateUnit(g, dx+stateSize[0]+25+j*69+3, dy+i*14+2, "下降");
    				}
    				else if(temp2[i][j] == temp[i][j])
    				{
    					drawNumber(g, temp[i][j], dx+stateSize[0]+1+j*69, dy+2+i*14, 3, 0);
    				}
			   }
		 }
		 
		 dx = 0;
		 dy += 50;
		 for(int i =0; i<4; i++)
		 {
			 drawPropRect(g, dx, dy+i*19, 17, 19);
			 drawWordRect(g, dx+17, dy+i*19, 70, 19);
			 g.drawString(actor.equip[i].getProperties()[0], dx+20+33, dy+1+i*19, Graphics.HCENTER|Graphics.TOP);//name
			 actor.equip[i].Draw(g, dx+1, dy+2+i*19);
		 }
		 
		 // The cursor marks the equipped slot being changed; each slot row is 19 px tall.
		 drawStateUnit(g, 50, dy+10+equipIndex*19, "手指");
		 
		 dx = 99;
		 Prop equip;
		 for( int i = 0; i < 4; i++)
		 {
			   drawWordRect(g, dx, dy+i*19, 70, 19);
			   
			   index3 = (page) * 4 + i;
			   if(page == GameMIDlet.allPropsVec.size() / 4 && GameMIDlet.allPropsVec.size() % 4 != 0
						 && GameMIDlet.allPropsVec.size() / 4 != 0)
				 index3 = GameMIDlet.allPropsVec.size() - 4 + i;
			   if(i <= GameMIDlet.allPropsVec.size() - 1)
			   {
				   equip = (Prop) GameMIDlet.allPropsVec.elementAt(index3);
				   String[] temp1 = equip.getProperties();
				   // drawWordRect leaves the color at 0xdcba84, so items checkEquip accepts are
				   // named in that color and rejected ones in 0xe60000.
				   if(!checkEquip(actor, page, i, equipIndex)  )
			    	   g.setColor(0xe60000);
		    	   g.drawString(temp1[0], dx+2+33, dy+1+i*19, Graphics.HCENTER|Graphics.TOP);//name
			   }
		
			
		 }
		 
		 if(use == true)
		 {
			 // The list cursor and the small blinking arrows only appear while a replacement is
			 // being chosen.
			 drawStateUnit(g, dx+34, dy+8+row*19, "手指");
			   
		 }
		 
		 if(use == true)
		 {  
			dx = 93;
			dy = 103;
			if(index % 4 == 0)
				dx -= 2;
			drawStateUnit(g, dx, dy, "小红左箭头");
			dx=170-2;
			if(index % 4 == 0)
				dx += 2;
			drawStateUnit(g, dx, dy, "小红右箭头");
			
		 }
		 
		 
		// The detail panel describes the equipped item when not choosing, and the highlighted
		// candidate while choosing; a row past the end of the list leaves the panel empty.
		Prop equip2 = new Prop();
		 if(use == false)
			 equip2 = actor.equip[equipIndex];
		 else 
		 {
			 index3 = (page) * 4 + row;
			 if(page == GameMIDlet.allPropsVec.size() / 4 && GameMIDlet.allPropsVec.size() % 4 != 0
					 && GameMIDlet.allPropsVec.size() / 4 != 0)
				 index3 = GameMIDlet.allPropsVec.size() - 4 + row;
			 if(index3 < GameMIDlet.allPropsVec.size())
				 equip2 =  (Prop) GameMIDlet.allPropsVec.elementAt(index3);
			 else
				 equip2 = null;
		 }
		 String[] temp1 = null;
		 if(equip2!=null)
			 temp1 = equip2.getProperties();
		 dx = 1;
		 dy = 102+49;
		 drawPropRect(g, dx, dy, 17, 19);
		 if(equip2!=null)
			 equip2.Draw(g, dx+1, dy+2);
		 drawWordRect(g, dx+17, dy, 70, 19);
		 if(equip2!=null)
			 g.drawString(temp1[0], dx+20+33, dy+1, Graphics.HCENTER|Graphics.TOP);//name
		 drawWordRect(g, dx+88, dy, 86, 19);
		 if(equip2!=null)
			 g.drawString(temp1[3], dx+43+88, dy+1, Graphics.HCENTER|Graphics.TOP);
		 dy +=19;
		 drawWordRect(g, dx, dy, 174, 19);				
		 if(equip2!=null)
			 g.drawString(temp1[1], dx+87, dy+1, Graphics.HCENTER|Graphics.TOP);
		 
	}
	
	public void drawSkill(Graphics g, ActorBase actor, int ctlState, int skillIndex, int tick)
	{
	     int dx = 35;
	     int dy = 60;
	     drawHeadRect(g, dx, dy, 20, 26);
		 g.setClip(dx+1, dy+1, 18, 24);
		 g.drawImage(GameMIDlet.allActorsImg[actor.imgIndex], dx+1-36, dy+1 , Graphics.LEFT|Graphics.TOP);
		 
		 // The side arrows are hidden once ctlState is GameLogic.ctlState_fire.
		 if(ctlState != GameLogic.ctlState_fire)
		 {
			//红色箭头
				dx = 1+21;
				dy = 62+5;
				if(tick % 4 == 0)
					dx = 1+18;
				drawStateUnit(g, dx, dy, "大红左箭头");
				dx=55;
				if(tick % 4 == 0)
					dx = 55+3;
				drawStateUnit(g, dx, dy, "大红右箭头");
		 }
		 
	     dx=1+37;
	     dy=5;
	     drawWordRect(g, dx, dy, 100, 19);
	     g.drawString("人物技能魔法", dx+50, dy+1, Graphics.HCENTER|Graphics.TOP);
	     
	   
	     dx=1;
	     dy=151;
	     drawWordRect(g, dx, dy, 174, 38);
	     // Needs at least one skill, with skillIndex inside the list.
	     sayWord(g, ((Magic)actor.skills.elementAt(skillIndex)).magicPro[1], dx+6, dy+2, 2, 10, 0);
	     
         
	     dx =85;
	     // The list is centered near y 60 by starting 7 px higher for each skill; with 4 skills it
	     // starts at 32, and the cursor below uses the same offset plus 8 px.
	     dy = 60-7*actor.skills.size();
	     for(int i =0; i<actor.skills.size(); i++)
	     {
	    	  drawWordRect(g, dx, dy+i*19, 86, 19);
	    	  g.drawString( ((Magic)actor.skills.elementAt(i)).magicPro[0], dx+43, dy+1+i*19, Graphics.HCENTER|Graphics.TOP);//name
	     }
	     
	     drawStateUnit(g, 130, 68-7*actor.skills.size()+skillIndex*19, "手指");
	     
		 //return /normal
		 String arrow[] = new String[2];
		 int temp3[] = new int[2];
		 dx=1;
		 dy=182 + 7;
		 arrow[0] = "返回";
		 arrow[1] = "菜单";
		 if(GameMIDlet.key_gameMenu == -7)
		 {
		 	temp3[0] = 0; temp3[1] = 1;
		 }
		 else{
		 	temp3[0] = 1; temp3[1] = 0; 
		 }
			
		 drawMenuUnit(g, dx,dy, arrow[temp3[0]]);
		 drawMenuUnit(g, 144, dy, arrow[temp3[1]]); 
		 
		 dx = 70;
		 dy = 190;
		 drawWordRect(g, dx+14-2, dy, 27, 13);
		 drawStateUnit(g, dx, dy, "MP");
		 int wordColor2 = 0;
		 // The mana cost switches to color row 1 when it exceeds the actor's current MP, and it is
		 // drawn as two digits.
		 if( ((Magic)actor.skills.elementAt(skillIndex)).mana > actor.MP)
			 wordColor2 = 1;
		drawNumber(g, ((Magic)actor.skills.elementAt(skillIndex)).mana, dx+5+14, dy+2, 2, wordColor2);
			
	}
	
	/**
	 * Draws a framed text box: black fill, white top and left edges, brown bottom and right edges,
	 * and tan inner vertical lines. It leaves the clip on the box and the color at 0xdcba84, which
	 * later drawString calls rely on.
	 */
	static void drawWordRect(Graphics g, int x, int y, int width, int height)
	{
		g.setColor(0x000000);
		g.setClip(x, y, width, height);
		g.fillRect(x, y, width, height);//填充背景  
		  			
		g.setColor(0xffffff);
		g.drawLine(x, y, x+width, y);
		g.drawLine(x, y, x, y+height);
		
		g.setColor(0x8c6239);
		g.drawLine(x+width-1, y+1, x+width-1, y+height);
		g.drawLine(x+1, y+height-1, x+width, y+height-1);
		
		g.setColor(0xdcba84);
		g.drawLine(x+1, y+1, x+1, y+height-1);
		g.drawLine(x+width-2, y+1, x+width-2, y+height-1);
	}
	
	private void drawPropRect(Graphics g, int x, int y, int width, int height)
	{
		g.setColor(0x000000);
		g.setClip(x, y, width, height);
		g.fillRect(x, y, width, height);//填充背景  
		  			
		g.setColor(0xffffff);
		g.drawLine(x, y, x+width, y);
		g.drawLine(x, y, x, y+height);
		
		g.setColor(0x8c6239);
		g.drawLine(x+width-1, y+1, x+width-1, y+height);
		g.drawLine(x+1, y+height-1, x+width, y+height-1);
		
		g.setColor(0xdcba84);
		// Unlike drawWordRect, the inner tan lines run horizontally along the top and bottom.
		g.drawLine(x+1, y+1, x+width-1, y+1);
		g.drawLine(x+1, y+height-2, x+width-1, y+height-2);
	}
	
	public static void drawHeadRect(Graphics g, int x, int y, int width, int height)
	{
		// A plain frame with no inner lines, sized for 20x26 portraits; the clip is set before the
		// fill so the fill stays inside the box.
		g.setClip(x, y, width, height);
		g.setColor(0x000000);
		g.fillRect(x, y, width, height);
		
		g.setColor(0x8c6239);
		g.drawLine(x+width-1, y, x+width-1, y+height);
		g.drawLine(x, y+height-1, x+width-1, y+height-1);

		
		g.setColor(0xffffff);
		g.drawLine(x, y, x+width, y);
		g.drawLine(x, y, x, y+height);
		
	}
	
	/* 按 realWidth/totalWidth 的比例横向填充 */
	private void drawFillBoard(Graphics g, int x, int y,int maxWidth, int maxHeight, int realWidth, int totalWidth, int color)
	{
		// A zero value draws nothing. The fraction is rounded down to a whole percent before
		// scaling: HP 30 of 120 is 25 percent of 69 px, 17 px, while HP 1 of 300 rounds to 0
		// percent and draws an empty bar.
		if(realWidth == 0)
			return;
		g.setColor(color);
		g.setClip(x, y, maxWidth, maxHeight);
		g.fillRect(x, y, ((realWidth*100/totalWidth))*maxWidth/100, maxHeight);//填充背景	
		
	}
	
	/* 按 realWidth/totalWidth 的比例纵向填充 */
	public static void drawRollBox(Graphics g, int x, int y, int maxWidth, int maxHeight, int realWidth, int totalWidth, int color)
	{
		g.setColor(color);
		g.setClip(x, y, maxWidth, maxHeight);
		// Fills downward by the same rounded percentage; a total of zero or less fills the whole
		// height.
		g.fillRect(x, y, maxWidth, (totalWidth > 0)?(((realWidth*100/totalWidth))*maxHeight/100):maxHeight);//填充背景
		
	}
	
	/*drawMenu【 】
	 * x,y : top_left
	 */
	private void drawMenuUnit(Graphics g, int x, int y, String name)
	{
		// Labels shorter than four characters are 31x15 cells in two columns starting 30 px into
		// menuunitImg; the sheet is shifted by 30 + 31*column and 15*row. For 返回 (column 1, row 3)
		// it is drawn at (x-61, y-45).
		if(name.length()<4)
		{
			   g.setClip(x, y, this.menuImgSize[0], this.menuImgSize[1]);
			   int height = 0;
			   int width = 0;
			   if(name.equals("移动"))
			   {
				    width = 0;
		            height = 0;
			   }
			   else if(name.equals("攻击")){
				    width = 0;
		            height = 1;
	          }
			   else if(name.equals("魔法")){
				    width = 0;
		            height = 2;
	           }
			   else if(name.equals("道具")){
				     width = 0; 
		             height = 3;
			   }
			   else if(name.equals("装备")){
				     width = 0;
		             height = 4;
			   }
			   else if(name.equals("状态")){
				     width = 0;
		             height = 5;
			   }
			   else if(name.equals("待机")){
				     width = 0;
		             height = 6;
			   }
			   else if(name.equals("使用")){
				     width = 1;
		             height = 0;
			   }
			   else if(name.equals("丢弃")){
				     width = 1;
		             height = 1;
			   }
			   else if(name.equals("确定")){
				     width = 1;
		             height = 2;
			   }
			   else if(name.equals("返回"))
				   {
				     width = 1;
		             height = 3;
			   }
			   else if(name.equals("菜单")){
				     width = 1;
		             height = 4;
			   }
			   else if(name.equals("是")){
				     width = 1;
		             height = 5;
			   }
			   else if(name.equals("否")){
				     width = 1;
		             height = 6;
			   }		
			   else {
				   	// 买入 and 卖出 sit together on another row of the sheet, reached with a 172 px
				   	// upward shift; 卖出 is the next 31 px cell to the right. Any other short name
				   	// uses the column 0, row 0 cell.
				   	if(name.equals("买入"))
				   	{

					   	g.drawImage(GameMIDlet.menuunitImg, x, y-172, Graphics.LEFT|Graphics.TOP);
					   	return;
				   	}
				   	else if(name.equals("卖出"))
				   	{

					   	g.drawImage(GameMIDlet.menuunitImg,x-this.menuImgSize[0], y-172, Graphics.LEFT|Graphics.TOP);
					   	return;
				   	}
			   }
			   g.drawImage(GameMIDlet.menuunitImg, x-this.stateSize[0]-this.menuImgSize[0]*width, y-height*this.menuImgSize[1], Graphics.LEFT|Graphics.TOP);
		}
		else
		{
			// Longer labels are 55x15 cells 37 px into the sheet and starting 105 px down, so 帮助说明
			// (row 3) is drawn at (x-37, y-150); an unknown name uses row 0.
			g.setClip(x, y, this.systemMenuSize[0], this.systemMenuSize[1]);
			  int height = 0;
			  int width = 0;
			  if(name.equals("继续游戏"))
			  {
				    width = 0;
		            height = 0;
			  }
			  else if(name.equals("退出游戏")){
				    width = 0;
		            height = 1;
	          }
			  else if(name.equals("音乐开关")){
				    width = 0;
		            height = 2;
	          }
			  else if(name.equals("帮助说明")){
				    width = 0;
		            height = 3;
	          }
			
			g.drawImage(GameMIDlet.menuunitImg, x-37, y-105-height*this.systemMenuSize[1], Graphics.LEFT|Graphics.TOP);
		}
	}
		
	
		public static void drawStateUnit(Graphics g,int x, int y, String name)
		{
			// Names with their own sprite set their own clip and return early; the others fall
			// through to a column of 30x13 labels at the sheet's left edge.
			g.setClip(x, y, stateSize[0], stateSize[1]);
			int height = 0;
		    if(name.equals("手指"))
		    {
		    	g.setClip(x, y, 15, 15);
		    	// The pointer comes from propImg, not menuunitImg: a 15x15 cell 60 px across and
		    	// 75 px down.
		    	g.drawImage(GameMIDlet.propImg , x-60, y -75, Graphics.LEFT|Graphics.TOP);
		    	return;
		    }
		    else if(name.equals("上升"))
		    {
		    	g.setClip(x, y, 7, 9);
		    	g.drawImage(GameMIDlet.numbersImg, x-70, y-18, Graphics.LEFT|Graphics.TOP);
	    		return;
		    }
		    else if(name.equals("下降"))
		    {
		    	g.setClip(x, y, 7, 9);
		    	g.drawImage(GameMIDlet.numbersImg, x-70, y-9, Graphics.LEFT|Graphics.TOP);
	    		return;
		    }
		    else if(name.equals("HP"))
	        {
	        	g.setClip(x, y, 14, 13);
	        	g.drawImage(GameMIDlet.menuunitImg, x, y-130, Graphics.LEFT|Graphics.TOP);
	        	return;
	        }
	        else if(name.equals("MP"))
	        {
	        	g.setClip(x, y, 14, 13);
	        	g.drawImage(GameMIDlet.menuunitImg, x-14, y-130, Graphics.LEFT|Graphics.TOP);
	        	return;
	        }
	        else if(name.equals("横bar"))
	        {
	        	g.setClip(x, y, 16, 5);
	        	g.drawImage(GameMIDlet.menuunitImg, x-57, y-165, Graphics.LEFT|Graphics.TOP);
	        	return;
	        }
	        else if(name.equals("竖bar"))
	        {
	        	g.setClip(x, y, 5, 16);
	        	g.drawImage(GameMIDlet.menuunitImg, x-18, y-156, Graphics.LEFT|Graphics.TOP);
	        	return;
	        }
	        else if(name.equals("+"))
	        {
	        	g.setClip(x, y, 9, 13);
	        	g.drawImage(GameMIDlet.menuunitImg, x-28, y-130, Graphics.LEFT|Graphics.TOP);
	        	return;
	        }
	        else if(name.equals("方块"))
	        {
	        	g.setClip(x, y, 8, 8);
	        	g.drawImage(GameMIDlet.menuunitImg, x-73, y-165, Graphics.LEFT|Graphics.TOP);
	        	return;
	        }
	        else if(name.equals("大exp"))
	        {
	        	g.setClip(x, y, 21, 13);
	        	g.drawImage(GameMIDlet.menuunitImg, x, y-143, Graphics.LEFT|Graphics.TOP);
	        	return;
	        }
	        else if(name.equals("小exp"))
	        {
	        	g.setClip(x, y, 20, 7);
	        	g.drawImage(GameMIDlet.menuunitImg, x-37, y-165, Graphics.LEFT|Graphics.TOP);
	        	return;
	        }
	        else if(name.equals("大红左箭头"))
	        {
	        	g.setClip(x, y, 12, 11);
	        	g.drawImage(GameMIDlet.menuunitImg, x-25, y-143, Graphics.LEFT|Graphics.TOP);
	        	return;
	        }
	        else if(name.equals("大红右箭头"))
	        {
	        	g.setClip(x, y, 12, 11);
	        	g.drawImage(GameMIDlet.menuunitImg, x-25, y-154, Graphics.LEFT|Graphics.TOP);
	        	return;
	        }
	        else if(name.equals("小红左箭头"))
	        {
	        	g.setClip(x, y, 6, 5);
	        	g.drawImage(GameMIDlet.menuunitImg, x-25, y-165, Graphics.LEFT|Graphics.TOP);
	        	return;
	        }
	        else if(name.equals("小红右箭头"))
	        {
	        	g.setClip(x, y, 6, 5);
	        	g.drawImage(GameMIDlet.menuunitImg, x-31, y-165, Graphics.LEFT|Graphics.TOP);
	        	return;
	        }
	        else if(name.equals("左箭头"))
	        {
	        	g.setClip(x, y, 9, 15);
	        	g.drawImage(GameMIDlet.menuunitImg, x-0, y-156, Graphics.LEFT|Graphics.TOP);
	        	return;
	        }
	        else if(name.equals("右箭头"))
	        {
	        	g.setClip(x, y, 9, 15);
	        	g.drawImage(GameMIDlet.menuunitImg, x-9, y-156, Graphics.LEFT|Graphics.TOP);
	        	return;
	        }
	        
		    if(name.equals("攻击")){
	            height = 0;
          }
		    else if(name.equals("防御")){
	            height = 1;
          }
		    else if(name.equals("魔力")){
	            height = 2;
          }
		    else if(name.equals("敏捷")){
	            height = 3;
          }
		    else if(name.equals("反应")){
	            height = 4;
          }
		    else if(name.equals("移动")){
	            height = 5;
          }
		    else if(name.equals("金钱")){
	            height = 6;
		    }
		    else if(name.equals("等级")){
	            height = 7;
		    }
		    else if(name.equals("状态")){
	            height = 8;
		    }
		    else if(name.equals("装备")){
	            height = 9;
		    }
		    else if(name.equals("价格")){
		    	g.drawImage(GameMIDlet.menuunitImg, x-62, y-173, Graphics.LEFT|Graphics.TOP);
		    	return;
		    }
			
			// Stat labels are stacked 13 px apart, so 等级 (row 7) is drawn at (x, y-91). A name not
			// listed here uses row 0, the 攻击 cell.
			g.drawImage(GameMIDlet.menuunitImg, x, y-height*stateSize[1], Graphics.LEFT|Graphics.TOP);
		
	}

			
	/* drawOK：选中框，isOk 为 1 时使用窄框 */
	private void drawOk(Graphics g,int x, int y, int isOk)
	{
		int width = 55;
		int height = 15;
		// The width matches the cell being framed: 31 for short menu labels (isOk 1) and 55 for
		// system menu labels.
		if(isOk==1)
			width = 31;
		g.setClip(x, y, width, height);
		// Width and height are reduced by one so that the right and bottom lines at x+width and
		// y+height still fall inside the clip.
		width--;
		height--;
		g.setColor(0x603913);
    	g.drawLine(x,y,x+width-1,y);
    	g.drawLine(x,y+1,x+width-2,y+1);
    	g.drawLine(x,y,x,y+height-1);
    	g.drawLine(x+1,y,x+1,y+height-2);
       
    	g.setColor(0xffffff);
    	g.drawLine(x+2,y+height-1,x+width,y+height-1);
    	g.drawLine(x+1,y+height,x+width,y+height);
    	g.drawLine(x+width-1,y+2,x+width-1,y+height);
    	g.drawLine(x+width, y+1, x+width, y+height);
    	
	}
	
	/* drawNumber
	 * 不足 length 位时前面补 0，color 选择数字图片的行
	 */
	public static void drawNumber(Graphics g, int n, int x, int y, int length, int color)
	{
			int dx = 0;
			int dy = 0;
			int stepX = 7;
			int stepY = 9;
			// When a value above 999 must fit three places or fewer, glyph 11 of the strip (77 px
			// in) is drawn three times in color row 0 instead of digits.
			if(n > 999 && length < 4)
			{
				for(int i = 0; i<3; i++)
				{
					g.setClip(x+stepX*i+dx, y+dy, stepX, stepY);
					g.drawImage(GameMIDlet.numbersImg, x+11*(0-stepX)+stepX*i+dx, y+dy, Graphics.TOP|Graphics.LEFT);
				}
				return;
			}
			
	        // length becomes the index of the last place, and count becomes the number of digits
	        // minus one, found by raising i by powers of ten until it passes n. For n = 42, count
	        // is 1 and i ends at 100.
	        length -=1;
	        int count = 0;
			int temp = n;
			int i = 10;
	        while(true)
			{
				if(n - i<0)
					break;
				count++;
				i*=10;
			}
	        // i becomes the place value of the leading digit, 10 for n = 42.
	        i/=10;
	        // Leading places are filled with the 0 glyph. With n = 42 and length 3 there is one
	        // zero at x, then 4 at x+7 and 2 at x+14, giving 042.
	        for(int j = length; j> count; j--)
	        {
				g.setClip(x+(length-j)*(stepX+0), y+dy, stepX, stepY);
				g.drawImage(GameMIDlet.numbersImg, x+(length-j)*(stepX+0), y+dy-stepY*color, Graphics.TOP|Graphics.LEFT);
	        }
			int k=0;
			// Each digit m is shown by shifting the strip m*7 px left, and color selects a row 9
			// px lower per step.
			while(i>=1)
			{
				int m = temp / i;
				temp%=i;
				i/=10;
				g.setClip(x+stepX*(length-count)+dx+k*(stepX+0), y+dy, stepX, stepY);
				g.drawImage(GameMIDlet.numbersImg, x+stepX*(length-count)+dx+k*(stepX+0) - m*stepX, y+dy-stepY*color, Graphics.TOP|Graphics.LEFT);
				k++;
			}
		
	}
	
	/*drawYesNoMenu */
	public void drawYesNoMenu(Graphics g, int x, int y, String name, int index, int player)
	{	   
	   drawWordRect(g, x, y, 133, 19);
	   g.drawString(name, x+66, y+1, Graphics.TOP|Graphics.HCENTER);//name
	   
	   // The title box is drawn before the index check, so with a bad index the title still shows
	   // but the buttons do not.
	   if(index<0 || index>=yesnoMenu.length )
		{
			System.out.println("yesNoMenu index wrong!");
			return;
		}
	   int dx = 17;
	   int dy = 21;
	   for(int i=0;i<yesnoMenu.length;i++)
		{
			// The two buttons are 68 px apart and the frame around the selected one is the narrow
			// 31 px style.
			drawMenuUnit(g, x+dx+i*68, y+dy, yesnoMenu[i]);
			if(i == index)
				drawOk(g , x+dx+index*68 , y+dy, 1);
		}
	   
	}
	
	/*drawPlayTurn */
	public void drawPlayTurn(Graphics g, int x, int y, String word)
	{	   
	   int width = 99;
	   drawWordRect(g, x, y, width, 19);
	   // drawWordRect leaves the color at 0xdcba84, so white is set again for this text.
	   g.setColor(0xffffff);
	   g.drawString(word, x+2+(width-4)/2, y+1, Graphics.HCENTER|Graphics.TOP);
	   	
	}
	
	/*drawDialog
	 * 
	 */
	public void drawDialogRect(Graphics g, int x, int y, int width, int height)
	{
    	   drawWordRect(g, x, y, width, height);
	}
	
	/* win
	 * 
	 */
	public void drawWinProp(Graphics g, MapManage manage)
	{
		int x = 30;
		int y = 10;
		int width = 116;
		int height = 19;
		 // The level-up line only shows when isLevelUp is set, but the boxes below keep fixed
		 // positions either way.
		 if(manage.isLevelUp)
		 {
			   drawWordRect(g, x, y, width, height);
			   g.drawString("升级了!", x+2+(width-4)/2, y+1, Graphics.HCENTER|Graphics.TOP);
		 }
		 y += height;
		 drawWordRect(g, x, y, width, height);
		 g.drawString("获得", x+2+(width-4)/2, y+1, Graphics.HCENTER|Graphics.TOP);
		 y += height;
		 drawWordRect(g, x, y, width, 133);
		 g.drawString("经验:", x+5, y+1, Graphics.TOP|Graphics.LEFT);//exp
		 g.drawString( "" + manage.enemyExp, x+5+40, y+1, Graphics.TOP|Graphics.LEFT);//exp
		 g.drawString("金钱:", x+5, y+height+1, Graphics.TOP|Graphics.LEFT);//money
		 g.drawString( ""+manage.enemyMoney, x+5+40, y+height+1, Graphics.TOP|Graphics.LEFT);//money
		 g.drawString("物品:", x+5, y+2*height+1, Graphics.TOP|Graphics.LEFT);
		 if(manage.enemyProp.size()>0)
		 {
			 // Dropped items are listed one per 19 px row, starting on the same line as the 物品
			 // label.
			 for(int i=0;i<manage.enemyProp.size();i++)
			 {
				 g.drawString(((Prop) manage.enemyProp.elementAt(i)).getProperties()[0]+"", x+5+40, y+2*height+1+i*height, Graphics.TOP|Graphics.LEFT);
			 }
		 }
		 else
			 g.drawString("无", x+5+40, y+2*height+1, Graphics.TOP|Graphics.LEFT);
	}
	
	/* 商店开始菜单
	 * 
	 */
	public void drawShopBeginMenu(Graphics g, int property, int index)
	{
		// Only the lower 58 px band is cleared, so the scene above stays visible behind the shop
		// dialog.
		g.setClip(0, 131, GameMIDlet.screenWidth, 58);
		g.setColor(0, 0, 110);
		g.fillRect(0, 131, GameMIDlet.screenWidth, 58);
		
		int x = 0;
		int y = 131+3;
		int width = 135;
		drawWordRect(g, x, y, width, 53);
		g.drawString(shopSay[property],
				x+2+(width-4)/2, y+1+6, Graphics.HCENTER|Graphics.TOP);//name01
		   g.drawString(ShopSayFinal,
				x+2+(width-4)/2, y+1+6+22, Graphics.HCENTER|Graphics.TOP);//name02
		
		int dx = 136;
		int dy = 128+9;
		for(int i=0;i<2;i++)
		{
			drawWordRect(g, dx, dy+i*26, 40, 20);
			g.drawString(shopMenu[i],
				dx+2+(40-4)/2, dy+1+i*26, Graphics.HCENTER|Graphics.TOP);
		}
		
		//指
		dx = 169-10;
		dy = 128+18;
		// The pointer moves 26 px per option, the same step as the two option boxes.
		drawStateUnit(g, dx, dy+index*26, "手指");
	}
	
	/* 旅馆 / 公会
	 *
	 */
	public void drawHotel(Graphics g,int property,int index, boolean talk,int v[])
	{
		int dx = 1;
		int dy = 8;
	    int width = 40;
	    int height = 20;
	    String name = "旅馆"; 
	    // Property 4 shows the guild title; every other value is titled as the inn.
	    if(property == 4)
	    	name = "公会"; 
		drawWordRect(g, dx, dy, width, height);
		
		g.drawString(name, dx+2+(width-4)/2, dy+1, Graphics.HCENTER|Graphics.TOP);//01
		
		dx = 0;
		dy = 128+2;
		width = GameMIDlet.screenWidth;
		drawWordRect(g, dx, dy, width, 53);
		// While talk is true, greeting row 3 is shown and no option boxes or pointer are drawn.
		if(talk)
			property = 3;
		g.drawString(hotelSay[property][0],
					dx+2+(width-4)/2, dy+1+6, Graphics.HCENTER|Graphics.TOP);//name01
		g.drawString(hotelSay[property][1],
					dx+2+(width-4)/2, dy+1+6+22, Graphics.HCENTER|Graphics.TOP);//name02 
		
		if(!talk)
		{
		    dx = 20;
		    dy = 90;
		    width = 40;
		    height = 20;
		    for(int i=0;i<2;i++)
		    {
		       // Property 2 shows the two save slots instead of buttons: a zero in v[i] is shown
		       // as an empty slot, and any other value is shown as the hero's level.
		       if(property == 2)
		       {
		    	   dx = 3;
		    	   width = 170;
		    	   height = 20;
		    	   dy = 90+i*height; 
		           drawWordRect(g, dx, dy, width, height);
		           g.setColor(0xffffff);
		           if(v[i] == 0)
		           {
		        	  g.drawString("无存档",
			    	  				dx+2+(width-4)/2, dy+1, Graphics.HCENTER|Graphics.TOP);
		            }
		            else
		            {
		                g.drawString("主角等级：" + v[i],
			      				    dx+2+(width-4)/2, dy+1, Graphics.HCENTER|Graphics.TOP);
		            }
			    		       
		       }
		       else
		       {
				   	drawWordRect(g, dx, dy+i*height, width, height);
				   	int menuType = property;
				   	// The guild (property 4) uses button row 2; other properties index hotelMenu
				   	// directly.
				   	if (property == 4)
				   		menuType = 2;
					g.drawString(hotelMenu[menuType][i],
							dx+2+(width-4)/2, dy+1+i*height, Graphics.HCENTER|Graphics.TOP);
		       }
		    }
			
			//指
			dx = 48;
			dy = 100;
			drawStateUnit(g, dx, dy+index*20, "手指");
		}
		
		//return /normal
		dx=144;
		if(GameMIDlet.key_gameMenu == -7)
			dx=1;
		dy=182 + 7;
		drawMenuUnit(g, dx,dy, "返回");
		
		/* money*/
		dx=97;
		dy=182 + 8;
		// The money box goes on the side opposite 返回: right at x 97 when key_gameMenu is -7,
		// otherwise left at x 1.
		if(GameMIDlet.key_gameMenu == -7)
			dx=97;
		else
			dx=1;
		drawWordRect(g, dx+stateSize[0]-2, dy, 50, 13);
		drawStateUnit(g, dx, dy, "金钱");
		int wordColor2 = 0;
		drawNumber(g, GameMIDlet.money, dx+stateSize[0]+2, dy+2, 6, wordColor2);
		
	}
	
	
	/* 酒吧
	 * 
	 */
	public void drawBar(Graphics g, boolean talk)
	{
		int dx = 1;
		int dy = 8;
	    int width = 40;
	    int height = 20;
	    String name = "酒吧"; 
		drawWordRect(g, dx, dy, width, height);
		
		g.drawString(name, dx+2+(width-4)/2, dy+1, Graphics.HCENTER|Graphics.TOP);//name01
		
		//return /normal
		dx=144;
		if(GameMIDlet.key_gameMenu == -7)
			dx=1;
		dy=182 + 7;
		// The right-hand soft key reads 确定 while a conversation is open and 返回 otherwise.
		drawMenuUnit(g, dx,dy, (talk==true)?"确定":"返回");
		
		/* money*/
		dx=97;
		dy=182 + 8;
		if(GameMIDlet.key_gameMenu == -7)
			dx=97;
		else
			dx=1;
		drawWordRect(g, dx+stateSize[0]-2, dy, 50, 13);
		drawStateUnit(g, dx, dy, "金钱");
		int wordColor2 = 0;
		drawNumber(g, GameMIDlet.money, dx+stateSize[0]+2, dy+2, 6, wordColor2);
		
	}
	
	
	/** The reward item that karma names, by its family. */
	static Prop hortationProp(int[] karma)
	{
		Prop prop = null;
		// PropARM gets karma[4] before karma[3]; the other two families take only karma[3].
		if(karma[2] == 1)
			prop = new PropARM(karma[4],karma[3]);
		else if(karma[2] == 2)
			prop = new PropDEF(karma[3]);
		else prop = new PropRES(karma[3]);
		return prop;
	}
	/* 公会任务：报酬结算、公会说明、任务内容
	 * 
	 */
	public void drawUnit(Graphics g,boolean talk, boolean state,boolean isSurrend, int[] karma, String[] s)
	{
		g.setClip(0, 0, GameMIDlet.screenWidth, GameMIDlet.screenHeight);
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, GameMIDlet.screenWidth, GameMIDlet.screenHeight);
		// With state set, the screen shows either the guild introduction (isSurrend) or the reward
		// summary from karma; otherwise it shows a task from s.
		if(state)
		{
		   if(isSurrend)
		   {
			   drawWordRect(g, 18, 10, 140, 160);
			   sayWord(g, "欢迎来猎人公会，你将接受各种任务的委派工作，作为猎人成员，你必须完成它们，还要记得回来进行报告，这样才能领取任务的所得报酬。", 18+5, 10+6, 8, 8, 0);
		   }
		   else
		   {
		   String[] name = {"干的不错，这","是给你的报酬"};
		   String content = "无";
		   int x = 30;
		   int y = 30;
		   int width = 116;
		   int height = 20*2;
		   drawWordRect(g, x, y, width, height);
		   g.drawString(name[0], x+2+(width-4)/2, y+1, Graphics.HCENTER|Graphics.TOP);
		   g.drawString(name[1], x+2+(width-4)/2, y+1+height/2, Graphics.HCENTER|Graphics.TOP);
		   // karma[1] is shown under 经验 and karma[0] under 金钱.
		   int temp = karma[1];
		   int money = karma[0];
		     y += height;
		     drawWordRect(g, x, y, width, 60);
			 g.drawString("经验:", x+5, y+1, Graphics.TOP|Graphics.LEFT);//exp
			 g.drawString( "" + temp, x+5+40, y+1, Graphics.TOP|Graphics.LEFT);//exp
			 g.drawString("金钱:", x+5, y+19+1, Graphics.TOP|Graphics.LEFT);//money
			 g.drawString(""+money, x+5+40, y+19+1, Graphics.TOP|Graphics.LEFT);//money
			 g.drawString("物品:", x+5, y+38+1, Graphics.TOP|Graphics.LEFT);

			 // Only drawn here: HouseCanvas.payHortation pays the reward once, when the guild
			 // hands the task over.
			 // karma holds, in order: money, experience, item family (1, 2 or anything else), then
			 // the constructor arguments. An item is made only if one of the last three is
			 // nonzero.
			 if(karma[2]>0 || karma[3]>0 || karma[4]>0)
			 {
					content = hortationProp(karma).getProperties()[0];
			 }
				g.drawString(content, x+5+40, y+38+1, Graphics.TOP|Graphics.LEFT);
		   }
		}
		else
		{
			   String[] name = {"新任务","当前任务"};
			   int n = 1;
			   // talk selects the 新任务 heading; otherwise the heading is 当前任务.
			   if(talk)
				   n = 0;
			   int x = 28;
			   int y = 10;
			   int width = 120;
			   int height = 20;
			   drawWordRect(g, x, y, width, height);
			   g.drawString(name[n], x+2+(width-4)/2, y+1, Graphics.HCENTER|Graphics.TOP);
			   y +=height;
			   drawWordRect(g, x, y, width, height);
			   g.drawString(s[2], x+2+(width-4)/2, y+1, Graphics.HCENTER|Graphics.TOP);
			   y +=height;
			   drawWordRect(g, x, y, width, 136);
			   // s[2] is the one-line title and s[1] the body, wrapped at 7 characters per line
			   // with room for 7 lines.
			   sayWord(g, s[1], x+4, y+2, 7, 7, 0);
		}
		//  /normal
		int dx=144;
		if(GameMIDlet.key_gameMenu == -7)
			dx=1;
		int dy=182 + 7;
		drawMenuUnit(g, dx,dy, "确定");
		
	}
	
	/* 异常状态图标
	 * 
	 */
	public static void drawDebuf(Graphics g,int x, int y, String name)
	{
		g.setClip(x, y, 11, 11);
		int height = 0;
		if(name.equals("沉默"))
		{
	            height = 0;
        }
		else if(name.equals("石化")){
	            height = 1;
        }	
		else if(name.equals("睡眠")){
	            height = 2;
        }	
		else if(name.equals("中毒")){
	            height = 3;
        }
		// sliceImg holds 11x11 icons side by side; an unknown name draws the first one.
		g.drawImage(GameMIDlet.sliceImg, x-11*height, y, Graphics.LEFT|Graphics.TOP);
	}
	
	/* sayword
	 *  line: 显示的行数，xLength: 每行字数，lineDelta: 从第几行开始显示
	 */
	public static void sayWord(Graphics g,String data, int x, int y, int line, int xLength,int lineDelta)
	{

		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
		int xBegin = x;
		int yBegin = y;
		int  index = line;
		int has = 0;
		// length is the number of wrapped lines, rounded up: 25 characters at 10 per line gives 3
		// lines, two full and one of 5 characters.
		int length = (data.length()%xLength==0)?data.length()/xLength:data.length()/xLength+1;
		// Asking to start further down than the text allows only logs a message and draws nothing;
		// a single-line text or a lineDelta of 0 is never rejected.
		if(lineDelta>(length-index) && length>1 && lineDelta!=0)
		{
			System.out.println("draw Word beginLine error!");
			return;
		}
		
		// The window is 18 px per character across and 18 px per line down, so text scrolled out
		// by lineDelta is cut off by the clip as well as by the position test below.
		g.setClip(xBegin, yBegin-has, 18*xLength, 18*index);
		// Scrolling moves the text up 18 px per skipped line, and lines above the window are
		// skipped.
		y = yBegin-lineDelta*18;
		int left = data.length()/xLength;
		for(int i = 0; i < (data.length()/xLength); i++)
		{
			// left drops by one each pass, so the end index works out to (i+1)*xLength and each
			// full line is exactly xLength characters.
			String word = data.substring(i*xLength, ((data.length()/xLength)-left+1)*xLength);
			if(y+i*18>=yBegin && y+i*18<=yBegin+18*index)
				g.drawString(word, 
						x, y+i*18, 
					    Graphics.LEFT|Graphics.TOP);
			left--;
		}
		// The shorter last line is placed below the full lines and follows the same visibility
		// test.
		if(data.length()%xLength!=0)
		{
			String word = data.substring(xLength*(data.length()/xLength), data.length());
			if(y+(data.length()/xLength)*18>=yBegin && y+(data.length()/xLength)*18<=yBegin+18*index)
				g.drawString(word, 
						x, y+(data.length()/xLength)*18,
						Graphics.TOP|Graphics.LEFT);
		}
		
	}

	/**
	 * Decides whether the item on page index, row propIndex may go into equipment slot
	 * scrollIndex, using the same last-page mapping as drawEquipment; rows past the end of the
	 * list are rejected.
	 */
	private boolean checkEquip(ActorBase actorBase, int index, int propIndex,
			int scrollIndex) {
		Prop[] equip = actorBase.equip;
		int index2 = (index) * 4 + propIndex;
		 if(index == GameMIDlet.allPropsVec.size() / 4 && GameMIDlet.allPropsVec.size() % 4 != 0
				 && GameMIDlet.allPropsVec.size() / 4 != 0)
			 index2 = GameMIDlet.allPropsVec.size() - 4 + propIndex;
		if(index2 > GameMIDlet.allPropsVec.size() - 1)
		   return false;
		
		Prop prop = (Prop) GameMIDlet.allPropsVec.elementAt(index2);
		
		// For slots 1 to 3, any PTY_ARM item is rejected, but only when at least one of the other
		// two slots is checked. Each other slot with kind 0 is skipped, and for a slot holding a
		// PTY_DEF item the candidate is rejected if it has the same kind, or if its Use sex
		// differs from the actor's and is not 2.
		if(scrollIndex != 0)
		{
			for( int j = 1; j <=3; j++)
			{
				if( j==scrollIndex )
					continue;
				if(prop.PropType == Prop.PTY_ARM)
				   return false; 
				if( equip[j].kind == 0)
					continue;
				if(equip[j].PropType == Prop.PTY_DEF )
				{
					if( equip[j].kind == prop.kind)
						return false;
					if(actorBase.sex != prop.Use(actorBase).sex && prop.Use(actorBase).sex!=2 )
						return false;
				}
			    
			}
			return true;
		}
		
		// Slot 0 only accepts a PTY_ARM item whose type matches the item already in slot 0.
		if(prop.PropType != Prop.PTY_ARM)
					return false;
		if( equip[0].type != prop.type)
					return false;
		return true;
		
	}
	
}
