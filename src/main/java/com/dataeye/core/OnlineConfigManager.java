/*
 * Keeps server-pushed config parameters both in preferences and in memory. onOnlineConfigUpdate
 * stores the etag under DC_ETAG and the serialized ConfigParamsData as Base64 text under
 * DC_CONFIGPARAMS. loadConfigParams then decodes that text back into configParams and reloads
 * ConfigSettings. updateConfigParams posts a ConfigUpdateTask onto the database executor thread.
 */
package com.dataeye.core;

import android.text.TextUtils;
import android.util.Base64;

import com.dataeye.ConfigParamsUpdateListener;
import com.dataeye.codec.ByteInput;
import com.dataeye.model.ConfigParamsData;

import java.util.Map;

public class OnlineConfigManager {

	static OnlineConfigListener configListener;
	public static Map<String, String> configParams;

	public static String getEtag() {

		return PrefsUtil.getString("DC_ETAG", "");
	}

	/**
	 * Saves the etag, then the whole update serialized and Base64-encoded (DEFAULT).
	 * The reload then updates configParams and ConfigSettings.
	 */
	public static void onOnlineConfigUpdate(ConfigParamsData update) {
		PrefsUtil.putString("DC_ETAG", update.etag);
		LogUtil.log("OnlineConfig update success, new tag = " + update.etag);

		// DEFAULT inserts line breaks into long output; decoding with the same flag in
		// loadConfigParams accepts them.
		byte[] encodedBytes = Base64.encode(update.toByteArray(), Base64.DEFAULT);
		String base64Config = new String(encodedBytes);
		PrefsUtil.putString("DC_CONFIGPARAMS", base64Config);
		loadConfigParams();
	}

	public static void setConfigListener(OnlineConfigListener listener) {
		configListener = listener;
	}

	public static void updateConfigParams(boolean isInit, ConfigParamsUpdateListener listener) {

		// Posting straight to the handler bypasses the executor's pendingCount cap, so this task
		// is never dropped.
		DbAsyncExecutor.getHandler().post(new ConfigUpdateTask(isInit, listener));
		if (AgentCore.traceEnabled) {
			EventTracer.trace("DCConfigParams_update");
		}

	}

	public static void loadConfigParams() {
		try {

			String encodedConfigParams = PrefsUtil.getString("DC_CONFIGPARAMS", "");
			// With nothing stored, configParams keeps its earlier value, which is null before any
			// load, but ConfigSettings is still reloaded.
			if (!TextUtils.isEmpty(encodedConfigParams)) {

				byte[] binaryParams = Base64.decode(encodedConfigParams, Base64.DEFAULT);
				ByteInput buffer = new ByteInput(binaryParams);
				ConfigParamsData data = new ConfigParamsData();
				data.readFrom(buffer);
				configParams = data.params;
				LogUtil.log("====:" + configParams.toString());

			}

			ConfigSettings.reload();
		} catch (Throwable t) {
			// A decode or parse failure skips both the assignment and ConfigSettings.reload, so
			// configParams keeps whatever it held before.
			LogUtil.log("DCconfigParams init error , reason:" + t.getMessage(), t);
		}
	}
}
