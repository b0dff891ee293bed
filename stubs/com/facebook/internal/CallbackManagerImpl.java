// Stand-in for the Facebook SDK's callback manager: result callbacks by request code.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {

    /** A result callback for one request code. */
    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    /** The request codes of the SDK's own screens. */
    public enum RequestCodeOffset {
        Login(100);

        private final int requestCode;

        RequestCodeOffset(int requestCode) {
            this.requestCode = requestCode;
        }

        public int toRequestCode() {
            // A fixed code here; the SDK adds its configurable callback-code offset to the login
            // offset.
            return requestCode;
        }
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        Validate.notNull(callback, "callback");
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
