/*
 * Two constants naming the top-left and bottom-right corners, with no attached values.
 */
package com.app.niudaojiadriver.bean;

public enum GeoPointScreen {
	TOP_LEFT,BOTTOM_RIGHT;
}
