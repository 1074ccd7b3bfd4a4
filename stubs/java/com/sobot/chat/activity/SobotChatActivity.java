// Stand-in for the Sobot customer-service SDK's chat screen (com.sobot.chat.activity.SobotChatActivity):
// no agent behind it; it shows the title SobotApi was given and who asks.
package com.sobot.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SobotChatActivity extends Activity {

    public static final String EXTRA_TITLE = "sobot_title";
    public static final String EXTRA_UNAME = "sobot_uname";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(EXTRA_TITLE) + "\n" + getIntent().getStringExtra(EXTRA_UNAME));
        setContentView(text);
    }
}
