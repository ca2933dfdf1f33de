/*
 * Keeps key/value pairs in an access-ordered LinkedHashMap and evicts the least recently used
 * entries once the summed sizeOf values exceed maxSize. put adds the new value's size, subtracts
 * any replaced value's size, then trims from the eldest entry. Subclasses override sizeOf to
 * change the unit and entryRemoved to observe evictions.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 最近最少使用缓存: 总大小超过上限时移除最久未用的项
 */
public class BaseLruCache<K, V> {

	/**
	 * The true flag orders iteration by access, so get and put move a key to the end and
	 * trimToSize's iterator starts at the least recently used entry.
	 */
	private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>(16, 0.75f, true);
	private final int maxSize;
	private int size;

	public BaseLruCache(int maxSize) {
		this.maxSize = maxSize;
	}

	public synchronized V get(K key) {
		return map.get(key);
	}

	public synchronized V put(K key, V value) {
		V old = map.put(key, value);
		size += sizeOf(value);
		if (old != null) {
			size -= sizeOf(old);
		}
		trimToSize();
		return old;
	}

	public synchronized V remove(K key) {
		V old = map.remove(key);
		if (old != null) {
			size -= sizeOf(old);
		}
		return old;
	}

	/** 一项的大小, 与maxSize同单位 */
	protected int sizeOf(V value) {
		return 1;
	}

	/** 因超出上限被移除时调用 */
	protected void entryRemoved(K key, V value) {
	}

	private void trimToSize() {
		Iterator<Map.Entry<K, V>> it = map.entrySet().iterator();
		// Example: with maxSize 2 and the default sizeOf of 1, a third distinct put raises size to
		// 3 and removes one eldest entry, leaving 2; entryRemoved is called only here.
		while (size > maxSize && it.hasNext()) {
			Map.Entry<K, V> eldest = it.next();
			it.remove();
			size -= sizeOf(eldest.getValue());
			entryRemoved(eldest.getKey(), eldest.getValue());
		}
	}
}
