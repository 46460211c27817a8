/*
 * Stand-in for androidx.fragment's Fragment: the framework's own Fragment.
 */
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
