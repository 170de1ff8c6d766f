/*
 * Lists the image URIs passed in under the "data" argument and lets the user select some of them.
 * A non-empty selection enables the Next button. Pressing Next shows an interstitial ad, and once
 * it closes, opens the confirm screen with the selected URIs and the PDF format. bindViews looks
 * up the list and toolbar views and wires the clicks, setupViews fills the list, and the static
 * helpers below carry the lambdas' calls back into the instance.
 */
package app.imagepdf.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.convert.ConfirmImageToPdfFragment;
import app.prefs.DisposableUtils;
import app.ui.adapters.ImageAdapter;
import app.ads4.AdCloseListener;
import ads.manager.AdManager;
import devtools.ToolBaseFragment;
import formats.FileFormat;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.pelvivik.pdfreader.documenteditor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class ImagePdfFragment extends ToolBaseFragment {
    /**
     * Shared factory; the marker constructor only delegates to the no-arg one.
     */
    public static final Factory FACTORY = new Factory(null);

    public static ImagePdfFragment newInstance(List<String> list) {
        return FACTORY.newInstance(list);
    }
    /**
     * Created on the first refreshList and reused afterwards, so the selection callback is
     * attached only once.
     */
    public ImageAdapter adapter;
    public MaterialToolbar toolbar;
    /**
     * Null until bindViews has run, and refreshList skips attaching the adapter while it is null.
     */
    public RecyclerView recyclerView;

    /**
     * The "data" argument is read once and cached; a missing argument gives the empty list from
     * kotlin.collections.CollectionsKt.emptyList().
     */
    public final kotlin.Lazy imageUris = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0<List<? extends String>>() {
        public final List<String> invoke() {
            Bundle arguments = ImagePdfFragment.this.getArguments();
            List stringArrayList = arguments != null ? arguments.getStringArrayList("data") : null;
            return stringArrayList == null ? kotlin.collections.CollectionsKt.emptyList() : stringArrayList;
        }
    });

    /**
     * Does nothing when there is no adapter, the selection is empty or the fragment has no
     * activity.
     */
    public final void showAdThenOpen() {
        Set selected = adapter != null ? adapter.getSelectedPositions() : null;
        if (selected == null) return;

        if (selected.isEmpty()) return;

        AdManager adsManager = getAdManager();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        adsManager.showInterstitial(activity, true, new AdCloseListener() {
            @Override
            public void onAdClosed() {
                FragmentActivity activity2 = ImagePdfFragment.this.getActivity();
                // The ad may outlive the screen, so the confirm screen opens only if an activity
                // is still attached and not finishing.
                if ((activity2 != null && !activity2.isFinishing()) == false) {
                    return;
                }
                ImagePdfFragment.this.openFragment(new kotlin.jvm.functions.Function0<Fragment>() {
                    public final Fragment invoke() {
                        // Passes only the image URIs at the selected positions, in list order.
                        List<String> uris = ImagePdfFragment.this.getImageUris();
                        List<String> chosen = new ArrayList<>();
                        // Only indices 0 to size-1 are tested, so with URIs [a,b,c] and selection
                        // {2,0} the result is [a,c] in list order, and out-of-range positions drop
                        // out.
                        for (int i = 0; i < uris.size(); i++) {
                            if (selected.contains(i)) {
                                chosen.add(uris.get(i));
                            }
                        }
                        return ConfirmImageToPdfFragment.factory.newInstance(chosen, FileFormat.PDF);
                    }
                });
            }
        });
    }

    /**
     * The first call builds the adapter with the URIs and a selection callback; later calls push
     * the same URIs into the existing adapter. Either way the adapter is reattached if the list
     * view is bound.
     */
    public final void refreshList() {
        if (this.adapter != null) {
            ImageAdapter imageAdapter = adapter;
            if (imageAdapter != null) {
                imageAdapter.setItems(getImageUris());
            }
        } else {
            adapter = new ImageAdapter(getImageUris(), selected ->
                    onSelectionChanged(ImagePdfFragment.this, selected));
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public final void setButtonEnabled(boolean enabled) {
        Button button = getNextButton();
        if (button != null) {
            // A disabled button is dimmed to half opacity as well as made unclickable.
            button.setAlpha(enabled ? 1.0f : 0.5f);
            button.setEnabled(enabled);
        }
    }

    @Override
    public void setupViews() {
        // Fills the list only while a view exists and the fragment is attached.
        if (getView() != null && !isDetached()) {
            refreshList();
        }
    }

    @Override
    public void bindViews(@NonNull View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Starts with Next disabled until onSelectionChanged reports a selection; this is a no-op
        // when getView() returns null at this point.
        setButtonEnabled(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_fragment_file_list);
        toolbar = view.findViewById(R.id.toolbar_fragments);

        MaterialToolbar materialToolbar = toolbar;
        if (materialToolbar != null) {
            materialToolbar.setNavigationOnClickListener(view1 ->
                    onNavigateBack(ImagePdfFragment.this, view1));

            DisposableUtils.applyToolbarColor(materialToolbar, androidx.core.content.ContextCompat.getColor(requireContext(), R.color.color_toolbar));
        }

        Button button = getNextButton();
        if (button != null) {
            button.setOnClickListener(view1 ->
                    onNextClick(ImagePdfFragment.this, view1));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        applyStatusBarColor(R.color.color_toolbar_bg, true);
    }

    @Override
    public String getScreenName() {
        return "ImagePdfContentFragment";
    }

    /**
     * Looked up from the current view on each call; null before the view exists or after it is
     * gone.
     */
    public final MaterialButton getNextButton() {
        View view = getView();
        return view != null ? (MaterialButton) view.findViewById(R.id.btn_next) : null;
    }

    public static void onSelectionChanged(ImagePdfFragment imagePdfContentFragment, Set set) {
        Intrinsics.checkNotNullParameter(imagePdfContentFragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(set, "selected");
        // Any non-empty set of positions enables Next, and an empty one disables it again.
        imagePdfContentFragment.setButtonEnabled(!set.isEmpty());
    }

    public static void onNavigateBack(ImagePdfFragment imagePdfContentFragment, View view) {
        Intrinsics.checkNotNullParameter(imagePdfContentFragment, "this$0");
        imagePdfContentFragment.requireActivity().onBackPressed();
    }

    public static void onNextClick(ImagePdfFragment imagePdfContentFragment, View view) {
        Intrinsics.checkNotNullParameter(imagePdfContentFragment, "this$0");
        imagePdfContentFragment.showAdThenOpen();
    }

    /**
     * The first call reads and caches the arguments, and every later call returns that same list.
     */
    public final List<String> getImageUris() {
        return (List) this.imageUris.getValue();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_image_pdf_content, container, false);
    }

    public static final class Factory {
        public ImagePdfFragment newInstance(@NonNull List<String> list) {
            Intrinsics.checkNotNullParameter(list, "imagesUriString");
            ImagePdfFragment imagePdfContentFragment = new ImagePdfFragment();
            // Copies the list into an ArrayList under "data", the key the imageUris lazy reads
            // back with getStringArrayList.
            imagePdfContentFragment.setArguments(androidx.core.os.BundleKt.bundleOf(kotlin.TuplesKt.to("data", new ArrayList<>(list))));
            return imagePdfContentFragment;
        }

        public Factory() {}

        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
