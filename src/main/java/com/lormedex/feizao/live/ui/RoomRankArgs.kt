/*
 * Top-level mutable strings holding the keys "rid" and "rankType" for shared use.
 */
package com.lormedex.feizao.live.ui

var ROOM_ID = "rid"
var RANK_TYPE = "rankType"
