package com.le.legamesdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Order numbers: the time to the millisecond followed by six random digits.
 */
public class RandomUtil {
    private static Random random = new Random();

    public static String getRandom() {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        return time + String.format(Locale.US, "%06d", random.nextInt(1000000));
    }
}
