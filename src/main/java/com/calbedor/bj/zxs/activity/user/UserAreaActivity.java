/*
 * Lists phone regions for the user to pick from. The CityAdapter starts empty and is filled when
 * GetPhoneAttributionApi returns the list, while a failed load only shows its message.
 */
package com.calbedor.bj.zxs.activity.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.api.CallBack;
import com.api.entity.UserAreaEntity;
import com.api.exception.ApiException;
import com.api.service.GetPhoneAttributionApi;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.adapter.CityAdapter;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.utils.ToastUtils;

/**
 * 手机号的国家或地区：点选一项后以结果码 10 返回，extra area 为名称，areacode 为区号（CityAdapter）
 */
public class UserAreaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_user_area);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_area);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // No cities until the response arrives.
        final CityAdapter adapter = new CityAdapter(this, null);
        recyclerView.setAdapter(adapter);

        new GetPhoneAttributionApi(this).loadPhoneAttribution(new CallBack<UserAreaEntity>() {
            @Override
            public void onSuccess(UserAreaEntity entity) {
                // The adapter's cities are replaced and the whole list is redrawn.
                adapter.setCities(entity.getList()).notifyDataSetChanged();
            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
