package com.obvizo.v2.core.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class Utils {

    /** False for null and for "null", the text org.json gives for a JSON null. */
    public static boolean isStringNonNull(String string) {
        return string != null && !string.equals("null");
    }

    /** A non-null string with some text. */
    public static boolean isStringValid(String string) {
        return isStringNonNull(string) && !string.isEmpty();
    }

    /** Reads the whole stream as UTF-8 text. */
    public static String getTextFromStream(InputStream stream) throws IOException {
        // The stream is read to its end but not closed; the caller still owns it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = stream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // The bytes are decoded only after all of them are read, so a multi-byte character split
        // across two buffers stays whole.
        return out.toString("UTF-8");
    }

    // external stats
    /** True when every string is valid. */
    public static boolean areStringValid(String... strings) {
        // With no strings at all the answer is true.
        for (String string : strings) {
            if (!isStringValid(string))
                return false;
        }
        return true;
    }

    // music

    /** A duration as a clock: 3725000 ms gives "1:02:05", 125000 ms "2:05". */
    public static String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / 3600000;
        // Minutes are not padded when there are no hours, and hours have no upper bound: 100 hours
        // gives "100:00:00".
        long minutes = (milliseconds % 3600000) / 60000;
        long seconds = (milliseconds % 60000) / 1000;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
