/*
 * Looks items up by key and loads each one lazily. getItem is synchronized on the cache and loads
 * a found item only while its loaded flag is unset. getNamedEntry fetches the item under the key
 * name as a NamedCacheItem, and toString shows that item's name.
 */
package app.cache;

import java.io.Closeable;
import java.io.IOException;
import java.util.Map;

public class ResourceCache implements Closeable {
	
	public Map<String, CacheItem> items;

	@Override
	public void finalize() throws Throwable {
		super.finalize();
		
		close();
	}

	public synchronized CacheItem getItem(String key) throws IOException {
		
		CacheItem i = items.get(key);
		
		// An unknown key returns null and triggers no load.
		if (i != null && !i.getLoaded()) {
			loadItem(i);
		}
		
		return i;
	}

	@Override
	public String toString() {
		try {
			NamedCacheItem i = getNamedEntry();
			
			if (i != null) {
				return i.getName();
			}
			
			return "(null)";
		}
		catch (IOException e) {
			return "(null - " + e.getMessage() + ")";
		}
	}

	@Override
	public void close() throws IOException {
		throw null;
	}

	public NamedCacheItem getNamedEntry() throws IOException {
		return (NamedCacheItem)( getItem("name") );
	}

	public void loadItem(CacheItem i) throws IOException {
		throw null;
	}
}
