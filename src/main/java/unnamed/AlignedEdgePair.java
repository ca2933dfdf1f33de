package unnamed;

/**
 * The edge that follows the touch (primary) and the edge moved after it (secondary)
 */
class AlignedEdgePair {

	EdgeSide primary;
	EdgeSide secondary;

	AlignedEdgePair(EdgeSide primary, EdgeSide secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}
}
