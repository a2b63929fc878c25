/*
 * Focus listener that UmengUpdateDialog attaches to its content view. It switches the dialog's
 * title_bk view between the focus and normal button drawables as that view gains or loses focus.
 */
package umeng.update.dialog;

import android.view.View;

import com.brimetra.remotehost.R;

class TitleFocusListener implements
        View.OnFocusChangeListener {

    final UmengUpdateDialog dialog;

    TitleFocusListener(UmengUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            dialog.findViewById(R.id.title_bk).setBackgroundResource(R.drawable.umeng_button_focus);
        } else {
            dialog.findViewById(R.id.title_bk).setBackgroundResource(R.drawable.umeng_button_normal);
        }

    }

}
