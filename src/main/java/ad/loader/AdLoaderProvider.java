/*
 * Returns the AdLoaderImpl instance held in AdLoaderImpl.SingletonHolder.
 */
package ad.loader;

/**
 * 广告加载器提供者
 */
public final class AdLoaderProvider {

    /**
     * 获得广告加载器
     */
    public AdLoader getAdLoader() {
        return AdLoaderImpl.SingletonHolder.INSTANCE;
    }
}
