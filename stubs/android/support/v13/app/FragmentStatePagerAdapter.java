/*
 * Stand-in for the support-v13 library's FragmentStatePagerAdapter, which no registry here
 * serves: a PagerAdapter whose pages are android.app.Fragment instances. Pages that leave the
 * pager are removed from the fragment manager, and their saved state is handed back when the
 * same position is shown again.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    /**
     * Adds and removes gathered between startUpdate and finishUpdate.
     */
    private FragmentTransaction pending;
    /**
     * The page shown at each position, or null where none is.
     */
    private final ArrayList<Fragment> pages = new ArrayList<>();
    /**
     * The state a removed page left at its position, or null.
     */
    private final ArrayList<Fragment.SavedState> states = new ArrayList<>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    /**
     * The fragment that shows the page at the position.
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("The pager of " + this + " needs an id");
        }
    }

    /**
     * Returns the page already made for the position, or makes it and adds it to the container.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = position < pages.size() ? pages.get(position) : null;
        if (page != null) {
            return page;
        }
        page = getItem(position);
        Fragment.SavedState state = position < states.size() ? states.get(position) : null;
        if (state != null) {
            page.setInitialSavedState(state);
        }
        while (pages.size() <= position) {
            pages.add(null);
        }
        pages.set(position, page);
        transaction().add(container.getId(), page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment page = (Fragment) object;
        while (states.size() <= position) {
            states.add(null);
        }
        states.set(position, page.isAdded() ? fragmentManager.saveFragmentInstanceState(page) : null);
        if (position < pages.size()) {
            pages.set(position, null);
        }
        transaction().remove(page);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (pending != null) {
            pending.commitNowAllowingStateLoss();
            pending = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArray("states", states.toArray(new Fragment.SavedState[0]));
        for (int i = 0; i < pages.size(); i++) {
            Fragment page = pages.get(i);
            if (page != null && page.isAdded()) {
                fragmentManager.putFragment(bundle, "page" + i, page);
            }
        }
        return bundle;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state == null) {
            return;
        }
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(loader);
        pages.clear();
        states.clear();
        Parcelable[] saved = bundle.getParcelableArray("states");
        if (saved != null) {
            for (Parcelable s : saved) {
                states.add((Fragment.SavedState) s);
            }
        }
        for (String key : bundle.keySet()) {
            if (key.startsWith("page")) {
                int position = Integer.parseInt(key.substring(4));
                Fragment page = fragmentManager.getFragment(bundle, key);
                if (page != null) {
                    while (pages.size() <= position) {
                        pages.add(null);
                    }
                    pages.set(position, page);
                }
            }
        }
    }

    private FragmentTransaction transaction() {
        if (pending == null) {
            pending = fragmentManager.beginTransaction();
        }
        return pending;
    }
}
