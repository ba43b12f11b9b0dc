/*
 * Marks the app's single AppGlideModule; apart from skipping manifest module lookup, it keeps
 * Glide's default configuration.
 */
package com.calbedor.bj.zxs.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 应用的 Glide 模块，Glide 的注解处理器据此生成 GlideApp
 */
@GlideModule
public final class ZxsGlideModule extends AppGlideModule {

    /**
     * 不读取清单中的旧式 GlideModule
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
