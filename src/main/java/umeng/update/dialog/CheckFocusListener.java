/*
 * Focus listener that UmengUpdateDialog attaches to its check control. It switches the dialog's
 * check_bk view between the focus and normal button drawables as that control gains or loses
 * focus.
 */
package umeng.update.dialog;

import android.view.View;

import com.brimetra.remotehost.R;

class CheckFocusListener implements
        View.OnFocusChangeListener {

    final UmengUpdateDialog dialog;

    CheckFocusListener(UmengUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            dialog.findViewById(R.id.check_bk).setBackgroundResource(R.drawable.umeng_button_focus);
        } else {
            dialog.findViewById(R.id.check_bk).setBackgroundResource(R.drawable.umeng_button_normal);
        }

    }

}
