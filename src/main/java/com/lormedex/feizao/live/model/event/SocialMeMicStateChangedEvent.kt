/*
 * Event object holding one immutable Boolean, isHost, set at construction.
 */
package com.lormedex.feizao.live.model.event

class SocialMeMicStateChangedEvent(val isHost: Boolean)
