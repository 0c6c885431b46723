/*
 * IToast that shows the text or string resource through android.widget.Toast, using the given
 * length as the Toast duration.
 */
package com.galrania.sharesdk;

import android.content.Context;
import android.widget.Toast;

class DefaultToast implements IToast{

    public DefaultToast() {
    }

    @Override
    public void showToast(Context context, String msg, int length) {
        Toast.makeText(context, msg, length).show();
    }

    @Override
    public void showToast(Context context, int resId, int length) {
        Toast.makeText(context, resId, length).show();
    }
}
