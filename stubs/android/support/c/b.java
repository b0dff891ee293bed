// Stand-in for the support library's multidex Application: nothing to install on this host.
package android.support.c;

import android.app.Application;

public class b extends Application {
}
