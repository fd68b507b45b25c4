/*
 * Hosts three tab fragments (main, order, mine) in a ViewPager driven by a footer of radio
 * buttons. The order and mine tabs need a stored login: taps on them while logged out only show a
 * LoginDialog, and swipes to them snap back to page 0. A start-type extra can open the order tab
 * with a preset fragment type; without it the main tab is clicked. Back pressed twice within two
 * seconds exits through MyApplication.
 */
package com.app.niudaojiadriver.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.app.niudaojiadriver.BaseActivity;
import com.app.niudaojiadriver.BaseFragment;
import com.app.niudaojiadriver.MyApplication;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.MainActivityStartType;
import com.app.niudaojiadriver.utils.PreManager;
import com.app.niudaojiadriver.widgt.CustomViewPager;
import com.app.niudaojiadriver.widgt.TabPagerAdapter;
import com.app.niudaojiadriver.widgt.dialog.LoginDialog;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Its value is compared with the MainActivityStartType types in initFooter to choose a
     * starting tab.
     */
    public static final String KEY_STARTTYPE = "key_MainActivity_starttype";


    @ViewInject(R.id.main_icon)
    private RadioButton rbMain;
    @ViewInject(R.id.order_icon)
    public RadioButton rbOrder;
    @ViewInject(R.id.mine_icon)
    private RadioButton rbMine;
    @ViewInject(R.id.viewpager)
    private CustomViewPager mViewPager;
    private MainFragment mMainFragment;
    private OrderFragment mOrderFragment;
    private MineFragment mMineFragment;
    /**
     * Insertion order sets the page index used everywhere: 0 main, 1 order, 2 mine.
     */
    private List<BaseFragment> mFragments = new ArrayList<BaseFragment>();
    private String type;
    private LoginDialog loginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
        // Created before initFooter, whose startup performClick can already need the dialog.
        loginDialog = new LoginDialog(this);
        initViewPager();
        initFooter();
    }

    private void getData() {
        type = getIntent().getStringExtra(KEY_STARTTYPE);
    }

    private void initViewPager() {
        mMainFragment = new MainFragment();
        mMineFragment = new MineFragment();
        mOrderFragment = new OrderFragment();
        mFragments.clear();
        mFragments.add(mMainFragment);
        mFragments.add(mOrderFragment);
        mFragments.add(mMineFragment);
        TabPagerAdapter paperAdapter = new TabPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(paperAdapter);
        // A limit equal to the page count keeps all three fragments alive instead of recreating
        // them on swipes.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe to page 1 or 2 while logged out is undone by setCurrentItem(0), and the
                // return skips pageChanged for the refused page.
                if (position != 0) {
                    if (!PreManager.getIsLogin(getApplicationContext())) {
                        mViewPager.setCurrentItem(0);
                        if (null != loginDialog && !loginDialog.isShowing()) {
                            loginDialog.show();
                        }
                        return;
                    }
                }
                pageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void initFooter() {
        rbMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pageChanged is called directly because setCurrentItem fires onPageSelected only
                // when the page actually changes.
                pageChanged(0);
                mViewPager.setCurrentItem(0);
            }
        });
        rbOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged out, the tap shows the dialog and leaves both pager and selection where
                // they were.
                if (!PreManager.getIsLogin(getApplicationContext())) {
                    if (null != loginDialog && !loginDialog.isShowing()) {
                        loginDialog.show();
                    }
                    return;
                }
                pageChanged(1);
                mViewPager.setCurrentItem(1);
            }
        });
        rbMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PreManager.getIsLogin(getApplicationContext())) {
                    if (null != loginDialog && !loginDialog.isShowing()) {
                        loginDialog.show();
                    }
                    return;
                }
                pageChanged(2);
                mViewPager.setCurrentItem(2);
            }
        });


        // A non-empty type that matches none of the three leaves every button unclicked and the
        // pager on its default page.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals(MainActivityStartType.TRUSTEESHIPMONEY.getType())) {
                // setType is called before performClick so the fragment already has its type when
                // its tab is shown; if the user is logged out the click only shows the login
                // dialog.
                mOrderFragment.setType(1);
                rbOrder.performClick();
            } else if (type.equals(MainActivityStartType.TAKESUREDRIVER.getType())) {
                mOrderFragment.setType(2);
                rbOrder.performClick();
            } else if (type.equals(MainActivityStartType.SIGNSUREDRIVER.getType())) {
                mOrderFragment.setType(4);
                rbOrder.performClick();
            }
        } else {
            rbMain.performClick();
        }

    }


    /**
     * Only the selected state of the footer buttons changes; positions other than 0 to 2 are
     * ignored.
     */
    private void pageChanged(int position) {
        switch (position) {
            case 0:
                rbMain.setSelected(true);
                rbOrder.setSelected(false);
                rbMine.setSelected(false);
                break;
            case 1:
                rbMain.setSelected(false);
                rbOrder.setSelected(true);
                rbMine.setSelected(false);
                break;
            case 2:
                rbMain.setSelected(false);
                rbOrder.setSelected(false);
                rbMine.setSelected(true);
                break;
        }
    }

    /**
     * Starts at 0, so the first press is always measured against the epoch, fails the check and
     * shows the toast.
     */
    private Long lastBackPressTime = 0L;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // a second back press within 2 seconds exits the app
                if (System.currentTimeMillis() - lastBackPressTime < 2000L) {
                    exitProgram();
                } else {
                    // Each press outside the window restarts it; for example presses at 10000 and
                    // 11500 ms differ by 1500 and exit, while 10000 and 12500 differ by 2500,
                    // showing the toast again and resetting the time.
                    lastBackPressTime = System.currentTimeMillis();
                    showToast("再点一次退出程序");
                }
                // The back key is always consumed, so the default back handling never closes the
                // activity.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitProgram() {
        // Exiting goes through the application object rather than only finishing this activity.
        MyApplication.instance.exit();
    }

}
