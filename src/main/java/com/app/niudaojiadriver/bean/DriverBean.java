package com.app.niudaojiadriver.bean;

/**
 * A driver on the map.
 */
public class DriverBean extends BaseBean {

}
