// Stand-in for xUtils 2's ViewUtils (the library is not to be had here): a working replacement that
// sets every @ViewInject field of the handler, in its class and its own superclasses (android.* and
// java.* classes are not walked), to the view that findViewById(value) finds.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	private static final String TAG = "ViewUtils";

	private ViewUtils() {
	}

	public static void inject(Activity activity) {
		inject(activity, activity, null);
	}

	public static void inject(Object handler, View root) {
		inject(handler, null, root);
	}

	private static void inject(Object handler, Activity activity, View root) {
		Class<?> cls = handler.getClass();
		while (cls != null && !isFrameworkClass(cls)) {
			for (Field field : cls.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = activity != null ? activity.findViewById(inject.value())
						: root.findViewById(inject.value());
				if (view == null) {
					Log.w(TAG, "no view for " + cls.getName() + "." + field.getName());
					continue;
				}
				field.setAccessible(true);
				try {
					field.set(handler, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException("cannot set " + cls.getName() + "." + field.getName(), e);
				} catch (IllegalArgumentException e) {
					throw new IllegalStateException(cls.getName() + "." + field.getName() + " cannot hold a "
							+ view.getClass().getName(), e);
				}
			}
			cls = cls.getSuperclass();
		}
	}

	private static boolean isFrameworkClass(Class<?> cls) {
		String name = cls.getName();
		return name.startsWith("android.") || name.startsWith("java.");
	}
}
