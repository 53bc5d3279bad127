/*
 * Supplies ViewPager pages from two parallel lists, titles and files. Both lists are seeded with
 * one entry, so the pager starts with a single page whose FileFragment is built with a null file.
 */
package com.tordabex.home.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tordabex.home.FileFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilePagerAdapter extends FragmentPagerAdapter {
        private List<String> titles = new ArrayList<>();
        private List<File> files = new ArrayList<>();

        public FilePagerAdapter(FragmentManager fmg) {
            super(fmg);
            files.add(null);
            titles.add("");
        }

        @Override
        public int getCount() {
            // The page count follows titles, so files must stay at least as long or getItem fails.
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the position yet,
            // and each call builds a new FileFragment.
            return FileFragment.newInstance(files.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }
