/*
 * Builds one weapon item from a type code (1 to 5) and a kind code within that type, and fills its
 * attack bonus, special effects, price and the display values showTime and showAddr from fixed
 * tables in the constructor. The same type and kind pair also selects a four-string description in
 * getProperties and an icon tile in Draw, so the three tables must stay in step when a weapon is
 * added. Use hands the constructed bonus object to the caller, and the item's numeric ID is
 * assembled from the prop category, type and kind.
 */
package srpg;

import javax.microedition.lcdui.Graphics;

public class PropARM extends Prop {
	/**
	 * Built once in the constructor and never replaced, so every call to Use returns this same
	 * instance.
	 */
	PropProperty property;//武器加的属性

    private String name;
    /**
     * Holds the last array built by getProperties; it is reused on the next call and is null for
     * an unlisted type or kind.
     */
    private String[] s = null;// 属性表

	/**
	 * The arguments come in the order kind, then type. For example, new PropARM(6, 2) takes sword
	 * case 6: att 55, rateAtt 10, showTime -1, price 1500.
	 */
	public PropARM(int kind,int type) {
		PropType = PTY_ARM;
		// Created before the tables run so that each case only has to set the fields it changes;
		// every other bonus keeps whatever default PropProperty gives it.
		property = new PropProperty();
		this.kind = kind;
		this.type=type;
		
		// A kind with no case here leaves att and price untouched, and the same holds in the other
		// four type tables.
		if(this.type==1) {//枪
			switch(this.kind) {
            case 1:
               this.property.att = 15;
               price=60;
               break;
            case 2:
               this.property.att = 28;
               price=120;
               break;
            case 3:
               this.property.att = 36;
               price=250;
               showTime=4;
               break;
            case 4:
               this.property.att = 44;
               price=500;
               showTime=7;
               break;
            case 5:
               this.property.att = 58;
               price=1000;
               showTime=11;
               break;
            case 6:
               this.property.att = 52;
               showTime=12;
               this.property.rateAtt=10;//增加出会心一击的几率
               price=1000;
               break;
            case 7:
               this.property.att = 56;
               showTime=13;
               showAddr=2;
               this.property.rateKeepNormal=20;//提高异常状态的抗性
               price=1500;
               break;
            case 8:
               this.property.att = 62;
               // showTime is -1 here, as in several later cases, instead of a positive count. What
               // that value triggers is decided outside this class.
               showTime=-1;
               showAddr=3;
               this.property.rateAtt=25;//增加出会心一击的几率
               price=1600;
               break;
            case 9:
               this.property.att = 70;
               price=1600;
               showTime=15;
               break;

			}
		} else if (this.type==2) {//剑
			switch(this.kind) {
            case 1:
               this.property.att = 25;
               price=240;
               showTime=4;
               break;
            case 2:
               this.property.att = 36;
               price=400;
               showTime=4;
               break;
            case 3:
               this.property.att = 48;
               price=600;
               showTime=7;
               break;
            case 4:
               this.property.att = 62;
               price=1000;
               showTime=11;
               break;
            case 5:
               this.property.att = 56;
               showTime=-1;
               this.property.restoreMaxHP = 4;
               this.property.restoreMinHP = 1;// 恢复的生命值的幅度
               price=1200;
               break;
            case 6:
               this.property.att = 55;
               showTime=-1;
               this.property.rateAtt=10;//增加出会心一击的几率
               price=1500;
               break;
            case 7:
               this.property.att = 76;
               price=1800;
               showTime=15;
               break;
			}
		} else if (this.type==3) {//刀
			switch(this.kind) {
            case 1:
               this.property.att = 40;
               price=300;
               showTime=7;
               break;
            case 2:
               this.property.att = 58;
               price=600;
               showTime=11;
               break;
            case 3:
               this.property.att = 62;
               price=1000;
               showTime=13;
               break;
            case 4:
               this.property.att = 58;
               showTime=-1;
               showAddr=5;
               this.property.rateMom = 15;//增加封咒的几率
               price=1100;
               break;
            case 5:
               this.property.att = 68;
               showTime=15;
               this.property.rateAtt=25;//增加出会心一击的几率
               price=1400;
               break;
            case 6:
               this.property.att = 85;
               price=1700;
               showTime=-1;
               break;
			}
		} else if (this.type==4) {//匕首
			switch(this.kind) {
            case 1:
               this.property.att = 13;
               price=160;
               showTime=4;
               break;
            case 2:
               this.property.att = 26;
               price=300;
               showTime=4;
               break;
            case 3:
               this.property.att = 32;
               price=500;
               showTime=7;
               break;
            case 4:
               this.property.att = 45;
               price=840;
               showTime=11;
               break;
            case 5:
               this.property.att = 38;
               showTime=12;
               showAddr=3;
               this.property.isToHP=true;		//对敌人的伤害转成HP
               price=1000;
               break;
            case 6:
               this.property.att = 40;
               showTime=-1;
               this.property.ratePoision=20;//增加对方中毒的几率
               price=1500;
               break;
            case 7:
               this.property.att = 48;
               price=1200;
               showTime=13;
               price=1600;
               break;
            case 8:
               this.property.att = 56;
               showTime=-1;
               this.property.rateAtt=10;//增加出会心一击的几率
               price=1700;
               break;
            case 9:
               this.property.att = 62;
               price=1600;
               showTime=15;
               break;
			}
		} else if (this.type==5) {//法珠
			switch(this.kind) {
            case 1:
               this.property.att = 25;
               price=400;
               showTime=11;
               break;
            case 2:
               this.property.att = 35;
               price=1200;
               showTime=13;
               this.property.mag=10;//增加人物10魔力值
               break;
            case 3:
               this.property.att = 40;
               price=1700;
               showTime=-1;
               this.property.maxMP = 30;//增加人物30MP
               break;
            case 4:
               this.property.att = 35;
               showTime=-1;
               this.property.restoreMaxMP=3;//每回合恢复MP的上限
               this.property.restoreMinMP=1;//每回合恢复MP的下限
               price=1600;
               break;
            case 5:
               this.property.att = 50;
               showTime=-1;
               showAddr=4;
               this.property.isToMP=true;//对敌人的伤害转成MP
               price=1800;
               break;
			}
			
		}else 
		{
			// Any type outside 1 to 5 gets no attack bonus and no price. Its getProperties returns
			// null, and Draw indexes the icon tables with that type.
			this.property.att = 0;
		}
		// The ID is the decimal number spelled by joining the three Parse results, so it depends
		// on the order category, type, kind. Integer.parseInt throws NumberFormatException if the
		// joined text is not a valid int.
		ID=Integer.parseInt(Parse(PropType) + Parse(this.type) + Parse(this.kind));
	}

	/**
	 * thisActor is not read. Equipping only exposes the shared bonus object, so a caller that
	 * changes it changes this weapon for every later caller.
	 */
	public PropProperty Use(ActorBase thisActor) {
		return property;
	}

	/**
	 * Returns four strings: the weapon name, its special effect ("无" when it has none), a second
	 * effect slot that is "无" in every listed case, and the attack text. The attack number in that
	 * text is typed separately from property.att, so the two must be kept equal by hand.
	 */
	public String[] getProperties() {
		// Clears the entries of the array returned by the previous call before it is dropped. A
		// caller still holding that older array will see nulls afterward, so callers should call
		// this again instead of keeping the result.
		if (this.s != null) {
			for (int i = 0; i < this.s.length; i++) {
				this.s[i] = null;
			}
		}
		// Reset so that an unlisted type or kind falls through both switches and returns null, not
		// the previous description.
		this.s = null;
		
		// The outer break after each inner switch stops the type cases from falling into the next
		// one. Without it, for example, a type 1 lookup would continue into the sword table and
		// could overwrite s.
		switch(this.type) {
		case 1:{//枪
			switch (this.kind) {
				case 1:{
					this.s = new String[] {"铁枪", "无","无", "攻+１５"};
					break;
				}
				case 2:{
					this.s = new String[] {"钢枪", "无","无", "攻+２８"};
					break;
				}
				case 3:{
					this.s = new String[] {"长柄枪", "无","无", "攻+３６"};
					break;
				}
				case 4:{
					this.s = new String[] {"火焰枪", "无","无", "攻+４４"};
					break;
				}
				case 5:{
					this.s = new String[] {"涡炎枪", "无","无", "攻+５８"};
					break;
				}
				case 6:{
					this.s = new String[] {"黑翼枪", "极小几率出会心一击", "无", "攻+５２"};
					break;
				}
				case 7:{
					this.s = new String[] {"精灵矛", "提高异常状态的抗性", "无", "攻+５６"};
					break;
				}
				case 8:{
					this.s = new String[] {"锥骑枪", "较大几率出会心一击", "无", "攻+６２"};
					break;
				}
				case 9:{
					this.s = new String[] {"龙骨之矛", "无", "无", "攻+７０"};
					break;
				}
			}
			break;
		}
		case 2:{//剑
			switch (this.kind) {
				case 1:{
					this.s = new String[] {"骑士长剑", "无","无", "攻+２５"};
					break;
				}
				case 2:{
					this.s = new String[] {"骑士重剑", "无","无", "攻+３６"};
					break;
				}
				case 3:{
					this.s = new String[] {"复仇之剑", "无","无", "攻+４８"};
					break;
				}
				case 4:{
					this.s = new String[] {"精灵细剑", "无","无", "攻+６２"};
					break;
				}
				case 5:{
					this.s = new String[] {"生命之剑", "每回合回复1-4HP", "无", "攻+５６"};
					break;
				}
				case 6:{
					this.s = new String[] {"密术剑", "极小几率出会心一击", "无", "攻+５５"};
					break;
				}
				case 7:{
					this.s = new String[] {"水影剑", "无", "无", "攻+７６"};
					break;
				}
			}
			break;
		}
		case 3:{//刀
			switch (this.kind) {
				case 1:{
					this.s = new String[] {"刺刀", "无","无", "攻+４０"};
					break;
				}
				case 2:{
					this.s = new String[] {"武士刀", "无","无", "攻+５８"};
					break;
				}
				case 3:{
					this.s = new String[] {"九纹刀", "无","无", "攻+６２"};
					break;
				}
				case 4:{
					this.s = new String[] {"亡灵刀", "攻击时附带沉默效果", "无", "攻+５８"};
					break;
				}
				case 5:{
					this.s = new String[] {"绯莲刀", "较大几率出会心一击", "无", "攻+６８"};
					break;
				}
				case 6:{
					this.s = new String[] {"末日刃", "无", "无", "攻+８５"};
					break;
				}
			}
			break;
		}
		case 4:{//匕首
			switch (this.kind) {
				case 1:{
					this.s = new String[] {"小飞刀", "无", "无", "攻+１３"};
					break;
				}
				case 2:{
					this.s = new String[] {"手里剑", "无","无",  "攻+２６"};
					break;
				}
				case 3:{
					this.s = new String[] {"精灵匕首", "无","无",  "攻+３２"};
					break;
				}
				case 4:{
					this.s = new String[] {"暗影匕首", "无", "无", "攻+４５"};
					break;
				}
				case 5:{
					this.s = new String[] {"血吸匕首", "对敌人的伤害转成HP", "无", "攻+３８"};
					break;
				}
				case 6:{
					this.s = new String[] {"巨毒匕首", "攻击时附带毒效果", "无", "攻+４０"};
					break;
				}
				case 7:{
					this.s = new String[] {"暗杀匕首", "无", "无", "攻+４８"};
					break;
				}
				case 8:{
					this.s = new String[] {"幽暗匕首", "极小几率出会心一击", "无", "攻+５６"};
					break;
				}
				case 9:{
					this.s = new String[] {"圣裁匕首", "无", "无", "攻+６２"};
					break;
				}
			}
			break;
		}
		case 5:{//法珠
			switch (this.kind) {
				case 1:{
					this.s = new String[] {"术士法珠", "无", "无",  "攻+２５"};
					break;
				}
				case 2:{
					this.s = new String[] {"神圣法珠", "增加人物10魔力值",  "无", "攻+３５"};
					break;
				}
				case 3:{
					this.s = new String[] {"贤者法珠", "增加人物30MP", "无", "攻+４０"};
					break;
				}
				case 4:{
					this.s = new String[] {"玛那法珠", "每回合回复1-3MP", "无", "攻+３５"};
					break;
				}
				case 5:{
					this.s = new String[] {"以太珠", "对敌人伤害转MP", "无", "攻+５０"};
					break;
				}
			}
			break;
		}
		}//end switch(this.type)
		
		
		// Null when no case matched, so callers must check before reading the array.
		return this.s;
	}

	/**
	 * Draws this weapon's 15 by 15 pixel icon from the shared prop image with its top-left corner
	 * at (dx, dy). The icon depends only on type, so every kind of the same type shows the same
	 * tile.
	 */
	public void Draw(Graphics g,int dx,int dy) {
    	// The clip limits drawing to a single tile of the larger image. It stays set afterward, so
    	// later drawing on g must set its own clip.
    	g.setClip(dx, dy, 15, 15);
    	// The image is moved left and up by the tile's column and row times 15, which puts the
    	// chosen tile under the clip. For example, a column of 2 shifts the image 30 pixels left.
    	// The value 4 is Graphics.LEFT, so the anchor is the top-left corner. type must be at
    	// least 1 and within the length of both tables, or the lookup throws
    	// ArrayIndexOutOfBoundsException.
    	g.drawImage(GameMIDlet.propImg,dx-Prop.A_IMGX[this.type-1]*15,dy-Prop.A_IMGY[this.type-1]*15,4 | Graphics.TOP); 
	}

}
