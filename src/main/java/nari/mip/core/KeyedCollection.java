package nari.mip.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按集合元素的键进行索引的集合的基类。
 * 
 * 
 * @param <K>
 *            从集合项中提取键的类型
 * @param <V>
 *            要存储在集合中的项的类型
 * 
 */
public abstract class KeyedCollection<K, V> implements java.io.Serializable, Iterable<V>, java.util.RandomAccess {

	private static final long serialVersionUID = -2541175252132706778L;
	/**
	 * The list keeps order and positions, and the map gives lookup by key. Every change must
	 * update both, including from subclasses, which can reach the fields directly.
	 */
	protected List<V> _list = null;
	protected ConcurrentHashMap<K, V> _map = null;

	/**
	 * 初始化 KeyedCollection 类的新实例。
	 */
	public KeyedCollection() {
		// Each structure is thread-safe on its own, but add and remove update them in two steps.
		// Callers mutating from several threads need their own lock to keep the pair consistent.
		_list = Collections.synchronizedList(new ArrayList<V>());

		_map = new ConcurrentHashMap<K, V>();
	}

	/**
	 * 使用指定的初始容量初始化 KeyedCollection 类的新实例。
	 * 
	 * @param capacity
	 */
	public KeyedCollection(int capacity) {
		_list = Collections.synchronizedList(new ArrayList<V>(capacity));

		_map = new ConcurrentHashMap<K, V>(capacity);
	}

	/**
	 * 从特定元素中提取键
	 * 
	 * @param item
	 *            要从中提取键的元素
	 * @return 指定元素的键
	 */
	protected abstract K getKeyForItem(V item);

	/**
	 * 将对象添加到 KeyedCollection<K, V> 的结尾处。
	 * 
	 * @param item
	 */
	public final void add(V item) {
		// Inserting at the current size appends.
		add(_list.size(), item);
	}

	/**
	 * 将对象插入 KeyedCollection<K, V> 的指定索引处。
	 * 
	 * @param index
	 *            应插入 item 的从零开始的索引位置。
	 * @param item
	 *            要插入的对象。
	 */
	public void add(int index, V item) {
		// A duplicate key throws IllegalArgumentException before anything changes. If the index is
		// out of range, the list throws before the map is touched.
		K key = getKeyForItem(item);

		if (this.containsKey(key)) {
			throw new IllegalArgumentException("已添加了具有相同键的项。");
		}
		_list.add(index, item);
		_map.put(key, item);
	}

	/**
	 * 从KeyedCollection<K, V>中移除所有元素。
	 */
	public void clear() {
		_list.clear();
		_map.clear();
	}

	/**
	 * 确定 KeyedCollection<K, V> 是否包含某一项。
	 * 
	 * @param item
	 * @return 如果 item 位于 KeyedCollection<K, V> 中，则为 true；否则为 false。
	 */
	public final boolean contains(V item) {
		K key = getKeyForItem(item);
		return containsKey(key);
	}

	/**
	 * 确定 KeyedCollection<K, V> 是否包含具有指定键的项。
	 * 
	 * @param key
	 *            要在 KeyedCollection<K, V> 中查找的键。
	 * @return 如果 KeyedCollection<K, V> 包含具有指定键的项，则为 true；否则为 false。
	 */
	public boolean containsKey(K key) {
		boolean contain = false;
		try {
			// ConcurrentHashMap rejects a null key with NullPointerException; it is caught here,
			// so a null key reports false and get(null) returns null.
			contain = _map.containsKey(key);
		} catch (Exception e) {

		}

		return contain;
	}

	/**
	 * 获取 KeyedCollection<K, V> 中指定索引的元素。
	 * 
	 * @param index
	 */
	public V get(int index) {
		// If K is Integer, an int argument binds to this index overload, not get(K); box the value
		// to look up by key.
		return _list.get(index);
	}

	/**
	 * 获取 KeyedCollection<K, V> 中具有指定键的元素。
	 * 
	 * @param key
	 *            要获取其值的键。
	 * @return 与指定键关联的元素。如果没有找到指定的键，则返回 null。
	 */
	public V get(K key) {
		V value = null;
		if (containsKey(key)) {
			value = _map.get(key);
		}

		return value;
	}

	/**
	 * 获取具有指定值的元素在 KeyedCollection<K, V> 中的索引。
	 * 
	 * @param item
	 * @return item 的索引（如果找到）；否则为 -1。
	 */
	public int indexOf(V item) {

		return _list.indexOf(item);

	}

	/**
	 * 获取具有指定键的元素在 KeyedCollection<K, V> 中的索引。
	 * 
	 * @param key
	 * @return key 的索引（如果找到）；否则为 -1。
	 */
	public int indexOfKey(K key) {
		V item = this.get(key);
		// Returns -1 when the key is absent. Otherwise the position is found through the list's
		// equals comparison.
		return item == null ? -1 : indexOf(item);
	}

	/**
	 * 获取一个值，该值指示当前集合是否为空
	 * 
	 * @return
	 */
	public boolean isEmpty() {
		boolean empty = true;
		empty = _list.isEmpty();

		return empty;
	}

	/**
	 * 移除 KeyedCollection<K, V> 中指定索引处的项。
	 * 
	 * @param index
	 */
	public final boolean removeAt(int index) {
		return remove(_list.get(index));
	}

	/**
	 * 移除 KeyedCollection<K, V> 中具有指定键的项。
	 * 
	 * @param key
	 * @return 如果成功移除了项，则为 true，否则为 false。
	 */
	public final boolean removeByKey(K key) {
		// A missing key passes null to remove, which returns false unless null itself was stored.
		return remove(get(key));
	}

	/**
	 * 移除 KeyedCollection<K, V> 中指定的项
	 * 
	 * @param item
	 * @return
	 */
	public boolean remove(V item) {
		boolean removed = false;

		removed = _list.remove(item);
		if (removed) {
			// The key is derived again from the item, so an item's key must not change while it is
			// stored. Otherwise the map keeps the old entry.
			_map.remove(getKeyForItem(item));
		}
		return removed;
	}

	/**
	 * 获取 KeyedCollection<K, V> 中包含的元素数。
	 * 
	 * @return KeyedCollection<K, V> 中包含的元素数。
	 */
	public int size() {
		return _list.size();
	}

	@Override
	public Iterator<V> iterator() {
		// Iterating while another thread modifies the collection can throw
		// ConcurrentModificationException.
		return _list.iterator();
	}

	/**
	 * 将集合转换成对象数组
	 * 
	 * @return
	 */
	public Object[] toArray() {
		return _list.toArray();
	}

	/**
	 * 将集合转换成指定类型的数组
	 * 
	 * @param a
	 * @return
	 */
	public <T> T[] toArray(T[] a) {
		return _list.toArray(a);
	}
}
