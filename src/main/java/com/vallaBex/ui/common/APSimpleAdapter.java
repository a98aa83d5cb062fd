/*
 * Adds no behaviour to SimpleAdapter: each map in data fills one row of the resource layout, and
 * the values under the from keys go to the views with the to IDs.
 */
package com.vallaBex.ui.common;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 交易记录列表所用的适配器
 */
public class APSimpleAdapter extends SimpleAdapter
{
	public APSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)
	{
		super(context, data, resource, from, to);
	}
}
