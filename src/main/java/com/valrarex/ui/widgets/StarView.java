/*
 * Shows five star images from a layout, and a click on one selects it and every star before it, so
 * the rating is the count of leading selected stars. setCanClick(false) makes clicks do nothing.
 * setStartNum sets a rating by clicking a star, and getStar reads it.
 */
package com.valrarex.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrarex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可点击的五星评分控件
 */
public class StarView extends LinearLayout {
    private Context context;
    private List<ImageView> list=new ArrayList<>();
    private boolean canClick = true;

    public StarView(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    private void init(){
        View view= LayoutInflater.from(context).inflate(R.layout.view_star,null);
        list.add((ImageView) view.findViewById(R.id.iv1));
        list.add((ImageView) view.findViewById(R.id.iv2));
        list.add((ImageView) view.findViewById(R.id.iv3));
        list.add((ImageView) view.findViewById(R.id.iv4));
        list.add((ImageView) view.findViewById(R.id.iv5));

        for (final ImageView iv:list) {
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears all stars, then selects from the first up to the clicked one:
                    // clicking the third star leaves three selected.
                    if (canClick) {
                        for (ImageView star : list) {
                            star.setSelected(false);
                        }
                        // 选中被点击的星及其之前的所有星
                        for (ImageView star : list) {
                            if (view == star) {
                                star.setSelected(true);
                                break;
                            } else {
                                star.setSelected(true);
                            }
                        }
                    }
                }
            });
        }
        addView(view);
    }

    public void setStartNum(int num){
        for(int i=0;i<list.size();i++){
            if(i==num-1){
                // Goes through the click handler, so it has no effect while clicking is disabled,
                // and a num outside 1 to 5 leaves the stars as they were.
                list.get(i).performClick();
            }
        }
    }

    public void setCanClick(boolean can){
        canClick = can;
    }

    public int getStar(){
        // Counts selected stars from the first and stops at the first unselected one.
        int num=0;
        for (ImageView star:list) {
            if (!star.isSelected())
                break;
            num++;
        }
        return num;
    }
}
