package com.beldeto.matchinggame;

import android.widget.ImageView;

/**
 * A turned card: the view that was tapped and its place in the grid.
 */
public class Card {

	public ImageView button;
	public int x;
	public int y;

	public Card(ImageView button, int x, int y) {
		this.button = button;
		this.x = x;
		this.y = y;
	}
}
