/*
 * Stand-in for the Facebook SDK's app events logger, part of the Facebook SDK stand-in. There is no
 * Facebook server here: each event is logged under the tag FacebookAppEvents, where what would have
 * been sent can be read.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.TreeMap;

public class AppEventsLogger {
    private static final String TAG = "FacebookAppEvents";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, "logEvent " + eventName + " " + describe(parameters));
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
        Log.i(TAG, "logPurchase " + amount + " " + currency.getCurrencyCode() + " " + describe(parameters));
    }

    private static String describe(Bundle parameters) {
        TreeMap<String, Object> values = new TreeMap<>();
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                values.put(key, parameters.get(key));
            }
        }
        return values.toString();
    }
}
