package unnamed;

import android.view.View;

public final class ViewUtils {

    // VISIBLE when shown, else GONE.
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
