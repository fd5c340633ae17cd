/*
 * Shows the about page as one article fetched by id 1 from the server, with its HTML body rendered
 * into a TextView under the title 关于我们.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dradetro.reusable.ui.BaseFragment;
import com.valrarex.R;
import com.valrarex.data.API;
import com.valrarex.data.GsonResponseHandler;
import com.valrarex.model.Article;

/**
 * 关于我们 (130): the school's about article.
 */
public class AboutFragment extends BaseFragment {

    /** Article id of the about page (4 is the invite rules, see InviteRuleFragment). */
    private static final int ABOUT_ARTICLE = 1;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_about;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle("关于我们");
        final TextView contentTV = (TextView) view.findViewById(R.id.content);
        // Asynchronous: the TextView stays as the layout left it until the article arrives.
        API.getArticle(ABOUT_ARTICLE, new GsonResponseHandler<Article>(Article.class) {
            @Override
            public void succeed(Article article) {
                // The article content is HTML, so Html.fromHtml turns its tags into styled text
                // before it is set.
                contentTV.setText(Html.fromHtml(article.getContent()));
            }
        });
    }
}
