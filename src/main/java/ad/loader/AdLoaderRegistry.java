package ad.loader;

/**
 * 广告加载器入口
 */
public class AdLoaderRegistry {

    /**
     * 提供者
     */
    public static AdLoaderProvider provider = new AdLoaderProvider();
}
