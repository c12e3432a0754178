package com.taldenix.mociniapps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

/**
 * Color picker shown from the text options. A saturation/value square for the current hue sits
 * beside a hue bar, over swatches of the color it opened on and the color picked so far. OK hands
 * the picked color, fully opaque, to the listener; Cancel or back calls onCancel.
 */
public class ColorPickerDialog {

	public interface OnAmbilWarnaListener {
		void onCancel(ColorPickerDialog dialog);

		void onOk(ColorPickerDialog dialog, int color);
	}

	// Side of the square and length of the hue bar, in R.dimen.ambilwarna_satudp units, as
	// colorview.xml lays them out.
	private static final float SIZE = 240;

	private final AlertDialog alertDialog;
	private final float[] hsv = new float[3];
	private final float unit;
	private final View viewAfter, slider, picker;
	private final GradientDrawable hueGradient;

	public ColorPickerDialog(Context context, int color, final OnAmbilWarnaListener listener) {
		Color.colorToHSV(color, hsv);
		unit = context.getResources().getDimension(R.dimen.ambilwarna_satudp);

		View view = LayoutInflater.from(context).inflate(R.layout.colordialog, null);
		view.findViewById(R.id.before).setBackgroundColor(color);
		viewAfter = view.findViewById(R.id.after);
		slider = view.findViewById(R.id.slider);
		picker = view.findViewById(R.id.picker);

		// White to the hue from left to right, darkened toward black from top to bottom, so each
		// point shows the color that its saturation (x) and value (y) give.
		View viewSatVal = view.findViewById(R.id.viewView);
		hueGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, null);
		viewSatVal.setBackground(new LayerDrawable(new Drawable[] { hueGradient,
				new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
						new int[] { Color.TRANSPARENT, Color.BLACK }) }));

		view.findViewById(R.id.hue).setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				hsv[0] = 360 * fraction(event.getY());
				update();
				return true;
			}
		});

		viewSatVal.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				hsv[1] = fraction(event.getX());
				hsv[2] = 1 - fraction(event.getY());
				update();
				return true;
			}
		});
		update();

		alertDialog = new AlertDialog.Builder(context)
				.setView(view)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onOk(ColorPickerDialog.this, Color.HSVToColor(hsv));
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						listener.onCancel(ColorPickerDialog.this);
					}
				})
				.create();
	}

	public void show() {
		alertDialog.show();
	}

	// Where a touch falls along the square or the bar, from 0 to 1.
	private float fraction(float position) {
		return Math.min(Math.max(position / (SIZE * unit), 0), 1);
	}

	// Paints the square for the hue, moves both markers to the picked color and shows it.
	private void update() {
		hueGradient.setColors(new int[] { Color.WHITE, Color.HSVToColor(new float[] { hsv[0], 1, 1 }) });
		slider.setTranslationY(hsv[0] / 360 * SIZE * unit - slider.getLayoutParams().height / 2f);
		picker.setTranslationX(hsv[1] * SIZE * unit - picker.getLayoutParams().width / 2f);
		picker.setTranslationY((1 - hsv[2]) * SIZE * unit - picker.getLayoutParams().height / 2f);
		viewAfter.setBackgroundColor(Color.HSVToColor(hsv));
	}
}
