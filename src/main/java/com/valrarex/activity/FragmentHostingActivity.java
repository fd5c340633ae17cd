package com.valrarex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.PopupMenu;

import com.valrarex.R;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.PermissionUtils;
import com.valrarex.view.IProgressView;
import com.valrarex.view.MyAppTitle;

/**
 * One screen that hosts a fragment under the title bar. The Intent's extras are the fragment's
 * arguments. The fragment is named by its class ("fragment_class"), or by an id of
 * com.valrarex.fragment.FragmentRegister ("fragment_id" with "a_register"), or else by an id of
 * com.valrarex.FragmentRegister.
 */
public class FragmentHostingActivity extends BaseActivity implements IProgressView {

    public static final String FRAGMENT_CLASS = "fragment_class";
    public static final String A_REGISTER = "a_register";

    private MyAppTitle appTitle;
    private View progressView;

    public static void startFragment(Context context, Class<? extends Fragment> fragmentClass) {
        startFragment(context, fragmentClass, null);
    }

    public static void startFragment(Context context, Class<? extends Fragment> fragmentClass, Bundle bundle) {
        Intent intent = new Intent(context, FragmentHostingActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra(FRAGMENT_CLASS, fragmentClass.getName());
        context.startActivity(intent);
    }

    /** An id of com.valrarex.fragment.FragmentRegister. */
    public static void startFragment(Context context, int fragmentId, Bundle bundle) {
        Intent intent = new Intent(context, FragmentHostingActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra(com.valrarex.fragment.FragmentRegister.FRAGMENT_ID, fragmentId);
        intent.putExtra(A_REGISTER, true);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_fragment_hosting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appTitle = (MyAppTitle) findViewById(R.id.app_title);
        progressView = findViewById(R.id.progress_view);
        if (savedInstanceState == null) {
            Fragment fragment = createFragment(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
            }
        }
    }

    /** Builds the fragment the extras name, with the extras as its arguments. */
    protected Fragment createFragment(Bundle extras) {
        String className = extras.getString(FRAGMENT_CLASS);
        if (className != null) {
            Fragment fragment = Fragment.instantiate(this, className);
            fragment.setArguments(extras);
            return fragment;
        }
        if (extras.getBoolean(A_REGISTER)) {
            return com.valrarex.fragment.FragmentRegister.getFragment(extras);
        }
        return com.valrarex.FragmentRegister.getFragment(extras);
    }

    public MyAppTitle getAppTitle() {
        return appTitle;
    }

    @Override
    public View getProgressView() {
        return progressView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // ---- the student screens: ids of com.valrarex.FragmentRegister

    public static void startFragment(Context context, int fragmentId) {
        Bundle bundle = new Bundle();
        bundle.putInt(com.valrarex.FragmentRegister.FRAGMENT_ID, fragmentId);
        startFragment(context, bundle);
    }

    /** The bundle holds the id ("fragment_id") and the fragment's other arguments. */
    public static void startFragment(Context context, Bundle bundle) {
        context.startActivity(new Intent(context, FragmentHostingActivity.class).putExtras(bundle));
    }

    /**
     * A student screen names itself with setToolbarTitle, which lands here. Gen A's fragments set
     * the title bar themselves, so theirs is left alone.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (appTitle != null && !(getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof com.valrarex.fragment.BaseFragment)) {
            AppUtils.setMyAppTitle(this, appTitle, String.valueOf(title));
            showMenuOnTitle();
        }
    }

    /** A student screen's options menu has no action bar here: its item shows as the title bar's right button. */
    private void showMenuOnTitle() {
        Menu menu = new PopupMenu(this, appTitle).getMenu();
        onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        if (menu.size() > 0) {
            final MenuItem item = menu.getItem(0);
            appTitle.initViewsVisible(true, false, true, false, true);
            appTitle.setRightButton(0, String.valueOf(item.getTitle()));
            appTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
                @Override
                public void OnRightButtonClick(View v) {
                    onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                }
            });
        }
    }

    /** A student screen that asked for it handles the back press itself. */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof com.dradetro.reusable.ui.BaseFragment
                && ((com.dradetro.reusable.ui.BaseFragment) fragment).isWantToDoSomethingWhenBackPressed()) {
            ((com.dradetro.reusable.ui.BaseFragment) fragment).onBackPressed();
            return;
        }
        super.onBackPressed();
    }
}
