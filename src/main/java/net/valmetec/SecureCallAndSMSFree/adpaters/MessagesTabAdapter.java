/*
 * Supplies the three pages of a messages pager: all messages, secure and blocked. Each page is the
 * fragment returned by its class's static getInstance.
 */
package net.valmetec.SecureCallAndSMSFree.adpaters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.valmetec.SecureCallAndSMSFree.MessageLogSecure;
import net.valmetec.SecureCallAndSMSFree.MessagesLogAllMessages;
import net.valmetec.SecureCallAndSMSFree.MessagesLogBlocked;

public class MessagesTabAdapter extends FragmentPagerAdapter {
    public MessagesTabAdapter(FragmentManager fm) {

        super(fm);
    }

    @Override
    public Fragment getItem(int index) {

        // Indices 0 to 2 map to the tabs and any other index returns null; getCount's value of 3
        // keeps the pager from asking for any index beyond 2.
        switch (index) {
            case 0:
                return MessagesLogAllMessages.getInstance();
            case 1:
                return MessageLogSecure.getInstance();

            case 2:
                return MessagesLogBlocked.getInstance();

        }

        return null;
    }

    @Override
    public int getCount() {
        // get item count - equal to number of tabs
        return 3;
    }
}
