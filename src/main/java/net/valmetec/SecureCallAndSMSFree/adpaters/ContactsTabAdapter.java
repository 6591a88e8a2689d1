/*
 * Supplies the pages of a three-tab contacts pager: index 0 is the all-contacts fragment, 1 the
 * secure one and 2 the blocked one, each from its class's getInstance.
 */
package net.valmetec.SecureCallAndSMSFree.adpaters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import net.valmetec.SecureCallAndSMSFree.ContactsActivityAll;
import net.valmetec.SecureCallAndSMSFree.ContactsActivityBlocked;
import net.valmetec.SecureCallAndSMSFree.ContactsActivitySecure;

public class ContactsTabAdapter extends FragmentStatePagerAdapter {

	public ContactsTabAdapter(FragmentManager fm) {
		super(fm);
	}
	
	@Override
	public Fragment getItem(int index) {
		switch (index) {
		case 0:
			// All Contacts
			return ContactsActivityAll.getInstance();
		case 1:
			// Secure Contact page
			return ContactsActivitySecure.getInstance();
		case 2:
			// Blocked Contact page
			return ContactsActivityBlocked.getInstance();
		}

		// Reached only for an index outside 0 to 2, which a count of 3 keeps the pager from
		// requesting.
		return null;
	}

	@Override
	public int getCount() {
		// get item count - equal to number of tabs
		return 3;
	}

}
