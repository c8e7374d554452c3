package galnoNex;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static selviLin.EditActivityTest.touch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import renreVex.CalcuClass;
import renreVex.Constraint;
import renreVex.Force;
import renreVex.Node;
import renreVex.Unit;
import selviLin.EditActivity;
import selviLin.EditActivityTest;
import sh.tj.ce.t2.MainActivity;
import sh.tj.ce.t2.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowActivityTest {
	private static <T extends Activity> T next(Activity from, Class<T> c) {
		T a = Robolectric.buildActivity(c, shadowOf(from).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** One finger from x0 to x1, then the pager's scroll is let finish. */
	private static void swipe(Activity a, ViewPager p, float x0, float x1) {
		for (int i = 0; i <= 8; i++)
			touch(p, i == 0 ? ACTION_DOWN : ACTION_MOVE, x0 + (x1 - x0) * i / 8, 200);
		touch(p, ACTION_UP, x1, 200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Canvas c = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		a.getWindow().getDecorView().draw(c);
		a.getWindow().getDecorView().draw(c);
	}

	/** The page image at pager position pos. */
	private static ImageView page(ViewPager p, int pos) {
		for (int i = 0; i < p.getChildCount(); i++)
			if (p.getChildAt(i).getLeft() == pos * p.getWidth())
				return (ImageView) p.getChildAt(i);
		return null;
	}

	private static Bitmap bitmap(ViewPager p, int pos) {
		return ((BitmapDrawable) page(p, pos).getDrawable()).getBitmap();
	}

	private static int[] tips(Activity s) {
		int[] r = new int[3];
		for (int i = 0; i < 3; i++)
			r[i] = shadowOf(((ViewGroup) s.findViewById(R.id.viewGroup)).getChildAt(i).getBackground()).getCreatedFromResId();
		return r;
	}

	@Test
	public void calculatedBeamShowsTheThreeDiagramsWithTipsAndZoomablePages() {
		// 2 m 的简支梁，全跨均布荷载 10 kN/m
		EditActivity e = EditActivityTest.open(60, 200, 262, 201);
		EditActivityTest.support(e, 0, R.id.NSHinged, 0);
		EditActivityTest.support(e, 1, R.id.NSMovableHinged, R.id.NSDBottom);
		EditActivityTest.poleLoad(e, 0, 1, "10", R.id.ELTDistributedForce);
		EditActivityTest.tap(e, 5, 5);
		shadowOf(e).clickMenuItem(R.id.action_next);
		ShowActivity s = next(e, ShowActivity.class);

		// Pages 300, 301, 299: N, V, M, three different drawings, each with (blue) value labels.
		ViewPager p = (ViewPager) s.findViewById(R.id.albumViewPager);
		assertEquals(300, p.getCurrentItem());
		Bitmap[] nvm = { bitmap(p, 300), bitmap(p, 301), bitmap(p, 299) };
		assertSame(s.mypaint.bmTemp, nvm[2]);
		for (int k = 0; k < 3; k++) {
			assertFalse(nvm[k].sameAs(nvm[(k + 1) % 3]));
			int blue = 0;
			for (int i = 0; i < 320 * 470; i++)
				blue += nvm[k].getPixel(i % 320, i / 320) == 0xff0000ff ? 1 : 0;
			assertTrue(blue > 0);
		}
		assertArrayEquals(new int[] { R.drawable.n_sel, R.drawable.v, R.drawable.m }, tips(s));
		swipe(s, p, 280, 40);
		assertEquals(301, p.getCurrentItem());
		assertArrayEquals(new int[] { R.drawable.n, R.drawable.v_sel, R.drawable.m }, tips(s));

		// Two fingers spreading from 80 to 240 px zoom the page 3 times, one finger then drags it.
		ImageView img = page(p, 301);
		touch(p, ACTION_DOWN, 120, 200);
		for (int i = 0; i <= 8; i++)
			touch(p, i == 0 ? ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT : ACTION_MOVE, 120 - 10 * i, 200, 200 + 10 * i, 200);
		touch(p, ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT, 40, 200, 280, 200);
		touch(p, ACTION_UP, 40, 200);
		float[] z = new float[9], g = new float[9];
		img.getImageMatrix().getValues(z);
		assertEquals(3, z[0], 0.01);
		swipe(s, p, 280, 40);
		img.getImageMatrix().getValues(g);
		assertEquals(z[2] - 240, g[2], 0.01);
		assertEquals(301, p.getCurrentItem());
	}

	@Test
	public void helpShowsTheTutorialAndExamplePagesThatTurnBySwiping() {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		m.findViewById(R.id.HelpButton).performClick();
		helpActivity h = next(m, helpActivity.class);
		int[][] pages = { { R.drawable.teac_1, R.drawable.teac_2, R.drawable.teac_15 },
				{ R.drawable.examp1_1, R.drawable.examp1_2, R.drawable.examp1_13 } };
		for (int k = 0; k < 2; k++) {
			h.findViewById(k == 0 ? R.id.teach : R.id.example).performClick();
			ShowActivity s = next(h, ShowActivity.class);
			ViewPager p = (ViewPager) s.findViewById(R.id.albumViewPager);
			int c = p.getCurrentItem();
			assertEquals(pages[k][0], shadowOf(bitmap(p, c)).getCreatedFromResId());
			swipe(s, p, 280, 40);
			assertEquals(pages[k][1], shadowOf(bitmap(p, c + 1)).getCreatedFromResId());
			swipe(s, p, 40, 280);
			swipe(s, p, 40, 280);
			// 从第一页往回翻是最后一页；移出的页不留在 pager 里
			assertEquals(c - 1, p.getCurrentItem());
			assertEquals(pages[k][2], shadowOf(bitmap(p, c - 1)).getCreatedFromResId());
			assertEquals(3, p.getChildCount());
		}
	}

	/**
	 * Diagram choice of a 300 px beam from x0 to x1 at y 200, pinned at its start and on a roller at
	 * its end, with 30 kN down at each fraction of it and a load along it at the roller: the first
	 * n labels, each as text@x,y of the point it marks.
	 */
	private static String[] labels(float x0, float x1, float[] at, int choice, int n) throws Exception {
		Node s = new Node(x0, 200, false), e = new Node(x1, 200, false);
		s.setIndex(0);
		e.setIndex(1);
		Unit u = new Unit(s, e, 1e+4f);
		u.setIndex(0);
		new Constraint(3, 0, s);
		new Constraint(1, 0, e);
		LinkedList<Force> forces = new LinkedList<>();
		for (float f : at)
			forces.add(new Force(30, 180, 4, f, u));
		forces.add(new Force(5, -90, 1, e));
		LinkedList<Unit> units = new LinkedList<>(Arrays.asList(u));
		new CalcuClass().unitMatrixDisp(new LinkedList<>(Arrays.asList(s, e)), units, forces);
		PaintClass p = new PaintClass(units, forces, Bitmap.createBitmap(500, 400, Bitmap.Config.ARGB_8888));
		p.myForcePaint((float) p.GetRightScale(choice), choice);
		Field gra = PaintClass.class.getDeclaredField("gra");
		gra.setAccessible(true);
		ShadowCanvas c = shadowOf((Canvas) gra.get(p));
		String[] res = new String[n];
		for (int i = 0; i < n; i++) {
			ShadowCanvas.TextHistoryEvent t = c.getDrawnTextEvent(i);
			res[i] = String.format("%s@%.0f,%.0f", t.text, t.x + 5, t.y + 5);
		}
		return res;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void diagramLabelsStandWhereAndAsTheLoadsFall() throws Exception {
		// Drawn from right to left: 45 kN 100 px below the beam, each jump lifts the line by 30 kN
		// (66.7 px), at x 325, 250 and 175.
		assertArrayEquals(new String[] { "45.0 kN@325,300", "15.0 kN@325,233", "15.0 kN@250,233",
				"-15.0 kN@250,167", "-15.0 kN@175,167", "-45.0 kN@175,100" },
				labels(400, 100, new float[] { 0.25f, 0.5f, 0.75f }, 2, 6));
		// One load at a third: the end moments, then the peak of 20 kN·100 px under the load.
		assertEquals("2000.0kN·m", labels(100, 400, new float[] { 1f / 3 }, 3, 3)[2].split("@")[0]);
	}
}
