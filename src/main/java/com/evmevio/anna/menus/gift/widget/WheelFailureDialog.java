package com.evmevio.anna.menus.gift.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevio.anna.R;

/**
 * Result dialog for a failed wheel. Retry and cancel both report to the same ClickListener. Unlike
 * the complete dialog, there is no close button.
 */
public class WheelFailureDialog extends BaseDialog implements View.OnClickListener {


    private String text;
    private TextView retryButton;
    private ClickListener listener;

    public WheelFailureDialog(Context context, String text, ClickListener listener) {
        // initViews() reads text and listener, so both are assigned before it is called.
        super(context, null);
        this.text = text;
        this.listener = listener;
        initViews();
    }

    @Override
    protected void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_wheel_failure, null);
        setContentView(view);
        final ImageView failureImage = view.findViewById(R.id.failure_img);
        TextView failureMsg = view.findViewById(R.id.failure_msg);
        failureMsg.setText(text);
        // The measured width is 0 before layout, so the height is set once from a layout listener
        // that removes itself.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16; older devices need the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) failureImage.getLayoutParams();
                // Keeps a fixed ratio: a width of 810 px gives a height of (int)(810 / 2.53125) =
                // 320 px.
                lp.height = (int) (failureImage.getWidth() / 2.53125f);
                failureImage.setLayoutParams(lp);
            }
        });
        retryButton = view.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onclick(WheelFailureDialog.this);
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onclick(WheelFailureDialog.this);
            }
        });
    }

    @Override
    public int getDialogWidth() {
        // 313 dp in pixels, capped at the screen width.
        final int defaultWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                313, getContext().getResources().getDisplayMetrics());
        int displayWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        return Math.min(displayWidth, defaultWidth);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        v.getId();
        dismiss();
    }
}
