package org.ellalix.utils;

/**
 * Text formatting for display.
 */
public class StringUtils {

    /**
     * A card or account number in groups of four digits ("6222 0212 3456 7890 123").
     */
    public static String formatCardNumber(String number) {
        if (number == null) {
            return "";
        }
        String digits = number.replace(" ", "");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                builder.append(' ');
            }
            builder.append(digits.charAt(i));
        }
        return builder.toString();
    }
}
