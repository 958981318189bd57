package com.beldeto.matchinggame;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Settings handed from one screen to the next, and the card images of each set.
 */
public class FlagsData {

	/** The grid size that GameGrid sets before it starts GeneralGrid. */
	public static int row;
	public static int column;
	/** 1 countries, 2 fruits, 3 vegetables, 4 a mix of the three. */
	public static int objectType = 1;
	/** An internal build shows no interstitial ads. */
	public static boolean isInternal = false;

	// Each set holds 18 images, the pairs of a 6 x 6 grid; the mix takes one index across all three.
	public static int[] countryImages = {
			R.drawable.country1, R.drawable.country2, R.drawable.country3, R.drawable.country4, R.drawable.country5, R.drawable.country6,
			R.drawable.country7, R.drawable.country8, R.drawable.country9, R.drawable.country10, R.drawable.country11, R.drawable.country12,
			R.drawable.country13, R.drawable.country14, R.drawable.country15, R.drawable.country16, R.drawable.country17, R.drawable.country18 };
	public static int[] fruitImages = {
			R.drawable.fruit1, R.drawable.fruit2, R.drawable.fruit3, R.drawable.fruit4, R.drawable.fruit5, R.drawable.fruit6,
			R.drawable.fruit7, R.drawable.fruit8, R.drawable.fruit9, R.drawable.fruit10, R.drawable.fruit11, R.drawable.fruit12,
			R.drawable.fruit13, R.drawable.fruit14, R.drawable.fruit15, R.drawable.fruit16, R.drawable.fruit17, R.drawable.fruit18 };
	public static int[] vegetableImages = {
			R.drawable.vegetable1, R.drawable.vegetable2, R.drawable.vegetable3, R.drawable.vegetable4, R.drawable.vegetable5, R.drawable.vegetable6,
			R.drawable.vegetable7, R.drawable.vegetable8, R.drawable.vegetable9, R.drawable.vegetable10, R.drawable.vegetable11, R.drawable.vegetable12,
			R.drawable.vegetable13, R.drawable.vegetable14, R.drawable.vegetable15, R.drawable.vegetable16, R.drawable.vegetable17, R.drawable.vegetable18 };

	/**
	 * Decodes a drawable at the largest power-of-two reduction that still covers reqWidth by
	 * reqHeight.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth,
			int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight)
			inSampleSize *= 2;

		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}
}
