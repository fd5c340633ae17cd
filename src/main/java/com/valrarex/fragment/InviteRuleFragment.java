/*
 * Fetches a fixed article from the server when the view is created and shows it as the invite
 * rules page, with the article's title in the toolbar.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.valrarex.R;
import com.valrarex.data.API;
import com.valrarex.data.GsonResponseHandler;
import com.valrarex.model.Article;

public class InviteRuleFragment extends ProgressFragment{

    @Bind(R.id.text)
    TextView textView;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_invite_rules;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        API.getArticle(4, new GsonResponseHandler<Article>(Article.class) {
            @Override
            public void succeed(Article article) {
                dismissProgress();
                setToolbarTitle(article.getTitle());
                // Html.fromHtml parses the markup and toString drops the styling spans, so the
                // text appears without tags, links or formatting.
                textView.setText(Html.fromHtml(article.getContent()).toString());
            }

            @Override
            public void failed(String error) {
                // On failure the error replaces the content and the toolbar title is not set.
                setEmptyText(error);
            }
        });
    }
}
