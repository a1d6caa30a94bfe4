package com.torrobex.sdk.k;

import com.torrobex.sdk.model.ADProfile;

import java.io.File;

/**
 * 
 * This class checks whether the files of ad resources are on local storage
 * and whether they are complete.
 *
 */
public class AdFileChecker {
	public enum DownloadState {
		NOT_DOWNLOADED, PARTIAL_DOWNLOADED, CORRUPTED, DOWNLOADED
	}

	/**
	 * Only IMAGE and VIDEO carry a file. Other kinds give null here and 0 in getFileSize.
	 */
	private static String getFileName(final ADProfile.b resource) {
		String fileName = null;
		switch (resource.a()) {
		case IMAGE:
			fileName = ((ADProfile.i) resource).e();
			break;
		case VIDEO:
			fileName = ((ADProfile.o) resource).e();
			break;
		}
		return fileName;
	}

	private static long getFileSize(final ADProfile.b resource) {
		long fileSize = 0;
		switch (resource.a()) {
		case IMAGE:
			fileSize = ((ADProfile.i) resource).h();
			break;
		case VIDEO:
			fileSize = ((ADProfile.o) resource).i();
			break;
		}
		return fileSize;
	}

	/**
	 * A file counts as DOWNLOADED only when its length equals the declared size. Any other length,
	 * shorter or longer, gives PARTIAL_DOWNLOADED.
	 */
	public static DownloadState getState(final ADProfile.b resource) {
		DownloadState res;

		if (!j.f()) {
			res = DownloadState.NOT_DOWNLOADED;
		} else {
			File toCheck = new File(j.a() + getFileName(resource));

			if (toCheck != null && toCheck.exists()) {
				if (toCheck.length() == getFileSize(resource)) {
					res = DownloadState.DOWNLOADED;
				} else {
					res = DownloadState.PARTIAL_DOWNLOADED;
				}
			} else {
				res = DownloadState.NOT_DOWNLOADED;
			}
		}

		return res;
	}

	/**
	 * TEXT entries need no file and are skipped. An empty group gives true.
	 */
	public static boolean isAllDownloaded(final ADProfile.d group) {
		boolean res = true;

		for (ADProfile.c type : group.a()) {
			ADProfile.b entity = group.b(type);

			if ((entity.a() != ADProfile.b.a.TEXT) && AdFileChecker.getState(entity) != DownloadState.DOWNLOADED) {
				res = false;
				break;
			}
		}

		return res;
	}
}
