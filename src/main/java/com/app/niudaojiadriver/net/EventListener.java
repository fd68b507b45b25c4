/*
 * Callback that receives an Event once its run has ended.
 */
package com.app.niudaojiadriver.net;

public interface EventListener {

	public abstract void onEventRunEnd(Event e);

}
