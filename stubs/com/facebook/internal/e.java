// Stand-in for the Facebook SDK's callback manager: result callbacks by request code.
package com.facebook.internal;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class e implements com.facebook.e {

    /** A result callback for one request code. */
    public interface a {
        boolean a(int resultCode, Intent data);
    }

    /** The request codes of the SDK's own screens. */
    public enum b {
        Login(100);

        private final int requestCode;

        b(int requestCode) {
            this.requestCode = requestCode;
        }

        public int a() {
            return requestCode;
        }
    }

    public final Map<Integer, a> a = new HashMap<>();

    @Override
    public boolean a(int requestCode, int resultCode, Intent data) {
        a callback = a.get(requestCode);
        return callback != null && callback.a(resultCode, data);
    }
}
