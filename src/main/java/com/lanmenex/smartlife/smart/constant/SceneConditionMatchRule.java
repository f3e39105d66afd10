package com.lanmenex.smartlife.smart.constant;

import android.content.Context;
import android.text.TextUtils;

import com.lanmenex.smartlife.smart.R;

/**
 * How a numeric condition compares the device's value with the scene's value ("match_rule").
 */
public enum SceneConditionMatchRule {
    LT("lt", R.string.smart_rule_lt), EQ("eq", R.string.smart_rule_eq), GT("gt", R.string.smart_rule_gt);

    private final String value;
    private final int desp;

    SceneConditionMatchRule(String value, int desp) {
        this.value = value;
        this.desp = desp;
    }

    public String getValue() {
        return value;
    }

    /** The words put before the value, e.g. "above " for "above 26℃". */
    public String getDesp(Context context) {
        return context.getString(desp);
    }

    /** An unknown or empty rule reads as EQ, the rule a new condition starts with. */
    public static SceneConditionMatchRule getByValue(String value) {
        for (SceneConditionMatchRule rule : values()) {
            if (TextUtils.equals(rule.value, value)) {
                return rule;
            }
        }
        return EQ;
    }
}
