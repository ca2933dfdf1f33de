package unnamed;

import android.graphics.Rect;

/**
 * Paired edge aligner
 */
class PairedEdgeAligner extends EdgeAligner {

	PairedEdgeAligner(EdgeSide side1, EdgeSide side2) {
		super(side1, side2);
	}

	@Override
	void align(float totalSize, float corner, float alignmentSyze, Rect screen, float margin) {
		// The pair is ordered so the primary edge is aligned to the corner and the secondary edge
		// follows it.
		AlignedEdgePair pair = createPair(totalSize, corner, alignmentSyze);

		EdgeSide left = pair.primary;
		EdgeSide right = pair.secondary;

		//first align view at given corner
		left.alignTo(totalSize, corner, screen, margin, alignmentSyze);

		//second align sibling
		right.adjustBy(alignmentSyze);

		//check if the sibling is outside the screen, and adjust if necessary
		if (right.isOutside(screen, margin)) {
			right.getBoundary(screen);
			left.adjustBy(alignmentSyze);
		}
	}
}
