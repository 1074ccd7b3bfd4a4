// Stand-in for the Sobot customer-service SDK's title modes (com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode).
package com.sobot.chat.api.enumtype;

public enum SobotChatTitleDisplayMode {
    ShowFixedText
}
