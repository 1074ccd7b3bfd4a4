// Stand-in for Umeng social's UMMin (com.umeng.socialize.media): a WeChat mini-program card to share
// (fallback web page, title, thumbnail, description, mini-program id and page path).
package com.umeng.socialize.media;

public class UMMin {
    private final String webUrl;
    private String title;
    private UMImage thumb;
    private String description;
    private String path;
    private String userName;

    public UMMin(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "UMMin{" + userName + path + ", " + webUrl + ", " + title + ", " + description + ", " + thumb + "}";
    }
}
