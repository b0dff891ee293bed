// Stand-in for the support library's AppCompatActivity: its action bar is the framework's.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;

public class AppCompatActivity extends Activity {

    /** The delegate that hands out the action bar. */
    public final Delegate getDelegate() {
        // Makes a new delegate on each call; the library keeps one delegate per activity.
        return new Delegate();
    }

    public final class Delegate {
        public Bar getSupportActionBar() {
            return new Bar(getActionBar());
        }
    }

    public static final class Bar {
        private final ActionBar actionBar;

        Bar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void setBackgroundDrawable(Drawable background) {
            actionBar.setBackgroundDrawable(background);
        }

        public void setTitle(int titleId) {
            actionBar.setTitle(titleId);
        }

        public void hide() {
            actionBar.hide();
        }
    }
}
