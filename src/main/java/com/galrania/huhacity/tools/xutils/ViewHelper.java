/*
 * Static shortcuts to xUtils view injection for views, activities and fragments; the overload that
 * takes an inflater returns a View for the fragment.
 */
package com.galrania.huhacity.tools.xutils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

public class ViewHelper {

	private ViewHelper() {
		throw new AssertionError();
	}

	public static void inject(View view) {
		x.view().inject(view);
	}

	public static void inject(Activity activity) {
		x.view().inject(activity);
	}

	public static void inject(Object fragment, View view) {
		x.view().inject(fragment, view);
	}

	public static View inject(Object fragment, LayoutInflater inflater,
			ViewGroup container) {
		return x.view().inject(fragment, inflater, container);
	}

}
