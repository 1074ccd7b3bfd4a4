/*
 * Checks that MessageCenter delivers only the registered message types, always on the main looper
 * even when sent from another thread, and stops delivering after unregister.
 */
package tv.zenlemex.core.message;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @Test
    public void deliversNamedMessagesOnTheMainThreadUntilUnregistered() throws Exception {
        List<String> got = new ArrayList<>();
        // Records the type, the printed body and whether the listener ran on the main looper; the
        // expected list shows the third constructor argument where body is printed.
        MessageListener listener = message -> got.add(message.type + ":" + message.body + ":"
                + (Looper.myLooper() == Looper.getMainLooper()));
        MessageCenter.getInstance().register(new String[]{"onA"}, listener);
        MessageCenter.getInstance().sendMessage(new Message2("onA", "{}", 1));
        // onB has no listener, so it must not appear in got.
        MessageCenter.getInstance().sendMessage(new Message2("onB", "{}", 2));
        Thread background = new Thread(() -> MessageCenter.getInstance().sendMessage(new Message2("onA", "{}", 3)));
        background.start();
        // join makes sure message 3 has been sent before the main looper is idled, so it is
        // delivered in that same idle.
        background.join();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        MessageCenter.getInstance().unregister(new String[]{"onA"}, listener);
        // Sent after unregister, so message 4 must be missing from the result.
        MessageCenter.getInstance().sendMessage(new Message2("onA", "{}", 4));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[onA:1:true, onA:3:true]", got.toString());
    }
}
