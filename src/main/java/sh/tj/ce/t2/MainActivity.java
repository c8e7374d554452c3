/*
 * Runs the entry screen: it shows the main layout, forces the action bar to offer an overflow
 * menu, and opens the drawing or help activity from the start and help buttons. The about and
 * contact menu items each pop up an information dialog. Both the Back key and the exit button show
 * the same confirmation dialog, and the activity finishes only after the positive button is
 * pressed.
 */
package sh.tj.ce.t2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;

import galnoNex.helpActivity;

import weltaTro.DrawActivity;

import java.lang.reflect.Field;

//主活动
public class MainActivity extends Activity {
	
	protected float[] nodeArray ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//主界面
		setContentView(R.layout.activity_main);
		
		//overflow menu问题
        forceShowOverflowMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	
	@Override
	//overflow设置项事件
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both known ids show a dialog and then fall through to return true, which marks the item
		// as handled; any other id goes to the default handling.
		int id = item.getItemId();
		switch(id){
		//关于
		case R.id.action_about:
			new AlertDialog.Builder(MainActivity.this)
			.setTitle("关于")
			.setMessage("    本软件由三位被各种力学和构造折磨了三年的土木专业学生完成，谨献给各位同在土建类专业的同学，望早日成才"+
					"\n三位作者：\n张三；李四；王五"+
					"\nVersion:20150421"
				)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
									// Only records RESULT_OK for any activity that started this
									// one; the dialog closes itself after the button is pressed.
									setResult(RESULT_OK);
									}
				})
			.show();
			break;
		case R.id.action_contect:
			//联系作者
			new AlertDialog.Builder(MainActivity.this)
			.setTitle("联系我们")
			.setMessage("作者之一的EMail：\nauthor@mail.example")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
									setResult(RESULT_OK);
									}
				})
			.show();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	@Override
	// 返回键事件（布局上的按钮外）
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Catches Back before the default handler, which would otherwise finish the activity at
		// once.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			new AlertDialog.Builder(MainActivity.this)
			.setTitle("提示")
			.setMessage("确定退出?")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
									setResult(RESULT_OK);
									// Finishes the activity only once the user confirms.
									MainActivity.this.finish();
									}
				})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {	
				// The empty listener only closes the dialog, so the activity stays open.
				public void onClick(DialogInterface dialog, int which) {}
				})
			.show();
			return true;
		}
		// Back is taken here; every other key goes to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	//“开始按钮”事件，进入编辑
	public boolean onStartButtonClick(View target) {
		// Uses an explicit intent, so this screen stays on the back stack under the drawing
		// screen.
		Intent i = new Intent(this, DrawActivity.class);
		startActivity(i);
		return true;
	}

	//“帮助按钮”事件
	public boolean onHelpButtonClick(View target) {
		Intent i = new Intent(this, helpActivity.class);
		startActivity(i);
		return true;
	}
	
	//“退出按钮”事件
	public boolean onExitButtonClick(View target) {
		// Same confirm-then-finish flow as the Back key handling.
		new AlertDialog.Builder(MainActivity.this)
		.setTitle("提示")
		.setMessage("确定退出?")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
								setResult(RESULT_OK);
								MainActivity.this.finish();
								}
			})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {	
			public void onClick(DialogInterface dialog, int which) {}
			})
		.show();
		return true;
	}

	//视为无实体菜单键，强制显示overflow菜单
	private void forceShowOverflowMenu() {  
	    try {  
	        ViewConfiguration config = ViewConfiguration.get(this);  
	        // Reads ViewConfiguration's private static sHasPermanentMenuKey by reflection; setting
	        // it to false makes the framework treat the device as having no hardware menu key, so
	        // the action bar shows the overflow button. Because the field is static, the change
	        // applies to the whole process.
	        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");  
	        if(menuKeyField != null) {  
	            menuKeyField.setAccessible(true);  
	            menuKeyField.setBoolean(config, false);  
	        }  
	    } catch (Exception e) {  
	        // On failure the stack trace is only printed, and the overflow menu follows the device
	        // default.
	        e.printStackTrace();  
	    }  
	} 
	
}
