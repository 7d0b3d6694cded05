package ca.ubc.med.idm;

import ca.ubc.med.mvc.ItemHelper;

/**
 * Factory for helper objects by itemtype.
 *
 */
public class ItemFactory {

	/**
	 * Only create reads these constants.
	 */
	public static final int USER = 1, GROUP = 2;
	
	/**
	 * Helper object for the itemtype.
	 * @param itemtype (Type is indicated by the constant <strong>USER</strong> or <strong>GROUP</strong>)
	 * @return ItemHelper - currently always null
	 * 
	 */
	public static ItemHelper create(int itemtype) {
		// Every case, and any other value, returns null.
		switch(itemtype) {
		case USER : return null;
		case GROUP : return null;
		}
		return null;
	}
	
}
