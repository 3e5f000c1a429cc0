// Stands in for Xamarin.Android's mono.android.Runtime: binds the native methods of a Java peer to the
// methods of its managed peer, through the JNI library built from stubs/monodroid.c.
package mono.android;

public class Runtime
{
	static {
		try {
			java.lang.System.load (new java.io.File (Runtime.class.getResource ("/libmonodroid.so").toURI ()).getPath ());
		} catch (java.net.URISyntaxException e) {
			throw new java.lang.ExceptionInInitializerError (e);
		}
	}

	// Each line of methods is "javaName:jniSignature:handler[:connector]"; the native method javaName
	// ("n_onGesture") of javaType calls the managed method named without "n_", capitalised ("OnGesture").
	public static void register (java.lang.String managedType, java.lang.Class<?> javaType, java.lang.String methods)
	{
		java.lang.Class<?> managed = TypeManager.managedClass (managedType, javaType.getClassLoader ());
		for (java.lang.String line : methods.split ("\n")) {
			java.lang.String[] fields = line.split (":");
			java.lang.String name = java.lang.Character.toUpperCase (fields [0].charAt (2)) + fields [0].substring (3);
			for (java.lang.reflect.Method method : managed.getMethods ())
				if (method.getName ().equals (name))
					bind (javaType, fields [0], fields [1], method);
		}
	}

	private static native void bind (java.lang.Class<?> javaType, java.lang.String name, java.lang.String signature, java.lang.reflect.Method target);

	// Called from the JNI library on each call of a bound native method.
	private static java.lang.Object dispatch (java.lang.reflect.Method target, java.lang.Object instance, java.lang.Object[] args) throws java.lang.Throwable
	{
		try {
			return target.invoke (TypeManager.peer (instance), args);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw e.getCause ();
		}
	}

	// What C# "base.Name (args)" does: calls the method of the Java instance's base class non-virtually.
	public static java.lang.Object callBase (java.lang.Object instance, java.lang.String name, java.lang.invoke.MethodType type, java.lang.Object... args) throws java.lang.Throwable
	{
		java.lang.Class<?> peer = instance.getClass ();
		return java.lang.invoke.MethodHandles.privateLookupIn (peer, java.lang.invoke.MethodHandles.lookup ())
			.findSpecial (peer.getSuperclass (), name, type, peer).bindTo (instance).invokeWithArguments (args);
	}
}
