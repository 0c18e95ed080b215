package business.ringtonespro;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixtavan.tons.R;

/**
 * Oncreate sets the infos layout and recolors txtex.
 */
public class info extends Activity {
	public void Oncreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infos);
		((TextView) findViewById(R.id.txtex)).setTextColor(R.color.red);
	}
}
