/*
 * Reads a channel identifier from one of two packaged sources: the first <channel> element of an
 * mmiap.xml class-loader resource, or the whole text of the premessable.txt asset. The two methods
 * are independent. Each catches every exception, logs it and returns an empty string instead of
 * throwing.
 */
package com.dataeye.core;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChannelUtils {
	/**
	 * Returns the text of the first <channel> element in mmiap.xml found by the class loader. A
	 * missing file or parse failure gives "".
	 */
	public static String getChannelFromMM(Context context) {
		// When the resource is absent the stream is null, and readStream then throws, which lands
		// in the catch below.
		try (InputStream xmlDataStream = context.getClass().getClassLoader()
					.getResourceAsStream("mmiap.xml")) {
			String xmlData = readStream(xmlDataStream);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			// The parser reads an in-memory copy of the file, so the resource stream can close as
			// soon as the try block ends.
			xmlPullParser.setInput(
					new ByteArrayInputStream(xmlData.getBytes()), "utf-8");
			// The loop stops at the first matching start tag. A document with no <channel> element
			// runs to END_DOCUMENT and falls through to the empty result.
			for (int eventType = xmlPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT;
					eventType = xmlPullParser.next()) {
				if (XmlPullParser.START_TAG == eventType && "channel".equals(xmlPullParser.getName()))
					return xmlPullParser.nextText();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.log("Invoke DCChannelUtils.getChannelFromMM fail , reason : "
					+ e.getMessage(), e);
		}

		return "";
	}

	/**
	 * Copies the stream one byte at a time until read returns -1, then decodes the bytes with the
	 * platform default charset. The caller owns closing the stream.
	 */
	private static String readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();

		int data;
		while ((data = inStream.read()) != -1) {
			outStream.write(data);
		}
		return outStream.toString();
	}

	/**
	 * Joins every line of assets/premessable.txt into one string. An empty file, a missing asset
	 * or any read failure gives an empty string.
	 */
	public static String getChannelFromAssets(Context context) {
		try (InputStream assetStream = context.getResources().getAssets()
					.open("premessable.txt");
				InputStreamReader isr = new InputStreamReader(assetStream);
				BufferedReader reader = new BufferedReader(isr)) {

			String content = "";
			String line;

			while ((line = reader.readLine()) != null) {
				// readLine strips line terminators, so a file holding "ab" and "cd" on two lines
				// yields "abcd".
				content += line;
			}

			if (!TextUtils.isEmpty(content)) {
				return content;
			}

			return "";

		} catch (Exception e) {
			LogUtil.log("Invoke DCChannelUtils.getChannelFromWo fail , reason : "
					+ e.getMessage(), e);
			e.printStackTrace();
		}

		return "";
	}
}
