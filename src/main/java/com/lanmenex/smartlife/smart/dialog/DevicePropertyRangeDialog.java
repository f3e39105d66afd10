/*
 * Lets the user pick a number for a feature on a SeekBar whose positions map to min + step ×
 * progress, plus a comparison when the pick is a condition. onCreateView reads the range with
 * fallbacks, places the thumb at the preset value and shows the rule radios unless funcType is
 * ACTION. The confirm button builds a new ScenePropertyRulesInfo from the seek position and the
 * checked radio, copying the preset's other fields. The preset itself is only read.
 */
package com.lanmenex.smartlife.smart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lanmenex.smartlife.sdk.product.entity.WCloudDeviceFeatureRangeInfo;
import com.lanmenex.smartlife.smart.R;
import com.lanmenex.smartlife.smart.constant.DeviceFuncType;
import com.lanmenex.smartlife.smart.constant.SceneConditionMatchRule;

import java.math.BigDecimal;

/**
 * Picks a number in a feature's range (min..max by step) and, for a condition, the comparison
 * (below / equal / above); an action always sets the value. Confirm hands a copy of the preset
 * with the picked rule and value to the callback.
 */
public class DevicePropertyRangeDialog extends DialogFragment {

    public interface DialogCallback<T> {
        void onDialogCallback(T object);
    }

    /** A numeric condition or action being edited. */
    public static class ScenePropertyRulesInfo {
        /**
         * Holds a SceneConditionMatchRule value string: "lt", "eq" or "gt".
         */
        private String conditionMatchRules;
        /**
         * Decimal text in plain notation without the unit, as written by confirm, e.g. "26.5".
         */
        private String property_value;
        private int property_type;
        private String property_name;
        private String expand;
        private String name;

        public String getConditionMatchRules() { return conditionMatchRules; }
        public void setConditionMatchRules(String conditionMatchRules) { this.conditionMatchRules = conditionMatchRules; }
        public String getProperty_value() { return property_value; }
        public void setProperty_value(String property_value) { this.property_value = property_value; }
        public int getProperty_type() { return property_type; }
        public void setProperty_type(int property_type) { this.property_type = property_type; }
        public String getProperty_name() { return property_name; }
        public void setProperty_name(String property_name) { this.property_name = property_name; }
        public String getExpand() { return expand; }
        public void setExpand(String expand) { this.expand = expand; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }

    private final int mFuncType;
    private final String mName;
    private final ScenePropertyRulesInfo mPreset;
    private final WCloudDeviceFeatureRangeInfo mRange;
    private final DialogCallback<ScenePropertyRulesInfo> mCallback;

    public DevicePropertyRangeDialog() {
        // With no preset, onCreateView closes the dialog at once, so an instance built through
        // this constructor shows nothing.
        this(null, 0, null, null, null, null);
    }

    public DevicePropertyRangeDialog(Context context, int funcType, String name, ScenePropertyRulesInfo preset,
                                     WCloudDeviceFeatureRangeInfo range, DialogCallback<ScenePropertyRulesInfo> callback) {
        mFuncType = funcType;
        mName = name;
        mPreset = preset;
        mRange = range;
        mCallback = callback;
    }

    /**
     * Null text throws NullPointerException and bad text throws NumberFormatException, and both
     * fall back. For example, a range with no min starts at 0, and a missing range gives 0..100 by
     * 1.
     */
    private static BigDecimal number(String text, String fallback) {
        try {
            return new BigDecimal(text);
        } catch (RuntimeException e) {
            return new BigDecimal(fallback);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mPreset == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.smart_property_range_dialog, container, false);
        ((TextView) view.findViewById(android.R.id.title)).setText(mName);
        BigDecimal min = number(mRange == null ? null : mRange.getMin(), "0");
        BigDecimal max = number(mRange == null ? null : mRange.getMax(), "100");
        BigDecimal step = number(mRange == null ? null : mRange.getStep(), "1");
        // A zero step would throw ArithmeticException in the divisions below, so any step that is
        // not positive becomes 1.
        if (step.signum() <= 0) {
            step = BigDecimal.ONE;
        }
        String unit = mRange == null || mRange.getUnit() == null ? "" : mRange.getUnit();
        final BigDecimal first = min, by = step;
        TextView value = view.findViewById(R.id.tv_value);
        SeekBar seek = view.findViewById(R.id.seek_value);
        // The seek bar counts steps, not values: max = floor((max − min) / step). For 16..30 by
        // 0.5 that gives 28. For 0..10 by 3 it gives 3, so the top reachable value is 9.
        seek.setMax(max.subtract(min).divide(step, 0, BigDecimal.ROUND_DOWN).intValue());
        SeekBar.OnSeekBarChangeListener show = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label is min + step × progress with trailing zeros dropped and the unit
                // appended. For example, progress 20 in 16..30 by 0.5 gives 26.0, shown as "26"
                // followed by the unit.
                value.setText(first.add(by.multiply(BigDecimal.valueOf(progress))).stripTrailingZeros().toPlainString() + unit);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        seek.setOnSeekBarChangeListener(show);
        // Rounds the preset value to the nearest step, with halves rounding up. For example, 26.3
        // gives (26.3 − 16) / 0.5 = 20.6, so progress 21 and 26.5 is shown. A missing value falls
        // back to min, which gives progress 0, and SeekBar clamps anything outside 0..max.
        seek.setProgress(number(mPreset.getProperty_value(), first.toPlainString()).subtract(min).divide(step, 0, BigDecimal.ROUND_HALF_UP).intValue());
        // setProgress calls the listener only when progress changes, so without this call a preset
        // at progress 0 would leave the label blank.
        show.onProgressChanged(seek, seek.getProgress(), false);

        RadioGroup rules = view.findViewById(R.id.rg_rule);
        rules.setVisibility(mFuncType == DeviceFuncType.ACTION.getValue() ? View.GONE : View.VISIBLE);
        SceneConditionMatchRule preset = SceneConditionMatchRule.getByValue(mPreset.getConditionMatchRules());
        // An unknown or empty preset rule reads as EQ, so rb_eq is checked.
        rules.check(preset == SceneConditionMatchRule.LT ? R.id.rb_lt : preset == SceneConditionMatchRule.GT ? R.id.rb_gt : R.id.rb_eq);

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            int checked = rules.getCheckedRadioButtonId();
            ScenePropertyRulesInfo result = new ScenePropertyRulesInfo();
            // Actions always get "eq", whatever the hidden radios hold. For conditions, rb_eq
            // gives "eq", rb_lt gives "lt" and any other id gives "gt".
            result.setConditionMatchRules((mFuncType == DeviceFuncType.ACTION.getValue() || checked == R.id.rb_eq
                    ? SceneConditionMatchRule.EQ : checked == R.id.rb_lt ? SceneConditionMatchRule.LT : SceneConditionMatchRule.GT).getValue());
            // Uses the same formula as the label but without the unit, so the saved value matches
            // what was shown.
            result.setProperty_value(first.add(by.multiply(BigDecimal.valueOf(seek.getProgress()))).stripTrailingZeros().toPlainString());
            result.setProperty_type(mPreset.getProperty_type());
            result.setProperty_name(mPreset.getProperty_name());
            result.setExpand(mPreset.getExpand());
            result.setName(mPreset.getName());
            dismissAllowingStateLoss();
            if (mCallback != null) {
                mCallback.onDialogCallback(result);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
