/*
 * Shows the static info screen; the only logic is coloring the txtex text with the red color
 * resource.
 */
package business.ringtonespro;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixtavan.tons.R;

/**
 * onCreate sets the infos layout and recolors txtex.
 */
public class info extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infos);
		((TextView) findViewById(R.id.txtex)).setTextColor(getResources().getColor(R.color.red));
	}
}
