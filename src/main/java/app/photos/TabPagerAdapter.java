package app.photos;

import androidx.fragment.app.Fragment;

import b.n.d.q;
import b.n.d.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Titles are read by the same index as fragments, so both lists must be filled together.
 */
public class TabPagerAdapter extends x {

    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(q fm) {
        super(fm);
    }

    @Override
    public int c() {
        return fragments.size();
    }

    @Override
    public CharSequence d(int position) {
        return titles.get(position);
    }
}
