package selviLin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renreVex.CalcuClass;
import renreVex.Mymat;
import renreVex.Unit;

/**
 * Drives the engine as EditActivity does: setNodePole with screen and real (metre, y down)
 * coordinates, loads and supports committed into their banks as the touch listener does, then
 * setBanks and calculate. Signs as the engine gives them: getMoment is positive where a beam hogs
 * and negative where it sags; a simple beam loaded downwards has a positive shear at its start and
 * a negative one at its end; a reaction in Node fx/fy points against the load.
 */
@RunWith(RobolectricTestRunner.class)
public class CalcProcessorTest {
	private static final float EPS = 1e-3f;

	private NLoadsList nodeLoads = new NLoadsList();
	private PLoadsList poleLoads = new PLoadsList();
	private SupportsList supports = new SupportsList();
	private CalcProcessor calc = new CalcProcessor();

	/** real holds x,y pairs in metres; loc stands for the screen pixels EditActivity derives. */
	private boolean frame(float[] real, boolean[] rigid, int... poles) {
		float[] loc = new float[real.length];
		for (int i = 0; i < real.length; i++)
			loc[i] = real[i] * 100 + 200;
		calc.setNodePole(loc, real, rigid, poles);
		calc.setBanks(nodeLoads, poleLoads, supports);
		return calc.calculate();
	}

	private void poleLoad(int type, double value, float position, int pole) {
		PLoads l = new PLoads();
		l.setType(type);
		l.setPosition(position);
		l.setValue(value);
		l.setPoleId(pole);
		poleLoads.addLoad(l);
	}

	private void nodeLoad(int type, int direction, double value, int node) {
		NLoads l = new NLoads();
		l.setType(type);
		l.setDirection(direction);
		l.setValue(value);
		l.setNodeId(node);
		nodeLoads.addLoad(l);
	}

	private void support(int type, int direction, int node) {
		Supports s = new Supports();
		s.setType(type);
		s.setDirection(direction);
		s.setNodeId(node);
		supports.addSupport(s);
	}

	private Unit unit(int i) {
		return calc.getUnitList().get(i);
	}

	@Test
	public void simpleBeamUnderDistributedLoad() {
		support(Supports.HINGED_SUPPORT, -1, 0);
		support(Supports.MOVABLE_HINGED_SUPPORT, Supports.TOBOTTOM, 1);
		poleLoad(Loads.DISTRIBUTED_FORCE, 10, 0, 0);
		assertTrue(frame(new float[] { 0, 0, 4, 0 }, new boolean[2], 0, 1));

		assertEquals(-20, unit(0).getMoment(0.5f), EPS);
		assertEquals(20, unit(0).forceQs, EPS);
		assertEquals(-20, unit(0).forceQe, EPS);
	}

	@Test
	public void simpleBeamUnderPointLoad() {
		support(Supports.HINGED_SUPPORT, -1, 0);
		support(Supports.MOVABLE_HINGED_SUPPORT, Supports.TOBOTTOM, 1);
		poleLoad(Loads.POINT_FORCE, 12, 1f / 3, 0);
		assertTrue(frame(new float[] { 0, 0, 6, 0 }, new boolean[2], 0, 1));

		assertEquals(-16, unit(0).getMoment(1f / 3), EPS);
		assertEquals(8, unit(0).forceQs, EPS);
		assertEquals(-4, unit(0).forceQe, EPS);
	}

	@Test
	public void continuousBeamHogsOverRigidMiddleSupport() {
		support(Supports.HINGED_SUPPORT, -1, 0);
		support(Supports.MOVABLE_HINGED_SUPPORT, Supports.TOBOTTOM, 1);
		support(Supports.MOVABLE_HINGED_SUPPORT, Supports.TOBOTTOM, 2);
		poleLoad(Loads.DISTRIBUTED_FORCE, 10, 0, 0);
		poleLoad(Loads.DISTRIBUTED_FORCE, 10, 0, 1);
		// The middle node is set rigid on the node-type panel after its support made it a hinge.
		assertTrue(frame(new float[] { 0, 0, 4, 0, 8, 0 }, new boolean[] { false, true, false }, 0, 1, 1, 2));

		assertEquals(20, unit(0).getMoment(1), EPS);
		assertEquals(20, unit(1).getMoment(0), EPS);
		// The end reactions are the end shears.
		assertEquals(15, unit(0).forceQs, EPS);
		assertEquals(-15, unit(1).forceQe, EPS);
	}

	@Test
	public void cantileverTakesNodeLoadAtItsTip() {
		support(Supports.RIGID_SUPPORT, -1, 0);
		nodeLoad(Loads.POINT_FORCE, Loads.DOWN, 5, 1);
		assertTrue(frame(new float[] { 0, 0, 3, 0 }, new boolean[] { true, false }, 0, 1));

		assertEquals(15, unit(0).getMoment(0), EPS);
		assertEquals(5, calc.getNodeList().get(0).fy, EPS);
	}

	@Test
	public void fixedSupportWhereTwoMembersMeet() {
		support(Supports.RIGID_SUPPORT, -1, 0);
		nodeLoad(Loads.POINT_FORCE, Loads.RIGHT, 5, 1);
		// A column up to node 1 and a beam out to node 2, both from the fixed node 0.
		assertTrue(frame(new float[] { 0, 0, 0, -3, 3, 0 }, new boolean[] { true, true, true }, 0, 1, 0, 2));

		assertEquals(15, unit(0).getMoment(0), EPS);
		assertEquals(5, calc.getNodeList().get(0).fx, EPS);
		assertEquals(0, unit(1).getMoment(0), EPS);
	}

	@Test
	public void slidingSupportWhereTwoMembersMeet() {
		support(Supports.SLIDING_SUPPORT, Supports.TOBOTTOM, 0);
		support(Supports.HINGED_SUPPORT, -1, 2);
		nodeLoad(Loads.POINT_FORCE, Loads.RIGHT, 5, 1);
		// The same column and beam; the slide holds the column's foot against turning only.
		assertTrue(frame(new float[] { 0, 0, 0, -3, 3, 0 }, new boolean[] { true, true, false }, 0, 1, 0, 2));

		assertEquals(15, unit(0).getMoment(0), EPS);
	}

	@Test
	public void proppedCantileverPeaksAtItsFixedEnd() {
		support(Supports.RIGID_SUPPORT, -1, 0);
		support(Supports.MOVABLE_HINGED_SUPPORT, Supports.TOBOTTOM, 1);
		poleLoad(Loads.DISTRIBUTED_FORCE, 10, 0, 0);
		assertTrue(frame(new float[] { 0, 0, 4, 0 }, new boolean[] { true, false }, 0, 1));

		// qL²/8 = 20 at the fixed end beats 9qL²/128 = 11.25 in the span.
		assertArrayEquals(new float[] { 20, 0 }, unit(0).getMaxMoment(), EPS);
	}

	@Test
	public void pointLoadAddedAfterDistributedLoadPeaksUnderIt() {
		support(Supports.HINGED_SUPPORT, -1, 0);
		support(Supports.MOVABLE_HINGED_SUPPORT, Supports.TOBOTTOM, 1);
		poleLoad(Loads.DISTRIBUTED_FORCE, 10, 0, 0);
		poleLoad(Loads.POINT_FORCE, 40, 0.25f, 0);
		assertTrue(frame(new float[] { 0, 0, 4, 0 }, new boolean[2], 0, 1));

		// Reactions 50 and 30: the shear drops to zero under the load, where M = 50 - 5 = 45.
		assertArrayEquals(new float[] { 45, 0.25f }, unit(0).getMaxMoment(), EPS);
	}

	@Test
	public void unstableFrameIsReportedAsAFaultyStructure() {
		assertEquals(0, new Mymat("[1,2;2,4]").getInv1().getSize()[0]);
		support(Supports.HINGED_SUPPORT, -1, 0);
		poleLoad(Loads.DISTRIBUTED_FORCE, 10, 0, 0);
		assertFalse(frame(new float[] { 0, 0, 4, 0 }, new boolean[2], 0, 1));
		ArithmeticException e = assertThrows(ArithmeticException.class,
				() -> new CalcuClass().unitMatrixDisp(calc.getNodeList(), calc.getUnitList(), calc.getForceList()));
		assertEquals("结构有误！", e.getMessage());
	}

	@Test
	public void theLatestFrameAndASingleLoadBankAreTaken() {
		support(Supports.HINGED_SUPPORT, -1, 0);
		support(Supports.MOVABLE_HINGED_SUPPORT, Supports.TOBOTTOM, 1);
		poleLoad(Loads.DISTRIBUTED_FORCE, 10, 0, 0);
		assertTrue(frame(new float[] { 0, 0, 4, 0 }, new boolean[2], 0, 1));

		// The frame set again, at 6 m and other screen points, and no node load bank.
		calc.setNodePole(new float[] { 100, 300, 700, 300 }, new float[] { 0, 0, 6, 0 }, new boolean[2], new int[] { 0, 1 });
		calc.setBanks(null, poleLoads, supports);
		assertTrue(calc.calculate());
		assertEquals(700, calc.getNodeList().get(1).x, EPS);
		assertEquals(30, unit(0).forceQs, EPS);
	}
}
