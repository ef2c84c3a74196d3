// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): options for showing a video ad.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
}
