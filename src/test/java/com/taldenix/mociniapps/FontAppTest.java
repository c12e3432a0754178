/*
 * Robolectric tests that drive the app from FontDisplay the way a person would: the font list, the
 * welcome and update dialogs, exit, and the test screen with its font spinner, text field, text
 * options and color picker. The helpers chain together: start builds a fully set-up FontDisplay,
 * openTestScreen clicks through to TestFontActivity, and openPicker and pick go on through Text
 * Options to the picker. FontDisplay.settings is static, so every start within one test reads and
 * writes the same stored flags and colors; that is why several tests start the main screen more
 * than once to act as a relaunch. Spinner selections and dialog closes are followed by idle so
 * that their queued main-thread work finishes before anything is asserted.
 */
package com.taldenix.mociniapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the app does, each reached from FontDisplay as a person reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class FontAppTest {

	// The files in src/main/assets/fonts, without ".ttf", in the order the asset list gives them.
	private static final String[] FONTS = { "DejaVuSansMono", "DejaVuSerif", "Succotash" };

	/**
	 * setup() takes the activity through create, start and resume, so its first dialog is already
	 * showing when this returns.
	 */
	private static FontDisplay start() {
		return Robolectric.buildActivity(FontDisplay.class).setup().get();
	}

	/**
	 * Robolectric only records the started intent, and getNextStartedActivity removes it from that
	 * record, so each call needs its own click on tryFonts.
	 */
	private static TestFontActivity openTestScreen(FontDisplay main) {
		main.findViewById(R.id.tryFonts).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(TestFontActivity.class, intent).setup().get();
	}

	/**
	 * Robolectric's main looper runs queued work only when told to; without this, spinner
	 * selection callbacks would not have reached the preview yet.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		idle();
	}

	/**
	 * A single ACTION_DOWN is enough because the picker's touch listeners treat every event alike;
	 * x and y are relative to the view.
	 */
	private static void touch(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/**
	 * The shadow keeps the asset path the typeface was created from, so this checks which font
	 * file was actually used.
	 */
	private static void assertFont(String name, Typeface typeface) {
		assertEquals("fonts/" + name + ".ttf", shadowOf(typeface).getFontDescription().getFamilyName());
	}

	/**
	 * Throws ClassCastException if the background is anything but a plain color drawable.
	 */
	private static int background(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	// Opens Text Options and the picker behind one of its color buttons.
	private static AlertDialog openPicker(TestFontActivity test, int buttonId) {
		// Text Options is the latest dialog here, and the color button then opens the picker,
		// which becomes the latest in turn.
		test.findViewById(R.id.textOptionsButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	// Opens that picker, touches its hue bar and its square, and closes it with the given button.
	private static void pick(TestFontActivity test, int buttonId, float hueY, float x, float y, int closeWith) {
		// Hue and saturation/value are set independently, so the order of the two touches doesn't
		// change the result. For example, hueY = size/3 gives a hue of 120°, and (size, 0) gives
		// full saturation and value, which together make Color.GREEN.
		AlertDialog picker = openPicker(test, buttonId);
		touch(picker.findViewById(R.id.hue), 0, hueY);
		touch(picker.findViewById(R.id.viewView), x, y);
		picker.getButton(closeWith).performClick();
		idle();
	}

	// Side of the picker's square and length of its hue bar in pixels.
	private static float pickerSize(TestFontActivity test) {
		// 240 must match SIZE in ColorPickerDialog, or the touch positions computed from this
		// value would land elsewhere on the square.
		return 240 * test.getResources().getDimension(R.dimen.ambilwarna_satudp);
	}

	@Test
	public void mainScreenListsEachFontInItsOwnTypeface() {
		FontDisplay main = start();
		ListView list = (ListView) main.findViewById(R.id.importedfontListView);
		assertEquals(FONTS.length, list.getAdapter().getCount());
		for (int i = 0; i < FONTS.length; i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list);
			assertEquals(FONTS[i], row.getText().toString());
			assertFont(FONTS[i], row.getTypeface());
		}
	}

	@Test
	public void welcomeDialogOnFirstStartUnlessSuppressed() {
		start();
		Dialog welcome = ShadowDialog.getLatestDialog();
		assertTrue(welcome.isShowing());
		CheckedTextView doNotDisplay = (CheckedTextView) welcome.findViewById(R.id.doNotDisplay);
		doNotDisplay.performClick();
		assertTrue(doNotDisplay.isChecked());
		// The choice is stored on each click rather than on OK; the opposite defaults mean a
		// missing key would fail this check.
		assertTrue(FontDisplay.settings.getBoolean(FontDisplay.HELP_DISPLAY, false));
		doNotDisplay.performClick();
		assertFalse(doNotDisplay.isChecked());
		assertFalse(FontDisplay.settings.getBoolean(FontDisplay.HELP_DISPLAY, true));
		// Checking the box a third time leaves "do not display" stored before OK is pressed.
		doNotDisplay.performClick();
		welcome.findViewById(R.id.okButton).performClick();
		assertFalse(welcome.isShowing());

		// Another first opening, with "do not display" stored, shows the update dialog instead.
		FontDisplay.settings.edit().putBoolean(FontDisplay.FIRST_OPENING, true).commit();
		start();
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.doNotDisplay));
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.updateMessage));
	}

	@Test
	public void updateDialogForNewVersionUntilAcknowledged() {
		start();
		// The first start shows the welcome dialog; the second is the one that shows the update
		// dialog.
		start();
		Dialog update = ShadowDialog.getLatestDialog();
		assertNotNull(update.findViewById(R.id.updateMessage));
		update.findViewById(R.id.okButton).performClick();
		assertFalse(update.isShowing());
		assertEquals("3.1", FontDisplay.settings.getString(FontDisplay.VERSION, null));
		assertTrue(FontDisplay.settings.getBoolean(FontDisplay.UPDATE_DISPLAYED, false));

		// An unchanged count of shown dialogs proves that a third start shows nothing once the
		// update has been acknowledged.
		int shown = ShadowDialog.getShownDialogs().size();
		start();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void tryFontsOpensTheTestScreen() {
		FontDisplay main = start();
		main.findViewById(R.id.tryFonts).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(TestFontActivity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void exitStoresFirstOpeningAndEndsTheProcess() {
		FontDisplay main = start();
		Dialog welcome = ShadowDialog.getLatestDialog();
		// Starts at -1 so that a 0 can only come from an actual exit call.
		final int[] status = { -1 };
		// checkExit records the exit status and throws, which keeps the test JVM alive.
		// checkPermission is left empty so that every other check passes, including the later
		// reset to null.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit trapped");
			}
		});
		try {
			main.findViewById(R.id.exitButton).performClick();
			// Reached only if the click returns without calling exit.
			fail("Exit did not end the process");
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(0, status[0]);
		assertTrue(FontDisplay.settings.getBoolean(FontDisplay.FIRST_OPENING, false));

		// Because FIRST_OPENING is now stored as true, a fresh start shows a new welcome dialog.
		start();
		assertNotSame(welcome, ShadowDialog.getLatestDialog());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.doNotDisplay));
	}

	@Test
	public void startWithAppActiveResetsTheTestScreenColors() {
		// The controller is kept so the first instance can be destroyed at the end.
		ActivityController<FontDisplay> first = Robolectric.buildActivity(FontDisplay.class).setup();
		assertTrue(FontDisplay.settings.getBoolean(FontDisplay.APP_ACTIVE, false));
		openTestScreen(first.get());
		// These colors are stored while the first instance is still active.
		FontDisplay.settings.edit().putInt(TestFontActivity.TEXT_COLOR, Color.RED)
				.putInt(TestFontActivity.BACKGROUND_COLOR, Color.BLUE).commit();

		// A start while APP_ACTIVE is set puts the test screen back to white on black, and this
		// test's two consecutive openings both show that.
		FontDisplay second = start();
		TextView sample = (TextView) openTestScreen(second).findViewById(R.id.sampleText);
		assertEquals(Color.WHITE, sample.getCurrentTextColor());
		assertEquals(Color.BLACK, background(sample));
		sample = (TextView) openTestScreen(second).findViewById(R.id.sampleText);
		assertEquals(Color.WHITE, sample.getCurrentTextColor());
		assertEquals(Color.BLACK, background(sample));

		// Destroying the instance clears the flag.
		first.destroy();
		assertFalse(FontDisplay.settings.getBoolean(FontDisplay.APP_ACTIVE, true));
	}

	@Test
	public void fontSpinnerNamesTheFontsAndPreviewsThePickedOne() {
		TestFontActivity test = openTestScreen(start());
		Spinner fonts = (Spinner) test.findViewById(R.id.fontSelector);
		SpinnerAdapter adapter = fonts.getAdapter();
		assertEquals(FONTS.length, adapter.getCount());
		for (int i = 0; i < FONTS.length; i++) {
			assertEquals(FONTS[i], ((TextView) adapter.getView(i, null, fonts)).getText().toString());
			// Both the closed spinner and its drop-down list show font names, not file paths.
			assertEquals(FONTS[i], ((TextView) adapter.getDropDownView(i, null, fonts)).getText().toString());
		}

		TextView sample = (TextView) test.findViewById(R.id.sampleText);
		assertEquals("Sample", sample.getText().toString());
		select(fonts, 1);
		assertFont(FONTS[1], sample.getTypeface());
		((EditText) test.findViewById(R.id.fontText)).setText("Hello");
		select(fonts, 2);
		assertFont(FONTS[2], sample.getTypeface());
		assertEquals("Hello", sample.getText().toString());
	}

	@Test
	public void typingMirrorsIntoThePreview() {
		TestFontActivity test = openTestScreen(start());
		EditText field = (EditText) test.findViewById(R.id.fontText);
		TextView sample = (TextView) test.findViewById(R.id.sampleText);
		field.setText("Hello");
		assertEquals("Hello", sample.getText().toString());
		field.setText("");
		// An empty field falls back to the default sample text.
		assertEquals("Sample", sample.getText().toString());
	}

	@Test
	public void textOptionsSetStyleAndSize() {
		TestFontActivity test = openTestScreen(start());
		select((Spinner) test.findViewById(R.id.fontSelector), 1);
		test.findViewById(R.id.textOptionsButton).performClick();
		Dialog options = ShadowDialog.getLatestDialog();
		assertTrue(options.isShowing());
		TextView sample = (TextView) test.findViewById(R.id.sampleText);

		Spinner styles = (Spinner) options.findViewById(R.id.styleSelector);
		// These are the style spinner's positions, in order.
		int[] style = { Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC };
		for (int i = 0; i < style.length; i++) {
			select(styles, i);
			assertEquals(style[i], sample.getTypeface().getStyle());
			// Changing the style keeps the chosen font file.
			assertFont(FONTS[1], sample.getTypeface());
		}

		Spinner sizes = (Spinner) options.findViewById(R.id.sizeSelector);
		// Sizes are in sp, so the expected size in pixels is sp × scaledDensity; for example, 20
		// at a scaledDensity of 1.5 gives 30 px.
		float scale = test.getResources().getDisplayMetrics().scaledDensity;
		int[] size = { 20, 24, 28, 32 };
		for (int i = 0; i < size.length; i++) {
			select(sizes, i);
			assertEquals(size[i] * scale, sample.getTextSize(), 0.01f);
		}

		options.findViewById(R.id.dismissButton).performClick();
		assertFalse(options.isShowing());
	}

	@Test
	public void textColorThroughThePicker() {
		TestFontActivity test = openTestScreen(start());
		TextView sample = (TextView) test.findViewById(R.id.sampleText);
		float size = pickerSize(test);

		pick(test, R.id.setTextColor, size / 3, size, 0, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Color.GREEN, sample.getCurrentTextColor());
		assertEquals(Color.GREEN, FontDisplay.settings.getInt(TestFontActivity.TEXT_COLOR, 0));

		// The hue is 0° and the touch is at the bottom, so the picker now shows black; Cancel must
		// still leave the stored green untouched.
		pick(test, R.id.setTextColor, 0, 0, size, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Color.GREEN, sample.getCurrentTextColor());
		assertEquals(Color.GREEN, FontDisplay.settings.getInt(TestFontActivity.TEXT_COLOR, 0));
	}

	@Test
	public void backgroundColorThroughThePicker() {
		TestFontActivity test = openTestScreen(start());
		TextView sample = (TextView) test.findViewById(R.id.sampleText);
		float size = pickerSize(test);

		// size*2/3 gives a hue of 240°, and the top right corner gives full saturation and value,
		// which make Color.BLUE.
		pick(test, R.id.setBackgroundColor, size * 2 / 3, size, 0, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Color.BLUE, background(sample));
		assertEquals(Color.BLUE, FontDisplay.settings.getInt(TestFontActivity.BACKGROUND_COLOR, 0));

		// This picks white, but Cancel discards it.
		pick(test, R.id.setBackgroundColor, 0, 0, 0, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Color.BLUE, background(sample));
		assertEquals(Color.BLUE, FontDisplay.settings.getInt(TestFontActivity.BACKGROUND_COLOR, 0));
	}

	@Test
	public void testScreenOpensWhiteOnBlackThenOnStoredColors() {
		FontDisplay main = start();
		TextView sample = (TextView) openTestScreen(main).findViewById(R.id.sampleText);
		assertEquals(Color.WHITE, sample.getCurrentTextColor());
		assertEquals(Color.BLACK, background(sample));
		// The first opening clears TEST_FIRST_OPENING, so later openings read the stored colors.
		assertFalse(FontDisplay.settings.getBoolean(TestFontActivity.TEST_FIRST_OPENING, true));

		FontDisplay.settings.edit().putInt(TestFontActivity.TEXT_COLOR, Color.RED)
				.putInt(TestFontActivity.BACKGROUND_COLOR, Color.BLUE).commit();
		sample = (TextView) openTestScreen(main).findViewById(R.id.sampleText);
		assertEquals(Color.RED, sample.getCurrentTextColor());
		assertEquals(Color.BLUE, background(sample));
	}

	@Test
	public void pickerOpensOnTheColorAndFollowsTouches() {
		FontDisplay main = start();
		// This opening uses up the first-opening default, so the blue stored next is what the
		// second opening loads.
		openTestScreen(main);
		FontDisplay.settings.edit().putInt(TestFontActivity.TEXT_COLOR, Color.BLUE).commit();
		TestFontActivity test = openTestScreen(main);
		float size = pickerSize(test);

		AlertDialog picker = openPicker(test, R.id.setTextColor);
		View after = picker.findViewById(R.id.after);
		assertEquals(Color.BLUE, background(picker.findViewById(R.id.before)));
		assertEquals(Color.BLUE, background(after));

		// Value from y, saturation from x: the bottom is black, the left edge white at full value.
		touch(picker.findViewById(R.id.viewView), size / 2, size);
		// y = size gives a value of 0, which is black whatever the saturation.
		assertEquals(Color.BLACK, background(after));
		touch(picker.findViewById(R.id.viewView), 0, 0);
		// (0, 0) gives a saturation of 0 and a value of 1, which is white.
		assertEquals(Color.WHITE, background(after));
		// Touches past the edges count as on them: this is the top right, the hue at full strength,
		// and the marker stops there.
		touch(picker.findViewById(R.id.viewView), 2 * size, -size);
		// Clamping turns this touch into a saturation of 1 and a value of 1, and the hue is still
		// 240° from opening on blue.
		assertEquals(Color.BLUE, background(after));
		View marker = picker.findViewById(R.id.picker);
		// Translation plus half the marker's size is the marker's center, which should sit at the
		// square's right edge.
		assertEquals(size, marker.getTranslationX() + marker.getLayoutParams().width / 2f, 0.01f);
		assertEquals(0, marker.getTranslationY() + marker.getLayoutParams().height / 2f, 0.01f);
		// The hue runs from red at the top of the bar through green and blue.
		touch(picker.findViewById(R.id.hue), 0, 0);
		// Saturation and value are still 1 from the last touch, so a hue of 0° gives pure red.
		assertEquals(Color.RED, background(after));
		touch(picker.findViewById(R.id.hue), 0, size / 3);
		assertEquals(Color.GREEN, background(after));
	}
}
