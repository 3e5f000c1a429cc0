/*
 * Forwards an Android activity's create, pause and destroy lifecycle callbacks to native methods
 * that are registered with the Mono runtime when the class loads. The constructor activates the
 * managed peer only when the instance is exactly this class. The reference list holds objects for
 * the managed side until it is cleared.
 */
package in.delight.audex;

public class SettingsActivity
	extends
		android.app.Activity
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onPause:()V:GetOnPauseHandler\n" +
			"n_onDestroy:()V:GetOnDestroyHandler\n" +
			"";
		mono.android.Runtime.register ("Audex.SettingsActivity, Audex, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", SettingsActivity.class, __md_methods);
	}


	public SettingsActivity () throws java.lang.Throwable
	{
		super ();
		// An instance of a subclass skips activation here, because the check compares the exact
		// runtime class.
		if (getClass () == SettingsActivity.class)
			mono.android.TypeManager.Activate ("Audex.SettingsActivity, Audex, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}


	public void onCreate (android.os.Bundle p0)
	{
		n_onCreate (p0);
	}

	private native void n_onCreate (android.os.Bundle p0);


	public void onPause ()
	{
		n_onPause ();
	}

	private native void n_onPause ();


	public void onDestroy ()
	{
		n_onDestroy ();
	}

	private native void n_onDestroy ();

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
