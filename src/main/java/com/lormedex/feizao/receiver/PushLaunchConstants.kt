/*
 * Holds the intent extra key for push messages and two private activity class names.
 */
package com.lormedex.feizao.receiver

const val EXTRA_PUSH_MESSAGE = "extra_push_message"

private const val TASK_TOP = "com.lormedex.feizao.live.activities.LiveCameraStreamActivity"
private const val TASK_TOP_VOICE_CHAT = "com.lormedex.feizao.voicechat.activity.VoiceChatActivity"
