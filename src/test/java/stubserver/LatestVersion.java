package stubserver;

/** Lets a test set the latest app version that the server stand-in offers. */
public final class LatestVersion {

    private LatestVersion() {
    }

    public static String get() throws java.io.IOException {
        return StubServer.shared().settings.latestVersion;
    }

    public static void set(String version) throws java.io.IOException {
        StubServer.shared().settings.latestVersion = version;
    }
}
