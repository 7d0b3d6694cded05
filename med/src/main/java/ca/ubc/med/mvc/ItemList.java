package ca.ubc.med.mvc;

import java.util.Vector;

/**
 * The list of items a page shows.
 */
public class ItemList {
	private Vector<Object> items;

	public ItemList(Vector<Object> v) {
		items = v;
	}

	public Vector<Object> getItems() {
		return items;
	}
}
