/*
 * Shows contacts in a list, one row per contact name. getView builds a fresh TextView for every
 * row through getGenericView and fills it from the contacts list it shares with the ArrayAdapter
 * superclass, so convertView is never reused.
 */
package business.ringtonespro;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import business.ringtonespro.model.Contact;

import java.util.ArrayList;

public class ListContactsAdapter extends ArrayAdapter<Contact>{ 
	private Context context;
	private ArrayList<Contact> contacts;
	
	public ListContactsAdapter(Context context, int textViewResourceId, ArrayList<Contact> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		contacts = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = getGenericView();
		textView.setText(contacts.get(position).getName());
		return textView;
	}

	
	public TextView getGenericView() {   
        // The row is as wide as the list and 70 pixels tall; the lines below add a 16-pixel left
        // inset and 18sp text.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 70);  
        TextView textView = new TextView(context);  
        textView.setLayoutParams(lp);  
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);  
        textView.setPadding(16, 0, 0, 0);  
        textView.setTextSize(18);
        return textView;  
    }  
}
