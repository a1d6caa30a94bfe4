/*
 * Reports whether an ad resource's file is on local storage with its expected size, and whether a
 * whole resource group is ready. getState builds the path from the ad folder plus the resource's
 * file name and compares the file's length with the recorded size. isAllDownloaded applies
 * getState to each non-text resource of a group and stops at the first one that is not fully
 * present.
 */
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
	 * Only IMAGE and VIDEO resources carry a file name; any other kind yields null here and a size
	 * of 0 from getFileSize.
	 */
	private static String getFileName(final ADProfile.Resource resource) {
		String fileName = null;
		switch (resource.getKind()) {
		case IMAGE:
			fileName = ((ADProfile.ImageResource) resource).getFileName();
			break;
		case VIDEO:
			fileName = ((ADProfile.VideoResource) resource).getFileName();
			break;
		}
		return fileName;
	}

	private static long getFileSize(final ADProfile.Resource resource) {
		long fileSize = 0;
		switch (resource.getKind()) {
		case IMAGE:
			fileSize = ((ADProfile.ImageResource) resource).getFileSize();
			break;
		case VIDEO:
			fileSize = ((ADProfile.VideoResource) resource).getFileSize();
			break;
		}
		return fileSize;
	}

	public static DownloadState getState(final ADProfile.Resource resource) {
		DownloadState res;

		// Unreadable storage reports NOT_DOWNLOADED without checking any file.
		if (!AdStorage.isReadable()) {
			res = DownloadState.NOT_DOWNLOADED;
		} else {
			File toCheck = new File(AdStorage.getAdFolder() + getFileName(resource));

			if (toCheck != null && toCheck.exists()) {
				// Any length mismatch counts as partial: an expected 2048 bytes with 1024 on disk
				// gives PARTIAL_DOWNLOADED, and so would 4096 on disk.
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

	public static boolean isAllDownloaded(final ADProfile.ResourceGroup group) {
		boolean res = true;

		for (ADProfile.ResourceType type : group.getTypes()) {
			ADProfile.Resource entity = group.getResource(type);

			// Text resources have no file, so they never make a group incomplete.
			if ((entity.getKind() != ADProfile.Resource.Kind.TEXT) && AdFileChecker.getState(entity) != DownloadState.DOWNLOADED) {
				res = false;
				break;
			}
		}

		return res;
	}
}
