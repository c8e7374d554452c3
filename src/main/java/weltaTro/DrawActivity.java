/*
 * Hosts the drawing screen and turns the drawn lines into coordinates. On create, the screen size
 * goes to the application object and to DrawView, and the seek bar sets an integer magnification.
 * The menu offers undo, clear and next. On next, the view's nodes become coordinates relative to
 * the first node. These are flattened and stored in the application by onStop, and EditActivity
 * starts only if there was at least one node. The node list is handed back to the view in onStart,
 * so the lines reappear when the screen returns.
 */
package weltaTro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

import selviLin.EditActivity;

import sh.tj.ce.t2.LinkedListThrowApp;
import sh.tj.ce.t2.R;

public class DrawActivity extends Activity {
	public static final String NODE_COORDINATE_ID = "0001";
	private DrawView draw;
	private SeekBar mSeekBar;
	// 记录选取了的节点
	public LinkedList mNodeList = new LinkedList();
	// 输出的数据格式
	public float[][] NodeArray;
	// 计算动作的位移所使用的
	private int mdisplayWidth;
	private int mdisplayHeight;
	// 一个放大的倍数
	int multi = 1;
	private TextView textView;

	// 拿到默认屏幕的大小
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draw);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mdisplayWidth = metric.widthPixels; // 屏幕宽度（像素）
		mdisplayHeight = metric.heightPixels; // 屏幕高度（像素）
		LinkedListThrowApp contactApp = ((LinkedListThrowApp) getApplication());
		// Stores the pixel size in the application object as well as passing it to the view below.
		contactApp.setScreenSize(mdisplayWidth, mdisplayHeight);

		// 拿到seek以及textview
		mSeekBar = (SeekBar) findViewById(R.id.seek);
		textView = (TextView) findViewById(R.id.amplifyTextView);
		draw = (DrawView) findViewById(R.id.draw);
		// getSize also rebuilds the view's bitmap at this size less a 10-pixel margin, discarding
		// anything already drawn.
		draw.getSize(mdisplayWidth, mdisplayHeight);
		mSeekBar.setProgress(1);
		textView.setText("放大倍数为：" + mSeekBar.getProgress());

		// seek监听
		mSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekbar) {
						textView.setText("放大倍数为：" + mSeekBar.getProgress());
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekbar) {
						textView.setText("放大倍数为：" + mSeekBar.getProgress());
					}

					@Override
					public void onProgressChanged(SeekBar seekbar,
							int progress, boolean fromUser) {
						textView.setText("放大倍数为：" + progress);
						// Only this callback changes multi; the touch start and stop callbacks
						// just refresh the label.
						multi = progress;
					}
				});
	}

	/**
	 * 设置当下画的坐标数组为答案导出，如果不为空，就返回true
	 * 
	 * @return 是否不为空
	 */
	private boolean setAnswer() {
		// Fills NodeArray from the view's nodes and stores its flattened form in the application
		// before the null check below.
		dataIntilize();
		// 把画的坐标存到数组当中
		if (NodeArray == null) {
			Toast.makeText(this, R.string.draw_none, Toast.LENGTH_SHORT).show();
			return false;
		} else {
			Toast.makeText(this, R.string.draw_pic_done, Toast.LENGTH_SHORT)
					.show();
			Intent intent = new Intent(this, EditActivity.class);
			startActivity(intent);
			forceShowOverflowMenu();
			return true;
		}
	}

	// 和DrawView和C对接
	private void dataIntilize() {
		// 和DrawView对接
		mNodeList = draw.mNodeList;
		tranlate();
		// 把坐标交给Application保存
		onStop();
	}

	// 把坐标换算成相对于第一个点的位移，并按放大倍数缩放
	private void tranlate() {
		// An empty list leaves no node array.
		NodeArray = null;
		if (!(mNodeList.isEmpty())) {
			mNodeList.gotoHead();
			// 原点
			Node answer = new Node(mNodeList.GetValue().x, mNodeList.GetValue().y);
			NodeArray = new float[mNodeList.getLength()][2];
			int num = 0;
			// getLength walks the shared cursor to the end, so the cursor is reset again before
			// reading values.
			mNodeList.gotoHead();
			while (!mNodeList.isEnd()) {
				Node temp = mNodeList.GetValue();
				// With multi 2, first node (100,100) and node (300,500) give (200/100*2,
				// 400/100*2) = (4, 8); the first row is always (0, 0).
				float x = (temp.x - answer.x) / 100 * multi;
				float y = (temp.y - answer.y) / 100 * multi;
				NodeArray[num][0] = x;
				NodeArray[num][1] = y;
				num++;
				mNodeList.next();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Redraws the stored lines when the screen comes back; setNodeList does nothing for an
		// empty list.
		draw.setNodeList(mNodeList);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (NodeArray != null) {
			// Flattens rows into x0, y0, x1, y1 and so on: index i reads row i/2, column i%2, so i
			// = 3 reads NodeArray[1][1].
			float[] nodeVector = new float[NodeArray.length * 2];
			for (int i = 0; i < nodeVector.length; i++) {
				nodeVector[i] = NodeArray[i / 2][i % 2];
			}
			try {
				// 先拿到Application对象
				LinkedListThrowApp contactApp = ((LinkedListThrowApp) getApplication());
				contactApp.setNodeArray(nodeVector);
			} catch (Exception e) {
				// On failure the error is only logged and the application keeps its previous
				// array.
				Log.e("DrawActivity", e.getMessage());
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	// 强制menu显示在标题后面
	private void forceShowOverflowMenu() {
		try {
			// Clearing the private sHasPermanentMenuKey flag makes the system treat the device as
			// having no hardware menu key, so the overflow menu shows in the action bar; any
			// failure only prints a stack trace.
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 把menu的操作绑定在这里，点击以后回有提示框
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_cancel:
			cancel();
			break;
		case R.id.action_delete:
			delete();
			Toast.makeText(this, R.string.draw_delete_all, Toast.LENGTH_SHORT).show();
			break;
		case R.id.action_next:
			setAnswer();
			break;
		default:
			break;
		}
		// Every branch, the handled ones included, still returns the superclass result.
		return super.onOptionsItemSelected(item);
	}
	// 删除
	private void delete() {
		draw.delete();
	}

	// 取消
	private void cancel() {
		try {
			if (draw.cancel()) {
				// Pop builds a new list, so the activity must pick up the view's new reference
				// here.
				mNodeList = draw.mNodeList;
			} else {
				Toast.makeText(this, R.string.draw_delete_fail, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(this, R.string.draw_delete_error, Toast.LENGTH_SHORT).show();
		}
	}

}
