/*
 * Holds one shared array of eight color ints, each parsed from the same hex string when the
 * interface loads.
 */
package com.module.pull;

import android.graphics.Color;

public interface Colors {
		/**
		 * As an interface field this is implicitly public, static and final, so every user reads
		 * the same array.
		 */
		int[] colors = {
				Color.parseColor("#f24c4b"),
				Color.parseColor("#f24c4b"),
				Color.parseColor("#f24c4b"),
				Color.parseColor("#f24c4b"),
				Color.parseColor("#f24c4b"),
				Color.parseColor("#f24c4b"),
				Color.parseColor("#f24c4b"),
				Color.parseColor("#f24c4b")
		};
}
