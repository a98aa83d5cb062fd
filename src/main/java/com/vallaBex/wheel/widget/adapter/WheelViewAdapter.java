package com.vallaBex.wheel.widget.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter 
{

  /**
   * Gets items count
   * @return the count of wheel items
   */
  public int getItemsCount();
  
  /**
   * Gets a view for an item in the wheel widget
   * @param index the item index
   * @param cachedView the old view to reuse if possible
   * @param parent the parent that this view will eventually be attached to
   * @return the wheel item view
   */
  public View getItem( int index, View cachedView, ViewGroup parent );
  
  /**
   * Gets a view for an empty item in the wheel widget
   * @param cachedView the old view to reuse if possible
   * @param parent the parent that this view will eventually be attached to
   * @return the empty item view
   */
  public View getEmptyItem( View cachedView, ViewGroup parent );
  
  /**
   * Registers an observer that is called when changes happen to the data used by this adapter.
   * @param observer the observer.
   */
  public void registerDataSetObserver( DataSetObserver observer );
  
  /**
   * Unregisters an observer that is called when changes happen to the data used by this adapter.
   * @param observer the observer.
   */
  public void unregisterDataSetObserver( DataSetObserver observer );
}
