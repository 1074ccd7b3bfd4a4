/*
 * Event carrying one mutable rid string, supplied at construction.
 */
package com.lormedex.feizao.live.model.event

class WaitingUserLeaveRoomEvent(var rid: String) {}
