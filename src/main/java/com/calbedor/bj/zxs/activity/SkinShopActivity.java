/*
 * Lists skin groups in a two-column grid and lets the title bar restore the default look. The skin
 * list request flattens each group into a title row followed by one row per skin tagged with the
 * group's type. Those rows live in the public sectionList, which both the adapter and
 * SkinShopSpanSizeLookup read. The grid is redrawn on resume and after onMoreClicked, and the
 * adapter is released in onDestroy.
 */
package com.calbedor.bj.zxs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.api.CallBack;
import com.api.entity.SkinInfoEntity;
import com.api.entity.SkinShopEntity;
import com.api.entity.SkinShopSectionEntity;
import com.api.exception.ApiException;
import com.api.service.GetSkinApi;
import com.bilibili.magicasakura.manage.SkinCompatManager;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.adapter.SkinShopAdapter;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.view.GenericTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 换肤：每组皮肤前是组标题，默认皮肤（类型 1）在列表里直接使用，商店皮肤（类型 2）点开预览后使用；
 * 标题栏右侧“恢复默认”卸下正在使用的皮肤。
 */
public class SkinShopActivity extends BaseActivity {

    /**
     * 列表的行：组标题和皮肤，SkinShopSpanSizeLookup 据此决定一行占几列
     */
    public List<SkinShopSectionEntity> sectionList = new ArrayList<>();
    /**
     * Holds sectionList itself, so the request callback refills that list and calls
     * notifyDataSetChanged instead of passing new data.
     */
    private SkinShopAdapter adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SkinShopActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_skin_shop);
        ((GenericTitle) findViewById(R.id.title_skin_shop)).setMoreTextAction(new SkinShopClickListener(this));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_skin_shop);
        // Two spans per line: a row given span size 2 fills the width, a row given 1 takes half.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new SkinShopSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SkinShopAdapter(this, R.layout.item_skin_section, sectionList);
        recyclerView.setAdapter(adapter);

        new GetSkinApi(this).loadSkinShopList(new CallBack<List<SkinShopEntity>>() {
            @Override
            public void onSuccess(List<SkinShopEntity> groups) {
                // Cleared first so a repeated callback does not duplicate rows; groups A with
                // three skins and B with a null list give five rows: title A, three skins, title
                // B.
                sectionList.clear();
                for (SkinShopEntity group : groups) {
                    // The true flag marks this row as a group title carrying the group's name.
                    sectionList.add(new SkinShopSectionEntity(true, group.getTitle()));
                    if (group.getList() != null) {
                        for (SkinInfoEntity skin : group.getList()) {
                            // Each skin row carries its group's type, which decides whether it is
                            // used in the list or opened in the preview.
                            sectionList.add(new SkinShopSectionEntity(skin, group.getType()));
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 预览页可能换了皮肤，“使用中”要跟着变
        adapter.notifyDataSetChanged();
    }

    /**
     * 恢复默认：卸下皮肤，回到应用自己的颜色
     */
    public void onMoreClicked() {
        SkinCompatManager.b().n();
        // Redrawn at once so the rows reflect the change without waiting for a resume.
        adapter.notifyDataSetChanged();
        ToastUtils.show(R.string.skin_restored);
    }

    @Override
    protected void onDestroy() {
        adapter.release();
        super.onDestroy();
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
