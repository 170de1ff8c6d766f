/*
 * Lets the user set up a text or image watermark for one document, shows a live preview over a
 * page thumbnail, and hands the finished settings to a processing screen after an interstitial ad.
 * The file path argument yields the input file and its format, from which setupViews derives the
 * output file and a default WatermarkData. Each field's value-change listener replaces one slot of
 * the shared settings through WatermarkData.copy and mostly redraws the preview, while dialogs
 * only write into fields. The image button's selected state decides the mode for both the preview
 * and onProceed.
 */
package app.convert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwnerKt;

import app.pdf.PdfFileUtility;
import app.pdf.watermark.FontName;
import app.pdf.watermark.HorizontalPosition;
import app.pdf.watermark.TextAlignment;
import app.pdf.watermark.VerticalPosition;
import app.pdf.watermark.WatermarkData;
import app.pdf.watermark.WatermarkLayer;
import app.prefs.FileUtils;
import app.prefs.DisposableUtils;
import app.ui.ImageLoader;
import app.dialog3.ChoiceDialog;
import app.dialog3.ColorPickerDialog;
import watermark.FontPickerDialog;
import watermark.InputDialog;
import app.ads2.AdUnitIds;
import formats.FileFormat;

import androidx.core.os.BundleKt;

import app.ads4.AdCloseListener;
import app.ids.AdConfig;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelvivik.pdfreader.documentedit.screens.ocr.gallery.GalleryActivity;
import com.pelvivik.pdfreader.documentedit.screens.tools.watermark.PreviewWatermarkView;
import com.pelvivik.pdfreader.documentedit.view.widget.FieldInfoView;
import com.pelvivik.pdfreader.documenteditor.R;

import kotlin.io.FilesKt;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.core.content.ContextCompat;

import kotlin.text.StringsKt;

import kotlinx.coroutines.Job;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * settings, outputFile and thumbnailJob are the mutable state shared by the lifecycle callbacks,
 * field listeners, dialog callbacks and the gallery result handler below.
 */
public final class ConfirmWatermarkFileFragment extends BaseToolFragment {

    /**
     * Each view is looked up lazily on first access and cached until the fragment's view is
     * replaced. A lookup made before the view exists returns null, so these getters should only
     * be used from bindViews or later.
     */
    private final Lazy<MaterialToolbar> toolbar =
            viewLazy(() -> getView() != null ? (MaterialToolbar) getView().findViewById(R.id.toolbar) : null);
    private final Lazy<View> textButton =
            viewLazy(() -> getView() != null ? getView().findViewById(R.id.btn_text) : null);
    private final Lazy<View> imageButton =
            viewLazy(() -> getView() != null ? getView().findViewById(R.id.btn_image) : null);
    private final Lazy<View> textTab =
            viewLazy(() -> getView() != null ? getView().findViewById(R.id.ll_text) : null);
    private final Lazy<View> imageTab =
            viewLazy(() -> getView() != null ? getView().findViewById(R.id.ll_image) : null);
    private final Lazy<FieldInfoView> textField =
            viewLazy(() -> getView() != null ? (FieldInfoView) getView().findViewById(R.id.field_text) : null);
    private final Lazy<FieldInfoView> fontField =
            viewLazy(() -> getView() != null ? (FieldInfoView) getView().findViewById(R.id.field_font) : null);
    private final Lazy<FieldInfoView> fontSizeField =
            viewLazy(() -> getView() != null ? (FieldInfoView) getView().findViewById(R.id.field_size) : null);
    private final Lazy<FieldInfoView> textColorField =
            viewLazy(() -> getView() != null ? (FieldInfoView) getView().findViewById(R.id.field_text_color) : null);
    private final Lazy<FieldInfoView> verticalPositionField =
            viewLazy(() -> getView() != null
                    ? (FieldInfoView) getView().findViewById(R.id.field_vertical_position) : null);
    private final Lazy<FieldInfoView> verticalAdjustField =
            viewLazy(() -> getView() != null
                    ? (FieldInfoView) getView().findViewById(R.id.field_vertical_adjust) : null);
    private final Lazy<FieldInfoView> horizontalPositionField =
            viewLazy(() -> getView() != null
                    ? (FieldInfoView) getView().findViewById(R.id.field_horizontal_position) : null);
    private final Lazy<FieldInfoView> horizontalAdjustField =
            viewLazy(() -> getView() != null
                    ? (FieldInfoView) getView().findViewById(R.id.field_horizontal_adjust) : null);
    private final Lazy<FieldInfoView> layerField =
            viewLazy(() -> getView() != null ? (FieldInfoView) getView().findViewById(R.id.field_layer) : null);
    private final Lazy<FieldInfoView> transparentField =
            viewLazy(() -> getView() != null ? (FieldInfoView) getView().findViewById(R.id.field_transparent) : null);
    private final Lazy<FieldInfoView> rotationField =
            viewLazy(() -> getView() != null ? (FieldInfoView) getView().findViewById(R.id.field_rotation) : null);
    private final Lazy<FieldInfoView> fromPageField =
            viewLazy(() -> getView() != null ? (FieldInfoView) getView().findViewById(R.id.field_from_page) : null);
    private final Lazy<FieldInfoView> toPageField =
            viewLazy(() -> getView() != null ? (FieldInfoView) getView().findViewById(R.id.field_to_page) : null);
    private final Lazy<Switch> mosaicSwitch =
            viewLazy(() -> getView() != null ? (Switch) getView().findViewById(R.id.sw_mosaic) : null);
    private final Lazy<View> selectImageButton =
            viewLazy(() -> getView() != null ? getView().findViewById(R.id.btn_select_image) : null);
    private final Lazy<ImageView> imagePreview =
            viewLazy(() -> getView() != null ? (ImageView) getView().findViewById(R.id.image_preview) : null);
    private final Lazy<TextView> previewNameView =
            viewLazy(() -> getView() != null ? (TextView) getView().findViewById(R.id.tv_preview_image_name) : null);
    /**
     * Every preview change goes to this view; getPreviewPdf returns null until the layout is
     * inflated, so each caller checks it first.
     */
    private final Lazy<PreviewWatermarkView> previewPdf =
            viewLazy(() -> getView() != null ? (PreviewWatermarkView) getView().findViewById(R.id.previewPdf) : null);
    /**
     * Read only in confirmOverwrite; when checked, the input file itself becomes the destination.
     */
    private final Lazy<CheckBox> overwriteCheckBox =
            viewLazy(() -> getView() != null ? (CheckBox) getView().findViewById(R.id.chk_overwrite) : null);

    private final Lazy<File> inputFile = LazyKt.lazy(() -> {
        final Bundle arguments = getArguments();
        String path = arguments != null ? arguments.getString("filePath") : null;
        return new File(path != null ? path : "");
    });
    /**
     * Derived from the input file's extension through FileFormat.lookup; it may be null, which
     * getBannerBackground and setupViews both handle.
     */
    private final Lazy<FileFormat> fileType = LazyKt.lazy(() ->
            FileFormat.lookup.fromExtension(FilesKt.getExtension(inputFile.getValue())));
    /**
     * Working copy of the watermark, reassigned to the result of copy, withoutImage or withPages
     * rather than changed in place. While it is null every listener leaves it null, and
     * refreshFields, updatePreview and updateRange return early.
     */
    @Nullable
    private WatermarkData settings;
    /**
     * Destination chosen in setupViews, renamed by onRenamed and replaced by the input file in
     * confirmOverwrite when overwriting is checked; it stays null when the format is unknown, and
     * then onProceed does nothing.
     */
    @Nullable
    private File outputFile;
    /**
     * Handle to the running thumbnail load, kept so loadThumbnail and onDestroyView can cancel it.
     */
    @Nullable
    private Job thumbnailJob;

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is started; results arrive in handleGalleryResult.
     */
    private final ActivityResultLauncher<Intent> galleryLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> handleGalleryResult(result));

    /**
     * Shared factory instance; newInstance and setupViews both go through it, and defaultStateFor
     * is reachable from here because private members of a nested class are visible to the
     * enclosing class.
     */
    public static final Factory Companion = new Factory();

    public static ConfirmWatermarkFileFragment newInstance(String filePath) {
        return Companion.newInstance(filePath);
    }

    @Override
    public int getBannerBackground() {
        // Picks the banner drawable by document family: for example the DOCX format maps to the
        // word background, while a null or unlisted format falls back to the generic one.
        if (fileType.getValue() == null) return R.drawable.admob_cta_all_background;
        return switch (fileType.getValue()) {
            case PDF -> R.drawable.admob_cta_pdf_background;
            case DOC, DOCX -> R.drawable.admob_cta_word_background;
            case XLS, XLSX, ODT -> R.drawable.admob_cta_excel_background;
            case PPT, PPTX -> R.drawable.admob_cta_ppt_background;
            case TXT -> R.drawable.admob_cta_txt_background;
            default -> R.drawable.admob_cta_all_background;
        };
    }

    @Nullable
    @Override
    public File getFile() {
        // Exposes the destination, not the input, so after onRenamed or an overwrite confirmation
        // it returns the updated file.
        return outputFile;
    }

    @Override
    public AdConfig getNativeAdConfig() {
        return AdUnitIds.CONFIRM_NATIVE;
    }

    @Override
    public String getScreenName() {
        return "ConfirmWatermarkFileFragment";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_confirm_watermark_file, container, false);
    }

    @Override
    public void onProceed() {
        final var file = outputFile;

        // Nothing is handed on without a destination; outputFile is null when setupViews found no
        // format.
        if (file == null) return;

        // The image path is carried over only while the image tab is selected. Otherwise the
        // image is cleared after the copy, which keeps every slot passed as null.
        settings = settings != null
                ? WatermarkData.copy(settings, getInputFile(), file, null, null, null, null, null, null, null, null,
                getImageButton() != null && getImageButton().isSelected() ? settings.getImage() : null,
                null, null, null, null, null, null, null, null, null)
                : null;
        // The copy above fills in the input and output files and the image path; in text mode
        // withoutImage then drops any image picked earlier, so an image chosen and then abandoned
        // by switching back to the text tab is not sent on.
        if (settings != null && !(getImageButton() != null && getImageButton().isSelected())) {
            settings = settings.withoutImage();
        }

        final var ad = getAdManager();

        // The activity is checked before the ad is shown because showInterstitial needs one; the
        // listener checks again because the activity can finish while the ad is on screen.
        final var activity = getActivity();

        if (activity == null) return;

        ad.showInterstitial(activity, true,
                new AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        if (getActivity() == null || getActivity().isFinishing()) return;

                        // settings is read when the ad closes, not captured before it, so it
                        // reflects the state at that moment; a null state opens nothing.
                        final var data = settings;

                        if (data == null) return;

                        // EditorFragmentCreator wraps the state so the processing fragment is
                        // built only when the creator is invoked.
                        openFragment(new EditorFragmentCreator(data));
                    }
                }
        );
    }

    @Override
    public void onRenamed(String newName) {
        if (outputFile == null) return;

        // The new name is resolved through FileUtils.resolveSibling against the current
        // destination; with no destination the rename is ignored.
        outputFile = FileUtils.resolveSibling(outputFile, newName);
    }

    @Override
    public void setupViews() {
        final var format = getFileType2();
        // The format creates the output file inside the folder from getWatermarkFolder, given the
        // input file and the "Watermark" label; an unknown format leaves it null.
        outputFile = format != null
                ? format.createOutputFile(FileUtils.getWatermarkFolder(requireContext()), getInputFile(), "Watermark")
                : null;

        // Each time setupViews runs the form restarts from defaults, discarding earlier edits, and
        // refreshFields pushes those defaults into the fields.
        settings = Companion.defaultStateFor(requireContext());
        refreshFields();
    }

    @Override
    public void bindViews(View view) {
        // Text mode is the initial mode; the image button's selected flag set here is what
        // updatePreview and onProceed read.
        setTabSelected(true);

        if (getToolbar() != null) {
            getToolbar().setNavigationOnClickListener((View v) -> onBackClick(v));
        }

        if (getToolbar() != null) {
            getToolbar().setOnMenuItemClickListener((MenuItem item) -> onMenuItemClick(item));
        }

        // The thumbnail load starts here, where the view exists, since it uses the view lifecycle
        // owner and the preview view.
        DisposableUtils.tintToolbar(getToolbar(), ContextCompat.getColor(requireContext(), R.color.color_toolbar));
        loadThumbnail();

        if (getTextButton() != null) {
            getTextButton().setOnClickListener((View v) -> onTextTabClick(v));
        }

        if (getImageButton() != null) {
            getImageButton().setOnClickListener((View v) -> onImageTabClick(v));
        }

        // 1. Nội dung Watermark
        if (getTextField() != null) {
            // The field only opens a dialog; the listener below is what copies the field text into
            // settings.
            getTextField().setOnClickListener((View v) -> showTextDialog(v));
        }
        if (getTextField() != null) {
            getTextField().setValueChangeListener(
                    (Function1<? super String, Unit>) (String value) -> {
                        // Slot five of copy holds the watermark text, the same slot the defaults
                        // fill with the text_watermark_default string.
                        settings = settings != null
                                ? WatermarkData.copy(settings, null, null, null, null, value, null, null, null, null,
                                null, null, null, null, null, null, null, null, null, null, null)
                                : null;

                        updatePreview();
                        return Unit.INSTANCE;
                    }
            );
        }

        // 2. Tab Văn bản
        if (getFontField() != null) {
            getFontField().setOnClickListener((View v) -> showFontDialog(v));
        }
        if (getFontField() != null) {
            getFontField().setValueChangeListener(
                    (Function1<? super String, Unit>) (String label) -> {
                        // The label is mapped back to a FontName through the lookup and stored in
                        // slot nine; this listener does not redraw the preview.
                        settings = settings != null
                                ? WatermarkData.copy(settings, null, null, null, null, null, null, null, null,
                                label != null ? FontName.lookup.fromLabel(label) : null,
                                null, null, null, null, null, null, null, null, null, null, null)
                                : null;
                        return Unit.INSTANCE;
                    }
            );
        }
        if (getFontSizeField() != null) {
            getFontSizeField().setValueChangeListener(
                    (Function1<? super String, Unit>) (String percentStr) -> {
                        // The field holds a percent, not a point size: an empty or non-numeric
                        // entry counts as 0, which maps to the low end 20, and 50 maps to 20 + 80
                        // * 50 / 100 = 60 before it is stored in slot six.
                        if (settings != null) {
                            final var percent = percentStr != null
                                    ? StringsKt.toIntOrNull(percentStr)
                                    : null;
                            int safePercent = percent != null
                                    ? percent
                                    : 0;
                            settings = WatermarkData.copy(settings, null, null, null, null, null,
                                    percentToValue(safePercent, FONT_SIZE_RANGE), null, null, null, null, null, null,
                                    null, null, null, null, null, null, null, null);
                        } else {
                            settings = null;
                        }

                        updatePreview();
                        return Unit.INSTANCE;
                    }
            );
        }
        if (getTextColorField() != null) {
            getTextColorField().setOnClickListener((View v) -> showColorDialog(v));
        }
        if (getTextColorField() != null) {
            getTextColorField().setValueChangeListener(
                    (Function1<? super String, Unit>) (String value) -> {
                        settings = settings != null
                                ? WatermarkData.copy(settings, null, null, null, null, null, null, null, value, null,
                                null, null, null, null, null, null, null, null, null, null, null)
                                : null;
                        updatePreview();
                        return Unit.INSTANCE;
                    }
            );
        }
        if (getVerticalPositionField() != null) {
            getVerticalPositionField().setOnClickListener((View v) -> showVerticalPositionDialog(v));
        }
        if (getVerticalPositionField() != null) {
            getVerticalPositionField().setValueChangeListener(
                    (Function1<? super String, Unit>) (String label) -> {
                        // Labels from the choice dialog are mapped back through
                        // VerticalPosition.lookup into slot fifteen; the horizontal position
                        // listener uses slot sixteen the same way.
                        settings = settings != null
                                ? WatermarkData.copy(settings, null, null, null, null, null, null, null, null, null,
                                null, null, null, null, null,
                                label != null ? VerticalPosition.lookup.fromLabel(label) : null,
                                null, null, null, null, null)
                                : null;
                        updatePreview();
                        return Unit.INSTANCE;
                    }
            );
        }
        if (getVerticalAdjustField() != null) {
            getVerticalAdjustField().setValueChangeListener(
                    (Function1<? super String, Unit>) (String percentStr) -> {
                        // MARGIN_RANGE is 0 to 100, so the percent is stored unchanged, for
                        // example 35 stays 35; the vertical adjustment goes into slot seventeen
                        // and the horizontal one into slot eighteen.
                        if (settings != null) {
                            final var percent = percentStr != null
                                    ? StringsKt.toIntOrNull(percentStr)
                                    : null;
                            int safePercent = percent != null
                                    ? percent
                                    : 0;
                            settings = WatermarkData.copy(settings, null, null, null, null, null, null, null, null, null,
                                    null, null, null, null, null, null, null, percentToValue(safePercent, MARGIN_RANGE),
                                    null, null, null);
                        } else {
                            settings = null;
                        }
                        updatePreview();
                        return Unit.INSTANCE;
                    }
            );
        }
        if (getHorizontalPositionField() != null) {
            getHorizontalPositionField().setOnClickListener((View v) -> showHorizontalPositionDialog(v));
        }
        if (getHorizontalPositionField() != null) {
            getHorizontalPositionField().setValueChangeListener(
                    (Function1<? super String, Unit>) (String label) -> {
                        settings = settings != null
                                ? WatermarkData.copy(settings, null, null, null, null, null, null, null, null, null,
                                null, null, null, null, null, null,
                                label != null ? HorizontalPosition.lookup.fromLabel(label) : null,
                                null, null, null, null)
                                : null;
                        updatePreview();
                        return Unit.INSTANCE;
                    }
            );
        }
        if (getHorizontalAdjustField() != null) {
            getHorizontalAdjustField().setValueChangeListener(
                    (Function1<? super String, Unit>) (String percentStr) -> {
                        if (settings != null) {
                            final var percent = percentStr != null
                                    ? StringsKt.toIntOrNull(percentStr)
                                    : null;
                            int safePercent = percent != null
                                    ? percent
                                    : 0;
                            settings = WatermarkData.copy(settings, null, null, null, null, null, null, null, null, null,
                                    null, null, null, null, null, null, null, null,
                                    percentToValue(safePercent, MARGIN_RANGE), null, null);
                        } else {
                            settings = null;
                        }
                        updatePreview();
                        return Unit.INSTANCE;
                    }
            );
        }
        if (getLayerField() != null) {
            getLayerField().setOnClickListener((View v) -> showTextLayerDialog(v));
        }
        if (getLayerField() != null) {
            getLayerField().setValueChangeListener(
                    (Function1<? super String, Unit>) (String label) -> {
                        // Layer sits in slot four; like the font, a layer change updates settings
                        // without redrawing the preview.
                        settings = settings != null
                                ? WatermarkData.copy(settings, null, null, null, label != null
                                ? WatermarkLayer.lookup.fromLabel(label)
                                : null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                                null, null, null)
                                : null;
                        return Unit.INSTANCE;
                    }
            );
        }
        if (getTransparentField() != null) {
            getTransparentField().setValueChangeListener(
                    (Function1<? super String, Unit>) (String value) -> {
                        // Opacity is stored as typed, with no range conversion, in slot nineteen;
                        // non-numeric text becomes 0, and refreshFields shows the stored number
                        // directly.
                        if (settings != null) {
                            final var opacity = value != null
                                    ? StringsKt.toIntOrNull(value)
                                    : null;
                            int safeOpacity = opacity != null
                                    ? opacity
                                    : 0;
                            settings = WatermarkData.copy(settings, null, null, null, null, null, null, null, null, null,
                                    null, null, null, null, null, null, null, null, null, safeOpacity, null);
                        } else {
                            settings = null;
                        }
                        updatePreview();
                        return Unit.INSTANCE;
                    }
            );
        }
        if (getRotationField() != null) {
            getRotationField().setValueChangeListener(
                    (Function1<? super String, Unit>) (String percentStr) -> {
                        // Rotation uses ROTATION_RANGE 0 to 360: 25 percent becomes 360 * 25 / 100
                        // = 90 degrees, and integer division truncates, so 33 becomes 118.
                        if (settings != null) {
                            final var percent = percentStr != null
                                    ? StringsKt.toIntOrNull(percentStr)
                                    : null;
                            int safePercent = percent != null
                                    ? percent
                                    : 0;
                            settings = WatermarkData.copy(settings, null, null, null, null, null, null, null, null, null,
                                    null, null, null, null, null, null, null, null, null, null,
                                    percentToValue(safePercent, ROTATION_RANGE));
                        } else {
                            settings = null;
                        }
                        updatePreview();
                        return Unit.INSTANCE;
                    }
            );
        }
        if (getFromPageField() != null) {
            getFromPageField().setOnClickListener((View v) -> showFromPageDialog(v));
        }
        if (getToPageField() != null) {
            getToPageField().setOnClickListener((View v) -> showToPageDialog(v));
        }
        // Both page listeners call updateRange, which reads the two fields together, so a change
        // to either recomputes the whole range.
        if (getFromPageField() != null) {
            getFromPageField().setValueChangeListener(
                    (Function1<? super String, Unit>) (String value) -> {
                        updateRange();
                        return Unit.INSTANCE;
                    }
            );
        }
        if (getToPageField() != null) {
            getToPageField().setValueChangeListener(
                    (Function1<? super String, Unit>) (String value) -> {
                        updateRange();
                        return Unit.INSTANCE;
                    }
            );
        }
        if (getSelectImageButton() != null) {
            getSelectImageButton().setOnClickListener((View v) -> onGalleryClick(v));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar color is reapplied on each resume, including after returning from the
        // gallery.
        setStatusBarColor(R.color.color_toolbar_bg, true);
    }

    /**
     * The pending thumbnail job is cancelled and the reference is cleared, so a
     * callback cannot reach a destroyed view.
     */
    @Override
    public void onDestroyView() {
        if (thumbnailJob != null) {
            thumbnailJob.cancel(null);
        }
        thumbnailJob = null;

        super.onDestroyView();
    }

    /**
     * Caches one lookup per fragment view: when getView() returns a different instance, as after
     * the view is recreated, the initializer runs again, so a view from an earlier layout is not
     * returned. With no view the initializer runs on every call and its null result is returned.
     */
    private <T> Lazy<T> viewLazy(final Function0<? extends T> initializer) {
        return new Lazy<T>() {
            @Nullable
            private View owner;
            private T value;

            @Override
            public T getValue() {
                final View current = getView();
                if (current == null || current != owner) {
                    value = initializer.invoke();
                    owner = current;
                }
                return value;
            }

            @Override
            public boolean isInitialized() {
                // Counts as initialized only while the cached value belongs to the current view,
                // so a value from a destroyed view reports false.
                return owner != null && owner == getView();
            }
        };
    }

    private boolean onMenuItemClick(MenuItem item) {
        settings = Companion.defaultStateFor(requireContext());
        refreshFields();
        // The form resets to defaults whichever item was tapped; returning false leaves the menu
        // event unconsumed.
        return false;
    }

    private void onBackClick(View view) {
        requireActivity().onBackPressed();
    }

    private void onGalleryClick(View view) {
        openGallery();
    }

    private void onTextTabClick(View view) {
        setTabSelected(true);
    }

    private void onImageTabClick(View view) {
        setTabSelected(false);
    }

    // ── Tab switching ───────────────────────────────────────────────────────────

    private void setTabSelected(boolean text) {
        // Exactly one of the two buttons is selected and exactly one tab is visible; the hidden
        // tab is GONE so it takes no space.
        if (getTextButton() != null) getTextButton().setSelected(text);
        if (getImageButton() != null) getImageButton().setSelected(!text);
        if (getTextTab() != null) getTextTab().setVisibility(text ? View.VISIBLE : View.GONE);
        if (getImageTab() != null) getImageTab().setVisibility(text ? View.GONE : View.VISIBLE);
    }

    // ── UI refresh ──────────────────────────────────────────────────────────────

    private void refreshFields() {
        // Pushes each settings slot into its field, converting stored values back to the percents
        // the fields show; for example the default font size 40 shows as 100 * (40 - 20) / 80 =
        // 25.
        final var data = settings;
        if (data == null) return;

        // 1. Nội dung Watermark
        if (getTextField() != null) getTextField().setValue(data.getText());

        // 2. Tab Văn bản
        if (getFontField() != null) {
            final var name = data.getFontName();
            getFontField().setValue(name != null ? name.getLabel() : null);
        }

        if (getFontSizeField() != null) {
            final var size = data.getFontSize();
            int safeSize = size != null
                    ? size
                    : 0;
            getFontSizeField().setValue(String.valueOf(valueToPercent(safeSize, FONT_SIZE_RANGE)));
        }
        if (getTextColorField() != null) getTextColorField().setValue(data.getFontColor());

        // Vị trí dọc
        if (getVerticalPositionField() != null) {
            final var vertical = data.getPositionVertical();
            getVerticalPositionField().setValue(vertical != null ? vertical.getLabel() : null);
        }
        if (getVerticalAdjustField() != null) {
            final var hMargin = data.getMarginVertical();
            int safeHMargin = hMargin != null
                    ? hMargin
                    : 0;
            getVerticalAdjustField().setValue(String.valueOf(valueToPercent(safeHMargin, MARGIN_RANGE)));
        }

        // Vị trí ngang
        if (getHorizontalPositionField() != null) {
            final var hoz = data.getPositionHorizontal();
            getHorizontalPositionField().setValue(hoz != null ? hoz.getLabel() : null);
        }
        if (getHorizontalAdjustField() != null) {
            final var vMargin = data.getMarginHorizontal();
            int safeVMargin = vMargin != null
                    ? vMargin
                    : 0;
            getHorizontalAdjustField().setValue(String.valueOf(valueToPercent(safeVMargin, MARGIN_RANGE)));
        }

        if (getLayerField() != null) {
            final var layer = data.getLayer();
            getLayerField().setValue(layer != null ? layer.getLabel() : null);
        }
        if (getTransparentField() != null)
            getTransparentField().setValue(String.valueOf(data.getOpacity()));

        if (getRotationField() != null) {
            final var rotation = data.getRotation();
            int safeRotation = rotation != null
                    ? rotation
                    : 0;
            getRotationField().setValue(String.valueOf(valueToPercent(safeRotation, ROTATION_RANGE)));
        }

        // The image preview and name come from settings too, so a reset to defaults, which leaves
        // the image slot null, shows the placeholder again.
        refreshImageName();

        // Page Range
        final var pages = data.getPages();
        // A stored range such as "3-7" splits into "3" and "7"; with no range, or a null pages
        // value, both fields show "~", which updateRange reads as 0 and so as no range.
        final var sPages = pages != null
                ? pages
                : "";
        if (StringsKt.contains(sPages, "-", false)) {
            final var rangeArr = StringsKt.split(sPages, new String[]{"-"}, false, 0);
            if (getFromPageField() != null) getFromPageField().setValue(rangeArr.get(0));
            if (getToPageField() != null) getToPageField().setValue(rangeArr.get(1));
        } else {
            if (getFromPageField() != null) getFromPageField().setValue("~");
            if (getToPageField() != null) getToPageField().setValue("~");
        }
    }

    private void refreshImageName() {
        // ic_pick_image serves as both placeholder and error image, so the slot shows the picker
        // icon until an image path loads.
        ImageLoader.loadImageResized(requireContext(), settings != null ? settings.getImage() : null, getImagePreview(), R.drawable.ic_pick_image, R.drawable.ic_pick_image);
        if (getPreviewNameView() != null) {
            final var data = settings;
            // Only the last path segment is shown, for example logo.png for a path ending in
            // /a/logo.png.
            getPreviewNameView().setText(
                    new File(data != null && data.getImage() != null ? data.getImage() : "").getName()
            );
        }
    }

    private void updatePreview() {
        final var data = settings;
        if (data == null) return;

        if (getPreviewPdf() != null) {
            // Image mode shows only the picked image, text mode restyles the text, and the
            // settings after this branch apply to both.
            if (getImageButton() != null && getImageButton().isSelected()) {
                getPreviewPdf().setImage(data.getImage());
            } else {
                final var text = data.getText() != null ? data.getText() : "";
                getPreviewPdf().setText(text);

                final var color = data.getFontColor() != null ? data.getFontColor() : "";
                // Null style values fall back to an empty color string, size 0 and centered text;
                // the size passed is the stored point size, not the percent the field shows.
                int size = data.getFontSize() != null ? data.getFontSize() : 0;
                final var align = data.getFontAlign() != null ? data.getFontAlign() : TextAlignment.CENTER;
                getPreviewPdf().applyTextStyle(color, size, align);
            }
            // Áp dụng opacity và rotation cho cả ảnh và text trên PreviewWatermarkView
            final var opacity = data.getOpacity() != null ? data.getOpacity() : 50;
            // These fallbacks match the form defaults: opacity 50, rotation 0, no margins and
            // centered on both axes.
            getPreviewPdf().setOpacity(opacity);
            final var rotation = data.getRotation() != null ? data.getRotation() : 0;
            getPreviewPdf().setRotation(rotation);
            int pH = data.getMarginHorizontal() != null ? data.getMarginHorizontal() : 0;
            int pV = data.getMarginVertical() != null ? data.getMarginVertical() : 0;
            getPreviewPdf().setScaledPadding(pH, pV);
            final var posV = data.getPositionVertical() != null ? data.getPositionVertical() : VerticalPosition.CENTER;
            final var posH = data.getPositionHorizontal() != null ? data.getPositionHorizontal() : HorizontalPosition.CENTER;
            getPreviewPdf().setAlignment(posV, posH);
        }
    }

    private void loadThumbnail() {
        // A previous thumbnail job is cancelled before a new one starts.
        if (thumbnailJob != null) {
            thumbnailJob.cancel(null);
        }

        // For a PDF a thumbnail is rendered in the background at half the screen width, in the
        // view lifecycle scope, which cancels it when the view is destroyed; any other format
        // passes the file path itself to the preview.
        if (getFileType2() == FileFormat.PDF) {

            thumbnailJob = PdfFileUtility.INSTANCE.getThumbnailAsync(
                    LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()),
                    getInputFile(),
                    requireContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels / 2,
                    (Bitmap bm) -> {
                        if (getPreviewPdf() != null) getPreviewPdf().setPageThumbnail(bm);
                        return Unit.INSTANCE;
                    }
            );
        }else {
            if (getPreviewPdf() != null) getPreviewPdf().setPageThumbnail(getInputFile().getAbsolutePath());
        }
    }

    // ── Dialog show functions ────────────────────────────────────────────────────

    private void showTextDialog(View view) {
        // The dialog starts from the current text, or empty when there is none; its answer is
        // written into the field, and the field's listener then updates settings and the preview.
        final var text = settings != null ? settings.getText() : null;
        new InputDialog(requireContext(), R.string.text_text, text != null ? text : "",
                -1, -1,
                (Function1<? super String, Unit>) (String value) -> {
                    if (getTextField() != null) getTextField().setValue(value);
                    return Unit.INSTANCE;
                }
        ).show();
    }

    private void showFontDialog(View view) {
        // The picker is a child fragment, so it lives under this fragment's child manager, shown
        // under the tag EditFontWatermarkDialog.
        FontPickerDialog.FACTORY.newInstance(settings != null ? settings.getFontName() : null,
                (FontName font) -> {
                    if (getFontField() != null) getFontField().setValue(font != null ? font.getLabel() : null);
                    return Unit.INSTANCE;
                }
        ).show(getChildFragmentManager(), "EditFontWatermarkDialog");
    }

    private void showColorDialog(View view) {
        // Starts from the current color hex, #000000 by default, and writes the chosen hex back
        // through the text color field.
        new ColorPickerDialog(
                requireContext(),
                settings != null ? settings.getFontColor() : null,
                (Function1<? super String, Unit>) (String hex) -> {
                    if (getTextColorField() != null) getTextColorField().setValue(hex);
                    return Unit.INSTANCE;
                }
        ).show();
    }

    private void showVerticalPositionDialog(View view) {
        // Offers every VerticalPosition constant by label with the current one preselected; the
        // choice reaches settings through the field's label listener.
        new ChoiceDialog<>(
                requireContext(), R.string.text_vertical_position,
                ArraysKt.toList(VerticalPosition.values()),
                (VerticalPosition it) -> it.getLabel(),
                settings != null ? settings.getPositionVertical() : null,
                (VerticalPosition selected) -> {
                    if (getVerticalPositionField() != null) getVerticalPositionField().setValue(selected.getLabel());
                    return Unit.INSTANCE;
                }
        ).show();
    }

    private void showHorizontalPositionDialog(View view) {
        new ChoiceDialog<>(
                requireContext(), R.string.text_horizontal_position,
                ArraysKt.toList(HorizontalPosition.values()),
                (HorizontalPosition it) -> it.getLabel(),
                settings != null ? settings.getPositionHorizontal() : null,
                (HorizontalPosition selected) -> {
                    if (getHorizontalPositionField() != null) {
                        getHorizontalPositionField().setValue(selected.getLabel());
                    }
                    return Unit.INSTANCE;
                }
        ).show();
    }

    private void showTextLayerDialog(View view) {
        new ChoiceDialog<>(
                requireContext(), R.string.text_layer,
                ArraysKt.toList(WatermarkLayer.values()),
                (WatermarkLayer it) -> it.getLabel(),
                settings != null ? settings.getLayer() : null,
                (WatermarkLayer selected) -> {
                    if (getLayerField() != null) getLayerField().setValue(selected.getLabel());
                    return Unit.INSTANCE;
                }
        ).show();
    }

    private void showFromPageDialog(View view) {
        // The current field text is parsed to prefill the dialog, so "~" or any non-number
        // prefills 0; the to-page dialog below works the same way.
        final var current = getFromPageField() != null ? getFromPageField().getValue() : null;
        final var page = current != null ? StringsKt.toIntOrNull(current) : null;
        new InputDialog(requireContext(), R.string.text_from_page,
                String.valueOf(page != null ? page : 0), 4098, R.string.text_enter_page,
                (Function1<? super String, Unit>) (String value) -> {
                    if (getFromPageField() != null) getFromPageField().setValue(value);
                    return Unit.INSTANCE;
                }
        ).show();
    }

    private void showToPageDialog(View view) {
        final var current = getToPageField() != null ? getToPageField().getValue() : null;
        final var page = current != null ? StringsKt.toIntOrNull(current) : null;
        new InputDialog(requireContext(), R.string.text_to_page,
                String.valueOf(page != null ? page : 0), 4098, R.string.text_enter_page,
                (Function1<? super String, Unit>) (String value) -> {
                    if (getToPageField() != null) getToPageField().setValue(value);
                    return Unit.INSTANCE;
                }
        ).show();
    }

    // ── Gallery / image ──────────────────────────────────────────────────────────

    private void openGallery() {
        // Opens the gallery picker with an empty preselection list and false as the last flag; the
        // picked paths return through galleryLauncher.
        GalleryActivity.launchForPick(galleryLauncher, requireActivity(), new ArrayList<>(), false);
    }

    /**
     * Accepts only a result code of -1 (Activity.RESULT_OK) with data. The path taken is the one
     * that CollectionsKt.firstOrNull picks from the "list_data" list.
     */
    private void handleGalleryResult(ActivityResult result) {
        if (result.getResultCode() != -1 || result.getData() == null) return;

        final var intent = result.getData();
        if (intent == null) return;

        final var list = intent.getStringArrayListExtra("list_data");
        if (list == null) return;

        final var path = CollectionsKt.firstOrNull(list);
        if (path == null) return;

        // The first picked path goes into slot eleven, the image slot; the preview shows it only
        // while the image tab is selected.
        settings = settings != null
                ? WatermarkData.copy(settings, null, null, null, null, null, null, null, null, null, null,
                path, null, null, null, null, null, null, null, null, null)
                : null;
        refreshImageName();
        updatePreview();
    }

    private void updateRange() {
        final var fromValue = getFromPageField() != null ? getFromPageField().getValue() : null;
        final var fromPage = fromValue != null ? StringsKt.toIntOrNull(fromValue) : null;
        int from = fromPage != null ? fromPage : 0;
        final var toValue = getToPageField() != null ? getToPageField().getValue() : null;
        final var toPage = toValue != null ? StringsKt.toIntOrNull(toValue) : null;
        int to = toPage != null ? toPage : 0;

        final var data = settings;
        if (data == null) return;

        // A range is kept only when both ends are non-zero and from is not above to: 3 and 7 store
        // "3-7", 5 and 5 store "5-5", while 7 and 3 or any 0 store null.
        settings = data.withPages(from > to || from == 0 || to == 0 ? null : from + "-" + to);
    }

    @Override
    public void confirmOverwrite(final File input, final Function0<Unit> onValid) {
        // When overwriting is checked the input file becomes the destination and onValid runs at
        // once, skipping the parent's check; otherwise the parent decides.
        if (getOverwriteCheckBox() != null && getOverwriteCheckBox().isChecked()) {
            outputFile = getInputFile();
            onValid.invoke();
        } else {
            super.confirmOverwrite(input, onValid);
        }
    }

    // ── Value conversion ─────────────────────────────────────────────────────────

    private int percentToValue(int percent, @NonNull final Pair<Integer, Integer> range) {
        // Maps a percent onto the range with integer math: 50 on FONT_SIZE_RANGE gives 20 + 80 *
        // 50 / 100 = 60; a percent outside 0 to 100 lands outside the range.
        return range.getFirst() + (range.getSecond() - range.getFirst()) * percent / 100;
    }

    private int valueToPercent(int value, @NonNull final Pair<Integer, Integer> range) {
        // Inverse of percentToValue, also truncating: 60 on FONT_SIZE_RANGE gives 100 * 40 / 80 =
        // 50; the ranges below all have distinct ends, so the divisor is never zero.
        return 100 * (value - range.getFirst()) / (range.getSecond() - range.getFirst());
    }

    /**
     * Font size runs from 20 to 100, margins from 0 to 100 and rotation from 0 to 360; the fields
     * show percents of these spans.
     */
    private static final Pair<Integer, Integer> FONT_SIZE_RANGE = TuplesKt.to(20, 100);
    private static final Pair<Integer, Integer> MARGIN_RANGE = TuplesKt.to(0, 100);
    private static final Pair<Integer, Integer> ROTATION_RANGE = TuplesKt.to(0, 360);

    public static final class Factory {
        /**
         * Private constructor, so Companion is the only instance.
         */
        private Factory() {
        }

        private WatermarkData defaultStateFor(@NonNull final Context context) {
            int DEFAULT_SIZE = 40;

            // Defaults are layer ABOVE, the localized default text, size 40, black,
            // HELVETICA_BOLD, centered text and position, and 0, 0, 50, 0 in the slots the copy
            // calls use for vertical margin, horizontal margin, opacity and rotation. Both files
            // are empty-path placeholders that onProceed replaces with the real input and output.
            return new WatermarkData(
                    new File(""),
                    new File(""), null,
                    WatermarkLayer.ABOVE,
                    context.getString(R.string.text_watermark_default),
                    DEFAULT_SIZE, null, "#000000",
                    FontName.HELVETICA_BOLD, TextAlignment.CENTER,
                    null, null, null, null,
                    VerticalPosition.CENTER,
                    HorizontalPosition.CENTER,
                    0, 0, 50, 0
            );
        }

        public ConfirmWatermarkFileFragment newInstance(final String filePath) {
            final var fragment = new ConfirmWatermarkFileFragment();
            // The path is stored under "filePath", the key the inputFile lazy reads back.
            final var args = BundleKt.bundleOf(
                    TuplesKt.to("filePath", filePath)
            );
            fragment.setArguments(args);

            return fragment;
        }
    }

    @Nullable
    public PreviewWatermarkView getPreviewPdf() {
        // Each getter resolves through its viewLazy and may return null before the view exists or
        // after it is destroyed.
        return previewPdf.getValue();
    }

    public ImageView getImagePreview() {
        return imagePreview.getValue();
    }

    @Nullable
    public TextView getPreviewNameView() {
        return previewNameView.getValue();
    }

    @Nullable
    public View getImageButton() {
        return imageButton.getValue();
    }

    @Nullable
    public View getImageTab() {
        return imageTab.getValue();
    }

    @Nullable
    public FieldInfoView getLayerField() {
        return layerField.getValue();
    }

    @Nullable
    public FieldInfoView getRotationField() {
        return rotationField.getValue();
    }

    @Nullable
    public FieldInfoView getFromPageField() {
        return fromPageField.getValue();
    }

    @Nullable
    public MaterialToolbar getToolbar() {
        return toolbar.getValue();
    }

    @Nullable
    public View getTextButton() {
        return textButton.getValue();
    }

    @Nullable
    public View getTextTab() {
        return textTab.getValue();
    }

    @Nullable
    public FieldInfoView getTextField() {
        return textField.getValue();
    }

    @Nullable
    public FieldInfoView getToPageField() {
        return toPageField.getValue();
    }

    @Nullable
    public CheckBox getOverwriteCheckBox() {
        return overwriteCheckBox.getValue();
    }

    @Nullable
    public View getSelectImageButton() {
        return selectImageButton.getValue();
    }

    @Nullable
    public FieldInfoView getVerticalAdjustField() {
        return verticalAdjustField.getValue();
    }

    @Nullable
    public FileFormat getFileType2() {
        // Same value the fileType lazy caches, computed on first call from the input file's
        // extension.
        return fileType.getValue();
    }

    @NonNull
    public File getInputFile() {
        // Never null because the lazy falls back to an empty path.
        return inputFile.getValue();
    }

    @Nullable
    public FieldInfoView getTransparentField() {
        return transparentField.getValue();
    }

    @Nullable
    public FieldInfoView getFontField() {
        return fontField.getValue();
    }

    @Nullable
    public FieldInfoView getVerticalPositionField() {
        return verticalPositionField.getValue();
    }

    @Nullable
    public FieldInfoView getHorizontalPositionField() {
        return horizontalPositionField.getValue();
    }

    @Nullable
    public FieldInfoView getFontSizeField() {
        return fontSizeField.getValue();
    }

    @Nullable
    public FieldInfoView getHorizontalAdjustField() {
        return horizontalAdjustField.getValue();
    }

    @Nullable
    public FieldInfoView getTextColorField() {
        return textColorField.getValue();
    }

}
