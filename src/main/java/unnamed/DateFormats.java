/*
 * One shared formatter producing digit-only timestamps, ordered from year down to seconds.
 */
package unnamed;

import java.text.SimpleDateFormat;

/**
 * 扫描时间格式: 只有数字, 可以按数值比较先后
 */
public class DateFormats {

	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
}
