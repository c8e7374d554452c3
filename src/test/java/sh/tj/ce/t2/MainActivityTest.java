package sh.tj.ce.t2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import galnoNex.helpActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import weltaTro.DrawActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void mainScreenOpensScreensAsksBeforeExitAndShowsMenuDialogs() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.findViewById(R.id.StartButton).performClick();
		assertEquals(DrawActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.HelpButton).performClick();
		assertEquals(helpActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("确定退出?", shadowOf(dialog()).getMessage().toString());
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.isFinishing());

		assertTrue(shadowOf(a).clickMenuItem(R.id.action_about));
		assertEquals("关于", shadowOf(dialog()).getTitle().toString());
		assertTrue(shadowOf(a).clickMenuItem(R.id.action_contect));
		assertEquals("联系我们", shadowOf(dialog()).getTitle().toString());

		a.findViewById(R.id.ExitButton).performClick();
		assertEquals("确定退出?", shadowOf(dialog()).getMessage().toString());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}
}
