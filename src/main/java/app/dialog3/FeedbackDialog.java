/*
 * Collects feedback text, checked reason chips and image attachments, then hands them to an email
 * helper. Child views come from lazy lookups on the fragment's view, and the result launchers are
 * registered in the constructor, before the fragment is created. The add button opens a picker,
 * and each camera or gallery path checks permissions first. A permission result either retries the
 * request or shows a rationale whose Continue retries it. Camera and gallery results reach
 * addAttachment, which also animates the add button, and the StartupManager flag is true from view
 * creation until the view is destroyed.
 */
package app.dialog3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.view.ViewGroupKt;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;
import com.pelvivik.pdfreader.documenteditor.R;

import app.prefs.DeviceInfoHelper;
import app.prefs.DisposableUtils;
import app.prefs.PermissionHelper;
import app.ui.StartupManager;
import app.ui.ViewAnimator;
import app.ui.adapters.ImageUriAdapter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.SequencesKt;

import java.util.ArrayList;
import java.util.Map;
import java.util.TimeZone;

public final class FeedbackDialog extends DialogFragment implements View.OnClickListener {
    public static final Companion Companion = new Companion();
    /**
     * Completes in onCameraResult, which reads photoUri.
     */
    public final ActivityResultLauncher<Intent> cameraLauncher;
    public final ViewAnimator animator;
    public final ActivityResultLauncher<String[]> cameraPermissionLauncher;
    public final Lazy adapter$delegate;
    public final Lazy fabAdd$delegate;
    public final ActivityResultLauncher<String> galleryLauncher;
    public final Lazy reasonGroup$delegate;
    public final Lazy recyclerView$delegate;
    public final Lazy sendButton$delegate;
    public final ActivityResultLauncher<String[]> storagePermissionLauncher;
    public final Lazy titleEdit$delegate;
    /**
     * Set by the launchCamera callback before the camera result arrives; read and cleared in
     * onCameraResult.
     */
    public Uri photoUri;

    public static final class Companion {
        public Companion() {
        }

        public final void showIn(FragmentActivity activity) {
            new FeedbackDialog().show(activity.getSupportFragmentManager(), FeedbackDialog.class.getName());
        }
    }

    public final void addAttachment(Uri uri) {
        getAdapter().addUri(uri);
        View fabAdd = getFabAdd();
        // Animates the add button's scale over 300 ms from its current value to 1 while fewer than
        // 4 attachments exist, else to 0. Example: after the fourth add, the count is 4, so the
        // target is 0 and the button shrinks away.
        this.animator.play(0L, ViewAnimator.AnimatorInfo.Companion.create(300L, android.animation.ValueAnimator.RESTART, 0, null, null, null, 0L, null, null, ViewAnimator.ViewInfo.Companion.create(fabAdd != null ? fabAdd.getScaleX() : 0.0f, getAdapter().getItemCount() < 4 ? 1.0f : 0.0f, 3, getFabAdd())));
    }

    public final void configureWindow(Window window) {
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.anim_open_dialog);
        window.setBackgroundDrawable(new ColorDrawable(0));
        // No dimming behind the dialog.
        window.setDimAmount(0.0f);
        window.setSoftInputMode(32);
    }

    public static final void openCamera(FeedbackDialog dialog) {
        dialog.requestCameraPermission();
    }

    public static final void openGallery(FeedbackDialog dialog) {
        dialog.requestStoragePermission();
    }

    public static final void setPhotoUri(FeedbackDialog dialog, Uri uri) {
        dialog.photoUri = uri;
    }

    /**
     * Asks for camera access, plus write storage where the helper says storage is needed. Below
     * API 23 the check is skipped and the camera opens directly. Otherwise the loop stops at the
     * first permission not granted (0 is PERMISSION_GRANTED); if any is missing, the request is
     * launched and onCameraPermissionResult calls back here.
     */
    public final void requestCameraPermission() {
        String[] permissions;
        int missing;
        if (PermissionHelper.INSTANCE.needsStoragePermission()) {
            permissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
        } else {
            permissions = new String[]{"android.permission.CAMERA"};
        }
        if (Build.VERSION.SDK_INT >= 23) {
            int count = permissions.length;
            int index = 0;
            while (true) {
                if (index >= count) {
                    missing = 0;
                    break;
                }
                if (requireContext().checkSelfPermission(permissions[index]) != 0) {
                    missing = 1;
                    break;
                }
                index++;
            }
            if (missing != 0) {
                this.cameraPermissionLauncher.launch(permissions);
                return;
            }
        }
        Context context = requireContext();
        // The callback stores the output uri in photoUri so the camera result can attach it.
        PermissionHelper.launchCamera$default(PermissionHelper.INSTANCE, context, this.cameraLauncher, null, new Function1<Uri, Unit>() {
            @Override
            public Unit invoke(Uri uri) {
                setPhotoUri(FeedbackDialog.this, uri);
                return Unit.INSTANCE;
            }
        }, 4, null);
    }

    /**
     * Unlike the camera path, granting either storage permission is enough to go on to the image
     * picker.
     */
    public final void requestStoragePermission() {
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        int allDenied = 0;
        if (PermissionHelper.INSTANCE.needsStoragePermission()) {
            int index = 0;
            // the request is made only when none of the permissions is granted
            while (true) {
                // Reaching index 2 means both entries were checked and neither was granted.
                if (index >= 2) {
                    allDenied = 1;
                    break;
                } else if (requireContext().checkSelfPermission(permissions[index]) == 0) {
                    break;
                } else {
                    index++;
                }
            }
            if (allDenied != 0) {
                this.storagePermissionLauncher.launch(permissions);
                return;
            }
        }
        PermissionHelper.INSTANCE.pickImage(this.galleryLauncher);
    }

    public final String getSelectedReasons() {
        String joined;
        ChipGroup reasonGroup = getReasonGroup();
        String reasons = null;
        // Joins the checked chip texts with ", " and no length limit; for example, checked "Bug"
        // and "Slow" give "Bug, Slow". With no group or no checked chip the result is an empty
        // string.
        if (!(reasonGroup == null || (joined = SequencesKt.joinToString(SequencesKt.mapNotNull(ViewGroupKt.getChildren(reasonGroup), ChipTextSelector.INSTANCE), ", ", "", "", -1, "...", null)) == null)) {
            reasons = joined;
        }
        return reasons == null ? "" : reasons;
    }

    public final EditText getTitleEdit() {
        return (EditText) this.titleEdit$delegate.getValue();
    }

    public final View getSendButton() {
        return (View) this.sendButton$delegate.getValue();
    }

    /**
     * Builds one comma-separated line: device, brand, model, manufacturer, two DeviceInfoHelper
     * values and the time zone id.
     */
    public final String getSystemInfo() {
        String[] info = new String[7];
        info[0] = Build.DEVICE;
        info[1] = Build.BRAND;
        info[2] = Build.MODEL;
        info[3] = Build.MANUFACTURER;
        info[4] = DeviceInfoHelper.getDeviceInfo(getContext());
        info[5] = DeviceInfoHelper.getExtraDeviceInfo(getContext());
        info[6] = TimeZone.getDefault().getID();
        return ArraysKt.joinToString(info, ", ", "", "", -1, "...", null);
    }

    public final ImageUriAdapter getAdapter() {
        return (ImageUriAdapter) this.adapter$delegate.getValue();
    }

    public final ChipGroup getReasonGroup() {
        return (ChipGroup) this.reasonGroup$delegate.getValue();
    }

    public final RecyclerView getRecyclerView() {
        return (RecyclerView) this.recyclerView$delegate.getValue();
    }

    public final View getFabAdd() {
        return (View) this.fabAdd$delegate.getValue();
    }

    /**
     * Must run once the view exists, as onViewCreated does: each lazy getter calls getView() on
     * first use and keeps that result, null included.
     */
    public final void setupViews() {
        View view = getView();
        if (view != null) {
            MaterialToolbar materialToolbar = (MaterialToolbar) view.findViewById(R.id.toolbar);
            if (materialToolbar != null) {
                // The toolbar's navigation button closes the dialog.
                materialToolbar.setNavigationOnClickListener(v -> onToolbarNavigationClick(this, v));
            }
        }
        View sendButton = getSendButton();
        if (sendButton != null) {
            sendButton.setOnClickListener(this);
        }
        View fabAdd = getFabAdd();
        if (fabAdd != null) {
            fabAdd.setOnClickListener(this);
        }
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.setAdapter(getAdapter());
        }
    }

    public static final void onToolbarNavigationClick(FeedbackDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
    }

    /**
     * Shows a ConfirmDialog explaining the permission; Continue runs the action again, and
     * cancelling does nothing.
     */
    public final void showPermissionRationale(Function0<Unit> action) {
        Context context = requireContext();
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTitle(R.string.grant_permission);
        confirmDialog.setMessageRes(R.string.grant_permission_desc);
        confirmDialog.setIconRes(R.drawable.ic_dialog_lock);
        confirmDialog.setPositiveTextRes(R.string.suggest_ok);
        confirmDialog.setListener(new PermissionRationaleCallback(action));
        confirmDialog.show();
    }

    public final void showPickerOptions() {
        Context context = requireContext();
        PickPhotoDialog.Listener listener = new PickPhotoDialog.Listener() {
            @Override
            public void onCameraClick() {
                openCamera(FeedbackDialog.this);
            }

            @Override
            public void onGalleryClick() {
                openGallery(FeedbackDialog.this);
            }
        };
        new PickPhotoDialog(context, 1, listener).show();
    }

    /**
     * With an empty title, a toast asks for text and the dialog stays open. Otherwise the message
     * is built from the text, the reasons, the version name and code, and the system info, then
     * sent with every attached uri, and the dialog closes.
     */
    public final void submitFeedback() {
        EditText titleEdit = getTitleEdit();
        if (String.valueOf(titleEdit != null ? titleEdit.getText() : null).length() == 0) {
            Toast.makeText(getContext(), getString(R.string.fill_feedback), Toast.LENGTH_LONG).show();
            return;
        }
        Context context = requireContext();
        Object[] formatArgs = new Object[5];
        EditText titleEdit2 = getTitleEdit();
        formatArgs[0] = String.valueOf(titleEdit2 != null ? titleEdit2.getText() : null);
        formatArgs[1] = getSelectedReasons();
        formatArgs[2] = "1.0.45";
        formatArgs[3] = 45;
        formatArgs[4] = getSystemInfo();
        String string = context.getString(R.string.feedback_format_message, formatArgs);
        DisposableUtils.sendFeedbackEmail(getContext(), getString(R.string.email_feedback), string, getAdapter().getUris());
        Toast.makeText(getContext(), getString(R.string.thank_share), Toast.LENGTH_SHORT).show();
        dismissAllowingStateLoss();
    }

    /**
     * A result other than OK leaves photoUri untouched.
     */
    public static final void onCameraResult(FeedbackDialog dialog, ActivityResult result) {
        // The uri was set before launch and is cleared after use so it is attached once.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Uri uri = dialog.photoUri;
            if (uri != null) {
                dialog.addAttachment(uri);
                dialog.photoUri = null;
            }
        }
    }

    public static final void onGalleryResult(FeedbackDialog dialog, Uri uri) {
        // Null arrives when the picker is closed without choosing an image.
        if (uri == null) {
            return;
        }
        dialog.addAttachment(uri);
    }

    /**
     * An empty map or all grants lead back to requestCameraPermission, which checks again and
     * opens the camera. Any denial shows the rationale, whose Continue restarts the request
     * through openCamera.
     */
    public static final void onCameraPermissionResult(FeedbackDialog dialog, Map<String, Boolean> result) {
        boolean allGranted = true;
        if (!result.isEmpty()) {
            for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                if (!entry.getValue()) {
                    allGranted = false;
                    break;
                }
            }
        }
        if (allGranted) {
            dialog.requestCameraPermission();
        } else {
            dialog.showPermissionRationale(new OpenCameraAction(dialog));
        }
    }

    /**
     * Same handling as the camera result, but a denial leads through OpenGalleryAction back to
     * requestStoragePermission.
     */
    public static final void onStoragePermissionResult(FeedbackDialog dialog, Map<String, Boolean> result) {
        boolean allGranted = true;
        if (!result.isEmpty()) {
            for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                if (!entry.getValue()) {
                    allGranted = false;
                    break;
                }
            }
        }
        if (allGranted) {
            dialog.requestStoragePermission();
        } else {
            dialog.showPermissionRationale(new OpenGalleryAction(dialog));
        }
    }

    public static final void showIn(FragmentActivity activity) {
        Companion.showIn(activity);
    }

    @Override
    public void onDestroyView() {
        // The animation targets the add button, so it is stopped before the view is torn down.
        this.animator.cancel();
        StartupManager.INSTANCE.setStarted(false);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_dialog_feedback_send) {
            submitFeedback();
        } else if (id == R.id.fabAdd) {
            showPickerOptions();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(1, R.style.style_dialog_feedback);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        dialog.requestWindowFeature(1);
        Window window = dialog.getWindow();
        if (window != null) {
            configureWindow(window);
        }
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        StartupManager.INSTANCE.setStarted(true);
        setupViews();
    }

    public FeedbackDialog() {
        // Passing the layout id lets DialogFragment inflate the content view itself.
        super(R.layout.dialog_rate_feedback);
        this.titleEdit$delegate = LazyKt.lazy(() -> {
            View view = getView();
            return view != null ? (EditText) view.findViewById(R.id.edt_dialog_rate_feedback_title) : null;
        });
        this.sendButton$delegate = LazyKt.lazy(() -> {
            View view = getView();
            return view != null ? view.findViewById(R.id.btn_dialog_feedback_send) : null;
        });
        this.reasonGroup$delegate = LazyKt.lazy(() -> {
            View view = getView();
            return view != null ? (ChipGroup) view.findViewById(R.id.chip_reason_group) : null;
        });
        this.fabAdd$delegate = LazyKt.lazy(() -> {
            View view = getView();
            return view != null ? view.findViewById(R.id.fabAdd) : null;
        });
        this.recyclerView$delegate = LazyKt.lazy(() -> {
            View view = getView();
            return view != null ? (RecyclerView) view.findViewById(R.id.recycler_view) : null;
        });
        // Registered during construction, which the Activity Result API requires before the
        // fragment reaches the created state.
        this.cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onCameraResult(this, result));
        this.galleryLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> onGalleryResult(this, uri));
        this.storagePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> onStoragePermissionResult(this, result));
        this.cameraPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> onCameraPermissionResult(this, result));
        // Lazy because requireContext works only once the fragment is attached.
        this.adapter$delegate = LazyKt.lazy(() -> new ImageUriAdapter(new ArrayList<Uri>(), requireContext()));
        this.animator = new ViewAnimator();
    }
}
