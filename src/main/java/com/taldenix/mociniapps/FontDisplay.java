/*
 * The launch screen: it lists every font in the assets "fonts" folder, shows a welcome or update
 * dialog based on saved preferences, and opens TestFontActivity. onCreate stores the
 * SharedPreferences and AssetManager in static fields that the font adapters and later callbacks
 * read, so it must run first. The welcome dialog appears on a first opening unless help was
 * switched off; otherwise the update dialog appears until it is acknowledged for the current
 * package version. onStart and onDestroy keep an APP_ACTIVE flag in preferences, and finding it
 * already set at start calls TestFontActivity.reset().
 */
package com.taldenix.mociniapps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

public class FontDisplay extends Activity {
		
	// Attributes to run activity
	public static final String APP_ACTIVE = "APP_ACTIVE";
	/**
	 * Keys into the default SharedPreferences; when absent, FIRST_OPENING reads as true,
	 * UPDATE_DISPLAYED and HELP_DISPLAY as false, and VERSION as "3.0".
	 */
	public static final String FIRST_OPENING = "FIRST_OPENING";
	public static final String UPDATE_DISPLAYED = "UPDATE_DISPLAYED";
	public static final String VERSION = "VERSION";
	public static final String HELP_DISPLAY = "HELP_DISPLAY";	
	
	// Application attributes
	public static String[] fontList;
	/**
	 * Static so FontArrayAdapter and DropDownAdapter can load typefaces without a reference to
	 * this activity.
	 */
	public static AssetManager fontListPack;
	public static SharedPreferences settings;
	
	private boolean firstOpening;
	
	public boolean help;
	
	// Package version number
	public String currentVersion;
	public String versionNo;
	
	// Tracks whether the application is currently running
	
	public boolean applicationActive = false;
	
	// Context of application
	public Context context;
	
	// Dialogs for user
	public Dialog welcomeDialog;
	
	/**
	 * Ids passed to showDialog and matched in onCreateDialog's switch.
	 */
	public final int WELCOME_DIALOG = 1;
	public final int UPDATE_DIALOG = 2;
	
	public boolean updateDisplayed;
	
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
        // Set view to main.xml
		setContentView(R.layout.main);					
					
		context = getApplicationContext();
		
		// Store information about preferences
		
		// Activity information
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Area used for displaying dialog boxes for various purposes
		firstOpening = settings.getBoolean(FIRST_OPENING, true);		
		updateDisplayed = settings.getBoolean(UPDATE_DISPLAYED, false);
		versionNo = settings.getString(VERSION, "3.0");		
		fontListPack = getAssets();				
			
		// Lists fonts located in the asset section of the application
		try {
			// On IOException the trace is printed and fontList keeps its previous value, which is
			// null in a fresh process.
			fontList = fontListPack.list("fonts");
		} catch (IOException e) {
			
			e.printStackTrace();
		}
						
		// Load imported fonts into a list view 
		ListView importedFonts = (ListView) findViewById(R.id.importedfontListView);		
		FontArrayAdapter fontArray = new FontArrayAdapter(context, R.layout.fontlistrow, fontList);
		importedFonts.setAdapter(fontArray);
												
		// Activity display controls				
		TextView welcome = (TextView) findViewById(R.id.welcome);
		Button testFonts = (Button) findViewById(R.id.tryFonts);
		Button exitButton = (Button) findViewById(R.id.exitButton);				
		
		// Welcome header display
		Typeface succotash = Typeface.createFromAsset(getAssets(), 
		        "fonts/Succotash.ttf");
		welcome.setTypeface(succotash, Typeface.BOLD);
		welcome.setTextSize(18);
		
		// Display help dialog depending on this item
		help = settings.getBoolean(HELP_DISPLAY, false); 
				
		// Determine current version	
		try {
			// If the package lookup fails, currentVersion stays null.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			currentVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Trace on a fresh install: help is false and firstOpening true, so the welcome shows and
		// both flags are saved, but VERSION is not. On the next launch versionNo is still "3.0",
		// so any other versionName brings up the update dialog.
		if (help == false && firstOpening == true) {
			// First opening, only need to track current version number				
			showDialog(WELCOME_DIALOG);				
			firstOpening = false;
			updateDisplayed = true;
			SharedPreferences.Editor editor = settings.edit();				
			editor.putBoolean(FIRST_OPENING, firstOpening);		
			editor.putBoolean(UPDATE_DISPLAYED, updateDisplayed);
			editor.commit();
		} else if (updateDisplayed == false || currentVersion.equals(versionNo) == false) {
			showDialog(UPDATE_DIALOG);
		}
						
		// Set conditions for the exit button
		exitButton.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				// Saving FIRST_OPENING as true makes the next launch show the welcome again unless
				// HELP_DISPLAY is set; System.exit then ends the process without onDestroy, so
				// APP_ACTIVE stays true for the next onStart.
				firstOpening = true;
				SharedPreferences.Editor e = settings.edit();
				e.putBoolean(FIRST_OPENING, firstOpening);
				e.commit();				
				System.exit(0);							
			}
		});
						
		// Open the font test screen
		testFonts.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), TestFontActivity.class);
				startActivity(intent);
			}
		});						
	}
	
	// Provide application with appropriate dialogs
	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than the two dialog ids yields null.
		Dialog dialog = null;
		
		switch (id) {
			case WELCOME_DIALOG: 
				// Kept in a field so the OK button's listener can dismiss it.
				welcomeDialog = new Dialog(FontDisplay.this);				
				welcomeDialog.setTitle("Welcome to Font SMS Bundle 5!");
				welcomeDialog.setContentView(R.layout.openingdialog);																
				TextView dialogMessage = (TextView) welcomeDialog.findViewById(R.id.welcomeMessage);
				Button okButton = (Button) welcomeDialog.findViewById(R.id.okButton);
				final CheckedTextView doNotDisplay = (CheckedTextView) welcomeDialog.findViewById(R.id.doNotDisplay);
				Typeface succotash = Typeface.createFromAsset(getAssets(), 
				        "fonts/Succotash.ttf");
				dialogMessage.setTypeface(succotash);
				
				
				// Attributes for the help display checked text view
				doNotDisplay.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						switch (v.getId()) {
							case R.id.doNotDisplay:
								// The check is toggled here by hand and the new state is committed
								// at once, so ticking it stops the welcome on later first
								// openings.
								if (doNotDisplay.isChecked() == false) {
									doNotDisplay.setChecked(true);
									help = true;									
									SharedPreferences.Editor helpEdit = settings.edit();
									helpEdit.putBoolean(HELP_DISPLAY, help);
									helpEdit.commit();
								} else {
									doNotDisplay.setChecked(false);									
									help = false;
									SharedPreferences.Editor helpEdit = settings.edit();
									helpEdit.putBoolean(HELP_DISPLAY, help);
									helpEdit.commit();
								}
								break;
	
							default:
								break;
						}
					}
				});
				
				// Add listeners to buttons
				okButton.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {						
						switch (v.getId()) {						
						case R.id.okButton:							
							welcomeDialog.dismiss();
							break;
						default:
							break;
						}						
					}
				});				
				
				dialog = welcomeDialog;
				break;
				
			case UPDATE_DIALOG:
				// Final so the OK listener below can dismiss it.
				final Dialog updateDialog = new Dialog(FontDisplay.this);
				updateDialog.setTitle("What's New In FSB5?");
				updateDialog.setContentView(R.layout.updatedialog);
				TextView updateMessage = (TextView) updateDialog.findViewById(R.id.updateMessage);
				Button updateRead = (Button) updateDialog.findViewById(R.id.okButton);				
				Typeface updateFont = Typeface.createFromAsset(getAssets(),	"fonts/Succotash.ttf");
				updateMessage.setTypeface(updateFont);
				
				updateRead.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.okButton:
							// Saving the current version makes the version comparison in onCreate
							// match on later launches, so this dialog stays hidden until
							// versionName changes.
							SharedPreferences.Editor ePref = settings.edit();
							updateDisplayed = true;
							ePref.putBoolean(UPDATE_DISPLAYED, updateDisplayed);
							ePref.putString(VERSION, currentVersion);						
							ePref.commit();
							updateDialog.dismiss();
							break;
						default:
							break;
						}
					}
				});
				dialog = updateDialog;
				break;
		}
		return dialog;
		
	}
	
	// Retrieve preferences indicating if program is running or not
	protected void onStart() {		
		super.onStart();								
		// The first onStart finds false and sets the flag; returning from TestFontActivity runs
		// onStart again, finds true, and resets that activity.
		applicationActive = settings.getBoolean(APP_ACTIVE, false);		
		
		if (applicationActive == true) {
			TestFontActivity.reset();
		}  else { 
			applicationActive = true;
			SharedPreferences.Editor eActivity = settings.edit();			
			eActivity.putBoolean(APP_ACTIVE, applicationActive);
			eActivity.commit();
		}		
	}
		
	// Mark the application as no longer active
	protected void onDestroy() {		
		super.onDestroy();		
		
		// Clearing the flag lets the next process's first onStart skip the reset branch.
		applicationActive = false;
		SharedPreferences.Editor eActivity = settings.edit();
		eActivity.putBoolean(APP_ACTIVE, applicationActive);
		eActivity.commit();
	}
}
