// Stand-in for the GDT (Tencent) ad SDK: where ad landing pages open.
package com.qq.e.ads.cfg;

public enum BrowserType {
    Default, Inner, Sys
}
