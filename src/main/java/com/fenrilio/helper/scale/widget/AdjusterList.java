/*
 * Holds ViewAdjuster instances in insertion order and runs each against one view; an adjuster that
 * throws is skipped, so the remaining ones still run.
 */
package com.fenrilio.helper.scale.widget;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

class AdjusterList {

	private List<ViewAdjuster> adjusters;

	AdjusterList() {
		this.adjusters = new ArrayList<>();
	}

	void add(ViewAdjuster adjuster) {
		this.adjusters.add(adjuster);
	}

	void applyAll(View view) {
		for (ViewAdjuster adjuster : this.adjusters) {
			try {
				adjuster.apply(view);
			} catch (Exception e) {
			}
		}
	}

}
