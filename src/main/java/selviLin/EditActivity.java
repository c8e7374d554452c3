/*
 * Lets the user put loads and supports on a structure of nodes and poles read from the Application
 * object, then passes the model to a calculation engine and opens a result screen. preInitialize
 * turns the stored point pairs into deduplicated nodes and poles, onCreate scales them into screen
 * coordinates, and the create methods draw nodes, poles, loads and supports onto separate board
 * layouts. A touch listener on the image view selects a node or pole by distance and opens a
 * floating panel. On the next touch-down it moves the half-built load or support in the temp
 * fields into its list and the undo recorder. Drag and pinch gestures build a matrix that
 * nodeTransition reapplies to every node from its data coordinates.
 */
package selviLin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import galnoNex.ShowActivity;

import java.lang.reflect.Field;

import sh.tj.ce.t2.LinkedListThrowApp;
import sh.tj.ce.t2.R;

public class EditActivity extends Activity {
	/**
	 * The constructor fixes the display correction at 0.6, builds empty banks and temp objects,
	 * and creates all seven listeners. The listeners call findViewById when they fire, so they
	 * work only once onCreate has set the content view and a panel holding those ids is shown.
	 */
	public EditActivity() {
		FIX_SCALEFACTOR = 0.6f; //屏幕显示比例修正
		scaleFactor = 1.0f;  //比例尺
		poleNode = new int[2];
		poleNum = 0;
		poleActivated = false;
		poleActivatedId = -1;
		poleLoadsBank = new PLoadsList();
		nodeLoadsBank = new NLoadsList();
		tempPoleLoad = new PLoads();
		tempNodeLoad = new NLoads();
		tempSupport = new Supports();
		supportsBank = new SupportsList();
		editRecorder = new EditManager();
		calcProcessor = new CalcProcessor();

		// Switches the active node between rigid (true) and hinged (false) and redraws only that
		// node; nodeActivatedId must be a valid index when a button is checked, since it indexes
		// nodeType directly.
		nodeSelectListener = new OnCheckedChangeListener() {
			private RadioButton nodeTypeRadioButton1;
			private RadioButton nodeTypeRadioButton2;

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The panel is inflated anew each time it opens, so the buttons are looked up on
				// every change rather than kept from an earlier call.
				nodeTypeRadioButton1 = (RadioButton) findViewById(R.id.NodeTypeRigid);
				nodeTypeRadioButton2 = (RadioButton) findViewById(R.id.NodeTypeHinge);
				if (checkedId == nodeTypeRadioButton1.getId()) {
					nodeType[nodeActivatedId] = true;
					refreshNode();
				} else if (checkedId == nodeTypeRadioButton2.getId()) {
					nodeType[nodeActivatedId] = false;
					refreshNode();
				}
			}
		};

		// Sets only the type of the pole load being built; its value and pole id are filled in on
		// the next touch-down.
		ELTSelectListener = new OnCheckedChangeListener() {
			private RadioButton ELTRadioButton1;
			private RadioButton ELTRadioButton2;
			private RadioButton ELTRadioButton3;

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				ELTRadioButton1 = (RadioButton) findViewById(R.id.ELTPointForce);
				ELTRadioButton2 = (RadioButton) findViewById(R.id.ELTDistributedForce);
				if (checkedId == ELTRadioButton1.getId()) {
					tempPoleLoad.setType(Loads.POINT_FORCE);
					Log.i("ELT", "POINT_FORCE");
				} else if (checkedId == ELTRadioButton2.getId()) {
					tempPoleLoad.setType(Loads.DISTRIBUTED_FORCE);
					Log.i("ELT", "DISTRIBUTED_FORCE");
				} else if (checkedId == ELTRadioButton3.getId()) {
					tempPoleLoad.setType(Loads.POINT_MOMENT);
					Log.i("ELT", "POINT_MOMENT");
				}
			}
		};

		// Shows the slider as a fraction of the pole length while dragging, but stores it in
		// tempPoleLoad only when the finger lifts; a progress of 37 shows "0.37" and stores 0.37f.
		elsPosBarListener = new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				float pos = (float)progress/(float)100;
				elsPositionTextChanger("" + pos);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				tempPoleLoad.setPosition((float) (seekBar.getProgress() / 100.0));
				Log.i("ELT", "Position= " + seekBar.getProgress());
			}
		};

		// A point force needs a direction, so the direction buttons are enabled; a point moment
		// disables them and leaves any direction already set on tempNodeLoad in place.
		NLTSelectListener = new OnCheckedChangeListener() {
			private RadioButton NLTRadioButton1;
			private RadioButton NLTRadioButton2;

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				NLTRadioButton1 = (RadioButton) findViewById(R.id.NLTPointForce);
				NLTRadioButton2 = (RadioButton) findViewById(R.id.NLTPointMoment);
				if (checkedId == NLTRadioButton1.getId()) {
					tempNodeLoad.setType(Loads.POINT_FORCE);
					RadioButton NLDRadioButton1 = (RadioButton) findViewById(R.id.NLDBottom);
					RadioButton NLDRadioButton2 = (RadioButton) findViewById(R.id.NLDRight);
					NLDRadioButton1.setEnabled(true);
					NLDRadioButton2.setEnabled(true);
					Log.i("NLT", "POINT_FORCE");
				} else if (checkedId == NLTRadioButton2.getId()) {
					tempNodeLoad.setType(Loads.POINT_MOMENT); 
					RadioButton NLDRadioButton1 = (RadioButton) findViewById(R.id.NLDBottom);
					RadioButton NLDRadioButton2 = (RadioButton) findViewById(R.id.NLDRight);
					NLDRadioButton1.setEnabled(false);
					NLDRadioButton2.setEnabled(false);
					Log.i("NLT", "POINT_MOMENT");
				}
			}
		};

		// Records down or right as the direction of the node load being built.
		NLDSelectListener = new OnCheckedChangeListener() {
			private RadioButton NLDRadioButton1;
			private RadioButton NLDRadioButton2;

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				NLDRadioButton1 = (RadioButton) findViewById(R.id.NLDBottom);
				NLDRadioButton2 = (RadioButton) findViewById(R.id.NLDRight);
				if (checkedId == NLDRadioButton1.getId()) {
					tempNodeLoad.setDirection(Loads.DOWN);
					Log.i("NLD", "TOBOTTOM");
				} else if (checkedId == NLDRadioButton2.getId()) {
					tempNodeLoad.setDirection(Loads.RIGHT);
					Log.i("NLD", "TORIGHT");
				}
			}
		};

		// Records down or right as the direction of the support being built.
		NSDSelectListener = new OnCheckedChangeListener() {
			private RadioButton NSDRadioButton1;
			private RadioButton NSDRadioButton2;

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				NSDRadioButton1 = (RadioButton) findViewById(R.id.NSDBottom);
				NSDRadioButton2 = (RadioButton) findViewById(R.id.NSDRight);
				if (checkedId == NSDRadioButton1.getId()) {
					tempSupport.setDirection(Supports.TOBOTTOM);
					Log.i("NSD", "TOBOTTOM");
				} else if (checkedId == NSDRadioButton2.getId()) {
					tempSupport.setDirection(Supports.TORIGHT);
					Log.i("NSD", "TORIGHT");
				}
			}
		};

		// Picks the support type and ties the node type to it: movable hinged and hinged supports
		// make the node hinged, rigid and sliding supports make it rigid. Only movable hinged and
		// sliding supports keep the direction buttons enabled. The node image is redrawn after
		// every change, even when no branch matched.
		NSTSelectListener = new OnCheckedChangeListener() {
			private RadioButton NSTRadioButton1;
			private RadioButton NSTRadioButton2;
			private RadioButton NSTRadioButton3;
			private RadioButton NSTRadioButton4;

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				NSTRadioButton1 = (RadioButton) findViewById(R.id.NSMovableHinged);
				NSTRadioButton2 = (RadioButton) findViewById(R.id.NSHinged);
				NSTRadioButton3 = (RadioButton) findViewById(R.id.NSRigid);
				NSTRadioButton4 = (RadioButton) findViewById(R.id.NSSliding);
				if (checkedId == NSTRadioButton1.getId()) {
					tempSupport.setType(Supports.MOVABLE_HINGED_SUPPORT);
					RadioButton NSDRadioButton1 = (RadioButton) findViewById(R.id.NSDBottom);
					RadioButton NSDRadioButton2 = (RadioButton) findViewById(R.id.NSDRight);
					NSDRadioButton1.setEnabled(true);
					NSDRadioButton2.setEnabled(true);
					nodeType[nodeActivatedId] = false;
					Log.i("NST", "MOVABLE_HINGED_SUPPORT");
				} else if (checkedId == NSTRadioButton2.getId()) {
					tempSupport.setType(Supports.HINGED_SUPPORT);
					RadioButton NSDRadioButton1 = (RadioButton) findViewById(R.id.NSDBottom);
					RadioButton NSDRadioButton2 = (RadioButton) findViewById(R.id.NSDRight);
					NSDRadioButton1.setEnabled(false);
					NSDRadioButton2.setEnabled(false);
					nodeType[nodeActivatedId] = false;
					Log.i("NST", "HINGED_SUPPORT");
				} else if (checkedId == NSTRadioButton3.getId()) {
					tempSupport.setType(Supports.RIGID_SUPPORT);
					RadioButton NSDRadioButton1 = (RadioButton) findViewById(R.id.NSDBottom);
					RadioButton NSDRadioButton2 = (RadioButton) findViewById(R.id.NSDRight);
					NSDRadioButton1.setEnabled(false);
					NSDRadioButton2.setEnabled(false);
					nodeType[nodeActivatedId] = true;
					Log.i("NST", "RIGID_SUPPORT");
				} else if (checkedId == NSTRadioButton4.getId()) {
					tempSupport.setType(Supports.SLIDING_SUPPORT);
					RadioButton NSDRadioButton1 = (RadioButton) findViewById(R.id.NSDBottom);
					RadioButton NSDRadioButton2 = (RadioButton) findViewById(R.id.NSDRight);
					NSDRadioButton1.setEnabled(true);
					NSDRadioButton2.setEnabled(true);
					nodeType[nodeActivatedId] = true;
					Log.i("NST", "SLIDING_SUPPORT");
				}
				refreshNode();
			}
		};
	}

	public static final int version = 2015041601;
	/**
	 * Pixels per dp; multiplies every dp offset used for placing images and panels (8, 25, 35,
	 * 47.5 and so on). onCreate sets it from getDP2PX before any image is placed.
	 */
	private double DP2PX = 1; // 密度系数

	/*** 固定变量 ***/
	private final float FIX_SCALEFACTOR; // 行动窗口显示比例修正

	/*** 临时变量 ***/
	private ImageView imageView; // image容器用于手势操作
	protected boolean nodeActivated; // 节点是否已激活
	protected int nodeActivatedId = -1; // 当前激活的节点Id
	protected boolean poleActivated; // 杆件是否已激活
	protected int poleActivatedId = -1; // 当前激活的杆件Id
	protected boolean NLSActivated = false; // 节点荷载选择框是否激活
	protected boolean NSSActivated = false; // 节点支承选择框是否激活
	private PLoads tempPoleLoad; // 临时单元荷载
	private NLoads tempNodeLoad; // 临时节点荷载
	private Supports tempSupport; // 临时节点支座

	/*** 图源变量 ***/
	private int nodeNum = 0; // 节点数量
	// 节点ID0开始编号
	protected float[] loc; // 节点位置平移坐标（显示坐标）
	/**
	 * Interleaved as x at 2i and y at 2i+1, like loc; preInitialize trims it to exactly nodeNum
	 * pairs, and searchForNode compares against these values.
	 */
	private float[] locReal = { 0, 0 }; // 节点位置坐标（数据坐标）
	protected boolean[] nodeType; // 节点类型 刚接：true 铰接：false
	protected RelativeLayout[] nodeImage; // 节点图像

	private double scaleFactor = 1; // 图像放大比例
	/**
	 * Pole p joins the nodes poleNode[2p] and poleNode[2p+1].
	 */
	private int[] poleNode = new int[2]; // 单元对应节点      注意：单元对应节点Id从0开始向后连续编号
	private int poleNum = 0; // 单元数量

	private PLoadsList poleLoadsBank = new PLoadsList(); // 单元荷载数据库
	private NLoadsList nodeLoadsBank = new NLoadsList(); // 节点荷载数据库
	private SupportsList supportsBank = new SupportsList(); // 节点支座数据库

	private OnCheckedChangeListener nodeSelectListener; // 选择节点类型监听
	private OnCheckedChangeListener ELTSelectListener; // 选择杆件荷载类型监听
	private OnSeekBarChangeListener elsPosBarListener; // 杆件荷载位置监听
	private OnCheckedChangeListener NLTSelectListener; // 选择节点荷载类型监听
	private OnCheckedChangeListener NLDSelectListener; // 节点荷载方向按钮监听
	private OnCheckedChangeListener NSTSelectListener; // 选择节点支承类型监听
	private OnCheckedChangeListener NSDSelectListener; // 节点支承方向按钮监听

	/**
	 * Receives the whole bank after each add through recordAdding, and cancelPrevious undoes
	 * through it; delete-all replaces it along with the banks.
	 */
	private EditManager editRecorder = new EditManager(); // 操作记录器
	protected CalcProcessor calcProcessor = new CalcProcessor(); // 计算引擎

	/** 屏幕像素密度获取 **/
	private final double getDP2PX() {
		// densityDpi divided by 160, Android's baseline density; a 480 dpi screen gives 3.0.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.densityDpi / 160.0;
	}

	/** 节点图绘制 **/
	private boolean nodeCreate() {
		// Inflates one hinge or rigid image per node into the node board and shifts it 8 dp up and
		// left of the node's display point. Old views are not removed here, so a redraw must clear
		// the board first, as nodeTransition does.
		LayoutInflater inflater = LayoutInflater.from(this);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nodeboard);
		for (int i = 0; i < nodeNum; i++) {
			if (nodeType[i]) {
				nodeImage[i] = (RelativeLayout) inflater.inflate(
						R.drawable.node_rigid, layout, false); // 刚接
			} else {
				nodeImage[i] = (RelativeLayout) inflater.inflate(
						R.drawable.node_hinge, layout, false); // 铰接
			}
			layout.addView(nodeImage[i]);
			nodeImage[i].setX((float) (loc[i * 2] - 8 * DP2PX));
			nodeImage[i].setY((float) (loc[i * 2 + 1] - 8 * DP2PX));
		}
		return true;
	}

	/** 杆件图绘制 **/
	private boolean poleCreate() {
		// Builds four floats per pole (start x, start y, end x, end y) by walking the 2·poleNum
		// endpoint ids; for poleNode {0,1,1,2} it copies the loc points of nodes 0, 1, 1 and 2. A
		// fresh PoleDraw replaces whatever the pole board held.
		float[] polePoints = new float[poleNum * 4];
		for (int i = 0; i < poleNum * 2; i++) {
			polePoints[i * 2] = loc[poleNode[i] * 2];
			polePoints[i * 2 + 1] = loc[poleNode[i] * 2 + 1];
		}
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.poleboard);
		PoleDraw poleview = new PoleDraw(this);
		poleview.drawLines(polePoints, poleNum);
		layout.removeAllViews();
		layout.addView(poleview);
		return true;
	}

	/** 荷载图绘制 **/
	private boolean loadCreate() {
		// Redraws every load on a new LoadView. Node loads sit at their node's display point, and
		// pole loads at a point interpolated along the pole by their position fraction: ends
		// (100,200) and (300,200) with position 0.25 give x = 100 + 200·0.25 = 150, y = 200.
		// Distributed loads span the whole pole, and point forces also get the pole's dx, dy.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.loadboard);
		layout.removeAllViews();
		LoadView loadview = new LoadView(this);
		{
			boolean beforeEnd = true;
			nodeLoadsBank.gotoHead();
			if(!nodeLoadsBank.isEmpty()) {
				// The loop makes one more pass after isEnd() first reports true, so the entry
				// current at that moment is drawn before next() moves past it; gotoHead and the
				// isEmpty check keep an empty list from being read.
				while(!nodeLoadsBank.isEnd() || beforeEnd) {
					beforeEnd = !nodeLoadsBank.isEnd();
					int id = nodeLoadsBank.current.getNodeId();
					int direc = nodeLoadsBank.current.getDirection();
					switch(nodeLoadsBank.current.getLoadType()) {
					case Loads.POINT_FORCE: // 集中力
						loadview.addPointLoad(xOfNode(id), yOfNode(id), direc);
						break;
					case Loads.POINT_MOMENT: // 集中力偶
						loadview.addPointMoment(xOfNode(id), yOfNode(id), direc);
						break;
					}
					nodeLoadsBank.next();
				}
			}
		}
		{
			boolean beforeEnd = true;
			poleLoadsBank.gotoHead();
			if(!poleLoadsBank.isEmpty()) {
				while(!poleLoadsBank.isEnd() || beforeEnd) {
					beforeEnd = !poleLoadsBank.isEnd();
					int poleId = poleLoadsBank.current.getPoleId();
					int direc = poleLoadsBank.current.getDirection();
					// A pole id outside 0..poleNum-1 gets nodes -1,-1, for which xOfNode and
					// yOfNode return -1.
					int[] nop = nodeOfPole(poleId);
					int nid1 = nop[0];
					int nid2 = nop[1];
					float pos = poleLoadsBank.current.getPosition();
					float x = xOfNode(nid1) + (xOfNode(nid2)-xOfNode(nid1))*pos;
					float y = yOfNode(nid1) + (yOfNode(nid2)-yOfNode(nid1))*pos;
					switch(poleLoadsBank.current.getLoadType()) {
					case Loads.POINT_FORCE: // 集中力
						loadview.addPointLoad(x, y, xOfNode(nid2)-xOfNode(nid1), yOfNode(nid2)-yOfNode(nid1), direc);
						break;
					case Loads.DISTRIBUTED_FORCE: // 分布力
						loadview.addDistributedLoad(xOfNode(nid1), yOfNode(nid1), xOfNode(nid2), yOfNode(nid2), direc);
						break;
					case Loads.POINT_MOMENT: // 集中力偶
						loadview.addPointMoment(x, y, direc);
						break;
					}
					poleLoadsBank.next();
				}
			}
		}
		layout.addView(loadview);
		return true;
	}

	/** 支座图绘制 **/
	private boolean supportCreate() {
		// Draws one inflated image per support at its node. Right-facing movable hinged and
		// sliding supports are rotated 90 degrees and use their own dp offsets. Hinged and rigid
		// supports ignore the direction.
		LayoutInflater mInflater = LayoutInflater.from(this);
		RelativeLayout mLayout = (RelativeLayout) findViewById(R.id.supportboard);
		mLayout.removeAllViews();
		{
			supportsBank.gotoHead();
			if(!supportsBank.isEmpty()) {
				boolean BeforeEnd = true;
				// Same walk as in loadCreate: the extra pass after isEnd() turns true draws the
				// last support.
				while(!supportsBank.isEnd() || BeforeEnd) {
					BeforeEnd = !supportsBank.isEnd();
					int id = supportsBank.current.getNodeId();
					int direc = supportsBank.current.getDirection();
					switch(supportsBank.current.getSupportType()) {
					case Supports.MOVABLE_HINGED_SUPPORT: // 可动铰支座
						RelativeLayout movableHingedImage = (RelativeLayout) mInflater.inflate(
								R.drawable.support_movable_hinged, mLayout, false);
						mLayout.addView(movableHingedImage);
						if(direc==Supports.TORIGHT){ // 向右
							movableHingedImage.setRotation(90); 
							movableHingedImage.setX((float) (xOfNode(id) - 42 * DP2PX));
							movableHingedImage.setY((float) (yOfNode(id) - 25 * DP2PX));
						}else{
							movableHingedImage.setX((float) (xOfNode(id) - 25 * DP2PX));
							movableHingedImage.setY((float) (yOfNode(id) - 8 * DP2PX));
						}
						break;
					case Supports.HINGED_SUPPORT: // 固定铰支座
						RelativeLayout hingedImage = (RelativeLayout) mInflater.inflate(
								R.drawable.support_hinged, mLayout, false);
						mLayout.addView(hingedImage);
						hingedImage.setX((float) (xOfNode(id) - 25 * DP2PX));
						hingedImage.setY((float) (yOfNode(id) - 8 * DP2PX));
						break;
					case Supports.RIGID_SUPPORT: // 固定支座
						RelativeLayout rigidImage = (RelativeLayout) mInflater.inflate(
								R.drawable.support_rigid, mLayout, false);
						mLayout.addView(rigidImage);
						rigidImage.setX((float) (xOfNode(id) - 25 * DP2PX));
						rigidImage.setY((float) (yOfNode(id) - 4 * DP2PX));
						break;
					case Supports.SLIDING_SUPPORT: // 滑动支座
						RelativeLayout slidingImage = (RelativeLayout) mInflater.inflate(
								R.drawable.support_sliding, mLayout, false);
						mLayout.addView(slidingImage);
						if (direc == Supports.TORIGHT){
							slidingImage.setRotation(90); 
							slidingImage.setX((float) (xOfNode(id) - 46 * DP2PX));
							slidingImage.setY((float) (yOfNode(id) - 25 * DP2PX));
						}else{
							slidingImage.setX((float) (xOfNode(id) - 25 * DP2PX));
							slidingImage.setY((float) (yOfNode(id) - 2 * DP2PX));
						}
						break;
					}
					supportsBank.next();
				}
			}
		}
		return true;
	}

	/** 清空图 **/
	private boolean clearAllBoard() {
		// Empties the support, load and pole boards but leaves the node board and the floating
		// panel board alone; node images are rebuilt by nodeTransition instead.
		RelativeLayout supportLayout = (RelativeLayout) findViewById(R.id.supportboard);
		RelativeLayout loadLayout = (RelativeLayout) findViewById(R.id.loadboard);
		RelativeLayout poleLayout = (RelativeLayout) findViewById(R.id.poleboard);
		supportLayout.removeAllViews();
		loadLayout.removeAllViews();
		poleLayout.removeAllViews();
		return true;
	}

	/** 初始化：节点位置计算，节点类型初始化 **/
	private boolean preInitialize() {
		// 0.调用引用对象LinkedListThrowApp
		LinkedListThrowApp contactApp = (LinkedListThrowApp) getApplication();
		// The array holds x,y pairs in which each even-numbered point starts a pole and the next
		// point ends it. Points with exactly equal coordinates become one node: {0,0, 4,0, 4,0,
		// 4,3} gives nodes (0,0), (4,0), (4,3) and poles 0–1 and 1–2. nodeNum and poleNum count up
		// from their current values, so this runs once per instance.
		float[] nodeArray = contactApp.getNodeArray(); // 获取已有节点数据nodeArray
		int size = nodeArray.length / 2;

		// 1.节点信息identify与记录
		locReal = new float[size * 2];
		// Sized to the number of points, which is two ids per pole; with an odd count the last
		// point becomes a node with no pole.
		poleNode = new int[size];
		{
			int previousId = -1; // 上一个节点id，用于记录单元左连接
			for (int i = 0; i < size; i++) {
				switch (i % 2) {
				case 0: // 杆件左端节点
					// A node just added is found again by searchForNode, so previousId gets its
					// index, nodeNum - 1.
					previousId = searchForNode(nodeArray[i * 2],
							nodeArray[i * 2 + 1]);
					if (previousId == -1) { // 未搜索到
						locReal[nodeNum * 2] = nodeArray[i * 2];
						locReal[nodeNum * 2 + 1] = nodeArray[i * 2 + 1];
						nodeNum++;
						previousId = searchForNode(nodeArray[i * 2],
								nodeArray[i * 2 + 1]);
					}
					break;
				case 1: // 杆件右端节点
					int currentId = searchForNode(nodeArray[i * 2],
							nodeArray[i * 2 + 1]);
					if (currentId == -1) { // 未搜索到
						locReal[nodeNum * 2] = nodeArray[i * 2];
						locReal[nodeNum * 2 + 1] = nodeArray[i * 2 + 1];
						nodeNum++;
						currentId = searchForNode(nodeArray[i * 2],
								nodeArray[i * 2 + 1]);
					}
					// The pole joins the left-end node remembered from the preceding even-numbered
					// point.
					poleNode[poleNum * 2] = previousId;
					poleNode[poleNum * 2 + 1] = currentId;
					poleNum++;
					break;
				}
			}
		}

		// 2.初始化loc与nodeType，截取locReal
		float[] lt = new float[nodeNum * 2];
		// Every node starts hinged; lt copies only the nodeNum filled pairs, dropping the unused
		// tail that was sized for every point.
		loc = new float[nodeNum * 2];
		nodeType = new boolean[nodeNum];
		nodeImage = new RelativeLayout[nodeNum];
		for (int i = 0; i < nodeNum; i++) {
			nodeType[i] = false;
			lt[i * 2] = locReal[i * 2];
			lt[i * 2 + 1] = locReal[i * 2 + 1];
		}
		locReal = lt;
		return true;
	}

	/** Activity初始化 **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// preInitialize only fills data arrays, so it can run before setContentView; the image
		// view and boards exist only afterwards, and DP2PX is set before nodeCreate places images.
		super.onCreate(savedInstanceState);

		forceShowOverflowMenu();
		preInitialize();
		setContentView(R.layout.activity_edit);

		imageView = (ImageView) findViewById(R.id.imageView);
		imageView.setOnTouchListener(new imageViewTouchListener());
		DP2PX = getDP2PX();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); // 屏幕信息获取

		{
			float[] max = maxRangeOfNode();
			float[] min = minRangeOfNode();
			// Fits the node span to the screen and keeps 60%: a 1080×1920 screen with nodes
			// spanning 10 by 5 units gives min(108, 384)·0.6 = 64.8 pixels per unit. A zero span
			// on one axis divides to infinity, so Math.min takes the other axis.
			scaleFactor = Math.min(displayMetrics.widthPixels
					/ (max[0] - min[0]), displayMetrics.heightPixels
					/ (max[1] - min[1]))
					* FIX_SCALEFACTOR;
		}
		{ // 节点坐标变换
			float[] mid = getMidOfAllNode();
			// Moves the span's midpoint to the screen centre, lifted by 100 pixels. In the
			// example, mid (5, 2.5) gives an offset of (540 − 324, 960 − 162 − 100) = (216, 698),
			// so data point (10, 5) lands at (864, 1022). nodeTransition repeats this formula.
			float[] range = {
					(float) (displayMetrics.widthPixels / 2 - mid[0]
							* scaleFactor),
					(float) (displayMetrics.heightPixels / 2 - mid[1]
							* scaleFactor) - 100 };
			for (int i = 0; i < nodeNum; i++) {
				loc[i * 2] = (float) (locReal[i * 2] * scaleFactor + range[0]);
				loc[i * 2 + 1] = (float) (locReal[i * 2 + 1] * scaleFactor + range[1]);
			}
			// Hands display and data coordinates, node types and pole-node pairs to the
			// calculation engine.
			calcProcessor.setNodePole(loc, locReal, nodeType, poleNode);
		}
		nodeCreate();
		poleCreate();
	}

	/** 其他 **/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	private void forceShowOverflowMenu() { // 强制呼出菜单
		// Clears the private static ViewConfiguration flag that reports a hardware menu key, so
		// the action bar shows the overflow button for the options menu. Any reflection failure is
		// only printed.
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Undo redraws loads, poles and supports only if the recorder had a step to cancel.
		// Delete-all swaps in empty banks and a new recorder, which drops the old undo history.
		// Next requires at least one node or pole load and at least one support; ShowActivity
		// opens only if setResult succeeds.
		switch (item.getItemId()) {
		case R.id.action_cancel: {
			boolean res = editRecorder.cancelPrevious();
			if (res) {
				clearAllBoard();
				loadCreate();
				poleCreate();
				supportCreate();
				Toast.makeText(this, R.string.last_step_canceled,
						Toast.LENGTH_SHORT).show();
			} else
				Toast.makeText(this, R.string.last_step_null,
						Toast.LENGTH_SHORT).show();
		}
			break;
		case R.id.action_delete: {
			nodeLoadsBank = new NLoadsList();
			poleLoadsBank = new PLoadsList();
			supportsBank = new SupportsList();
			editRecorder = new EditManager();
			clearAllBoard();
			poleCreate();
			loadCreate();
			supportCreate();
			Toast.makeText(this, R.string.all_step_canceled, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case R.id.action_next: {
			if (nodeLoadsBank.isEmpty() && poleLoadsBank.isEmpty()) {
				Toast.makeText(this, R.string.load_undefined,
						Toast.LENGTH_SHORT).show();
			} else if(supportsBank.isEmpty()) {
				Toast.makeText(this, R.string.support_undefined,
						Toast.LENGTH_SHORT).show();
			} else {
				boolean res = setResult();
				if (res) {
					Intent i = new Intent(this, ShowActivity.class);
					startActivity(i);
				}
			}
		}
			break;
		default:
			break;
		}
		// The base class is called for every item, after any handling above.
		return super.onOptionsItemSelected(item);
	}

	/*** 各层切换按钮点击响应事件 ***/
	/** 节点荷载选择开启监听 **/
	public boolean onNTSSwitchButtonClick(View target) {
		// Replaces the floating panel with the node load panel at the active node, 47.5 dp above
		// it; nodeActivatedId must be a valid node, since it indexes loc. If the node already has
		// a support, NLSSwitchButton is disabled.
		LayoutInflater inflater = LayoutInflater.from(this);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.upperboard);
		LinearLayout ns = (LinearLayout) inflater.inflate(
				R.layout.node_load_select, layout, false);

		layout.removeAllViews();
		layout.addView(ns);
		ns.setX(loc[nodeActivatedId * 2]);
		ns.setY((float) (loc[nodeActivatedId * 2 + 1] - 47.5 * DP2PX));
		ns.setOnTouchListener(new EmptyTouchListener());

		RadioGroup NLTSelectRadioGroup = (RadioGroup) findViewById(R.id.NLTSelectRadioGroup);
		NLTSelectRadioGroup.setOnCheckedChangeListener(NLTSelectListener);
		RadioGroup NLDSelectRadioGroup = (RadioGroup) findViewById(R.id.NLDSelectRadioGroup);
		NLDSelectRadioGroup.setOnCheckedChangeListener(NLDSelectListener);

		// Tells the next ACTION_DOWN to commit tempNodeLoad, and not a support from the panel left.
		NLSActivated = true;
		NSSActivated = false;
		if (supportsBank.isExist(nodeActivatedId)) {
			Button b = (Button) findViewById(R.id.NLSSwitchButton);
			b.setEnabled(false);
		}
		return true;
	}

	/** 节点支承选择开启监听 **/
	public boolean onNLSSwitchButtonClick(View target) {
		// Opens the support panel the same way and sets NSSActivated, so the next touch-down
		// commits tempSupport; NTSSwitchButton is disabled when the node already carries a load.
		LayoutInflater inflater = LayoutInflater.from(this);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.upperboard);
		LinearLayout ns = (LinearLayout) inflater.inflate(
				R.layout.node_support_select, layout, false);

		layout.removeAllViews();
		layout.addView(ns);
		ns.setX(loc[nodeActivatedId * 2]);
		ns.setY((float) (loc[nodeActivatedId * 2 + 1] - 47.5 * DP2PX));
		ns.setOnTouchListener(new EmptyTouchListener());

		RadioGroup NSTSelectRadioGroup = (RadioGroup) findViewById(R.id.NSTSelectRadioGroup);
		NSTSelectRadioGroup.setOnCheckedChangeListener(NSTSelectListener);
		RadioGroup NSDSelectRadioGroup = (RadioGroup) findViewById(R.id.NSDSelectRadioGroup);
		NSDSelectRadioGroup.setOnCheckedChangeListener(NSDSelectListener);

		NLSActivated = false;
		NSSActivated = true;
		if (nodeLoadsBank.isExist(nodeActivatedId)) {
			Button b = (Button) findViewById(R.id.NTSSwitchButton);
			b.setEnabled(false);
		}
		return true;
	}

	/** 节点类型选择开启监听 **/
	public boolean onNSSSwitchButtonClick(View target) {
		// Returns to the node type panel, 35 dp above the node, and clears NSSActivated so no
		// support is committed, leaving NLSActivated as it was. Each switch button is disabled for
		// what the node already has.
		LayoutInflater inflater = LayoutInflater.from(this);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.upperboard);
		RelativeLayout ns = (RelativeLayout) inflater.inflate(
				R.layout.node_type_select, layout, false);

		layout.removeAllViews();
		layout.addView(ns);
		ns.setX(loc[nodeActivatedId * 2]);
		ns.setY((float) (loc[nodeActivatedId * 2 + 1] - 35 * DP2PX));
		ns.setOnTouchListener(new EmptyTouchListener());

		RadioGroup nodeTypeRadioGroup = (RadioGroup) findViewById(R.id.NodeTypeSelectRadioGroup);
		nodeTypeRadioGroup.setOnCheckedChangeListener(nodeSelectListener);

		NSSActivated = false;
		if (nodeLoadsBank.isExist(nodeActivatedId)) {
			Button b = (Button) findViewById(R.id.NTSSwitchButton);
			b.setEnabled(false);
		}
		if (supportsBank.isExist(nodeActivatedId)) {
			Button b = (Button) findViewById(R.id.NLSSwitchButton);
			b.setEnabled(false);
		}
		return true;
	}

	/** 图变形 **/
	protected boolean nodeTransition(float[] matrix) {
		// Rebuilds each node's display point from its data point with the onCreate formula, then
		// applies the first two rows of a 3×3 Matrix value array: x' = m[0]x + m[1]y + m[2], y' =
		// m[3]x + m[4]y + m[5]. The perspective row is ignored. Starting from data coordinates
		// each time makes the matrix absolute, not a change since the last call; an array of any
		// other length is logged and rejected.
		if (matrix.length == 9) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.nodeboard);
			layout.removeAllViews();
			float[] mid = getMidOfAllNode();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			float[] range = {
					(float) (displayMetrics.widthPixels / 2 - mid[0]
							* scaleFactor),
					(float) (displayMetrics.heightPixels / 2 - mid[1]
							* scaleFactor) - 100 };
			for (int i = 0; i < nodeNum; i++) {
				float x = (float) (locReal[i * 2] * scaleFactor + range[0]);
				float y = (float) (locReal[i * 2 + 1] * scaleFactor + range[1]);
				float xn = 0;
				float yn = 0;
				xn += matrix[0] * x + matrix[1] * y + matrix[2];
				yn += matrix[3] * x + matrix[4] * y + matrix[5];
				loc[i * 2] = xn;
				loc[i * 2 + 1] = yn;
			}
			nodeCreate();
			return true;
		} else {
			Log.e("activity", "Transition Matrix dimension error!");
			return false;
		}
	}

	/** 信息栏写入 **/
	public boolean info(String message) {
		// Several error and selection paths report through this bar.
		TextView textView = (TextView) findViewById(R.id.infobar);
		textView.setText(message);
		return true;
	}

	/*** private Methods ***/
	/** 按坐标查找节点，未找到返回-1 **/
	private int searchForNode(float x, float y) {
		// Linear scan with exact float equality over the first nodeNum data points. Returns the
		// lowest matching index, so points that differ only by rounding count as separate nodes.
		for (int i = 0; i < nodeNum; i++) {
			if (locReal[i * 2] == x && locReal[i * 2 + 1] == y) {
				return i;
			}
		}
		return -1;
	}

	/** 点距 **/
	private float distence2Node(float x, float y, int nodeIndex) {
		// Euclidean distance in display pixels; touches within 20 pixels select a node.
		float dx = xOfNode(nodeIndex) - x;
		float dy = yOfNode(nodeIndex) - y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/** 节点图范围 **/
	private float[] maxRangeOfNode() {
		// Starts from (0,0), so the result is never below zero: nodes with x from 2 to 6 give 6,
		// and from −6 to −2 give 0.
		float[] res = { 0, 0 };
		for (int i = 0; i < nodeNum; i++) {
			if (locReal[i * 2] > res[0])
				res[0] = locReal[i * 2];
		}
		for (int i = 0; i < nodeNum; i++) {
			if (locReal[i * 2 + 1] > res[1])
				res[1] = locReal[i * 2 + 1];
		}
		return res;
	}

	private float[] minRangeOfNode() {
		// Mirrors maxRangeOfNode from (0,0), so it is never above zero: x from 2 to 6 gives 0. The
		// span used for scaling and centring therefore always includes the origin.
		float[] res = { 0, 0 };
		for (int i = 0; i < nodeNum; i++) {
			if (locReal[i * 2] < res[0])
				res[0] = locReal[i * 2];
		}
		for (int i = 0; i < nodeNum; i++) {
			if (locReal[i * 2 + 1] < res[1])
				res[1] = locReal[i * 2 + 1];
		}
		return res;
	}

	/** 节点图中心 **/
	private float[] getMidOfAllNode() {
		// For max (10,5) and min (0,0) the midpoint is (5, 2.5).
		float[] max = maxRangeOfNode();
		float[] min = minRangeOfNode();
		float[] res = { (max[0] + min[0]) / 2, (max[1] + min[1]) / 2 };
		return res;
	}

	/** 对应节点坐标 **/
	private float xOfNode(int nodeIndex) {
		// Returns -1 for an index outside 0..nodeNum-1, such as the -1 pair nodeOfPole gives for a
		// bad pole.
		if (nodeIndex < 0 || nodeIndex >= nodeNum)
			return -1;
		else
			return loc[nodeIndex * 2];
	}

	private float yOfNode(int nodeIndex) {
		if (nodeIndex < 0 || nodeIndex >= nodeNum)
			return -1;
		else
			return loc[nodeIndex * 2 + 1];
	}

	/** 对应杆件节点 **/
	private int[] nodeOfPole(int poleIndex) {
		// Returns the pole's two node ids, or {-1, -1} for an index outside 0..poleNum-1.
		int[] res;
		if (poleIndex < 0 || poleIndex >= poleNum)
			res = new int[]{-1, -1};
		else
			res = new int[]{poleNode[poleIndex * 2], poleNode[poleIndex * 2 + 1]};
		return res;
	}

	/** 刷新当前激活节点图 **/
	private boolean refreshNode() {
		// Swaps only the active node's image for one matching its current type, with the same 8 dp
		// offset as nodeCreate. It needs a valid nodeActivatedId and an existing image for that
		// node.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nodeboard);
		layout.removeView(nodeImage[nodeActivatedId]);
		LayoutInflater inflater = LayoutInflater.from(this);
		if (!nodeType[nodeActivatedId]) { // 铰接
			nodeImage[nodeActivatedId] = (RelativeLayout) inflater.inflate(
					R.drawable.node_hinge, layout, false);
		} else { // 刚接
			nodeImage[nodeActivatedId] = (RelativeLayout) inflater.inflate(
					R.drawable.node_rigid, layout, false);
		}
		layout.addView(nodeImage[nodeActivatedId]);
		nodeImage[nodeActivatedId].setX((float) (loc[nodeActivatedId * 2] - 8
				* DP2PX));
		nodeImage[nodeActivatedId].setY((float) (loc[nodeActivatedId * 2 + 1] - 8
				* DP2PX));
		return true;
	}

	/** 点至杆件距离，杆件序号无效返回-1，点不在杆件范围内返回-2 **/
	private float distence2Pole(float x, float y, int poleIndex) {
		// The cosine of the angle at the touch point between the pole's ends is at most 0 only
		// when that angle is 90 degrees or more, i.e. inside the circle whose diameter is the
		// pole. The distance is then the cross product over the pole length: ends (0,0),(10,0),
		// point (5,3) give a=(−5,−3), b=(5,−3), dot −16, distance |15 + 15|/10 = 3. A point
		// exactly on an end makes the cosine NaN, which fails the test.
		if (poleIndex < 0 || poleIndex >= poleNum)
			return -1;
		else {
			int[] node = nodeOfPole(poleIndex);
			float x0 = xOfNode(node[0]);
			float y0 = yOfNode(node[0]);
			float x1 = xOfNode(node[1]);
			float y1 = yOfNode(node[1]);
			float l = (float) Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0)
					* (y1 - y0));
			float a1 = x0 - x;
			float a2 = y0 - y;
			float b1 = x1 - x;
			float b2 = y1 - y;
			if ((a1 * b1 + a2 * b2) / Math.sqrt(a1 * a1 + a2 * a2)
					/ Math.sqrt(b1 * b1 + b2 * b2) <= 0)
				return Math.abs((a1 * b2 - a2 * b1) / l);
			else
				return -2;
		}
	}

	/**
	 * Empty or non-numeric text is logged, shown in the info bar and read as 0.
	 */
	private float nlsValueTextGetter() {
		try {
			EditText textBox = (EditText) findViewById(R.id.NLSEditText);
			return Float.parseFloat(textBox.getText().toString());
		} catch (Exception e) {
			Log.e("nlsValueTextGetter", e.getMessage());
			info(e.getMessage());
			return 0;
		}
	}

	/**
	 * Same as nlsValueTextGetter, but for the pole load value box.
	 */
	private float elsValueTextGetter() {
		try {
			EditText textBox = (EditText) findViewById(R.id.ELSEditText);
			return Float.parseFloat(textBox.getText().toString());
		} catch (Exception e) {
			Log.e("elsValueTextGetter", e.getMessage());
			info(e.getMessage());
			return 0;
		}
	}

	/**
	 * Fails and returns false when no position label is shown.
	 */
	private boolean elsPositionTextChanger(String text) {
		try {
			TextView textBox = (TextView) findViewById(R.id.ELSPositionText);
			textBox.setText(text); 
			return true;
		} catch (Exception e) {
			Log.e("elsPositionTextChanger", e.getMessage());
			return false;
		}
	}

	private boolean setResult() {
		// Only after a successful calculation are the engine's node, unit and force lists stored
		// in the Application object, where they outlive this activity. A failure while storing
		// returns false without a toast, and the caller then opens no next screen.
		calcProcessor.setBanks(nodeLoadsBank, poleLoadsBank, supportsBank);
		try {
			boolean res = calcProcessor.calculate();
			// A false result or an exception shows the toast and stops here.
			if (!res) {
				Log.e("EditActivity", "calc Error");
				Toast.makeText(this, R.string.calculate_is_false, Toast.LENGTH_SHORT).show();
				return false;
			}
		} catch (Exception e) {
			Log.e("EditActivity", String.valueOf(e.getMessage()));
			Toast.makeText(this, R.string.calculate_is_false, Toast.LENGTH_SHORT).show();
			return false;
		}
		
		try {
			LinkedListThrowApp contactApp = (LinkedListThrowApp) getApplication();
			contactApp.setNodeList(calcProcessor.getNodeList());
			contactApp.setUnitList(calcProcessor.getUnitList());
			contactApp.setForceList(calcProcessor.getForceList());
			contactApp.setIsHelp(false);
		} catch (Exception e) {
			Log.e("EditActivity", e.getMessage());
			return false;
		}
		return true;
	}

	/*** TouchListener ***/

	private final class imageViewTouchListener implements OnTouchListener {
		/**
		 * mode is 0 for no gesture, MODE_DRAG after a touch-down that selects nothing, and
		 * MODE_ZOOM after a second finger lands more than 20 pixels away; ACTION_UP resets it to
		 * 0.
		 */
		private static final int MODE_DRAG = 1;
		private static final int MODE_ZOOM = 2;

		private int mode = 0; // 当前模式
		private PointF startPoint = new PointF(); // 早期触摸点坐标
		private Matrix matrix = new Matrix(); // 变形矩阵
		/**
		 * Snapshot of the image matrix at touch-down or second-finger-down; each move rebuilds
		 * matrix from it, so gestures are not compounded per event.
		 */
		private Matrix currentMatrix = new Matrix(); // 当前矩阵
		private float startDis; // 早期触摸距离
		private PointF midPoint; // 中点坐标

		/** 计算两点之间距离 **/
		private float distance(MotionEvent event) {
			// With fewer than two pointers getX(1) throws, and the method logs and returns 0,
			// which the 20 pixel checks treat as too close.
			try {
				float dx = event.getX(1) - event.getX(0);
				float dy = event.getY(1) - event.getY(0);
				return (float) Math.sqrt(dx * dx + dy * dy);
			} catch (Exception e) {
				Log.e("activity", e.getMessage());
			}
			return 0;
		}

		/** 计算两点的中点 **/
		private PointF mid(MotionEvent event) {
			// Assumes two pointers; it is only called after distance exceeded 20, which needs two.
			float midX = (event.getX(1) + event.getX(0)) / 2;
			float midY = (event.getY(1) + event.getY(0)) / 2;
			return new PointF(midX, midY);
		}

		/** 判断事件讨论 **/
		public boolean onTouch(View v, MotionEvent event) {
			int i;
			v.performClick();
			LayoutInflater inflater = LayoutInflater.from(EditActivity.this);
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.upperboard);
			switch (event.getAction() & MotionEvent.ACTION_MASK) { // 取动作类型
			case MotionEvent.ACTION_DOWN: // 第一个手指头
				// 加载荷载
				clearAllBoard();
				// Touch-down clears the overlays, which ACTION_UP redraws, then commits the panel
				// open before this touch: a pole load if a pole was active, a node load if
				// NLSActivated, a support if NSSActivated. Each temp object is replaced by a fresh
				// one whether or not it was complete, so an unfinished definition is dropped with
				// a message.
				currentMatrix.set(imageView.getImageMatrix());
				startPoint.set(event.getX(), event.getY()); // 记录开始坐标
				if(poleActivated) {
					// The value is read from the text box at commit time, and the pole id is the
					// one active before this touch.
					tempPoleLoad.setValue(elsValueTextGetter());
					tempPoleLoad.setPoleId(poleActivatedId);
					if(tempPoleLoad.isFinished()) {
						// The add index is only logged; the whole bank goes to the recorder so the
						// add can be undone.
						int i2 = poleLoadsBank.addLoad(tempPoleLoad);
						tempPoleLoad = new PLoads();
						Log.i("poleLoadsBank", "New load added. " + i2);
						editRecorder.recordAdding(poleLoadsBank);
					} else {
						info(getResources().getString(R.string.load_define_unfinished));
						tempPoleLoad = new PLoads();
					}
				}
				if (NLSActivated) {
					tempNodeLoad.setValue(nlsValueTextGetter());
					tempNodeLoad.setNodeId(nodeActivatedId);
					if (tempNodeLoad.isFinished()) {
						int i2 = nodeLoadsBank.addLoad(tempNodeLoad);
						tempNodeLoad = new NLoads();
						Log.i("nodeLoadsBank", "New load added. " + i2);
						editRecorder.recordAdding(nodeLoadsBank);
					} else {
						info(getResources().getString(R.string.load_define_unfinished));
						tempNodeLoad = new NLoads();
					}
					// Cleared so later touches commit nothing until a load panel opens again;
					// poleActivated is reset by the pole hit test below instead.
					NLSActivated = false;
				}
				if(NSSActivated) {
					tempSupport.setNodeId(nodeActivatedId);
					if(tempSupport.isFinished()) {
						int i2 = supportsBank.addSupport(tempSupport);
						tempSupport = new Supports();
						Log.i("supportsBank", "New support added. " + i2);
						editRecorder.recordAdding(supportsBank);
					} else {
						info(getResources().getString(R.string.support_define_unfinished));
						tempSupport = new Supports();
					}
					NSSActivated = false;
				}
				/* 选择有关事宜 */
				for (i = 0; i < nodeNum; i++) { // 节点点
					// A node within 20 pixels opens the type panel at it and ends the loop. Each
					// node missed before it clears the panel and node selection, so the second
					// branch runs only when node 0 is hit while a node was already active.
					if (distence2Node(event.getX(), event.getY(), i) <= 20) {
						layout.removeAllViews(); // 移除临时窗口,以下对新窗口进行绘制
						// Selecting a node ends pole selection, so the next touch-down commits no
						// pole load.
						if(poleActivated) poleActivated=false;
						if (!nodeActivated) {
							RelativeLayout ns = (RelativeLayout) inflater
									.inflate(R.layout.node_type_select, layout,
											false);
							layout.addView(ns);
							ns.setX(loc[i * 2]);
							ns.setY((float) (loc[i * 2 + 1] - 35 * DP2PX));
							ns.setOnTouchListener(new EmptyTouchListener());
							RadioGroup nodeTypeRadioGroup = (RadioGroup) findViewById(R.id.NodeTypeSelectRadioGroup);
							nodeTypeRadioGroup.setOnCheckedChangeListener(nodeSelectListener);
							
							nodeActivated = true;
							nodeActivatedId = i;
							if (nodeLoadsBank.isExist(nodeActivatedId)) {
								Button b = (Button) findViewById(R.id.NTSSwitchButton);
								b.setEnabled(false);
							}
							if (supportsBank.isExist(nodeActivatedId)) {
								Button b = (Button) findViewById(R.id.NLSSwitchButton);
								b.setEnabled(false);
							}
						} else {
							RelativeLayout ns = (RelativeLayout) inflater
									.inflate(R.layout.node_type_select, layout,
											false);
							layout.addView(ns);
							ns.setX(loc[i * 2]);
							ns.setY((float) (loc[i * 2 + 1] - 35 * DP2PX));
							ns.setOnTouchListener(new EmptyTouchListener());
							RadioGroup nodeTypeRadioGroup = (RadioGroup) findViewById(R.id.NodeTypeSelectRadioGroup);
							nodeTypeRadioGroup.setOnCheckedChangeListener(nodeSelectListener);
							
							nodeActivatedId = i;
							if (nodeLoadsBank.isExist(nodeActivatedId)) {
								Button b = (Button) findViewById(R.id.NTSSwitchButton);
								b.setEnabled(false);
							}
							if (supportsBank.isExist(nodeActivatedId)) {
								Button b = (Button) findViewById(R.id.NLSSwitchButton);
								b.setEnabled(false);
							}
						}
						// The panel title gets the node index, for example the node string
						// followed by 3.
						TextView NTSTextView = (TextView) findViewById(R.id.NTSTextView);
						NTSTextView.setText(getResources().getString(
								R.string.node) + i);
						info(getResources().getString(R.string.node) + " " + i
								+ "  "
								+ getResources().getString(R.string.is_selected));
						break;
					}
					// Reached only on a miss, since a hit breaks out above.
					if (distence2Node(event.getX(), event.getY(), i) > 20) {
						layout.removeAllViews();
						nodeActivated = false;
						nodeActivatedId = -1;
					}
				}
				if (!nodeActivated) {
					// Poles are tested only when no node was hit. A distance from 0 to 8 pixels
					// counts, and the lower bound also rejects the -1 and -2 results of
					// distence2Pole.
					for (i = 0; i < poleNum; i++) { // 杆件
						if ((distence2Pole(event.getX(), event.getY(), i) <= 8)&&0 <= (distence2Pole(event.getX(), event.getY(), i))) {
							// A pole that already carries a load only shows a toast and the loop
							// goes on with poleActivated unchanged; a pole out of range resets
							// pole selection.
							if (!poleLoadsBank.isExist(i)) {
								info("单元 " + i + " 已被选中");
								// 方案一
								if (!poleActivated) {
									LinearLayout els = (LinearLayout) inflater
											.inflate(R.layout.element_load_select,
													layout, false);
									layout.addView(els);
									// The panel is placed 20 dp right of and 20 dp above the touch
									// point, not at the pole.
									els.setX((float) (event.getX() + 20 * DP2PX));
									els.setY((float) (event.getY() - 20 * DP2PX));
									els.setOnTouchListener(new EmptyTouchListener());
									SeekBar elsPosBar = (SeekBar) findViewById(R.id.ELSPositionBar);
									elsPosBar
											.setOnSeekBarChangeListener(elsPosBarListener);
									RadioGroup ELTSelectRadioGroup = (RadioGroup) findViewById(R.id.ELTSelectRadioGroup);
									ELTSelectRadioGroup
											.setOnCheckedChangeListener(ELTSelectListener);

									poleActivated = true;
									poleActivatedId = i;
								}
								// 方案二
								else {
									layout.removeAllViews();
									LinearLayout els = (LinearLayout) inflater
											.inflate(R.layout.element_load_select,
													layout, false);
									layout.addView(els);
									els.setX((float) (event.getX() + 20 * DP2PX));
									els.setY((float) (event.getY() - 20 * DP2PX));
									els.setOnTouchListener(new EmptyTouchListener());
									SeekBar elsPosBar = (SeekBar) findViewById(R.id.ELSPositionBar);
									elsPosBar
											.setOnSeekBarChangeListener(elsPosBarListener);
									RadioGroup ELTSelectRadioGroup = (RadioGroup) findViewById(R.id.ELTSelectRadioGroup);
									ELTSelectRadioGroup
											.setOnCheckedChangeListener(ELTSelectListener);

									poleActivatedId = i;
								}
								TextView ELSTextView = (TextView) findViewById(R.id.ELSTextView);
								ELSTextView.setText("单元 " + i);
								break;
							} else {
								Toast.makeText(EditActivity.this,
										"杆件荷载已经定义过了", Toast.LENGTH_SHORT).show();
							}
						} else {
							poleActivated = false;
							poleActivatedId = -1;
						}
					}
					// A touch-down that selects nothing starts a drag. Selecting a node or a pole
					// leaves mode as the last ACTION_UP set it, so moving the finger does not pan.
					if (!poleActivated) {
						mode = MODE_DRAG;
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN: // 第二个手指头
				// Zoom starts only with no node selected and fingers more than 20 pixels apart;
				// currentMatrix is re-snapshotted so the zoom builds on any drag done so far.
				if (!nodeActivated) {
					startDis = distance(event);
					if (startDis > 20) { // 有效距离
						mode = MODE_ZOOM;
						midPoint = mid(event); // 记录中点
						currentMatrix.set(imageView.getImageMatrix()); // 记录当前矩阵
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!nodeActivated) {
					// Both gestures rebuild matrix from currentMatrix, so dx and dy are measured
					// from the touch-down point, not from the previous move event.
					if (mode == MODE_DRAG) { // 移动手势
						info("拖动中...");
						float dx = event.getX() - startPoint.x; // 获得x轴移动的距离
						float dy = event.getY() - startPoint.y; // 获得y轴移动的距离
						matrix.set(currentMatrix); // 在没有进行移动之前的位置基础上进行移动
						matrix.postTranslate(dx, dy);
					} else if (mode == MODE_ZOOM) {
						info("缩放中...");
						float endDis = distance(event); // 结束距离
						if (endDis > 20) { // 滑动距离大于20
							// Fingers 100 pixels apart at the start and 150 now give scale 1.5
							// about the starting midpoint; spreads of 20 pixels or less leave
							// matrix as it was.
							float scale = endDis / startDis; // 得到缩放倍数
							matrix.set(currentMatrix);
							matrix.postScale(scale, scale, midPoint.x, midPoint.y);
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// Ends the gesture and redraws loads, poles and supports at the node positions
				// nodeTransition last computed.
				mode = 0;
				// 刷新荷载
				loadCreate();
				poleCreate();
				supportCreate();
				break;
			}
			// Runs after every action, including down and up where matrix is unchanged, so node
			// images are rebuilt from data coordinates on each event.
			imageView.setImageMatrix(matrix);
			float[] matrixTransition = new float[9];
			matrix.getValues(matrixTransition);
			nodeTransition(matrixTransition);
			return true;
		}
	}

	/**
	 * Returning true consumes touches on a panel's background, so they are not handled by the
	 * views beneath it.
	 */
	private final class EmptyTouchListener implements OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			v.performClick();
			return true;
		}
	}

}
