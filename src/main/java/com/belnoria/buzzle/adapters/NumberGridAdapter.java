/*
 * Lays out one row of a column-aligned sum per list item, with place cells from ones up to ten
 * thousands and optional tenths to thousandths after a decimal point. The constructor scans every
 * row once to find the widest integer and decimal parts, and each built row reserves that many
 * cells so that the columns line up. Given digits are shown read-only. Cells that hold the answer
 * marker and have a stored answer get the drop listener, so a keypad key can be dragged onto them.
 * Each cell suppresses the soft keyboard and records itself when focused, so the caller can ask
 * which cell is selected.
 */
package com.belnoria.buzzle.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnDragListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.gameactivities.models.NumberFields;

import java.util.List;

@SuppressLint("NewApi")
public class NumberGridAdapter extends BaseAdapter {

	private Context context;

	private List<NumberFields> mRowItems;

	/**
	 * Highest integer place used by any row, from 1 for ones up to 5 for ten thousands; 0 when no
	 * row has an integer digit.
	 */
	private int fieldCount = 0;

	/**
	 * Highest decimal place used by any row, from 1 for tenths up to 3 for thousandths; 0 means no
	 * row shows a decimal point.
	 */
	private int decimalFieldCount = 0;

	// Marks a cell whose value the player has to fill in
	private String answerSymbol = "$";

	/**
	 * Attached to answer cells only while a row is built, so it must be set before the list first
	 * draws; rows built earlier keep no listener.
	 */
	private OnDragListener onKeyDropListener;

	/**
	 * Text shown in the operator cell of the second-to-last row.
	 */
	private String mOperator;

	/**
	 * Last cell that gained focus, shared by all rows; null until any cell is focused.
	 */
	private EditText currentlySelectedEditext;

	/**
	 * Both counts are computed here because initViewHolder reserves cells from them for every row
	 * it builds.
	 */
	public NumberGridAdapter(Context context, List<NumberFields> rowItems,
			String operator) {
		this.context = context;
		mRowItems = rowItems;
		mOperator = operator;
		calculateFieldCount(rowItems);
		calculateDecimalFieldCount(rowItems);
	}

	public void setOnKeypadBtnTouchListener(
			OnDragListener onKeyDropListener) {
		this.onKeyDropListener = onKeyDropListener;
	}

	/**
	 * Takes, for each row, the highest place with non-blank text, and keeps the maximum over all
	 * rows through setFieldCount, which only raises the value. Rows "7" and "12" give 2. A row
	 * with only a thousands digit gives 4, even with its ones blank. A null or empty list leaves
	 * 0.
	 */
	private void calculateFieldCount(List<NumberFields> rowItems) {
		if (rowItems != null && rowItems.size() > 0) {
			for (NumberFields numberFields : rowItems) {
				if (numberFields.getOnes() != null
						&& numberFields.getOnes().trim().length() > 0)
					setFieldCount(1);
				if (numberFields.getTens() != null
						&& numberFields.getTens().trim().length() > 0)
					setFieldCount(2);
				if (numberFields.getHundred() != null
						&& numberFields.getHundred().trim().length() > 0)
					setFieldCount(3);
				if (numberFields.getThousand() != null
						&& numberFields.getThousand().trim().length() > 0)
					setFieldCount(4);
				if (numberFields.getTenthousand() != null
						&& numberFields.getTenthousand().trim().length() > 0)
					setFieldCount(5);
			}
		}
	}

	/**
	 * Same scan for the decimal places: a non-blank thousandth in any one row makes the count 3,
	 * so every row gets three decimal cells.
	 */
	private void calculateDecimalFieldCount(List<NumberFields> rowItems) {
		if (rowItems != null && rowItems.size() > 0) {
			for (NumberFields numberFields : rowItems) {
				if (numberFields.getTenth() != null
						&& numberFields.getTenth().trim().length() > 0)
					setDecimalFieldCount(1);
				if (numberFields.getHundredth() != null
						&& numberFields.getHundredth().trim().length() > 0)
					setDecimalFieldCount(2);
				if (numberFields.getThousandth() != null
						&& numberFields.getThousandth().trim().length() > 0)
					setDecimalFieldCount(3);
			}
		}
	}

	@Override
	public int getCount() {
		// One item per row of the sum; the last item is the one that shows the column dividers.
		return mRowItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mRowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are filled in only when first inflated; a recycled convertView is returned as it
		// is, with the cells, tags and listeners it was built with.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.number_grid_row_layout, parent, false);
			ViewHolder holder = initViewHolder(convertView);
			// The decimal point and its cells are set up only when some row has a decimal digit;
			// otherwise they stay GONE from setVisibilityStateForFieldsAfterDecimal.
			int decimalFieldCount = getDecimalFieldCount();
			if (decimalFieldCount > 0) {
				setFieldsAfterDecimal(holder, position, decimalFieldCount);
			}
			showOperator(holder, position);
			setNumberFieldValues(holder, position);
			// Stores the holder on the row so the view lookups stay with it.
			convertView.setTag(holder);
		}
		return convertView;
	}

	private void showOperator(ViewHolder holder, int position) {
		// The operator goes on the row just before the last, and only if that row is not the
		// first. With 3 rows it shows on position 1; with 2 rows it is not shown at all. Disabling
		// it keeps it from taking input.
		if (position > 0 && position == getCount() - 2) {
			holder.etOperator.setVisibility(View.VISIBLE);
			holder.etOperator.setText(mOperator);
			holder.etOperator.setEnabled(false);
			holder.etOperator.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	private void setNumberFieldValues(ViewHolder holder, int position) {
		setOnesField(holder, position);
		setTensField(holder, position);
		setHundredsField(holder, position);
		setThousandsField(holder, position);
		setTenThousandsField(holder, position);
	}

	private void disableSoftKeyboard(EditText editText) {
		// TYPE_NULL stops the soft keyboard from opening while the cell can still take focus, so
		// digits come from the app's own keypad into the cell recorded below.
		editText.setInputType(InputType.TYPE_NULL);
		editText.setFocusable(true);
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only gaining focus updates the selection; losing focus leaves the last cell
				// recorded.
				if (v.isFocused()) {
					currentlySelectedEditext = (EditText) v;
				}
			}
		});
	}

	/**
	 * Lets the keypad owner find the target cell; returns null before any cell has been focused.
	 */
	public EditText getCurrentlySeletedEditText() {
		return currentlySelectedEditext;
	}

	private ViewHolder initViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();

		holder.etOperator = (EditText) convertView
				.findViewById(R.id.operation_symbol);

		holder.etOnes = (EditText) convertView.findViewById(R.id.ones_field);
		holder.etTens = (EditText) convertView.findViewById(R.id.tens_field);
		holder.etHundreds = (EditText) convertView
				.findViewById(R.id.hundreds_field);
		holder.etThousands = (EditText) convertView
				.findViewById(R.id.thousands_field);
		holder.etTenThousand = (EditText) convertView
				.findViewById(R.id.ten_thousands_field);

		holder.etDecimal = (EditText) convertView.findViewById(R.id.decimal_field);
		holder.etTenth = (EditText) convertView.findViewById(R.id.tenth_field);
		holder.etHundredth = (EditText) convertView
				.findViewById(R.id.hundredth_field);
		holder.etThousandth = (EditText) convertView
				.findViewById(R.id.thousandth_field);

		holder.onesDivider = (TextView) convertView
				.findViewById(R.id.rowDivider5);
		holder.tensDivider = (TextView) convertView
				.findViewById(R.id.rowDivider4);
		holder.hundredsDivider = (TextView) convertView
				.findViewById(R.id.rowDivider3);
		holder.thousandsDivider = (TextView) convertView
				.findViewById(R.id.rowDivider2);
		holder.tenThousandDivider = (TextView) convertView
				.findViewById(R.id.rowDivider1);

		holder.decimalDivider = (TextView) convertView
				.findViewById(R.id.rowDivider6);
		holder.tenthDivider = (TextView) convertView
				.findViewById(R.id.rowDivider7);
		holder.hundredthDivider = (TextView) convertView
				.findViewById(R.id.rowDivider8);
		holder.thousandthDivider = (TextView) convertView
				.findViewById(R.id.rowDivider9);

		// These defaults read fieldCount and decimalFieldCount, so they rely on the constructor
		// having computed both. The per-place setters called later then reveal individual cells.
		setVisibilityState(holder);
		setVisibilityStateForFieldsAfterDecimal(holder);
		return holder;
	}

	private void setVisibilityState(ViewHolder holder) {

		// INVISIBLE rather than GONE keeps the operator's width on every row, so the columns
		// align; showOperator reveals it on one row.
		holder.etOperator.setVisibility(View.INVISIBLE);
		holder.etOnes.setVisibility(View.GONE);
		holder.etTens.setVisibility(View.GONE);
		holder.etHundreds.setVisibility(View.GONE);
		holder.etThousands.setVisibility(View.GONE);
		holder.etTenThousand.setVisibility(View.GONE);

		// Cells up to fieldCount become INVISIBLE and keep their space even when this row has no
		// digit there, while higher places stay GONE. With fieldCount 3, ones, tens and hundreds
		// take space in every row and the two higher places take none. A count of 0 leaves every
		// integer cell GONE.
		switch (getFieldCount()) {
		case 1:
			holder.etOnes.setVisibility(View.INVISIBLE);
			break;
		case 2:
			holder.etOnes.setVisibility(View.INVISIBLE);
			holder.etTens.setVisibility(View.INVISIBLE);
			break;
		case 3:
			holder.etOnes.setVisibility(View.INVISIBLE);
			holder.etTens.setVisibility(View.INVISIBLE);
			holder.etHundreds.setVisibility(View.INVISIBLE);
			break;
		case 4:
			holder.etOnes.setVisibility(View.INVISIBLE);
			holder.etTens.setVisibility(View.INVISIBLE);
			holder.etHundreds.setVisibility(View.INVISIBLE);
			holder.etThousands.setVisibility(View.INVISIBLE);
			break;
		case 5:
			holder.etOnes.setVisibility(View.INVISIBLE);
			holder.etTens.setVisibility(View.INVISIBLE);
			holder.etHundreds.setVisibility(View.INVISIBLE);
			holder.etThousands.setVisibility(View.INVISIBLE);
			holder.etTenThousand.setVisibility(View.INVISIBLE);
		default:
			break;
		}
	}

	private void setVisibilityStateForFieldsAfterDecimal(ViewHolder holder) {

		// With decimalFieldCount 2, tenths and hundredths reserve space and thousandths is GONE;
		// the point cell itself stays GONE unless setFieldsAfterDecimal shows it.
		holder.etDecimal.setVisibility(View.GONE);
		holder.etTenth.setVisibility(View.GONE);
		holder.etHundredth.setVisibility(View.GONE);
		holder.etThousandth.setVisibility(View.GONE);
		switch (getDecimalFieldCount()) {
		case 1:
			holder.etTenth.setVisibility(View.INVISIBLE);
			break;
		case 2:
			holder.etTenth.setVisibility(View.INVISIBLE);
			holder.etHundredth.setVisibility(View.INVISIBLE);
			break;
		case 3:
			holder.etTenth.setVisibility(View.INVISIBLE);
			holder.etHundredth.setVisibility(View.INVISIBLE);
			holder.etThousandth.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * position must be within the list.
	 */
	private NumberFields getCurrentRow(int position) {
		return mRowItems.get(position);
	}

	private void setOnesField(ViewHolder holder, int position) {
		// A null place skips the cell, leaving the visibility from setVisibilityState. A non-null
		// one always loses the soft keyboard.
		if (getCurrentRow(position).getOnes() != null) {
			disableSoftKeyboard(holder.etOnes);
			// A given digit is non-blank text without the answer marker and with no stored answer;
			// it is shown as fixed, disabled text.
			if (getCurrentRow(position).getOnes().trim().length() > 0
					&& !getCurrentRow(position).getOnes().contains(answerSymbol)
					&& getCurrentRow(position).getOnesAnswer() == null) {
				holder.etOnes.setVisibility(View.VISIBLE);
				holder.etOnes.setText(getCurrentRow(position).getOnes().trim());
				if (getCurrentRow(position).getOnesAnswer() == null) {
					disableField(holder.etOnes);
				}

				// The position tag lets listeners map the cell back to its row.
				holder.etOnes.setTag(position);
			} else if (getCurrentRow(position).getOnes().contains(answerSymbol)
					&& getCurrentRow(position).getOnesAnswer() != null) {
				holder.etOnes.setVisibility(View.VISIBLE);
				holder.etOnes.setTag(position);
				holder.etOnes.setOnDragListener(this.onKeyDropListener);
			}
			if (position == getCount() - 1) {
				holder.onesDivider.setVisibility(View.VISIBLE);
			}
		}
		// This check runs last and decides the divider for every row. It shows only on the last
		// row and only when the sum has at least one integer place; everywhere else it is GONE,
		// whatever the block above set.
		if (getFieldCount() >= 1 && position == getCount() - 1) {
			holder.onesDivider.setVisibility(View.VISIBLE);
		} else {
			holder.onesDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * Same rules as setOnesField for the tens cell; its divider needs fieldCount of at least 2.
	 */
	private void setTensField(ViewHolder holder, int position) {
		if (getCurrentRow(position).getTens() != null) {
			disableSoftKeyboard(holder.etTens);
			if (getCurrentRow(position).getTens().trim().length() > 0
					&& getCurrentRow(position).getTensAnswer() == null
					&& !getCurrentRow(position).getTens().contains(answerSymbol)) {
				holder.etTens.setVisibility(View.VISIBLE);
				holder.etTens
						.setText(getCurrentRow(position).getTens().trim());
				if (getCurrentRow(position).getTensAnswer() == null) {
					disableField(holder.etTens);
				}
				holder.etTens.setTag(position);
			} else if (getCurrentRow(position).getTens().contains(answerSymbol)
					&& getCurrentRow(position).getTensAnswer() != null) {
				holder.etTens.setVisibility(View.VISIBLE);
				holder.etTens.setTag(position);
				holder.etTens.setOnDragListener(this.onKeyDropListener);
			}
			if (position == getCount() - 1) {
				holder.tensDivider.setVisibility(View.VISIBLE);
			}
		}
		if (getFieldCount() >= 2 && position == getCount() - 1) {
			holder.tensDivider.setVisibility(View.VISIBLE);
		} else {
			holder.tensDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * Same rules for the hundreds cell; its divider needs fieldCount of at least 3.
	 */
	private void setHundredsField(ViewHolder holder, int position) {
		if (getCurrentRow(position).getHundred() != null) {
			disableSoftKeyboard(holder.etHundreds);
			if (getCurrentRow(position).getHundred().trim().length() > 0
					&& getCurrentRow(position).getHundredAnswer() == null
					&& !getCurrentRow(position).getHundred()
							.contains(answerSymbol)) {
				holder.etHundreds.setVisibility(View.VISIBLE);
				holder.etHundreds.setText(getCurrentRow(position).getHundred()
						.trim());
				if (getCurrentRow(position).getHundredAnswer() == null) {
					disableField(holder.etHundreds);
				}

				holder.etHundreds.setTag(position);
			} else if (getCurrentRow(position).getHundred().contains(
					answerSymbol)
					&& getCurrentRow(position).getHundredAnswer() != null) {
				holder.etHundreds.setVisibility(View.VISIBLE);
				holder.etHundreds.setTag(position);
				holder.etHundreds.setOnDragListener(this.onKeyDropListener);
			}
			if (position == getCount() - 1) {
				holder.hundredsDivider.setVisibility(View.VISIBLE);
			}
		}
		if (getFieldCount() >= 3 && position == getCount() - 1) {
			holder.hundredsDivider.setVisibility(View.VISIBLE);
		} else {
			holder.hundredsDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * Same rules for the thousands cell; its divider needs fieldCount of at least 4.
	 */
	private void setThousandsField(ViewHolder holder, int position) {
		if (getCurrentRow(position).getThousand() != null) {
			disableSoftKeyboard(holder.etThousands);
			if (getCurrentRow(position).getThousand().trim().length() > 0
					&& getCurrentRow(position).getThousandAnswer() == null
					&& !getCurrentRow(position).getThousand().contains(
							answerSymbol)) {
				holder.etThousands.setVisibility(View.VISIBLE);
				holder.etThousands.setText(getCurrentRow(position)
						.getThousand().trim());
				if (getCurrentRow(position).getThousandAnswer() == null) {
					disableField(holder.etThousands);
				}

				holder.etThousands.setTag(position);
			} else if (getCurrentRow(position).getThousand().contains(
					answerSymbol)
					&& getCurrentRow(position).getThousandAnswer() != null) {
				holder.etThousands.setVisibility(View.VISIBLE);
				holder.etThousands.setTag(position);
				holder.etThousands.setOnDragListener(this.onKeyDropListener);
			}
			if (position == getCount() - 1) {
				holder.thousandsDivider.setVisibility(View.VISIBLE);
			}
		}
		if (getFieldCount() >= 4 && position == getCount() - 1) {
			holder.thousandsDivider.setVisibility(View.VISIBLE);
		} else {
			holder.thousandsDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * Same rules for the ten thousands cell; its divider needs fieldCount of 5.
	 */
	private void setTenThousandsField(ViewHolder holder, int position) {
		if (getCurrentRow(position).getTenthousand() != null) {
			disableSoftKeyboard(holder.etTenThousand);
			if (getCurrentRow(position).getTenthousand().trim().length() > 0
					&& getCurrentRow(position).getTenThousandAnswer() == null
					&& !getCurrentRow(position).getTenthousand().contains(
							answerSymbol)) {
				holder.etTenThousand.setVisibility(View.VISIBLE);
				holder.etTenThousand.setText(getCurrentRow(position)
						.getTenthousand().trim());
				if (getCurrentRow(position).getTenThousandAnswer() == null) {
					disableField(holder.etTenThousand);
				}

				holder.etTenThousand.setTag(position);
			} else if (getCurrentRow(position).getTenthousand().contains(
					answerSymbol)
					&& getCurrentRow(position).getTenThousandAnswer() != null) {
				holder.etTenThousand.setVisibility(View.VISIBLE);
				holder.etTenThousand.setTag(position);
				holder.etTenThousand.setOnDragListener(this.onKeyDropListener);
			}
			if (position == getCount() - 1) {
				holder.tenThousandDivider.setVisibility(View.VISIBLE);
			}
		}
		if (getFieldCount() >= 5 && position == getCount() - 1) {
			holder.tenThousandDivider.setVisibility(View.VISIBLE);
		} else {
			holder.tenThousandDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * Same rules as the integer cells, applied to tenths; its divider needs decimalFieldCount of
	 * at least 1. When the row has no tenths value and the sum has exactly one decimal place, the
	 * cell is kept INVISIBLE to hold its column.
	 */
	private void setTenthField(ViewHolder holder, int position,
			int decimalFieldCount) {
		if (getCurrentRow(position).getTenth() != null) {
			disableSoftKeyboard(holder.etTenth);
			if (getCurrentRow(position).getTenth().trim().length() > 0
					&& getCurrentRow(position).getTenthAnswer() == null
					&& !getCurrentRow(position).getTenth().contains(
							answerSymbol)) {
				holder.etTenth.setVisibility(View.VISIBLE);
				holder.etTenth.setText(getCurrentRow(position).getTenth()
						.trim());
				if (getCurrentRow(position).getTenthAnswer() == null) {
					disableField(holder.etTenth);
				}

				holder.etTenth.setTag(position);
			} else if (getCurrentRow(position).getTenth().contains(answerSymbol)
					&& getCurrentRow(position).getTenthAnswer() != null) {
				holder.etTenth.setVisibility(View.VISIBLE);
				holder.etTenth.setTag(position);
				holder.etTenth.setOnDragListener(this.onKeyDropListener);
			}
			if (position == getCount() - 1) {
				holder.tenthDivider.setVisibility(View.VISIBLE);
			}
		} else if (decimalFieldCount == 1) {
			holder.etTenth.setVisibility(View.INVISIBLE);
		}
		if (getDecimalFieldCount() >= 1 && position == getCount() - 1) {
			holder.tenthDivider.setVisibility(View.VISIBLE);
		} else {
			holder.tenthDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * Same rules for hundredths; its divider needs decimalFieldCount of at least 2, and a missing
	 * value is kept INVISIBLE when the count is exactly 2.
	 */
	private void setHundredthField(ViewHolder holder, int position,
			int decimalFieldCount) {
		if (getCurrentRow(position).getHundredth() != null) {
			disableSoftKeyboard(holder.etHundredth);
			if (getCurrentRow(position).getHundredth().trim().length() > 0
					&& getCurrentRow(position).getHundredthAnswer() == null
					&& !getCurrentRow(position).getHundredth().contains(
							answerSymbol)) {
				holder.etHundredth.setVisibility(View.VISIBLE);
				holder.etHundredth.setText(getCurrentRow(position)
						.getHundredth().trim());
				if (getCurrentRow(position).getHundredthAnswer() == null) {
					disableField(holder.etHundredth);
				}

				holder.etHundredth.setTag(position);
			} else if (getCurrentRow(position).getHundredth().contains(
					answerSymbol)
					&& getCurrentRow(position).getHundredthAnswer() != null) {
				holder.etHundredth.setVisibility(View.VISIBLE);
				holder.etHundredth.setTag(position);
				holder.etHundredth.setOnDragListener(this.onKeyDropListener);
			}
			if (position == getCount() - 1) {
				holder.hundredthDivider.setVisibility(View.VISIBLE);
			}
		} else if (decimalFieldCount == 2) {
			holder.etHundredth.setVisibility(View.INVISIBLE);
		}
		if (getDecimalFieldCount() >= 2 && position == getCount() - 1) {
			holder.hundredthDivider.setVisibility(View.VISIBLE);
		} else {
			holder.hundredthDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * Same rules for thousandths; its divider needs decimalFieldCount of 3, and a missing value is
	 * kept INVISIBLE when the count is 3.
	 */
	private void setThousandthField(ViewHolder holder, int position,
			int decimalFieldCount) {
		if (getCurrentRow(position).getThousandth() != null) {
			disableSoftKeyboard(holder.etThousandth);
			if (getCurrentRow(position).getThousandth().trim().length() > 0
					&& getCurrentRow(position).getThousandthAnswer() == null
					&& !getCurrentRow(position).getThousandth().contains(
							answerSymbol)) {
				holder.etThousandth.setVisibility(View.VISIBLE);
				holder.etThousandth.setText(getCurrentRow(position)
						.getThousandth().trim());
				if (getCurrentRow(position).getThousandthAnswer() == null) {
					disableField(holder.etThousandth);
				}

				holder.etThousandth.setTag(position);
			} else if (getCurrentRow(position).getThousandth().contains(
					answerSymbol)
					&& getCurrentRow(position).getThousandthAnswer() != null) {
				holder.etThousandth.setVisibility(View.VISIBLE);
				holder.etThousandth.setTag(position);
				holder.etThousandth.setOnDragListener(this.onKeyDropListener);
			}
			if (position == getCount() - 1) {
				holder.thousandthDivider.setVisibility(View.VISIBLE);
			}
		} else if (decimalFieldCount == 3) {
			holder.etThousandth.setVisibility(View.INVISIBLE);
		}
		if (getDecimalFieldCount() >= 3 && position == getCount() - 1) {
			holder.thousandthDivider.setVisibility(View.VISIBLE);
		} else {
			holder.thousandthDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * The point is a disabled, transparent "." cell on every row, so the decimal columns line up
	 * after it. Its divider is made visible on the last row only; other rows keep whatever the
	 * layout defines.
	 */
	private void setFieldsAfterDecimal(ViewHolder holder, int position,
			int decimalFieldCount) {
		holder.etDecimal.setVisibility(View.VISIBLE);
		holder.etDecimal.setText(".");
		holder.etDecimal.setEnabled(false);
		holder.etDecimal.setBackgroundColor(Color.TRANSPARENT);
		if (position == getCount() - 1) {
			holder.decimalDivider.setVisibility(View.VISIBLE);
		}

		setTenthField(holder, position, decimalFieldCount);
		setHundredthField(holder, position, decimalFieldCount);
		setThousandthField(holder, position, decimalFieldCount);
	}

	/**
	 * Disabling stops input on given digits, and the transparent background removes the look of an
	 * edit box.
	 */
	private void disableField(EditText editText) {
		editText.setEnabled(false);
		editText.setBackgroundColor(Color.TRANSPARENT);
	}

	public int getFieldCount() {
		return fieldCount;
	}

	/**
	 * Only raises the value, so calls with 3 and then 2 leave 3. Because it is public, a later
	 * call affects only rows built after it.
	 */
	public void setFieldCount(int fieldCount) {
		if (fieldCount > this.fieldCount)
			this.fieldCount = fieldCount;
	}

	public int getDecimalFieldCount() {
		return decimalFieldCount;
	}

	/**
	 * Only raises the value, by the same rule as setFieldCount.
	 */
	public void setDecimalFieldCount(int decimalFieldCount) {
		if (decimalFieldCount > this.decimalFieldCount)
			this.decimalFieldCount = decimalFieldCount;
	}

	/**
	 * View lookups for one row, found once in initViewHolder and stored as the row's tag. The
	 * dividers run from rowDivider1 at ten thousands to rowDivider9 at thousandths.
	 */
	static class ViewHolder {
		EditText etOperator;
		EditText etOnes;
		EditText etTens;
		EditText etHundreds;
		EditText etThousands;
		EditText etTenThousand;

		EditText etDecimal;
		EditText etTenth;
		EditText etHundredth;
		EditText etThousandth;

		TextView onesDivider;
		TextView tensDivider;
		TextView hundredsDivider;
		TextView thousandsDivider;
		TextView tenThousandDivider;

		TextView decimalDivider;
		TextView tenthDivider;
		TextView hundredthDivider;
		TextView thousandthDivider;
	}

}
