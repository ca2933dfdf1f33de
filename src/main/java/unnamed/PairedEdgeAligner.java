package unnamed;

import android.graphics.Rect;

/**
 * Paired edge aligner
 */
class PairedEdgeAligner extends EdgeAligner {

	PairedEdgeAligner(EdgeSide horizontal, EdgeSide vertical) {
		super(horizontal, vertical);
	}

	@Override
	void align(float x, float y, float aspectRatio, Rect screen, float margin) {
		// The pair is ordered so the primary edge is aligned to the corner and the secondary edge
		// follows it.
		AlignedEdgePair pair = createPair(x, y, aspectRatio);

		EdgeSide primary = pair.primary;
		EdgeSide secondary = pair.secondary;

		//first align view at given corner
		primary.alignTo(x, y, screen, margin, aspectRatio);

		//second align sibling
		secondary.adjustBy(aspectRatio);

		//check if the sibling is outside the screen, and adjust if necessary
		if (secondary.isOutside(screen, margin)) {
			secondary.getBoundary(screen);
			primary.adjustBy(aspectRatio);
		}
	}
}
