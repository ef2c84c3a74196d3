package app.liveness.util;

/**
 * What the membership check hands on to the liveness screen and the verification requests: the
 * API key and secret, and the product codes by product id.
 */
public final class LivenessConfig {
    /** Intent extras under which the liveness screen reads the key and secret. */
    public static final String extraApiKey = "extra_api_key";
    public static final String extraApiSecret = "extra_api_secret";

    public static String apiKey;
    public static String apiSecret;
    public static String productOneCode;
    public static String productTwoCode;
    public static String product1985Code;
    public static String product1882CodeOne;
    public static String product1882CodeTwo;

    private LivenessConfig() {
    }
}
