/*
 * Reports, freshly on each invoke, whether ads are enabled and the remote config flag
 * inline_banner_at_doc_list is on. FileListItemFragment passes this shared instance to its
 * adapter.
 */
package app.documents.ui;

import ne.AdsManager;

import app.config.RemoteConfigHelper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InlineBannerEnabled extends Lambda<Boolean> implements Function0<Boolean> {
    public static final InlineBannerEnabled instance = new InlineBannerEnabled();

    public InlineBannerEnabled() {
        super(0);
    }

    @Override
    public final Boolean invoke() {
        return AdsManager.isAdsEnabled() && RemoteConfigHelper.getBooleanConfig("inline_banner_at_doc_list");
    }
}
