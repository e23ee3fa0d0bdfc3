package com.miletra.kaixin.extend;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.InputStream;
import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SmartStoreUtil {

	/**
	 * Reads the update file at ConstantsInfo.UPDATE_URL with the given reader. Returns the apk
	 * element's version, desc and url, or null when the file can't be had or has no apk element.
	 */
	public static ApkInfo parse_update(Context context, XMLReader reader) {
		final ApkInfo apk = new ApkInfo();
		try {
			reader.setContentHandler(new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					if ("apk".equals(localName) || "apk".equals(qName)) {
						apk.setVersion(attributes.getValue("version"));
						apk.setDesc(attributes.getValue("desc"));
						apk.setUrl(attributes.getValue("url"));
					}
				}
			});
			InputStream in = new URL(ConstantsInfo.UPDATE_URL).openStream();
			try {
				reader.parse(new InputSource(in));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return apk.getVersion() == null ? null : apk;
	}

	/** The installed package's name and versionName, or null when it isn't installed. */
	public static ApkInfo getInstalledApp(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			ApkInfo apk = new ApkInfo();
			apk.setName(packageName);
			apk.setVersion(info.versionName);
			return apk;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean checkExternalStorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
