// Stand-in for the support library's AppCompatActivity: its action bar is the framework's.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;

public class c extends Activity {

    /** The delegate that hands out the action bar. */
    public final Delegate d() {
        return new Delegate();
    }

    public final class Delegate {
        public Bar a() {
            return new Bar(getActionBar());
        }
    }

    public static final class Bar {
        private final ActionBar actionBar;

        Bar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void a(Drawable background) {
            actionBar.setBackgroundDrawable(background);
        }

        public void a(int titleId) {
            actionBar.setTitle(titleId);
        }

        public void b() {
            actionBar.hide();
        }
    }
}
