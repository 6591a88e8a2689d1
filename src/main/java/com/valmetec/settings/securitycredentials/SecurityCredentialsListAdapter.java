/*
 * Draws each login-choice row from a SecurityCredentialsEnt. Every getView call inflates
 * security_credentials_activity_item and applies the theme font and colours. It then styles the
 * row by the entry's checked flag: a checked row gets the highlighted background, the selected
 * check icon and green text, and any other row gets the orange background and the plain check
 * icon. The label, check state and icon all come from the entry at that position.
 */
package com.valmetec.settings.securitycredentials;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetec.settings.CommonAppTheme;

import java.util.ArrayList;

import net.valmetec.SecureCallAndSMSFree.R;

public class SecurityCredentialsListAdapter extends ArrayAdapter {

	private final Context con;
	private final ArrayList<SecurityCredentialsEnt> SecurityCredentialsEntList;
	LayoutInflater layoutInflater;
	Resources res;

	public SecurityCredentialsListAdapter(Context context,
			int simpleListItem1,
			ArrayList<SecurityCredentialsEnt> SecurityCredentialsEntList) {

		super(context, simpleListItem1, SecurityCredentialsEntList);
		this.con = context;
		this.SecurityCredentialsEntList = SecurityCredentialsEntList;
		res =context.getResources();
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new row is inflated on every call and the passed view is not reused, so no earlier
		// row's styling carries over.
		final View itemView = layoutInflater.inflate(
				R.layout.security_credentials_activity_item, null);
		TextView lblLoginOption = (TextView) itemView
				.findViewById(R.id.lblloginoptionitem);
		// Default label colour; it is replaced with green below when the row is checked.
		lblLoginOption.setTextColor(Color.parseColor(CommonAppTheme.ApptopbaarColor));
		ImageView iv_login_option_icon = (ImageView) itemView.findViewById(R.id.icon);
		Typeface lblLoginOptionfont = Typeface.createFromAsset(con.getAssets(), "ebrima.ttf");
		lblLoginOption.setTypeface(lblLoginOptionfont);
		
		CheckBox cbLoginOptionitem = (CheckBox) itemView
				.findViewById(R.id.cbLoginOptionitem);
		
		LinearLayout ll_securitycredentials=(LinearLayout)itemView
				.findViewById(R.id.ll_securitycredentials);
		
		// The user cannot toggle the checkbox; its state comes only from the entry through
		// setChecked below.
		cbLoginOptionitem.setClickable(false);

		SecurityCredentialsEnt item = SecurityCredentialsEntList.get(position);
		
		cbLoginOptionitem.setClickable(false);
		
		if(item.GetisCheck()) {
			ll_securitycredentials.setBackgroundResource(R.drawable.list_login_option_click);
			cbLoginOptionitem.setBackgroundResource(R.drawable.select_security_icon_click);
			lblLoginOption.setTextColor(Color.parseColor(CommonAppTheme.list_login_option_text_click_green));
		}
		else
		{
			ll_securitycredentials.setBackgroundResource(R.color.list_login_option_orange);		
			cbLoginOptionitem.setBackgroundResource(R.drawable.select_security_icon);
		}
		
		// GetLoginOption holds a string resource id, so setText(int) loads the label text from
		// resources.
		lblLoginOption.setText(item.GetLoginOption());
		cbLoginOptionitem.setChecked(item.GetisCheck());
		iv_login_option_icon.setBackgroundResource(item.GetDrawable());
		
		return itemView;
	}

}
