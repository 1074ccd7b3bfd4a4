package com.lormedex.feizao.home.banner;

import java.util.List;

public class BannerList
{
    public List<BannerInfo> banners;

    public BannerList(List<BannerInfo> banners)
    {
        this.banners = banners;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BannerList that = (BannerList) o;

        // Lists are treated as equal when both are present and have the same size
        return banners != null && that.banners != null && banners.size() == that.banners.size();
    }

    @Override
    public int hashCode()
    {
        return banners != null ? banners.hashCode() : 0;
    }
}
