/*
 * Parses a version string of the form digit.digit.five-or-more-digits into two single-digit
 * numbers and a date number. parse resets all three to zero first, so a blank, unmatched or
 * failing input leaves zeros. It returns this so a getter can be chained.
 */
package com.renbenix.obtenix.userinfo;

import com.renbenix.obtenix.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class ClientVersionParser {
    //3.6.2
    public static final long CLIENT_VERSION_3_6_2_DATE_NUM_THRESH = 2210121;

    /**
     * Anchored at the start but not the end, so trailing text is ignored: "3.6.2210121-beta" gives
     * 3, 6 and 2210121. "3.10.22101" does not match, because each of the first two parts must be a
     * single digit.
     */
    private static final String CLIENT_VERSION_PATTERN = "^(\\d)\\.(\\d)\\.(\\d{5,})";
    private int firstNum;
    private int secondNum;
    private long dateNum;

    public ClientVersionParser parse(String clientVersion) {
        //initial values
        firstNum = 0;
        secondNum = 0;
        dateNum = 0;

        try {
            if (StringUtils.isBlank(clientVersion)) {
                Logger.info("client version empty:" + clientVersion);
                return this;
            }

            String trimmedVersion = clientVersion.trim();
            Pattern r = Pattern.compile(CLIENT_VERSION_PATTERN);
            Matcher m = r.matcher(trimmedVersion);
            if (m.find()) {
                firstNum = Integer.parseInt(m.group(1));
                secondNum = Integer.parseInt(m.group(2));
                // A date group longer than long can hold throws and lands in the catch, leaving
                // dateNum 0 but firstNum and secondNum already set.
                dateNum = Long.parseLong(m.group(3));
            } else {
                Logger.error("pattern not match:" + clientVersion);
            }
        } catch (Exception e) {
            Logger.error("parse ex:" + clientVersion + ";" + e.getMessage());
            e.printStackTrace();
        }

        return this;
    }

    public long getDateNum() {
        return dateNum;
    }
    public int getFirstNum() {
        return firstNum;
    }

    public int getSecondNum() {
        return secondNum;
    }

}
