/*
 * Static text checks; containsEmoji scans a string code point by code point and stops at the first
 * match.
 */
package com.dangdang.lightreading.common;

/**
 * Text checks used by the comment input.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /** True if the string is null or has no characters. */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * True if the text holds an emoji: a code point outside the Basic Multilingual Plane (a
     * surrogate pair), or one of the BMP symbol blocks that emoji keyboards send (dingbats,
     * miscellaneous symbols and arrows, variation selectors).
     */
    public static boolean containsEmoji(String text) {
        if (isEmpty(text)) {
            return false;
        }
        // Steps by charCount, so a surrogate pair is read once as one code point rather than as
        // two halves. Example: for "a" followed by U+1F600, index 0 yields 0x61 and steps 1, then
        // index 1 yields 0x1F600, which is above 0xFFFF, so the result is true.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // 0x200D is the zero-width joiner and 0x20E3 the combining keycap, both parts of emoji
            // sequences.
            if (cp > 0xFFFF
                    || (cp >= 0x2600 && cp <= 0x27BF)
                    || (cp >= 0x2B00 && cp <= 0x2BFF)
                    || (cp >= 0xFE00 && cp <= 0xFE0F)
                    || cp == 0x200D || cp == 0x20E3) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
