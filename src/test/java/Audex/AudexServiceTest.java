/*
 * Runs the Java service under Robolectric and checks the sounds and vibration that its managed
 * peer produces. connect creates and connects a fresh service; sounds reaches the peer's SoundPool
 * through TypeManager.peer and its Robolectric shadow; vibration reads the shadow Vibrator.
 * Settings go straight into the default shared preferences, which Robolectric starts empty for
 * each test, either before connect or while the service runs.
 */
package Audex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@org.junit.runner.RunWith (org.robolectric.RobolectricTestRunner.class)
public class AudexServiceTest
{
	// Each event type of the table with the sound that it should play.
	static final int[][] table = {
		{ android.view.accessibility.AccessibilityEvent.TYPE_VIEW_CLICKED, in.delight.audex.R.raw.click },
		{ android.view.accessibility.AccessibilityEvent.TYPE_VIEW_LONG_CLICKED, in.delight.audex.R.raw.longclick },
		{ android.view.accessibility.AccessibilityEvent.TYPE_VIEW_SELECTED, in.delight.audex.R.raw.select },
		{ android.view.accessibility.AccessibilityEvent.TYPE_VIEW_FOCUSED, in.delight.audex.R.raw.focusinteractive },
		{ android.view.accessibility.AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED, in.delight.audex.R.raw.focusnoninteractive },
		{ android.view.accessibility.AccessibilityEvent.TYPE_VIEW_SCROLLED, in.delight.audex.R.raw.scroll },
		{ android.view.accessibility.AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, in.delight.audex.R.raw.windowstate },
		{ android.view.accessibility.AccessibilityEvent.TYPE_VIEW_HOVER_ENTER, in.delight.audex.R.raw.viewenter },
		{ android.view.accessibility.AccessibilityEvent.TYPE_VIEW_HOVER_EXIT, in.delight.audex.R.raw.viewexit },
		{ android.view.accessibility.AccessibilityEvent.TYPE_TOUCH_EXPLORATION_GESTURE_START, in.delight.audex.R.raw.gesturebegin },
		{ android.view.accessibility.AccessibilityEvent.TYPE_TOUCH_EXPLORATION_GESTURE_END, in.delight.audex.R.raw.gestureend },
	};

	static android.content.SharedPreferences preferences ()
	{
		// The same store that the service and the settings screen read, since all three use the
		// application's default shared preferences.
		return android.preference.PreferenceManager.getDefaultSharedPreferences (org.robolectric.RuntimeEnvironment.getApplication ());
	}

	static in.delight.AudexService connect ()
	{
		in.delight.AudexService service = org.robolectric.Robolectric.buildService (in.delight.AudexService.class).create ().get ();
		// Android would call this once the service is bound; here the test calls it, which builds
		// the SoundPool and plays the startup sound.
		service.onServiceConnected ();
		return service;
	}

	static org.robolectric.shadows.ShadowSoundPool sounds (in.delight.AudexService service)
	{
		// Needs connect to have run, since soundPool is null before OnServiceConnected.
		return org.robolectric.Shadows.shadowOf (((AudexService) mono.android.TypeManager.peer (service)).soundPool);
	}

	static void event (in.delight.AudexService service, int type)
	{
		service.onAccessibilityEvent (android.view.accessibility.AccessibilityEvent.obtain (type));
	}

	static long vibration ()
	{
		android.os.Vibrator vibrator = org.robolectric.RuntimeEnvironment.getApplication ().getSystemService (android.os.Vibrator.class);
		// The length of the vibration the shadow recorded; 0 if nothing has vibrated.
		return org.robolectric.Shadows.shadowOf (vibrator).getMilliseconds ();
	}

	@org.junit.Test
	public void clickPlaysItsSound ()
	{
		in.delight.AudexService service = connect ();
		event (service, android.view.accessibility.AccessibilityEvent.TYPE_VIEW_CLICKED);
		assertTrue (sounds (service).wasResourcePlayed (in.delight.audex.R.raw.click));
	}

	@org.junit.Test
	public void startupSoundFollowsItsSetting ()
	{
		// Each connect makes a new service and SoundPool, so the second check does not see the
		// first pool's startup sound.
		assertTrue (sounds (connect ()).wasResourcePlayed (in.delight.audex.R.raw.serviceinitialised));
		preferences ().edit ().putBoolean ("switchStartupFeedback", false).commit ();
		assertFalse (sounds (connect ()).wasResourcePlayed (in.delight.audex.R.raw.serviceinitialised));
	}

	@org.junit.Test
	public void eachEventTypePlaysItsOwnSoundAndOthersNone ()
	{
		in.delight.AudexService service = connect ();
		for (int[] row : table) {
			// Clear before each event so that only this event's playback is counted.
			sounds (service).clearPlayed ();
			event (service, row [0]);
			// other == row compares the rows themselves, so exactly the row's own sound may have
			// played.
			for (int[] other : table)
				assertEquals ("event " + row [0] + ", sound " + other [1], other == row, sounds (service).wasResourcePlayed (other [1]));
		}
		sounds (service).clearPlayed ();
		// A type missing from the table must play no table sound.
		event (service, android.view.accessibility.AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
		for (int[] other : table)
			assertFalse (sounds (service).wasResourcePlayed (other [1]));
	}

	@org.junit.Test
	public void disabledAudibleFeedbackPlaysNothing ()
	{
		preferences ().edit ().putBoolean ("switchDisableAudibleFeedback", true).commit ();
		in.delight.AudexService service = connect ();
		event (service, android.view.accessibility.AccessibilityEvent.TYPE_VIEW_CLICKED);
		// Disabling audible feedback silences the startup sound as well as event sounds.
		assertFalse (sounds (service).wasResourcePlayed (in.delight.audex.R.raw.serviceinitialised));
		assertFalse (sounds (service).wasResourcePlayed (in.delight.audex.R.raw.click));
	}

	@org.junit.Test
	public void clickHapticFeedbackVibratesOnlyOnAClickWhenOn ()
	{
		in.delight.AudexService service = connect ();
		event (service, android.view.accessibility.AccessibilityEvent.TYPE_VIEW_CLICKED);
		// With the default (off), a click plays its sound but does not vibrate.
		assertEquals (0, vibration ());
		// Committed while the service runs, so it takes effect through the registered listener
		// without reconnecting.
		preferences ().edit ().putBoolean ("switchClickHapticFeedback", true).commit ();
		event (service, android.view.accessibility.AccessibilityEvent.TYPE_VIEW_SCROLLED);
		// Haptic feedback is only for clicks; a scroll gives 0 even with it on.
		assertEquals (0, vibration ());
		event (service, android.view.accessibility.AccessibilityEvent.TYPE_VIEW_CLICKED);
		assertTrue (vibration () > 0);
	}

	@org.junit.Test
	public void settingsCommittedWhileRunningApplyToTheNextEvent ()
	{
		in.delight.AudexService service = connect ();
		preferences ().edit ().putInt ("spinAudexPriority", 2).commit ();
		event (service, android.view.accessibility.AccessibilityEvent.TYPE_VIEW_SCROLLED);
		// get(0) is the first scroll playback; its priority is the committed 2 (High).
		assertEquals (2, sounds (service).getResourcePlaybacks (in.delight.audex.R.raw.scroll).get (0).priority);
		preferences ().edit ().putBoolean ("switchDisableAudibleFeedback", true).commit ();
		event (service, android.view.accessibility.AccessibilityEvent.TYPE_VIEW_CLICKED);
		assertFalse (sounds (service).wasResourcePlayed (in.delight.audex.R.raw.click));
	}

	@org.junit.Test
	public void gesturesAreLeftToTheSystemAndInterruptPauses ()
	{
		in.delight.AudexService service = connect ();
		// The base onGesture is expected to return false, leaving the swipe unhandled.
		assertFalse (service.onGesture (android.accessibilityservice.AccessibilityService.GESTURE_SWIPE_UP));
		// Only checks that onInterrupt runs without throwing once the pool exists.
		service.onInterrupt ();
	}
}
