package com.lanmenex.smartlife.smart.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lanmenex.smartlife.smart.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads and writes the scene timer's cron "s m h * * days" (days: positions of R.array.repeat_week,
 * 0 = Sunday, joined by ",", or "*" for no repeat) and formats it for the screen.
 */
public class TimerUtils {

    /** The repeat days as text: "Once" with none, "Every day" with all seven, else their names. */
    public static String repeatFormat(Context context, List<Integer> days) {
        if (days == null || days.isEmpty()) {
            return context.getString(R.string.smart_repeat_once);
        }
        if (days.size() == 7) {
            return context.getString(R.string.smart_repeat_everyday);
        }
        String[] names = context.getResources().getStringArray(R.array.repeat_week);
        List<String> picked = new ArrayList<>();
        for (int day : days) {
            picked.add(names[day]);
        }
        return TextUtils.join(", ", picked);
    }

    public static String repeatFormat(Context context, int[] days) {
        List<Integer> list = new ArrayList<>();
        if (days != null) {
            for (int day : days) {
                list.add(day);
            }
        }
        return repeatFormat(context, list);
    }

    /** "08:05" for hour 8, minute 5. */
    public static String hourSecondTrans(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /** [minute, hour] of the cron, or null when it has no time fields. */
    public static int[] getTimer(String cron) {
        String[] fields = cron.trim().split("\\s+");
        if (fields.length < 3) {
            return null;
        }
        return new int[]{Integer.parseInt(fields[1]), Integer.parseInt(fields[2]), 0};
    }

    /** The repeat days of the cron, empty for "*". */
    public static int[] getWeekList(String cron) {
        String[] fields = cron.trim().split("\\s+");
        if (fields.length < 6 || "*".equals(fields[5])) {
            return new int[0];
        }
        String[] days = fields[5].split(",");
        int[] result = new int[days.length];
        for (int i = 0; i < days.length; i++) {
            result[i] = Integer.parseInt(days[i]);
        }
        return result;
    }
}
