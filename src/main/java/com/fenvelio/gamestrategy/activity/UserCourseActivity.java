/*
 * First-run guide: a ViewPager of three images with a dot indicator, kept in step through
 * onPageSelected. The UpdateInfo from the intent is passed to the page adapter. onCreate reads a
 * system property through a shell getprop call. When that property is non-empty, it shows a dialog
 * whose buttons are handled by UserCourseDismissListener and UserCourseSettingsListener, which can
 * reach the dialog through getDialog.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.adapter.UserCourseAdapter;
import com.fenvelio.gamestrategy.bean.UpdateInfo;
import com.fenvelio.gamestrategy.constom.PageIndicator;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import unnamed.UserCourseDismissListener;
import unnamed.UserCourseSettingsListener;

/**
 * 新安装引导使用界面
 */
public class UserCourseActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    // 视图
    private ViewPager viewPager;
    // 自定义指示器
    private PageIndicator pageIndicator;
    // 数据
    private UserCourseAdapter courseAdapter;
    // 幻灯片图片ID集合
    private int[] guideImages;
    Intent intent = null;
    private UpdateInfo updateInfo;
    int currentPage = 1;
    private Dialog dialog;

    /**
     * Runs "getprop <name>" and returns the first line of its output. readLine gives null when
     * there is no output, and the method also returns null on IOException. The call blocks the
     * calling thread until the line is read.
     */
    private String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
            p.destroy();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return line;
    }

    public static Dialog getDialog(UserCourseActivity activity) {
        return activity.dialog;
    }

    /**
     * Builds the prompt dialog at 80% of the screen width (1080 px gives 864 px). Touches outside
     * do not close it. The button listeners receive this activity.
     */
    private void showMiuiDialog() {
        // 总体布局View
        View mView = getLayoutInflater().inflate(R.layout.miui_open_float_dialog, null);
        // 定义Dialog布局和参数
        dialog = new Dialog(this, R.style.commonDialog);
        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(false);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 宽度
        int screenWidth = MobileDeviceUtil.getInstance(getApplicationContext()).getScreenWidth();
        lp.width = (int) (screenWidth * 0.8);

        dialogWindow.setAttributes(lp);

        // 显示对话框
        dialog.show();

        Button cancel = (Button) mView.findViewById(R.id.cancle_bt);
        Button ok = (Button) mView.findViewById(R.id.sure_bt);
        cancel.setOnClickListener(new UserCourseDismissListener(this));
        ok.setOnClickListener(new UserCourseSettingsListener(this));
    }

    private void initViews() {
        updateInfo = (UpdateInfo) getIntent().getSerializableExtra("updateInfo");

        // 初始化视图
        viewPager = (ViewPager) findViewById(R.id.user_course_viewpager);
        pageIndicator = (PageIndicator) findViewById(R.id.user_course_page_indictor);
    }

    /**
     * The indicator count comes from guideImages.length, so adding an image to the array adds a
     * dot. Index 0 is selected to match the pager's first page.
     */
    private void setupPages() {
        // 使用引导滚动图片
        guideImages = new int[]{R.drawable.use_course_one,
                R.drawable.use_course_two,
                R.drawable.use_course_three};
        // 初始化数据
        courseAdapter = new UserCourseAdapter(this, guideImages, updateInfo);

        // 1)设置ViewPager/预加载1张图片，在滚动过程中左右各预加载一张图
        viewPager.setOffscreenPageLimit(1);
        // 2)设置自定义指示器
        pageIndicator.setDotSize(12);
        pageIndicator.setDotMargin(4);
        pageIndicator.setIndicatorCount(guideImages.length);
        pageIndicator.setSelectedIndex(0);
        // 3)设置数据和监听
        viewPager.setAdapter(courseAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_page);

        initViews();
        setupPages();

        // Runs synchronously in onCreate after the pages are set up. A null or empty result skips
        // the dialog.
        String miuiVersion = getSystemProperty("ro.miui.ui.version.name");
        //在小米机型弹框提示允许悬浮显示
        if (!TextUtils.isEmpty(miuiVersion)) {
            showMiuiDialog();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the highlighted dot equal to the pager's selected page.
     */
    @Override
    public void onPageSelected(int position) {
        // 设置当前页面
        pageIndicator.setSelectedIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
