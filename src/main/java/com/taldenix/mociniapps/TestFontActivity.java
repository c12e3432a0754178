/*
 * Lets the user preview the app's bundled fonts. A spinner lists the files in the assets "fonts"
 * folder, and a sample view shows the typed text in the chosen font, or "Sample" when the field is
 * empty. onCreate wires every view and listener. An options dialog sets style and size. Its two
 * color buttons open a color picker that pickColorText or pickColorBackground builds just before
 * it is shown. Text and background colors are kept in the default shared preferences, together
 * with a first-opening flag that reset sets again so that the next onCreate returns to white on
 * black.
 */
package com.taldenix.mociniapps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;

public class TestFontActivity extends Activity {

    public Dialog textOptionsDialog;
    public AssetManager fontListPack;
    /**
     * File names found under the assets "fonts" folder. They are the font spinner's entries, and
     * each one is joined to "fonts/" to load a Typeface.
     */
    public String[] fontList;
    public Typeface infoFont;
    public Spinner fontSelector;
    public DropDownAdapter listofFonts;
    public TextView display;
    public Button setTextColor;
    /**
     * The color picker built most recently; each press of a color button replaces it with a new
     * one.
     */
    public ColorPickerDialog dialog;
    /**
     * Current text color. It seeds the text color picker and is updated when a pick is confirmed,
     * so the picker reopens at the last chosen color.
     */
    public int initialColor;
    public static final String TEXT_COLOR = "TEXT_COLOR";
    public Context context;
    public Button setBackgroundColor;
    public static final String BACKGROUND_COLOR = "BACKGROUND_COLOR";
    public int initialBackgroundColor;
    public Button textOptions, dismissTextOptions;
    /**
     * Static and assigned in onCreate, so it stays null until this activity has been created once.
     */
    public static SharedPreferences settings;
    public static final String TEST_FIRST_OPENING = "TEST_FIRST_OPENING";
    /**
     * Static copy of the stored first-opening flag; reset sets it to true.
     */
    public static boolean testFirstOpening;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            setContentView(R.layout.testfont);
            context = this;
        settings = PreferenceManager.getDefaultSharedPreferences(this);
            fontListPack = this.getAssets();
            try {
                // list returns names relative to the folder, for example "X.ttf", so every later
                // load adds the "fonts/" prefix back.
                fontList = fontListPack.list("fonts");
            } catch (IOException e) {
                // On failure only the stack trace is printed, and fontList keeps its earlier
                // value.
                e.printStackTrace();
            }

            textOptions = (Button)this.findViewById(R.id.textOptionsButton);
            TextView info = (TextView)this.findViewById(R.id.info);
            display = (TextView)this.findViewById(R.id.sampleText);
        testFirstOpening = settings.getBoolean(TEST_FIRST_OPENING, true);
        // The first launch shows and stores white on black and clears the flag, so every later
        // launch reads the stored colors. The fallbacks below use the same two values, so a
        // missing key gives the same look.
        if (testFirstOpening) {
            initialColor = Color.WHITE;
            initialBackgroundColor = Color.BLACK;
            display.setTextColor(initialColor);
            display.setBackgroundColor(initialBackgroundColor);
            testFirstOpening = false;
            SharedPreferences.Editor test = settings.edit();
            test.putBoolean(TEST_FIRST_OPENING, testFirstOpening);
            test.putInt(TEXT_COLOR, initialColor);
            test.putInt(BACKGROUND_COLOR, initialBackgroundColor);
            test.commit();
        }
        else {
            initialColor = settings.getInt(TEXT_COLOR, Color.WHITE);
            initialBackgroundColor = settings.getInt(BACKGROUND_COLOR, Color.BLACK);
            display.setTextColor(initialColor);
            display.setBackgroundColor(initialBackgroundColor);
        }
            final EditText enterText = (EditText)this.findViewById(R.id.fontText);

            // The bundled label font, shown bold at size 18 on the info text.
            infoFont = Typeface.createFromAsset(getAssets(), "fonts/Succotash.ttf");
            info.setTypeface(infoFont, Typeface.BOLD);
            info.setTextSize(18);

            fontSelector = (Spinner)this.findViewById(R.id.fontSelector);
            listofFonts = new DropDownAdapter(this, android.R.layout.simple_spinner_item, fontList);
            listofFonts.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            fontSelector.setAdapter(listofFonts);

            // The options dialog is built once here and shown or dismissed many times. Its views
            // are looked up through the dialog because they live in its own layout, not in the
            // activity's layout.
            textOptionsDialog = new Dialog(context);
            textOptionsDialog.setTitle("Text Options");
            textOptionsDialog.setContentView(R.layout.styleoptions);
            dismissTextOptions = (Button)textOptionsDialog.findViewById(R.id.dismissButton);
            TextView styleInfo = (TextView)textOptionsDialog.findViewById(R.id.styleView);
            TextView sizeInfo = (TextView)textOptionsDialog.findViewById(R.id.sizeLabel);
            setTextColor = (Button)textOptionsDialog.findViewById(R.id.setTextColor);
            setBackgroundColor = (Button)textOptionsDialog.findViewById(R.id.setBackgroundColor);

            infoFont = Typeface.createFromAsset(getAssets(), "fonts/Succotash.ttf");
            styleInfo.setTypeface(infoFont, Typeface.BOLD);
            sizeInfo.setTypeface(infoFont, Typeface.BOLD);

            final Spinner styleSelector = (Spinner)textOptionsDialog.findViewById(R.id.styleSelector);
            final Spinner sizeSelector = (Spinner)textOptionsDialog.findViewById(R.id.sizeSelector);

            ArrayAdapter<CharSequence> styleList = ArrayAdapter.createFromResource(this, R.array.styles, android.R.layout.simple_spinner_item);
            ArrayAdapter<CharSequence> sizeList = ArrayAdapter.createFromResource(this, R.array.sizes, android.R.layout.simple_spinner_item);

            styleList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sizeList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            styleSelector.setAdapter(styleList);
            sizeSelector.setAdapter(sizeList);

            // Maps each size label to a text size in the default scaled-pixel unit. Small gives
            // 20, Normal 24, Large 28 and Very Large 32. Any other label leaves the size
            // unchanged.
            sizeSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                public void onNothingSelected(AdapterView<?> parent) {

                }

                public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                    if (sizeSelector.getSelectedItem().toString().equals("Small"))
                        display.setTextSize(20);
                    else if (sizeSelector.getSelectedItem().toString().equals("Normal"))
                        display.setTextSize(24);
                    else if (sizeSelector.getSelectedItem().toString().equals("Large"))
                        display.setTextSize(28);
                    else if (sizeSelector.getSelectedItem().toString().equals("Very Large"))
                        display.setTextSize(32);
                }
            });

            styleSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                public void onNothingSelected(AdapterView<?> parent) {
                }

                public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                    // Every branch reloads the font from the current font selection, so the style
                    // applies to the chosen font. For example, "A.ttf" with "Bold" loads
                    // "fonts/A.ttf" and sets it with BOLD. Labels that match no branch leave the
                    // typeface as it is.
                    if (styleSelector.getSelectedItem().toString().equals("Normal")) {
                        Typeface newFont = Typeface.createFromAsset(getAssets(), "fonts/" + fontSelector.getSelectedItem().toString());
                        display.setTypeface(newFont, Typeface.NORMAL);
                    }
                    else if (styleSelector.getSelectedItem().toString().equals("Bold")) {
                        Typeface newFont = Typeface.createFromAsset(getAssets(), "fonts/" + fontSelector.getSelectedItem().toString());
                        display.setTypeface(newFont, Typeface.BOLD);
                    }
                    else if (styleSelector.getSelectedItem().toString().equals("Italic")) {
                        Typeface newFont = Typeface.createFromAsset(getAssets(), "fonts/" + fontSelector.getSelectedItem().toString());
                        display.setTypeface(newFont, Typeface.ITALIC);
                    }
                    else if (styleSelector.getSelectedItem().toString().equals("Bold and Italic")) {
                        Typeface newFont = Typeface.createFromAsset(getAssets(), "fonts/" + fontSelector.getSelectedItem().toString());
                        display.setTypeface(newFont, Typeface.BOLD_ITALIC);
                    }
                }
            });

           // pickColorText must run before show, because it assigns the dialog field; otherwise
           // show would open the previous picker or find null. The options dialog is dismissed
           // first, so only the picker stays on screen.
           setTextColor.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                   pickColorText();
                   textOptionsDialog.dismiss();
                   dialog.show();
                }
           });

            // Same order as the text color button, but the picker is seeded with the background
            // color.
            setBackgroundColor.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    pickColorBackground();
                    textOptionsDialog.dismiss();
                    dialog.show();
                }
            });

            textOptions.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    textOptionsDialog.show();
                }
            });

            dismissTextOptions.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    textOptionsDialog.dismiss();
                }
            });

            // Applies the chosen font with no style argument, so a style picked earlier is not
            // reapplied until the style spinner fires again.
            fontSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                public void onNothingSelected(AdapterView<?> parent) {
                }

                public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                        Typeface newFont = Typeface.createFromAsset(getAssets(), "fonts/" + fontSelector.getSelectedItem().toString());
                        display.setTypeface(newFont);

                        // An empty field shows "Sample"; otherwise the field's text is copied into
                        // the preview.
                        String string = enterText.getText().toString();
                        if (string.length() == 0) {
                            display.setText("Sample");
                        } else {
                            display.setText(enterText.getText().toString());
                        }
                }
            });

            enterText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {

                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                // Runs on each edit, so the preview follows typing. Clearing the field brings back
                // "Sample".
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String string = enterText.getText().toString();
                    if (string.length() == 0) {
                        display.setText("Sample");
                    }
                    else {
                        display.setText(enterText.getText().toString());
                }
            }});
    }

    public void pickColorText() {
        // Each call builds a new picker that opens at the current text color. Nothing changes on
        // cancel.
        dialog = new ColorPickerDialog(context, initialColor, new ColorPickerDialog.OnAmbilWarnaListener() {

            public void onCancel(ColorPickerDialog dialog) {

            }

            // Confirming a color updates the field, the preview and the stored TEXT_COLOR, so the
            // next launch reads this color.
            public void onOk(ColorPickerDialog dialog, int color) {
                initialColor = color;
                display.setTextColor(color);
                SharedPreferences.Editor textColorEdit = settings.edit();
                textColorEdit.putInt(TEXT_COLOR, color);
                textColorEdit.commit();
            }
        });
    }

    public void pickColorBackground() {
        // The background counterpart of pickColorText. It is seeded with initialBackgroundColor
        // and writes BACKGROUND_COLOR on confirm.
        dialog = new ColorPickerDialog(context, initialBackgroundColor, new ColorPickerDialog.OnAmbilWarnaListener() {

            public void onCancel(ColorPickerDialog dialog) {

            }

            public void onOk(ColorPickerDialog dialog, int color) {
                initialBackgroundColor = color;
                display.setBackgroundColor(color);
                SharedPreferences.Editor backColorEdit = settings.edit();
                backColorEdit.putInt(BACKGROUND_COLOR, color);
                backColorEdit.commit();

            }
        });
    }

    /**
     * Sets the first-opening flag to true and stores it, so the next onCreate takes the
     * first-launch branch and writes white on black over any saved colors. It is static and edits
     * the preferences held in FontDisplay.settings, not this class's settings field.
     */
    public static void reset() {
        testFirstOpening = true;
        SharedPreferences.Editor test = FontDisplay.settings.edit();
        test.putBoolean(TEST_FIRST_OPENING, testFirstOpening);
        test.commit();
    }
}
