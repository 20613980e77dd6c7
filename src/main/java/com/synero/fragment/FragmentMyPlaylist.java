/*
 * A bare fragment subclass that adds no views or behaviour.
 */
package com.synero.fragment;

import androidx.fragment.app.Fragment;

public class FragmentMyPlaylist extends Fragment {
}
