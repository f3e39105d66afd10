/*
 * Shows a bottom-anchored dialog with hour, minute and second wheels, and reports the chosen
 * values when it is dismissed. A Builder collects the start time, text and divider styling and a
 * flag that hides one wheel. The private constructor copies every Builder field, so the Builder's
 * defaults are the ones that take effect. When the base class hands over the inflated view,
 * onViewCreated fills the wheels, selects the start time and applies the flag. onStart then sizes
 * the window and installs the dismiss listener that calls the OnTimerListener.
 */
package com.lanmenex.smartlife.common.widget.dialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.appcompat.app.AppCompatActivity;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.lanmenex.smartlife.common.R;
import com.lanmenex.smartlife.common.widget.dialog.internal.AbsBaseDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PickerDialog extends AbsBaseDialog {

    private WheelView mHourView;
    private WheelView mMineView;
    private WheelView mSecondView;

    private OnTimerListener mOnTimerListener;

    /**
     * -1 marks a time part as unset; onViewCreated then replaces all three parts with the current
     * clock time.
     */
    private int hour = -1;
    private int minute = -1;
    private int second = -1;
    private boolean isCyclic = true;

    // text style
    private Typeface typeface = Typeface.MONOSPACE;
    /**
     * The constructor overwrites these initial values with the Builder's, which start at the same
     * numbers.
     */
    private int dividerWidth = 2;
    private int itemsVisibleCount = 11;

    /**
     * textSize and textXOffset are applied only when above 0; otherwise the WheelView defaults
     * stay.
     */
    private int textSize;
    private int textXOffset;

    @ColorInt
    private int textColorOut;
    @ColorInt
    private int textColorCenter;
    @ColorInt
    private int dividerColor;

    private String title;

    /**
     * onViewCreated compares this value with whole combinations, not bit by bit.
     */
    @ShowFlag
    private int showFlag;

    /**
     * Every wheel gets this value; the Builder's default is 1.6.
     */
    private float lineSpacingMultiplier;

    private PickerDialog(Builder builder) {
        this.hour = builder.hour;
        this.minute = builder.minute;
        this.second = builder.second;
        this.isCyclic = builder.isCyclic;
        this.textSize = builder.textSize;
        this.textXOffset = builder.textXOffset;
        this.typeface = builder.typeface;
        this.textColorOut = builder.textColorOut;
        this.textColorCenter = builder.textColorCenter;
        this.dividerColor = builder.dividerColor;
        this.dividerWidth = builder.dividerWidth;
        this.itemsVisibleCount = builder.itemsVisibleCount;
        this.showFlag = builder.showFlag;
        this.title = builder.title;
        this.lineSpacingMultiplier = builder.lineSpacingMultiplier;
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mHourView = view.findViewById(R.id.hour);
        this.mMineView = view.findViewById(R.id.min);
        this.mSecondView = view.findViewById(R.id.second);
        // The title TextView uses the platform id android.R.id.title inside the layout from
        // getLayoutRes.
        final TextView title = view.findViewById(android.R.id.title);
        title.setText(this.title);

        // One loop builds all three lists: i runs from 0 to 59, and only values below 24 go into
        // hours. Each list therefore holds its own index as its value (hours 0..23, minutes and
        // seconds 0..59). This is why a time value can go straight to setCurrentItem, and why
        // getCurrentItem gives back the value.
        List<Integer> hours = new ArrayList<>(), minutes = new ArrayList<>(), seconds = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 24) {
                hours.add(i);
            }
            seconds.add(i);
            minutes.add(i);
        }

        mHourView.setAdapter(new ArrayWheelAdapter(hours));
        mMineView.setAdapter(new ArrayWheelAdapter(minutes));
        mSecondView.setAdapter(new ArrayWheelAdapter(seconds));

        // If any one part is unset, all three come from the clock. So setTime(10, -1, 5) at
        // 14:07:33 starts the wheels at 14:07:33, not at 10:07:05.
        if (hour == -1 || minute == -1 || second == -1) {
            Calendar calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            second = calendar.get(Calendar.SECOND);
        }

        // The wheels are set before the flag handling below, so a hidden wheel still starts at the
        // chosen time unless it is reset there.
        initWheelView(mHourView, hour);
        initWheelView(mMineView, minute);
        initWheelView(mSecondView, second);

        // showFlag must equal a combination exactly: 48 (16|32) hides seconds, 96 (32|64) hides
        // hours and 80 (16|64) hides minutes. SHOW_ALL (0), or a single flag such as SHOW_HOUR
        // (16), matches no branch, so all three wheels stay visible.
        if (showFlag == SHOW_HOUR_MINUTE) {
            this.mSecondView.setVisibility(View.GONE);
            // The listener reads the wheels' current items, so the hidden wheel is reset as well
            // as the field.
            this.second = 0;
            this.mSecondView.setCurrentItem(0);
        } else if (showFlag == (SHOW_MINUTE | SHOW_SECOND)) {
            this.mHourView.setVisibility(View.GONE);
            this.hour = 0;
        } else if (showFlag == (SHOW_HOUR | SHOW_SECOND)) {
            this.mMineView.setVisibility(View.GONE);
            this.minute = 0;
        }
    }

    /**
     * Selects currentIndex on the wheel, then applies the shared style. Size, visible count,
     * colors and x offset are applied only when set; divider width, typeface and line spacing are
     * always applied.
     */
    private void initWheelView(WheelView wheelView, int currentIndex) {
        wheelView.setCurrentItem(currentIndex);
        wheelView.setCyclic(isCyclic);
        if (textSize > 0) {
            wheelView.setTextSize(textSize);
        }
        if (itemsVisibleCount > 0) {
            wheelView.setItemsVisibleCount(itemsVisibleCount);
        }
        // A color counts as set when its int is non-zero (opaque colors are negative ints); 0
        // keeps the WheelView default.
        if (textColorOut != 0) {
            wheelView.setTextColorOut(textColorOut);
        }
        if (textColorCenter != 0) {
            wheelView.setTextColorCenter(textColorCenter);
        }
        if (textXOffset > 0) {
            wheelView.setTextXOffset(textXOffset);
        }
        if (dividerColor != 0) {
            wheelView.setDividerColor(dividerColor);
        }
        wheelView.setDividerWidth(dividerWidth);
        wheelView.setTypeface(typeface);
        wheelView.setLineSpacingMultiplier(lineSpacingMultiplier);
    }

    @Override
    protected void onStart(Dialog dialog) {
        super.onStart(dialog);

        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // This runs after the base onStart, so the cancel flags already come from isCancelable.
        // The window is then stretched to full width and getMaxHeight, and anchored at getGravity.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = getGravity();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, getMaxHeight());
        window.setAttributes(params);
        // This replaces the dismiss listener the base class set in super.onStart. On dismiss it
        // reports the three wheels' current items to the listener, if one is set, then removes
        // the fragment as the base listener does.
        dialog.setOnDismissListener(dialog1 -> {
            if (null != mOnTimerListener) {
                mOnTimerListener
                        .onTimeSelect(mHourView.getCurrentItem(), mMineView.getCurrentItem(), mSecondView.getCurrentItem());
            }
            dismiss();
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_bottom_picktime;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Uses the BottomDialog style. Through doShow, the tag becomes the activity's simple name
     * followed by "_PickerDialog".
     */
    public void show(AppCompatActivity activity) {
        doShow(activity, R.style.BottomDialog);
    }

    /**
     * This can be set before or after show, because the dismiss listener reads mOnTimerListener
     * only when the dialog closes.
     */
    public PickerDialog setOnTimerListener(OnTimerListener onTimerListener) {
        mOnTimerListener = onTimerListener;
        return this;
    }

    /**
     * Exposes a list of Integers to WheelView; getItem returns 0 for an index outside the list
     * instead of throwing.
     */
    static class ArrayWheelAdapter implements WheelAdapter<Integer> {

        private List<Integer> items;

        public ArrayWheelAdapter(List<Integer> items) {
            this.items = items;
        }

        @Override
        public Integer getItem(int index) {
            if (index >= 0 && index < items.size()) {
                return items.get(index);
            }
            return 0;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public int indexOf(Integer o) {
            // Returns -1 when the value is not in the list.
            return items.indexOf(o);
        }
    }

    /**
     * Receives the three wheel positions at dismissal: hour 0..23, minute and second 0..59. A
     * hidden wheel's position is still reported.
     */
    public interface OnTimerListener {
        void onTimeSelect(int hour, int minute, int second);
    }

    /**
     * Bits 16, 32 and 64 stand for the hour, minute and second wheels. SHOW_HOUR_MINUTE is 16|32 =
     * 48, and SHOW_ALL is 0, meaning no wheel is hidden.
     */
    public static final int SHOW_HOUR_MINUTE = 48;
    public static final int SHOW_HOUR = 16;
    public static final int SHOW_MINUTE = 32;
    public static final int SHOW_SECOND = 64;
    public static final int SHOW_ALL = 0;

    @SuppressWarnings("unused")
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SHOW_ALL, SHOW_HOUR, SHOW_MINUTE, SHOW_SECOND, SHOW_HOUR_MINUTE})
    public @interface ShowFlag {
    }

    public static class Builder {

        /**
         * -1 leaves the time unset, so the dialog starts at the current time.
         */
        private int hour = -1;
        private int minute = -1;
        private int second = -1;
        private boolean isCyclic = true;

        // text style
        private int textSize;
        private int textXOffset;

        /**
         * 0 means unset for each of these colors.
         */
        @ColorInt
        private int textColorOut;
        @ColorInt
        private int textColorCenter;
        @ColorInt
        private int dividerColor;

        @ShowFlag
        private int showFlag = SHOW_ALL;

        private Typeface typeface = Typeface.MONOSPACE;
        private int dividerWidth = 2;
        private int itemsVisibleCount = 11;
        private String title;

        /**
         * Unlike the style values checked in initWheelView, line spacing is always applied.
         */
        private float lineSpacingMultiplier = 1.6f;

        public Builder() {
        }

        /**
         * There is no range check. Each value becomes a wheel index as given, so values outside
         * 0..23 (or 0..59) reach WheelView unchanged. -1 in any part falls back to the current
         * time.
         */
        public Builder setTime(int hour, int minute, int second) {
            this.hour = hour;
            this.minute = minute;
            this.second = second;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            isCyclic = cyclic;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setTextXOffset(int textXOffset) {
            this.textXOffset = textXOffset;
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder setTextColorOut(int textColorOut) {
            this.textColorOut = textColorOut;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setDividerWidth(int dividerWidth) {
            this.dividerWidth = dividerWidth;
            return this;
        }

        public Builder setItemsVisibleCount(int itemsVisibleCount) {
            this.itemsVisibleCount = itemsVisibleCount;
            return this;
        }

        public Builder setShowFlag(@ShowFlag int showFlag) {
            this.showFlag = showFlag;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            return this;
        }

        /**
         * Each call creates a new dialog from the current values, so the Builder can be reused.
         */
        public PickerDialog build() {
            return new PickerDialog(this);
        }
    }
}
