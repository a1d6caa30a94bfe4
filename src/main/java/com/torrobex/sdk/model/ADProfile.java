package com.torrobex.sdk.model;

import java.util.Map;
import java.util.Set;

/**
 * An ad's resources (images, videos and texts), held in groups under keys.
 */
public class ADProfile {

	/**
	 * An ad resource of one kind.
	 */
	public static class b {
		public enum a {
			IMAGE, VIDEO, TEXT
		}

		private final a kind;

		public b(a kind) {
			this.kind = kind;
		}

		public a a() {
			return kind;
		}
	}

	/**
	 * An image: its file's name and declared size.
	 */
	public static class i extends b {
		private final String fileName;
		private final long fileSize;

		public i(String fileName, long fileSize) {
			super(a.IMAGE);
			this.fileName = fileName;
			this.fileSize = fileSize;
		}

		public String e() {
			return fileName;
		}

		public long h() {
			return fileSize;
		}
	}

	/**
	 * A video: its file's name and declared size.
	 */
	public static class o extends b {
		private final String fileName;
		private final long fileSize;

		public o(String fileName, long fileSize) {
			super(a.VIDEO);
			this.fileName = fileName;
			this.fileSize = fileSize;
		}

		public String e() {
			return fileName;
		}

		public long i() {
			return fileSize;
		}
	}

	/**
	 * The key under which a group holds a resource.
	 */
	public static class c {
		private final String name;

		public c(String name) {
			this.name = name;
		}
	}

	/**
	 * A group of resources under their keys.
	 */
	public static class d {
		private final Map<c, b> resources;

		public d(Map<c, b> resources) {
			this.resources = resources;
		}

		public Set<c> a() {
			return resources.keySet();
		}

		public b b(c key) {
			return resources.get(key);
		}
	}
}
