/*
 * Screen for picking an area from a scrolling wheel. onCreate copies the zone list from the
 * APDataInterface singleton into the parallel arrays areasId and areas, then Init wires up the
 * wheel, its adapter, the listeners and the two buttons. The wheel listeners keep iArea and area
 * in step with the wheel's current item. Save persists the name and index through APDataStorage,
 * hands the id and name to APDataInterface, and closes the screen; cancel closes it without
 * saving. Layouts and view ids are resolved by name at runtime against the class named in
 * APGlobalInfo.
 */
package com.vallaBex.wheel.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.vallaBex.tool.APDataInterface;
import com.vallaBex.tool.APDataStorage;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APTools;
import com.vallaBex.wheel.widget.OnWheelChangedListener;
import com.vallaBex.wheel.widget.OnWheelScrollListener;
import com.vallaBex.wheel.widget.WheelView;
import com.vallaBex.wheel.widget.adapter.AbstractWheelTextAdapter;

import java.util.HashMap;
import java.util.List;

public class APPayAreaServerActivity extends Activity
{
	private APDataStorage dataStorage;
	private WheelView apAreaWheel;
	
	private Button saveBtn;
	private Button apCancelBtn;
	
	private boolean scrolling = false;
	
	public Handler handler = new Handler();
	
	private int iArea;
	private String area;
	private String server;
	private APDataInterface dataInterface = null;
	private List< HashMap< String , String > > zone = null;
	private String [] areasId = null ;
	private String [] areas = null ;

	@Override
	public void onCreate( Bundle savedInstanceState ) 
	{
		super.onCreate( savedInstanceState );
		try {
			// If resolving the layout by name throws, the error is only logged and creation
			// continues.
			setContentView( APTools.reflectResouce( APGlobalInfo.game_R_className, "layout", "ap_wheel_layout" ) );
		} 
		catch ( Exception e ) 
		{
			Log.e( "wheel" , e.toString() );
		}
		dataInterface = APDataInterface.singleton();
		zone = dataInterface.getZoneList();
		// Both arrays follow the zone list's order, so wheel index i maps to areasId[i] and
		// areas[i]. Each zone map needs the keys zoneid and zonename, or toString throws.
		areasId = new String[zone.size()];
		areas = new String[zone.size()];
		for( int i = 0; i < zone.size() ; i ++ )
		{
			areasId[i] = zone.get(i).get("zoneid").toString();
			areas[i] = zone.get(i).get("zonename").toString();
		}
		// dataStorage must be assigned before Init runs, because Init reads the saved area and
		// index from it.
		dataStorage = APDataStorage.shareInstance( this );
		Init();
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
	}
	
	private void Init()
	{
		apAreaWheel = ( WheelView ) findViewById( APTools.reflectResouce( APGlobalInfo.game_R_className, "id", "country" ) );
		apAreaWheel.setVisibleItems( 3 );
		apAreaWheel.setViewAdapter( new AreaAdapter( this ) );
		area = dataStorage.getArea();
		iArea = dataStorage.getAreaIndex();
		// Starts at the saved area; with none saved yet, the stored index is only its default (1).
		if ( area.length() > 0 )
		{
			apAreaWheel.setCurrentItem( iArea );
		}
		apAreaWheel.addChangingListener( new OnWheelChangedListener() 
		{
			@Override
			public void onChanged( WheelView wheel, int oldValue, int newValue ) 
			{
				// While the wheel is scrolling, the selection is left unchanged;
				// onScrollingFinished records the item where the wheel stops instead.
				if ( !scrolling) 
				{
					iArea = apAreaWheel.getCurrentItem();
					area = areas[iArea];
				}
			}
		} );

		apAreaWheel.addScrollingListener( new OnWheelScrollListener() 
		{
			@Override
			public void onScrollingStarted( WheelView wheel ) 
			{
				scrolling = true;
			}

			@Override
			public void onScrollingFinished( WheelView wheel ) 
			{
				scrolling = false;
				iArea = apAreaWheel.getCurrentItem();
				area = areas[iArea];
			}
		} );
		
		saveBtn = ( Button ) findViewById( APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apSaveBtn" ) );
		saveBtn.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick( View arg0 ) 
			{
				// Reads the wheel again rather than relying on iArea, so a tap during a scroll
				// still saves the item currently shown.
				iArea = apAreaWheel.getCurrentItem();
				area = areas[iArea];
				dataStorage.storeArea(area);
				dataStorage.storeAreaIndex(iArea);
				// The id and name come from the same index as the stored area and index, so all
				// four values describe one zone.
				dataInterface.setSelectedZoneId(areasId[iArea]);
				dataInterface.setSelectedZoneName(areas[iArea]);
				finish();
			}
		} );

		apCancelBtn = ( Button ) findViewById( APTools.reflectResouce( APGlobalInfo.game_R_className, "id", "apCancelBtn" ) );
		
		apCancelBtn.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick( View arg0 ) 
			{
				finish();
			}
		} );
	}
	
	public String getArea() 
	{
		return area;
	}
	
	public String getServer()
	{
		return server;
	}

	private class AreaAdapter extends AbstractWheelTextAdapter 
	{
		protected AreaAdapter( Context context ) 
		{
			super( context , APTools.reflectResouce( APGlobalInfo.game_R_className, "layout", "ap_wheel_country_layout" ), 0);
			setItemTextResource( APTools.reflectResouce( APGlobalInfo.game_R_className, "id", "country_name" ) );
		}

		@Override
		public View getItem( int index, View cachedView, ViewGroup parent ) 
		{
			return super.getItem( index, cachedView, parent );
		}

		@Override
		public int getItemsCount() 
		{
			// The count comes from the arrays built in onCreate, so an empty zone list gives an
			// empty wheel.
			return areas.length ;
		}

		@Override
		protected CharSequence getItemText(int index) 
		{
			return areas[index];
		}
	}
}
