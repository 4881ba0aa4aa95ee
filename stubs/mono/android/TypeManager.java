package mono.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Mono runtime's activation entry point. The real runtime creates the managed
 * twin of a Java peer; the managed code is not part of this project, so this stand-in checks that
 * the signature names one managed type per argument and records the activation for the instance.
 */
public final class TypeManager {

	/** One activation: the managed type, the managed constructor signature and its arguments. */
	public static final class Activation {
		public final String typeName;
		public final String signature;
		public final Object[] arguments;

		Activation (String typeName, String signature, Object[] arguments)
		{
			this.typeName = typeName;
			this.signature = signature;
			this.arguments = arguments;
		}
	}

	private static final Map<Object, List<Activation>> activations = new IdentityHashMap<> ();

	private TypeManager ()
	{
	}

	/** signature lists the managed parameter types, separated by ':'; "" takes no arguments. */
	public static void Activate (String typeName, String signature, Object instance, Object[] arguments)
	{
		int types = signature.isEmpty () ? 0 : signature.split (":").length;
		if (types != arguments.length)
			throw new IllegalArgumentException ("signature '" + signature + "' names " + types
					+ " types for " + arguments.length + " arguments");
		synchronized (activations) {
			activations.computeIfAbsent (instance, key -> new ArrayList<> ())
					.add (new Activation (typeName, signature, arguments));
		}
	}

	/** The activations recorded for instance, in order; empty when it was never activated. */
	public static List<Activation> activations (Object instance)
	{
		synchronized (activations) {
			return new ArrayList<> (activations.getOrDefault (instance, Collections.emptyList ()));
		}
	}
}
