/*
 * Fills an Activity's layout and view fields from annotations by reflection. inject first applies
 * the class-level SetContentView layout id, then walks the class's declared fields and gives each
 * FindView field the result of findViewById. Errors are logged through ZYLog and never thrown, so
 * a missing annotation or a bad id leaves the layout unset or the field unchanged.
 */
package cn.zy.inject;

import android.app.Activity;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.log.ZYLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 私有注解框架
 * 
 */
public class ZYInject {

	public static void inject(Activity activity) {
		injectSetContentView(activity);
		// Must run after injectSetContentView, because findViewById searches the layout that call
		// installs.
		injectFindView(activity);
	}

	/**
	 * 依赖注入View，注解FindView的控件按字段名查找资源id后注入
	 * 
	 * @param activity
	 *            要注入控件的Activity
	 */
	private static void injectFindView(Activity activity) {
		Class<? extends Activity> clazz = activity.getClass();
		// Only fields declared on the concrete Activity subclass are seen, not fields inherited
		// from its superclasses.
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			FindView viewInjectAnnotation = field.getAnnotation(FindView.class);
			if (viewInjectAnnotation == null) {
				ZYLog.e(String.format("FindView警告: %s控件未实现FindView注解,请检查!", field.getName()));
				continue;
			}
			int viewId = viewInjectAnnotation.value();
			// A value of -1 means no explicit id, so the id is resolved from the field name: a
			// field named title maps to the "id" resource named title in the app's package.
			if (-1 == viewId) {
				viewId = activity.getResources().getIdentifier(field.getName(), "id", activity.getPackageName());
			}
			try {
				// getMethod finds the public findViewById(int) inherited from Activity; any
				// exception here is logged and the loop goes on to the next field.
				Method method = clazz.getMethod("findViewById", int.class);
				Object resView = method.invoke(activity, viewId);
				field.setAccessible(true);
				field.set(activity, resView);
			} catch (Exception e) {
				ZYLog.e(e.getMessage(), e.fillInStackTrace());
			}
		}
	}

	/**
	 * 拿到注解SetContentView，设置布局文件id
	 * 
	 * @param activity
	 */
	private static void injectSetContentView(Activity activity) {
		Class<? extends Activity> clazz = activity.getClass();
		SetContentView contentView = clazz.getAnnotation(SetContentView.class);
		if (contentView == null) {
			ZYLog.e(String.format("SetContentView警告: %s类未实现SetContentView注解,请检查!", clazz.getPackage().getName() + "." + clazz.getSimpleName()));
			return;
		}
		try {
			Method method = clazz.getMethod("setContentView", int.class);
			method.setAccessible(true);
			method.invoke(activity, contentView.value());
		} catch (Exception e) {
			ZYLog.e(e.getMessage(), e.fillInStackTrace());
		}
	}

}
