package unnamed;

import android.graphics.Rect;

/**
 * The four edges of the crop window; each keeps its own coordinate (x for LEFT and RIGHT, y for
 * TOP and BOTTOM), shared by the cropper view and the edge aligners.
 */
public enum EdgeSide {
	LEFT, TOP, RIGHT, BOTTOM;

	/**
	 * Smallest width and height of the crop window, in pixels
	 */
	public static final int MIN_SIZE = 40;

	private float position;

	public float getPosition() {
		return position;
	}

	public void setPosition(float position) {
		this.position = position;
	}

	/**
	 * True when this edge lies beyond the rect's matching side or closer to it than margin
	 */
	boolean isOutside(Rect rect, float margin) {
		switch (this) {
		case LEFT:
			return position - rect.left < margin;
		case TOP:
			return position - rect.top < margin;
		case RIGHT:
			return rect.right - position < margin;
		default:
			return rect.bottom - position < margin;
		}
	}

	/**
	 * Moves this edge onto the rect's matching side and returns how far it moved
	 */
	float getBoundary(Rect rect) {
		float old = position;
		switch (this) {
		case LEFT:
			position = rect.left;
			break;
		case TOP:
			position = rect.top;
			break;
		case RIGHT:
			position = rect.right;
			break;
		default:
			position = rect.bottom;
			break;
		}
		return position - old;
	}

	/**
	 * Moves this edge to the touch point (x for LEFT/RIGHT, y for TOP/BOTTOM): it snaps to the
	 * rect's side within margin, stays inside the rect, and keeps MIN_SIZE from the opposite edge
	 * (scaled by aspectRatio, width / height, so the other side keeps MIN_SIZE too).
	 */
	void alignTo(float x, float y, Rect rect, float margin, float aspectRatio) {
		float minWidth = MIN_SIZE * Math.max(1f, aspectRatio);
		float minHeight = MIN_SIZE * Math.max(1f, 1f / aspectRatio);
		switch (this) {
		case LEFT:
			position = x - rect.left < margin ? rect.left : Math.min(x, RIGHT.position - minWidth);
			break;
		case TOP:
			position = y - rect.top < margin ? rect.top : Math.min(y, BOTTOM.position - minHeight);
			break;
		case RIGHT:
			position = rect.right - x < margin ? rect.right : Math.max(x, LEFT.position + minWidth);
			break;
		default:
			position = rect.bottom - y < margin ? rect.bottom : Math.max(y, TOP.position + minHeight);
			break;
		}
	}

	/**
	 * Moves this edge so the window's width / height equals aspectRatio, the other edges fixed
	 */
	void adjustBy(float aspectRatio) {
		float width = RIGHT.position - LEFT.position;
		float height = BOTTOM.position - TOP.position;
		switch (this) {
		case LEFT:
			position = RIGHT.position - height * aspectRatio;
			break;
		case TOP:
			position = BOTTOM.position - width / aspectRatio;
			break;
		case RIGHT:
			position = LEFT.position + height * aspectRatio;
			break;
		default:
			position = TOP.position + width / aspectRatio;
			break;
		}
	}
}
