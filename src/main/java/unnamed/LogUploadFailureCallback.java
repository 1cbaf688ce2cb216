/*
 * Forwards an upload's failure code and message to the LogManager given at construction; when set
 * on an HttpUtil request, it is invoked on the main thread.
 */
package unnamed;

import com.torrotra.sdk.ling.st.log.LogManager;
import com.torrotra.sdk.ling.st.net.HttpUtil;

public final class LogUploadFailureCallback implements HttpUtil.FailureCallback {
    private final LogManager manager;

    public LogUploadFailureCallback(LogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(int responseCode, String errorMessage) {
        manager.onUploadFailure(responseCode, errorMessage);
    }
}
