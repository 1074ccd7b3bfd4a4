// Stand-in for JPush's TagAliasCallback (cn.jpush.android.api): told the alias and tags that the
// stand-in JPushInterface now keeps for this install.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
