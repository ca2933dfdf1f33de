package unnamed;

import android.graphics.Rect;

/**
 * Moves the crop window's edges for one touch handle: a corner (two edges), a side (one edge) or
 * the centre (CenteredEdgeAligner, the whole window).
 */
public abstract class EdgeAligner {

	/**
	 * Free cropping: any width / height; alignTo then keeps MIN_SIZE on both sides
	 */
	private static final float UNFIXED_ASPECT_RATIO = 1f;

	private static final EdgeAligner TOP_LEFT = new PairedEdgeAligner(EdgeSide.TOP, EdgeSide.LEFT);
	private static final EdgeAligner TOP_RIGHT = new PairedEdgeAligner(EdgeSide.TOP, EdgeSide.RIGHT);
	private static final EdgeAligner BOTTOM_LEFT = new PairedEdgeAligner(EdgeSide.BOTTOM, EdgeSide.LEFT);
	private static final EdgeAligner BOTTOM_RIGHT = new PairedEdgeAligner(EdgeSide.BOTTOM, EdgeSide.RIGHT);
	private static final EdgeAligner LEFT = new PairedEdgeAligner(null, EdgeSide.LEFT);
	private static final EdgeAligner TOP = new PairedEdgeAligner(EdgeSide.TOP, null);
	private static final EdgeAligner RIGHT = new PairedEdgeAligner(null, EdgeSide.RIGHT);
	private static final EdgeAligner BOTTOM = new PairedEdgeAligner(EdgeSide.BOTTOM, null);
	private static final EdgeAligner CENTER = new CenteredEdgeAligner();

	/** TOP or BOTTOM, or null */
	private EdgeSide horizontal;
	/** LEFT or RIGHT, or null */
	private EdgeSide vertical;

	EdgeAligner(EdgeSide horizontal, EdgeSide vertical) {
		this.horizontal = horizontal;
		this.vertical = vertical;
	}

	/**
	 * Moves the handle to (x, y) keeping the window's width / height at aspectRatio
	 */
	abstract void align(float x, float y, float aspectRatio, Rect screen, float margin);

	/**
	 * Moves the handle to (x, y) with no aspect ratio: each of its edges follows the touch
	 */
	void alignCenteredInRect(float x, float y, Rect screen, float margin) {
		if (horizontal != null) {
			horizontal.alignTo(x, y, screen, margin, UNFIXED_ASPECT_RATIO);
		}
		if (vertical != null) {
			vertical.alignTo(x, y, screen, margin, UNFIXED_ASPECT_RATIO);
		}
	}

	/**
	 * For aspectRatio cropping: the edge to follow the touch first and the one to adjust after it.
	 * A corner leads with the edge whose move leaves the window too wide or too tall; a side leads
	 * with its own edge and adjusts the next one clockwise.
	 */
	AlignedEdgePair createPair(float x, float y, float aspectRatio) {
		if (horizontal == null) {
			return new AlignedEdgePair(vertical, vertical == EdgeSide.LEFT ? EdgeSide.TOP : EdgeSide.BOTTOM);
		}
		if (vertical == null) {
			return new AlignedEdgePair(horizontal, horizontal == EdgeSide.TOP ? EdgeSide.RIGHT : EdgeSide.LEFT);
		}
		float width = Math.abs(x - (vertical == EdgeSide.LEFT ? EdgeSide.RIGHT : EdgeSide.LEFT).getPosition());
		float height = Math.abs(y - (horizontal == EdgeSide.TOP ? EdgeSide.BOTTOM : EdgeSide.TOP).getPosition());
		if (height == 0 || width / height > aspectRatio) {
			return new AlignedEdgePair(horizontal, vertical);
		}
		return new AlignedEdgePair(vertical, horizontal);
	}

	/**
	 * Moves the handle's edges to (x, y) inside screen, snapping to its sides within margin
	 */
	public void moveTo(float x, float y, Rect screen, float margin) {
		alignCenteredInRect(x, y, screen, margin);
	}

	/**
	 * The handle under (x, y): a corner, then a side, within radius of the window's edges; the
	 * centre anywhere inside the window; null elsewhere.
	 */
	public static EdgeAligner pick(float x, float y, float radius) {
		float left = EdgeSide.LEFT.getPosition();
		float top = EdgeSide.TOP.getPosition();
		float right = EdgeSide.RIGHT.getPosition();
		float bottom = EdgeSide.BOTTOM.getPosition();
		boolean nearLeft = Math.abs(x - left) <= radius;
		boolean nearRight = !nearLeft && Math.abs(x - right) <= radius;
		boolean nearTop = Math.abs(y - top) <= radius;
		boolean nearBottom = !nearTop && Math.abs(y - bottom) <= radius;
		boolean inX = x > left - radius && x < right + radius;
		boolean inY = y > top - radius && y < bottom + radius;
		if (nearTop && nearLeft) {
			return TOP_LEFT;
		} else if (nearTop && nearRight) {
			return TOP_RIGHT;
		} else if (nearBottom && nearLeft) {
			return BOTTOM_LEFT;
		} else if (nearBottom && nearRight) {
			return BOTTOM_RIGHT;
		} else if (nearLeft && inY) {
			return LEFT;
		} else if (nearRight && inY) {
			return RIGHT;
		} else if (nearTop && inX) {
			return TOP;
		} else if (nearBottom && inX) {
			return BOTTOM;
		} else if (x > left && x < right && y > top && y < bottom) {
			return CENTER;
		}
		return null;
	}
}
