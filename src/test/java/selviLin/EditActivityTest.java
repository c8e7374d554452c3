package selviLin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import galnoNex.ShowActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import sh.tj.ce.t2.LinkedListThrowApp;
import sh.tj.ce.t2.R;
import weltaTro.DrawActivity;
import weltaTro.DrawActivityTest;
import weltaTro.DrawView;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
	/** Draws the strokes (x0, y0, x1, y1 each) from the app's start and opens the editor with them. */
	public static EditActivity open(float... strokes) {
		DrawActivity draw = DrawActivityTest.open();
		for (int i = 0; i < strokes.length; i += 4)
			DrawActivityTest.stroke((DrawView) draw.findViewById(R.id.draw), strokes[i], strokes[i + 1], strokes[i + 2], strokes[i + 3]);
		shadowOf(draw).clickMenuItem(R.id.action_next);
		Intent next = shadowOf(draw).getNextStartedActivity();
		return Robolectric.buildActivity(EditActivity.class, next).setup().get();
	}

	private static long time = 1000;

	/** One touch event on v, a finger (pointer id 0, 1, ...) at each x,y pair. */
	public static void touch(View v, int action, float... xy) {
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[pp.length];
		for (int i = 0; i < pp.length; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
		}
		time += 10;
		v.dispatchTouchEvent(MotionEvent.obtain(time, time, action, pp.length, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** A tap on the frame, at screen point (x, y). */
	public static void tap(EditActivity a, float x, float y) {
		View v = a.findViewById(R.id.imageView);
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	public static void tapNode(EditActivity a, int node) {
		tap(a, a.loc[node * 2], a.loc[node * 2 + 1]);
	}

	public static void tapPole(EditActivity a, int n0, int n1) {
		tap(a, (a.loc[n0 * 2] + a.loc[n1 * 2]) / 2, (a.loc[n0 * 2 + 1] + a.loc[n1 * 2 + 1]) / 2);
	}

	public static void click(EditActivity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Opens the support panel of a node and picks the support type (and direction, when not 0). */
	public static void support(EditActivity a, int node, int type, int direction) {
		tapNode(a, node);
		click(a, R.id.NLSSwitchButton);
		click(a, type);
		if (direction != 0)
			click(a, direction);
	}

	/** Opens the load panel of the pole between two nodes, enters the value and picks the type. */
	public static void poleLoad(EditActivity a, int n0, int n1, String value, int type) {
		tapPole(a, n0, n1);
		((EditText) a.findViewById(R.id.ELSEditText)).setText(value);
		click(a, type);
	}

	private static String info(EditActivity a) {
		return ((TextView) a.findViewById(R.id.infobar)).getText().toString();
	}

	private static int count(EditActivity a, int board) {
		return ((ViewGroup) a.findViewById(board)).getChildCount();
	}

	@Test
	public void structureIsDefinedByTapsAndPanelsAndHandedToTheResults() {
		EditActivity a = open(100, 300, 500, 300);
		assertEquals(2, count(a, R.id.nodeboard));
		tapNode(a, 1);
		assertEquals("结点1", ((TextView) a.findViewById(R.id.NTSTextView)).getText().toString());
		assertEquals("结点 1  已被选中", info(a));
		click(a, R.id.NodeTypeRigid);
		assertTrue(a.nodeType[1]);
		assertNotNull(a.findViewById(R.id.nodeRigid));

		click(a, R.id.NTSSwitchButton); // node load panel, value left empty
		click(a, R.id.NLTPointForce);
		tap(a, 5, 5);
		assertEquals(a.getString(R.string.load_define_unfinished), info(a));
		support(a, 1, R.id.NSMovableHinged, 0); // no direction
		tap(a, 5, 5);
		assertEquals(a.getString(R.string.support_define_unfinished), info(a));

		shadowOf(a).clickMenuItem(R.id.action_next);
		assertEquals(a.getString(R.string.load_undefined), ShadowToast.getTextOfLatestToast());
		poleLoad(a, 0, 1, "10", R.id.ELTDistributedForce);
		tap(a, 5, 5);
		assertEquals(1, count(a, R.id.loadboard));
		tapPole(a, 0, 1);
		assertEquals("杆件荷载已经定义过了", ShadowToast.getTextOfLatestToast());
		shadowOf(a).clickMenuItem(R.id.action_next);
		assertEquals(a.getString(R.string.support_undefined), ShadowToast.getTextOfLatestToast());

		support(a, 0, R.id.NSHinged, 0);
		support(a, 1, R.id.NSMovableHinged, R.id.NSDBottom);
		tap(a, 5, 5);
		assertEquals(2, count(a, R.id.supportboard));
		shadowOf(a).clickMenuItem(R.id.action_cancel);
		assertEquals(1, count(a, R.id.supportboard));
		assertEquals(a.getString(R.string.last_step_canceled), ShadowToast.getTextOfLatestToast());
		shadowOf(a).clickMenuItem(R.id.action_next); // a beam on a single pin moves freely
		assertEquals(a.getString(R.string.calculate_is_false), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		support(a, 1, R.id.NSMovableHinged, R.id.NSDBottom);
		tap(a, 5, 5);
		shadowOf(a).clickMenuItem(R.id.action_next);
		assertEquals(ShowActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		LinkedListThrowApp app = (LinkedListThrowApp) RuntimeEnvironment.getApplication();
		assertEquals(2, app.getNodeList().size());
		assertEquals(20, app.getUnitList().get(0).forceQs, 1e-3);

		shadowOf(a).clickMenuItem(R.id.action_delete);
		assertEquals(0, count(a, R.id.supportboard));
		assertEquals(a.getString(R.string.all_step_canceled), ShadowToast.getTextOfLatestToast());
		shadowOf(a).clickMenuItem(R.id.action_cancel);
		assertEquals(a.getString(R.string.last_step_null), ShadowToast.getTextOfLatestToast());

		float x0 = a.loc[0], span = a.loc[2] - a.loc[0];
		View v = a.findViewById(R.id.imageView);
		touch(v, MotionEvent.ACTION_DOWN, 5, 5);
		touch(v, MotionEvent.ACTION_MOVE, 35, 5);
		touch(v, MotionEvent.ACTION_UP, 35, 5);
		assertEquals(x0 + 30, a.loc[0], 1e-3);
		touch(v, MotionEvent.ACTION_DOWN, 100, 400);
		touch(v, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 400, 140, 400);
		touch(v, MotionEvent.ACTION_MOVE, 80, 400, 160, 400);
		assertEquals(2 * span, a.loc[2] - a.loc[0], 1e-3);
	}

	@Test
	public void loadPanelOpenedFromTheSupportPanelCommitsTheLoadAlone() {
		EditActivity a = open(100, 300, 500, 300);
		support(a, 1, R.id.NSHinged, 0);
		click(a, R.id.NTSSwitchButton);
		((EditText) a.findViewById(R.id.NLSEditText)).setText("5");
		click(a, R.id.NLTPointForce);
		click(a, R.id.NLDBottom);
		tap(a, 5, 5);
		assertEquals(0, count(a, R.id.supportboard));
		shadowOf(a).clickMenuItem(R.id.action_next);
		assertEquals(a.getString(R.string.support_undefined), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pinchStartingWithFingersCloseTogetherDoesNotZoom() {
		EditActivity a = open(100, 300, 500, 300);
		float span = a.loc[2] - a.loc[0];
		View v = a.findViewById(R.id.imageView);
		touch(v, MotionEvent.ACTION_DOWN, 100, 400);
		touch(v, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 400, 110, 400);
		touch(v, MotionEvent.ACTION_MOVE, 80, 400, 160, 400);
		assertEquals(span, a.loc[2] - a.loc[0], 1e-3);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void polesStayDrawnOnEveryRedraw() {
		PoleDraw p = new PoleDraw(RuntimeEnvironment.getApplication());
		p.drawLines(new float[] { 10, 20, 90, 20 }, 1);
		Bitmap b = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
		p.draw(new Canvas(b));
		b.eraseColor(Color.WHITE);
		p.draw(new Canvas(b));
		assertEquals(Color.BLACK, b.getPixel(50, 20));
	}

	@Test
	public void banksFindTheirLastEntryAndLoadsKeepTheirDirection() {
		NLoadsList n = new NLoadsList();
		PLoadsList p = new PLoadsList();
		SupportsList s = new SupportsList();
		assertTrue(n.gotoLoad(n.addLoad(-3, Loads.CLOCKWISE, Loads.POINT_MOMENT, 0)));
		assertFalse(n.gotoLoad(1));
		assertTrue(p.gotoLoad(p.addLoad(-3, 0.5f, Loads.POINT_MOMENT, 0)));
		int id = s.addSupport(Supports.HINGED_SUPPORT, -1, 0);
		assertTrue(s.gotoSupport(id));
		assertTrue(s.searchByID(id));

		// A negative clockwise moment is an anticlockwise one.
		assertEquals(Loads.ANTICLOCKWISE, n.current.getDirection());
		assertEquals(3, n.current.getValue(), 0);
		assertEquals(Loads.ANTICLOCKWISE, p.current.getDirection());
		assertEquals(Loads.RIGHT, new NLoads(5, Loads.RIGHT).getDirection());
	}
}
