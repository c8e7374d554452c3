/*
 * A custom Android view that remembers one line and one batch of lines, and draws whichever have
 * been set each time onDraw runs. It draws with a black, anti-aliased 4-pixel stroke with round
 * joins and caps.
 */
package selviLin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class PoleDraw extends View{
	
	private Paint mPaint;
	private float[] drawPoints1 = new float[4];
	private int drawNum = 0;
	private float[] drawPoints2;
	private boolean drawState1 = false;
	private boolean drawState2 = false;
	public PoleDraw(Context context) {
		super(context);
		mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(4);
	}
	
	public boolean drawLine(float xs,float ys,float xe,float ye){
		drawPoints1[0] = xs;
		drawPoints1[1] = ys;
		drawPoints1[2] = xe;
		drawPoints1[3] = ye;
		drawState1 = true;
		return true;
	}
	
	/**
	 * Keeps a reference to points, not a copy, so later edits to that array change what is drawn.
	 * points needs at least n*4 floats; for example, n 3 draws 12 floats as three x0,y0,x1,y1
	 * segments.
	 */
	public boolean drawLines(float[] points,int n){
		drawPoints2 = new float[n*4];
		drawPoints2 = points;
		drawNum = n;
		drawState2 = true;
		return true;
	}
	
	/**
	 * Stored lines are drawn on every onDraw. Neither setter calls invalidate.
	 */
	@Override
	protected void onDraw(Canvas canvas)
    {
		if(drawState1){
			canvas.drawLine(drawPoints1[0], drawPoints1[1], drawPoints1[2], drawPoints1[3], mPaint);
		}
		if(drawState2){
			canvas.drawLines(drawPoints2, 0, drawNum*4, mPaint);
		}
	}
}
