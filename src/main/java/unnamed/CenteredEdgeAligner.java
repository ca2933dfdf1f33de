package unnamed;

import android.graphics.Rect;

/**
 * Edge aligner that simply centers view
 */
class CenteredEdgeAligner extends EdgeAligner {

	CenteredEdgeAligner() {
		super(null, null);
	}

	@Override
	void align(float x, float y, float aspectRatio, Rect screen, float margin) {
		alignCenteredInRect(x, y, screen, margin);
	}

	@Override
	void alignCenteredInRect(float x, float y, Rect screen, float margin) {
		float left = EdgeSide.LEFT.getPosition();
		float top = EdgeSide.TOP.getPosition();
		float right = EdgeSide.RIGHT.getPosition();
		float bottom = EdgeSide.BOTTOM.getPosition();

		// The shift uses the current edge midpoint. For example, with left 10, right 50 and x 100,
		// the midpoint is 30 and every edge moves by 70.
		float offsetX = x - (left + right) / 2;
		float offsetY = y - (top + bottom) / 2;

		EdgeSide.LEFT.setPosition(left + offsetX);
		EdgeSide.TOP.setPosition(top + offsetY);

		EdgeSide.RIGHT.setPosition(right + offsetX);
		EdgeSide.BOTTOM.setPosition(bottom + offsetY);

		//if the rectangle is outside draw space, then move it to be inside
		if (EdgeSide.LEFT.isOutside(screen, margin)) {
			float position = EdgeSide.LEFT.getBoundary(screen);
			EdgeSide.RIGHT.setPosition(EdgeSide.RIGHT.getPosition() + position);
		} else if (EdgeSide.RIGHT.isOutside(screen, margin)) {
			float position = EdgeSide.RIGHT.getBoundary(screen);
			EdgeSide.LEFT.setPosition(EdgeSide.LEFT.getPosition() + position);
		}

		//if the rectangle is outside draw space, then move it to be inside
		if (EdgeSide.TOP.isOutside(screen, margin)) {
			float position = EdgeSide.TOP.getBoundary(screen);
			EdgeSide.BOTTOM.setPosition(EdgeSide.BOTTOM.getPosition() + position);
		} else if (EdgeSide.BOTTOM.isOutside(screen, margin)) {
			float position = EdgeSide.BOTTOM.getBoundary(screen);
			EdgeSide.TOP.setPosition(EdgeSide.TOP.getPosition() + position);
		}
	}
}
