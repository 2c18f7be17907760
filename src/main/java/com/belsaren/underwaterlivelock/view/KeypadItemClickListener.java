package com.belsaren.underwaterlivelock.view;

import android.view.View;
import android.widget.AdapterView;

/* package */ class KeypadItemClickListener implements AdapterView.OnItemClickListener {

	final ISevenPageCode pageCode;
	
	KeypadItemClickListener(ISevenPageCode pageCode) {
		this.pageCode = pageCode;
	}
	
	@Override
	public void onItemClick(AdapterView list, View view, int position, long id) {
		// Each key's tag is appended as text, so the tag decides the digit. The blank cells carry no
		// tag and enter nothing. The listener is called only at exactly four characters.
		if (view.getTag() == null) {
			return;
		}
		pageCode.input = pageCode.input == null? "" : pageCode.input;
		pageCode.input = pageCode.input + view.getTag();
		pageCode.setInputCount(pageCode.input.length());
		if (pageCode.input.length() == 4) {
			if (pageCode.passcodeListener != null) {
				pageCode.passcodeListener.onPasscodeInput(pageCode.input);
			}
		}
	}

}
