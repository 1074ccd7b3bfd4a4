/*
 * Holds one banner entry read from JSON, with each field filled from the key named in its
 * @SerializedName, and can turn its share fields into a ShareEntity.
 */
package com.lormedex.feizao.home.banner;

import com.lormedex.feizao.common.share.ShareEntity;
import com.google.gson.annotations.SerializedName;

public class BannerInfo
{

    @SerializedName("pic")
    public String pic;

    @SerializedName("title")
    public String title;

    @SerializedName("type")
    public String type;

    @SerializedName("url")
    public String url;

    @SerializedName("share_url")
    public String shareUrl;

    @SerializedName("share_title")
    public String shareTitle;

    @SerializedName("share_content")
    public String shareContent;

    @SerializedName("banner_info")
    public String bannerInfo;

    /**
     * 直播主播房间ID
     */
    @SerializedName("anchor_rid")
    public String anchorRid;

    @SerializedName("rid")
    public String rid;

    @SerializedName("room_info")
    public String roomInfo;

    /**
     * Builds a new ShareEntity from only shareTitle, shareContent and shareUrl; the other banner
     * fields are not copied, and null fields stay null.
     */
    public ShareEntity toShareEntity()
    {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.title = shareTitle;
        shareEntity.content = shareContent;
        shareEntity.url = shareUrl;
        return shareEntity;
    }
}
