/*
 * Draws load symbols in red strokes on an Android view: distributed loads as a row of small arrows
 * along a line, point loads as one large arrow, and point moments as a three-quarter arc with a
 * head. Each add method turns a direction constant into an angle and appends it, with its
 * position, to parallel arrays that grow by copying; onDraw walks those arrays. For each kind, an
 * existence flag gates drawing and tells the next add whether to append or start fresh. The
 * direction constants share their values with those in Loads.
 */
package selviLin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class LoadView extends View {

// Direction constants for loads
	public static final int RIGHT = 1;
	public static final int LEFT = 2;
	public static final int UP = 3;
	public static final int DOWN = 4;
	public static final int CLOCKWISE = 5;
	public static final int ANTICLOCKWISE = 6;

	// existence flags
	private boolean DLExistence = false;
	/**
	 * When a flag is false, onDraw ignores the matching arrays and the next add replaces them, so
	 * clearAll only needs to reset these.
	 */
	private boolean PLExistence = false;
	private boolean PMExistence = false;
	
	// the inner class representing a point
	public class Point {
		public float x,y;
		
		Point(){
			x=0f;
			y=0f;
		}
		
		Point(float x0, float y0){
			x=x0;
			y=y0;
		}
	
		Point (Point p0){
			x=p0.x;
			y=p0.y;
		}
		
		public boolean move(float dx,float dy){
			x+=dx;
			y+=dy;
			return true;
		}
	}

	// --------load loaction variables-------------------
	private Paint mPaint = new Paint();
	/**
	 * Scratch points reused by the add methods; stored loads always get their own copies, so
	 * rewriting these leaves drawn loads unchanged.
	 */
	private Point startPoint , endPoint;
	
	// Distributed Load positions
	private Point[] distributedLoadsPoints;
	/**
	 * One entry per distributed load; load i uses distributedLoadsPoints 2i and 2i+1.
	 */
	private float[] distributedLoadsDirections;
	
	// Point Load positions
	private Point pointLoadsPoints[];
	private float pointLoadsDirections[];
	
	// Point Moment positions
	private Point pointMomentsPoints[];
	private int pointMomentsDirections[];
	
	// Constructor, where all positions are initialized
	public LoadView(Context context) {
		super(context);

		// initialize paint params
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(2);

		startPoint = new Point();
		endPoint = new Point();
		
		// Placeholder arrays with null entries; the false flags keep onDraw from reading them.
		distributedLoadsPoints = new Point[1];
		pointLoadsPoints = new Point[1];
		pointMomentsPoints = new Point[1];
		
		DLExistence = false;
		PLExistence = false;
		PMExistence = false;
		
	}
	// end of Constructor
	
	// atom drawing methods
	private boolean drawArrow(Point p, float ang, Canvas canvas){
		// p is the arrow tip and ang the direction it points, in radians on a y-down canvas. The
		// shaft runs 20 px back from p, and the two head strokes run 11 px back at PI/12 either
		// side. For example, ang = PI/2 puts the shaft end at (p.x, p.y-20), so the arrow points
		// down the screen.
		Point tail1 = new Point(p);
		Point tail2 = new Point(p);
		Point tail3 = new Point(p);
		final float mcos = (float)Math.cos(ang);
		final float msin = (float)Math.sin(ang);

		final float lcos = (float)Math.cos(ang-Math.PI/12);
		final float lsin = (float)Math.sin(ang-Math.PI/12);
		
		final float rcos = (float)Math.cos(ang+Math.PI/12);
		final float rsin = (float)Math.sin(ang+Math.PI/12);
		
		tail1.move(-20*mcos, -20*msin);
		tail2.move(-11*lcos, -11*lsin);
		tail3.move(-11*rcos, -11*rsin);

		canvas.drawLine(p.x, p.y, tail1.x, tail1.y,mPaint);
		canvas.drawLine(p.x, p.y, tail2.x, tail2.y,mPaint);
		canvas.drawLine(p.x, p.y, tail3.x, tail3.y,mPaint);
		
		return true;
	}
	
	/**
	 * Same shape as drawArrow at twice the size: a 40 px shaft and 22 px head strokes.
	 */
	private boolean drawArrowLarge(Point p, float ang, Canvas canvas){
		Point tail1 = new Point(p);
		Point tail2 = new Point(p);
		Point tail3 = new Point(p);
		final float mcos = (float)Math.cos(ang);
		final float msin = (float)Math.sin(ang);

		final float lcos = (float)Math.cos(ang-Math.PI/12);
		final float lsin = (float)Math.sin(ang-Math.PI/12);
		
		final float rcos = (float)Math.cos(ang+Math.PI/12);
		final float rsin = (float)Math.sin(ang+Math.PI/12);
		
		tail1.move(-40*mcos, -40*msin);
		tail2.move(-22*lcos, -22*lsin);
		tail3.move(-22*rcos, -22*rsin);

		canvas.drawLine(p.x, p.y, tail1.x, tail1.y,mPaint);
		canvas.drawLine(p.x, p.y, tail2.x, tail2.y,mPaint);
		canvas.drawLine(p.x, p.y, tail3.x, tail3.y,mPaint);
		
		return true;
	}
	
	/**
	 * The 30 by 30 box sits on p, so the circle is centred 15 px above it. Canvas arcs sweep
	 * clockwise on screen, so starting at 90 degrees begins at p and ends on the right side, where
	 * the head is drawn. Any direc other than CLOCKWISE draws the mirror, with the head at the
	 * arc's start on the left.
	 */
	private boolean drawMoment(Point p, int direc, Canvas canvas){
		RectF area = new RectF(p.x-15f,p.y-30f,p.x+15f,p.y);
		
		if(direc==CLOCKWISE){
			canvas.drawArc(area, 90f, 270f, false, mPaint);
			
			canvas.drawLine(p.x+15f, p.y-15f, p.x+7f, p.y-22f, mPaint);
			canvas.drawLine(p.x+15f, p.y-15f, p.x+17f, p.y-28f, mPaint);
		}
		else{
			canvas.drawArc(area, 180f, 270f, false, mPaint);
			canvas.drawLine(p.x-15f, p.y-15f, p.x-7f, p.y-22f,mPaint);
			canvas.drawLine(p.x-15f, p.y-15f, p.x-17f, p.y-28f, mPaint);
		}
		
		return true;
	}
	
	// tool methods
	private Point[] generatePointVector(Point startp, Point endp, int num){
		// A num below 1 becomes 1. Returns num+1 evenly spaced points including both ends; for
		// example, (0,0) to (100,0) with num 10 gives x = 0, 10, ..., 100.
		if(num<=0)
			num =1;
		float dx = (endp.x - startp.x)/num;
		float dy = (endp.y - startp.y)/num;
		
		Point[] res = new Point[num+1];
		for(int i = 0;i<=num;i++)
			res[i] = new Point(startp.x+i*dx,startp.y+i*dy);
		
		return res;
	}
	
	private boolean drawArrowsOnLine(Point startp,Point endp,float ang, Canvas canvas){
		// Ten steps give eleven arrows, one at each end and nine between, all at the same angle.
		final Point[] pointsList = generatePointVector(startp, endp, 10);
		for(int i =0;i<pointsList.length;i++)
			drawArrow(pointsList[i],ang,canvas);
		return true;
	}
	
	// add loads to the View
	public boolean addDistributedLoad(float startx,float starty, float endx, float endy, int direc){
		startPoint.x = startx; startPoint.y= starty;
		endPoint.x = endx; endPoint.y= endy;
   		// The angle is relative to the line from start to end, not to the screen axes.
   		float ang = angleSwitcher(startx,starty,endx,endy,direc); 
		
		// Copies the old arrays to temporaries, reallocates them two points and one direction
		// longer, and appends copies of the new start and end.
		if(DLExistence){
			Point [] tempPoints = new Point[distributedLoadsPoints.length];
			float [] tempDirections = new float[distributedLoadsDirections.length];
			for(int i = 0;i<tempPoints.length;i++)
				tempPoints[i] = distributedLoadsPoints[i];
			for(int i = 0; i<tempDirections.length;i++)
				tempDirections[i] = distributedLoadsDirections[i];
			
			distributedLoadsPoints = new Point[tempPoints.length+2];
			distributedLoadsDirections = new float[tempDirections.length+1];
			
			for(int i = 0 ; i < tempPoints.length ; i++)
				distributedLoadsPoints[i]=tempPoints[i];
			for(int i = 0; i < tempDirections.length ; i++)
				distributedLoadsDirections[i] = tempDirections[i];
			distributedLoadsPoints[tempPoints.length] = new Point(startPoint);
			distributedLoadsPoints[tempPoints.length +1] = new Point(endPoint);
			distributedLoadsDirections[tempDirections.length] = ang;
			
			DLExistence = true;
			return true;
		}else{
			distributedLoadsPoints = new Point[2];
			distributedLoadsPoints[0] = new Point(startPoint);
			distributedLoadsPoints[1] = new Point(endPoint);
			distributedLoadsDirections = new float[1];
			distributedLoadsDirections[0] = ang;
			
			DLExistence = true;
			return true;
		}
	}
	
	public boolean addPointLoad(float x, float y,int direc){
		// Absolute screen angle from the direction constant alone.
		float ang = angleSwitcher(direc);
		
		if(PLExistence){
			startPoint.x = x; startPoint.y = y;
			
			Point [] tempPoints = new Point[pointLoadsPoints.length];
			float [] tempDirections = new float[pointLoadsDirections.length];
			for(int i = 0;i<tempPoints.length;i++)
				tempPoints[i] = pointLoadsPoints[i];
			for(int i = 0; i<tempDirections.length;i++)
				tempDirections[i] = pointLoadsDirections[i];
			
			pointLoadsPoints = new Point[tempPoints.length+1];
			pointLoadsDirections = new float[tempDirections.length+1];
			
			for(int i = 0 ; i < tempPoints.length ; i++)
				pointLoadsPoints[i]=tempPoints[i];
			for(int i = 0; i < tempDirections.length ; i++)
				pointLoadsDirections[i] = tempDirections[i];
			pointLoadsPoints[tempPoints.length] = new Point(x,y);
			pointLoadsDirections[tempDirections.length] = ang;
			
			PLExistence = true;
			return true;
		}else{
			pointLoadsPoints = new Point[1];
			final Point p = new Point(x,y);
			pointLoadsPoints[0] = p;
			pointLoadsDirections = new float[1];
			pointLoadsDirections[0] = ang;
			
			PLExistence = true;
			return true;
		}
	}
	
	

	public boolean addPointLoad(float x,float y, float dx, float dy,int direc){
		// The angle is measured against the vector (dx, dy), so DOWN points perpendicular to that
		// vector instead of straight down.
		float ang = angleSwitcher(0,0,dx,dy,direc);
		if(PLExistence){
			startPoint.x = x; startPoint.y = y;
			Point [] tempPoints = new Point[pointLoadsPoints.length];
			float [] tempDirections = new float[pointLoadsDirections.length];
			for(int i = 0;i<tempPoints.length;i++)
				tempPoints[i] = pointLoadsPoints[i];
			for(int i = 0; i<tempDirections.length;i++)
				tempDirections[i] = pointLoadsDirections[i];
			
			pointLoadsPoints = new Point[tempPoints.length+1];
			pointLoadsDirections = new float[tempDirections.length+1];
			
			for(int i = 0 ; i < tempPoints.length ; i++)
				pointLoadsPoints[i]=tempPoints[i];
			for(int i = 0; i < tempDirections.length ; i++)
				pointLoadsDirections[i] = tempDirections[i];
			pointLoadsPoints[tempPoints.length] = new Point(x,y);
			pointLoadsDirections[tempDirections.length] = ang;
			
			PLExistence = true;
			return true;
		}else{
			pointLoadsPoints = new Point[1];
			final Point p = new Point(x,y);
			pointLoadsPoints[0] = p;
			pointLoadsDirections = new float[1];
			pointLoadsDirections[0] = ang;
			
			PLExistence = true;
			return true;
		}
	}
	
	/**
	 * Stores the raw direction constant, since drawMoment picks the arc by comparing it with
	 * CLOCKWISE.
	 */
	public boolean addPointMoment(float x, float y, int direc){
		if(PMExistence){
			startPoint.x = x; startPoint.y = y;
			
			Point [] tempPoints = new Point[pointMomentsPoints.length];
			int [] tempDirections = new int[pointMomentsDirections.length];
			for(int i = 0;i<tempPoints.length;i++)
				tempPoints[i] = pointMomentsPoints[i];
			for(int i = 0; i<tempDirections.length;i++)
				tempDirections[i] = pointMomentsDirections[i];
			
			pointMomentsPoints = new Point[tempPoints.length+1];
			pointMomentsDirections = new int[tempDirections.length+1];
			
			for(int i = 0 ; i < tempPoints.length ; i++)
				pointMomentsPoints[i]=tempPoints[i];
			for(int i = 0; i < tempDirections.length ; i++)
				pointMomentsDirections[i] = tempDirections[i];
			pointMomentsPoints[tempPoints.length] = new Point(x,y);
			pointMomentsDirections[tempDirections.length] = direc;
			
			PMExistence = true;
			return true;
		}else{
			pointMomentsPoints = new Point[1];
			final Point p = new Point(x,y);
			pointMomentsPoints[0] = p;
			pointMomentsDirections = new int[1];
			pointMomentsDirections[0] = direc;
			
			PMExistence = true;
			return true;
		}
	}
	
	
	
	// Angle Switcher
	private float angleSwitcher(float startx, float starty, float endx,float endy,int direc){
		float ang = 0f;
		// a1 is the line's screen angle; RIGHT keeps it, LEFT turns it by -PI, UP by -PI/2, and
		// DOWN or any other value by +PI/2. For example, a left-to-right horizontal line has a1 =
		// 0, so DOWN gives PI/2 and the arrows point down the screen.
		float a1 = (float) Math.atan2((endy - starty), (endx - startx));
		switch (direc) {
		default:
			ang = (float) (a1 + 1 / 2f * Math.PI);
			break;

		case RIGHT:
			ang = (float) (a1 - 0f / 2f * Math.PI);
			break;

		case LEFT:
			ang = (float) (a1 - 2f / 2f * Math.PI);
			break;

		case UP:
			ang = (float) (a1 - 1f / 2f * Math.PI);
			break;

		case DOWN:
			ang = (float) (a1 + 1f / 2f * Math.PI);
			break;
		}
		
		return ang;
	}
	
	/**
	 * Radians on a y-down canvas: RIGHT 0, LEFT -PI, UP -PI/2, and DOWN or unknown values PI/2.
	 */
	private float angleSwitcher(int direc){
		float ang = 0f;
		switch (direc) {
		default:
			ang = (float) (+1 / 2f * Math.PI);
			break;

		case RIGHT:
			ang = (float) (0f / 2f * Math.PI);
			break;

		case LEFT:
			ang = (float) (-2f / 2f * Math.PI);
			break;

		case UP:
			ang = (float) (-1f / 2f * Math.PI);
			break;

		case DOWN:
			ang = (float) (+1f / 2f * Math.PI);
			break;
		}
		
		return ang;
	}
	
	/**
	 * Only resets the flags; each array stays until the next add of its kind replaces it.
	 */
	public boolean clearAll(){
		DLExistence = false;
		PLExistence = false;
		PMExistence = false;
		return true;
	}
	
	// canvas
	@Override
	protected void onDraw(Canvas canvas){
		// Load i draws along points 2i and 2i+1 with direction i.
		if(DLExistence){
			for(int i = 0; i<(distributedLoadsPoints.length/2);i++)
				drawArrowsOnLine(distributedLoadsPoints[i*2],distributedLoadsPoints[i*2+1],distributedLoadsDirections[i],canvas);
		}
		if(PLExistence){
			for(int i = 0; i<pointLoadsPoints.length;i++)
				drawArrowLarge(pointLoadsPoints[i], pointLoadsDirections[i], canvas);
		}
		if(PMExistence){
			for(int i = 0; i<pointMomentsPoints.length;i++)
				drawMoment(pointMomentsPoints[i], pointMomentsDirections[i], canvas);
		}
	}
}
