/*
 * Performs one conditional GET of the online config and hands a fresh body to OnlineConfigManager.
 * With isInit set, it reloads the stored params before it reads the etag to send. A 200 body is
 * decoded by ConfigParamsData.readFrom and applied, and then the config listener is told. A 304 or
 * any other code is only logged. However the request ends, the finally block closes the connection
 * and calls the caller's listener once.
 */
package com.dataeye.core;

import android.text.TextUtils;

import com.dataeye.ConfigParamsUpdateListener;
import com.dataeye.codec.ByteInput;
import com.dataeye.model.ConfigParamsData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the online config from AgentCore.configUrl, sending the stored etag so that an
 * unchanged config costs a 304. Runs on the database thread.
 */
class ConfigUpdateTask implements Runnable {
	private final boolean isInit;
	private final ConfigParamsUpdateListener listener;

	public ConfigUpdateTask(boolean isInit, ConfigParamsUpdateListener listener) {
		this.isInit = isInit;
		this.listener = listener;
	}

	public void run() {
		HttpURLConnection connection = null;
		try {
			if (isInit) {
				OnlineConfigManager.loadConfigParams();
			}
			connection = (HttpURLConnection) new URL(AgentCore.configUrl).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			String etag = OnlineConfigManager.getEtag();
			// A null or empty etag sends no If-None-Match header, so the server answers with the
			// full config.
			if (!TextUtils.isEmpty(etag)) {
				connection.setRequestProperty("If-None-Match", etag);
			}
			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				ConfigParamsData data = new ConfigParamsData();
				data.readFrom(new ByteInput(readAll(connection.getInputStream())));
				OnlineConfigManager.onOnlineConfigUpdate(data);
				if (OnlineConfigManager.configListener != null) {
					OnlineConfigManager.configListener.onConfigUpdated();
				}
			} else if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
				LogUtil.log("OnlineConfig not modified, tag = " + etag);
			} else {
				LogUtil.log("OnlineConfig update fail , response code : " + code);
			}
		} catch (Exception e) {
			LogUtil.log("OnlineConfig update fail , reason : " + e.getMessage(), e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			// This runs after an exception too, so a caller waiting on the update hears back once
			// per run.
			if (listener != null) {
				listener.callback();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
