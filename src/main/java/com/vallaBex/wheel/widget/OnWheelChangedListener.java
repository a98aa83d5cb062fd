/*
 * Callback that receives a wheel's old and new item indices.
 */
package com.vallaBex.wheel.widget;

public interface OnWheelChangedListener 
{
	public void onChanged( WheelView wheel, int oldValue, int newValue );
}
