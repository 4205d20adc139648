/*
 * Shows either the two-page help screen or the about screen, depending on the name passed to the
 * constructor. A name matching neither leaves both flags false, and paint shows only black. On the
 * help screen, LEFT and RIGHT switch between the story page and the controls page. UP and DOWN
 * scroll the story by one line, and the back key returns to returnMenu through midlet.setCanvas.
 */
package srpg;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class HelpCanvas  extends FullCanvas{
	 GameMIDlet midlet;
	String menuName = "";
	boolean about;
	boolean help;
	boolean GameLoad;
	int helpIndex;
	int conStrIndex;
	/**
	 * 1-based first visible line; sayWord receives it as a 0-based offset.
	 */
	int controlLine = 1;
	/**
	 * Lines of each help page at 9 characters per line, minus 10 visible lines. For example, 95
	 * characters gives 10 remainder 5, so 11 lines, stored as 1.
	 */
	int[] maxControlLine = new int[2];
	/**
	 * Entries 1 and 2 differ only in which soft key cancels and which opens the system menu.
	 */
	final static String[] helpStr = {

			"这是一款第三人称俯视视角的ＳＲＰＧ（角色扮演类回合制策略游戏）游戏。游戏借鉴极受游戏玩家所喜欢的中欧背景，通过日式的卡通风格展示出了一个令无数游戏玩家向往的剑与魔法的世界，讲述了一群为了各自理想而走在一起的人，在失落的古代文明遗迹中进行冒险的故事。",
			"角色方向控制：数字键２、４、６、８　         确定或游戏中菜单：数字键５或中间键          取消或返回：左软键         系统菜单：右软键",
			"角色方向控制：数字键２、４、６、８　         确定或游戏中菜单：数字键５或中间键          取消或返回：右软键         系统菜单：左软键",
	};
	static final String[] helpMenu = {"故事简介","操作说明"};
	/**
	 * Passed to setCanvas on back. "返回游戏" from in-game help, otherwise "menu".
	 */
	String returnMenu = "menu";
	 long[] GameTime;
	 int handPoint = 0;
	
	public HelpCanvas(GameMIDlet midlet,String menuName){
		 	this.midlet = midlet;
			this.menuName = menuName;
		
			if(menuName.equals("帮助") || menuName.equals("游戏中帮助") ){
				returnMenu = menuName.equals("游戏中帮助") ? "返回游戏" : returnMenu;
				help = true;
				
				maxControlLine[0] = helpStr[0].length()/9;
				maxControlLine[0] = helpStr[0].length()%9 == 0 ? maxControlLine[0] : maxControlLine[0] + 1;
				maxControlLine[0] -= 10;
				
				maxControlLine[1] = helpStr[1].length()/9;
				maxControlLine[1] = helpStr[1].length()%9 == 0 ? maxControlLine[1] : maxControlLine[1] + 1;
				maxControlLine[1] -= 10;
			}else if(menuName.equals("关于")){
				about = true;
			}
	}
public void paint(Graphics g) {
	g.setColor(0,0,0);
	g.fillRect(0,0, getWidth(), getHeight());
	int drawX =(getWidth() - GameMIDlet.screenWidth)/2;
	int drawY = (getHeight() - GameMIDlet.screenHeight)/2;
	g.translate(drawX, drawY);
	g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	g.setClip(0,0,GameMIDlet.screenWidth,GameMIDlet.screenHeight);
	if(help){
		DrawPanel.drawWordRect(g, 0, 0, 157, 20);
		g.drawString(helpMenu[helpIndex],78,2,Graphics.HCENTER | Graphics.TOP);
		DrawPanel.drawWordRect(g, 157, 0, 19, 20);
		// The arrow points to the other page: right on page 0, left on page 1.
		DrawPanel.drawStateUnit(g,160,5,(helpIndex == 0 ? "大红右箭头" : "大红左箭头"));
		DrawPanel.drawWordRect(g, 157, 20, 19, 10);
		DrawPanel.drawWordRect(g, 157, 30, 19, 164);
		DrawPanel.drawWordRect(g, 157, 194, 19, 10);
		int rx = 159,ry = 21,rw = 15,rh = 8;
		
		g.setClip(rx,ry,rw,rh);
		// Top and bottom scroll caps, cut as 15x8 pieces from menuunitImg.
		g.drawImage(GameMIDlet.menuunitImg,rx-3,ry-156,0 | Graphics.LEFT | Graphics.TOP);	
		ry = 195;
		g.setClip(rx,ry,rw,rh);
		g.drawImage(GameMIDlet.menuunitImg,rx-3,ry-164,0 | Graphics.LEFT | Graphics.TOP);
		// The scroll box is given maxControlLine+1 as its total, which matches the largest value
		// DOWN allows for controlLine.
		DrawPanel.drawRollBox(g, 159, 30, 15, 163, controlLine, maxControlLine[helpIndex]+1, 0xDCBA84);
		DrawPanel.drawWordRect(g, 0, 20, 157, 184);
		rx = 7;
		ry = 22;
		rw = 10;
		rh = 9;
		//软键左右互换时显示另一份操作说明
		int strIndex = helpIndex;
		// For these key_gameMenu codes, the controls page shows the swapped-soft-key text,
		// helpStr[2].
		if((GameMIDlet.key_gameMenu == -6 || GameMIDlet.key_gameMenu == -21 || GameMIDlet.key_gameMenu == 21) && helpIndex == 1){
			strIndex = 2;
		}
		DrawPanel.sayWord(g,helpStr[strIndex], rx, ry, rw, rh, controlLine - 1);
	} else if(about){
		DrawPanel.drawWordRect(g, 0, 0, GameMIDlet.screenWidth, 20);
		g.drawString("关于",88,2,Graphics.HCENTER | Graphics.TOP);
		DrawPanel.drawWordRect(g, 0, 20, GameMIDlet.screenWidth, 184);
		// Lines are drawn at y 40, 62, 84 and on in 22 px steps.
		int sy = 00+20+20;
		int step = 22;
		int index = -1;
		g.setClip(0,0,GameMIDlet.screenWidth,GameMIDlet.screenHeight);
		g.setColor(0x0000FF);
		g.drawString("制作：示例工作室",88,sy+step*(++index),Graphics.HCENTER | Graphics.TOP);
		g.setColor(0xff0000);
		g.drawString("www.studio.example",88,sy+step*(++index),Graphics.HCENTER | Graphics.TOP);
		g.setColor(0x0000FF);
		g.drawString("客服电话：",88,sy+step*(++index),Graphics.HCENTER | Graphics.TOP);
		g.setColor(0xff0000);
		g.drawString("000-00000000",88,sy+step*(++index),Graphics.HCENTER | Graphics.TOP);
		g.setColor(0x0000FF);
		g.drawString("客服Email",88,sy+step*(++index),Graphics.HCENTER | Graphics.TOP);
		g.setColor(0xff0000);
		g.drawString("cs@studio.example",88,sy+step*(++index),Graphics.HCENTER | Graphics.TOP);
	}
}
protected void keyPressed(int keyCode) {
	if(keyCode == GameMIDlet.key_helpBack || keyCode == 21){
		
		midlet.setCanvas(returnMenu);
		
	}
	else {
		int i = this.getGameAction(keyCode);
		switch(i){
			// Only the story page scrolls.
			case Canvas.UP:if(help && helpIndex == 0){
				controlLine = controlLine > 1 ?  controlLine - 1 : controlLine;
				repaint();
			}
			break;
			case Canvas.DOWN:if(help && helpIndex == 0){
				// Stops at maxControlLine+1. For example, with max 1 the line goes 1 to 2 and then
				// stays.
				controlLine = controlLine <= maxControlLine[helpIndex] ?  controlLine + 1: controlLine;
				repaint();
			}
			break;
			case Canvas.LEFT :if(help){
				controlLine = 1;
				helpIndex = helpIndex == 1 ? 0 : 0;
				repaint();
			}
			break;
			case Canvas.RIGHT :if(help){
				controlLine = 1;
				helpIndex = helpIndex == 0 ? 1 : 1;
				repaint(); 
			}
			break;
		}
	}
}
	protected void keyReleased(int keyCode) {}
}
