package com.renbenix.obtenix.ui.validator;

import java.util.regex.Pattern;

/**
 * 账号输入格式检查：手机号（纯数字）或邮箱
 */
public class InputFormatChecker {
    // Digits only, 5 to 20 of them (national and international numbers), e.g. 13800138000.
    private static final Pattern PHONE_DIGITS = Pattern.compile("^[0-9]{5,20}$");
    // name@domain.tld, e.g. user.name+tag@example.com.
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public boolean isPhoneDigitsInput(String input) {
        return input != null && PHONE_DIGITS.matcher(input.trim()).matches();
    }

    public boolean isEmailUserInput(String input) {
        return input != null && EMAIL.matcher(input.trim()).matches();
    }
}
