package com.synero.fragment;

import androidx.fragment.app.Fragment;

/**
 * A destination screen that the first commit only opens: a plain empty screen here.
 */
public class FragmentHome extends Fragment {
}
