/*
 * Plain mutable holder; SelectContactActivity shows its name in a toast and passes the whole
 * object to Util.
 */
package business.ringtonespro.model;

/**
 * A contact as listed for picking: its provider id and display name.
 */
public class Contact {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
