/*
 * Finds resource IDs at runtime by reflecting on a nested class of a named R class, and wraps
 * Toast creation. A lookup that fails logs a warning and yields 0.
 */
package com.vallaBex.tool;

import android.content.Context;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * 支付SDK的通用工具：按名称反射查找游戏R类中的资源ID，以及提示框
 */
public class APTools
{
	/**
	 * 反射取得资源ID
	 * @param rClassName 游戏R类的全名，如"com.example.game.R"
	 * @param type 资源类型，如"layout"、"id"
	 * @param name 资源名称
	 * @return 资源ID，R类中没有该名称时返回0
	 */
	public static int reflectResouce(String rClassName, String type, String name)
	{
		try
		{
			// Nested classes are named with "$", so "com.example.game.R" with "layout" loads
			// com.example.game.R$layout.
			Class<?> typeClass = Class.forName(rClassName + "$" + type);
			Field field = typeClass.getField(name);
			// R fields are static, so the instance argument is null.
			return field.getInt(null);
		}
		catch (Exception e)
		{
			APLog.w("APTools", "no resource " + type + "/" + name);
			return 0;
		}
	}

	/**
	 * 生成提示框，由调用者show()
	 */
	public static Toast makeText(Context context, CharSequence text, int duration)
	{
		return Toast.makeText(context, text, duration);
	}
}
