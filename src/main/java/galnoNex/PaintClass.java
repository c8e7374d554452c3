/*
 * Draws internal-force diagrams for a frame onto a copy of a background bitmap. A caller first
 * asks GetRightScale for a pixels-per-kN factor, which comes from the largest axial, shear or
 * moment magnitude over all units as found by GetMomentSize. The caller then passes that factor to
 * myForcePaint, which copies the bitmap into bmTemp, opens the canvas gra and runs pMoment on each
 * unit. pMoment plots each member's values offset along its normal. For shear with concentrated
 * forces, it walks the forces with drawPathVer and findPathVer and labels each jump through
 * drawVerText. gra exists only after myForcePaint has run, so every drawing method depends on that
 * call coming first.
 */
package galnoNex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

import renreVex.Force;
import renreVex.Node;
import renreVex.Round;
import renreVex.Unit;

import java.util.LinkedList;

public class PaintClass {
	LinkedList<Unit> myUnitList;
	LinkedList<Force> mforceList;
	private Canvas gra;
	private Bitmap bm;
	Paint fpen = new Paint();    //画笔选项
	Paint bpen = new Paint();
	int lit=9;
	int big=11;
	public Bitmap bmTemp;
	/**
	 * When false, moment and axial labels are not drawn, and shear labels are placed at the
	 * diagram ends instead of being pushed outward.
	 */
	public boolean inerpaint=true;//是否在图片内，以便调整kn参数
	/**
	 * Keeps the given lists and bitmap as references. bm itself is never drawn on, because
	 * myForcePaint paints on a copy.
	 */
	public PaintClass(LinkedList<Unit> ulist,LinkedList<Force> mforcelist,Bitmap bm)
	{
		this.bm=bm;
		myUnitList=ulist;
		mforceList=mforcelist;
	}
	/**
	 * Black is used for the member axis and red, anti-aliased stroke for the diagram lines.
	 */
	public void setPaint()
	{
		bpen.setColor(Color.BLACK);  //设置画笔粗细以及颜色
		bpen.setStrokeWidth(1);
		fpen.setColor(Color.RED);    //设置画笔粗细以及颜色
		fpen.setStrokeWidth(1);
		fpen.setStyle(Paint.Style.STROKE);//空心
		fpen.setAntiAlias(true);
	}
	/**
	 * choice 1 is axial force, 2 is shear and 3 is moment; any other choice returns before
	 * anything is drawn. scl turns a value in kN or kN·m into pixels of offset from the member.
	 */
	public void pMoment(Unit unit,float scl,int choice)
	{
		Node ns=unit.start;
		Node ne=unit.end;
		float x1=ns.getCord()[0];
		float y1=ns.getCord()[1];
		float x2=ne.getCord()[0];
		float y2=ne.getCord()[1];
		double nsm,nem;
		String sts,ste;
		if(choice==3)//弯矩图
		{
			nsm=unit.getMoment(0);
			nem=unit.getMoment(1);
			nsm=Round.round(nsm, 3);
			nem=Round.round(nem, 3);
			sts=Math.abs(nsm)+" kN·m";
			ste=Math.abs(nem)+" kN·m";
		}
		else if(choice==1)
		{
			nsm=unit.forceNs;
			nem=unit.forceNe;
			nsm=Round.round(nsm, 3);
			nem=Round.round(nem, 3);
			sts=nsm+ " kN";
			ste=nem+" kN";
		}
		else if(choice==2)
		{
			nsm=unit.forceQs;
			nem=unit.forceQe;
			nsm=Round.round(nsm, 3);
			nem=Round.round(nem, 3);
			sts=nsm+ " kN";
			ste=nem+" kN";
		}
		else
		{return;}
		// With dx=x2-x1, dy=y2-y1 and length L, this gives sin=-dx/L and cos=dy/L, so a value v
		// moves by v*scl along (dy,-dx)/L. For a member drawn left to right, sin=-1 and cos=0, so
		// positive values plot above it (smaller y). Rounding to 8 places clears tiny residues
		// such as cos(-pi/2).
		double rad=Math.atan2( x1-x2,y2-y1);
		double sin=Round.round(Math.sin(rad), 8);
		double cos=Round.round(Math.cos(rad), 8);
		float y1m=(float) (y1+nsm*sin*scl);
		float x1m=(float) (x1+nsm*cos*scl);
		float y2m=(float) (y2+nem*sin*scl);
		float x2m=(float) (x2+nem*cos*scl);
		gra.drawLine(x1, y1, x2, y2, bpen);
		float lastx=x1m;
		float lasty=y1m;
		if(choice==3)//画弯矩图
		{
			float deleth=12;
			float unleth=(float) Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));
			// Sample about every 12 px, at least once. deleth is then recomputed so the ilength steps
			// end exactly at the member end.
			int ilength=Math.max(1,(int) Math.floor(unleth/deleth));
			double nim=nsm;
			deleth=unleth/ilength;
			float xi,yi,xim,yim,xims,yims;
			xims=x1m;
			yims=y1m;
			float proport,posi,maxM,maxp;
			boolean find=true;
			boolean draw=true;
			// maxp is the fractional position of the largest moment. At 0 or 1 it falls on an end
			// that is already labelled, so neither the search nor the extra label is done.
			maxp=unit.getMaxMoment()[1];
			if(maxp==0||maxp==1)
			{find=false;
			draw=false;
			}
			// Each sample draws a red hatch from axis to curve and a segment from the previous
			// curve point, so the curve is a polyline of ilength pieces.
			for(int i=0;i<=ilength;i++)
			{
				proport=i*deleth/unleth;//真实比例
				xi=x1+(x2-x1)*proport;
				yi=y1+(y2-y1)*proport;
				nim=unit.getMoment(proport);
				yim=(float) (yi+nim*sin*scl);
				xim=(float) (xi+nim*cos*scl);
				gra.drawLine(xi, yi, xim, yim, fpen);
				gra.drawLine(lastx, lasty, xim, yim, fpen);
				lasty=yim;
				lastx=xim;
				// The first sample past maxp gives the place of the maximum label, so that label
				// can sit up to one step beyond the true peak.
				if((find==true&&proport>maxp))
				{xims=xim;
				yims=yim;
				find=false;
				}
			}
			gra.drawLine(lastx, lasty, x2m, y2m, fpen);
			gra.drawLine(x2m, y2m, x2, y2, fpen);
			float xtext,ytext;
			// Labels are pushed out to 1.3 times the offset and moved 5 px up and left so they
			// clear the curve.
			if(inerpaint)
			{xtext=(x1m-x1)*1.3f+x1-5;
			ytext=(y1m-y1)*1.3f+y1-5;
			x1m=xtext;
			y1m=ytext;
			xtext=(x2m-x2)*1.3f+x2-5;
			ytext=(y2m-y2)*1.3f+y2-5;
			x2m=xtext;
			y2m=ytext;
			Paint tempPaint = new Paint();
			tempPaint.setColor(Color.BLUE);
			gra.drawText(sts, x1m, y1m, tempPaint);// 绘制文字
			gra.drawText(ste, x2m, y2m, tempPaint);// 绘制文字
			if(draw)
			{posi=maxp;
			maxM=unit.getMoment(posi);
			String mmm=Math.abs(Round.round(maxM, 3))+"kN·m";
			gra.drawText(mmm,xims, yims, tempPaint);
			}
			}

			
		}
		else if(choice==1)//轴力图
		{
			// The axial diagram is the straight line between the two end offsets, closed by end
			// caps. Only the start value is printed, midway along that line.
			gra.drawLine(lastx, lasty, x2m, y2m, fpen);
			gra.drawLine(x2m, y2m, x2, y2, fpen);
			gra.drawLine(x1m, y1m, x1, y1, fpen);
			float xtext,ytext;
			xtext=(x1m-x1)*1.3f+x1-5;
			ytext=(y1m-y1)*1.3f+y1-5;
			x1m=xtext;
			y1m=ytext;
			xtext=(x2m-x2)*1.3f+x2-5;
			ytext=(y2m-y2)*1.3f+y2-5;
			x2m=xtext;
			y2m=ytext;
			if(inerpaint)
			{Paint tempPaint = new Paint();
			tempPaint.setColor(Color.BLUE);
			gra.drawText(sts, (x1m+x2m)/2, (y1m+y2m)/2, tempPaint);// 绘制文字
			}
		}
		else if(choice==2)//剪力图
		{
				gra.drawLine(x2m, y2m, x2, y2, fpen);
				gra.drawLine(x1m, y1m, x1, y1, fpen);
				boolean isConcentrate=unit.isConcentraForce();
				if(isConcentrate)
				{//集中力
					Force[] forceList=unit.ReturnConcentraForce();//各均布段所受到的集中力
					boolean isOnly=false;//若这段上只有集中力
					// isOnly holds when every force on this member is a concentrated force.
					if(forceList.length==unit.myForce.size())
						{isOnly=true;}//表示这段上只有集中力
					{//画均布力图
					float[] temp = new float[6];//0,1为切点
					double[] temptext=new double[2];//得到未叠加，叠加后的轴力值
					double triscale=0,tempscale=0;
					float value;
					int num=1;
					// Holds the start point, then two points per force (before and after its
					// jump), then the end point. With 2 forces that gives 6 points.
					float[][] linepath=new float[forceList.length*2+1+1][2];//按顺序排列好的
					linepath[0]=new float[]{x1m,y1m};
					for(int i=0;i<forceList.length;i++)
					{
						triscale=forceList[i].bili;
						value=forceList[i].Forcevalue;
						//x1,y1,x2,y2划分确定的直线方向，x1m,y1m, x2m, y2m：本力图直线方向
						if(i==0){
							// The first force is placed from the member start and the start
							// diagram point.
							temp=drawPathVer(x1, y1, x2, y2, x1m, y1m, x2m, y2m, triscale, scl*value,isOnly);
							temptext=findPathVer(nsm,nem,triscale,value,isOnly);
						}
						else{
							// Turns the force position from a fraction of the whole member into a
							// fraction of the span from the previous force point to the end. With
							// forces at 0.25 and 0.75, the second becomes
							// (0.75-0.25)/(1-0.25)=0.667. tempscale keeps the previous force's
							// position on the whole member.
							triscale=(triscale-tempscale)/(1-tempscale);
							// Later forces start from the previous force's member point and its
							// jumped diagram point, so the jumps add up along the member.
							temp=drawPathVer(temp[0], temp[1], x2, y2, temp[4], temp[5], x2m, y2m, triscale, scl*value,isOnly);
							// The value after the previous jump becomes the starting shear for
							// this stretch.
							temptext=findPathVer(temptext[1],nem,triscale,value,isOnly);
						}
						tempscale=forceList[i].bili;
						linepath[num]=new float[]{temp[2],temp[3]};//两端点
						linepath[num+1]=new float[]{temp[4],temp[5]};
						num+=2;
						drawVerText(temp[2], temp[3],temptext[0]);
						drawVerText(temp[4], temp[5], temptext[1]);
					}
					linepath[linepath.length-1]=new float[]{x2m,y2m};
					PathEffect effect=new CornerPathEffect(1);
					
					// The effect stays on fpen for every later line drawn with it, including other
					// units, because setPaint does not reset it.
					fpen.setPathEffect(effect);
		            for(int i=0;i<linepath.length-1;i++)
		            {
		            	gra.drawLine(linepath[i][0], linepath[i][1], linepath[i+1][0], linepath[i+1][1], fpen);
		            }
					if(inerpaint)
					{
					float xtext,ytext;
					xtext=(x1m-x1)*1.1f+x1-5;
					ytext=(y1m-y1)*1.1f+y1-5;
					x1m=xtext;
					y1m=ytext;
					xtext=(x2m-x2)*1.1f+x2-5;
					ytext=(y2m-y2)*1.1f+y2-5;
					x2m=xtext;
					y2m=ytext;
					}
					Paint tempPaint = new Paint();
					tempPaint.setColor(Color.BLUE);
					gra.drawText(sts, x1m, y1m, tempPaint);// 绘制文字
					tempPaint.setColor(Color.BLUE);
					gra.drawText(ste, x2m, y2m, tempPaint);// 绘制文字

					}	
				}
				else{//无集中力
					// Without concentrated forces, shear is drawn as one straight line between the
					// end offsets.
					gra.drawLine(lastx, lasty, x2m, y2m, fpen);
					Paint tempPaint = new Paint();
					float xtext,ytext;
					if(inerpaint)
					{
					xtext=(x1m-x1)*1.1f+x1-5;
					ytext=(y1m-y1)*1.1f+y1-5;
					x1m=xtext;
					y1m=ytext;
					xtext=(x2m-x2)*1.1f+x2-5;
					ytext=(y2m-y2)*1.1f+y2-5;
					x2m=xtext;
					y2m=ytext;
					}
					// Equal end values get one label at the middle instead of two.
					if(nsm==nem)
					{tempPaint.setColor(Color.BLUE);
					gra.drawText(sts, (x1m+x2m)/2, (y1m+y2m)/2, tempPaint);// 绘制文字
					}
					else
					{
					tempPaint.setColor(Color.BLUE);
					gra.drawText(sts, x1m, y1m, tempPaint);// 绘制文字
					tempPaint.setColor(Color.BLUE);
					gra.drawText(ste, x2m, y2m, tempPaint);// 绘制文字
					}
					}	
		}		
	}
	/**
	 * Returns {point on member at scale, matching diagram point moved by the start offset, that
	 * point moved by value along the normal}. The angle follows the member's direction, so the
	 * normal turns with it as pMoment's does, and a jump by value lowers the drawn shear.
	 */
	float[] drawPathVer(float x11,float y11,float x22,float y22,float x11m,float y11m ,float x22m,float y22m ,double scale,float value,boolean isOnly)
	{
		float[] m = new float[6];
		float xtra,ytra,xtram,ytram,xtrae,ytrae;// 存放返回的三个点
		xtra=(float) (x11+(x22-x11)*scale);
		ytra=(float) (y11+(y22-y11)*scale); 
		xtram=x11m+xtra-x11;
		ytram=y11m+ytra-y11;
		double rad=Math.atan2(y22-y11,x22-x11);//得到角度
		double sin=Round.round(Math.sin(rad), 8);
		double cos=Round.round(Math.cos(rad), 8);
		xtrae=(float) (xtram-value*sin);//满负荷端点 
		ytrae=(float) (ytram+value*cos);
        m[0]=xtra;
		m[1]=ytra;
		m[2]=xtram;
		m[3]=ytram;
		m[4]=xtrae;
		m[5]=ytrae;
		return m;
	}
	/**
	 * Returns {shear just before the force, shear just after}. If only point loads act, the shear
	 * before the force is the start value. Otherwise it is interpolated: with nsm=10, nem=2,
	 * scale=0.5 and value=3, this gives {6, 3}.
	 */
	double[] findPathVer(double nsm,double nem,double scale,float value,boolean isOnly)
	{
		double[] temp = new double[2];
		if(isOnly){//表示这段上只有集中力
			temp[0]=nsm;
			temp[1]=temp[0]-value;		
		}else{
			temp[0]=(nem-nsm)*scale+nsm;
			temp[1]=temp[0]-value;		
		}
		return temp;
	}
	/**
	 * Rounds to 3 places and draws the label 5 px up and left of the point.
	 */
	void drawVerText(float x,float y,double value)
	{
		double round=Round.round(value, 3);
		String st=round+" kN";
		Paint tempPaint = new Paint();
		tempPaint.setColor(Color.BLUE);
		gra.drawText(st, x-5, y-5, tempPaint);// 绘制文字
	}
	
	/**
	 * Returns the larger end magnitude for the chosen kind; any other choice returns 0.
	 */
	double GetMomentSize(Unit unit,int choice)//choice:1,2,3;得到轴力、剪力或弯矩的最大值
	{
		double nsm=0,nem=0;
		double max = 0;
		if(choice==3)//弯矩的RB
		{
			// For moment, only the magnitude of getMaxMoment()[0] counts.
			nem=Math.abs(unit.getMaxMoment()[0]);
		}
		else if(choice==1)//轴力的RB
		{
			nsm=unit.forceNs;
			nem=unit.forceNe;
			nsm=Math.abs(nsm);
			nem=Math.abs(nem);
		}
		else if(choice==2)//剪力的RB
		{
				boolean isConcentrate=unit.isConcentraForce();
				if(isConcentrate)
				{//集中力
					Force[] forceList=unit.ReturnConcentraForce();//各均布段所受到的集中力
					// Finds the largest positive concentrated force value, since max starts at 0.
					for(int i=0;i<forceList.length;i++)
					{
						float m=forceList[i].Forcevalue;
						if(m>max)
							{max=m;}
					}
					nsm=unit.forceQs;
					nem=unit.forceQe;
					nsm=Math.abs(nsm);
					nem=Math.abs(nem);
					if(max>nem)
						{nem=max;}
				}
				else//均布力
				{
					nsm=unit.forceQs;
					nem=unit.forceQe;
					nsm=Math.abs(nsm);
					nem=Math.abs(nem);
				}
				
		}
		if(nsm>nem)
			{nem=nsm;}
		return nem;
	}
	
	/**
	 * Each call paints on a fresh copy, so a bitmap taken from an earlier bmTemp keeps its
	 * content.
	 */
	public void myForcePaint(float scl,int choice)
	{
		setPaint();
		bmTemp=bm.copy(Bitmap.Config.ARGB_8888, true);
		gra=new Canvas(bmTemp);
		for(int i=0;i<myUnitList.size();i++)
		{
			Unit unit=myUnitList.get(i);
			pMoment(unit,scl,choice);
		}
	}
	
	public double GetRightScale(int choice)//选择适合的标尺，使其在屏幕上可以更加清楚地显示
	{
		double max = 0,temp;
		for(int i=0;i<myUnitList.size();i++)
		{
			Unit unit=myUnitList.get(i);
			temp=GetMomentSize(unit,choice);//得到第choice类最大的荷载或弯矩
			if(temp>max)
			{max=temp;}
		}
		// An all-zero structure would divide by about zero, so max falls back to 0.2, giving a
		// scale of 500.
		if(max<0.001)
		{max=0.2f;}
		// The largest value maps to 100 px. For example, a maximum of 25 kN gives a scale of 4.
		return 100.0/max;
	}
}
