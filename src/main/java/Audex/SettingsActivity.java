/*
 * Shows the service's settings as four switches and a priority spinner, loaded from the default
 * shared preferences, and writes them back. OnCreate fills the views from storage and wires the
 * reset button and the SLS switch's toast. Edits stay only in the views until OnPause commits all
 * five values at once; the running service then rereads them. The keys and defaults here must
 * match the ones AudexService reads.
 */
package Audex;

// The managed peer of in.delight.audex.SettingsActivity: shows and stores the service's settings.
public class SettingsActivity
{
	/**
	 * The Java activity this object pairs with; it owns the views and is the Context.
	 */
	final in.delight.audex.SettingsActivity activity;
	android.widget.Switch switchUseSLS;
	android.widget.Switch switchDisableAudibleFeedback;
	android.widget.Switch switchClickHapticFeedback;
	android.widget.Switch switchStartupFeedback;
	android.widget.Spinner spinAudexPriority;

	public SettingsActivity (in.delight.audex.SettingsActivity activity)
	{
		this.activity = activity;
	}

	public void OnCreate (android.os.Bundle bundle) throws java.lang.Throwable
	{
		// The base activity's onCreate must run before setContentView and the view lookups.
		mono.android.Runtime.callBase (activity, "onCreate", java.lang.invoke.MethodType.methodType (void.class, android.os.Bundle.class), bundle);
		activity.setContentView (in.delight.audex.R.layout.settings);
		switchUseSLS = activity.findViewById (in.delight.audex.R.id.switchUseSLS);
		switchDisableAudibleFeedback = activity.findViewById (in.delight.audex.R.id.switchDisableAudibleFeedback);
		switchClickHapticFeedback = activity.findViewById (in.delight.audex.R.id.switchClickHapticFeedback);
		switchStartupFeedback = activity.findViewById (in.delight.audex.R.id.switchStartupFeedback);
		spinAudexPriority = activity.findViewById (in.delight.audex.R.id.spinAudexPriority);
		// The position of each entry is its SoundPool priority.
		spinAudexPriority.setAdapter (new android.widget.ArrayAdapter<java.lang.String> (activity, android.R.layout.simple_spinner_item, new java.lang.String[] { "Low", "Normal", "High" }));
		android.content.SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences (activity);
		// Kept as a Runnable so that the reset button can reload the views with the same keys and
		// defaults.
		java.lang.Runnable showSettings = () -> {
			switchUseSLS.setChecked (preferences.getBoolean ("switchUseSLS", false));
			switchDisableAudibleFeedback.setChecked (preferences.getBoolean ("switchDisableAudibleFeedback", false));
			switchClickHapticFeedback.setChecked (preferences.getBoolean ("switchClickHapticFeedback", false));
			switchStartupFeedback.setChecked (preferences.getBoolean ("switchStartupFeedback", true));
			// An absent key gives 0 (Low), the same default the service uses.
			spinAudexPriority.setSelection (preferences.getInt ("spinAudexPriority", 0));
		};
		showSettings.run ();
		// The click listener runs after the switch has toggled, so isChecked is the new state: on
		// shows messageUseSLSClick, off shows messageDefaultSLSClick.
		switchUseSLS.setOnClickListener (view -> android.widget.Toast.makeText (activity, switchUseSLS.isChecked () ? in.delight.audex.R.string.messageUseSLSClick : in.delight.audex.R.string.messageDefaultSLSClick, android.widget.Toast.LENGTH_SHORT).show ());
		activity.findViewById (in.delight.audex.R.id.btnResetSettings).setOnClickListener (view -> {
			// apply updates the in-memory preferences at once, so showSettings on the next line
			// already reads the defaults.
			preferences.edit ().clear ().apply ();
			showSettings.run ();
			android.widget.Toast.makeText (activity, in.delight.audex.R.string.resetSettingsMessage, android.widget.Toast.LENGTH_SHORT).show ();
		});
	}

	/**
	 * Pausing is the only step that stores the views, so closing the screen keeps every edit. The
	 * switches that were not touched are written too, so all five keys exist afterwards.
	 */
	public void OnPause () throws java.lang.Throwable
	{
		mono.android.Runtime.callBase (activity, "onPause", java.lang.invoke.MethodType.methodType (void.class));
		android.preference.PreferenceManager.getDefaultSharedPreferences (activity).edit ()
			.putBoolean ("switchUseSLS", switchUseSLS.isChecked ())
			.putBoolean ("switchDisableAudibleFeedback", switchDisableAudibleFeedback.isChecked ())
			.putBoolean ("switchClickHapticFeedback", switchClickHapticFeedback.isChecked ())
			.putBoolean ("switchStartupFeedback", switchStartupFeedback.isChecked ())
			.putInt ("spinAudexPriority", spinAudexPriority.getSelectedItemPosition ())
			.apply ();
	}

	public void OnDestroy () throws java.lang.Throwable
	{
		// Only calls the base activity's onDestroy; there is nothing of its own to release.
		mono.android.Runtime.callBase (activity, "onDestroy", java.lang.invoke.MethodType.methodType (void.class));
	}
}
