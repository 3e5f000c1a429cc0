/*
 * Plays a short sound for each accessibility event type listed in eventSounds, and optionally
 * vibrates on clicks, on behalf of the Java service object that it pairs with. OnServiceConnected
 * must run first: it reads the settings, registers the service for later settings changes, and
 * builds and fills the SoundPool that OnAccessibilityEvent and OnInterrupt use.
 * OnSharedPreferenceChanged keeps three fields in step with the default shared preferences, so
 * each event uses the latest settings.
 */
package Audex;

// The managed peer of in.delight.AudexService: plays a sound for each accessibility event.
public class AudexService
{
	// Each event type with the sound that it plays.
	static final int[][] eventSounds = {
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

	/**
	 * The Java instance that this object pairs with; it is the Context for preferences, sound
	 * loading and the vibrator.
	 */
	final in.delight.AudexService service;
	/**
	 * Null until OnServiceConnected, so OnAccessibilityEvent and OnInterrupt need that call to
	 * have run first.
	 */
	android.media.SoundPool soundPool;
	// Event type -> the SoundPool's id of its sound.
	final java.util.Map<java.lang.Integer, java.lang.Integer> sounds = new java.util.HashMap<> ();
	/**
	 * The three fields below are copies of stored settings, refreshed together by
	 * OnSharedPreferenceChanged.
	 */
	boolean disableAudibleFeedback;
	boolean clickHapticFeedback;
	/**
	 * Spinner position from the settings screen (0 Low, 1 Normal, 2 High), passed to
	 * SoundPool.play as the stream priority.
	 */
	int priority;

	public AudexService (in.delight.AudexService service)
	{
		this.service = service;
	}

	public void OnServiceConnected ()
	{
		// Read the settings before loading sounds, so the startup check below sees the stored
		// disableAudibleFeedback.
		android.content.SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences (service);
		// A null key is harmless because OnSharedPreferenceChanged ignores the key and rereads
		// every setting.
		OnSharedPreferenceChanged (preferences, null);
		// Commits made later, for example by the settings screen on pause, reach
		// OnSharedPreferenceChanged through the service; the tests expect the next event to use
		// them.
		preferences.registerOnSharedPreferenceChangeListener (service);
		// One stream per table row (11), so every event sound can overlap with the others.
		soundPool = new android.media.SoundPool.Builder ().setMaxStreams (eventSounds.length).build ();
		for (int[] eventSound : eventSounds)
			sounds.put (eventSound [0], soundPool.load (service, eventSound [1], 1));
		// The startup sound defaults to on, but disableAudibleFeedback wins over it.
		if (preferences.getBoolean ("switchStartupFeedback", true) && !disableAudibleFeedback)
			soundPool.play (soundPool.load (service, in.delight.audex.R.raw.serviceinitialised, 1), 1, 1, priority, 0, 1);
	}

	public void OnAccessibilityEvent (android.view.accessibility.AccessibilityEvent e)
	{
		// Vibration depends only on clickHapticFeedback, so it happens even when audible feedback
		// is off.
		if (clickHapticFeedback && e.getEventType () == android.view.accessibility.AccessibilityEvent.TYPE_VIEW_CLICKED)
			((android.os.Vibrator) service.getSystemService (android.content.Context.VIBRATOR_SERVICE)).vibrate (50);
		// Event types missing from the table get null and play nothing, e.g.
		// TYPE_NOTIFICATION_STATE_CHANGED.
		java.lang.Integer sound = sounds.get (e.getEventType ());
		if (sound != null && !disableAudibleFeedback)
			soundPool.play (sound, 1, 1, priority, 0, 1);
	}

	// Leaves the gesture to the system.
	public boolean OnGesture (int gestureId) throws java.lang.Throwable
	{
		return (boolean) mono.android.Runtime.callBase (service, "onGesture", java.lang.invoke.MethodType.methodType (boolean.class, int.class), gestureId);
	}

	public void OnInterrupt ()
	{
		// Pauses every stream this pool is playing; it needs soundPool, which OnServiceConnected
		// sets.
		soundPool.autoPause ();
	}

	/**
	 * The key is ignored: every change rereads all three settings, with the same defaults the
	 * settings screen shows.
	 */
	public void OnSharedPreferenceChanged (android.content.SharedPreferences preferences, java.lang.String key)
	{
		disableAudibleFeedback = preferences.getBoolean ("switchDisableAudibleFeedback", false);
		clickHapticFeedback = preferences.getBoolean ("switchClickHapticFeedback", false);
		priority = preferences.getInt ("spinAudexPriority", 0);
	}
}
