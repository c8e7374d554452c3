/*
 * Keeps data in the app-wide Application object so that all activities can reach the same node,
 * unit and force lists, along with a float node array, a bitmap, the screen size and two mode
 * flags. Each setter stores the reference it is given and returns true. Each getter hands back
 * that same reference, so a list fetched here and changed elsewhere is changed for every caller.
 * When the application is created, onCreate starts the three lists out empty.
 */
package sh.tj.ce.t2;

import android.app.Application;
import android.graphics.Bitmap;

import renreVex.Force;
import renreVex.Node;
import renreVex.Unit;

import java.util.LinkedList;

//递交数据
public class LinkedListThrowApp extends Application{
	private LinkedList<Node> nlist=new LinkedList<Node>();//递交结点
	private LinkedList<Unit> ulist=new LinkedList<Unit>();//递交单元
	private LinkedList<Force> flist=new LinkedList<Force>();//递交荷载
	private float []nodeArray;
	private Bitmap drawPic;
	/**
	 * Slots 1, 2 and 3 turn true once the node, unit and force lists are replaced through their
	 * setters, and nothing in this class clears them again.
	 */
	private boolean isInitialized[]=new boolean[4];
	private int x,y;
	private boolean isHelp,isteach;
	public boolean setNodeList(LinkedList<Node> nodelist){this.nlist = nodelist;this.isInitialized[1]=true; return true;}
	public boolean setUnitList(LinkedList<Unit> unitlist){this.ulist = unitlist;this.isInitialized[2]=true; return true;}
	public boolean setForceList(LinkedList<Force> forcelist){this.flist = forcelist;this.isInitialized[3]=true; return true;}
	public boolean setNodeArray(float[] nodeVector){this.nodeArray = nodeVector; return true;}
	public boolean setDrawPic(Bitmap mpic){this.drawPic = mpic; return true;}
	public boolean setIsHelp(boolean m){this.isHelp = m; return true;}
	public boolean setIsTeach(boolean m){this.isteach = m; return true;}
	public boolean getIsHelp(){return this.isHelp;}
	public boolean getIsTeach(){return this.isteach;}
	public LinkedList<Node> getNodeList(){return this.nlist;}
	public LinkedList<Unit> getUnitList(){return this.ulist;}
	public LinkedList<Force> getForceList(){return this.flist;}
	public float[] getNodeArray(){return this.nodeArray;}
	public Bitmap getDrawPic(){return this.drawPic;}
	public boolean setScreenSize(int xx,int yy){this.x=xx;this.y=yy;return true;}
	/**
	 * Builds a new two-element array {x, y} on each call, so editing the result leaves the stored
	 * size alone; both values are 0 until setScreenSize runs.
	 */
	public int[] getScreenSize(){int[] res={x,y};return res;}
	
	//初始化列表
	public void onCreate() {	
		super.onCreate();	
		// Replaces the lists made by the field initializers with new empty ones, but leaves the
		// isInitialized flags false.
		this.nlist = new LinkedList<Node>();
		this.ulist = new LinkedList<Unit>();
		this.flist = new LinkedList<Force>();
	}
}
