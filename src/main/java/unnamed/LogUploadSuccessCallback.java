/*
 * Ties one uploaded batch to its success callback, so LogManager gets exactly the entries that
 * were sent, together with the server's reply text. The list is held by reference, not copied.
 */
package unnamed;

import com.torrotra.sdk.ling.st.log.LogBean;
import com.torrotra.sdk.ling.st.log.LogManager;
import com.torrotra.sdk.ling.st.net.HttpUtil;

import java.util.List;

public final class LogUploadSuccessCallback implements HttpUtil.SuccessCallback {
    private final LogManager manager;
    private final List<LogBean> entities;

    public LogUploadSuccessCallback(LogManager manager, List<LogBean> entities) {
        this.manager = manager;
        this.entities = entities;
    }

    @Override
    public void onSuccess(String response) {
        manager.onUploadSuccess(entities, response);
    }
}
