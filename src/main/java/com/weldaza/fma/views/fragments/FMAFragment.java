package com.weldaza.fma.views.fragments;

import androidx.fragment.app.Fragment;

/**
 * The base of the app's screens that are fragments.
 */
public abstract class FMAFragment extends Fragment {
}
