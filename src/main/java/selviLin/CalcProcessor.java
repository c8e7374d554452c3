/*
 * Builds a structural model for the solver from node coordinate arrays, pole endpoint pairs and
 * banks of supports and loads, then runs the solve. Callers must call setNodePole and then
 * setBanks before calculate. Each call to calculate that passes isValid rebuilds the node,
 * constraint, unit and force lists, and getNodeList, getUnitList and getForceList then return
 * them. Nodes are solved at the locReal coordinates and afterwards carry the loc coordinates saved
 * by setNodePole.
 */
package selviLin;

import android.util.Log;

import renreVex.CalcuClass;
import renreVex.Constraint;
import renreVex.Force;
import renreVex.Mymat;
import renreVex.Node;
import renreVex.Unit;

import java.util.LinkedList;

public class CalcProcessor {

	private LinkedList<Node> nodelist = new LinkedList<Node>();
	/**
	 * Nodes built from loc by setNodePole; CalcInitialize copies their x and y onto nodelist after
	 * the solve.
	 */
	private LinkedList<Node> saveNodelist = new LinkedList<Node>();
	private LinkedList<Unit> unitlist = new LinkedList<Unit>();
	private LinkedList<Constraint> conlist = new LinkedList<Constraint>();
	private LinkedList<Force> forcelist = new LinkedList<Force>();

	// nodes
	private boolean[] nodeType;
	// unit
	private int[] poleNode;

	// loads related
	private NLoadsList nodeLoadsBank;
	private PLoadsList poleLoadsBank;

	// support related
	private SupportsList supportsBank;

	private CalcuClass myCalculate;

	private Mymat resdisplace;
	private Mymat resforce;

	private float[] loc;
	private float[] locReal;
	
	public static final int version = 20150421;

	private int nodeNum;

	private int poleNum;
	
	// translate the saved support type into the type used by the
	// calculation package
	private int supportTypeSwitcher(int stype) {
		// Hinged gives 3, rigid 6, sliding 5, and any other type, including an unknown one, gives
		// 1.
		int result = 1;
		switch (stype) {
		default:
			result = 1;
			break;
		case Supports.HINGED_SUPPORT:
			result = 3;
			break;
		case Supports.RIGID_SUPPORT:
			result = 6;
			break;
		case Supports.SLIDING_SUPPORT:
			result = 5;
			break;
		}
		return result;
	}

	/**
	 * Only TORIGHT gives 90 degrees; every other direction gives 0.
	 */
	private float supportAngleSwitcher(int sdirect) {
		float result = 0;
		switch (sdirect) {
		default:
			result = 0;
			break;
		case Supports.TORIGHT:
			result = 90;
			break;
		}
		return result;
	}
	
	/**
	 * Degrees: RIGHT 90, DOWN 180, LEFT 270; UP, both rotation senses and unknown values give 0.
	 */
	private int loadAngleSwitcher(int sdirect) {
		int result = 0;
		switch (sdirect) {
		default:
			result = 0;
			break;
		case Loads.RIGHT:
			result = 90;
			break;
		case Loads.LEFT:
			result = 270;
			break;
		case Loads.DOWN:
			result = 180;
			break;
		}
		return result;
	}
	
	/**
	 * POINT_MOMENT maps to 0, DISTRIBUTED_FORCE to 2, and POINT_FORCE or any other value to 1.
	 */
	private int loadTypeSwitcher(int ltype){
		int result = 1;
		switch(ltype){
		default:
			result =1;
			break;
		case Loads.POINT_MOMENT:
			result =0;
			break;
		case Loads.DISTRIBUTED_FORCE:
			result =2;
			break;
		}
		return result;
	}

	/**
	 * Returns false only when the solver call throws. Support node ids, load node ids and pole ids
	 * index straight into nodelist or unitlist, so an id outside the built range throws
	 * IndexOutOfBoundsException, which is not caught here.
	 */
	private boolean CalcInitialize() {
		
		nodelist = new LinkedList<Node>();
		unitlist = new LinkedList<Unit>();
		conlist = new LinkedList<Constraint>();
		forcelist =  new LinkedList<Force>();
		
		// Initialize nodes
		int in = 0;
		// Node i reads locReal[2i] and locReal[2i+1], so its list position equals its index.
		for (int i = 0; i < nodeNum; i++) {
			Node n1 = new Node(locReal[i * 2], locReal[i * 2 + 1], nodeType[i]);
			nodelist.addLast(n1);
			n1.setIndex(in);
			in += 1;
		}
		
		// Initialize the constraints
		
		supportsBank.gotoHead();
		if (!supportsBank.isEmpty()) {
			boolean BeforeEnd = true;
			// BeforeEnd is taken at the start of each pass, so the pass that begins on the entry
			// where isEnd() is true still runs. The loop stops at the next check that finds
			// isEnd() true with the flag already false.
			while (!supportsBank.isEnd() || BeforeEnd) {
				
				BeforeEnd = !supportsBank.isEnd();

				int type = supportTypeSwitcher(supportsBank.current
						.getSupportType());
				float ang = supportAngleSwitcher(supportsBank.current
						.getDirection());
				Node nd = nodelist.get(supportsBank.current.getNodeId());

				// The new Constraint is not kept from the constructor; the list takes it from
				// nd.con instead.
				new Constraint(type, ang, nd);
				conlist.addLast(nd.con);
				
				supportsBank.next();
			}
		}


		// Initialize the units
		int iu = 0;
		for (int i = 0; i < poleNum; i++) {
			int[] niop = nodeOfPole(i);
			Node[] nop = new Node[2];

			nop[0] = nodelist.get(niop[0]);
			nop[1] = nodelist.get(niop[1]);

			// Every unit gets the same constant 1e+4f; nodeOfPole is always in range here because
			// i < poleNum.
			Unit a1 = new Unit(nop[0], nop[1], 1e+4f);
			unitlist.addLast(a1);
			a1.setIndex(iu);
			iu += 1;
		}

		// Load nodal forces into the forcelist
		int iff = 0;
		
		// Either load bank may be null; isValid needs only one.
		if (nodeLoadsBank != null && !nodeLoadsBank.isEmpty()) {
			nodeLoadsBank.gotoHead();
			boolean BeforeEnd = true;
			while (!nodeLoadsBank.isEnd() || BeforeEnd) {

				BeforeEnd = !nodeLoadsBank.isEnd();
				
				Node n2 = nodelist.get(nodeLoadsBank.current.getNodeId());
				float val = (float) nodeLoadsBank.current.getValue();
				float ang = loadAngleSwitcher(nodeLoadsBank.current
						.getDirection());
				int type = loadTypeSwitcher(nodeLoadsBank.current
						.getLoadType());
				// Starts as a zero-valued force, so load types other than point force and point
				// moment still add an entry. Unary minus binds before %, so RIGHT gives (-90)%360
				// = -90 and DOWN gives -180, keeping results in (-360, 0].
				Force f1 = new Force(0f, -ang%360, type, n2);
				switch(nodeLoadsBank.current
						.getLoadType()){
				case Loads.POINT_FORCE:
					f1 = new Force(val, -ang%360, type, n2);
					break;
					
				case Loads.POINT_MOMENT:
					// A clockwise moment keeps the value's sign; any other direction negates it.
					if(nodeLoadsBank.current.getDirection() == Loads.CLOCKWISE)
						f1 = new Force(val, -ang%360, type, n2);
					else
						f1 = new Force(-val, -ang%360, type, n2);
					break;
				}
				forcelist.addLast(f1);
				f1.setIndex(iff);
				iff += 1;
				
				nodeLoadsBank.next();
			}
		}
		
		
		if (poleLoadsBank != null && !poleLoadsBank.isEmpty()) {
			poleLoadsBank.gotoHead();
			boolean BeforeEnd = true;
			while (!poleLoadsBank.isEnd() || BeforeEnd) {

				
				BeforeEnd = !poleLoadsBank.isEnd();
				
				Unit u2 = unitlist.get(poleLoadsBank.current.getPoleId());
				float val = (float) poleLoadsBank.current.getValue();

				// moments on poles are skipped
				if (poleLoadsBank.current.getLoadType() != Loads.POINT_MOMENT) {
					Force f1 ;
					switch (poleLoadsBank.current.getLoadType()) {
					case Loads.DISTRIBUTED_FORCE:
						// DOWN keeps the sign and any other direction negates it, always at 180
						// degrees.
						if(poleLoadsBank.current.getDirection() == Loads.DOWN)
							f1 = new Force(val, 180f, u2);
						else
							f1 = new Force(-val, 180f, u2);
						break;
					case Loads.POINT_FORCE:
						// A point force on a pole also passes type 4 and the load's getPosition().
						if(poleLoadsBank.current.getDirection() == Loads.DOWN)
							f1 = new Force(val, 180f, 4, poleLoadsBank.current.getPosition(),u2);
						else
							f1 = new Force(-val, 180f, 4, poleLoadsBank.current.getPosition(),u2);
						break;
					default:
						if(poleLoadsBank.current.getDirection() == Loads.DOWN)
							f1 = new Force(val, 180f, u2);
						else
							f1 = new Force(-val, 180f, u2);
						break;
					}
					forcelist.addLast(f1);
					// Moments skipped above take no index, so force indices stay consecutive.
					f1.setIndex(iff);
					iff += 1;
				}
				
				poleLoadsBank.next();
			}
		}
		
		// Initialize the calculation processor
		myCalculate = new CalcuClass();
		resdisplace = new Mymat();
		resforce = new Mymat();

		// On failure the message is logged (String.valueOf turns a null message into "null"),
		// false is returned and the coordinate copy below is skipped; the partly built lists
		// remain reachable through the getters.
		try {
			myCalculate.unitMatrixDisp(nodelist, unitlist, forcelist);
		} catch (Exception e) {
			Log.e("CalcProcessor", String.valueOf(e.getMessage()));
			return false;
		}
		 // saveNodelist has exactly nodeNum entries because setNodePole built both from the same
		 // loc array.
		 for(int i = 0;i<nodeNum;i++){
			 nodelist.get(i).x = saveNodelist.get(i).x;
			 nodelist.get(i).y = saveNodelist.get(i).y;
		 }
		return true;
	}

	/**
	 * Node i's x is loc[2i]; an index outside 0..nodeNum-1 returns -1f.
	 */
	private float xOfNode(int nodeIndex) {
		if (nodeIndex >= 0 && nodeIndex < nodeNum)
			return loc[nodeIndex * 2];
		else
			return -1f;
	}

	private float yOfNode(int nodeIndex) {
		if (nodeIndex >= 0 && nodeIndex < nodeNum)
			return loc[nodeIndex * 2 + 1];
		else
			return -1f;
	}

	/**
	 * Pole i joins nodes poleNode[2i] and poleNode[2i+1]; an out-of-range index returns {-1, -1}.
	 */
	private int[] nodeOfPole(int poleIndex) {
		if (poleIndex >= 0 && poleIndex < poleNum) {
			int[] res = { poleNode[poleIndex * 2], poleNode[poleIndex * 2 + 1] };
			return res;
		} else {
			int[] res = { -1, -1 };
			return res;
		}
	}

	/**
	 * Needs both coordinate arrays, the node types, the pole pairs, the supports bank and at least
	 * one load bank.
	 */
	private boolean isValid() {
		if ((loc == null || locReal == null)
				|| (nodeLoadsBank == null && poleLoadsBank == null)
				|| supportsBank == null
				|| nodeType == null || poleNode == null)
			return false;

		return true;
	}

	/**
	 * Odd-length loc or pNode drops the last entry; for example, pNode of length 5 gives 2 poles.
	 * nodeType needs at least nodeNum entries, or the loop throws.
	 */
	public boolean setNodePole(float[] nodeLocation,float[] nodeLocReal, boolean[] nNode,
			int[] pNode) {
		loc = nodeLocation;
		locReal = nodeLocReal;
		nodeType = nNode;
		poleNode = pNode;

		// refresh important parameters
		poleNum = poleNode.length / 2;
		nodeNum = loc.length / 2;
		saveNodelist = new LinkedList<Node>();
		int in = 0;
		for(int i =0 ; i < nodeNum; i++ ){
			Node n1 = new Node(xOfNode(i),yOfNode(i),nodeType[i]);
			saveNodelist.addLast(n1);
			n1.setIndex(in);
			in+=1;
		}
		return true;
	}

	public boolean setBanks(NLoadsList niob, PLoadsList poib,
			SupportsList siob) {
		nodeLoadsBank = niob;
		poleLoadsBank = poib;
		supportsBank = siob;

		return true;
	}

	/**
	 * Returns false without rebuilding the lists when isValid fails.
	 */
	public boolean calculate() {
		if (isValid())
			return CalcInitialize();
		else
			return false;
	}
	
	public LinkedList<Node> getNodeList(){
		return nodelist;
	}
	public LinkedList<Unit> getUnitList(){
		return unitlist;
	}
	public LinkedList<Force> getForceList(){
		return forcelist;
	}
	
}
