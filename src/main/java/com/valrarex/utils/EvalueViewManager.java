package com.valrarex.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.entity.EvaluationEntity;

import java.util.List;

/**
 * Lays review tags out as chips in wrapping rows inside a container. A chip is a LinearLayout
 * (child 0 the name, child 1 the count) tagged with its EvaluationEntity; an entry without a
 * count (grade null) is the "add" chip, tagged null. The rows fill the screen width less the
 * width of the view left of the container (may be null). Chip taps go to the add-click listener.
 */
public class EvalueViewManager {

	protected final Context context;
	private View.OnClickListener addClickListener;

	public EvalueViewManager(Context context) {
		this.context = context;
	}

	public void setAddClickListener(View.OnClickListener listener) {
		addClickListener = listener;
	}

	public void dynamicAddView(View left, LinearLayout container, List<EvaluationEntity> list) {
		container.setOrientation(LinearLayout.VERTICAL);
		int avail = AppUtils.getScreenPoint(context).x - (left == null ? 0 : AppUtils.getMeasureWidth(left));
		LinearLayout row = null;
		int used = 0;
		for (EvaluationEntity e : list) {
			View chip = chip(e);
			int w = AppUtils.getMeasureWidth(chip) + AppUtils.dip2px(context, 8);
			if (row == null || used + w > avail) {
				row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				container.addView(row);
				used = 0;
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
			lp.setMargins(0, 0, AppUtils.dip2px(context, 8), AppUtils.dip2px(context, 6));
			row.addView(chip, lp);
			used += w;
		}
	}

	private View chip(EvaluationEntity e) {
		LinearLayout chip = new LinearLayout(context);
		chip.setOrientation(LinearLayout.HORIZONTAL);
		chip.setBackgroundResource(R.drawable.shape_corner_val);
		TextView name = new TextView(context);
		TextView count = new TextView(context);
		int pad = AppUtils.dip2px(context, 6);
		name.setPadding(pad, pad / 2, pad, pad / 2);
		count.setPadding(pad, pad / 2, pad, pad / 2);
		name.setBackgroundResource(R.drawable.shape_left_corner2);
		name.setTextColor(Color.parseColor("#72718A"));
		count.setTextColor(Color.parseColor("#72718A"));
		name.setText(e.getName());
		if (e.getGrade() != null) {
			count.setText(e.getGrade());
			chip.setTag(e);
		}
		chip.addView(name);
		chip.addView(count);
		chip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (addClickListener != null) {
					addClickListener.onClick(v);
				}
			}
		});
		return chip;
	}
}
