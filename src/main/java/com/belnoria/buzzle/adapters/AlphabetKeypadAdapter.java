/*
 * Builds one square Button per key of an alphabet keypad for a grid-style AdapterView. The keys
 * come from a comma-separated list of enum names, or A to Z when the list is null or empty, and a
 * CLEAR key is always appended last. The two flags passed to the constructor decide how each
 * button reacts. In touch mode letter keys get the touch listener and CLEAR gets the click
 * listener; otherwise every key gets the click listener or is made non-clickable. Each button is
 * tagged with its key, which also drives view reuse.
 */
package com.belnoria.buzzle.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.constants.AlphabetKeypadButton;
import com.belnoria.buzzle.constants.KeypadButtonCategory;
import com.belnoria.buzzle.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class AlphabetKeypadAdapter extends BaseAdapter {


    private Context mContext;
    private AlphabetKeypadButton[] mKeyButtons;

    private boolean isClickType;
    private boolean isTouchType;

    /**
     * Used only when the constructor gets no keys.
     */
    private String defaultKeys = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z";

    private View.OnClickListener mOnKeyBtnClick;
    private View.OnTouchListener mOnKeyBtnTouch;


    public AlphabetKeypadAdapter(Context context, String keys, boolean isTouchType, boolean isClickType) {
        mContext = context;
        this.isTouchType = isTouchType;
        this.isClickType = isClickType;
        extractAlphabetKeys(keys);
    }

    private void extractAlphabetKeys(String keys) {

        // For example "A, B" splits to "A" and " B", and trimming turns them into keys A and B,
        // then CLEAR is added, giving three buttons.
        String[] mChars = keys != null && keys.length() > 0 ? keys.split(",") : defaultKeys.split(",");
        List<AlphabetKeypadButton> keyList = new ArrayList<>();

        if (mChars.length > 0) {
            for (int i = 0; i < mChars.length; i++) {
                // valueOf throws IllegalArgumentException for any token that is not an exact
                // AlphabetKeypadButton name.
                AlphabetKeypadButton keypadButton = AlphabetKeypadButton.valueOf(mChars[i].trim());
                keyList.add(keypadButton);
            }
            keyList.add(AlphabetKeypadButton.CLEAR);
            mKeyButtons = new AlphabetKeypadButton[keyList.size()];
            keyList.toArray(mKeyButtons);
        }
    }

    /**
     * Set the Click listener on the keypad button.
     *
     * @param onKeyBtnClick listener that is to be set
     */
    public void setOnButtonClickListener(View.OnClickListener onKeyBtnClick) {
        // Listeners are read only when a button is built in getView, so set them before the grid
        // is shown. Buttons already built keep the listener they got.
        mOnKeyBtnClick = onKeyBtnClick;
    }

    /**
     * Set the touch listener on the keypad button.
     *
     * @param onKeyBtnTouch listener that is to be set
     */
    public void setOnKeypadBtnTouchListener(View.OnTouchListener onKeyBtnTouch) {
        mOnKeyBtnTouch = onKeyBtnTouch;
    }

    @Override
    public int getCount() {
        return mKeyButtons.length;
    }

    @Override
    public Object getItem(int position) {
        return mKeyButtons[position];
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so item ids cannot tell keys apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AlphabetKeypadButton mKeyBtn;

        // A recycled view is returned unchanged only when it already shows this position's key;
        // otherwise a new button is built, so no old key, background, tag or listener is kept.
        if (convertView == null || convertView.getTag() != mKeyButtons[position]) {
            // create button
            Button mKeypadButton = new Button(mContext);
            mKeypadButton.setGravity(Gravity.CENTER);
            mKeypadButton.setTextColor(Color.WHITE);

            // setup the layout parameters
            mKeypadButton.setLayoutParams(new AbsListView.LayoutParams((int) mContext.getResources().getDimension(R.dimen.alphabet_key_size), (int) mContext.getResources().getDimension(R.dimen.alphabet_key_size)));
            mKeyBtn = mKeyButtons[position];

            // ALPHABET and CLEAR keys get their image from Utility, DUMMY keys are left
            // transparent, and any other category falls back to the keypad1 drawable.
            switch (mKeyBtn.mCategory) {
                case ALPHABET:
                    mKeypadButton.setBackgroundResource(Utility.getSmallAlphabetImage(mKeyBtn));
                    break;
                case DUMMY:
                    mKeypadButton.setBackgroundColor(Color.TRANSPARENT);
                    break;

                case CLEAR:
                    mKeypadButton.setBackgroundResource(Utility.getSmallAlphabetImage(mKeyBtn));
                    break;

                default:
                    mKeypadButton.setBackgroundResource(R.drawable.keypad1);
                    break;

            }
            if (isTouchType) {
                // In touch mode DUMMY keys get no listener at all, CLEAR is driven by clicks, and
                // every other key is driven by touches.
                if (mKeyBtn == AlphabetKeypadButton.DUMMY || mKeyBtn.mCategory == KeypadButtonCategory.CLEAR) {
                    if (mKeyBtn.mCategory == KeypadButtonCategory.CLEAR) {
                        mKeypadButton.setOnClickListener(mOnKeyBtnClick);
                    }
                } else {
                    mKeypadButton.setOnTouchListener(mOnKeyBtnTouch);
                }

            } else {
                // With neither flag set the button ignores taps entirely.
                if (isClickType)
                    mKeypadButton.setOnClickListener(mOnKeyBtnClick);
                else
                    mKeypadButton.setClickable(false);
            }
            // The tag holds this key, so the reuse check above can tell whether a recycled view
            // already shows the right key.
            mKeypadButton.setTag(mKeyBtn);
            return mKeypadButton;
        } else {
            return convertView;
        }
    }

}
