/*
 * Sends a named event to AppMeasurement with an empty parameter bundle and origin "app". Every
 * name except "_iap" is checked first; a nonzero result is reported with the "_ev" key and the
 * name's length instead, and the event is not sent.
 */
package com.zentevel.whoviewed.a;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.cf;
import com.google.android.gms.internal.da;
import com.google.android.gms.internal.do_;
import com.google.android.gms.measurement.AppMeasurement;

public final class AnalyticsLogger {
    /**
     * Use this for analytics instead of directly calling SDK
     * @param context Application context
     * @param eventName event name to fire
     */
    public static void logEvent(final Context context, final String eventName) {
        Bundle bundle = new Bundle();
        AppMeasurement am = da.a(context).g.a.f;
        cf.V();
        if (!"_iap".equals(eventName)) {
            int errorCode = am.a.i().b(eventName);
            // Any nonzero code returns early, so the caller gets no sign that the event was
            // dropped.
            if (errorCode != 0) {
                am.a.i();
                String truncatedName = do_.a(eventName, cf.y(), true);
                int length = eventName.length();
                am.a.i().a(errorCode, "_ev", truncatedName, length);
                return;
            }
        }

        am.a.h().a("app", eventName, bundle);
    }
}
