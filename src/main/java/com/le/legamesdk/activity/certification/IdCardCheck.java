/*
 * Checks the number in stages and returns the first failure message, or an empty string once all
 * stages pass: length and digits first, then the birth date, then the check digit for 18
 * characters.
 */
package com.le.legamesdk.activity.certification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码校验：18位号码的最后一位是前17位的校验码（ISO 7064 MOD 11-2，10 写作 x），
 * 或15位全数字号码；出生日期必须真实且不晚于今天。
 */
public class IdCardCheck {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10x98765432";

    /**
     * @param IDStr 身份证号码
     * @return 有效时为 ""，否则为原因
     * @throws ParseException 出生日期不是真实日期
     */
    public static String IDCardValidate(String IDStr) throws ParseException {
        if (IDStr.length() != 15 && IDStr.length() != 18) {
            return "身份证号码长度应该为15位或18位。";
        }
        // For 18 characters only the first 17 must be digits; the last one is checked later
        // against CHECK_CODES, so x or X is allowed there.
        String body = IDStr.length() == 18 ? IDStr.substring(0, 17) : IDStr;
        if (!body.matches("[0-9]+")) {
            return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。";
        }
        // An 18-character number holds yyyyMMdd at positions 6–13. A 15-digit number holds yyMMdd
        // at positions 6–11, prefixed with "19", so "850101" becomes "19850101".
        String birthday = IDStr.length() == 18 ? body.substring(6, 14) : "19" + body.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // With lenient parsing off, a date such as 19850230 throws ParseException instead of
        // rolling over into March.
        format.setLenient(false);
        Date date = format.parse(birthday);
        if (date.after(new Date())) {
            return "身份证生日无效。";
        }
        if (IDStr.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * WEIGHTS[i];
            }
            // Lower-casing accepts X as well as x. For example, a weighted sum of 35 gives 35 % 11
            // = 2, which selects 'x'.
            if (Character.toLowerCase(IDStr.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
                return "身份证无效，不是合法的身份证号码。";
            }
        }
        return "";
    }
}
