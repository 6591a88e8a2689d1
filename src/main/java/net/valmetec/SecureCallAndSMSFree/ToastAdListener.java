/*
 * Ad listener that clears Common.IsAppDeactive when an ad opens and sets it again when the ad
 * closes; the other callbacks do nothing.
 */
package net.valmetec.SecureCallAndSMSFree;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

import net.valmetec.SecureCallAndSMSFree.Utilities.Common;

public class ToastAdListener extends AdListener {
    private Context mContext;
    public ToastAdListener(Context context) {
        mContext = context;
    }
    @Override
    public void onAdLoaded() {
    }
    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
    @Override
    public void onAdOpened() {
        // Opening an ad also clears ContactsActivity.isContactsActivity, and onAdClosed does not
        // set it back.
        Common.IsAppDeactive = false;
        ContactsActivity.isContactsActivity=false;
    }
    @Override public void onAdClosed() {
        Common.IsAppDeactive = true;
    }
    @Override
    public void onAdLeftApplication() {
    }
}
