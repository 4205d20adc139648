/*
 * Follows one assignment through its steps. aSysNum picks a row from the static tables, giving
 * three dialog strings and an ordered list of event-point ids. currentEventNum is a position in
 * that list: getCurrentEventNum turns it into an id, or -1, and nextEventNum moves it forward and
 * sets finishB once past the end.
 */
package srpg;

import java.util.Vector;

public class AssignmentSys {
	
	/* 任务最大编号 */
	static int aSysMaxNumber = 16;

	/**
	 * Rows 0 to 16, one per assignment; ids are strings and are parsed when read.
	 */
	static String[][] aSysEvtPoint = { 
		{"0"},{"1","2","3"},{"27","4","28"},{"5","6","7"},{"8"},
		{"0"},{"11","12","13"},{"14"},{"15","16"},{"0"},
		{"14"},{"18"},{"19"},{"20"},{"21","14"},{"22"},{"23"}
	};
	
	/**
	 * Each row's three strings become dialogs; rows share indexes with aSysEvtPoint.
	 */
	static String[][] aSysDialogs = { 
		{"","消灭村庄外铃兰草原上的怪物。","狼群的驱除"},
		{"","酒吧老板反应店铺前下水道里总是传来怪异的声音，严重影响了客人的心情，请求帮忙找出原因并解决。","下水道调查"},
		{"","1村民失踪，其妻委托调查，请前往协助。","遗迹西调查"},
		{"","近段时间持续发生过往商贩在遭强盗抢劫事件，具体情况请前去酒吧询问顾主。","强盗的驱退"},
		{"","根据考古学者的报告，表明遗迹西里可能藏有古代机械文明，特委托经验丰富的冒险家先进入查看。","遗迹西探索2"},
		{"","一名村民在铃兰草原遭到怪物袭击，请立即前往营救。","村民解救"}, 
		{"","一名客人在喝酒后竟无理提出以决斗的办法来付帐，酒吧老板请求帮忙追讨酒钱。","酒吧追帐"}, 
		{"","道具店接到怪盗J的告函，声称将盗取存放在仓库里的所有道具，请立即前往协助看守仓库。","仓库看守"}, 
		{"","协助勘探人员对遗迹北进行调查工作，具体情况请去酒吧找委托人莉莉询问。","遗迹北探索"}, 
		{"","怪鸟的大量增加使草原地区牧场的管理受到干扰，立即前往进行驱除。","怪鸟的驱除"},
		{"","道具店再次接到怪盗J的告函，声称将再次盗取存放在仓库里的所有道具，请立即前往协助看守仓库。","仓库看守2"}, 
		{"","考古协会委托冒险者进行遗迹东的探索。","遗迹东探索"},
		{"","强盗团伙从狱中逃脱出来，请立即前去缉捕。","强盗的驱退2"},
		{"","酒吧外下水道又有怪异声音，有酒吧客人发现怪物痕迹，请立即前往调查。","下水道调查2"},
		{"","这几天村庄内发生了多起村民目睹幽灵的事件，具体原因可以去酒吧收集资料。","幽灵调查事件"},
		{"","从下水道出现的断口处涌现出大量怪物，事态紧急，请立即前往消灭。","怪物歼灭"},
		{"","根据对遗迹中石碑的调查，下水道下可能藏有古代机械文明的迷宫群，请前往调查。","下水道调查4"}
	};

	/**
	 * -1 for either value means none.
	 */
	int aSysNum, currentEventNum = -1;// 默认 -1
	Vector eventPointVec;

	String[] dialogs = new String[3];

	boolean isFirstB = true;
	boolean finishB;
	
	/**
	 * One five-value row per assignment number 0 to 16.
	 */
	final int[][] hortation = {
			{0,0,0,0,0},
			{100,100,0,0,0},
			{300,500,0,0,0},
			{500,900,0,0,0},
			{700,1300,0,0,0},
			{900,1700,0,0,0},
			{1100,2100,0,0,0},
			{1300,2500,0,0,0},
			{1500,3000,0,0,0},
			{1700,3600,0,0,0},
			{1900,4300,0,0,0},
			{2100,4900,1,4,5},
			{2300,5500,1,1,7},
			{2500,6200,0,0,0},
			{2700,7000,0,0,0},
			{2900,8000,0,0,0},
			{3100,9100,0,0,0},};

	public AssignmentSys(int aSysNum, int currentEventNum) {
		this.aSysNum = aSysNum;
		this.currentEventNum = currentEventNum;
		eventPointVec = new Vector();
		// With -1, dialogs stays three nulls and the list stays empty, so getCurrentEventNum
		// returns -1.
		if (aSysNum == -1) {
			return;
		} else {
			/* 载入任务文本和事件点 */
			dialogs = aSysDialogs[aSysNum];
			for (int i = 0; i < aSysEvtPoint[aSysNum].length; i++) {
				eventPointVec.addElement(aSysEvtPoint[aSysNum][i]);
			}
		}
	}

	public int getCurrentEventNum() {
		// E.g. assignment 2 at position 1 returns 4; once nextEventNum moves past position 2,
		// finishB makes this return -1.
		if (currentEventNum < 0 || currentEventNum > (eventPointVec.size() - 1) || finishB) {
			return -1;
		}
		return Integer.parseInt((String) eventPointVec.elementAt(currentEventNum));
	}

	/* 前进到下一个事件点 */
	int nextEventNum() {
		// Always returns 0; only the state change matters.
		currentEventNum = currentEventNum + 1;
		if (currentEventNum >= eventPointVec.size()) {
			finishB = true;
		}
		return 0;
	}

}
