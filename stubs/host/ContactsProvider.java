package host;

/**
 * Stand-in for Android's contacts provider (content://com.android.contacts/contacts), a host
 * part: each contact's name and custom ringtone.
 */
public class ContactsProvider extends TableProvider {
	public ContactsProvider() {
		// Only these two columns, unlike the real contacts table.
		super("contacts", "display_name TEXT, custom_ringtone TEXT");
	}
}
