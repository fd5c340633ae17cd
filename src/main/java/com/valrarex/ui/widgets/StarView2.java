/*
 * Shows five star images from its own layout as a rating display. Clicking is turned off at the
 * end of init, so the stars change only through setStartNum unless setCanClick(true) is called.
 * When enabled, a click selects the clicked star and all stars before it, and getStar counts the
 * leading selected stars.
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
 * 默认不可点击的五星显示控件
 */
public class StarView2 extends LinearLayout {
    private Context context;
    private List<ImageView> list=new ArrayList<>();
    private boolean canClick = true;

    public StarView2(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public StarView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    private void init(){
        View view= LayoutInflater.from(context).inflate(R.layout.view_star2,null);
        list.add((ImageView) view.findViewById(R.id.iv1));
        list.add((ImageView) view.findViewById(R.id.iv2));
        list.add((ImageView) view.findViewById(R.id.iv3));
        list.add((ImageView) view.findViewById(R.id.iv4));
        list.add((ImageView) view.findViewById(R.id.iv5));

        for (final ImageView iv:list) {
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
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
        // Turned off after the click listeners are set, so a new instance shows a fixed rating.
        setCanClick(false);
    }

    public void setStartNum(int num){
        for(int i=0;i<list.size();i++){
            // Sets selection directly rather than by clicking, so it works while clicks are
            // disabled; for example num 3 selects stars 1 to 3, 0 or less clears all, and more
            // than 5 selects all.
            if(i<=num-1){
                list.get(i).setSelected(true);
            }else{
                list.get(i).setSelected(false);
            }
        }
    }

    public void setCanClick(boolean can){
        canClick = can;
    }

    public int getStar(){
        // Counts from the first star until an unselected one, so it matches the num last passed to
        // setStartNum when that was between 0 and 5.
        int num=0;
        for (ImageView star:list) {
            if (!star.isSelected())
                break;
            num++;
        }
        return num;
    }
}
