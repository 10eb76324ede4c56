package adbridge;

/**
 * Size of an AdColony banner, in dp.
 */
public class AdBannerSize {
    public static final AdBannerSize BANNER = new AdBannerSize(320, 50);

    public final int width;
    public final int height;

    public AdBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
