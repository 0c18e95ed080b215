/*
 * Shows the splash layout and opens Main after a countdown or on a touch, whichever comes first.
 * The runnable counts seconds down on each posted run and finishes this activity when it reaches
 * zero.
 */
package business.ringtonespro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.ixtavan.tons.R;

public class SplashActivity extends Activity {
	protected int seconds = 3;
	Handler handler  = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		handler.removeCallbacks(runnable);
		// Clearing pending runs first keeps a single countdown; the first run follows after one
		// second.
		handler.postDelayed(runnable, 1000);
		
		
	}
	
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// Starting from 3, runs at about one and two seconds leave 2 and then 1 and post
			// again; the third run reaches 0 and opens Main.
			seconds--;
			if (seconds > 0) {
				handler.postAtTime(this, System.currentTimeMillis());
				handler.postDelayed(runnable, 1000);
			} else {
				Intent it = new Intent(SplashActivity.this, Main.class);
				startActivity(it);
				handler.removeCallbacks(runnable);
				finish();
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// Leaving before the countdown ends cancels it, so Main is not opened afterwards.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {
		// The countdown is cancelled before opening Main so Main is not started a second time.
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			handler.removeCallbacks(runnable);
			Intent it = new Intent(this, Main.class);
			startActivity(it);
			finish();
		}
		
        return true;
    }
}
