/*
 * A plain holder of stat changes and status flags that items fill in and return from Use. Every
 * number starts at 0 and every flag at false, so only the fields an item sets take effect.
 */
package srpg;

public class PropProperty {
	
	public int HP=0;
	public int maxHP=0;
	public int MP=0;
	public int maxMP=0;
	public int mov=0;
	public int agility=0;//敏
	public int mag=0;
	public int reactivity=0;//反应
	public int att=0;
	public int def=0;
	public int bout=0;
	public boolean  isPoisoning=false;
	public boolean  isBabelism=false;
	public boolean  isPetrifaction=false;
	public boolean  isMom=false;
	public boolean  isSleep=false;
	public boolean  isHPtoMP=false;
	public boolean  isMustKill=false;
	public boolean  isMulAttack=false;
	public boolean  isKillMP=false;
	public int rateAtt=0;
	public int rateMom=0;
	public boolean isToHP=false;
	public boolean isToMP=false;
	public int rateKeepNormal=0;
	public int ratePoision=0;
	public boolean isImmunityPoi=false;
	public boolean isImmunitySlp=false;
	public boolean isImmunityMom=false;
	public boolean isImmunityPet=false;
	public boolean isImmunityDead=false;
	public int restoreMaxHP=0;
	public int restoreMinHP=0;
	public int restoreMaxMP=0;
	public int restoreMinMP=0;
	/**
	 * PropDEF sets 1 for male-only and 0 for female-only items. 2 stays for items either sex may
	 * use.
	 */
	public int sex=2;
}
