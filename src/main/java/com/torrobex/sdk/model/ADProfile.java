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
	public static class Resource {
		public enum Kind {
			IMAGE, VIDEO, TEXT
		}

		private final Kind kind;

		public Resource(Kind kind) {
			this.kind = kind;
		}

		public Kind getKind() {
			return kind;
		}
	}

	/**
	 * An image: its file's name and declared size.
	 */
	public static class ImageResource extends Resource {
		private final String fileName;
		private final long fileSize;

		public ImageResource(String fileName, long fileSize) {
			super(Kind.IMAGE);
			this.fileName = fileName;
			this.fileSize = fileSize;
		}

		public String getFileName() {
			return fileName;
		}

		public long getFileSize() {
			return fileSize;
		}
	}

	/**
	 * A video: its file's name and declared size.
	 */
	public static class VideoResource extends Resource {
		private final String fileName;
		private final long fileSize;

		public VideoResource(String fileName, long fileSize) {
			super(Kind.VIDEO);
			this.fileName = fileName;
			this.fileSize = fileSize;
		}

		public String getFileName() {
			return fileName;
		}

		public long getFileSize() {
			return fileSize;
		}
	}

	/**
	 * The type under which a group holds a resource.
	 */
	public static class ResourceType {
		private final String name;

		public ResourceType(String name) {
			this.name = name;
		}
	}

	/**
	 * A group of resources under their types.
	 */
	public static class ResourceGroup {
		private final Map<ResourceType, Resource> resources;

		public ResourceGroup(Map<ResourceType, Resource> resources) {
			this.resources = resources;
		}

		public Set<ResourceType> getTypes() {
			return resources.keySet();
		}

		public Resource getResource(ResourceType type) {
			return resources.get(type);
		}
	}
}
