/*
 * Stacks its inflated children at the top-left, but places the QR-code image at a caller-set pixel
 * offset, so the code can sit on a spot of a background picture. Children are measured with this
 * layout's own specs and positioned again after FrameLayout's layout. After inflation, the first
 * child is kept as the background and the child with the QR-code id as the image to offset.
 */
package com.alreto.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alreto.R;
import com.alreto.util.log.Logger;

public class QrCodeLayout extends FrameLayout {

    private ImageView bgImage;
    private ImageView qrCodeView;
    /**
     * Offsets in pixels from this layout's top-left. setOffset only stores them, and they apply on
     * the next layout pass.
     */
    private int offsetX,offsetY;
    private Context context;

    public QrCodeLayout(@NonNull Context context) {
        super(context);
        setContext(context);
    }

    public QrCodeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public QrCodeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    @RequiresApi(api = 21)
    public QrCodeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Measures each child again with the parent's specs; measureChild accounts for this
        // layout's padding.
        measureAllChildren(widthMeasureSpec,heightMeasureSpec);
    }

    public void setOffset(int offsetX,int offsetY){
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Replaces the positions FrameLayout just assigned. With offsetX=40, offsetY=60 and a
        // 200×200 QR child, that child lands at (40,60)-(240,260), and every other child at (0,0).
        for(int i=0;i<getChildCount();i++) {
            View view = getChildAt(i);
            if(view != null) {
                if(view==qrCodeView) {
                    view.layout(offsetX,offsetY,offsetX+view.getMeasuredWidth(),offsetY+view.getMeasuredHeight());
                }else {
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initViews();
    }

    private void setContext(Context context){
        this.context=context;
    }

    /**
     * Needs the XML children, so it runs only from onFinishInflate; a layout built in code never
     * sets these fields.
     */
    private void initViews(){

        // The background is whatever view is declared first in the XML.
        bgImage = (ImageView)getChildAt(0);

        try {
            qrCodeView = findViewById(R.id.iv_qr_code);
        }catch (Exception e){
            e.printStackTrace();
            Logger.error("没有找到二维码Id");
        }
    }

    private void measureAllChildren(int widthMeasureSpec,int heightMeasureSpec){
        for(int i=0;i<getChildCount();i++){
            View child = getChildAt(i);
            measureChild(child,widthMeasureSpec,heightMeasureSpec);
        }
    }

}
