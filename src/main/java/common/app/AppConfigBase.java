package common.app;

/**
 * What a build of the app says of itself.
 */
public abstract class AppConfigBase {
    public abstract String getAppName();

    public abstract Boolean isUnlocked(Product product);

    public abstract Boolean isAdsEnabled();
}
