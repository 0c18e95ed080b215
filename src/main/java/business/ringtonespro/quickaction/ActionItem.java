/*
 * Immutable value passed to QuickAction.addActionItem, which shows its title and icon in a row and
 * hands its action id back in the click callback.
 */
package business.ringtonespro.quickaction;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction menu: the id handed back on click, its title and icon.
 */
public class ActionItem {
	private int actionId;
	private String title;
	private Drawable icon;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}
}
