/*
 * Argument key that HomeTagFragment.newInstance uses to store the tag id and initData uses to read
 * it back.
 */
package com.lormedex.feizao.fragments

const val EXTRA_TAG_ID = "extra_tag_id"
