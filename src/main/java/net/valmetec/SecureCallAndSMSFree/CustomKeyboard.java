package net.valmetec.SecureCallAndSMSFree;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

/**
 * The dial pad of the call log: a KeyboardView over a key layout that types into one EditText in
 * place of the system keyboard. View and visibility flag are static, as the call log screens
 * toggle them.
 */
public class CustomKeyboard {

	public static KeyboardView mKeyboardView;
	public static boolean isKeyboardVisible = false;
	EditText mEditText;

	private OnKeyboardActionListener mOnKeyboardActionListener = new OnKeyboardActionListener() {

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			if (mEditText == null)
				return;
			Editable editable = mEditText.getText();
			int start = mEditText.getSelectionStart();
			if (start < 0)
				start = editable.length();
			// The delete key removes the character before the cursor; every other key types
			// the character of its code.
			if (primaryCode == Keyboard.KEYCODE_DELETE) {
				if (start > 0)
					editable.delete(start - 1, start);
			} else {
				editable.insert(start, Character.toString((char) primaryCode));
			}
		}

		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void swipeUp() {
		}
	};

	public CustomKeyboard(View rootView, int viewid, int layoutid) {
		mKeyboardView = (KeyboardView) rootView.findViewById(viewid);
		mKeyboardView.setKeyboard(new Keyboard(rootView.getContext(), layoutid));
		mKeyboardView.setPreviewEnabled(false);
		mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
	}

	/** The field that the keys type into; the system keyboard stays away from it. */
	public void registerEditText(int resid, View rootView) {
		mEditText = (EditText) rootView.findViewById(resid);
		mEditText.setInputType(InputType.TYPE_NULL);
	}

	public static boolean isCustomKeyboardVisible() {
		return mKeyboardView != null && mKeyboardView.getVisibility() == View.VISIBLE;
	}

	public static void hideCustomKeyboard() {
		mKeyboardView.setVisibility(View.GONE);
		mKeyboardView.setEnabled(false);
		isKeyboardVisible = false;
	}
}
