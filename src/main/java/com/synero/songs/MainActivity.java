package com.synero.songs;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.synero.fragment.FragmentDashBoard;

// The start: hosts FragmentDashBoard in R.id.fragment, where sections are pushed over it.
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Once no pushed section is left, the dashboard shows again: Up goes and the title is the
        // current tab's, which loadFrag gave the tab as its tag in the dashboard's own manager.
        fragmentManager.addOnBackStackChangedListener(() -> {
            if (fragmentManager.getBackStackEntryCount() == 0) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setTitle(fragmentManager.findFragmentById(R.id.fragment).getChildFragmentManager().findFragmentById(R.id.fragment_dash).getTag());
            }
        });
        // As primary navigation fragment the dashboard lets Back pop its own stack (search) too.
        if (savedInstanceState == null) {
            FragmentDashBoard dashboard = new FragmentDashBoard();
            fragmentManager.beginTransaction().add(R.id.fragment, dashboard).setPrimaryNavigationFragment(dashboard).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Pops one pushed section, and the back stack listener then resets the action bar if none
        // remains.
        getSupportFragmentManager().popBackStack();
        return true;
    }
}
