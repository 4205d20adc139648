/*
 * Runs the animated main menu: six entries sit on a ring, and the entry in front is the one that
 * OK acts on. keyPressed starts a slide by setting posIndex to 1 or 2. The Task timer, started in
 * showNotify, finishes the slide four ticks later by rotating menuItems, and it also moves the
 * background stripe and the flame frames. okAction toggles sound, opens a two-slot load panel, or
 * hands the entry's label to midlet.setCanvas. paint draws everything from this shared state
 * inside a centred screen-sized area.
 */
package srpg;

import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameMenu extends FullCanvas {
	GameMIDlet midlet;
	Timer timer;
	//以下游戏声音的开关状态
	static String soundOn[] = {"音乐-开","3"};
	static String soundOff[] = {"音乐-关","4"};
	/**
	 * The same array as menuStr[3]. okAction compares arrays with equals, which tests identity, so
	 * this reference must be swapped and not edited in place.
	 */
	static String[] soundState = soundOn;
	//菜单文字
	static  	String[][] menuStr = {{"新的冒险","0"},{"旧的传说","1"},{"游戏帮助","2"}, soundState,{"关于","5"},{"冒险结束","6"}};
	int menuIndex = 0;
	//以下为菜单初始位置
	int posIndex = 0;
	//各菜单项在菜单菜素材上的坐标位置
	int[][] pos = {{47,0,0,8,94,8,0,17,94,17,47,26}
		,{15,0,0,13,80,0,15,26,89,13,80,26}
		,{80,0,15,0,89,13,0,13,80,26,15,26}
	};
	/**
	 * Maps ring slot i/2 to a position in menuItems. Slot 5, drawn last and highlighted at rest,
	 * shows menuItems[0], the selected entry.
	 */
	int banIndex[] = {3,4,2,5,1,0};
	/**
	 * Holds menuStr indices as strings. Element 0 is the current selection, and Task rotates the
	 * vector to change it.
	 */
	Vector menuItems = new Vector();
	int fireStep = 0;
	final int fireSize[]={9,14};
	/**
	 * X of the diagonal stripe. Task moves it 15 px left each tick and wraps it to screenWidth
	 * once it passes -64, the width of drawLine's clip.
	 */
	int barX = GameMIDlet.screenWidth;
	final int barY  = 82;
	/**
	 * Tick counter wrapping at 1000. Flame frames advance on even ticks.
	 */
	int recT = 0;
	/**
	 * Slide direction: 6 (LEFT) moves the first item to the end, and any other value (8 from
	 * RIGHT) moves the last item to the front.
	 */
	int keyP = 6;
	int delayT = 0;
	/**
	 * 1 while sliding, spreading the four arrow pieces outward in paint by 10 or 5 px.
	 */
	int barBufX = 0;
	int handPoint = 0;
	boolean isGameLoad = false;
	/**
	 * Per-slot hero level from midlet.LoadTime(). Entries 0 and 1 are drawn, and 0 is shown as an
	 * empty slot.
	 */
	int []SaveLevel;
	public GameMenu(GameMIDlet midlet){
		
		this.midlet = midlet;
		// Starts with items "0".."5", so entry 0 is selected first.
		for(int i = 0;  i < menuStr.length; i++){
			menuItems.addElement(i+"");
		}
		
	}
	protected void showNotify() {
		menuIndex = 0;
		// The in-game 音乐开关 may have changed the sound, so the label follows the MIDlet.
		soundState = midlet.soundOn ? soundOn : soundOff;
		menuStr[3] = soundState;
		// A cancelled Timer cannot take new tasks, so a fresh one is made on every show. This also
		// stops two timers from driving the animation at once.
		if(timer != null){timer.cancel();}
		timer  = new Timer();
		timer.schedule(new Task(this), 100,100);
	}
	protected void hideNotify() {
		if(timer != null){timer.cancel();}
		
	}
	protected void keyPressed(int keyCode) {
		// While a slide is animating, every key is ignored.
		if(posIndex != 0) return ;
		// OK acts on menuItems' first element.
		if(keyCode == GameMIDlet.key_menuOk || keyCode == 22){
			//菜单选择
			okAction();
		} else if((keyCode == GameMIDlet.key_helpBack || keyCode == 21) && menuStr[Integer.parseInt((String)menuItems.firstElement())][0].equals("旧的传说") && isGameLoad){
			//关闭存档选择
			isGameLoad = false;
			handPoint = 0;
			this.repaint();
		}else{
		int i = this.getGameAction(keyCode);
		switch(i){
		case Canvas.LEFT:
			if(!isGameLoad){
				posIndex = 2;
				barBufX = 1;
				keyP = 6;
				this.repaint();
			}
			break;
		case Canvas.RIGHT:
			if(!isGameLoad){
				posIndex = 1;
				barBufX = 1;
				keyP = 8;
				this.repaint();
			}
			break;
		// With two slots, UP and DOWN both just flip between 0 and 1.
		case Canvas.UP:if(isGameLoad)
			handPoint = handPoint == 0 ? 1 : 0;
			break;
		case Canvas.DOWN:if(isGameLoad)
			handPoint = handPoint == 0 ? 1 : 0;
			break;
		case Canvas.FIRE:okAction();
		break;
		}}
		}
	void okAction(){//菜单选择
		menuIndex = Integer.parseInt((String)menuItems.firstElement());
		// True only for the sound entry, because menuStr[3] and soundState are the same array.
		if(menuStr[menuIndex].equals(soundState)){
			//声音开关
			if(soundState.equals(soundOn)){
				soundState = soundOff;
				midlet.setSoundOFF();
			}else{
				soundState = soundOn;
				midlet.setSoundON();
			}
			menuStr[menuIndex] = soundState;
			this.repaint();
		} else if(menuStr[menuIndex][0].equals("旧的传说")){
		//读档
			if(isGameLoad){
				isGameLoad = false;
				// Reset first, so that loading() receives whatever level GameLoad leaves.
				midlet.level = 0;
				if(!midlet.GameLoad(handPoint))return;
				midlet.releaseMenuImg();
				midlet.display.setCurrent(midlet.mapManage);
				midlet.mapManage.loading(midlet.level);
				return ;
			}
			SaveLevel = midlet.LoadTime();
			isGameLoad = true;
			this.repaint();
		}else{
			midlet.setCanvas(menuStr[menuIndex][0]);
		}
	}
	/**
	 * Inside a 64x49 clip, draws ten adjacent lines from (x+49,y) down to (x,y+49), making a 10 px
	 * band, plus a 2 px line the other way.
	 */
	private void drawLine(Graphics g,int x,int y){
		int bgColor=0xFFFAE1;//背景图形颜色
		g.setClip(x,y,64,49);
		g.setColor(bgColor);
		for(int i=0;i<10;i++){
			g.drawLine(x+49+i,y,x+i,y+49);
		}
		for(int i=0;i<2;i++){
			g.drawLine(x+49-36+i,y+49,x+49+13+i,y);
		}
	}
	protected void paint(Graphics g) {
		
		g.setColor(0,0,0);
		g.fillRect(0,0, getWidth(), getHeight());
		
		// Centres the screenWidth×screenHeight area. For example, a canvas 40 px wider gives drawX
		// 20.
		int drawX =(this.getWidth() - GameMIDlet.screenWidth)/2;
		int drawY = (this.getHeight() - GameMIDlet.screenHeight)/2;
		g.translate(drawX, drawY);
	
		if(GameMIDlet.menuBImg != null){
//画游戏背景
			g.setColor(0xFFD700);
			g.fillRect(0,0, GameMIDlet.screenWidth, GameMIDlet.screenHeight);
			drawLine(g,barX,barY);

		g.setClip(0,0,this.getWidth(), this.getHeight());
		if(GameMIDlet.menuBgImg != null){
		g.drawImage(GameMIDlet.menuBgImg,88,0,Graphics.HCENTER | Graphics.TOP);
			//游戏存档panel
		if(isGameLoad){
			int rcX,rcY,rcW,rcH;
			rcX = 3;
			rcY = 160-20;
			rcW = GameMIDlet.screenWidth-3*2;
			rcH = 20;
			for(int i=0; i<2; i++){
				// Adds i*20 cumulatively, so the slots sit at y 140 and 160, matching the hand
				// icon at 150+handPoint*20.
				rcY += i*20;
				DrawPanel.drawWordRect(g,rcX,rcY,rcW,rcH);
				if(SaveLevel[i] == 0){
					g.drawString("无存档",rcX+2+(rcW-4)/2,rcY+1,Graphics.HCENTER | Graphics.TOP);
				}
				else{
					g.drawString("主角等级："+SaveLevel[i],rcX+2+(rcW-4)/2,rcY+1,Graphics.HCENTER | Graphics.TOP);
				}

			}
	//画出手指图标
			DrawPanel.drawStateUnit(g,90, 150+handPoint*20, "手指");

		}else{//画主菜单
			g.setColor(0x0000FF);
			int barX = 14;
			int barY = 126;
			int top = 1;
			for(int i = 0; i < pos[posIndex].length; i+=2){
				g.setClip(barX+pos[posIndex][i], barY+pos[posIndex][i+1],55,17);
				// At rest, the last slot (the selected entry) uses the image's top row instead of
				// the row 17 px lower.
				if(posIndex == 0 && i == pos[posIndex].length - 2){
					top = 0;
				}
				g.drawImage(GameMIDlet.menuBImg,barX+pos[posIndex][i],barY + pos[posIndex][i+1] - 17*top,Graphics.LEFT | Graphics.TOP);
				//画出文字
				drawBan(g,barX+pos[posIndex][i]+4,barY + pos[posIndex][i+1]+3,banIndex[i/2]);
			}
		
			// Four arrow pieces, clipped out of menuBImg. barBufX pushes them outward during a
			// slide.
			g.setClip(barX+28-barBufX*10, barY+28,13,13);
			g.drawImage(GameMIDlet.menuBImg,barX+28-81-barBufX*10,barY+28-0,0 | Graphics.LEFT | Graphics.TOP);
			g.setClip(barX+108+barBufX*10, barY+28,13,13);
			g.drawImage(GameMIDlet.menuBImg,barX+108-81+barBufX*10,barY+28-13,0 | Graphics.LEFT | Graphics.TOP);
			g.setClip(barX+39-barBufX*5,barY+20,13,29);
			g.drawImage(GameMIDlet.menuBImg,barX+39-56-barBufX*5,barY+20-0,0 | Graphics.LEFT | Graphics.TOP);
			g.setClip(barX+98+barBufX*5,barY+20,13,29);
			g.drawImage(GameMIDlet.menuBImg,barX+98-68+barBufX*5,barY+20-0,0 | Graphics.LEFT | Graphics.TOP);
			
		}
			
		// The 9x14 clip shows one flame frame, and the image is shifted left by fireStep*9 to pick
		// it.
		g.setClip(29,24,fireSize[0],fireSize[1]);
		g.drawImage(GameMIDlet.menuFireImg,29-fireStep*fireSize[0],24,0 | Graphics.LEFT | Graphics.TOP);
		g.setClip(138,24,fireSize[0],fireSize[1]);
		g.drawImage(GameMIDlet.menuFireImg,138-fireStep*fireSize[0],24,0 | Graphics.LEFT | Graphics.TOP);
		}
		}
//覆盖 画黑边
		
		g.setColor(0,0,0);
		// After translate, getTranslateX/Y equal the centring offsets. These four bars blacken the
		// margins and hide anything drawn past the centred area.
		g.setClip(0,-g.getTranslateY(),GameMIDlet.screenWidth,g.getTranslateY());
		g.fillRect(0,-g.getTranslateY(),GameMIDlet.screenWidth,g.getTranslateY());
		g.setClip(0,GameMIDlet.screenHeight,GameMIDlet.screenWidth,g.getTranslateY());
		g.fillRect(0,GameMIDlet.screenHeight,GameMIDlet.screenWidth,g.getTranslateY());
		g.setClip(-g.getTranslateX(),-g.getTranslateY(),g.getTranslateX(),getHeight());
		g.fillRect(-g.getTranslateX(),-g.getTranslateY(),g.getTranslateX(),getHeight());
		g.setClip(GameMIDlet.screenWidth,-g.getTranslateY(),g.getTranslateX(),getHeight());
		g.fillRect(GameMIDlet.screenWidth,-g.getTranslateY(),g.getTranslateX(),getHeight());
	}
	//画出菜单文字
	void drawBan(Graphics g,int x,int y,int indexBan){
		// Resolves the slot to a menuStr entry, then uses its row number: row 5 draws the strip 55
		// px up inside a 47x11 clip.
		String s = (String)menuItems.elementAt(indexBan);
		int i = Integer.parseInt(s);
		i = Integer.parseInt(menuStr[i][1]);
		
		g.setClip(x,y,47,11);
		g.drawImage(GameMIDlet.menuZiAImg,x,y-i*11,0 | Graphics.LEFT | Graphics.TOP);
	}
	/*********Task******/
	static class Task extends TimerTask{
		private final  GameMenu menu;
		Task(GameMenu menu) {
			this.menu = menu;
		}
		/**
		 * Runs on the timer thread every 100 ms and changes the menu's fields directly.
		 */
		public void run() {
			menu.barX -= 15;
			menu.barX = menu.barX < -64 ? GameMIDlet.screenWidth : menu.barX;
			
			menu.recT ++;
			menu.recT = menu.recT == 1000 ? 0 : menu.recT;
			// Flames change every 200 ms, cycling through frames 0, 1, 2.
			if(menu.recT % 2 == 0){
				menu.fireStep ++;
				menu.fireStep = menu.fireStep > 2 ? 0 : menu.fireStep;
			}
			if(menu.posIndex == 1 || menu.posIndex == 2){
				menu.delayT++;
				// The fourth slide tick ends the slide. For example, LEFT turns [0..5] into
				// [1,2,3,4,5,0] and selects "旧的传说".
				if(menu.delayT > 3 ){
					menu.delayT = 0;
					menu.posIndex  = 0;
					menu.barBufX = 0;
					if(menu.keyP == 6){
						menu.menuItems.addElement(menu.menuItems.elementAt(0));
						menu.menuItems.removeElementAt(0);
					}else{
						menu.menuItems.insertElementAt(menu.menuItems.lastElement(),0);
						menu.menuItems.removeElementAt(menu.menuItems.size()-1);
					}
				}			
			}
			menu.repaint();
			// Forces the paint to complete before this tick returns.
			menu.serviceRepaints();
	    }
	}
}
