/*
 * An EditText that shows a clear icon in its right compound-drawable slot only while it has focus
 * and holds text, and empties the text when that icon is tapped. The constructor registers the
 * view as its own focus listener and text watcher, so focus changes and edits both feed
 * setClearIconVisible, which replaces only the right slot and keeps the other three drawables.
 */
package com.quavolor.forest.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quavolor.forest.R;

public class ClearEditText extends AppCompatEditText implements
		View.OnFocusChangeListener, TextWatcher {

	private Drawable clearIcon;

	private boolean focused;

	public ClearEditText(final Context context, final AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);

		// Index 2 is the right drawable, so one set in the layout XML takes precedence over the
		// default icon.
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null)
		    clearIcon=getResources().getDrawable(R.mipmap.ic_clear);

		// setCompoundDrawables draws with the drawable's existing bounds, so they must be set here
		// or the icon would have zero size.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getCompoundDrawables()[2] != null) {
				// The hit area runs from where the total right padding starts to the inner edge of
				// the plain right padding, which covers the icon and its drawable padding. The
				// event still goes to super afterwards, so normal cursor handling happens too.
				final boolean touchable = event.getX() > getWidth()
						- getTotalPaddingRight()
						&& event.getX() < getWidth() - getPaddingRight();
				if (touchable)
					setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(final View v, final boolean focus) {
		// Kept so that onTextChanged shows the icon only while the field is focused.
		focused = focus;
		if (focus)
			setClearIconVisible(getText().length() > 0);
		else
			setClearIconVisible(false);
	}

	protected void setClearIconVisible(final boolean visible) {
		final Drawable right = visible ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
		if (focused)
			setClearIconVisible(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	@Override
	public void afterTextChanged(final Editable s) {
	}
}
