/*
 * Guards native license verification and model loading behind an integer state: 0 before a license
 * check, 1 once a license verifies, 2 once a model loads. Subclasses supply the native calls and
 * the state storage. checkLicense must succeed before loadModel, and each method maps native
 * return codes to ResultCode values. A failed model load drops the state back to 0, so the license
 * must be checked again.
 */
package app.liveness.base;

import android.text.TextUtils;

import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

public abstract class ModelLicenseLoader {

    public String licensePath = null;

    public String modelPath = null;

    public abstract void setState(int state);

    public abstract int getState();

    public abstract int verifyLicense(final String licensePath, final String licenseHash);

    public abstract int initModel(final String modelPath);

    public ResultCode checkLicense(final String licensePath, final String licenseHash){

        // Empty or null paths are rejected before the state is checked.
        if (TextUtils.isEmpty(licensePath)) {
            return ResultCode.STID_E_LICENSE_FILE_NOT_FOUND;
        }

        if (getState() != 0) {
            return ResultCode.STID_E_CALL_API_IN_WRONG_STATE;
        }

        int ret = verifyLicense(licensePath, licenseHash);
        // Both 0 and -2067857409 count as success and advance the state to 1; every other code,
        // listed or not, leaves the state unchanged.
        switch (ret) {
            case 0:
            case -2067857409:
                setState(1);
                return ResultCode.OK;
            case -24:
                return ResultCode.STID_E_LICENSE_PLATFORM_NOT_SUPPORTED;
            case -23:
                return ResultCode.STID_E_LICENSE_VERSION_MISMATCH;
            case -15:
                return ResultCode.STID_E_LICENSE_EXPIRE;
            case -14:
                return ResultCode.STID_E_LICENSE_BUNDLE_ID_INVALID;
            case -9:
                return ResultCode.STID_E_MODEL_EXPIRE;
            case -7:
                return ResultCode.STID_E_LICENSE_FILE_NOT_FOUND;
        }
        return ResultCode.STID_E_LICENSE_INVALID;
    }

    public ResultCode loadModel(final String modelPath){

        if (TextUtils.isEmpty(modelPath)) {
            return ResultCode.STID_E_MODEL_FILE_NOT_FOUND;
        }
        if (getState() != 1) {
            return ResultCode.STID_E_CALL_API_IN_WRONG_STATE;
        }
        int ret = initModel(modelPath);
        // Only -7 maps to a missing file; every other nonzero result reports an invalid model.
        if (ret != 0) {
            setState(0);
            if (ret == -7) {
                return ResultCode.STID_E_MODEL_FILE_NOT_FOUND;
            }
            return ResultCode.STID_E_MODEL_INVALID;
        }
        setState(2);
        return ResultCode.OK;

    }
}
