/*
 * Menu screen for help content. It marks the application as in help mode when created. Each button
 * sets whether the tutorial or the example pictures are wanted, then opens ShowActivity, which
 * reads both flags.
 */
package galnoNex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import sh.tj.ce.t2.LinkedListThrowApp;
import sh.tj.ce.t2.R;

public class helpActivity extends Activity {
	private LinkedListThrowApp contactApp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		contactApp = (LinkedListThrowApp)getApplication();
		contactApp.setIsHelp(true);
	}

	public void teachButtonClick(View target) {
        contactApp.setIsTeach(true);
		Intent i=new Intent(this,ShowActivity.class);
		startActivity(i);
	}
	public void exampleButtonClick(View target) {
        contactApp.setIsTeach(false);
		Intent i=new Intent(this,ShowActivity.class);
		startActivity(i);
	}


}
