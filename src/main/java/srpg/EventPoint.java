package srpg;

/**
 * An event point on a map: its number, the rows of its chain and its cell (in tiles). GameLogic
 * runs the rows one by one, evtIndex being the row that runs now.
 */
public class EventPoint {

	/** 游戏中的对话，页之间用'|'分隔 */
	static String[] eventDailogStr = {
		"老板：店门前的下水道里总传来怪声，客人都吓跑了，帮我去下水道看看吧！|",
		"老板：下水道的入口在村子里，快去吧。|",
		"老板：怪声没了，多谢！快去工会领赏吧。|",
		null,
		null,
		"老板：失踪村民的妻子就在村子里，去问问她吧。|",
		null,
		null,
		"商人：强盗就躲在遗迹西，帮我赶走他们吧！|",
		"商人：遗迹西的强盗还在，快去吧！|",
		"商人：谢谢你赶走了强盗，这个送给你！|",
		null,
		null,
		null,
		null,
		null,
		"老板：那个不给酒钱的家伙在后巷等你决斗，只许你一个人去！|",
		null,
		null,
		"老板：酒钱拿回来了，多谢！|",
		null,
		"莉莉：我是莉莉，请带我去遗迹北吧！|",
		null,
		"老板：怪盗J又盯上了仓库，快去仓库看守！|",
		null,
		"老板：逃走的强盗又在草原上出没了。|",
		"老板：下水道里又有怪声，快去看看。|",
		null,
		"老板：幽灵常在仓库出现，去仓库看看吧。|",
		"老板：下水道的断口处涌出大批怪物！|",
		null,
		"老板：下水道深处的迷宫，就在村子最东边的门后。|",
	};

	int eventNum;
	/** 事件点所在的格子 */
	int x, y;
	/** 0：任何朝向都触发，否则朝向+1 */
	int direction;
	/** 正在执行的事件行 */
	int evtIndex;
	/** 为true时，下一次nextMinEvent只清除它 */
	boolean stopNext;
	/** 事件的各行 */
	byte[][] eventType;

	public EventPoint(int eventNum, byte[][] eventType, int x, int y) {
		this.eventNum = eventNum;
		this.eventType = eventType;
		this.x = x;
		this.y = y;
	}

	byte[] getEvtType(int index) {
		return eventType[index];
	}
}
