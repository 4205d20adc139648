/*
 * Finds the cells a unit or spell can reach and turns a chosen destination into step directions. A
 * scan writes into map, which is sized like gameMap and indexed [row][column], the points left on
 * reaching each cell. scanPath walks back through map from a target to the start, and construe
 * turns pathVec into direction codes in path. Because map is shared, a path must be traced against
 * the scan made from the same start.
 */
package srpg;

import java.util.Vector;

public class SearchMove{
	//当前地图数据
	byte[][] map;
	//移动路径数组
	Vector pathVec;
	//当前游戏地图
	public CellBase[][] gameMap;
	private int columns=0;
	private int rows=0;
	//具体执行路径
	int[] path;
	//游戏地图路径
	Vector mapThrough=new Vector();
	//是否是法术检测
	boolean isMagic=false;

	public SearchMove(CellBase[][] gameMap){
		this.gameMap=gameMap;
		columns=this.gameMap[0].length;
		rows=this.gameMap.length;
		map=new byte[this.gameMap.length][this.gameMap[0].length];
	}

	//扫描可移动区
	public void scanMovableArea(int x,int y,int ML,int i,int deArmed,boolean fly){
		int min;
		// A cell is redone only when reached with more points than it already stores; since map
		// starts at zero, arriving with 0 left marks nothing. i is the last direction moved, so
		// the step straight back is skipped, and a first call with 0 tries all four.
		if(ML>map[x][y]){
			map[x][y]=(byte)ML;
			//向左搜索
			if(i!=1){
				min=ML-mapExpendLocomotivity(x,y-1,fly,deArmed);
				if(min>=0)
					scanMovableArea(x,y-1,min,2,deArmed,fly);
			}
			//向右
			if(i!=2){
				min=ML-mapExpendLocomotivity(x,y+1,fly,deArmed);
				if(min>=0)
					scanMovableArea(x,y+1,min,1,deArmed,fly);
			}
			//向上
			if(i!=4){
				min=ML-mapExpendLocomotivity(x-1,y,fly,deArmed);
				if(min>=0)
					scanMovableArea(x-1,y,min,8,deArmed,fly);
			}
			//向下
			if(i!=8){
				min=ML-mapExpendLocomotivity(x+1,y,fly,deArmed);
				if(min>=0)
					scanMovableArea(x+1,y,min,4,deArmed,fly);
			}
		}
	}

	//各个地形对应消耗
    public int mapExpendLocomotivity(int x,int y,boolean fly,int deArmed){
		// 1000 acts as a block because it is above any points a byte cell can hold; for spells
		// only the map bounds count.
		if(isMagic){
			//对于法术,只要在地图范围内还是可以施展的
			if(x<0||y<0||x>rows-1||y>columns-1)
				return 1000;
			else
				return 1;
		}
		//超出地图范围
		if(x<0||y<0||x>rows-1||y>columns-1)
			return 1000;
		//格子无法战斗经过但可以飞行经过,而这个角色没有飞行能力
		if(!gameMap[x][y].canFightThrough
        		&&gameMap[x][y].canFlyThrough
        		&&!fly)
			return 1000;
		//格子上有角色的
		for(int i=0;i<MapManage.allActorsVec.size();i++){
			ActorBase actor=(ActorBase)MapManage.allActorsVec.elementAt(i);
			// Actor positions are pixels on 20-pixel cells, with actor.y giving the row; the first
			// actor found on the cell decides, and other deArmed values fall through to the
			// terrain check.
			if(x==actor.y/20&&y==actor.x/20){
				//格子上有角色的话,看是否能解除武装经过
				switch(deArmed){
					//不能解除武装
					case 0:
						if(actor.isEnemy)
							return 1000;
						else
							return 1;
					//可以解除武装
					case 1:
						if(actor.isEnemy)
							return 1;
						else
							return 1000;
					//使用攻击法术
					case 2:
						return 1000;
				}
			}
		}
		//格子既不能战斗经过,也不能飞行经过
		if(!gameMap[x][y].canFightThrough
				&&!gameMap[x][y].canFlyThrough)
			return 1000;
		else
			return 1;
    }

    //针对法术的扫描
    public void scanMagicArea(int x,int y,int ML,int i,boolean fly){
    	// The deArmed value 3 has no effect here, since magic mode checks only the bounds.
    	isMagic=true;
    	scanMovableArea(x,y,ML,i,3,fly);
    	isMagic=false;
    }


    //得到可走的区域(敌人版)
    public Vector scanEnemyAbleArea(int x,int y,int ML,int i,int deArmed,boolean fly,MapManage mapManage,ActorBase actor){
		Vector reachable=new Vector();
		//清空地图数据
		for(int i1=0;i1<map.length;i1++)
			for(int j=0;j<map[0].length;j++)
				map[i1][j]=0;

		if(mapThrough.size()>0)
			mapThrough.removeAllElements();

		//扫描可移动区
		scanMovableArea(x,y,ML,i,deArmed,fly);

		for(int i1=0;i1<map.length;i1++)
			for(int j=0;j<map[0].length;j++)
				if(map[i1][j]!=0){
					short[] loc=new short[3];
					loc[0]=(short)i1;
					loc[1]=(short)j;
					loc[2]=(short)map[i1][j];
					mapThrough.addElement(loc);
				}

		//从这个可移动区中排除被敌人占据的格子
		for(int n=0;n<mapThrough.size();n++){
			short[] q=(short[])mapThrough.elementAt(n);
			// Every step costs at least 1, so only the start cell keeps the full ML, and it stays
			// listed even though it is occupied.
			if(q[2]!=ML){
				boolean isFree=true;
				//检测格子是否被占据
				for(int n1=0;n1<mapManage.enemyVec.size();n1++){
					ActorBase eactor=(ActorBase)mapManage.enemyVec.elementAt(n1);
					if(q[0]==eactor.y/20&&q[1]==eactor.x/20){
						isFree=false;
						break;
					}
				}
				if(isFree)
					reachable.addElement(q);
			}
			//停留的格子
			else
				reachable.addElement(q);
		}
		return reachable;
    }


    public Vector scanPath(int x1,int y1,int x,int y){
    	Vector vec = null;
    	short[] loc={(short)x,(short)y};
    	// The recursion's base case returns a list holding the start, and each caller appends its
    	// own cell, so the result runs from start to target.
    	if(x1==x&&y1==y){
    		Vector vec1=new Vector();
    		vec1.addElement(loc);
    		return vec1;
    	}
    	byte nLeft=0;
    	byte nRight=0;
    	byte nUp=0;
    	byte nDown=0;
    	byte temp;
    	if(y>0)
    		nLeft=map[x][y-1];
    	if(y<columns-1)
    		nRight=map[x][y+1];
    	if(x>0)
    		nUp=map[x-1][y];
    	if(x<rows-1)
    		nDown=map[x+1][y];
    	// The neighbour with the most points left is one step nearer the start; off-map sides
    	// count as 0, and ties prefer left, right, up, then down. Example: start (2,2) with 5,
    	// target (2,4) with 3, and (2,3) holding 4 give (2,2),(2,3),(2,4).
    	temp=(byte)Math.max(Math.max(nLeft,nRight),Math.max(nUp,nDown));
    	if(temp==nLeft)
    		vec=scanPath(x1,y1,x,y-1);
    	else if(temp==nRight)
    		vec=scanPath(x1,y1,x,y+1);
    	else if(temp==nUp)
    		vec=scanPath(x1,y1,x-1,y);
    	else if(temp==nDown)
    		vec=scanPath(x1,y1,x+1,y);
    	vec.addElement(loc);
    	return vec;
    }


    public void construe(){
    	// There is one code per move, so a one-cell path gives an empty array; (2,2) to (2,3)
    	// yields 3.
    	path=new int[pathVec.size()-1];
    	for(int i2=0;i2<pathVec.size()-1;i2++){
    		short[] loc1=(short[])pathVec.elementAt(i2);
    		short[] loc2=(short[])pathVec.elementAt(i2+1);
    		if(loc2[0]>loc1[0])
    			path[i2]=1;
    		else if(loc2[0]<loc1[0])
    			path[i2]=0;
    		else if(loc2[1]>loc1[1])
    			path[i2]=3;
    		else if(loc2[1]<loc1[1])
    			path[i2]=2;
    	}
    }
}
