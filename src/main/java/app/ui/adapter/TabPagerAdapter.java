/*
 * Supplies a fixed list of fragments to a pager, one per tab, with optional tab titles. Both
 * constructors replace a null fragment list with an empty one, so getCount and getItem can use the
 * list without null checks.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.core.ui.nav.BaseFragment;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public ArrayList<BaseFragment> fragments;
    public ArrayList<String> titles;

    public TabPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        if (fragments == null) {
            this.fragments = new ArrayList<>();
        }
    }

    public TabPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        if (fragments == null) {
            this.fragments = new ArrayList<>();
        }
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when there is exactly one per fragment; e.g. three fragments with
        // two titles fall back to the default, which for PagerAdapter is null.
        if (titles != null && titles.size() == fragments.size()) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }
}
