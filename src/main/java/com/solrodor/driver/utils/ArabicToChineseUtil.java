package com.solrodor.driver.utils;

/**
 * 阿拉伯数字转中文数字
 */
public class ArabicToChineseUtil {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    /**
     * Writes a number below 10000 in Chinese numerals, e.g. 2 gives 二, 12 gives 十二 and 105
     * gives 一百零五.
     */
    public static String formatInteger(int number) {
        if (number == 0) {
            return DIGITS[0];
        }
        String text = String.valueOf(number);
        StringBuilder sb = new StringBuilder();
        // A run of zeros inside the number is written as one 零 before the next non-zero digit, and
        // trailing zeros write nothing. So 100 gives 一百 and 1005 gives 一千零五.
        boolean zero = false;
        for (int i = 0; i < text.length(); i++) {
            int digit = text.charAt(i) - '0';
            // This is the digit's power of ten. In 105 the 1 has unit 2 (百).
            int unit = text.length() - 1 - i;
            if (digit == 0) {
                zero = true;
                continue;
            }
            if (zero) {
                sb.append(DIGITS[0]);
                zero = false;
            }
            // 10 to 19 are read 十, 十一 ... without a leading 一.
            if (!(digit == 1 && unit == 1 && i == 0)) {
                sb.append(DIGITS[digit]);
            }
            sb.append(UNITS[unit]);
        }
        return sb.toString();
    }
}
