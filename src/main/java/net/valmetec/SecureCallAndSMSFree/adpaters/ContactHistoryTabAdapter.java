/*
 * Supplies the two pages of a contact's history pager. Index 0 gives the call-log fragment and
 * index 1 the message-log fragment, each from its class's getInstance. getCount limits the pager
 * to those two indexes, so the null return is reached only for other indexes.
 */
package net.valmetec.SecureCallAndSMSFree.adpaters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import net.valmetec.SecureCallAndSMSFree.ContactCallLogHistory;
import net.valmetec.SecureCallAndSMSFree.ContactMessageLogHistory;

public class ContactHistoryTabAdapter extends FragmentStatePagerAdapter {

	public ContactHistoryTabAdapter(FragmentManager fm) 
	{
        super(fm);
    }

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int index) 
	{
        switch (index) 
        {
        case 0:     
            return ContactCallLogHistory.getInstance();             		
        case 1: 
        	return ContactMessageLogHistory.getInstance();     
        }
 
        return null;
	}
	
}
