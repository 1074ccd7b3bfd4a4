/*
 * Supplies the home screen's tab pages from a list of tab entities, picking a fragment class for
 * each tab by the entity's id. setData or setThemeData replaces the list and calls
 * notifyDataSetChanged. Because getItemPosition always answers POSITION_NONE, the pager then drops
 * its current pages and asks getItem again. getItem records each fragment it creates under its
 * position and destroyItem removes it, so getFragment returns only pages the pager currently
 * holds.
 */
package com.lormedex.feizao.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.gj.basemodule.common.AppConfig;
import com.lormedex.feizao.listener.SimpleCallback;
import com.lormedex.feizao.fragments.FollowingAnchorsFragment;
import com.lormedex.feizao.fragments.HomeTagFragment;
import com.lormedex.feizao.home.fragment.HomeHotFragment;
import com.lormedex.feizao.home.fragment.HomeNewFragment;
import com.lormedex.feizao.home.fragment.HomeRecommendFragment;
import com.lormedex.feizao.home.fragment.HomeRecommendFragmentTheme3;
import com.lormedex.feizao.home.fragment.HomeSocialFragment;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.social.fragment.HomeNearbyFragment;
import com.lormedex.feizao.theme.model.HomeMenu;
import com.lormedex.feizao.voicechat.fragment.HomeVoiceChatFragment;
import com.gj.basemodule.model.HomeTabEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    public static final String ID = "id";
    private static String TAG = HomePagerAdapter.class.getSimpleName();

    private List<HomeTabEntity> mData = new ArrayList<>();
    private SimpleCallback mGoHotClickListener;

    /**
     * Position-to-fragment lookup for live pages, filled in getItem and emptied in destroyItem.
     */
    private Map<Integer, Fragment> mPageReferenceMap = new HashMap<>();

    public HomePagerAdapter(FragmentManager fm, SimpleCallback listener) {
        super(fm);
        mGoHotClickListener = listener;
    }

    /**
     * A null list is ignored and the old tabs stay; otherwise the entries are copied into the
     * adapter's own list before the refresh.
     */
    public void setData(List<HomeTabEntity> data) {
        if(data == null) {
            return;
        }
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Turns each menu into a tab entity from its name and id, so theme menus go through the same
     * id mapping in getItem.
     */
    public void setThemeData(List<HomeMenu> data) {
        if(data == null) {
            return;
        }
        mData.clear();
        for (HomeMenu menu : data){
            Log.e("mmmmmm",menu.toString());
            mData.add(new HomeTabEntity(menu.name,menu.id));
        }
        notifyDataSetChanged();
    }

    public List<HomeTabEntity> getData() {
        return mData;
    }

    public HomeTabEntity getData(int position) {
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages, even when a
        // tab keeps its position but changes its id.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        LogUtil.logVerbose(TAG, "getItem position:" + position);
        Fragment result;
        // Ids 0 to 6 select fixed fragment classes; any other id, for example 12, gets a
        // HomeTagFragment built from the string "12".
        HomeTabEntity entity = mData.get(position);
        if (entity.getId() == 1) {
            HomeNewFragment fragment = HomeNewFragment.getInstance();
            fragment.setGoHotClickListener(mGoHotClickListener);
            result = fragment;
        } else if (entity.getId() == 0) {
            result = HomeHotFragment.newInstance();
        } else if (entity.getId() == 3) {
            // The same id 3 gives a different fragment class when the app config's theme is 3.
            if(AppConfig.getInstance().theme == 3){

                result = HomeRecommendFragmentTheme3.newInstance();
            }else {

                result = HomeRecommendFragment.newInstance();
            }
        } else if (entity.getId() == 2) {
            result = HomeNearbyFragment.newInstance();
        } else if (entity.getId() == 5) {
            result = HomeVoiceChatFragment.newInstance();
        } else if (entity.getId() == 6) {
            HomeSocialFragment fragment = HomeSocialFragment.newInstance();
            fragment.setGoHotClickListener(mGoHotClickListener);
            result = fragment;
        } else if (entity.getId() == 4) {
            result = new FollowingAnchorsFragment();
        } else {
            HomeTagFragment fragment = (HomeTagFragment) HomeTagFragment.newInstance("" + entity.getId());
            fragment.setGoHotClickListener(mGoHotClickListener);
            result = fragment;
        }
        // Replaces any earlier entry for this position, so the lookup holds the newest fragment.
        mPageReferenceMap.put(position, result);
        return result;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Drops the entry after the base class removes the page, so getFragment does not hand out
        // a destroyed fragment.
        mPageReferenceMap.remove(position);
    }

    /**
     * Returns null when the page at this position is not instantiated.
     */
    public Fragment getFragment(int position) {
        return mPageReferenceMap.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mData.get(position).getName();
    }
}
