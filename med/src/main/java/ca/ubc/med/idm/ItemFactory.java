package ca.ubc.med.idm;

import ca.ubc.med.idm.data.GroupHelper;
import ca.ubc.med.idm.data.UserHelper;
import ca.ubc.med.mvc.ItemHelper;

/**
 * Factory for helper objects by itemtype.
 *
 */
public class ItemFactory {

	/**
	 * The itemtypes that create takes.
	 */
	public static final int USER = 1, GROUP = 2;
	
	/**
	 * Helper object for the itemtype.
	 * @param itemtype (Type is indicated by the constant <strong>USER</strong> or <strong>GROUP</strong>)
	 * @return ItemHelper - a UserHelper or GroupHelper; null for any other itemtype
	 * 
	 */
	public static ItemHelper create(int itemtype) {
		switch(itemtype) {
		case USER : return new UserHelper();
		case GROUP : return new GroupHelper();
		}
		return null;
	}
	
}
