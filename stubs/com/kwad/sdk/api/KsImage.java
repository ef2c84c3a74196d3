// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): an ad image.
package com.kwad.sdk.api;

public interface KsImage {
    boolean isValid();
    String getImageUrl();
}
