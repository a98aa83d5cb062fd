package com.vallaBex.wheel.widget.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are text views: each item inflates itemResource and shows
 * getItemText(index) in the view itemTextResource.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter
{
	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;

	protected AbstractWheelTextAdapter( Context context, int itemResource, int itemTextResource )
	{
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		inflater = LayoutInflater.from( context );
	}

	public void setItemTextResource( int itemTextResourceId )
	{
		this.itemTextResourceId = itemTextResourceId;
	}

	/**
	 * Returns the text for the item with the given index
	 */
	protected abstract CharSequence getItemText( int index );

	@Override
	public View getItem( int index, View convertView, ViewGroup parent )
	{
		if ( index < 0 || index >= getItemsCount() )
		{
			return null;
		}
		View view = convertView != null ? convertView : inflater.inflate( itemResourceId, parent, false );
		getTextView( view ).setText( getItemText( index ) );
		return view;
	}

	@Override
	public View getEmptyItem( View convertView, ViewGroup parent )
	{
		View view = convertView != null ? convertView : inflater.inflate( itemResourceId, parent, false );
		getTextView( view ).setText( "" );
		return view;
	}

	private TextView getTextView( View view )
	{
		return ( TextView ) ( itemTextResourceId == 0 ? view : view.findViewById( itemTextResourceId ) );
	}

	// The items never change while the wheel shows them, so there is nothing to observe.
	@Override
	public void registerDataSetObserver( DataSetObserver observer )
	{
	}

	@Override
	public void unregisterDataSetObserver( DataSetObserver observer )
	{
	}
}
