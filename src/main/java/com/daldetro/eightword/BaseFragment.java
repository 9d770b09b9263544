package com.daldetro.eightword;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

/**
 * Base of the screens and pages. rootView is kept across onCreateView, so a fragment that comes
 * back builds its views only once.
 */
public class BaseFragment extends Fragment {

    protected View rootView;

    public ActivityMain getActivityMain() {
        return (ActivityMain) getActivity();
    }

    /**
     * Adds a screen over the activity's views, sliding in from the right; popBackStack takes it
     * away again.
     */
    public void addFragmentFromRight(int containerId, Fragment fragment) {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_right)
                .add(containerId, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Adds a child fragment into a container of this fragment's own view.
     */
    public void addFragmentFade(int containerId, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.fade_in, 0)
                .add(containerId, fragment);
        if (addToBackStack)
            transaction.addToBackStack(null);
        transaction.commit();
    }
}
