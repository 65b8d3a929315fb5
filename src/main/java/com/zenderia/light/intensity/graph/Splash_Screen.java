/*
 * Splash screen that shows its layout, waits 3 seconds on a background thread, and then opens
 * MainLuxActivity and closes itself.
 */
package com.zenderia.light.intensity.graph;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.jalnotia.toolbox.R;

public class Splash_Screen extends Activity {
	Thread th;
	Handler handl;
	static Intent i;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash__screen);
		i=new Intent(Splash_Screen.this,MainLuxActivity.class);
		th=new Thread(new Runnable() {

			@Override
			public void run() {
				try
				{
					Thread.sleep(3000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				finally
				{
					// The finally block runs even if the sleep is interrupted; the isFinishing
					// check skips navigation when the splash is already closing.
					if (!isFinishing()) {
						startActivity(i);
						finish();
					}
				}

			}
		});
		th.start();

	}

}
