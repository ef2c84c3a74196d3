// Stand-in for the MSA device-id (OAID) SDK's parameters (com.bun.miitmdid.content.SystemParamters): its version.
package com.bun.miitmdid.content;

public final class SystemParamters {
    private static final SystemParamters INSTANCE = new SystemParamters();

    public static SystemParamters getIns() {
        return INSTANCE;
    }

    public String getSdkVname() {
        return "stand-in";
    }
}
