/*
 * Empty shared base for the app's support-library fragments.
 */
package com.torlato.fragments;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
