package com.dordario.flicktenniscollegewars;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The base of every screen: the screen's view and the GodController that stacks it.
 */
public abstract class ViewController {
	protected View view;
	protected GodController godController;

	public ViewController(View view, GodController godController) {
		this.view = view;
		this.godController = godController;
	}

	public View getView() {
		return view;
	}

	public abstract void viewDidLoad();

	public abstract void viewDidUnload();

	public abstract void onBackButtonPressed();

	/**
	 * The whole view tree takes input again.
	 */
	public void enableView() {
		setEnabled(view, true);
	}

	/**
	 * No view of the tree takes input until enableView.
	 */
	public void disableView() {
		setEnabled(view, false);
	}

	private void setEnabled(View v, boolean enabled) {
		v.setEnabled(enabled);
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++)
				setEnabled(group.getChildAt(i), enabled);
		}
	}

	/**
	 * Drops the images of the tree's ImageViews. Bitmaps are not recycled, since Resources may
	 * hand the same ones out again.
	 */
	public void releaseImages(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ImageView)
				((ImageView) child).setImageDrawable(null);
			else if (child instanceof ViewGroup)
				releaseImages((ViewGroup) child);
		}
	}
}
