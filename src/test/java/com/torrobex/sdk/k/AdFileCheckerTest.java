/*
 * Checks, under Robolectric with shadowed external storage, how AdFileChecker rates ad files in
 * AdStorage's folder against the sizes their resources declare. Before each test, storage is
 * mounted and the folder is created. Files are then sized with write, so only their length
 * matters. The expected states are NOT_DOWNLOADED when storage can't be read or the file is
 * missing, DOWNLOADED when the length equals the declared size, and PARTIAL_DOWNLOADED when it
 * differs either way.
 */
package com.torrobex.sdk.k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.torrobex.sdk.k.AdFileChecker.DownloadState;
import com.torrobex.sdk.model.ADProfile;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdFileCheckerTest {

	@Before
	public void mountStorage() {
		// Without a mounted or read-only state, AdStorage.isReadable returns false.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The folder must exist before write opens a file in it, since RandomAccessFile does not
		// create parent folders.
		new File(AdStorage.getAdFolder()).mkdirs();
	}

	/**
	 * setLength gives the file exactly this many bytes with no content written, growing or cutting
	 * one already there, so a test can move a file between complete and incomplete.
	 */
	private static void write(String name, long length) throws Exception {
		try (RandomAccessFile file = new RandomAccessFile(AdStorage.getAdFolder() + name, "rw")) {
			file.setLength(length);
		}
	}

	@Test
	public void stateFollowsTheFileAgainstItsDeclaredSize() throws Exception {
		ADProfile.Resource image = new ADProfile.ImageResource("image.png", 10);
		ADProfile.Resource video = new ADProfile.VideoResource("video.mp4", 20);
		assertEquals(DownloadState.NOT_DOWNLOADED, AdFileChecker.getState(image));
		write("image.png", 10);
		write("video.mp4", 20);
		assertEquals(DownloadState.DOWNLOADED, AdFileChecker.getState(image));
		assertEquals(DownloadState.DOWNLOADED, AdFileChecker.getState(video));
		// At 9 and 21 bytes against declared sizes of 10 and 20, one file is short and one is
		// long; both are expected to be partial, so any mismatch counts, not only a short file.
		write("image.png", 9);
		write("video.mp4", 21);
		assertEquals(DownloadState.PARTIAL_DOWNLOADED, AdFileChecker.getState(image));
		assertEquals(DownloadState.PARTIAL_DOWNLOADED, AdFileChecker.getState(video));

		// The files stay complete on disk; only the unmounted state is expected to make them read
		// as not downloaded.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals(DownloadState.NOT_DOWNLOADED, AdFileChecker.getState(image));
	}

	@Test
	public void groupIsDownloadedWhenEveryFileIsComplete() throws Exception {
		Map<ADProfile.ResourceType, ADProfile.Resource> resources = new LinkedHashMap<ADProfile.ResourceType, ADProfile.Resource>();
		// An empty group has no resource that could fail, so it is expected to count as
		// downloaded.
		assertTrue(AdFileChecker.isAllDownloaded(new ADProfile.ResourceGroup(resources)));

		resources.put(new ADProfile.ResourceType("image"), new ADProfile.ImageResource("banner.png", 3));
		resources.put(new ADProfile.ResourceType("video"), new ADProfile.VideoResource("clip.mp4", 5));
		// A text resource has no file, so the group is expected to count as downloaded once only
		// the two files are complete.
		resources.put(new ADProfile.ResourceType("text"), new ADProfile.Resource(ADProfile.Resource.Kind.TEXT));
		write("banner.png", 3);
		write("clip.mp4", 5);
		assertTrue(AdFileChecker.isAllDownloaded(new ADProfile.ResourceGroup(resources)));
		// Cutting one file by a single byte is expected to make the whole group not downloaded.
		write("clip.mp4", 4);
		assertFalse(AdFileChecker.isAllDownloaded(new ADProfile.ResourceGroup(resources)));
	}
}
