/*
 * Describes one wearable defensive item whose type number, 1 to 40, selects a row of the text
 * table. The constructor copies defense, price, sex restriction, availability and source from that
 * row, derives kind from the type range and builds ID from these numbers. Use returns one
 * PropProperty, kept for the item's life, with the item's special bonuses filled in. getProperties
 * gives four display strings and Draw paints the icon.
 */
package srpg;

import javax.microedition.lcdui.Graphics;

public class PropDEF extends Prop{

	PropProperty property;
	/**
	 * Row i describes type i+1. Columns 2, 3, 4, 5, 7, 8 and 9 are read below.
	 */
	static final String text[][]={
		//Kind,Type,Name,Properties,where to find,life time,Buy shop,
		//defense,price,sex

		{"头饰","1","皮帽子","无","商店、怪物掉落","一直都有","商店","5","15","通用"},
		{"头饰","2","战士头巾","无","商店、怪物掉落","一直都有","商店","7","30","通用"},
		{"头饰","3","硬皮头盔","无","商店、怪物掉落","2","商店","10","100","男"},
		{"头饰","4","铁制头盔","无","商店、怪物掉落","5","商店","12","300","通用"},
		{"头饰","5","精灵皮盔","无","商店、怪物掉落","8","商店","14","500","通用"},
		{"头饰","6","王者之冠","攻、敏、反应各+5","宝箱","","","10","800","通用"},
		{"头饰","7","银光头箍 ","提高会心一击10%几率","怪物掉落","","","9","800","女"},
		{"头饰","8","魔法丝帽","魔力+5","商店","13","商店","9","600","女"},

		{"护身","9","布衣","无","商店、怪物掉落","一直都有","商店","6","15","通用"},
		{"护身","10","小藤甲","无","商店、怪物掉落","一直都有","商店","9","40","通用"},
		{"护身","11","骑士披肩","无","商店、怪物掉落","2","商店","12","200","男"},
		{"护身","12","绵质丝衣","无","商店、怪物掉落","5","商店","10","80","女"},
		{"护身","13","银光斗篷","防止沉默状态","商店、怪物掉落","8","商店","14","300","男"},
		{"护身","14","术士长袍","增加15MP","商店、怪物掉落","8","商店","12","300","女"},
		{"护身","15","幻象盔甲","反应+5","商店、怪物掉落","11","商店","14","500","通用"},
		{"护身","16","水晶铠甲","无","商店、怪物掉落","13","商店","18","750","男"},

		{"护手","17","皮手套","无","商店、怪物掉落","一直都有","商店","4","15","通用"},
		{"护手","18","腕甲","无","商店、怪物掉落","一直都有","商店","6","40","通用"},
		{"护手","19","重手套","无","商店、怪物掉落","2","商店","9","180","通用"},
		{"护手","20","铁制手套","无","商店、怪物掉落","5","商店","13","300","通用"},
		{"护手","21","生命手套","增加15HP","商店、怪物掉落","8","商店","13","800","通用"},
		{"护手","22","影子手套","敏捷+5","商店、怪物掉落","11","商店","11","280","通用"},
		{"护手","23","钢铁护手","攻击力+10","商店、怪物掉落","11","商店","11","800","通用"},
		{"护手","24","恶魔手套","提高会心一击10%几率","商店、怪物掉落","13","商店","11","900","通用"},

		{"鞋子","25","短统靴","无","商店、怪物掉落","一直都有","商店","4","15","通用"},
		{"鞋子","26","长靴","无","商店、怪物掉落","一直都有","商店","6","40","通用"},
		{"鞋子","27","皮凉靴","无","商店、怪物掉落","2","商店","8","80","女"},
		{"鞋子","28","重靴","无","商店、怪物掉落","5","商店","10","200","通用"},
		{"鞋子","29","影子长靴","反应+5","商店、怪物掉落","8","商店","10","300","通用"},
		{"鞋子","30","疾风之靴","敏捷+5","商店、怪物掉落","8","商店","10","300","通用"},
		{"鞋子","31","钢铁长靴","无","商店、怪物掉落","11","商店","12","400","通用"},
		{"鞋子","32","毁灭长靴","无","商店、怪物掉落","13","商店","15","550","通用"},

		{"装饰品","33","魔法戒指","增加25MP","商店、怪物掉落","一直都有","商店","4","1000","通用"},
		{"装饰品","34","生命项链","增加25HP","商店、怪物掉落","一直都有","商店","4","1000","女"},
		{"装饰品","35","玛瑙石","攻击力+10","商店、怪物掉落","一直都有","商店","4","1000","通用"},
		{"装饰品","36","幻灭戒指","增加魔力值10点","商店、怪物掉落","7","商店","4","1000","通用"},
		{"装饰品","37","水晶护镜","完全防止异常状态","商店、怪物掉落","一直都有","商店","4","1000","女"},
		{"装饰品","38","死亡戒指","对即死法术免疫","商店、怪物掉落","11","商店","4","1000","通用"},
		{"装饰品","39","钢铁戒指","无","商店、怪物掉落","13","商店","8","1000","通用"},
		{"装饰品","40","沙哈之戒","敏捷+5","商店、怪物掉落","一直都有","商店","4","1000","通用"},
	};

	/**
	 * A reused buffer returned by getProperties, so each call overwrites the strings an earlier
	 * caller received.
	 */
	String[] s=new String[4];
	/**
	 * type must be 1 to 40; any other value indexes outside text and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public PropDEF(int type)
	{
		PropType=PTY_DEF;
		this.type=type;
		property=new PropProperty();

		property.def=Integer.parseInt(text[this.type-1][7]);

		// Items marked for both sexes match neither branch and keep PropProperty's default of 2.
		if(text[this.type-1][9]=="男")
			property.sex=1;
		else if(text[this.type-1][9]=="女")
			property.sex=0;

		price=Integer.parseInt(text[this.type-1][8]);

		// "一直都有" gives 0 and an empty cell gives -1. Anything else is parsed, so type 3's "2"
		// yields showTime 2.
		if(text[this.type-1][5]=="一直都有")
			showTime=0;
		else if(text[this.type-1][5]=="")
			showTime=-1;
		else showTime=Integer.parseInt(text[this.type-1][5]);

		// Every row holds one of these four source strings, so showAddr is always set.
		if(text[this.type-1][4]=="商店、怪物掉落")
			showAddr=0;
		else if(text[this.type-1][4]=="商店")
			showAddr=1;
		else if(text[this.type-1][4]=="怪物掉落")
			showAddr=2;
		else if(text[this.type-1][4]=="宝箱")
			showAddr=3;

		InitKind();
		// kind must already be set. The three Parse results are joined as decimal text and read
		// back as one int.
		ID=Integer.parseInt(""+Parse(PropType)+Parse(this.type)+Parse(kind));
	}
	/**
	 * Setup only assigns constants, so every call returns the same object with the same values,
	 * whatever base is.
	 */
	public PropProperty Use(ActorBase base)
	{
		Setup(base);
		return property;
	}

	public void Setup(ActorBase base)
	{
		// Only items with a special effect have a case. Plain ones such as type 1 keep every bonus
		// at zero besides the defense set in the constructor.
		switch(type)
		{
		case 6:
			property.att=5;
			property.agility=5;
			property.reactivity=5;
			break;
		case 7:
			property.rateAtt=10;
			break;
		case 8:
			property.mag=5;
			break;
		case 13:
			property.isImmunityMom=true;
			break;
		case 14:
			property.maxMP=15;
			break;
		case 15:
			property.reactivity=5;
			break;
		case 21:
			property.maxHP=15;
			break;
		case 22:
			property.agility=5;
			break;
		case 23:
			property.att=10;
			break;
		case 24:
			property.rateAtt=10;
			break;
		case 29:
			property.reactivity=5;
			break;
		case 30:
			property.agility=5;
			break;
		case 33:
			property.maxMP=25;
			break;
		case 34:
			property.maxHP=25;
			break;
		case 35:
			property.att=10;
			break;
		case 36:
			property.mag=10;
			break;
		case 37:
			property.isImmunityMom=true;
			property.isImmunityPet=true;
			property.isImmunitySlp=true;
			property.isImmunityPoi=true;
			property.isImmunityDead=true;
			break;
		case 38:
			property.isImmunityDead=true;
			break;
		case 40:
			property.agility=5;
			break;
		}
	}
	void InitKind()
	{
		// Each block of eight rows is one kind: type 17 falls in 17..24 and gets kind 3. Types
		// above 40 leave kind unchanged.
		if(type<=8)
			kind=1;
		else if(type<=16)
			kind=2;
		else if(type<=24)
			kind=3;
		else if(type<=32)
			kind=4;
		else if(type<=40)
			kind=5;
	}
	public String[] getProperties()
	{
		for(int i=0;i<s.length;i++)
			s[i]=null;
		// Entry 0 is the name, entry 1 the effect text, entry 2 is fixed, and entry 3 shows
		// defense, e.g. "防+5" for type 1.
		s[0]=text[type-1][2];
		s[1]=text[type-1][3];
		s[2]="无";
		s[3]="防+"+text[type-1][7];
		return s;
	}
	public void Draw(Graphics g,int x,int y)
	{
		  // Clips to a 15x15 cell and shifts the sheet by 15 pixels per unit of D_IMGX and D_IMGY,
		  // so only this item's icon shows at x,y.
		  g.setClip(x,y,15,15);
		  g.drawImage(GameMIDlet.propImg,x-D_IMGX[type-1]*15,y-D_IMGY[type-1]*15,
        		Graphics.LEFT|Graphics.TOP);
	}
}
