/*
 * Lets the user draw straight lines by touch and stores their endpoints in a node list. On press a
 * start point is chosen. While the finger moves, onDraw previews a line whose angle is snapped to
 * fixed steps and whose length is cut down to a multiple of 50 pixels. On release that previewed
 * line is painted into an off-screen bitmap and both endpoints are appended. The list therefore
 * holds nodes in pairs, start then end, and setNodeList and cancel redraw by walking it two nodes
 * at a time. The bitmap is 10 pixels smaller than the stored size and is drawn at (5, 5).
 */
package weltaTro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawView extends View {
	/**
	 * Each committed line adds two nodes; an end point snapped to an existing node repeats that
	 * node's coordinates.
	 */
	public LinkedList mNodeList = new LinkedList();
	public Bitmap mBitmap;
	/**
	 * True from ACTION_DOWN until ACTION_UP; decides whether onDraw shows the guides and the
	 * preview.
	 */
	private boolean isSupport;
	private Canvas mCanvas;
	private Paint mPaint;
	private Paint mPaintText;
	private Paint mBackgroud;
	private Paint mAssist;
	private Paint mPaintAnswer;
	/**
	 * Latest touch position, set in onTouchEvent before each action is handled.
	 */
	private float CurentX = 0;
	private float CurentY = 0;
	/**
	 * Start point of the line being drawn, chosen in touch_start.
	 */
	private float preX = 0, preY = 0;
	/**
	 * End point computed by onDraw from the snapped angle and length; touch_up commits this value,
	 * so it depends on a draw having run after the last move.
	 */
	private float saveCurentX = 0;
	private float saveCurentY = 0;
	// Activity传过来的屏幕大小
	private int mWidth = 1500;
	private int mHeight = 2500;
	public DrawView(Context context) {
		this(context,null);
		setpaint();
	}
	
	public void getSize(int width,int height) {
		this.mWidth = width;
		this.mHeight = height;
		// 按新的大小重建位图
		setpaint();
		invalidate();
	}
	
	public void setNodeList(LinkedList NodeList) {
		if(!(NodeList.isEmpty())){
			// delete resets the list and bitmap first; the given list then becomes this view's
			// list, shared with the caller.
			delete();
			mNodeList = NodeList;
			// 设置位图
			Bitmap temBit = Bitmap.createBitmap(mWidth - 10, mHeight - 10,
					Bitmap.Config.ARGB_4444);
			Canvas tem = new Canvas(temBit);
			int ms = mNodeList.getLength();
			// 展示线，0，1是第一个线，2，3是第二个线,方便测试，用到了取答案的线
			mNodeList.gotoHead();
			for (int i = 0; i < ms; i = i + 2) {
				float x = mNodeList.GetValue().x;
				float y = mNodeList.GetValue().y;
				mNodeList.next();
				tem.drawLine(x, y, mNodeList.GetValue().x,
						mNodeList.GetValue().y, mPaintAnswer);
				tem.drawCircle(x, y, 8, mPaintAnswer);
				tem.drawCircle(mNodeList.GetValue().x, mNodeList.GetValue().y,
						8, mPaintAnswer);
				mNodeList.next();
			}
			mBitmap = temBit;
			mCanvas = new Canvas(mBitmap);
			invalidate();
		}
	}

	// 删除
	public boolean delete() {
		// 把所有节点和当前图层全部清空
		mNodeList = new LinkedList();
		mBitmap = Bitmap.createBitmap(mWidth - 10, mHeight - 10,
				Bitmap.Config.ARGB_4444);
		mCanvas = new Canvas(mBitmap);
		invalidate();
		return true;
	}

	// 只是单纯的往下挪一层
	public boolean cancel() {
		if (!(mNodeList.isEmpty())) {
			// 去掉最后一条线，再按剩下的节点重画
			mNodeList = mNodeList.Pop();
			Bitmap temBit = Bitmap.createBitmap(mWidth - 10, mHeight - 10,
					Bitmap.Config.ARGB_4444);
			Canvas tem = new Canvas(temBit);
			int ms = mNodeList.getLength();
			// 展示线，0，1是第一个线，2，3是第二个线,方便测试，用到了取答案的线
			mNodeList.gotoHead();
			for (int i = 0; i < ms; i = i + 2) {
				float x = mNodeList.GetValue().x;
				float y = mNodeList.GetValue().y;
				mNodeList.next();
				tem.drawLine(x, y, mNodeList.GetValue().x,
						mNodeList.GetValue().y, mPaintAnswer);
				tem.drawCircle(x, y, 8, mPaintAnswer);
				tem.drawCircle(mNodeList.GetValue().x, mNodeList.GetValue().y,
						8, mPaintAnswer);
				// 下一条线从剩下的最后一条线的终点接着画
				lastPoint[0] = mNodeList.GetValue().x;
				lastPoint[1] = mNodeList.GetValue().y;
				mNodeList.next();
			}
			mBitmap = temBit;
			mCanvas = new Canvas(mBitmap);
			invalidate();
			return true;
		}
		// Nothing to undo on an empty list.
		return false;
	}

	private void setpaint() {
		// 设置位图
		mBitmap = Bitmap.createBitmap(mWidth - 10, mHeight - 10,
				Bitmap.Config.ARGB_4444);
		mCanvas = new Canvas(mBitmap);
		// 路线颜色
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(5);
		mPaintText = new Paint();
		mPaintText.setColor(Color.BLACK);
		mPaintText.setTextSize(35);
		// 整体底色
		mBackgroud = new Paint();
		mBackgroud.setARGB(100, 0, 0, 0);
		mBackgroud.setAntiAlias(true);
		// 边界线的颜色
		mAssist = new Paint();
		mAssist.setStyle(Paint.Style.STROKE);
		mAssist.setStrokeJoin(Paint.Join.ROUND);
		mAssist.setStrokeCap(Paint.Cap.ROUND);
		// Opaque blue, used for the guides and the angle arc.
		mAssist.setColor(0xFF0000FF);
		mAssist.setAntiAlias(true);
		// 已经写完的答案的颜色
		mPaintAnswer = new Paint();
		mPaintAnswer.setStyle(Paint.Style.STROKE);
		mPaintAnswer.setColor(Color.BLACK);
		mPaintAnswer.setAntiAlias(true);
		mPaintAnswer.setDither(true);
		mPaintAnswer.setStrokeWidth(5);
	}

	public DrawView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		setpaint();
	}

	public DrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setpaint();
	}

	// 主要动作，画笔画的所有东西都在这里
	@Override
	protected void onDraw(Canvas canvas) {
		// 如果支持该动作（也就是按下）
		if (isSupport) {
			canvas.drawBitmap(mBitmap, 5, 5, mBackgroud);
			int width, height;
			// The horizontal guide spans the full width and the vertical guide the full height.
			width = canvas.getWidth();
			height = canvas.getHeight();
			// 横线的边界
			canvas.drawLine(0, preY, width, preY, mAssist);
			// 竖的边界
			canvas.drawLine(preX, 0, preX, height, mAssist);
			// 获取两个点之间的夹角，要注意根据象限减去和加上180度
			double thea = (Math.atan((preY - CurentY) / (CurentX - preX))
					/ Math.PI * 180);
			// 当收支点小于起始点
			if (CurentX < preX & CurentY < preY) {
				thea += 180;
			} else if (CurentX < preX & CurentY > preY) {
				thea += 180;
			} else if (CurentX > preX & CurentY > preY) {
				thea += 360;
			}
			// 将thea归到最近的固定角度
			if ((thea < 15 & thea > 0) | (345 <= thea & thea < 360)) {
				thea = 0;
			} else if (thea < 35 & 15 <= thea) {
				thea = 30;
			} else if (thea < 55 & 35 <= thea) {
				thea = 45;
			} else if (thea < 75 & 55 <= thea) {
				thea = 60;
			} else if (thea <= 105 & 75 <= thea) {
				thea = 90;
			} else if (thea < 125 & 105 <= thea) {
				thea = 120;
			} else if (thea < 145 & 125 <= thea) {
				thea = 135;
			} else if (thea < 165 & 145 <= thea) {
				thea = 150;
			} else if (thea < 195 & 165 <= thea) {
				thea = 180;
			} else if (thea < 215 & 195 <= thea) {
				thea = 210;
			} else if (thea < 235 & 215 <= thea) {
				thea = 225;
			} else if (thea < 255 & 235 <= thea) {
				thea = 240;
			} else if (thea < 285 & 255 <= thea) {
				thea = 270;
			} else if (thea <= 305 & 285 <= thea) {
				thea = 300;
			} else if (thea < 325 & 305 <= thea) {
				thea = 315;
			} else if (thea < 345 & 325 <= thea) {
				thea = 330;
			}

			double distance = Math.sqrt((preX - CurentX) * (preX - CurentX)
					+ (preY - CurentY) * (preY - CurentY));
			// 向下取到50的倍数
			distance -= distance % 50;
			// cos是求X值，sin是求Y值
			saveCurentX = (float) (preX + distance
					* (Math.cos((Math.PI * thea / 180))));
			saveCurentY = (float) (preY - distance
					* (Math.sin((Math.PI * thea / 180))));
			if ((preX != 0) | (preY != 0))
				canvas.drawLine(preX, preY, saveCurentX, saveCurentY,
						mPaintAnswer);
			// 写上夹角和距离
			double ringTemp = distance / 2;
			// Every 100 pixels are shown as 1 m, so a 50-pixel line reads 0.5 m.
			canvas.drawText("距离  " + (distance / 100) + " m", 40, 140,
					mPaintText);
			// The arc's box is centred on the start point with radius half the line length;
			// sweeping -thea from the positive x axis makes it open toward the line on screen.
			RectF rectTemp = new RectF((float) (preX - ringTemp),
					(float) (preY - ringTemp), (float) (preX + ringTemp),
					(float) (preY + ringTemp));
			canvas.drawText("角度  " + (int) thea, 40, 100, mPaintText);
			canvas.drawArc(rectTemp, 0, -(float) thea, false, mAssist);
		} else {
			canvas.drawBitmap(mBitmap, 5, 5, mBackgroud);
		}
	}

	/**
	 * End of the most recently committed line, used as the start when a press lands away from
	 * every existing node.
	 */
	private float[] lastPoint = { 0, 0 };

	// 开始时
	private void touch_start(float x, float y) {
		// 首先是寻找点
		float[] temp = mNodeList.Search(x, y);
		// 如果结果为空
		if (mNodeList.isEmpty()) {
			// 虽然没加入，但是还是相当于加入寻找
			preX = x;
			preY = y;
		} else if (temp[0] != -1 & temp[1] != -1) {
			// 落在已有的点附近
			preX = temp[0];
			preY = temp[1];
		} else {
			// 从上一条线的终点接着画
			preX = lastPoint[0];
			preY = lastPoint[1];
		}
	}

	// 当在移动时
	private void touch_move(float x, float y) {
		// 如果偏移量太钝感,把它直接放到坐标上
		if (Math.abs(CurentX - x) > 4 & Math.abs(CurentY - y) > 4) {
			CurentX = x;
		}
		CurentY = y;
	}

	// 当提起来时
	private void touch_up() {

		// Snaps the end onto a node within 40 pixels so that lines join exactly.
		float[] temp = mNodeList.Search(saveCurentX, saveCurentY);
		if (temp[0] != -1 & temp[1] != -1) {
			saveCurentX = temp[0];
			saveCurentY = temp[1];
		}
		// Lines of 40 pixels or less are neither drawn nor stored.
		if (Math.sqrt((saveCurentX - preX) * (saveCurentX - preX)
				+ (saveCurentY - preY) * (saveCurentY - preY)) > 40) {
			mCanvas.drawCircle(saveCurentX, saveCurentY, 8, mPaintAnswer);
			mCanvas.drawCircle(preX, preY, 8, mPaintAnswer);
			mCanvas.drawLine(preX, preY, saveCurentX, saveCurentY, mPaintAnswer);
			// Start and end are appended as a pair, which keeps the list length even for the
			// pairwise redraw loops.
			mNodeList.Append(preX, preY);
			mNodeList.Append(saveCurentX, saveCurentY);
			lastPoint[0] = saveCurentX;
			lastPoint[1] = saveCurentY;
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Setting these before the switch keeps the preview following the finger on every event.
		CurentX = x;
		CurentY = y;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isSupport = true;
			touch_start(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			isSupport = false;
			touch_up();
			invalidate();
			break;
		}
		// Consumes every event so that the following MOVE and UP events keep arriving.
		return true;
	}

}
