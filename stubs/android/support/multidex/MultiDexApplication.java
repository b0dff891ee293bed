// Stand-in for the support library's multidex Application: nothing to install on this host.
package android.support.multidex;

import android.app.Application;

/**
 * The body is empty here; the library's class installs the secondary dex files in
 * attachBaseContext.
 */
public class MultiDexApplication extends Application {
}
