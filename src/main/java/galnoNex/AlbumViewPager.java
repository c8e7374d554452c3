package galnoNex;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of ShowActivity. A swipe turns the page, except while a page image is being zoomed or
 * dragged: its MatrixImageView tells this pager when such a move starts and stops.
 */
public class AlbumViewPager extends ViewPager implements MatrixImageView.OnMovingListener {
	private boolean childIsBeingMoved = false;

	public AlbumViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (childIsBeingMoved)
			return false;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void startDrag() {
		childIsBeingMoved = true;
	}

	@Override
	public void stopDrag() {
		childIsBeingMoved = false;
	}
}
