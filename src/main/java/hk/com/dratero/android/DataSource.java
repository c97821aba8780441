package hk.com.dratero.android;

/**
 * Pairs a direct load(key) with a callback registered through setCallback.
 */
public abstract interface DataSource {
	/**
	 * 设置数据回调
	 * 
	 * @param callback
	 */
	abstract void setCallback(ValueCallback callback);

	/**
	 * 读取数据
	 * 
	 * @param key
	 *            key 可能是一些查询参数
	 * @return 数据
	 */
	abstract Object load(Object key);
}
