/*
 * Stand-in for the Android support library class android.support.v4.app.Fragment (support-v4 is
 * not served on Maven Central in the version the app needs). Each Fragment is paired with a
 * framework android.app.Fragment, its Host, which the framework FragmentManager adds, shows and
 * drives: the Host hands every lifecycle call on to this Fragment, and this Fragment reads its
 * activity, view, state and managers from the Host.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    private static final String KEY_CLASS = "android.support.v4.app.Fragment:class";
    private static final String KEY_ARGS = "android.support.v4.app.Fragment:args";

    private Host host;
    private Bundle arguments;
    private boolean userVisibleHint = true;

    public Fragment() {
        Bundle hostArgs = new Bundle();
        hostArgs.putString(KEY_CLASS, getClass().getName());
        host = new Host();
        host.owner = this;
        host.setArguments(hostArgs);
    }

    /** The framework fragment that stands for this one in the framework FragmentManager. */
    final android.app.Fragment frameworkFragment() {
        return host;
    }

    /** The Fragment a framework fragment stands for, or null if it is not a Host. */
    static Fragment fromFramework(android.app.Fragment fragment) {
        return fragment instanceof Host ? ((Host) fragment).owner : null;
    }

    public void setArguments(Bundle args) {
        arguments = args;
        host.getArguments().putBundle(KEY_ARGS, args);
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final FragmentActivity getActivity() {
        Activity activity = host.getActivity();
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    public Context getContext() {
        return host.getContext();
    }

    public final Resources getResources() {
        return host.getResources();
    }

    public final String getString(int resId) {
        return host.getString(resId);
    }

    public View getView() {
        return host.getView();
    }

    public final FragmentManager getFragmentManager() {
        return FragmentManager.wrap(host.getFragmentManager());
    }

    public final FragmentManager getChildFragmentManager() {
        return FragmentManager.wrap(host.getChildFragmentManager());
    }

    public final boolean isAdded() {
        return host.isAdded();
    }

    public final boolean isHidden() {
        return host.isHidden();
    }

    public final boolean isVisible() {
        return host.isVisible();
    }

    public final boolean isResumed() {
        return host.isResumed();
    }

    public void setMenuVisibility(boolean menuVisible) {
        host.setMenuVisibility(menuVisible);
    }

    /** Kept here only: the framework would defer starting a fragment whose hint is false. */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisibleHint = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return userVisibleHint;
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }

    // Lifecycle, called by the Host.

    public void onAttach(Context context) {
        if (context instanceof Activity) {
            onAttach((Activity) context);
        }
    }

    @Deprecated
    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this)) + "}";
    }

    /**
     * The framework fragment the framework FragmentManager holds for a Fragment. When the
     * framework re-creates it from saved state, it re-creates its Fragment from the class name
     * and arguments kept in its own arguments.
     */
    public static class Host extends android.app.Fragment {
        Fragment owner;

        public Host() {
        }

        private Fragment owner() {
            if (owner == null) {
                Bundle hostArgs = getArguments();
                String className = hostArgs != null ? hostArgs.getString(KEY_CLASS) : null;
                if (className == null) {
                    throw new IllegalStateException("Fragment host without a fragment class");
                }
                try {
                    Fragment fragment = (Fragment) Class.forName(className).getConstructor().newInstance();
                    fragment.host = this;
                    fragment.arguments = hostArgs.getBundle(KEY_ARGS);
                    owner = fragment;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Unable to re-create fragment " + className, e);
                }
            }
            return owner;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            owner().onAttach(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            owner().onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return owner().onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            owner().onActivityCreated(savedInstanceState);
        }

        @Override
        public void onViewStateRestored(Bundle savedInstanceState) {
            super.onViewStateRestored(savedInstanceState);
            owner().onViewStateRestored(savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            owner().onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
            owner().onResume();
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            owner().onHiddenChanged(hidden);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            owner().onSaveInstanceState(outState);
        }

        @Override
        public void onPause() {
            super.onPause();
            owner().onPause();
        }

        @Override
        public void onStop() {
            super.onStop();
            owner().onStop();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            owner().onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            owner().onDestroy();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            owner().onDetach();
        }

        @Override
        public String toString() {
            return "Host{" + owner + "}";
        }
    }
}
