package com.belnoria.buzzle.interfaces;

import com.belnoria.buzzle.db.entity.Language;

public interface OnItemSelectListener {

	/**
	 * Receives the chosen item's text and the type tag of the spinner it was chosen in.
	 */
	void onSelected(String selectedItem,String spinnerType);
	/**
	 * Separate callback used when the chosen item is a Language.
	 */
	void onLanguageSelected(Language language);
}
