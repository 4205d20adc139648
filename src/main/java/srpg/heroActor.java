/*
 * Defines a player-side party member. The constructor picks the name, image index and starting
 * equipment from the hero number, then derives stats with levelUp. ActorMainAction runs once per
 * frame during the player's turn: it animates moving or attacking and starts an event when the
 * hero stops on an event point. While gameLogic.autoMove is set, it also feeds the codes in
 * MapManage.searchMove.path to gameLogic.heroControl one step at a time, with autoMoveIndex and
 * eventHappen carrying progress between frames.
 */
package srpg;

import javax.microedition.lcdui.Canvas;

public class heroActor extends ActorBase{

	//主角行动过程
    private int autoMoveIndex=0;

    //事件发生
    private boolean eventHappen=false;

    //主角数字
    public static final int hero_1=1;
    public static final int hero_2=2;
    public static final int hero_3=3;
    public static final int hero_4=4;
    public static final int hero_5=5;

    //主角名字
    private static final String[] who={"艾力克","仙蒂","艾尔巴特","修","莉莉"};


    //构造函数
    public heroActor(int x,int y,int hero){
    	//移动坐标
    	this.x=x;
    	// hero must be 1 to 5, since it indexes who and imgIndex.
    	this.y=y;
    	//指定是己方成员
    	isEnemy=false;
    	//没有任何状态
    	isPoisoning=false;
    	isBabelism=false;
    	isPetrifaction=false;
		isSleep=false;
    	isMom=false;
    	//名字
    	name=who[hero-1];
    	//普通移动方式
    	moveType=false;
    	//经验
    	exp=0;
    	needExp=8;
    	//图片序号
    	imgIndex=hero-1;
    	//不同主角作区别对待
    	switch(hero){
	    	// Name and equipment are set before levelUp because it picks the stat table by name
	    	// and tops HP and MP up with the equipment bonus from equipAddState.
	    	case hero_1:
	    		scene=0;
	    		equip[0]=new PropARM(1,1);
	            equip[1]=new PropDEF(1);
	            equip[2]=new PropDEF(9);
	            equip[3]=new PropDEF(17);
	            levelUp(1);
	            normalAtt=new Magic(30);
	    		break;
	    	case hero_2:
	    		sex=0;
	    		equip[0]=new PropARM(1,4);
	    		equip[1]=new PropDEF(1);
	            equip[2]=new PropDEF(9);
	            equip[3]=new PropDEF(17);
	            // Joining heroes start at the level of the first hero in GameMIDlet.allHerosVec,
	            // so that vector must already hold a hero; only hero_1 starts at level 1.
	            levelUp(((ActorBase)GameMIDlet.allHerosVec.firstElement()).level);
	            normalAtt=new Magic(31);
	    		break;
	    	case hero_3:
	    		equip[0]=new PropARM(1,3);
	    		equip[1]=new PropDEF(1);
	            equip[2]=new PropDEF(9);
	            equip[3]=new PropDEF(17);
	            levelUp(((ActorBase)GameMIDlet.allHerosVec.firstElement()).level);
	            normalAtt=new Magic(29);
	    		break;
	    	case hero_4:
	    		equip[0]=new PropARM(1,2);
	    		equip[1]=new PropDEF(1);
	            equip[2]=new PropDEF(9);
	            equip[3]=new PropDEF(17);
	            levelUp(((ActorBase)GameMIDlet.allHerosVec.firstElement()).level);
	            normalAtt=new Magic(29);
	    		break;
	    	case hero_5:
	    		sex=0;
	    		equip[0]=new PropARM(1,5);
	    		equip[1]=new PropDEF(1);
	            equip[2]=new PropDEF(9);
	            equip[3]=new PropDEF(17);
	            levelUp(((ActorBase)GameMIDlet.allHerosVec.firstElement()).level);
	            normalAtt=new Magic(29);
	    		break;
    	}
    }

    //升级
	public void levelUp(int l){
        // needExp is the cube of the next level, so level 3 needs 64; from level 46 on it is fixed
        // at 99999.
        level=l;
        needExp=(l+1)*(l+1)*(l+1);
        // Skills are cleared and rebuilt from scratch, so calling this again never duplicates
        // them.
        if(skills.size()>0)
        	skills.removeAllElements();
        if(l>=46)
            needExp=99999;
        //升级加成
        if(name.equals("艾力克")){
    	    // Each stat is its level-1 base plus a fixed gain per level; for example, at level 5
    	    // maxHP is 45+4*4=61.
    	    maxHP=45+(l-1)*4;
    	    maxMP=15+(l-1)*2;
    	    att=20+(l-1)*3;
    	    def=15+(l-1)*2;
    	    mag=9+(l-1)*1;
    	    agility=12+(l-1)*1;
    	    reactivity=12+(l-1)*1;
    	    mov=4;
    	  //添加法术
            if(l>=1){
                skills.addElement(new Magic(1));
                if(l>=12){
                    skills.addElement(new Magic(2));
                    if(l>=18){
                        skills.addElement(new Magic(3));
                        if(l>=22){
                            skills.addElement(new Magic(4));
                            if(l>=25)
                                skills.addElement(new Magic(5));
                        }
                    }
                }
            }
    	}else if(name.equals("艾尔巴特")){
    	    maxHP=55+(l-1)*3;
    	    maxMP=15+(l-1)*2;
    	    att=25+(l-1)*3;
    	    def=14+(l-1)*3;
    	    mag=7+(l-1)*1;
    	    agility=5+(l-1)*1;
    	    reactivity=10+(l-1)*1;
    	    mov=4;
    	  //添加法术
            if(l>=1){
                skills.addElement(new Magic(6));
                if(l>=14){
                    skills.addElement(new Magic(7));
                    if(l>=18){
                        skills.addElement(new Magic(8));
                        if(l>=20){
                            skills.addElement(new Magic(9));
                            if(l>=25)
                                skills.addElement(new Magic(10));
                        }
                    }
                }
            }
    	}else if(name.equals("仙蒂")){
    	    maxHP=40+(l-1)*2;
    	    maxMP=25+(l-1)*3;
    	    att=18+(l-1)*3;
    	    def=13+(l-1)*2;
    	    mag=10+(l-1)*1;
    	    agility=8+(l-1)*1;
    	    reactivity=8+(l-1)*1;
    	    mov=5;
    	  //添加法术
            if(l>=1){
                skills.addElement(new Magic(16));
                if(l>=10){
                    skills.addElement(new Magic(17));
                    if(l>=13){
                        skills.addElement(new Magic(18));
                        if(l>=15){
                            skills.addElement(new Magic(19));
                            if(l>=18)
                                skills.addElement(new Magic(20));
                        }
                    }
                }
            }
    	}else if(name.equals("修")){
    	    maxHP=60+(l-1)*2;
    	    maxMP=15+(l-1)*2;
    	    att=28+(l-1)*3;
    	    def=13+(l-1)*3;
    	    mag=5+(l-1)*1;
    	    agility=10+(l-1)*1;
    	    reactivity=10+(l-1)*1;
    	    mov=4;
    	  //添加法术
            if(l>=1){
                skills.addElement(new Magic(11));
                if(l>=15){
                    skills.addElement(new Magic(12));
                    if(l>=18){
                        skills.addElement(new Magic(13));
                        if(l>=22){
                            skills.addElement(new Magic(14));
                            if(l>=25)
                                skills.addElement(new Magic(15));
                        }
                    }
                }
            }
    	}else if(name.equals("莉莉")){
    	    maxHP=35+(l-1)*2;
    	    maxMP=30+(l-1)*3;
    	    att=15+(l-1)*2;
    	    def=12+(l-1)*1;
    	    mag=18+(l-1)*1;
    	    agility=8+(l-1)*1;
    	    reactivity=8+(l-1)*1;
    	    mov=4;
    	  //添加法术
            if(l>=1){
                skills.addElement(new Magic(21));
                if(l>=13){
                    skills.addElement(new Magic(22));
                    if(l>=18){
                        skills.addElement(new Magic(23));
                        if(l>=22){
                            skills.addElement(new Magic(24));
                            if(l>=25)
                                skills.addElement(new Magic(25));
                        }
                    }
                }
            }
    	}

        // A name matching no branch leaves the stats untouched and skills empty. HP and MP are
        // refilled to the base maximum plus the equipment bonus, so levelling up fully heals.
        PropProperty ep=equipAddState();
        HP=maxHP+ep.maxHP;
        MP=maxMP+ep.maxMP;
    }

    public void ActorMainAction(GameLogic gameLogic,int Mframe){
    	//中间变量,控制角色移动方向
		int controlKey=0;
    	// Nothing runs outside the player's turn or while the turn banner or the win-item display
    	// is shown.
    	if(gameLogic.playerTurn&&!gameLogic.isDisplayTurnWord&&!gameLogic.isDisplayWinProp){
    		if(!ifAtt){
    			MoveAction(gameLogic,Mframe);
	    		//面对事件人物
	    		if(moveEnd&&!eventHappen&&gameLogic.ctlState==GameLogic.ctlState_init){
	    			for(int i=0;i<gameLogic.mapManage.eventPointVec.size();i++){
	    				EventPoint eventPoint=(EventPoint)gameLogic.mapManage.eventPointVec.elementAt(i);
	    				// Event points hold cell coordinates while the hero holds pixels, hence
	    				// the factor 20.
	    				if(x==eventPoint.x*20&&y==eventPoint.y*20){
	                        // Direction 0 fires whatever way the hero faces; any other value fires
	                        // only when direction-1 equals actorAction.
	                        if(eventPoint.direction==0){
	                            //没有朝向
	                        	eventHappen=true;
	                        	gameLogic.isTheMomentF=gameLogic.setEventHap(eventPoint);
	                            break;
	                        }else if((eventPoint.direction-1)==actorAction){
	                            //已经朝向事件点
	                        	eventHappen=true;
	                        	gameLogic.isTheMomentF=gameLogic.setEventHap(eventPoint);
	                            break;
	                        }
	                    }
	                }
	            }
	            // Clearing the flag whenever the hero moves lets an event fire again after the
	            // next stop.
	            if(moveEnd==false)
	            	eventHappen=false;
    		}
    		else{
    			// While attacking, movement and event checks are skipped, but the auto-move step
    			// below still runs.
    			AttAction(Mframe);
    		}
    		//如果是自动移动
    		if(gameLogic.autoMove){
	    		//具体执行路径
	    		int[] path=MapManage.searchMove.path;
	    		//控制角色开始走
	    		if(autoMoveIndex<path.length)
	    			switch(path[autoMoveIndex]){
		    			// Maps SearchMove.construe codes to game actions: 0 is row up, 1 row down,
		    			// 2 column left and 3 column right.
		    			case 0:
		    				controlKey=Canvas.UP;
		    				break;
		    			case 1:
		    				controlKey=Canvas.DOWN;
		    				break;
		    			case 2:
		    				controlKey=Canvas.LEFT;
		    				break;
		    			case 3:
		    				controlKey=Canvas.RIGHT;
		    				break;
	    			}
	    		//分步大行动
	    		if(moveEnd){
	    			// A key is sent only while the index is inside the path; past the end,
	    			// controlKey stays 0 and nothing is sent.
	    			if(autoMoveIndex<path.length)
	    				gameLogic.heroControl(controlKey,this);
	    			// The index passes path.length one stop after the last step was issued, so
	    			// auto-move ends only once that step has finished. For example, with two steps
	    			// the stops at index 0 and 1 send keys, and the third stop raises the index to
	    			// 3 and resets.
	    			autoMoveIndex++;
	    			if(autoMoveIndex>path.length){
	    				autoMoveIndex=0;
	    				gameLogic.autoMove=false;
	    				gameLogic.isMoved=true;
	    				gameLogic.fireMenuB=true;
	    			}
	    		}
    		}
    	}
    }
}
