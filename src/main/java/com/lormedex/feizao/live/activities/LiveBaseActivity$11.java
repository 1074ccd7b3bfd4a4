package com.lormedex.feizao.live.activities;

import com.orhanobut.logger.Logger;

// Referenced classes of package com.lormedex.feizao.live.activities:
//            LiveBaseActivity

class LiveBaseActivity$11 extends LiveBaseActivity.WebViewCallback
{

    final LiveBaseActivity activity;

    @Override
    public void onRechargeFinished(boolean flag, String s, String s1)
    {
        Logger.e("炸房 onLoadUrlFinished: " + flag);
        // With nothing queued the full-screen dialog is dismissed; otherwise every queued message
        // is drained, one showWebviewAnimation call each, in poll order.
        if (activity.messageQueue.isEmpty()) {
            activity.mFullWebDialog.dismiss();
        } else {
            Logger.d("显示炸房的信息", new Object[0]);
            while (!activity.messageQueue.isEmpty()) {
                activity.mFullWebDialog.loadUrl("javascript:showWebviewAnimation('" + escapeJsString(String.valueOf(activity.messageQueue.poll())) + "')");
            }
        }
    }

    private static String escapeJsString(String s)
    {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            boolean plain = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || (c > 0x7f && c != 0x2028 && c != 0x2029);
            if (plain) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    LiveBaseActivity$11(LiveBaseActivity activity)
    {
        activity.super();
        this.activity = activity;
    }
}
