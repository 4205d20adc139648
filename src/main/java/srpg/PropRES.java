/*
 * Describes a consumable that can also be worn, chosen by a type number from 1 to 12. Setup fixes
 * the price, a +2 defense, and the per-turn restore range or immunity that applies when worn. Use
 * adds the amount restored when consumed, computed from the actor for types 3 and 12.
 * getProperties builds each type's display text and Draw paints the icon.
 */
package srpg;

import javax.microedition.lcdui.Graphics;

public class PropRES extends Prop{

	PropProperty property;
	private String name;
	public PropRES(int type)
	{
		PropType=PTY_RES;
		this.type=type;
		property=new PropProperty();
		// Fills the worn effects once. Use later adds the consumed amounts to this same object.
		Setup();
		ID=Integer.parseInt(""+Parse(PropType)+Parse(this.type)+Parse(kind));
	}
	public PropProperty Use(ActorBase base)
	{
		// Writes into the same property as Setup, so the HP and MP set here persist and are
		// returned with the worn effects. Types 6 to 11 have no case and return HP and MP of 0.
		switch(type)
		{
		case 1:
			property.HP=30;
			break;
		case 2:
			property.HP=60;
			break;
		case 3:
			// Full restore: base maximum plus the equipment bonus. A worn restorer is counted by
			// its own property, since equipAddState calls Use on every worn item.
			property.HP=base.maxHP;
			for(int i=0;i<base.equip.length;i++){
				Prop worn=base.equip[i];
				property.HP+=(worn instanceof PropRES?((PropRES)worn).property:worn.Use(base)).maxHP;
			}
			break;
		case 4:
			property.MP=30;
			break;
		case 5:
			property.HP=50;
			property.MP=30;
			break;
		case 12:
			// Integer division rounds down, e.g. maxHP 30 gives 7 HP.
			property.HP=base.maxHP/4;
			property.MP=base.maxMP/4;
			break;
		}
		return property;
	}
	public void Setup()
	{
		// Every type, including those without a case, gets defense 2. Type 11 sets only its price.
		property.def=2;
		switch(type)
		{
		case 1:
			price=10;
			// restoreMin and restoreMax give the per-turn range when worn, matching the text in
			// getProperties: 1 to 2 HP for type 1.
			property.restoreMaxHP=2;
			property.restoreMinHP=1;
			break;
		case 2:
			price=130;
			property.restoreMaxHP=4;
			property.restoreMinHP=1;
			break;
		case 3:
			price=300;
			property.restoreMaxHP=5;
			property.restoreMinHP=2;
			break;
		case 4:
			price=250;
			showTime=-1;
			property.restoreMaxMP=2;
			property.restoreMinMP=1;
			break;
		case 5:
			price=300;
			property.restoreMaxMP=5;
			property.restoreMinMP=1;
			property.restoreMaxHP=5;
			property.restoreMinHP=1;
			showTime=-1;
			break;
		case 6:
			price=25;
			property.rateKeepNormal=20;
			break;
		case 7:
			price=10;
			property.isImmunityMom=true;
			break;
		case 8:
			price=10;
			property.isImmunityPet=true;
			break;
		case 9:
			price=10;
			property.isImmunitySlp=true;
			break;
		case 10:
			price=10;
			property.isImmunityPoi=true;
			break;
		case 11:
			price=10;
			break;
		case 12:
			price=200;
			property.isImmunityDead=true;
			break;
		}
	}
	 String[] s = null;
	 public String[] getProperties()
	 {
		 // Blanks the previous array before dropping it, so arrays handed out earlier read as all
		 // null afterwards.
		 if(s!=null)
		 {
			 for(int i=0;i<s.length;i++)
			 {
				s[i]=null;
			 }
		 }
		 s=null;
		 // Types outside 1 to 12 match no case, and the method returns null.
		 switch(type)
		 {
			 case 1:
				 s=new String[4];
				 s[0]="小草药";s[1]="装备:每回合回复1～2HP";
				 s[2]="使用:回复少量HP";s[3]="防+２";
				 break;
			 case 2:
				 s=new String[4];
			     s[0]="大草药";s[1]="装备:每回合回复1～4HP";
			     s[2]="使用:回复大量HP";s[3]="防+２";
				 break;
			 case 3:
				 s=new String[4];
				 s[0]="恢复剂";s[1]="装备:每回合回复2～5HP";
				 s[2]="使用:回复全部HP";s[3]="防+２";
				 break;
			 case 4:
				 s=new String[4];
				 s[0]="紫草药";s[1]="装备:每回合回复1～2MP";
				 s[2]="使用:回复少量MP";s[3]="防+２";
				 break;
			 case 5:
				 s=new String[4];
				 s[0]="圣水";s[1]="装备:每回合回复1-5HPMP";
				 s[2]="使用:回复少量HP、MP";s[3]="防+２";
				 break;
			 case 6:
				 	 s=new String[4];
				 	 s[0]="万能药";s[1]="装备:防止异常状态";
				 	 s[2]="使用:解除所有异常状态";s[3]="防+２";
					 break;
			 case 7:
				 	 s=new String[4];
				 	 s[0]="金针";s[1]="装备:防止沉默状态";
				 	 s[2]="使用:解除沉默状态";s[3]="防+２";
					 break;
			 case 8:
				 	 s=new String[4];
				 	 s[0]="小石锤";s[1]="装备:防止石化状态";
				 	 s[2]="使用:解除石化状态";s[3]="防+２";
					 break;
			 case 9:
				 	 s=new String[4];
				 	 s[0]="驱虫香";s[1]="装备:防止昏睡状态";
				 	 s[2]="使用:解除昏睡状态";s[3]="防+２";
					 break;
			 case 10:
				 	 s=new String[4];
				 	 s[0]="解毒剂";s[1]="装备:防止毒状态";
				 	 s[2]="使用:解除毒状态";s[3]="防+２";
				 	 break;
			 case 11:
				 	 s=new String[4];
				 	 s[0]="镇定剂";s[1]="装备:防止混乱状态";
					 s[2]="使用:解除混乱状态";s[3]="防+２";
					 break;
			 case 12:
				 	s=new String[4];
				 	s[0]="复活卷轴";s[1]="装备:免疫即死诅咒法术";
				 	s[2]="使用:复活我方一名角色";s[3]="防+２";
					 break;
		 }
			return s;
	 }
	    public void Draw(Graphics g,int x,int y)
	    {
	    	  // Uses the same 15x15 clip and sheet offset as PropDEF.Draw, indexed by R_IMGX and
	    	  // R_IMGY.
	    	  g.setClip(x,y,15,15);
	    	  g.drawImage(GameMIDlet.propImg,x-R_IMGX[type-1]*15,y-R_IMGY[type-1]*15,
	    		Graphics.LEFT|Graphics.TOP);
	    }
}
