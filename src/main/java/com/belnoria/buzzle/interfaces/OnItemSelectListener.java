package com.belnoria.buzzle.interfaces;

import com.belnoria.buzzle.db.entity.Language;

public interface OnItemSelectListener {

	/**
	 * Receives the id and display name of the chosen item.
	 */
	void onSelected(String id,String name);
	/**
	 * Separate callback used when the chosen item is a Language.
	 */
	void onLanguageSelected(Language language);
}
