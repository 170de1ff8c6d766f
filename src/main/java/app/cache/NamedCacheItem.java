/*
 * A cache item that also carries a public name, read through getName.
 */
package app.cache;

public class NamedCacheItem extends CacheItem {

	public String name;
	
	public String getName() {
		return name;
	}
}
