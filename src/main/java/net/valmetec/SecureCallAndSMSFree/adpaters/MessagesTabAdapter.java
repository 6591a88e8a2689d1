package net.valmetec.SecureCallAndSMSFree.adpaters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.valmetec.SecureCallAndSMSFree.MessageLogSecure;
import net.valmetec.SecureCallAndSMSFree.MessagesLogAllMessages;
import net.valmetec.SecureCallAndSMSFree.MessagesLogBlocked;

/**
 * Pager for the three message tabs: all, secure and blocked, in that order.
 */
public class MessagesTabAdapter extends FragmentPagerAdapter {
    public MessagesTabAdapter(FragmentManager fm) {

        super(fm);
    }

    @Override
    public Fragment getItem(int index) {

        Fragment ft = null;
        switch (index) {
            case 0:
                ft = MessagesLogAllMessages.getInstance();
                return ft;
            case 1:
                ft = MessageLogSecure.getInstance();
                return ft;

            case 2:
                ft = MessagesLogBlocked.getInstance();
                return ft;

        }

        return ft;
    }

    @Override
    public int getCount() {
        // get item count - equal to number of tabs
        return 3;
    }
}
