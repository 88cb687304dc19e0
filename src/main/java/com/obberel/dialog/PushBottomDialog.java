package com.obberel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.obberel.R;

/**
 * Dialog that sits at the bottom of the screen, full width, sliding up; its content is the layout
 * given to the constructor, so subclasses can look up its views right after super().
 */
public class PushBottomDialog extends Dialog {

    public PushBottomDialog(Context context, int layoutId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.reply_window_anim);
        setCanceledOnTouchOutside(true);
    }
}
