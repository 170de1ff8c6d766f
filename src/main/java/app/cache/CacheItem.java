/*
 * Holds a volatile loaded flag, so a change made on one thread is seen by reads on others.
 */
package app.cache;

public class CacheItem {
	
	public volatile boolean loaded;

	public boolean getLoaded() {
		return loaded;
	}
}
