/*
 * Checks for exactly 11 digits that begin with 1 and have a second digit from 3 through 8.
 */
package com.tv189.education.user.util;

import java.util.regex.Pattern;

public class PhoneUtils {
    public static boolean isPhoneNumber(String phoneNumber) {
        String regex = "^1[345678]\\d{9}$";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(phoneNumber).matches();
    }
}
