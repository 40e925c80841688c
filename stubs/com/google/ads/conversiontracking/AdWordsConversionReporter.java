/*
 * Stand-in for Google's AdWords conversion tracking SDK (a standalone jar that is not served):
 * nothing leaves the device. It keeps each conversion it would report, where tests can read it; a
 * conversion that is not repeatable is reported once only.
 */
package com.google.ads.conversiontracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdWordsConversionReporter {

    private static final List<String> sConversions = new ArrayList<>();

    public static synchronized void reportWithConversionId(Context context, String conversionId, String label,
                                                           String value, boolean isRepeatable) {
        String conversion = conversionId + "/" + label + " " + value;
        if (isRepeatable || !sConversions.contains(conversion))
            sConversions.add(conversion);
    }

    /** Each reported conversion as "id/label value". */
    public static synchronized List<String> getReportedConversions() {
        return new ArrayList<>(sConversions);
    }
}
