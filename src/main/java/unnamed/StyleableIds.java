/*
 * Holds three fixed int arrays of attribute resource IDs with two, five and eight entries. Read in
 * the order pair, eight, five, they list fifteen consecutive values with no gaps or repeats.
 */
package unnamed;

/**
 * 样式属性资源ID数组
 */
public final class StyleableIds {
	
	public static final int[] idsPair = new int[] { 0x7f010000 , 0x7f010001};
	
	public static final int[] idsFive = new int[] { 0x7f01000A , 0x7f01000B, 0x7f01000C,0x7f01000D,0x7f01000E };
	
	public static final int[] idsEight = new int[] { 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,0x7f010008,0x7f010009};
	
}
