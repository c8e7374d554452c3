package weltaTro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import selviLin.EditActivity;
import sh.tj.ce.t2.LinkedListThrowApp;
import sh.tj.ce.t2.MainActivity;
import sh.tj.ce.t2.R;

@RunWith(RobolectricTestRunner.class)
public class DrawActivityTest {
	/** A finger stroke as the platform delivers it: a frame is drawn between the move and the lift. */
	public static void stroke(DrawView v, float x0, float y0, float x1, float y1) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
		v.draw(new Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	static float[] nodes(DrawView v) {
		LinkedList list = v.mNodeList;
		float[] res = new float[list.getLength() * 2];
		list.gotoHead();
		for (int i = 0; !list.isEnd(); list.next(), i += 2) {
			res[i] = list.GetValue().x;
			res[i + 1] = list.GetValue().y;
		}
		return res;
	}

	/** Opens the drawing screen from the app's start. */
	public static DrawActivity open() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.StartButton).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(DrawActivity.class, next).setup().get();
	}

	@Test
	public void drawnSegmentsSnapAndAreHandedToTheEditor() {
		DrawActivity a = open();
		DrawView v = a.findViewById(R.id.draw);
		shadowOf(a).clickMenuItem(R.id.action_next);
		assertEquals(a.getString(R.string.draw_none), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		stroke(v, 200, 300, 460, 310); // 2° and 260 px: flat, 250 px
		stroke(v, 452, 302, 455, 520); // starts on the node; 271°, 220 px: down 200 px
		stroke(v, 450, 500, 215, 290); // 135°, 300 px: its end lands within 40 px of the first node
		stroke(v, 201, 301, 230, 300); // 29 px floors to 0: nothing added
		assertArrayEquals(new float[] { 200, 300, 450, 300, 450, 300, 450, 500, 450, 500, 200, 300 }, nodes(v), 1e-3f);

		shadowOf(a).clickMenuItem(R.id.action_cancel);
		assertEquals(4, nodes(v).length / 2);
		stroke(v, 700, 700, 450, 760); // away from the nodes: goes on from (450,500), straight down
		assertArrayEquals(new float[] { 450, 500, 450, 750 }, Arrays.copyOfRange(nodes(v), 8, 12), 1e-3f);
		shadowOf(a).clickMenuItem(R.id.action_delete);
		assertEquals(0, nodes(v).length);
		shadowOf(a).clickMenuItem(R.id.action_cancel);
		assertEquals(a.getString(R.string.draw_delete_fail), ShadowToast.getTextOfLatestToast());

		stroke(v, 200, 300, 450, 300);
		((SeekBar) a.findViewById(R.id.seek)).setProgress(2);
		assertEquals("放大倍数为：2", ((TextView) a.findViewById(R.id.amplifyTextView)).getText().toString());
		shadowOf(a).clickMenuItem(R.id.action_next);
		assertEquals(EditActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		LinkedListThrowApp app = (LinkedListThrowApp) RuntimeEnvironment.getApplication();
		assertArrayEquals(new float[] { 0, 0, 5, 0 }, app.getNodeArray(), 1e-6f);

		shadowOf(a).clickMenuItem(R.id.action_delete);
		shadowOf(a).clickMenuItem(R.id.action_next);
		assertEquals(a.getString(R.string.draw_none), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
