package tv.zenlemex.core.util;

import com.google.gson.Gson;

/**
 * The one Gson instance of the app.
 */
public class GsonHelper {

    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
