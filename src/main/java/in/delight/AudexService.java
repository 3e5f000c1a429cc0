/*
 * Bridges an Android accessibility service, which also listens for shared-preference changes, to
 * managed .NET code: each callback passes its arguments unchanged to a native method, and
 * onGesture returns that method's result. The static block registers the native method table with
 * the Mono runtime when the class loads, before any callback runs. The constructor activates the
 * managed peer only for this exact class. The reference list keeps objects reachable for the
 * managed side until it is cleared.
 */
package in.delight;

public class AudexService
	extends
		android.accessibilityservice.AccessibilityService
	implements
		mono.android.IGCUserPeer,
		android.content.SharedPreferences.OnSharedPreferenceChangeListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each line holds a native method name, its JNI signature and a handler name, separated by
		// colons. The preference entry also names the managed type that implements the listener
		// interface, and the empty string ends the list.
		__md_methods = 
			"n_onServiceConnected:()V:GetOnServiceConnectedHandler\n" +
			"n_onAccessibilityEvent:(Landroid/view/accessibility/AccessibilityEvent;)V:GetOnAccessibilityEvent_Landroid_view_accessibility_AccessibilityEvent_Handler\n" +
			"n_onGesture:(I)Z:GetOnGesture_IHandler\n" +
			"n_onInterrupt:()V:GetOnInterruptHandler\n" +
			"n_onSharedPreferenceChanged:(Landroid/content/SharedPreferences;Ljava/lang/String;)V:GetOnSharedPreferenceChanged_Landroid_content_SharedPreferences_Ljava_lang_String_Handler:Android.Content.ISharedPreferencesOnSharedPreferenceChangeListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("Audex.AudexService, Audex, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", AudexService.class, __md_methods);
	}


	public AudexService () throws java.lang.Throwable
	{
		super ();
		if (getClass () == AudexService.class)
			mono.android.TypeManager.Activate ("Audex.AudexService, Audex, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}


	public void onServiceConnected ()
	{
		n_onServiceConnected ();
	}

	private native void n_onServiceConnected ();


	public void onAccessibilityEvent (android.view.accessibility.AccessibilityEvent p0)
	{
		n_onAccessibilityEvent (p0);
	}

	private native void n_onAccessibilityEvent (android.view.accessibility.AccessibilityEvent p0);


	public boolean onGesture (int p0)
	{
		return n_onGesture (p0);
	}

	private native boolean n_onGesture (int p0);


	public void onInterrupt ()
	{
		n_onInterrupt ();
	}

	private native void n_onInterrupt ();


	public void onSharedPreferenceChanged (android.content.SharedPreferences p0, java.lang.String p1)
	{
		n_onSharedPreferenceChanged (p0, p1);
	}

	private native void n_onSharedPreferenceChanged (android.content.SharedPreferences p0, java.lang.String p1);

	/**
	 * The list is created on the first add only; clearing empties it but keeps the list object.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
