package org.solberio.membership;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Shown over the tabs at start, it fades away by itself after a short fixed delay.
 */
public class SplashActivity extends Activity {
	
	private static final int			SPLASH_DELAY				= 2000;  //time in milliseconds
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splashactivity);
		
		new Handler().postDelayed(new Runnable() {
			public void run() {
				finish();
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		}, SPLASH_DELAY);
	}
	
}
