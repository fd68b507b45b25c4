/*
 * Callback interface that hands a Baidu MapStatus to custom update logic.
 */
package com.app.niudaojiadriver.map;

import com.baidu.mapapi.map.MapStatus;

/**
 * 自定义接口实现自己的逻辑。
 */
public interface MyMapStatusUpdateListener {
	public void update(MapStatus status);
}
