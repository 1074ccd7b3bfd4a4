/*
 * Maps a rank type string to one of five rank-page fragments, in the plain style or the Theme6
 * style. The four known types each pick their own fragment, and any other string falls through to
 * the hot page. The two WithArgs methods also put the rank data into the fragment's arguments.
 * They store the chosen key under "rank_bundle_key" and store the RankBean under that same key, so
 * each entry names the other.
 */
package com.lormedex.feizao.fragments.ranking;

import android.os.Bundle;

import com.lormedex.feizao.model.RankBean;

/**
 * 返回对应的 BaseRankFragment
 */
public class RankFragmentFactory {


    /**
     * Builds a page with no arguments. A null rankType throws NullPointerException from the String
     * switch, and any unmatched string yields RankHotFragment.
     */
    public static BaseRankFragment createFragment(String rankType) {
        BaseRankFragment fragment;
        switch (rankType) {
            case "extra_level_data":
                fragment = new RankLevelFragment();
                break;
            case "extra_pk_data":
                fragment = new RankPkFragment();
                break;
            case "extra_star_data":
                fragment = new RankStarFragment();
                break;
            case "extra_wealth_data":
                fragment = new RankWealthFragment();
                break;
            default:
                fragment = new RankHotFragment();
                break;
        }

        return fragment;
    }

    /**
     * 创建排行页，并把排行数据放入参数
     */
    public static BaseRankFragment createFragmentWithArgs(RankBean rankBean, String rankType) {
        BaseRankFragment fragment;
        String mExtraData;
        // For the four matched cases mExtraData equals rankType, but the fallback writes
        // "extra_hot_data". For example, "foo" produces a hot page whose bean is keyed
        // "extra_hot_data".
        switch (rankType) {
            case "extra_level_data":
                fragment = new RankLevelFragment();
                mExtraData = "extra_level_data";
                break;
            case "extra_pk_data":
                fragment = new RankPkFragment();
                mExtraData = "extra_pk_data";
                break;
            case "extra_star_data":
                fragment = new RankStarFragment();
                mExtraData = "extra_star_data";
                break;
            case "extra_wealth_data":
                fragment = new RankWealthFragment();
                mExtraData = "extra_wealth_data";
                break;
            default:
                fragment = new RankHotFragment();
                mExtraData = "extra_hot_data";
                break;
        }

        // Holds two entries: the key name, then the bean under that name. Arguments are attached
        // here, before the fragment is added to any manager, as Android requires.
        Bundle args = new Bundle();
        args.putString("rank_bundle_key", mExtraData);
        args.putParcelable(mExtraData, rankBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 创建 Theme6 样式的排行页，并把排行数据放入参数
     */
    public static BaseRankFragment createTheme6FragmentWithArgs(RankBean rankBean, String rankType) {
        BaseRankFragment fragment;
        String mExtraData;
        // Same mapping and the same two Bundle keys as createFragmentWithArgs, but every branch
        // creates the Theme6 class.
        switch (rankType) {
            case "extra_level_data":
                fragment = new RankLevelFragmentTheme6();
                mExtraData = "extra_level_data";
                break;
            case "extra_pk_data":
                fragment = new RankPkFragmentTheme6();
                mExtraData = "extra_pk_data";
                break;
            case "extra_star_data":
                fragment = new RankStarFragmentTheme6();
                mExtraData = "extra_star_data";
                break;
            case "extra_wealth_data":
                fragment = new RankWealthFragmentTheme6();
                mExtraData = "extra_wealth_data";
                break;
            default:
                fragment = new RankHotFragmentTheme6();
                mExtraData = "extra_hot_data";
                break;
        }

        Bundle args = new Bundle();
        args.putString("rank_bundle_key", mExtraData);
        args.putParcelable(mExtraData, rankBean);
        fragment.setArguments(args);
        return fragment;
    }
}
