/*
 * Supplies the buttons of a number keypad grid: ten digit keys and a clear key, built in code and
 * sized as squares from a dimension resource. Each button carries its NumberKeypadButton as its
 * tag along with the shared click listener, so the click handler tells keys apart by tag. The
 * click listener must be set before the grid first draws, since it is attached only when a button
 * is created.
 */
package com.belnoria.buzzle.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.constants.NumberKeypadButton;
import com.belnoria.buzzle.utils.Utility;

public class NumberKeypadAdapter extends BaseAdapter {
	/**
	 * The array index is the grid cell position.
	 */
	private NumberKeypadButton[] mButtons = { NumberKeypadButton.ZERO,
			NumberKeypadButton.ONE, NumberKeypadButton.TWO,
			NumberKeypadButton.THREE, NumberKeypadButton.FOUR,
			NumberKeypadButton.FIVE, NumberKeypadButton.SIX,
			NumberKeypadButton.SEVEN, NumberKeypadButton.EIGHT,
			NumberKeypadButton.NINE, NumberKeypadButton.CLEAR };

	private OnClickListener mOnButtonClick;

	private Context mContext;

	private OnTouchListener mOnKeyBtnTouch;

	public NumberKeypadAdapter(Context context) {
		mContext = context;
	}

	public void setOnButtonClickListener(OnClickListener listener) {
		mOnButtonClick = listener;
	}

	public void setOnKeypadBtnTouchListener(OnTouchListener listener) {
		mOnKeyBtnTouch = listener;
	}

	@Override
	public int getCount() {
		return mButtons.length;
	}

	@Override
	public Object getItem(int position) {
		return mButtons[position];
	}

	@Override
	public long getItemId(int position) {
		// Every item has id 0, so ids cannot tell keys apart; use getItem or the button's tag.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Button btn;
		// Buttons are set up only when first created; a recycled one is returned unchanged.
		if (convertView == null) {
			btn = new Button(mContext);
			btn.setTextColor(Color.WHITE);
			btn.setEms(3);
			btn.setLayoutParams(new AbsListView.LayoutParams((int) mContext
					.getResources().getDimension(R.dimen.alphabet_key_size),
					(int) mContext.getResources().getDimension(
							R.dimen.alphabet_key_size)));
			NumberKeypadButton type = mButtons[position];

			// NUMBER and CLEAR keys take their background from Utility.getNumberIcon, DUMMY keys
			// are blank, and any other category falls back to the plain keypad1 drawable.
			switch (type.mCategory) {
				case NUMBER:
				case CLEAR:
					btn.setBackgroundResource(Utility.getNumberIcon(type));
					break;
				case DUMMY:
					btn.setBackgroundColor(Color.TRANSPARENT);
					break;
				default:
					btn.setBackgroundResource(R.drawable.keypad1);
					break;
			}
			// The DOT key shows its text on the plain keypad background.
			if(type == NumberKeypadButton.DOT){
					btn.setBackgroundResource(R.drawable.keypad1);
					btn.setText(mButtons[position].getText());
			}
			setListenerForButton(type, btn);
			btn.setTag(type);
		} else
			btn = (Button) convertView;

		return btn;
	}

	private void setListenerForButton(NumberKeypadButton type, Button btn) {
		// DUMMY keys get no listener and are made unclickable, so they act only as spacers.
		if (type != NumberKeypadButton.DUMMY) {
			btn.setOnClickListener(mOnButtonClick);
		} else {
			btn.setClickable(false);
		}
	}
}
