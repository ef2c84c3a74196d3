/*
 * Sends the third-party configuration request. A lazily created singleton reads the channel, the
 * virtual user id and, when it can, the device info from HDBaseDataStorage, and puts them in a
 * POST body. It also overrides getHeaders to supply a task-version header from the stored domain
 * version. doPost sends the body to the stored domain plus /task/thirdConfigure and passes the
 * reply string to the caller's listener.
 */
package com.yd.launch.http;

import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.http.HDHttpCallbackStringListener;
import com.yd.base.http.HDHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class LanuchHttpHelper extends HDHttpUtils {
	private static volatile LanuchHttpHelper instance;

	public static void destroy() {
		instance = null;
	}

	/**
	 * Double-checked locking on the volatile field creates one instance; after destroy clears the
	 * field, the next call builds a new one.
	 */
	public static LanuchHttpHelper getInstance() {
		if (instance == null) {
			synchronized (LanuchHttpHelper.class) {
				if (instance == null) {
					instance = new LanuchHttpHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * Any exception from storage turns into null, so requestSDKType sends its body without
	 * device_info instead of failing.
	 */
	public JSONObject getDeviceInfoJsonObject() {
		try {
			return HDBaseDataStorage.getInstance().getDeviceInfoJsonObject();
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> mapHeads = new HashMap<>();
		mapHeads.put("task-version",HDBaseDataStorage.getInstance().getDomainVersion());
		return mapHeads;
	}

	public void requestSDKType(HDHttpCallbackStringListener callbackStringListener) {
		Map<String, Object> mapPost = new HashMap<>();
		JSONObject jsonObject = getDeviceInfoJsonObject();
		mapPost.put("channel",HDBaseDataStorage.getInstance().getChannel());
		mapPost.put("vuid",HDBaseDataStorage.getInstance().getVirtualUserId());
		if (jsonObject != null) {
			mapPost.put("device_info", jsonObject);
		}
		doPost(HDBaseDataStorage.getInstance().getDomain() + "/task/thirdConfigure",mapPost,callbackStringListener);
	}
}
