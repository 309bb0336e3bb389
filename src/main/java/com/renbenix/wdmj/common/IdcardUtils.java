package com.renbenix.wdmj.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号码工具：校验 18 位号码（地区码、出生日期、GB 11643 校验位）和 15 位旧号码，
 * 从号码中取出生日期（yyyyMMdd），由出生日期算周岁。
 */
public class IdcardUtils {

    /** 18 位号码前 17 位的加权因子 */
    private static final int[] POWER = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和对 11 取余后对应的校验码 */
    private static final char[] CHECK_CODE = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /** 省级行政区代码的前两位 */
    private static final String[] PROVINCE_CODES = {"11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51",
            "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91"};

    /** 号码是否有效：15 位或 18 位，地区码、出生日期和（18 位的）校验位都对 */
    public static boolean validateCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String card = idCard.trim();
        if (card.length() == 15) {
            card = convert15To18(card);
            if (card == null) {
                return false;
            }
        }
        return validateIdCard18(card);
    }

    /** 18 位号码校验 */
    public static boolean validateIdCard18(String card) {
        if (card == null || card.length() != 18 || !card.substring(0, 17).matches("\\d{17}")) {
            return false;
        }
        if (!isProvince(card.substring(0, 2)) || parseBirth(card.substring(6, 14)) == null) {
            return false;
        }
        return Character.toUpperCase(card.charAt(17)) == checkCode(card.substring(0, 17));
    }

    /** 15 位号码（19xx 年出生，无校验位）转为 18 位；不是 15 位数字返回 null */
    public static String convert15To18(String card) {
        if (card == null || !card.matches("\\d{15}")) {
            return null;
        }
        String body = card.substring(0, 6) + "19" + card.substring(6);
        return body + checkCode(body);
    }

    /** 由号码取出生日期 yyyyMMdd；号码无效返回 null */
    public static String getBirthByIdCard(String idCard) {
        if (!validateCard(idCard)) {
            return null;
        }
        String card = idCard.trim();
        if (card.length() == 15) {
            card = convert15To18(card);
        }
        return card.substring(6, 14);
    }

    /** 由出生日期 yyyyMMdd 算到今天的周岁；日期为空或无效返回 0 */
    public static int getAgeByBirthDay(String birthDay) {
        Date birth = parseBirth(birthDay);
        if (birth == null) {
            return 0;
        }
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }

    private static char checkCode(String first17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * POWER[i];
        }
        return CHECK_CODE[sum % 11];
    }

    private static boolean isProvince(String code) {
        for (String p : PROVINCE_CODES) {
            if (p.equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** yyyyMMdd 的真实日期（不晚于今天、不早于 1900 年），否则 null */
    private static Date parseBirth(String text) {
        if (text == null || !text.matches("\\d{8}")) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            Date date = format.parse(text);
            if (date.after(new Date()) || Integer.parseInt(text.substring(0, 4)) < 1900) {
                return null;
            }
            return date;
        } catch (ParseException e) {
            return null;
        }
    }
}
