// Stand-in for the Baidu location SDK's LocationClientOption (the positioning device cannot be had
// here): only the scan span changes what the stand-in LocationClient does; the other settings are
// accepted and have no effect, since every fix comes from the same source and carries its address.
package com.baidu.location;

public class LocationClientOption {

	/**
	 * Only Hight_Accuracy is defined; the SDK's enum also has Battery_Saving and Device_Sensors.
	 */
	public enum LocationMode {
		Hight_Accuracy
	}

	int scanSpan;

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setIsNeedAddress(boolean needAddress) {
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIsNeedLocationDescribe(boolean needDescribe) {
	}

	public void setIsNeedLocationPoiList(boolean needPoiList) {
	}

	public void setIgnoreKillProcess(boolean ignoreKillProcess) {
	}

	public void SetIgnoreCacheException(boolean ignoreCacheException) {
	}

	public void setEnableSimulateGps(boolean enableSimulateGps) {
	}
}
