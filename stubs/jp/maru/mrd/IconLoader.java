/*
 * Stand-in for the icon-ad service's loader, which can't be had here. startLoading() hands each
 * registered id, at once, content made from the media code and that id: a solid icon and a title
 * naming the id. Nothing comes after stopLoading(). A tap is logged where the service would open
 * the ad.
 */
package jp.maru.mrd;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class IconLoader<T> {

	private static final int ICON_SIZE = 64;

	private final String mediaCode;
	private final Map<T, IconHandler<T>> handlers = new LinkedHashMap<T, IconHandler<T>>();

	public IconLoader(String mediaCode, Context context) {
		this.mediaCode = mediaCode;
	}

	public void putIconHandler(T id, IconHandler<T> handler) {
		handlers.put(id, handler);
	}

	public void startLoading() {
		for (Map.Entry<T, IconHandler<T>> entry : handlers.entrySet()) {
			Bitmap icon = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
			icon.eraseColor(0xFF000000 | (mediaCode + entry.getKey()).hashCode());
			entry.getValue().iconLoaderDidReceiveContent(this, entry.getKey(), new IconContent(icon, "Ad " + entry.getKey()));
		}
	}

	public void stopLoading() {
	}

	public void processTouch(T id) {
		Log.i("IconLoader", "open ad " + id + " of " + mediaCode);
	}
}
