package com.alreto.util;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class PhoneValidator {

    /**
     * Exactly 11 digits: a leading 1, then a digit from 3 to 9, then nine more digits.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNumber(String phone) {
        // Null gives false rather than throwing.
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
