/*
 * A mutable value holding a start, an end and a size, with a validity check and field-by-field
 * equality.
 */
package unnamed;

public final class IndexRange {
  public int start;
  public int end;
  public int size;

  public IndexRange() {
  }

  public IndexRange(int start, int end, int size) {
    this.start = start;
    this.end = end;
    this.size = size;
  }

  public boolean isValid() {
    // Example: (0, 0, 0) is invalid because end must exceed start, while (2, 5, 0) is valid. A
    // negative start or size fails.
    return start >= 0 && end > start && size >= 0;
  }

  @Override
  public boolean equals(Object other) {
    boolean result;
    if (this == other) {
      result = true;
    } else {
      if (!(other instanceof IndexRange)) {
        result = false;
      } else {
        IndexRange range = (IndexRange)other;
        // Equal only when all three fields match and the other object is an IndexRange.
        if (range.start != this.start || range.end != this.end || range.size != this.size) {
          result = false;
        } else {
          result = true;
        }
      }
    }

    return result;
  }
}
