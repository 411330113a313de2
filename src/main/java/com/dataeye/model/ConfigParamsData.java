/*
 * Turns the online config into bytes and back. toByteArray writes it with DataOutputStream and
 * readFrom reads the same sequence through ByteInput, so the two must change together.
 */
package com.dataeye.model;

import com.dataeye.codec.ByteInput;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The online config: its etag and its params (String to String). Written as the etag, the number
 * of params, then each key and value.
 */
public class ConfigParamsData {
	public String etag;
	public Map<String, String> params;

	public byte[] toByteArray() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			// A null etag is written as an empty string, so it reads back as empty, not null.
			out.writeUTF(etag == null ? "" : etag);
			out.writeInt(params == null ? 0 : params.size());
			if (params != null) {
				Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					out.writeUTF(entry.getKey());
					out.writeUTF(entry.getValue());
				}
			}
			out.flush();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	public void readFrom(ByteInput input) throws IOException {
		etag = input.readString();
		int count = input.readInt();
		// This is always a fresh HashMap. A repeated key keeps its last value, and a count of zero
		// gives an empty map.
		params = new HashMap<>();
		for (int i = 0; i < count; i++) {
			String key = input.readString();
			params.put(key, input.readString());
		}
	}
}
