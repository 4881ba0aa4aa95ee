package mono.android;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Mono runtime's registration entry point. The real runtime binds each line of a
 * peer's method table to the app's managed code; the managed code is not part of this project, so
 * this stand-in checks each line against the native method that the class declares, fails as JNI
 * does when there is none, and records what it bound.
 */
public final class Runtime {

	/** What one register call bound: the managed type and the native methods, in table order. */
	public static final class Registration {
		public final String managedName;
		public final List<Method> methods;

		Registration (String managedName, List<Method> methods)
		{
			this.managedName = managedName;
			this.methods = Collections.unmodifiableList (methods);
		}
	}

	private static final Map<Class<?>, Registration> registrations = new ConcurrentHashMap<> ();

	private Runtime ()
	{
	}

	/** Binds each "name:signature:handler[:invoker]" line of methods to a native method of type. */
	public static void register (String managedName, Class<?> type, String methods)
	{
		List<Method> bound = new ArrayList<> ();
		for (String line : methods.split ("\n")) {
			if (line.isEmpty ())
				continue;
			String[] fields = line.split (":", 3);
			// The handler and optional invoker fields are ignored here, while the real runtime
			// uses the handler to reach the managed method.
			bound.add (nativeMethod (type, fields [0], fields [1]));
		}
		registrations.put (type, new Registration (managedName, bound));
	}

	/** What register recorded for type, or null when it was never registered. */
	public static Registration registration (Class<?> type)
	{
		return registrations.get (type);
	}

	private static Method nativeMethod (Class<?> type, String name, String signature)
	{
		for (Method method : type.getDeclaredMethods ()) {
			if (method.getName ().equals (name) && Modifier.isNative (method.getModifiers ())
					&& jniSignature (method).equals (signature))
				return method;
		}
		throw new NoSuchMethodError ("no native method " + type.getName () + "." + name + signature);
	}

	static String jniSignature (Method method)
	{
		StringBuilder signature = new StringBuilder ("(");
		for (Class<?> parameter : method.getParameterTypes ())
			signature.append (descriptor (parameter));
		return signature.append (')').append (descriptor (method.getReturnType ())).toString ();
	}

	private static String descriptor (Class<?> type)
	{
		if (type.isArray ())
			return type.getName ().replace ('.', '/');
		if (!type.isPrimitive ())
			return "L" + type.getName ().replace ('.', '/') + ";";
		if (type == void.class) return "V";
		if (type == boolean.class) return "Z";
		if (type == byte.class) return "B";
		if (type == char.class) return "C";
		if (type == short.class) return "S";
		if (type == int.class) return "I";
		if (type == long.class) return "J";
		if (type == float.class) return "F";
		return "D";
	}
}
