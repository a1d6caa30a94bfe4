package com.torrobex.sdk.k;

import android.os.Environment;

import java.io.File;

/**
 * Where the ad files lie on external storage.
 */
public class AdStorage {
	private static final String AD_FOLDER = "ads";

	/**
	 * Whether the external storage can be read.
	 */
	public static boolean isReadable() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	/**
	 * The folder that holds the ad files, ending in a separator.
	 */
	public static String getAdFolder() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + AD_FOLDER + File.separator;
	}
}
