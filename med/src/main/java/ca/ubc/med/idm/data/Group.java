package ca.ubc.med.idm.data;

import ca.ubc.med.ws.middleware.data.DataObject;

/**
 * Row of the groups table (GroupHelper).
 * The id starts at -1, which the lookups read as not found.
 */
public class Group extends DataObject {
	private int id = -1;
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
