/*
 * An ArrayAdapter over font file names that draws each name in its own typeface, both in the
 * closed spinner and in its drop-down list. Each method reuses convertView or inflates
 * fontlistrow, then loads the typeface from the "fonts/" asset folder through the static
 * fontListPack. getView copies that AssetManager from FontDisplay on every call, and
 * getDropDownView reads the same static field without refreshing it.
 */
package com.taldenix.mociniapps;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class DropDownAdapter extends ArrayAdapter<String> {

	public String[] fontTypes;
	public Context context;
	public static AssetManager fontListPack;
	
	public DropDownAdapter(Context context, int textViewResourceId, String[] fontTypes) {
		super(context, textViewResourceId, fontTypes);

		this.fontTypes = fontTypes;
		this.context = context;
	}
		public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.fontlistrow, null);
		}				
		// The static field is assigned only here, so a drop-down row reads whatever AssetManager
		// the last getView call stored.
		fontListPack = FontDisplay.fontListPack;
		String font = fontTypes[position];
		if (font != null) {
			TextView fontDisplay = (TextView) view.findViewById(R.id.fontDisplay);
			Typeface tface = Typeface.createFromAsset(fontListPack,"fonts/" + font);
			if (fontDisplay != null) {
				fontDisplay.setTypeface(tface);					
				// The closed spinner row gets a fixed 20 text size and 90 height, while drop-down
				// rows are taller at 120.
				fontDisplay.setTextSize(20);				
				fontDisplay.setHeight(90);
				// For "Succotash.ttf", lsize is 13 and the shown text is "Succotash"; names must
				// be at least four characters long, or substring receives a negative end.
				int lsize = font.length();
				// Strip the file extension from the displayed name
				fontDisplay.setText(font.substring(0, lsize - 4));
			}
		}		
		return view;
	}
		
	/**
	 * Builds the rows of the opened list the same way as getView, but sets no text size, so the
	 * layout's own size applies.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;		
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.fontlistrow, null);
		}		
		String font = fontTypes[position];
		if (font != null) {
			
			TextView fontDisplay = (TextView) view.findViewById(R.id.fontDisplay);
			Typeface tface = Typeface.createFromAsset(fontListPack,"fonts/" + font);
			if (fontDisplay != null) {
				fontDisplay.setTypeface(tface);									
				int lsize = font.length();
				fontDisplay.setHeight(120);				
				fontDisplay.setText(font.substring(0, lsize - 4));						
			}
		}
		return view;	
	}
}
