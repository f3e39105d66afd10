package com.lanmenex.smartlife.common.utils;

import android.text.InputFilter;

/**
 * Input filters shared by the edit fields.
 */
public class InputFilterUtils {

    /**
     * Drops emoji (pictographs, dingbats, their variation selectors and joiners) from typed or
     * pasted text; other characters pass unchanged.
     */
    public static InputFilter emojiFilters() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            boolean dropped = false;
            for (int i = start; i < end; ) {
                int cp = Character.codePointAt(source, i);
                i += Character.charCount(cp);
                if (isEmoji(cp)) {
                    dropped = true;
                } else {
                    kept.appendCodePoint(cp);
                }
            }
            return dropped ? kept.toString() : null;
        };
    }

    private static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2B00 && cp <= 0x2BFF) || (cp >= 0xFE00 && cp <= 0xFE0F)
                || cp == 0x200D || cp == 0x20E3 || (cp >= 0xE0020 && cp <= 0xE007F);
    }
}
