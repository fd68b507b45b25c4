// Stand-in for the Baidu location SDK's BDLocationListener (the positioning device cannot be had
// here): receives the fixes that LocationClient hands out on the main thread.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
