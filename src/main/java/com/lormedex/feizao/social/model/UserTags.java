/*
 * Pairs the user's own tags with a second, general tag list.
 */
package com.lormedex.feizao.social.model;

import java.util.List;

public class UserTags {
    public List<Tag> myTag;
    public List<Tag> tags;
}
