/*
 * Overlay layout that shows a titled web page above other content. initView inflates the layout
 * into itself, binds the three views, swallows taps on the whole overlay and hides it when
 * close_btn is tapped. loadUrl sets the title and starts loading the page. Detaching unbinds the
 * fields and reattaching binds them again.
 */
package com.valrarex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrarex.R;

public class WebViewDialog extends RelativeLayout{

    @Bind(R.id.web_title)
    TextView web_title;
    @Bind(R.id.web_view)
    WebView web_view;
    @Bind(R.id.close_btn)
    ImageView close_btn;

    private RelativeLayout parentLayout;
    private View thisView;

    public WebViewDialog(Context context) {
        super(context);
        initView(context);
    }
    public WebViewDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public WebViewDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Fields are bound in initView and again on reattach, so this is usable right after
     * construction but not while detached.
     */
    public void loadUrl(String url, String title){
        web_title.setText(title);
        // Only the scrollbar is hidden; the page itself can still scroll.
        web_view.setVerticalScrollBarEnabled(false);
        web_view.loadUrl(url);
    }

    private void initView(Context context){

        // With attachToRoot true, inflate returns this layout, so view and this are the same
        // object.
        View view = LayoutInflater.from(context).inflate(R.layout.view_web_dialog, this, true);
        ButterKnife.bind(view);
        // A listener on the whole overlay makes it clickable, so taps inside it do not fall
        // through to views underneath.
        view.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                Log.d("AAA", "web_layout");
            }
        });
        // close_btn is only non-null because ButterKnife.bind ran on the line above.
        close_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding keeps the loaded page in place rather than removing the view.
                setVisibility(GONE);
            }
        });
        thisView = view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped on the first attach, since initView already bound; runs only after a detach
        // cleared thisView.
        if (thisView == null) {
            thisView = this;
            ButterKnife.bind(thisView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ButterKnife.unbind(thisView);
        thisView = null;
    }
}
