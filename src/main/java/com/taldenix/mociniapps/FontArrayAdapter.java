/*
 * An ArrayAdapter that shows each font file name from the assets "fonts" folder in its own
 * typeface, reusing a recycled row or inflating fontlistrow. It reads the AssetManager directly
 * from FontDisplay's static field, so FontDisplay.onCreate must have assigned it before any row is
 * drawn.
 */
package com.taldenix.mociniapps;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class FontArrayAdapter extends ArrayAdapter<String>{

	public String[] fontTypes;
	public Context context;

	public FontArrayAdapter(Context context, int textViewResourceId,
			String[] font) {
		super(context, textViewResourceId, font);
		this.fontTypes = font;
		this.context = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.fontlistrow, null);
		}

		String font = fontTypes[position];

		if (font != null) {
			TextView fontDisplay = (TextView) view.findViewById(R.id.fontDisplay);
			// The path is the file name under "fonts/", the same folder FontDisplay lists to build
			// the array.
			Typeface tface = Typeface.createFromAsset(
					FontDisplay.fontListPack, "fonts/" + font);

			if (fontDisplay != null) {
				fontDisplay.setTypeface(tface);
				// Example: "Succotash.ttf" has length 13, so the row reads "Succotash".
				int lsize = font.length();
				// Strip the file extension from the displayed name
				fontDisplay.setText(font.substring(0, lsize - 4));
				fontDisplay.setHeight(120);
			}
		}

		return view;
	}
}
