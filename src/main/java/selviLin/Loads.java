/*
 * Abstract base for a load that holds a value, an id and a load type, plus the shared type and
 * direction constants. The id and type start at -1 until set, every setter returns true, and
 * subclasses supply isFinished.
 */
package selviLin;

public abstract class Loads {
	public static final int POINT_FORCE = 1;
	public static final int DISTRIBUTED_FORCE = 2;
	public static final int POINT_MOMENT = 3;

	public static final int RIGHT = 1;
	public static final int LEFT = 2;
	public static final int UP = 3;
	public static final int DOWN = 4;
	public static final int CLOCKWISE = 5;
	public static final int ANTICLOCKWISE = 6;
	
	
	private double value = 0d;
	private int id_int = -1;
	private int loadType_int = -1;
	
	public double getValue(){
		return this.value;
	}
	public int getId(){
		return this.id_int;
	}
	public int getLoadType(){
		return this.loadType_int;
	}
	public boolean setValue(double val){
		this.value = val;
		return true;
	}
	
	public boolean setType(int type){
		this.loadType_int = type;
		return true;
	}
	
	/**
	 * Protected, so only subclasses and classes in this package can set the id.
	 */
	protected boolean setId(int id){
		this.id_int = id;
		return true;
	}
	
	public boolean isIdEquals(int id){
		if(id==this.id_int)
			return true;
		else
			return false;
	}
	
	public abstract boolean isFinished();
}
