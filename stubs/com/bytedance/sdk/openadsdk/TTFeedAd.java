// Stand-in for the CSJ (Pangle / bytedance) ad SDK (com.bytedance.sdk.openadsdk): a feed ad (the stand-in never delivers one).
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
