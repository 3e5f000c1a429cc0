/*
 * Drives the settings screen under Robolectric and checks that it shows the stored values or their
 * defaults, stores edits on pause, resets, and shows the SLS toasts. shown turns the five controls
 * into one comparable string. One test also connects a service first, so it checks that settings
 * saved by the screen reach a running service.
 */
package Audex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@org.junit.runner.RunWith (org.robolectric.RobolectricTestRunner.class)
public class SettingsActivityTest
{
	static android.widget.Switch switchView (android.app.Activity activity, int id)
	{
		return activity.findViewById (id);
	}

	static android.widget.Spinner spinner (android.app.Activity activity)
	{
		return activity.findViewById (in.delight.audex.R.id.spinAudexPriority);
	}

	// The four switches and the spinner as the screen shows them: "SLS, disable, haptic, startup, priority".
	static java.lang.String shown (android.app.Activity activity)
	{
		return switchView (activity, in.delight.audex.R.id.switchUseSLS).isChecked () + ", "
			+ switchView (activity, in.delight.audex.R.id.switchDisableAudibleFeedback).isChecked () + ", "
			+ switchView (activity, in.delight.audex.R.id.switchClickHapticFeedback).isChecked () + ", "
			+ switchView (activity, in.delight.audex.R.id.switchStartupFeedback).isChecked () + ", "
			+ spinner (activity).getSelectedItemPosition ();
	}

	static in.delight.audex.SettingsActivity start ()
	{
		// setup runs create, start and resume, so OnCreate has filled the views.
		return org.robolectric.Robolectric.buildActivity (in.delight.audex.SettingsActivity.class).setup ().get ();
	}

	@org.junit.Test
	public void showsStoredSettingsOrTheirDefaults ()
	{
		// Empty storage shows the defaults: only the startup switch on and priority Low.
		assertEquals ("false, false, false, true, 0", shown (start ()));
		AudexServiceTest.preferences ().edit ()
			.putBoolean ("switchUseSLS", true)
			.putBoolean ("switchDisableAudibleFeedback", true)
			.putBoolean ("switchClickHapticFeedback", true)
			.putBoolean ("switchStartupFeedback", false)
			.putInt ("spinAudexPriority", 2)
			.commit ();
		in.delight.audex.SettingsActivity activity = start ();
		assertEquals ("true, true, true, false, 2", shown (activity));
		// Position 2 of the adapter is "High", which confirms that the stored int is the spinner
		// position.
		assertEquals ("High", spinner (activity).getSelectedItem ());
	}

	@org.junit.Test
	public void pauseStoresTheSettingsAndTheRunningServiceFollowsThem ()
	{
		// The service connects before the edits so that it can only learn them through the change
		// listener.
		in.delight.AudexService service = AudexServiceTest.connect ();
		org.robolectric.android.controller.ActivityController<in.delight.audex.SettingsActivity> controller = org.robolectric.Robolectric.buildActivity (in.delight.audex.SettingsActivity.class).setup ();
		android.app.Activity activity = controller.get ();
		switchView (activity, in.delight.audex.R.id.switchUseSLS).setChecked (true);
		switchView (activity, in.delight.audex.R.id.switchClickHapticFeedback).setChecked (true);
		switchView (activity, in.delight.audex.R.id.switchStartupFeedback).setChecked (false);
		spinner (activity).setSelection (1);
		// pause runs OnPause, which commits the views; stop and destroy add nothing to storage.
		controller.pause ().stop ().destroy ();
		// A TreeMap sorts the keys so the string is stable; the untouched disable switch is stored
		// as false.
		assertEquals ("{spinAudexPriority=1, switchClickHapticFeedback=true, switchDisableAudibleFeedback=false, switchStartupFeedback=false, switchUseSLS=true}",
			new java.util.TreeMap<> (AudexServiceTest.preferences ().getAll ()).toString ());
		AudexServiceTest.event (service, android.view.accessibility.AccessibilityEvent.TYPE_VIEW_CLICKED);
		// Priority 1 from the spinner reaches the running service's next playback, and the haptic
		// switch makes the click vibrate.
		assertEquals (1, AudexServiceTest.sounds (service).getResourcePlaybacks (in.delight.audex.R.raw.click).get (0).priority);
		assertTrue (AudexServiceTest.vibration () > 0);
	}

	@org.junit.Test
	public void resetClearsTheSettingsAndShowsTheDefaults ()
	{
		AudexServiceTest.preferences ().edit ().putBoolean ("switchUseSLS", true).putInt ("spinAudexPriority", 2).commit ();
		in.delight.audex.SettingsActivity activity = start ();
		activity.findViewById (in.delight.audex.R.id.btnResetSettings).performClick ();
		// clear removed every key, including ones not set here.
		assertTrue (AudexServiceTest.preferences ().getAll ().isEmpty ());
		// The views went back to the defaults, not to the values stored before the reset.
		assertEquals ("false, false, false, true, 0", shown (activity));
		assertEquals (activity.getString (in.delight.audex.R.string.resetSettingsMessage), org.robolectric.shadows.ShadowToast.getTextOfLatestToast ());
	}

	@org.junit.Test
	public void useSlsSwitchTellsWhichSchemeIsNowUsed ()
	{
		in.delight.audex.SettingsActivity activity = start ();
		android.widget.Switch useSLS = switchView (activity, in.delight.audex.R.id.switchUseSLS);
		// The first click turns the switch on, so the toast is the use-SLS message; the second
		// turns it off and shows the default message.
		useSLS.performClick ();
		assertEquals (activity.getString (in.delight.audex.R.string.messageUseSLSClick), org.robolectric.shadows.ShadowToast.getTextOfLatestToast ());
		useSLS.performClick ();
		assertFalse (useSLS.isChecked ());
		assertEquals (activity.getString (in.delight.audex.R.string.messageDefaultSLSClick), org.robolectric.shadows.ShadowToast.getTextOfLatestToast ());
	}
}
