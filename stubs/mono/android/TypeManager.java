// Stands in for Xamarin.Android's mono.android.TypeManager: makes the managed peer of a Java instance,
// here an instance of the Java class that the managed type's name names, and keeps it as that peer.
package mono.android;

public class TypeManager
{
	static final java.util.Map<java.lang.Object, java.lang.Object> peers = java.util.Collections.synchronizedMap (new java.util.IdentityHashMap<> ());

	// A managed type name ("Audex.AudexService, Audex, Version=...") names its class before the first comma.
	static java.lang.Class<?> managedClass (java.lang.String typeName, java.lang.ClassLoader loader)
	{
		try {
			return java.lang.Class.forName (typeName.substring (0, typeName.indexOf (',')), true, loader);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError (e.getMessage ());
		}
	}

	public static void Activate (java.lang.String typeName, java.lang.String signature, java.lang.Object instance, java.lang.Object[] args) throws java.lang.Throwable
	{
		java.lang.Class<?> type = managedClass (typeName, instance.getClass ().getClassLoader ());
		peers.put (instance, type.getConstructor (instance.getClass ()).newInstance (instance));
	}

	// What C# Java.Lang.Object.GetObject does: the managed peer of a Java instance.
	public static java.lang.Object peer (java.lang.Object instance)
	{
		return peers.get (instance);
	}
}
