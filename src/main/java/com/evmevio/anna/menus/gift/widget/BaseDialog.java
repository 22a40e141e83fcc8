package com.evmevio.anna.menus.gift.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import com.evmevio.anna.menus.gift.model.BackInfo;

/**
 * Base for the wheel's result dialogs: no title, and the width each subclass asks for. Subclasses
 * call initViews() themselves once their own fields are set.
 */
public abstract class BaseDialog extends Dialog {

    protected BackInfo backInfo;

    public BaseDialog(Context context, BackInfo backInfo) {
        super(context);
        this.backInfo = backInfo;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected abstract void initViews();

    public abstract int getDialogWidth();

    @Override
    public void show() {
        super.show();
        getWindow().setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface ClickListener {
        void onclick(BaseDialog dialog);
    }
}
