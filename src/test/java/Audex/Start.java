package Audex;

// Starts the app as Android would, under Robolectric: the settings screen, then the service, which is
// handed a click; prints what the screen shows and which sounds were played. Run: mvn -q test -Dtest=Start
@org.junit.runner.RunWith (org.robolectric.RobolectricTestRunner.class)
public class Start
{
	@org.junit.Test
	public void start () throws java.lang.IllegalAccessException
	{
		in.delight.audex.SettingsActivity activity = SettingsActivityTest.start ();
		java.lang.System.out.println ("Settings screen:");
		for (int id : new int[] { in.delight.audex.R.id.switchUseSLS, in.delight.audex.R.id.switchDisableAudibleFeedback, in.delight.audex.R.id.switchClickHapticFeedback, in.delight.audex.R.id.switchStartupFeedback }) {
			android.widget.Switch view = activity.findViewById (id);
			java.lang.System.out.println ("  " + view.getText () + ": " + (view.isChecked () ? "on" : "off"));
		}
		android.widget.Spinner priority = activity.findViewById (in.delight.audex.R.id.spinAudexPriority);
		java.lang.System.out.println ("  " + activity.getString (in.delight.audex.R.string.spinAudexPriority) + ": " + priority.getSelectedItem ());

		in.delight.AudexService service = AudexServiceTest.connect ();
		AudexServiceTest.event (service, android.view.accessibility.AccessibilityEvent.TYPE_VIEW_CLICKED);
		org.robolectric.shadows.ShadowSoundPool sounds = AudexServiceTest.sounds (service);
		java.lang.System.out.println ("Service connected, then handed a click; sounds played:");
		for (java.lang.reflect.Field sound : in.delight.audex.R.raw.class.getFields ())
			if (sounds.wasResourcePlayed (sound.getInt (null)))
				java.lang.System.out.println ("  R.raw." + sound.getName ());
	}
}
