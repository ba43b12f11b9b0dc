/*
 * Previews one store skin passed in as a Serializable extra and applies it when its use button is
 * tapped. useSkin picks the route: strategy 0 or a package already saved goes straight to
 * applySkin; otherwise, with a network, DownloadApi writes the package through SkinZipUtils and
 * applySkin runs on completion. applySkin unzips on an io thread when the strategy is not 0, then
 * on the main thread hands save name, cname and strategy to SkinCompatManager. Its callbacks close
 * the loading dialog and refresh the button through showUseState.
 */
package com.calbedor.bj.zxs.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.api.downloadservice.DownloadApi;
import com.api.downloadservice.OnDownloadListener;
import com.api.entity.SkinInfoEntity;
import com.bilibili.magicasakura.manage.SkinCompatManager;
import com.bilibili.magicasakura.utils.SkinFileUtils;
import com.cns.mc.activity.R;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.calbedor.bj.zxs.adapter.SkinPreviewAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.utils.AnimationUtil;
import com.calbedor.bj.zxs.utils.FileUtilCache;
import com.calbedor.bj.zxs.utils.NetUtil;
import com.calbedor.bj.zxs.utils.SkinZipUtils;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.view.GenericTitle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 商店皮肤的预览图，“使用”时下载皮肤包（已下载的不再下载）、解压并应用，和换肤页默认皮肤的“使用”相同
 */
public class SkinPreviewActivity extends BaseActivity {

    /**
     * Entity read in onCreate; later steps use its save name, cname, url and strategy.
     */
    private SkinInfoEntity skin;
    private TextView useText;
    /**
     * One dialog created in onCreate and shared by download and apply; it is dismissed on each
     * error path, on success and in onDestroy.
     */
    private Dialog loadingDialog;

    public static void start(Activity activity, SkinInfoEntity skin) {
        Intent intent = new Intent(activity, SkinPreviewActivity.class);
        intent.putExtra("skin", skin);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_skin_preview);
        skin = (SkinInfoEntity) getIntent().getSerializableExtra("skin");
        if (skin.getName() != null) {
            ((GenericTitle) findViewById(R.id.title_skin_preview)).setTitleText(skin.getName());
        }
        List<String> pictures = new ArrayList<>();
        // Up to five preview pictures; empty or null entries are dropped, so pic1 and pic3 alone
        // give a two-page pager.
        for (String picture : new String[]{skin.getPic1(), skin.getPic2(), skin.getPic3(), skin.getPic4(), skin.getPic5()}) {
            if (!TextUtils.isEmpty(picture)) {
                pictures.add(picture);
            }
        }
        ((ViewPager) findViewById(R.id.vp_skin_preview)).setAdapter(new SkinPreviewAdapter(this, pictures));
        // The dialog text is the downloading label followed by "..".
        loadingDialog = AnimationUtil.createLoadingDialog(this, getString(R.string.skin_state_downloading) + "..");
        useText = (TextView) findViewById(R.id.tv_skin_use);
        useText.setOnClickListener(v -> useSkin());
        showUseState();
    }

    private void showUseState() {
        // When both checks pass, the second comparing this skin's cname, the button reads as in
        // use and is disabled, so the current skin cannot be reapplied.
        boolean used = SkinCompatManager.b().j() && skin.getCname().equals(SkinCompatManager.b().h());
        useText.setText(used ? R.string.skin_used : R.string.skin_use);
        useText.setEnabled(!used);
    }

    private void useSkin() {
        // 策略 0 不用皮肤包；已下载的皮肤包直接解压
        if (skin.getStrategy() == 0 || SkinZipUtils.hasSkinFile(skin.getSaveName())) {
            applySkin();
            return;
        }
        // With no network nothing is downloaded and the button stays as it was.
        if (NetUtil.getNetworkType(this) == NetUtil.NETWORK_NONE) {
            ToastUtils.show(R.string.skin_download_error_no_net);
            return;
        }
        new DownloadApi(skin.getUrl(), new OnDownloadListener() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onData(byte[] data) throws IOException {
                // Saved under the same save name that hasSkinFile checks, so a later tap skips the
                // download.
                SkinZipUtils.Companion.saveSkinFile(skin.getSaveName(), data);
            }

            @Override
            public void onError(Throwable error) {
                loadingDialog.dismiss();
                ToastUtils.show(R.string.skin_download_error);
            }

            @Override
            public void onComplete() {
                // The page left while the package downloaded: it is kept, but not applied here.
                if (!isDestroyed()) {
                    applySkin();
                }
            }
        }).download();
    }

    private void applySkin() {
        loadingDialog.show();
        // Unzipping runs on an io thread and loading on the main thread; bindUntilEvent(DESTROY)
        // ends the chain when the page is destroyed, so no result is handled after that.
        Observable.just(0)
                .subscribeOn(Schedulers.io())
                .map(value -> {
                    // Strategy 0 skips extraction; any other strategy unpacks the saved zip into a
                    // folder named by the save name under the SkinFileUtils path.
                    if (skin.getStrategy() != 0) {
                        FileUtilCache.unzipFile(SkinZipUtils.Companion.getSkinDirectory() + File.separator + skin.getSaveName(),
                                SkinFileUtils.a(AppApplication.getInstance()) + File.separator + skin.getSaveName());
                    }
                    return value;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(value -> SkinCompatManager.b().a(skin.getSaveName(), skin.getCname(), true, new SkinCompatManager.SkinLoaderListener() {
                    @Override
                    public void a() {
                    }

                    @Override
                    public void b() {
                        // Success closes the dialog, toasts and redraws the button so it shows the
                        // skin as in use.
                        loadingDialog.dismiss();
                        ToastUtils.show(R.string.skin_load_success);
                        showUseState();
                    }

                    @Override
                    public void a(String message) {
                        loadingDialog.dismiss();
                        ToastUtils.show(message);
                    }
                }, skin.getStrategy()), error -> {
                    // A failure thrown while unzipping reaches this handler on the main thread and
                    // closes the dialog.
                    loadingDialog.dismiss();
                    ToastUtils.show(R.string.skin_download_error);
                });
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity is destroyed so the dialog does not outlive its window.
        loadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
