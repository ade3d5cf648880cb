/*
 * Stand-in for the Facebook SDK 3 model com.facebook.model.GraphObject: a typed view of a Graph API JSON
 * object. Factory.create makes an object of the asked interface whose getters read the JSON object's keys
 * (getFooBar reads "foo_bar").
 */
package com.facebook.model;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONObject;

public interface GraphObject
{
	final class Factory
	{
		public static <T extends GraphObject> T create(final JSONObject json, Class<T> graphObjectClass)
		{
			Object proxy = Proxy.newProxyInstance(graphObjectClass.getClassLoader(), new Class<?>[] { graphObjectClass },
					new InvocationHandler()
					{
						@Override
						public Object invoke(Object self, Method method, Object[] args)
						{
							String name = method.getName();
							// Setters and toString throw here; the SDK's GraphObject supports
							// both.
							if (!name.startsWith("get") || args != null)
								throw new UnsupportedOperationException(name);
							String key = name.substring(3).replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
							return json.opt(key);
						}
					});
			return graphObjectClass.cast(proxy);
		}
	}
}
