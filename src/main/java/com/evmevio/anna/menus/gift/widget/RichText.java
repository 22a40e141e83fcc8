/*
 * A text view that reads an icon, a target size and a side from the RichText styled attributes.
 * When applyIcon is called, it draws that icon as a compound drawable on the chosen side, scaled
 * to the given size.
 */
package com.evmevio.anna.menus.gift.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.evmevio.anna.R;

public class RichText extends AppCompatTextView{
    private int iconPosition;
    private int iconHeight,iconWidth;

    private Drawable icon;

    public RichText(Context context,AttributeSet attrs) {
        super(context, attrs);
        // Values are read by index within the styleable array: 3 gives the width, 0 the height, 2
        // the drawable and 1 the position, which defaults to 1 and so falls to the left.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RichText);
        iconWidth = typedArray.getDimensionPixelSize(3,0);
        iconHeight = typedArray.getDimensionPixelSize(0,0);
        icon = typedArray.getDrawable(2);
        iconPosition = typedArray.getInt(1,1);
        typedArray.recycle();
    }

    /**
     * This constructor leaves icon null and both sizes 0, so applyIcon does nothing.
     */
    public RichText(Context context) {
        super(context);
    }


    /**
     * Each axis is scaled by target over source; for example, a 100x50 bitmap sized to 40x40 gets
     * factors 0.4 and 0.8, so it is stretched rather than kept in proportion.
     */
    public Bitmap scaleBitmap(Bitmap bm,int newWidth,int newHeight){
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = (float) newWidth/width;
        float scaleHeight = (float) newHeight/height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth,scaleHeight);
        return Bitmap.createBitmap(bm,0,0,width,height,matrix,true);
    }

    public void applyIcon(){
        if (icon != null){
            // The cast requires the icon to be a BitmapDrawable; any other drawable type throws
            // ClassCastException.
            Bitmap sourceBitmap = ((BitmapDrawable)icon).getBitmap();
            Bitmap scaledBitmap ;
            Drawable d ;
            // Both sizes must be non-zero; if either is 0, the bitmap is copied at its own size
            // instead.
            if (iconWidth != 0 && iconHeight!= 0){
                scaledBitmap = scaleBitmap(sourceBitmap,iconWidth,iconHeight);
                d = new BitmapDrawable(getResources(),scaledBitmap);
            }else {
                scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap,sourceBitmap.getWidth(),sourceBitmap.getHeight(),true);
                d = new BitmapDrawable(getResources(),scaledBitmap);
            }

            // Values 2, 3 and 4 select top, right and bottom; any other value, including the
            // default 1, puts the icon on the left.
            switch (iconPosition){
                case 2://top
                    setCompoundDrawablesWithIntrinsicBounds(null, d,null,null);
                    break;
                case 3://right
                    setCompoundDrawablesWithIntrinsicBounds(null, null,d,null);
                    break;
                case 4://bottom
                    setCompoundDrawablesWithIntrinsicBounds(null, null,null,d);
                    break;
                default://left
                    setCompoundDrawablesWithIntrinsicBounds(d, null,null,null);
                    break;
            }

        }

    }

}
