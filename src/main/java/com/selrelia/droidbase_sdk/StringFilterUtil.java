/*
 * Static string helpers: insert a separator every N characters, mask a range of characters, and
 * validate digit strings as phone, bank-card or ID-card numbers by length and regex. The
 * formatting methods trim their input and return "" for null or blank text. The validators return
 * false for null or empty input.
 */
package com.selrelia.droidbase_sdk;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringFilterUtil {

    /**
     * 将字符串按指定的单位间距用指定的符号进行分割
     *
     * @param text   要操作的字符串
     * @param unit   符号前的字符串个数
     * @param symbol 用来分割的符号
     * @return 分割过的字符串
     */
    public static String divideStringBySymbol(String text, int unit, String symbol) {
        // Example: "12345678" with unit 4 and " " gives "1234 5678". The trimmed text comes back
        // unchanged if unit ≤ 0, the text is shorter than unit, or symbol is empty. Text exactly
        // unit long gets no separator.
        if (text == null || TextUtils.isEmpty(text.trim())) {
            return "";
        }
        text = text.trim();
        if (unit <= 0 || text.length() < unit) {
            return text;
        }
        if (TextUtils.isEmpty(symbol)) {
            return text;
        }

        StringBuilder tempSb = new StringBuilder();
        char[] tempChars = text.toCharArray();
        for (int i = 0; i < tempChars.length; i++) {
            // The separator goes before each positive multiple of unit, so the result never starts
            // or ends with it.
            if (i != 0 && i % unit == 0) {
                tempSb.append(symbol);
            }
            tempSb.append(tempChars[i]);
        }
        return tempSb.toString();
    }

    /**
     * 加入默认空格分割符
     *
     * @param text 要操作的字符串
     * @param unit 符号前的字符串个数
     * @return 分割过的字符串
     */
    public static String divideStringBySymbol(String text, int unit) {
        return divideStringBySymbol(text, unit, " ");
    }

    /**
     * 将字符串指定范围用指定字符生成特征串
     *
     * @param text   要操作的字符串
     * @param symbol 用来掩码的符号
     * @param from   开始范围
     * @param end    结束范围
     * @return 掩码后的字符串
     */
    public static String maskString(String text, String symbol, int from, int end) {
        if (text == null || TextUtils.isEmpty(text.trim())) {
            return "";
        }
        text = text.trim();
        // end is exclusive and clipped to the text length. Example: "13812345678" with from 3 and
        // end 7 gives "138****5678". The trimmed text comes back unchanged if end ≤ 0, from ≥ end,
        // from lies past the last character, or symbol is empty.
        if (from < 0) {
            from = 0;
        }
        if (end <= 0 || from >= end) {
            return text;
        }
        if (from + 1 <= text.length()) {
            if (TextUtils.isEmpty(symbol)) {
                return text;
            }
            char[] tempChars = text.toCharArray();
            for (int i = from; i < end && i < tempChars.length; i++) {
                // Only the first character of symbol is used, so "#-" masks with '#'.
                tempChars[i] = (char) symbol.charAt(0);
            }
            return String.valueOf(tempChars);
        }
        return text;
    }

    /**
     * 将字符串指定范围用指定字符生成特征串*默认*
     *
     * @param text 要操作的字符串
     * @param from 开始范围
     * @param end  结束范围
     * @return 掩码后的字符串
     */
    public static String maskString(String text, int from, int end) {
        return maskString(text, "*", from, end);
    }

    /**
     * 验证手机号码是否合法
     *
     * @param mobileNum 手机号码
     * @return 是否合法
     */
    public static boolean isMobileNumber(String mobileNum) {
        // isNumber rejects null and empty input first, so length() is never called on null. Any 11
        // digits pass; the prefix is not checked.
        return isNumber(mobileNum) && mobileNum.length() == 11;
    }

    /**
     * 验证银行卡是否合法.
     *
     * @param bankcardNum 银行卡号
     * @return 是否合法
     */
    public static boolean isBankCardNumber(String bankcardNum) {
        boolean isBankCardNumber = false;
        if (isNumber(bankcardNum)) {
            // The card number must be 16 to 19 digits inclusive; no checksum is computed.
            if (bankcardNum.length() >= 16 && bankcardNum.length() <= 19) {
                isBankCardNumber = true;
            }
        }
        return isBankCardNumber;
    }

    /**
     * 验证字符串是否为数字
     *
     * @param numText 数字文本
     * @return 是否是数字
     */
    public static boolean isNumber(String numText) {
        if (!TextUtils.isEmpty(numText)) {
            // matches() requires the whole string to be ASCII digits. "[0-9]*" would accept an
            // empty string, but that case is excluded above. The pattern is recompiled on every
            // call.
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(numText);
            return isNum.matches();
        } else {
            return false;
        }
    }

    /**
     * 验证身份证是否合法.
     *
     * @param idCard 身份证号码
     * @return 是否合法
     */
    public static boolean isIdentityNumber(String idCard) {
        if (!TextUtils.isEmpty(idCard)) {
            String regularExpression;
            if (idCard.length() == 18) {
                // The 18-character form needs: a 6-digit region code not starting with 0, a year
                // from 1800 to 2099, a month from 01 to 12, a day from 01 to 31, three digits, and
                // a final digit or X/x. The 15-character form uses a two-digit year and has no
                // check character. In both forms the day is not checked against the month.
                regularExpression = "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|";
            } else if (idCard.length() == 15) {
                regularExpression = "(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";
            } else {
                return false;
            }
            return idCard.matches(regularExpression);
        } else {
            return false;
        }
    }
}
