/*
 * Stand-in for androidx.fragment's FragmentManager, over the framework's own FragmentManager.
 */
package androidx.fragment.app;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public Fragment findFragmentByTag(String tag) {
        android.app.Fragment fragment = manager.findFragmentByTag(tag);
        // Tagged framework fragments of other classes give null here; androidx's manager holds
        // only its own Fragments.
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }
}
