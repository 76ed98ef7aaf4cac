/*
 * Stand-in for the Android support library class android.support.v4.app.FragmentManager
 * (support-v4 is not served on Maven Central in the version the app needs). A thin wrapper that
 * hands every call on to a framework android.app.FragmentManager, translating between support
 * Fragments and the framework fragments that stand for them.
 */
package android.support.v4.app;

public class FragmentManager {
    private final android.app.FragmentManager framework;

    private FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }

    static FragmentManager wrap(android.app.FragmentManager framework) {
        return framework == null ? null : new FragmentManager(framework);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(framework.beginTransaction());
    }

    public boolean executePendingTransactions() {
        return framework.executePendingTransactions();
    }

    public Fragment findFragmentByTag(String tag) {
        return Fragment.fromFramework(framework.findFragmentByTag(tag));
    }

    public void popBackStack() {
        framework.popBackStack();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FragmentManager && ((FragmentManager) o).framework == framework;
    }

    @Override
    public int hashCode() {
        return framework.hashCode();
    }
}
