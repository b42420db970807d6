package com.sysarex.futurelib.evo;

import java.lang.reflect.Constructor;

/**
 * Reflection calls whose failures are programming errors: they throw unchecked exceptions, so
 * the blocks can create copies of their own class without declaring any.
 */
public final class ReflectionUtils {

	private ReflectionUtils() {
	}

	/**
	 * The constructor of the class that takes exactly these parameter types.
	 */
	public static <T> Constructor<T> findKnownConstructor(Class<T> aClass, Class<?>... paramTypes) {
		return org.uncommons.util.reflection.ReflectionUtils.findKnownConstructor(aClass, paramTypes);
	}

	/**
	 * Passes the arguments to the constructor as varargs.
	 */
	public static <T> T invokeUncheckedNoParams(Constructor<T> constructor, Object... arguments) {
		return org.uncommons.util.reflection.ReflectionUtils.invokeUnchecked(constructor, arguments);
	}

	/**
	 * Calls a constructor that takes one array, with that array as its argument.
	 */
	public static <T> T invokeUncheckedArrayParams(Constructor<T> constructor, Object[] array) {
		// The cast to Object makes the array a single argument; without it, varargs would spread
		// its elements as separate arguments.
		return org.uncommons.util.reflection.ReflectionUtils.invokeUnchecked(constructor, (Object) array);
	}
}
