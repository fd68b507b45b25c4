/*
 * Callback interface that hands a Baidu BDLocation to custom update logic.
 */
package com.app.niudaojiadriver.map;

import com.baidu.location.BDLocation;

/**
 * 自定义接口实现自己的逻辑。
 */
public interface MyLocationUpdateListener {
	public void update(BDLocation location);
}
