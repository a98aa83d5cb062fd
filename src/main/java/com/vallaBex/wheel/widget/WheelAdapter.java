package com.vallaBex.wheel.widget;

public interface WheelAdapter 
{
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	public int getItemCount();
	
	/**
	 * Content of item
	 * @param index the item index
	 * @return the item text
	 */
    public String getItem( int index );

    /**
     *  Maximum length of text item
     *  It is used to compute view width
     */
    public int getMaximumLength();
}
