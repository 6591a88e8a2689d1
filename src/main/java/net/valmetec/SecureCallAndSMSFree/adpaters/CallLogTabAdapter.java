/*
 * Supplies the four call-log pages to the pager: 0 all calls, 1 outgoing, 2 incoming and 3 missed,
 * each fragment taken from its class's getInstance.
 */
package net.valmetec.SecureCallAndSMSFree.adpaters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.valmetec.SecureCallAndSMSFree.CallLogAllCalls;
import net.valmetec.SecureCallAndSMSFree.CallLogIncomingCalls;
import net.valmetec.SecureCallAndSMSFree.CallLogMissedCalls;
import net.valmetec.SecureCallAndSMSFree.CallLogOutgoingCalls;

public class CallLogTabAdapter extends FragmentPagerAdapter {

	public CallLogTabAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		Fragment fragment = null;
		// Any index outside 0 to 3 returns null; a getCount of 4 keeps the pager inside that
		// range.
		switch (index) {
		case 0:
			fragment = CallLogAllCalls.getInstance();
			break;
		case 1:
			fragment = CallLogOutgoingCalls.getInstance();
			break;
		case 2:
			fragment = CallLogIncomingCalls.getInstance();
			break;
		case 3:
			fragment = CallLogMissedCalls.getInstance();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 4;
	}

}
