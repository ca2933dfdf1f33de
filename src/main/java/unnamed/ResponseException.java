/*
 * Checked exception carrying only a message; callers must catch or declare it.
 */
package unnamed;

/**
 * 请求无法得到HTTP应答(地址不是http/https)
 */
public class ResponseException extends Exception {

	public ResponseException(String message) {
		super(message);
	}
}
