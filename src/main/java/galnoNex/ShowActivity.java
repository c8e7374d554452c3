/*
 * Shows a swipeable gallery of images: either the three diagrams of the current structure or a
 * series of help pictures. onCreate reads the application's unit and force lists and its help and
 * teach flags, crops a background drawable to the screen and builds a PaintClass over it. Outside
 * help mode, setBitmap fills AllBit with the axial, shear and moment diagrams in that order, and
 * drawtips adds one indicator dot per page. In help mode the pictures come from drawables and no
 * dots are made. MyAdapter reports an effectively endless page count and maps positions onto
 * AllBit by modulo, while onPageSelected moves the highlighted dot.
 */
package galnoNex;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sh.tj.ce.t2.LinkedListThrowApp;
import sh.tj.ce.t2.R;

public class ShowActivity extends Activity implements ViewPager.OnPageChangeListener {
	private Bitmap[] AllBit;
	private int[] imgIdArray;
	private int mdisplayWidth, mdisplayHeight; // 屏幕宽度像素和屏幕高度像素
	private ImageView[] tips; // 存放引导页面的小点点
	ViewGroup group; // 用来存放小点点的父角色
	private AlbumViewPager viewPager;
	Bitmap ForceBit,MomentBit,VerBit;
	private boolean isHelp;
	public PaintClass mypaint;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show);
		/* 获取屏幕宽高 */
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mdisplayWidth = metric.widthPixels;
		mdisplayHeight = metric.heightPixels;
		Resources res=getResources();
		Bitmap tempbit=BitmapFactory.decodeResource(res,R.drawable.item04);	
		//按屏幕大小截取工作台
		Bitmap mbitmap=Bitmap.createBitmap(tempbit, 0, 0, mdisplayWidth, mdisplayHeight);
		
		LinkedListThrowApp contactApp=
				(LinkedListThrowApp)getApplication(); 
		mypaint=new PaintClass(contactApp.getUnitList(),contactApp.getForceList(),mbitmap);
		isHelp=contactApp.getIsHelp();//判断是否来自help
		group=(ViewGroup)findViewById(R.id.viewGroup);
		viewPager = (AlbumViewPager) findViewById(R.id.albumViewPager);
		if(isHelp)
		{
			// The teach flag chooses the tutorial set (15 pictures) or the example set (13).
			if(contactApp.getIsTeach())
				{imgIdArray = new int[] { R.drawable.teac_1, R.drawable.teac_2, R.drawable.teac_3,
						R.drawable.teac_4, R.drawable.teac_5, R.drawable.teac_6,
						R.drawable.teac_7,R.drawable.teac_8,R.drawable.teac_9,
						R.drawable.teac_10,R.drawable.teac_11,R.drawable.teac_12,
						R.drawable.teac_13,R.drawable.teac_14,R.drawable.teac_15 };
				}
			else
			{imgIdArray = new int[] { R.drawable.examp1_1, R.drawable.examp1_2, R.drawable.examp1_3,
					R.drawable.examp1_4, R.drawable.examp1_5, R.drawable.examp1_6,
					R.drawable.examp1_7,R.drawable.examp1_8,R.drawable.examp1_9,
					R.drawable.examp1_10,R.drawable.examp1_11,R.drawable.examp1_12,
					R.drawable.examp1_13};
			}
			AllBit = new Bitmap[imgIdArray.length];
		for (int i = 0; i < imgIdArray.length; i++) 
		{
			AllBit[i] = BitmapFactory.decodeResource(res, imgIdArray[i]);
		}
		}
		else
		{
			// These fields are still null at this point; setBitmap replaces each slot with a
			// painted diagram.
			AllBit=new Bitmap[]{ForceBit,VerBit,MomentBit};//也就3张
			setBitmap(AllBit);
		drawtips();
		}
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(this);
		// Starting 100 cycles in leaves room to swipe backward. Because it is a multiple of the
		// length, the first page shows index 0.
		viewPager.setCurrentItem(AllBit.length * 100);
	}
	private void drawtips() {// 创建小点点
		tips = new ImageView[AllBit.length];
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			tips[i] = imageView;
			// The first dot starts selected, matching the start page at index 0.
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.n_sel);
			}
			else if(i==1)
			{tips[i].setBackgroundResource(R.drawable.v);
			}
			else{
				tips[i].setBackgroundResource(R.drawable.m);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			group.addView(imageView, layoutParams);
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageSelected(int position) {
		// Dots exist only outside help mode, so help pages never touch tips.
		if(!isHelp)
		setImageBackground(position % AllBit.length);

	}
	/**
	 * Relies on exactly three dots, ordered axial (n), shear (v), moment (m).
	 */
	private void setImageBackground(int selectItems) {// 改变选中的小点的图片
		if (selectItems == 0) {
			tips[0].setBackgroundResource(R.drawable.n_sel);
			tips[1].setBackgroundResource(R.drawable.v);
			tips[2].setBackgroundResource(R.drawable.m);
		} else if (1 == selectItems) {
			tips[0].setBackgroundResource(R.drawable.n);
			tips[1].setBackgroundResource(R.drawable.v_sel);
			tips[2].setBackgroundResource(R.drawable.m);
		} else if (2 == selectItems) {
			tips[0].setBackgroundResource(R.drawable.n);
			tips[1].setBackgroundResource(R.drawable.v);
			tips[2].setBackgroundResource(R.drawable.m_sel);
		}
	}
	
	private void pInnerForce(int choice)//绘制第choice类图
	{
		try {
			// The scale is computed per diagram kind, so each diagram fills about 100 px at its
			// own peak.
			float scl=(float) mypaint.GetRightScale(choice);
			mypaint.myForcePaint(scl, choice);
		} catch (Exception e) {
		}

	}
	private void setBitmap(Bitmap[] bitmaps) //将公共变量 AllBit 赋值
	{
		// Slot i-1 gets diagram kind i: 1 axial, 2 shear, 3 moment. Each pInnerForce call makes a
		// new bmTemp, so the slots do not share a bitmap. If painting throws, the exception is
		// ignored and the slot receives whatever bmTemp already held.
		if(bitmaps.length==3)
		{
			for (int i = 1; i < 4; i++) {
				pInnerForce(i);
				bitmaps[i-1]=mypaint.bmTemp;
			}	
		}
	}
	
	public class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// An endless count, together with the modulo below, lets the pages wrap around in both
			// directions.
			return Integer.MAX_VALUE;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		@SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(View container, int position) {// 載入图片进去
			MatrixImageView imageView = new MatrixImageView(ShowActivity.this);
			Bitmap bitmap = AllBit[position % AllBit.length];
			imageView.setImageBitmap(bitmap);
			imageView.setOnMovingListener(viewPager);
			try {
				((ViewPager) container).addView(imageView, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return imageView;
		}
	}

}
