/*
 * Runs one HTTP exchange as a task: it connects, sends any request body, reads the body on a 2xx
 * response, and calls onFinish on every path.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;

public class DownloadWorker extends BaseTask implements Serializable {

	protected DownloadWorker(HttpRequest request) {
		this.request = request;
	}

	private byte[] readResponseBody() throws IOException {
		return this.getBody();
	}

	@Override
	public void run() {
		boolean connected;

		// status is 0 at start, 1 once connected, and 2 only after the body step succeeds; an
		// IOException there leaves it at 1.
		this.status = 0;

		try {
			this.attempt();
			connected = true;
		} catch (ResponseException e) {
			e.printStackTrace();
			connected = false;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			connected = false;
		} catch (IOException e) {
			e.printStackTrace();
			connected = false;
		}
		if (connected) {
			this.status = 1;

			try {

				if (this.request.getBody() != null
						&& this.request.getBody().length > 0) {
					this.sendBody(this.request.getBody());
				}
				// Integer division maps any code from 200 to 299 onto 2. For example, 204 / 100 =
				// 2, while 304 / 100 = 3 skips the read.
				if (this.connection.getResponseCode() / 100 == 2) {
					this.readResponseBody();
				}
				this.status = 2;
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				onFinish();
			}
		} else {
			onFinish();
		}
	}
}
