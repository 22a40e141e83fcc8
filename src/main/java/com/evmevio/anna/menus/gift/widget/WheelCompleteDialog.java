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
 * Result dialog for a finished wheel. Retry, close and cancel (back or touch outside) all report
 * to the same ClickListener, which decides what happens next.
 */
public class WheelCompleteDialog extends BaseDialog {


    private TextView retryButton;
    private ImageView closeButton;
    private ClickListener listener;
    private String text;


    public WheelCompleteDialog(Context context, String text, ClickListener listener) {
        // Content is built by initViews() below, which reads text and listener, so both fields are
        // assigned before it is called.
        super(context, null);
        this.text = text;
        this.listener = listener;
        initViews();
    }

    @Override
    protected void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_wheel_complete, null);
        setContentView(view);
        final ImageView failureImage = view.findViewById(R.id.failure_img);
        TextView failureMsg = view.findViewById(R.id.failure_msg);
        failureMsg.setText(text);
        // The image width is 0 until the first layout pass, so its height is set once from a
        // layout listener that removes itself.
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
                // Keeps a fixed width-to-height ratio: a width of 500 px gives a height of
                // (int)(500 / 1.615566) = 309 px.
                lp.height = (int) (failureImage.getWidth() / 1.615566f);
                failureImage.setLayoutParams(lp);
            }
        });
        retryButton = view.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onclick(WheelCompleteDialog.this);
            }
        });
        closeButton = view.findViewById(R.id.dialog_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onclick(WheelCompleteDialog.this);
            }
        });

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onclick(WheelCompleteDialog.this);
            }
        });
    }

    @Override
    public int getDialogWidth() {
        // 313 dp in pixels, capped at the screen width. At density 3.0 that is 939 px, so a 720 px
        // wide screen gets 720.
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
    public void show() {
        super.show();
    }
}
