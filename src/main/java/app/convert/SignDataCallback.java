/*
 * Callback that receives the tool service and fills the sign screen. It loads preview pages from
 * the preview tool and signature items from the sign tool. It then hides the loading view and
 * fades the sign container in. A missing tool or view skips only its own step.
 */
package app.convert;

import android.view.View;

import animation.AlphaAnimator;

import app.valritra.SignPdfTool;
import app.valritra.ThumbnailPdfTool;

import com.pelvivik.pdfreader.documentedit.screens.tools.sign.SignContainerView;

import ji.developmenttools.DevelopmentToolsService;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class SignDataCallback extends Lambda implements Function1 {

    public final ConfirmSignPdfFragment fragment;

    @Override
    public Object invoke(Object obj) {
        applyData((DevelopmentToolsService) obj);
        return Unit.INSTANCE;
    }

    public final void applyData(DevelopmentToolsService developmentToolsService) {
        SignContainerView signContainer;
        Intrinsics.checkNotNullParameter(developmentToolsService, "service");
        ConfirmSignPdfFragment confirmSignPdfFragment = fragment;
        ThumbnailPdfTool thumbnailPdfTool = (ThumbnailPdfTool) developmentToolsService.getTool("SIGN_PREVIEW_PDF_TOOL_KEY");
        if (thumbnailPdfTool != null && (signContainer = ConfirmSignPdfFragment.access$getSignContainer(confirmSignPdfFragment)) != null) {
            // The preview tool is given an empty page list here, and its result becomes the
            // container's data.
            signContainer.setData(thumbnailPdfTool.renderPages(kotlin.collections.CollectionsKt.emptyList()));
        }
        SignPdfTool signPdfTool = (SignPdfTool) developmentToolsService.getTool("SIGN_PDF_TOOL_KEY");
        if (signPdfTool != null) {
            SignContainerView signContainer2 = ConfirmSignPdfFragment.access$getSignContainer(confirmSignPdfFragment);
            if (signContainer2 != null) {
                signContainer2.setSignItems(signPdfTool.getSigns());
            }
        }
        // The spinner is hidden even when one or both tools are missing, so the screen never stays
        // stuck loading.
        View loadingView2 = ConfirmSignPdfFragment.access$getLoadingView(confirmSignPdfFragment);
        if (loadingView2 != null) {
            loadingView2.setVisibility(View.GONE);
        }
        // Fades the container from alpha 0 to 1. This runs whether or not any data was set.
        AlphaAnimator.animateAlpha(200L, 0.0f, 1.0f, ConfirmSignPdfFragment.access$getSignContainer(confirmSignPdfFragment));
    }

    public SignDataCallback(ConfirmSignPdfFragment confirmSignPdfFragment) {
        super(1);
        this.fragment = confirmSignPdfFragment;
    }
}
