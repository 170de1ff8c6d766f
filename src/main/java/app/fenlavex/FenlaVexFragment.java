/*
 * Shows a screen where the user picks a target format for converting the file whose path arrives
 * under the "data" argument. setupViews turns the file's type and extension into a list of
 * candidate formats and colours the screen for the first one. It then builds a FormatAdapter whose
 * selection callback recolours the screen through showFormat. bindViews wires back navigation and
 * a Next button that opens the confirm-conversion screen with the adapter's selected format, then
 * loads a banner. The ad manager is created lazily for the current view's lifecycle and is
 * released and cleared in onDestroyView.
 */
package app.fenlavex;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelvivik.pdfreader.documentedit.model.FileIconType;
import com.pelvivik.pdfreader.documentedit.view.widget.CardFileView;
import com.pelvivik.pdfreader.documenteditor.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.io.File;
import java.util.List;

import ads.manager.AdManager;
import ne.AdsManager;
import app.ads2.AdStyles;
import app.ads2.AdUnitIds;
import app.adconfig.BannerConfig;
import app.ads4.BannerAdType;
import app.config.RemoteConfigHelper;
import app.convert.ConfirmConvertFileFragment;
import kotlin.io.FilesKt;
import formats.FileFormat;
import app.prefs.FileUtils;
import devtools.ToolBaseFragment;
import kotlin.Unit;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

public final class FenlaVexFragment extends ToolBaseFragment {
   /**
    * Shared factory instance; the static newInstance below only delegates to it, so both ways of
    * creating the fragment store the path under the same key.
    */
   public static final FenlaVexFragment.FenlaVexFragmentFactory Factory = new FenlaVexFragment.FenlaVexFragmentFactory();

   public static FenlaVexFragment newInstance(String filePath) {
      return Factory.newInstance(filePath);
   }
   public FormatAdapter formatAdapter;
   /**
    * Reads the "data" argument on first access and caches it for the fragment's lifetime. It
    * yields null when the fragment has no arguments or the key is absent.
    */
   public final Lazy filePathArg$delegate = LazyKt.lazy(() -> {
      Bundle arguments = this.getArguments();
      return arguments != null ? arguments.getString("data") : null;
   });
   private AdManager adManager;

   /**
    * Searches the fragment's current view on every call. It returns null before onCreateView or
    * after the view is destroyed, so every view getter below can return null and callers check for
    * it.
    */
   private View findInView(int id) {
      View view = this.getView();
      return view != null ? view.findViewById(id) : null;
   }

   public final DiscreteScrollView getRecyclerView() {
      return (DiscreteScrollView)this.findInView(R.id.recycler_view);
   }

   public final CardFileView getCardFile() {
      return (CardFileView)this.findInView(R.id.cardFile);
   }

   public final TextView getTvFormat() {
      return (TextView)this.findInView(R.id.tvFormat);
   }

   public final TextView getTvFormatDesc() {
      return (TextView)this.findInView(R.id.tvFormatDesc);
   }

   public final Button getNextButton() {
      return (Button)this.findInView(R.id.btnNext);
   }

   public final MaterialToolbar getToolbar() {
      return (MaterialToolbar)this.findInView(R.id.toolbar);
   }

   public final String getFilePath() {
      return (String)this.filePathArg$delegate.getValue();
   }

   @Override
   public String getScreenName() {
      return "FenlaVexFragment";
   }

   public final View getRootView() {
      return this.findInView(R.id.rootView);
   }

   /**
    * Created on first use and bound to the lifecycle of the current view. getViewLifecycleOwner
    * throws when no view exists, so this must be called while a view is present.
    */
   public final AdManager getViewModel() {
      if (this.adManager == null) {
         // The ad gate is passed as a callback, not a boolean captured now, so the AdManager can
         // ask for it when it needs the answer.
         this.adManager = new AdManager(() -> AdsManager.canShowAds(), this.getViewLifecycleOwner().getLifecycle());
      }
      return this.adManager;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_choose_format, container, false);
   }

   /**
    * Resolves the format's colour once and applies it to the status bar, toolbar and root
    * background. The title is the enum constant name, such as "PDF". Views that are missing are
    * skipped.
    */
   public final void showFormat(FileFormat format) {
      int color = androidx.core.content.ContextCompat.getColor(this.requireContext(), format.getColorRes());
      this.setStatusBarColor(color, false);
      MaterialToolbar toolbar = this.getToolbar();
      if (toolbar != null) {
         toolbar.setBackgroundColor(color);
      }

      View rootView = this.getRootView();
      if (rootView != null) {
         rootView.setBackgroundColor(color);
      }

      TextView tvFormat = this.getTvFormat();
      if (tvFormat != null) {
         tvFormat.setText(format.name());
      }

      TextView tvFormatDesc = this.getTvFormatDesc();
      if (tvFormatDesc != null) {
         tvFormatDesc.setText(format.getDescription());
      }
   }

   // Target formats offered for a source file of the given type and extension
   public final List<FileFormat> formatsFor(String extension, FileIconType type) {
      List<FileFormat> list;
      // A null type gives an empty list, which makes setupViews return before any adapter is
      // built.
      if (type == null) {
         return CollectionsKt.emptyList();
      }
      switch (type) {
         case DOC:
            list = CollectionsKt.listOf(new FileFormat[]{FileFormat.PDF, FileFormat.TXT, FileFormat.ODT, FileFormat.RTF, FileFormat.PPT,
                  FileFormat.PPTX, FileFormat.XLS, FileFormat.XLSX});
            break;
         case PDF:
            list = CollectionsKt.listOf(new FileFormat[]{FileFormat.DOC, FileFormat.DOCX, FileFormat.TXT, FileFormat.RTF, FileFormat.JPG,
                  FileFormat.PPT, FileFormat.PPTX, FileFormat.XLS, FileFormat.XLSX});
            break;
         case PPT:
            // Only the exact lowercase extension "pptx" offers PPT. Any other extension, for
            // example "ppt", offers PPTX in its place.
            list = "pptx".equals(extension) ? CollectionsKt.listOf(new FileFormat[]{FileFormat.PDF, FileFormat.TXT, FileFormat.PPT})
                  : CollectionsKt.listOf(new FileFormat[]{FileFormat.PDF, FileFormat.TXT, FileFormat.PPTX});
            break;
         case EXCEL:
            // Same split for spreadsheets: "xlsx" offers XLS, and anything else, such as "xls",
            // offers XLSX.
            list = "xlsx".equals(extension) ? CollectionsKt.listOf(new FileFormat[]{FileFormat.PDF, FileFormat.XLS})
                  : CollectionsKt.listOf(new FileFormat[]{FileFormat.PDF, FileFormat.XLSX});
            break;
         case TEXT:
            list = CollectionsKt.listOf(new FileFormat[]{FileFormat.PDF, FileFormat.DOC, FileFormat.DOCX, FileFormat.ODT, FileFormat.RTF,
                  FileFormat.PPT, FileFormat.PPTX, FileFormat.XLS, FileFormat.XLSX});
            break;
         case IMAGE:
            list = CollectionsKt.listOf(FileFormat.PDF);
            break;
         // Any type not listed above yields no formats.
         default:
            list = CollectionsKt.emptyList();
            break;
      }
      return list;
   }

   @Override
   public void setupViews() {
      // A missing path becomes an empty string, so File("") and an empty extension are passed on
      // rather than null.
      String filePath = this.getFilePath();
      if (filePath == null) {
         filePath = "";
      }

      File file = new File(filePath);
      CardFileView cardFile = this.getCardFile();
      if (cardFile != null) {
         cardFile.setData(file);
      }

      String ext = FilesKt.getExtension(file);
      List<FileFormat> formats = this.formatsFor(ext, FileUtils.getFileIconType(file));
      FileFormat firstFormat = CollectionsKt.firstOrNull(formats);
      // With no formats, formatAdapter stays null, and the Next click handler in bindViews then
      // does nothing.
      if (firstFormat == null) {
         return;
      }
      // Shows the first format right away, so the screen is coloured before any scroll change
      // fires the adapter's listener.
      this.showFormat(firstFormat);
      // The adapter calls this on each selection change. The callback must return Unit because the
      // adapter expects a Function1.
      this.formatAdapter = new FormatAdapter(this.getRecyclerView(), format -> {
         this.showFormat(format);
         return Unit.INSTANCE;
      });
      this.formatAdapter.updateItems(formats);

      DiscreteScrollView recyclerView = this.getRecyclerView();
      if (recyclerView != null) {
         // The centred item is drawn at up to 1.66 times its size and items away from the centre
         // at 1.0, so the current choice stands out.
         recyclerView.setItemTransformer(new com.yarolegovich.discretescrollview.transform.ScaleTransformer.Builder().setMaxScale(1.66F).setMinScale(1.0F).build());
      }

      recyclerView = this.getRecyclerView();
      if (recyclerView != null) {
         recyclerView.setSlideOnFling(true);
      }

      recyclerView = this.getRecyclerView();
      if (recyclerView != null) {
         // setAdapter makes RecyclerView call the adapter's onAttachedToRecyclerView, which
         // registers the item-changed listener that drives showFormat.
         recyclerView.setAdapter(this.formatAdapter);
      }
   }

   @Override
   public void bindViews(View view) {
      MaterialToolbar toolbar = this.getToolbar();
      if (toolbar != null) {
         toolbar.setNavigationOnClickListener(it -> this.requireActivity().onBackPressed());
      }

      Button nextButton = this.getNextButton();
      if (nextButton != null) {
         // Reads the selection when clicked, not when bound. It does nothing if setupViews built
         // no adapter or the list is empty.
         nextButton.setOnClickListener(it -> {
            FormatAdapter adapter = this.formatAdapter;
            if (adapter != null) {
               FileFormat format = adapter.getSelectedFormat();
               if (format != null) {
                  // The lambda reads the path again and passes "" for null, matching what
                  // setupViews used.
                  this.openFragment(() -> {
                     String filePath = this.getFilePath();
                     return ConfirmConvertFileFragment.FACTORY.create(filePath == null ? "" : filePath, format);
                  });
               }
            }
         });
      }

      this.loadBanner();
   }

   /**
    * Needs the ln_banner container, a context and an activity. It quietly returns if any of them
    * is missing, so no banner is bound.
    */
   public final void loadBanner() {
      View view = this.getView();
      View banner;
      if (view != null) {
         banner = view.findViewById(R.id.ln_banner);
      } else {
         banner = null;
      }

      if (banner == null) {
         return;
      }
      BannerConfig config = new BannerConfig();
      config.setAdId(AdUnitIds.BANNER_CHOOSE_FORMAT);
      // A remote config flag chooses between a collapsible bottom banner and a plain banner.
      config.setBannerAdType(RemoteConfigHelper.getBooleanConfig("use_collapsible_choose_format") ? BannerAdType.COLLAPSIBLE_BOTTOM : BannerAdType.BANNER);
      AdStyles adStyles = AdStyles.instance;
      Context context = this.getContext();
      if (context == null) {
         return;
      }
      config.setLoadPolicy(adStyles.bannerStyle(context).build());
      FragmentActivity activity = this.getActivity();
      if (activity != null) {
         config.setActivity(activity);
         config.setConfigKey("banner_config_choose_format");
         // The first banner load is what creates the ad manager through getViewModel.
         this.getViewModel().bindBannerAd(banner, config);
      }
   }

   @Override
   public void onDestroyView() {
      // Releases the manager before the view goes away and clears the field, so the next view gets
      // a new manager tied to its own lifecycle.
      this.getViewModel().onDestroy();
      this.adManager = null;
      super.onDestroyView();
   }

   public static final class FenlaVexFragmentFactory {
      public FenlaVexFragmentFactory() {
      }

      public final FenlaVexFragment newInstance(String filePath) {
         FenlaVexFragment fragment = new FenlaVexFragment();
         // "data" must match the key read by filePathArg$delegate.
         fragment.setArguments(androidx.core.os.BundleKt.bundleOf(kotlin.TuplesKt.to("data", filePath)));
         return fragment;
      }
   }
}
