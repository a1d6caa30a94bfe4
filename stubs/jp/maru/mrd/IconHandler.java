/*
 * Stand-in for the icon-ad service's callback type, which can't be had here: the three calls
 * that an IconLoader makes on the handler of each id.
 */
package jp.maru.mrd;

public interface IconHandler<T> {

	void iconLoaderClearContent(IconLoader<T> loader, T id);

	void iconLoaderDidFailToLoad(IconLoader<T> loader, T id);

	void iconLoaderDidReceiveContent(IconLoader<T> loader, T id, IconContent content);
}
