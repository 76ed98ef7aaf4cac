/*
 * Stand-in for the Android support library class android.support.v4.app.FragmentTransaction
 * (support-v4 is not served on Maven Central in the version the app needs). Hands every call on to
 * a framework android.app.FragmentTransaction, with the framework fragment that stands for each
 * support Fragment.
 */
package android.support.v4.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction framework;

    FragmentTransaction(android.app.FragmentTransaction framework) {
        this.framework = framework;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        framework.add(containerViewId, fragment.frameworkFragment());
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        framework.add(containerViewId, fragment.frameworkFragment(), tag);
        return this;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        framework.add(fragment.frameworkFragment(), tag);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        framework.remove(fragment.frameworkFragment());
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        framework.hide(fragment.frameworkFragment());
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        framework.show(fragment.frameworkFragment());
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        framework.attach(fragment.frameworkFragment());
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        framework.detach(fragment.frameworkFragment());
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        framework.addToBackStack(name);
        return this;
    }

    public int commit() {
        return framework.commit();
    }

    public int commitAllowingStateLoss() {
        return framework.commitAllowingStateLoss();
    }

    public void commitNowAllowingStateLoss() {
        framework.commitNowAllowingStateLoss();
    }
}
