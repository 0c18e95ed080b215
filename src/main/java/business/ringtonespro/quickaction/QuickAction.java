/*
 * Builds a focusable popup sized to its content from the quickaction layout and appends one
 * inflated action_item row per addActionItem call to its tracks group. Each row's click listener
 * captures the row's position and the item's action id when the row is added, so items are
 * numbered in the order they are added. The listener field is read only at click time, so it may
 * be set before or after the items are added.
 */
package business.ringtonespro.quickaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtavan.tons.R;

/**
 * A popup below its anchor with one row per action item; a click reports the item's position
 * and action id, then closes the popup.
 */
public class QuickAction extends PopupWindow {
	private LayoutInflater inflater;
	private ViewGroup tracks;
	private OnActionItemClickListener listener;
	/**
	 * Next position to hand out; it is only ever incremented, as rows are never removed.
	 */
	private int childPos = 0;

	public QuickAction(Context context) {
		super(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(R.layout.quickaction, null);
		tracks = root.findViewById(R.id.tracks);
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup takes key input, such as back to close it.
		setFocusable(true);
	}

	public void addActionItem(ActionItem action) {
		// Post-increment: the first item gets 0, the second 1, and so on.
		final int pos = childPos++;
		final int actionId = action.getActionId();
		// Inflated against tracks for its layout params but not attached, hence the explicit
		// addView below.
		View container = inflater.inflate(R.layout.action_item, tracks, false);
		((ImageView) container.findViewById(R.id.iv_icon)).setImageDrawable(action.getIcon());
		((TextView) container.findViewById(R.id.tv_title)).setText(action.getTitle());
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener a click still closes the popup.
				if (listener != null) {
					listener.onItemClick(QuickAction.this, pos, actionId);
				}
				dismiss();
			}
		});
		tracks.addView(container);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}
}
