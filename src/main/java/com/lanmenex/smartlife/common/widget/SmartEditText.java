/*
 * One TextWatcher drives both features. After every edit it regroups the text when a pattern is
 * set and then refreshes the clear button. Regrouping writes back into the same Editable, which
 * fires the watcher again, and mFormatting keeps that second pass from formatting again. The clear
 * button is the end compound drawable, shown only while the field is focused and not empty. A tap
 * on it empties the field, and the watcher then hides the button.
 */
package com.lanmenex.smartlife.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * EditText that can group what is typed into blocks separated by spaces (setPattern, e.g. {3, 4, 4}
 * shows "138 1234 5678") and can show a clear button while it has focus and text.
 * getTextEx/setTextEx read and write the text without the separators.
 */
public class SmartEditText extends AppCompatEditText {
    private int[] mPattern;
    private Drawable mClearDrawable;
    /**
     * True only while format writes the regrouped text back.
     */
    private boolean mFormatting;

    public SmartEditText(Context context) {
        this(context, null);
    }

    public SmartEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public SmartEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mFormatting && mPattern != null) {
                    format(s);
                }
                updateClearDrawable();
            }
        });
    }

    /**
     * Sizes of the blocks the text is split into; null shows the text as typed.
     */
    public void setPattern(int[] pattern) {
        // Existing text is not regrouped here; the pattern takes effect at the next edit.
        mPattern = pattern;
    }

    public void setClearDrawable(int resId) {
        mClearDrawable = ContextCompat.getDrawable(getContext(), resId);
        if (mClearDrawable != null) {
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        updateClearDrawable();
    }

    /**
     * The text without the block separators.
     */
    public String getTextEx() {
        String text = getText() == null ? "" : getText().toString();
        // Without a pattern, spaces are kept because they may have been typed on purpose.
        return mPattern == null ? text : text.replace(" ", "");
    }

    public void setTextEx(String text) {
        // With a pattern set, setText fires the watcher, so the text arrives grouped. The cursor
        // is then placed at the end.
        setText(text);
        setSelection(getText() == null ? 0 : getText().length());
    }

    private void format(Editable s) {
        String raw = s.toString().replace(" ", "");
        // When there is no selection (-1), the cursor is taken to be at the end.
        int cursor = getSelectionEnd() < 0 ? s.length() : getSelectionEnd();
        // Counts the non-space characters before the cursor, so the cursor can return to after the
        // same character once the spaces have moved.
        int charsBeforeCursor = s.subSequence(0, Math.min(cursor, s.length())).toString().replace(" ", "").length();
        StringBuilder sb = new StringBuilder();
        int end = 0;
        for (int i = 0; i < mPattern.length && end < raw.length(); i++) {
            if (i > 0) {
                sb.append(' ');
            }
            // The last block takes all remaining characters whatever its size, so {3, 4, 4} with
            // 13 digits gives "138 1234 567890". The loop stops once the characters run out, so
            // "1381" becomes "138 1" with no trailing space.
            int next = i == mPattern.length - 1 ? raw.length() : Math.min(raw.length(), end + mPattern[i]);
            sb.append(raw, end, next);
            end = next;
        }
        String formatted = sb.toString();
        // Text that is already grouped returns early. This also ends the nested pass started by
        // the replace below.
        if (TextUtils.equals(formatted, s)) {
            return;
        }
        int newCursor = 0;
        // Walks the grouped string until it has passed the same number of non-space characters.
        // For example, typing "1381" with the cursor at 4 gives "138 1" and a new cursor of 5.
        for (int n = 0; newCursor < formatted.length() && n < charsBeforeCursor; newCursor++) {
            if (formatted.charAt(newCursor) != ' ') {
                n++;
            }
        }
        // The replace re-enters afterTextChanged synchronously. The flag makes that pass skip
        // format while it still updates the clear button.
        mFormatting = true;
        s.replace(0, s.length(), formatted);
        mFormatting = false;
        // Clamped in case the walk above ends past the text length.
        setSelection(Math.min(newCursor, length()));
    }

    private void updateClearDrawable() {
        if (mClearDrawable == null) {
            return;
        }
        Drawable[] d = getCompoundDrawablesRelative();
        boolean show = isFocused() && length() > 0;
        // Only the end slot is swapped; the start, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawablesRelative(d[0], d[1], show ? mClearDrawable : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus hides the button, and gaining focus shows it again if there is text.
        updateClearDrawable();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only while the button is actually shown. The hit area is the drawable's width
        // measured in from the right edge inside the right padding.
        if (mClearDrawable != null && event.getAction() == MotionEvent.ACTION_UP
                && getCompoundDrawablesRelative()[2] == mClearDrawable
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            // Clearing fires the watcher, which hides the button now that the length is 0.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
