/*
 * Wrapper for the contact suggestion section. After inflation it finds its ContactsView and passes
 * each contact list straight to it, with no filtering or limit.
 */
package com.baidu.launcher.i18n.search;

import com.duapps.dulauncher.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class SugContacts extends LinearLayout {

	ContactsView container;

	@SuppressWarnings("unused")
	public SugContacts(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressWarnings("unused")
	public SugContacts(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings("unused")
	public SugContacts(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		// Must run before update, which dereferences this field.
		container = (ContactsView) this.findViewById(R.id.sug_contacts_container);
	}

	public void update(ArrayList<ContactInfo> data) {
		container.setData(data);
	}

}
