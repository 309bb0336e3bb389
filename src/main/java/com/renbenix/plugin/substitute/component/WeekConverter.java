/*
 * Converts between a comma-separated list of day numbers, from 1 for Monday to 7 for Sunday, and
 * the matching comma-separated localized day names taken from string resources.
 */
package com.renbenix.plugin.substitute.component;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.application.StringsValue;

public class WeekConverter {

    /**
     * For example, "1,3,7" gives the Monday, Wednesday and Sunday names joined by commas. Empty
     * tokens are skipped, an empty input yields the no_repeat string, and a non-numeric token or a
     * null input makes the method return "".
     */
    public static String stringToweek(String s) {
        try {
            String str[] = s.split(",");
            StringBuilder stringBuilder = new StringBuilder();
            for (String index : str) {
                if(!index.isEmpty()) {
                    switch (Integer.parseInt(index)) {
                        case 1:
                            stringBuilder.append(StringsValue.getStringByID(R.string.monday));
                            break;
                        case 2:
                            stringBuilder.append(StringsValue.getStringByID(R.string.tuesday));
                            break;
                        case 3:
                            stringBuilder.append(StringsValue.getStringByID(R.string.wednesday));
                            break;
                        case 4:
                            stringBuilder.append(StringsValue.getStringByID(R.string.thursday));
                            break;
                        case 5:
                            stringBuilder.append(StringsValue.getStringByID(R.string.friday));
                            break;
                        case 6:
                            stringBuilder.append(StringsValue.getStringByID(R.string.saturday));
                            break;
                        case 7:
                            stringBuilder.append(StringsValue.getStringByID(R.string.sunday));
                            break;
                        // A number outside 1..7 adds no name, but its comma is still appended, so
                        // "1,9" comes out as the Monday name followed by a trailing comma.
                        default:
                            break;
                    }
                    stringBuilder.append(",");
                }
            }
            if(stringBuilder.length()>0) {
                // Removes only the final separator appended by the loop.
                stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
                return stringBuilder.toString();
            }
            return new String(StringsValue.getStringByID(R.string.no_repeat));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Inverse of stringToweek, and names must match the resources exactly; for example, the Monday
     * and Sunday names joined by a comma give "1,7". An unmatched name leaves an empty slot
     * between commas, and a null input throws because nothing here is caught.
     */
    public static String weekTostring(String s) {
        String str[] = s.split(",");
        StringBuilder stringBuilder = new StringBuilder();
        for (String index : str) {
            if(!index.isEmpty()) {
                if (index.equals(StringsValue.getStringByID(R.string.monday))) {
                    stringBuilder.append("1");
                } else if (index.equals(StringsValue.getStringByID(R.string.tuesday))) {
                    stringBuilder.append("2");
                }
                if (index.equals(StringsValue.getStringByID(R.string.wednesday))) {
                    stringBuilder.append("3");
                }
                if (index.equals(StringsValue.getStringByID(R.string.thursday))) {
                    stringBuilder.append("4");
                }
                if (index.equals(StringsValue.getStringByID(R.string.friday))) {
                    stringBuilder.append("5");
                }
                if (index.equals(StringsValue.getStringByID(R.string.saturday))) {
                    stringBuilder.append("6");
                }
                if (index.equals(StringsValue.getStringByID(R.string.sunday))) {
                    stringBuilder.append("7");
                }
                stringBuilder.append(",");
            }
        }

        // An empty input, or one made only of empty tokens, returns "".
        if(stringBuilder.length()>0)
            stringBuilder.delete(stringBuilder.length()-1,stringBuilder.length());
        return stringBuilder.toString();
    }
}
