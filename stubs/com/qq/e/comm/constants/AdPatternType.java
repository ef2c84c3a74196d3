// Stand-in for the GDT (Tencent) ad SDK: ad pattern types.
package com.qq.e.comm.constants;

public final class AdPatternType {
    public static final int NATIVE_2IMAGE_2TEXT = 1;
    public static final int NATIVE_VIDEO = 2;
    public static final int NATIVE_3IMAGE = 3;

    private AdPatternType() {
    }
}
