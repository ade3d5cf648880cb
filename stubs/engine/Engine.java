/*
 * Stand-in recorder for the native engine libFMP: engine.c (built into libFMP.so) hands every native
 * call of the game's Java code to call(), which prints it as "engine: Class.method(arg, ...)" and
 * keeps the line (without the prefix) in calls, for tests and runs to read.
 */
package engine;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class Engine
{
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void call(String name, Object[] args)
	{
		StringBuilder line = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++)
			line.append(i > 0 ? ", " : "").append(format(args[i]));
		String text = line.append(')').toString();
		System.out.println("engine: " + text);
		calls.add(text);
	}

	/** Strings, numbers and booleans plain; arrays and collections listed; other objects by their public fields. */
	static String format(Object value)
	{
		if (value == null || value instanceof CharSequence || value instanceof Number || value instanceof Boolean)
			return String.valueOf(value);
		if (value.getClass().isArray())
		{
			List<Object> items = new ArrayList<Object>();
			for (int i = 0; i < Array.getLength(value); i++)
				items.add(Array.get(value, i));
			value = items;
		}
		if (value instanceof Collection)
		{
			StringBuilder list = new StringBuilder("[");
			for (Object item : (Collection<?>) value)
				list.append(list.length() > 1 ? ", " : "").append(format(item));
			return list.append(']').toString();
		}
		StringBuilder fields = new StringBuilder(value.getClass().getSimpleName()).append('{');
		int count = 0;
		for (Field field : value.getClass().getFields())
		{
			if (Modifier.isStatic(field.getModifiers()) || field.getName().startsWith("__"))
				continue; // Robolectric's own __robo_data__
			try
			{
				fields.append(count++ > 0 ? ", " : "").append(field.getName()).append('=').append(format(field.get(value)));
			}
			catch (IllegalAccessException e)
			{
				throw new IllegalStateException(e);
			}
		}
		if (count > 0)
			return fields.append('}').toString();
		try
		{
			if (value.getClass().getMethod("toString").getDeclaringClass() != Object.class)
				return value.toString();
		}
		catch (NoSuchMethodException e)
		{
			throw new IllegalStateException(e);
		}
		return value.getClass().getSimpleName();
	}
}
