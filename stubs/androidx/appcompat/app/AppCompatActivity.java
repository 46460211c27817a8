/*
 * Stand-in for androidx.appcompat's AppCompatActivity (appcompat cannot be linked here): the
 * framework's own Activity, with its fragments reached through getSupportFragmentManager().
 */
package androidx.appcompat.app;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {

    /**
     * This returns a new wrapper on every call, unlike appcompat, which keeps one manager.
     */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
