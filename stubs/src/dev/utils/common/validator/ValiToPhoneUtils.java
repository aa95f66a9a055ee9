/*
 * Stand-in for DevUtils (dev.utils.common.validator.ValiToPhoneUtils): a mainland China mobile
 * number is 11 digits starting 13-19.
 */
package dev.utils.common.validator;

import java.util.regex.Pattern;

public final class ValiToPhoneUtils {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private ValiToPhoneUtils() {
    }

    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
