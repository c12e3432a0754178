package com.taldenix.mociniapps;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start: builds FontDisplay in Robolectric as Android would and prints its first
 * screen. Run it with the README's start command; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		FontDisplay activity = Robolectric.buildActivity(FontDisplay.class).setup().get();
		ListView fonts = (ListView) activity.findViewById(R.id.importedfontListView);
		System.out.println(((TextView) activity.findViewById(R.id.welcome)).getText());
		for (int i = 0; i < fonts.getAdapter().getCount(); i++) {
			TextView row = (TextView) fonts.getAdapter().getView(i, null, fonts).findViewById(R.id.fontDisplay);
			System.out.println("  " + row.getText());
		}
		if (ShadowDialog.getLatestDialog() != null) {
			System.out.println("Dialog: " + ShadowDialog.getLatestDialog().getWindow().getAttributes().getTitle());
		}
	}
}
