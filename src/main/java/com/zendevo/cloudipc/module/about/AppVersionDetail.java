/*
 * Screen showing details of an available app update. create binds the layout, and initView sets
 * the title and fills the change text and cloud version from AppGlobals.appVersionInfo. Clicks on
 * the update row open the app market through AppInfoUtils, and the back button closes the screen.
 */
package com.zendevo.cloudipc.module.about;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.entity.AccountInfo;
import com.zendevo.cloudipc.util.AppInfoUtils;
import com.myipc.xpgguard.R;

/**
 * APP 更新提示界面
 */

public class AppVersionDetail extends BaseActivity
{
    
    @BindView(R.id.tv_update_content)
    TextView tv_update_content; //更新内容
    
    @BindView(R.id.tv_cloud_version)
    TextView tv_cloud_version; //最新版本
    
    @BindView(R.id.navigate_title)
    TextView navigate_title; //title
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;//右边按钮
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void create()
    {
        setContentView(R.layout.about_app_version_detail);
        ButterKnife.bind(this);
        initView();
    }
    
    @Override
    public void destroy()
    {
        
    }
    
    private void initView()
    {
        navigate_title.setText(R.string.app_update_title);
        btn_navigate_right.setVisibility(View.GONE);
        
        loadVersionInfo();
    }
    
    /**
     * <加载版本信息>
     */
    private void loadVersionInfo()
    {
        // AboutActivity.checkUpgrade opens this screen only when appVersionInfo is non-null, which
        // this method relies on.
        AccountInfo settings = AppGlobals.appVersionInfo;
        // On this object, getEmail carries the change text shown to the user.
        String updateContent = settings.getEmail();
        tv_update_content.setTextColor(getResources().getColor(R.color.text_assist_default));
        // The scrolling movement method lets a long change text scroll inside the view.
        tv_update_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_update_content.setText(updateContent);
        
        // getUserId supplies the text shown as the latest version.
        String userId = settings.getUserId();
        tv_cloud_version.setText(userId);
    }
    
    @OnClick({R.id.rl_app_update, R.id.btn_navigate_left})
    public void onClick(View v)
    {
        switch (v.getId())
        {
        
            case R.id.rl_app_update:
                AppInfoUtils.openAppMarket(this);
                break;
            case R.id.btn_navigate_left:
                finish();
                break;
            default:
                break;
        }
    }
}
