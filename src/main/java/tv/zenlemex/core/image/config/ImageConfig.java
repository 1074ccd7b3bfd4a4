package tv.zenlemex.core.image.config;

/**
 * Defaults of every image request: the placeholder and error drawables (0: none).
 */
public class ImageConfig {

    public int placeholder;

    public int error;
}
