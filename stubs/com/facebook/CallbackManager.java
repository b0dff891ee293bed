// Stand-in for the Facebook SDK's callback manager: activity results are handed to it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
