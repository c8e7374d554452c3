/*
 * Holds one structural node: coordinates, rigid or hinged link, constraint, index, attached units
 * and forces, and per-unit displacement results. It reads and writes text lines of the form link
 * type, 结点, a 1-based number and :(x,y), while storing index 0-based.
 */
package renreVex;

import java.util.ArrayList;
import java.util.List;

public class Node {// 结点设置
	public double dx, dy;
	public double fx, fy;
	public List<Unit> myUnit = new ArrayList<Unit>();
	public List<Force> myForce = new ArrayList<Force>();
	public List<Double> dm = new ArrayList<Double>();// 位移结果
	public List<Double> fm = new ArrayList<Double>();// 荷载结果
	private String text = null;
	private Object value = null;
	public float x, y;
	public boolean link;
	public Constraint con;
	public int index;

	public Node(float x, float y) {
		this.x = x;
		this.y = y;
		link = true;
		this.con = null;
	}

	public Node(float x, float y, boolean link) {
		this.x = x;
		this.y = y;
		this.link = link;
		this.con = null;
	}

	public Node(String tt) {
		// "铰结点2:(0.0,3.0)" splits into ["铰","2","0.0","3.0"], giving index 1, link false, x 0 and
		// y 3.
		String[] res = tt.split("结点|:\\(|,|\\)");
		for (int i = 0; i < res.length; i++) {
			res[i] = res[i].trim();
		}
		int id = Integer.parseInt(res[1]) - 1;
		index = id;
		link = true;
		if ("铰".equals(res[0])) {
			link = false;
		}
		x = Float.parseFloat(res[2]);
		y = Float.parseFloat(res[3]);
		this.con = null;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setIndex(int id) {
		this.index = id;
		this.text = "结点" + (index + 1) + ":(" + x + "," + y + ")";
	}

	public float[] getCord() {
		float[] a = { x, y };
		return a;
	}

	public boolean exist(float x2, float y2) {
		return x == x2 && y == y2;
	}

	public boolean exist(Node b) {
		return this.exist(b.x, b.y);
	}

	public void clear() {
		x = 0;
		y = 0;
		link = false;
		con = null;
		myUnit = null;
		myForce = null;
		index = -1;
		myUnit = null;
		myForce = null;
		text = null;
		value = null;
	}

	public String toScript() {
		String link = "铰";
		if (this.link) {
			link = "刚";
		}
		String n = link + "结点" + (index + 1) + ":(" + this.x + "," + this.y + ")";
		return n;
	}

	/**
	 * Reads the displacement at unit a's position in myUnit; an absent unit or cleared lists raise
	 * inside the try and give 0.
	 */
	public double getdM(Unit a) {
		double d = 0;
		try {
			int id = myUnit.indexOf(a);
			d = dm.get(id);
		} catch (Exception e) {

		}
		return d;
	}
}
