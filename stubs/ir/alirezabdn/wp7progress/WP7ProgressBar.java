// Stand-in for the WP7-style progress bar library, which is not served here: a plain
// indeterminate ProgressBar that shows itself on showProgressBar().
package ir.alirezabdn.wp7progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class WP7ProgressBar extends ProgressBar {

    public WP7ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void showProgressBar() {
        setVisibility(View.VISIBLE);
    }
}
