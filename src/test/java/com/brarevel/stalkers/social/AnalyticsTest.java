/*
 * Checks what reaches the log under the FA tag. Opening Home logs its event. logEvent rejects bad
 * names with an error code, the name cut to forty characters and the full length, and it accepts a
 * name with a leading underscore. A third test sends a raw binder transaction to an anonymous ll.a
 * subclass. It checks that the same lh object arrives in a() and that the binder reports its
 * interface descriptor.
 */
package com.brarevel.stalkers.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.lh;
import com.google.android.gms.internal.ll;
import com.zentevel.whoviewed.a.AnalyticsLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Analytics events, and the content-ad listener's binder. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Every message logged under FA in this test, oldest first; the whole-list comparison below
     * fails on any extra line.
     */
    private static List<String> analytics() {
        return ShadowLog.getLogsForTag("FA").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void openingHomeRecordsItsEvent() {
        AppHarness.signedInHome();
        assertTrue(analytics().stream().anyMatch(m -> m.startsWith("event origin=app name=feat_home ")));
    }

    @Test
    public void invalidNamesAreRejectedUnderEvWithTheCutNameAndLength() {
        // Forty-two characters, so the rejection should carry the first forty and length=42.
        String longName = "a_name_that_runs_on_past_forty_characters_";
        AnalyticsLogger.logEvent(RuntimeEnvironment.getApplication(), "1st_open");
        AnalyticsLogger.logEvent(RuntimeEnvironment.getApplication(), longName);
        AnalyticsLogger.logEvent(RuntimeEnvironment.getApplication(), "_iap");

        // Equality of the whole list also shows that each call logs exactly one line: a name
        // starting with a digit gives error 2, the over-long name error 3, and "_iap" passes with
        // an empty Bundle.
        assertEquals(List.of("rejected error=2 _ev=1st_open length=8",
                "rejected error=3 _ev=" + longName.substring(0, 40) + " length=" + longName.length(),
                "event origin=app name=_iap params=Bundle[{}]"), analytics());
    }

    @Test
    public void aContentAdTransactionReachesTheListenerAsTheSameObject() throws Exception {
        final lh[] received = new lh[1];
        ll.a listener = new ll.a() {
            @Override
            public void a(lh contentAd) {
                received[0] = contentAd;
            }
        };
        lh contentAd = new lh.a() {
        };
        String descriptor = "com.google.android.gms.ads.internal.formats.client.IOnContentAdLoadedListener";
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The interface token goes first and the argument's binder second, the layout an
        // AIDL-style onTransact reads; code 1 is the call expected to reach a().
        data.writeInterfaceToken(descriptor);
        data.writeStrongBinder(contentAd.asBinder());
        assertTrue(listener.transact(1, data, reply, 0));
        // Rethrows any exception the listener wrote into the reply, so a failure inside a() fails
        // here and not silently.
        reply.readException();
        // assertSame needs the very instance, so the in-process binder must resolve back to
        // contentAd rather than to a wrapper.
        assertSame(contentAd, received[0]);

        Parcel asked = Parcel.obtain();
        Parcel answer = Parcel.obtain();
        // INTERFACE_TRANSACTION asks the binder for its descriptor without the test writing an
        // interface token.
        listener.transact(IBinder.INTERFACE_TRANSACTION, asked, answer, 0);
        // Rewinds the reply before reading, because the write left its position at the end.
        answer.setDataPosition(0);
        assertEquals(descriptor, answer.readString());
    }
}
