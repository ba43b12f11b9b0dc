/*
 * Shows the user's points and the list of point tasks. onCreate builds the list with
 * IntegralCenterHead as its header, then makes one request for task conditions and one for the
 * center info. On success the header and the adapter are filled from the same items list. Every
 * error is toasted, and code 8 also clears the stored user, opens login and closes this page.
 */
package com.calbedor.bj.zxs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.api.CallBack;
import com.api.entity.IntegralCenterAllInfoEntity;
import com.api.entity.IntegralCenterItemEntity;
import com.api.exception.ApiException;
import com.api.usercenter.GetPonitsCenterInfoApi;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.activity.user.UserLoginActivity;
import com.calbedor.bj.zxs.adapter.IntegralCenterAdapter;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.utils.UserInfoUtils;
import com.calbedor.bj.zxs.view.creditheader.IntegralCenterHead;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分中心：当前积分、今日所得和积分任务列表（GetPonitsCenterInfoApi），头部进入积分明细
 */
public class PointsCenterActivity extends BaseActivity {

    /**
     * Header added to the adapter; it receives the credits and the same task items the rows show.
     */
    private IntegralCenterHead head;
    private IntegralCenterAdapter adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PointsCenterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_points_center);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_integral_center);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        head = new IntegralCenterHead(this);
        // Starts empty and is filled only by setNewData when the request succeeds.
        adapter = new IntegralCenterAdapter(R.layout.item_integral_center, new ArrayList<IntegralCenterItemEntity>());
        adapter.addHeaderView(head);
        // “去完成”：回到新闻里去完成任务
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> finish());
        recyclerView.setAdapter(adapter);

        GetPonitsCenterInfoApi api = new GetPonitsCenterInfoApi();
        // 收听、观看任务的计时条件，任务说明和收听计分都用到
        api.loadTaskConditions();
        api.getIntegralCenterInfo(this, new CallBack<IntegralCenterAllInfoEntity>() {
            @Override
            public void onSuccess(IntegralCenterAllInfoEntity entity) {
                // One items list feeds both the header and the rows, so both show the same tasks.
                List<IntegralCenterItemEntity> items = entity.getListEntity().getList();
                head.setIntegralData(entity.getHeadEntity().getCredits(), items);
                adapter.setNewData(items);
            }

            @Override
            public void onError(ApiException e) {
                // The toast shows for every error, the login-expired case included.
                ToastUtils.show(e.getMessage());
                // 8：登录已失效，重新登录
                if (e.getCode() == 8) {
                    // The stored user is cleared before login opens, and this page finishes so
                    // that going back from login does not return here.
                    UserInfoUtils.clearUserInfo();
                    startActivity(new Intent(PointsCenterActivity.this, UserLoginActivity.class));
                    finish();
                }
            }
        });
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
