/*
 * Shows a document's pages as a list of numbered thumbnails in a RecyclerView, with one page
 * marked as current. The view holds the document, page count, current page and styling values, and
 * PageAdapter and PageViewHolder read them through the PageHost interface; the constructor gives
 * the adapter a PageHostImpl built on this view. Each bind asks the static ThumbnailCache.loader
 * for the page image. A cache hit is shown at once; a miss shows a placeholder, renders the page
 * on one shared background thread, and delivers the result on the main thread. Rendered bitmaps
 * sit in one static LruCache keyed only by page index, which refresh and release both empty.
 */
package com.artifex.sonui.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.artifex.solib.SOBitmap;
import com.artifex.solib.SODoc;
import com.artifex.solib.SOPage;
import com.artifex.solib.SORender;
import com.artifex.sonui.MainApp;
import com.pelvivik.pdfreader.documentedit.adapter.WrapContentLinearLayoutManager;
import com.pelvivik.pdfreader.documenteditor.R;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;

public final class HorizontalDocListPageView extends LinearLayout {
   /**
    * Cleared by refresh and release, which disposes whatever subscriptions it holds at that
    * moment.
    */
   public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
   public final RecyclerView recyclerView;
   public final WrapContentLinearLayoutManager layoutManager;
   /**
    * Set once by release; after that, setPageCount returns early and a second release does
    * nothing.
    */
   public boolean released;
   public SODoc soDoc;
   public int pageCount;
   /**
    * Index of the highlighted row, starting at 0; bind treats null as no selection, and
    * setCurrentPage treats a null previous value as nothing to un-highlight.
    */
   public Integer currentPage = 0;
   /**
    * Drawable resource ids applied in PageViewHolder.bind; the default 0 leaves the inflated
    * layout's backgrounds as they are.
    */
   public int highlightBG;
   public int highlightPageNumberBG;
   public Integer borderColor;
   /**
    * Handed to renderThumbnail, which joins it after "dummy." when it builds the render target.
    */
   public String fileExtension;
   public ActivityDocBridge mainView;

   public HorizontalDocListPageView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.recyclerView = new RecyclerView(this.getContext());
      this.layoutManager = new WrapContentLinearLayoutManager(this.getContext(), 0, false);
      Context context1 = this.getContext();
      Intrinsics.checkNotNullExpressionValue(context1, "context");
      // Six dp of horizontal padding on both ends of the list, converted to pixels for the current
      // screen density.
      int pxSpacing = this.dpToPx(context1, 6);
      this.recyclerView.setPadding(pxSpacing, 0, pxSpacing, 0);
      // With no item animator, the notifyItemChanged calls made when the highlight moves rebind
      // rows in place without change animations.
      this.recyclerView.setItemAnimator((RecyclerView.ItemAnimator)null);
      this.recyclerView.setLayoutManager((RecyclerView.LayoutManager)this.layoutManager);
      this.recyclerView.setAdapter((RecyclerView.Adapter)(new PageAdapter((PageHost)(new PageHostImpl(this)))));
      this.addView((View)this.recyclerView, (ViewGroup.LayoutParams)(new LayoutParams(-1, -1)));
   }

   /**
    * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the value is scaled by screen density and the cast
    * truncates it; for example, 6 dp at density 2.75 gives 16.5, which returns 16.
    */
   public final int dpToPx(Context context, int dp) {
      return (int)TypedValue.applyDimension(1, (float)dp, context.getResources().getDisplayMetrics());
   }

   /**
    * These static accessors return the fields exactly as stored, with no released or null check,
    * so after release a caller gets null for the document and the main view.
    */
   public static final String access$getFileExtension$p(HorizontalDocListPageView $this) {
      return $this.fileExtension;
   }

   public static final int access$getHighlightBG$p(HorizontalDocListPageView $this) {
      return $this.highlightBG;
   }

   public static final int access$getHighlightPageNumberBG$p(HorizontalDocListPageView $this) {
      return $this.highlightPageNumberBG;
   }

   public static final ActivityDocBridge access$getMainView$p(HorizontalDocListPageView $this) {
      return $this.mainView;
   }

   public static final Integer access$getCurrentPage$p(HorizontalDocListPageView $this) {
      return $this.currentPage;
   }

   public static final SODoc access$getSoDoc$p(HorizontalDocListPageView $this) {
      return $this.soDoc;
   }

   public static final int access$getPageCount$p(HorizontalDocListPageView $this) {
      return $this.pageCount;
   }

   /**
    * Only stores the document; nothing is redrawn. Cache keys hold just the page index, so
    * thumbnails from an earlier document keep showing until refresh or release clears the cache.
    */
   public final void setSoDOc(SODoc soDoc) {
      this.soDoc = soDoc;
   }

   /**
    * Ignored after release or when the count is unchanged. Otherwise the new count becomes the
    * adapter's item count, and refresh drops every cached thumbnail and rebinds all rows.
    */
   public final void setPageCount(int count) {
      if (this.released) {
         return;
      }

      if (this.pageCount == count) {
         return;
      }
      this.pageCount = count;
      this.refresh();
   }

   /**
    * Moves the highlight and rebinds only the two rows involved. For example, with 10 pages and
    * current page 2, calling it with 5 stores 5 and notifies rows 2 and 5; calling it with 5
    * again, or with 10 or more, changes nothing.
    */
   public final void setCurrentPage(int page) {
      if ((this.currentPage == null || this.currentPage.intValue() != page) && page < this.pageCount) {
         Integer previousPage = this.currentPage;
         this.currentPage = page;

         if (previousPage != null) {
            // The old index is checked against the page count because the count may have dropped
            // since it was stored; notifying a row past the end would address an item the adapter
            // no longer has.
            if (previousPage.intValue() < this.pageCount) {
               RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
               if (adapter != null) {
                  adapter.notifyItemChanged(previousPage.intValue());
               }
            }
         }

         if (page < this.pageCount) {
            RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
            if (adapter != null) {
               adapter.notifyItemChanged(page);
            }
         }
      }
   }

   /**
    * Clears pending work and evicts the whole static cache before the full rebind, so every
    * visible row renders its thumbnail again rather than reusing old bitmaps.
    */
   public final void refresh() {
      this.disposables.clear();
      HorizontalDocListPageView.ThumbnailCache.loader.clearCache();
      RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
      if (adapter != null) {
         adapter.notifyDataSetChanged();
      }
   }

   /**
    * Positions outside 0 to pageCount-1 are ignored. When immediate is true the list jumps to the
    * page; otherwise it animates there.
    */
   public final void scrollToPage(int position, boolean immediate) {
      if (position < this.pageCount && position >= 0) {
         if (immediate) {
            this.recyclerView.scrollToPosition(position);
         } else {
            this.recyclerView.smoothScrollToPosition(position);
         }
      }
   }

   /**
    * Drops the references to the main view and the document and empties the shared cache. Rows
    * bound afterwards get a null document from the host, and emitThumbnail then gives them a 60x60
    * size and no bitmap.
    */
   public final void release() {
      if (this.released) {
         return;
      }
      this.mainView = null;
      this.soDoc = null;
      this.disposables.clear();
      // The cache is static, so releasing one instance also empties the thumbnails of every other
      // instance.
      HorizontalDocListPageView.ThumbnailCache.loader.clearCache();
      this.released = true;
   }

   /**
    * Kotlin's parameter check throws on null; release is the only shown path that sets the field
    * back to null.
    */
   public final void setMainView(ActivityDocBridge mainView) {
      Intrinsics.checkNotNullParameter(mainView, "mainView");
      this.mainView = mainView;
   }

   public final void setHighlightPageNumberBG(int highlightPageNumberBG) {
      this.highlightPageNumberBG = highlightPageNumberBG;
   }

   public final void setHighlightBG(int highlightBG) {
      this.highlightBG = highlightBG;
   }

   public final void setBorderColor(int borderColor) {
      this.borderColor = (Integer)borderColor;
   }

   public final void setFileExtension(String fileExtension) {
      this.fileExtension = fileExtension;
   }

   /**
    * Static holder for the shared thumbnail machinery: one loader, one render thread, and a lazily
    * built memory cache whose size comes from the heap limit.
    */
   public static final class ThumbnailCache {
      /**
       * Declared before the static block, so the loader already exists when the lazy factories
       * below call back into it.
       */
      public static final ThumbnailLoader loader = new ThumbnailLoader((kotlin.jvm.internal.DefaultConstructorMarker)null);
      public static final Scheduler scheduler;
      public static final kotlin.Lazy<Integer> maxHeapKbLazy;
      public static final kotlin.Lazy<Integer> cacheSizeLazy;
      public static final kotlin.Lazy<ThumbnailCacheFactory.ThumbnailLruCache> cacheLazy;

      public static final kotlin.Lazy getMaxHeapKbLazy() {
         return maxHeapKbLazy;
      }

      public static final kotlin.Lazy getCacheSizeLazy() {
         return cacheSizeLazy;
      }

      public static final kotlin.Lazy getCacheLazy() {
         return cacheLazy;
      }

      public static final Scheduler getScheduler() {
         return scheduler;
      }

      /**
       * Returns null when the page has no cached bitmap; it never starts a render.
       */
      public static final Bitmap getCachedThumbnail(int pageIndex) {
         return ThumbnailCache.loader.getCachedBitmap(pageIndex);
      }

      static {
         // A single-thread executor runs thumbnail renders one at a time, in the order the
         // subscriptions reach it, and never in parallel.
         Scheduler singleThreadScheduler = io.reactivex.schedulers.Schedulers.from(Executors.newSingleThreadExecutor());
         Intrinsics.checkNotNullExpressionValue(singleThreadScheduler, "from(Executors.newSingleThreadExecutor())");
         scheduler = singleThreadScheduler;
         // The three lazies form a chain: the first cache access builds the cache, which reads the
         // cache size, which reads the maximum heap. Each value is computed once and then kept.
         maxHeapKbLazy = kotlin.LazyKt.lazy(MaxMemoryFactory.INSTANCE);
         cacheSizeLazy = kotlin.LazyKt.lazy(ThumbnailWidthFactory.INSTANCE);
         cacheLazy = kotlin.LazyKt.lazy(ThumbnailCacheFactory.INSTANCE);
      }

      /**
       * Result of one thumbnail attempt; a null bitmap means nothing was produced, and the event
       * binder then shows its fallback drawable.
       */
      public static final class ThumbnailData {
         public final Bitmap bitmap;

         public ThumbnailData(Bitmap bitmap) {
            this.bitmap = bitmap;
         }

         public final Bitmap getBitmap() {
            return this.bitmap;
         }

         public boolean equals(Object other) {
            if (this == other) {
               return true;
            }
            if (!(other instanceof ThumbnailData)) {
               return false;
            }
            ThumbnailData otherData = (ThumbnailData)other;
            return Intrinsics.areEqual(this.bitmap, otherData.bitmap);
         }

         public int hashCode() {
            return this.bitmap == null ? 0 : this.bitmap.hashCode();
         }

         public String toString() {
            return "ThumbnailData(bitmap=" + this.bitmap + ")";
         }
      }

      public static final class ThumbnailCacheFactory extends kotlin.jvm.internal.Lambda<ThumbnailCacheFactory.ThumbnailLruCache>
            implements kotlin.jvm.functions.Function0<ThumbnailCacheFactory.ThumbnailLruCache> {
         public static final ThumbnailCacheFactory INSTANCE = new ThumbnailCacheFactory();

         public ThumbnailCacheFactory() {
            super(0);
         }

         @Override
         public final ThumbnailLruCache invoke() {
            // Reads the budget through the loader, which triggers the cache-size lazy and, through
            // it, the max-heap lazy on first use.
            int cacheSize = ThumbnailLoader.access$getCacheSize(HorizontalDocListPageView.ThumbnailCache.loader);
            return new ThumbnailLruCache(cacheSize);
         }

         /**
          * Bounded by total kilobytes rather than entry count. When a put pushes the total past
          * the budget, the least recently used pages are evicted first.
          */
         public static final class ThumbnailLruCache extends LruCache<String, Bitmap> {
            public ThumbnailLruCache(int maxSize) {
               super(maxSize);
            }

            // Entries are measured in kilobytes to match the cache size.
            @Override
            public int sizeOf(String key, Bitmap bitmap) {
               Intrinsics.checkNotNullParameter(key, "key");
               Intrinsics.checkNotNullParameter(bitmap, "bitmap");
               int byteCount = bitmap.getByteCount();
               // Integer division, so a bitmap whose getByteCount is 76800 counts as 75, and one
               // under 1024 bytes counts as 0 against the budget.
               return byteCount / 1024;
            }
         }
      }

      /**
       * Yields the cache budget in kilobytes, one eighth of the maximum heap; for example, a
       * 262144 KB heap gives a 32768 KB cache.
       */
      public static final class ThumbnailWidthFactory extends kotlin.jvm.internal.Lambda<Integer> implements kotlin.jvm.functions.Function0<Integer> {
         public static final ThumbnailWidthFactory INSTANCE = new ThumbnailWidthFactory();

         public ThumbnailWidthFactory() {
            super(0);
         }

         @Override
         public final Integer invoke() {
            int maxHeapKb = ThumbnailLoader.access$getMaxHeapKb(ThumbnailCache.loader);
            return maxHeapKb / 8;
         }
      }

      public static final class MaxMemoryFactory extends kotlin.jvm.internal.Lambda<Integer> implements kotlin.jvm.functions.Function0<Integer> {
         public static final MaxMemoryFactory INSTANCE = new MaxMemoryFactory();

         public MaxMemoryFactory() {
            super(0);
         }

         @Override
         public final Integer invoke() {
            // Runtime.maxMemory is in bytes, so the division converts it to kilobytes; for
            // example, 268435456 bytes gives 262144.
            return (int)(Runtime.getRuntime().maxMemory() / 1024);
         }
      }

      /**
       * Ties the cache and the render thread together: loadInto chooses between the cached and
       * rendering paths, emitThumbnail runs on the render thread, and renderThumbnail does the
       * blocking page render.
       */
      public static final class ThumbnailLoader {
         public ThumbnailLoader() {
         }

         public ThumbnailLoader(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
         }

         public static final int access$getMaxHeapKb(HorizontalDocListPageView.ThumbnailCache.ThumbnailLoader $this) {
            return $this.getMaxHeapKb();
         }

         public static final int access$getCacheSize(HorizontalDocListPageView.ThumbnailCache.ThumbnailLoader $this) {
            return $this.getCacheSize();
         }

         /**
          * Body of the Observable created by loadInto, running on the single render thread. The
          * cache is checked again here because an earlier queued render of the same page may have
          * filled it since loadInto looked. Each of the three branches ends with a done event
          * followed by onComplete.
          */
         public static final void emitThumbnail(String cacheKey, SODoc soDoc, int pageIndex, String fileExtension, io.reactivex.ObservableEmitter emitter) {
            Intrinsics.checkNotNullParameter(cacheKey, "$cacheKey");
            Intrinsics.checkNotNullParameter(emitter, "emitter");
            Bitmap cachedBitmap = (Bitmap)HorizontalDocListPageView.ThumbnailCache.loader.getCache().get(cacheKey);
            if (cachedBitmap != null) {
               // On a hit, the size event is sent before the done event, so subscribers always see
               // a size first.
               emitter.onNext((HorizontalDocListPageView.ThumbnailCache.ThumbnailEvent)(new HorizontalDocListPageView.ThumbnailCache.ThumbnailEvent.ThumbnailSizeEvent(new Point(cachedBitmap.getWidth(), cachedBitmap.getHeight()))));
               emitter.onNext((HorizontalDocListPageView.ThumbnailCache.ThumbnailEvent)(new HorizontalDocListPageView.ThumbnailCache.ThumbnailEvent.ThumbnailDoneEvent(new HorizontalDocListPageView.ThumbnailCache.ThumbnailData(cachedBitmap))));
               emitter.onComplete();
            } else if (soDoc == null) {
               // With no document, a fixed 60x60 size and an empty result are sent; the event
               // binder then shows the fallback drawable.
               emitter.onNext((HorizontalDocListPageView.ThumbnailCache.ThumbnailEvent)(new HorizontalDocListPageView.ThumbnailCache.ThumbnailEvent.ThumbnailSizeEvent(new Point(60, 60))));
               emitter.onNext((HorizontalDocListPageView.ThumbnailCache.ThumbnailEvent)(new HorizontalDocListPageView.ThumbnailCache.ThumbnailEvent.ThumbnailDoneEvent(new HorizontalDocListPageView.ThumbnailCache.ThumbnailData((Bitmap)null))));
               emitter.onComplete();
            } else {
               HorizontalDocListPageView.ThumbnailCache.ThumbnailData thumbnailData = HorizontalDocListPageView.ThumbnailCache.loader.renderThumbnail(soDoc, pageIndex, fileExtension, (kotlin.jvm.functions.Function1)(new PointEmitConsumer(emitter)));
               Bitmap bitmap = thumbnailData.getBitmap();
               // A failed render, with a null bitmap, is not cached, so the next bind of that page
               // tries again.
               if (bitmap != null) {
                  HorizontalDocListPageView.ThumbnailCache.loader.getCache().put(cacheKey, bitmap);
               }

               emitter.onNext((HorizontalDocListPageView.ThumbnailCache.ThumbnailEvent)(new HorizontalDocListPageView.ThumbnailCache.ThumbnailEvent.ThumbnailDoneEvent(thumbnailData)));
               emitter.onComplete();
            }
         }

         /**
          * These four helpers adapt Kotlin Function1 handlers to RxJava Consumer lambdas. Each one
          * passes the value through unchanged and discards the Unit result.
          */
         public static final void invokeOnCachedSuccess(kotlin.jvm.functions.Function1 handler, Object value) {
            Intrinsics.checkNotNullParameter(handler, "$tmp0");
            handler.invoke(value);
         }

         public static final void invokeOnCachedError(kotlin.jvm.functions.Function1 handler, Object value) {
            Intrinsics.checkNotNullParameter(handler, "$tmp0");
            handler.invoke(value);
         }

         public static final void invokeOnDisplay(kotlin.jvm.functions.Function1 handler, Object value) {
            Intrinsics.checkNotNullParameter(handler, "$tmp0");
            handler.invoke(value);
         }

         public static final void invokeOnError(kotlin.jvm.functions.Function1 handler, Object value) {
            Intrinsics.checkNotNullParameter(handler, "$tmp0");
            handler.invoke(value);
         }

         /**
          * The render callback's result value is ignored. Any completion puts one item in the
          * capacity-1 queue, which releases the take in renderThumbnail.
          */
         public static final void offerReady(ArrayBlockingQueue blockingQueue, int result) {
            Intrinsics.checkNotNullParameter(blockingQueue, "$blockingQueue");
            blockingQueue.add(1);
         }

         public static final void onRectMeasured(RectF rect) {
         }

         /**
          * Blocking render run on the thumbnail thread. It reports the target size through onSize
          * before rendering, then waits for the completion callback before returning. Any
          * Throwable, including an interrupted wait, yields ThumbnailData with a null bitmap
          * instead of propagating.
          */
         public final ThumbnailData renderThumbnail(SODoc soDoc, int pageIndex, String fileExtension, kotlin.jvm.functions.Function1<? super Point, Unit> onSize) {
            SOPage page = null;
            SORender render = null;
            try {
               page = soDoc.getPage(pageIndex, rect -> onRectMeasured(rect));
               // The target height is the doc_viewer_list_thumbnail_height dimension, and the
               // width argument is 1.
               PointF zoom = page.zoomToFitRect(1,
                     (int)MainApp.getAppContext().getResources().getDimension(R.dimen.doc_viewer_list_thumbnail_height));
               // coerceAtLeast returns the larger of the two zoom components; for example, (0.05,
               // 0.3) gives a scale of 0.3. That scale sets both the output size and the render.
               double scale = kotlin.ranges.RangesKt.coerceAtLeast(zoom.x, zoom.y);
               Point size = page.sizeAtZoom(scale);
               Intrinsics.checkNotNullExpressionValue(size, "soPage.sizeAtZoom(scale)");
               // Runs before the render starts, so the emitter delivers the size event ahead of
               // the done event.
               onSize.invoke(size);
               SOBitmap bitmap = com.artifex.solib.k_2.a("dummy." + fileExtension, size.x, size.y);
               // A fresh queue for each call, so a callback from one render can never release
               // another render's wait.
               ArrayBlockingQueue blockingQueue = new ArrayBlockingQueue<>(1);
               render = page.a(scale, new PointF(0.0F, 0.0F), bitmap, result -> offerReady(blockingQueue, result));
               // Blocks until the render callback signals completion.
               blockingQueue.take();
               return new ThumbnailData(bitmap.a());
            } catch (Throwable e) {
               e.printStackTrace();
               return new ThumbnailData((Bitmap)null);
            } finally {
               if (render != null) {
                  render.destroy();
               }
               if (page != null) {
                  page.m();
               }
            }
         }

         /**
          * Returns a Disposable on both paths, so callers can always dispose it. On a hit, the
          * bitmap is set synchronously and the subscription does nothing. On a miss, the
          * placeholder is shown and the events later update the ImageView unless the subscription
          * has been disposed first.
          */
         public final io.reactivex.disposables.Disposable loadInto(ImageView imageView, SODoc soDoc, int pageIndex, String fileExtension, Drawable placeHolder, Drawable errorDrawable) {
            Intrinsics.checkNotNullParameter(imageView, "<this>");
            String cacheKey = this.cacheKeyFor(pageIndex);
            Bitmap cachedBitmap = (Bitmap)this.getCache().get(cacheKey);
            io.reactivex.disposables.Disposable disposable;
            if (cachedBitmap != null) {
               imageView.setImageBitmap(cachedBitmap);
               // A one-item no-op stream, used so the cached path also hands back a real
               // subscription.
               Observable observable = Observable.just(1).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
               kotlin.jvm.functions.Function1 onNext = (kotlin.jvm.functions.Function1)HorizontalDocListPageView.ThumbnailCache.ThumbnailLoader.NoOpIntegerConsumer.INSTANCE;
               io.reactivex.functions.Consumer nextConsumer = value -> invokeOnCachedSuccess(onNext, value);
               kotlin.jvm.functions.Function1 onFailure = (kotlin.jvm.functions.Function1)HorizontalDocListPageView.ThumbnailCache.ThumbnailLoader.NoOpThrowableConsumer.INSTANCE;
               io.reactivex.disposables.Disposable subscription = observable.subscribe(nextConsumer, value -> invokeOnCachedError(onFailure, value));
               Intrinsics.checkNotNullExpressionValue(subscription, "just(1)\n                \u2026       .subscribe({}, {})");
               disposable = subscription;
            } else {
               // The placeholder stays visible until the done event replaces it with the bitmap or
               // the error drawable.
               if (placeHolder != null) {
                  imageView.setImageDrawable(placeHolder);
               }

               // The work is subscribed on the single-thread scheduler, and events are delivered
               // on the scheduler from AndroidSchedulers.mainThread(). The ImageView is touched there, in the binders.
               Observable observable = Observable.create(emitter -> emitThumbnail(cacheKey, soDoc, pageIndex, fileExtension, emitter))
                     .subscribeOn(HorizontalDocListPageView.ThumbnailCache.getScheduler()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
               // The binder and the error handler write to this ImageView. Disposing the returned
               // subscription, as PageViewHolder.recycle does, stops a late result from landing in
               // a view that now shows another page.
               kotlin.jvm.functions.Function1 onEvent = (kotlin.jvm.functions.Function1)(new ThumbnailEventBinder(imageView, errorDrawable));
               io.reactivex.functions.Consumer eventConsumer = value -> invokeOnDisplay(onEvent, value);
               kotlin.jvm.functions.Function1 onFailure = (kotlin.jvm.functions.Function1)(new ThumbnailErrorBinder(errorDrawable, imageView));
               io.reactivex.disposables.Disposable subscription = observable.subscribe(eventConsumer, value -> invokeOnError(onFailure, value));
               Intrinsics.checkNotNullExpressionValue(subscription, "ImageView.loadDocumentTh\u2026 )\n                    })");
               disposable = subscription;
            }

            return disposable;
         }

         /**
          * Reads the cache without rendering anything, and returns null when the page is absent or
          * has been evicted.
          */
         public final Bitmap getCachedBitmap(int pageIndex) {
            return (Bitmap)this.getCache().get(this.cacheKeyFor(pageIndex));
         }

         /**
          * Affects every view, because the cache is static.
          */
         public final void clearCache() {
            this.getCache().evictAll();
         }

         public final LruCache<String, Bitmap> getCache() {
            return (LruCache)ThumbnailCache.getCacheLazy().getValue();
         }

         /**
          * The key depends only on the page index, for example 3 gives
          * "doc_viewer_thumbnail_index_3", so different documents share keys.
          */
         public final String cacheKeyFor(int pageIndex) {
            return "doc_viewer_thumbnail_index_" + pageIndex;
         }

         /**
          * Both getters unwrap the lazies, so the first call pays for the computation and later
          * calls return the stored value.
          */
         public final int getCacheSize() {
            return ((Number)ThumbnailCache.getCacheSizeLazy().getValue()).intValue();
         }

         public final int getMaxHeapKb() {
            return ((Number)ThumbnailCache.getMaxHeapKbLazy().getValue()).intValue();
         }

         /**
          * Passed to renderThumbnail as onSize. It turns the measured Point into a size event on
          * the same emitter as the final done event.
          */
         public static final class PointEmitConsumer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
            public final io.reactivex.ObservableEmitter<HorizontalDocListPageView.ThumbnailCache.ThumbnailEvent> emitter;

            public PointEmitConsumer(io.reactivex.ObservableEmitter<HorizontalDocListPageView.ThumbnailCache.ThumbnailEvent> emitter) {
               super(1);
               this.emitter = emitter;
            }

            @Override
            public Object invoke(Object value) {
               this.emitSize((Point)value);
               return Unit.INSTANCE;
            }

            public final void emitSize(Point size) {
               Intrinsics.checkNotNullParameter(size, "it");
               this.emitter.onNext((HorizontalDocListPageView.ThumbnailCache.ThumbnailEvent)(new HorizontalDocListPageView.ThumbnailCache.ThumbnailEvent.ThumbnailSizeEvent(size)));
            }
         }

         /**
          * Error handler for the rendering path. It logs the Throwable and shows the fallback
          * drawable when one was supplied; with no fallback, the placeholder remains.
          */
         public static final class ThumbnailErrorBinder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
            public final Drawable fallback;
            public final ImageView view;

            public ThumbnailErrorBinder(Drawable fallback, ImageView view) {
               super(1);
               this.fallback = fallback;
               this.view = view;
            }

            @Override
            public Object invoke(Object value) {
               this.showFallback((Throwable)value);
               return Unit.INSTANCE;
            }

            public final void showFallback(Throwable error) {
               error.printStackTrace();
               Drawable it = this.fallback;
               if (it != null) {
                  this.view.setImageDrawable(it);
               }
            }
         }

         /**
          * Main-thread handler for thumbnail events. Only done events change the view.
          */
         public static final class ThumbnailEventBinder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
            public final ImageView view;
            public final Drawable fallback;

            public ThumbnailEventBinder(ImageView view, Drawable fallback) {
               super(1);
               this.view = view;
               this.fallback = fallback;
            }

            @Override
            public Object invoke(Object value) {
               this.display((HorizontalDocListPageView.ThumbnailCache.ThumbnailEvent)value);
               return Unit.INSTANCE;
            }

            public final void display(HorizontalDocListPageView.ThumbnailCache.ThumbnailEvent event) {
               if (event instanceof HorizontalDocListPageView.ThumbnailCache.ThumbnailEvent.ThumbnailDoneEvent) {
                  // A non-null bitmap replaces the placeholder. A null bitmap, from a failed
                  // render or a missing document, shows the fallback, or leaves the placeholder if
                  // there is none.
                  if (((HorizontalDocListPageView.ThumbnailCache.ThumbnailEvent.ThumbnailDoneEvent)event).getThumbnailData().getBitmap() != null) {
                     this.view.setImageBitmap(((HorizontalDocListPageView.ThumbnailCache.ThumbnailEvent.ThumbnailDoneEvent)event).getThumbnailData().getBitmap());
                  } else {
                     Drawable fallback = this.fallback;
                     if (fallback != null) {
                        this.view.setImageDrawable(fallback);
                     }
                  }
               } else if (event instanceof HorizontalDocListPageView.ThumbnailCache.ThumbnailEvent.ThumbnailSizeEvent) {
                  // Size updates need no action here.
               }
            }
         }

         /**
          * Shared no-op handlers used only by the cached path in loadInto, where the view has
          * already been updated.
          */
         public static final class NoOpIntegerConsumer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
            public static final NoOpIntegerConsumer INSTANCE = new NoOpIntegerConsumer();

            public NoOpIntegerConsumer() {
               super(1);
            }

            @Override
            public Object invoke(Object value) {
               this.ignoreValue((Integer)value);
               return Unit.INSTANCE;
            }

            public final void ignoreValue(Integer it) {
            }
         }

         public static final class NoOpThrowableConsumer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
            public static final NoOpThrowableConsumer INSTANCE = new NoOpThrowableConsumer();

            public NoOpThrowableConsumer() {
               super(1);
            }

            @Override
            public Object invoke(Object value) {
               this.ignoreError((Throwable)value);
               return Unit.INSTANCE;
            }

            public final void ignoreError(Throwable it) {
            }
         }
      }

      /**
       * Event types sent from the render thread: a size event carries the pixel size, and a done
       * event carries the final ThumbnailData. Equality compares their payloads.
       */
      public abstract static class ThumbnailEvent {
         public ThumbnailEvent() {
         }

         public ThumbnailEvent(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
         }

         /**
          * Final event of every emitThumbnail run; it carries the bitmap, or null on failure.
          */
         public static final class ThumbnailDoneEvent extends ThumbnailEvent {
            public final ThumbnailData thumbnailData;

            public ThumbnailDoneEvent(ThumbnailData thumbnailData) {
               super((kotlin.jvm.internal.DefaultConstructorMarker)null);
               Intrinsics.checkNotNullParameter(thumbnailData, "thumbnailData");
               this.thumbnailData = thumbnailData;
            }

            public final ThumbnailData getThumbnailData() {
               return this.thumbnailData;
            }

            public boolean equals(Object other) {
               if (this == other) {
                  return true;
               }
               if (!(other instanceof ThumbnailDoneEvent)) {
                  return false;
               }
               ThumbnailDoneEvent otherEvent = (ThumbnailDoneEvent)other;
               return Intrinsics.areEqual(this.thumbnailData, otherEvent.thumbnailData);
            }

            public int hashCode() {
               return this.thumbnailData.hashCode();
            }

            public String toString() {
               return "OnDone(thumbnailData=" + this.thumbnailData + ")";
            }
         }

         /**
          * Announces the thumbnail's pixel size before the bitmap arrives. ThumbnailEventBinder
          * currently ignores it.
          */
         public static final class ThumbnailSizeEvent extends ThumbnailEvent {
            public final Point size;

            public ThumbnailSizeEvent(Point size) {
               super((kotlin.jvm.internal.DefaultConstructorMarker)null);
               Intrinsics.checkNotNullParameter(size, "size");
               this.size = size;
            }

            public boolean equals(Object other) {
               if (this == other) {
                  return true;
               }
               if (!(other instanceof ThumbnailSizeEvent)) {
                  return false;
               }
               ThumbnailSizeEvent otherEvent = (ThumbnailSizeEvent)other;
               return Intrinsics.areEqual(this.size, otherEvent.size);
            }

            public int hashCode() {
               return this.size.hashCode();
            }

            public String toString() {
               return "OnUpdateThumbnailSize(size=" + this.size + ")";
            }
         }
      }
   }

   /**
    * One row of the list: a preview image, a page-number label and a highlight view, plus the
    * thumbnail subscription that is still active for the current binding.
    */
   public static final class PageViewHolder extends RecyclerView.ViewHolder {
      public final View itemView;
      public final PageHost host;
      public final ImageView previewImage;
      public final TextView pageNumberText;
      public final View highlightView;
      /**
       * Set by bind and disposed and cleared by recycle; it is null while the holder is unbound.
       */
      public io.reactivex.disposables.Disposable subscription;

      /**
       * The three lookups are checked as non-null, so a row layout missing any of these ids throws
       * at construction.
       */
      public PageViewHolder(View itemView, PageHost host) {
         super(itemView);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
         Intrinsics.checkNotNullParameter(host, "host");
         this.itemView = itemView;
         this.host = host;
         View foundView = itemView.findViewById(R.id.doc_viewer_page_preview);
         Intrinsics.checkNotNullExpressionValue(foundView, "itemView.findViewById(R.\u2026.doc_viewer_page_preview)");
         this.previewImage = (ImageView)foundView;
         foundView = itemView.findViewById(R.id.doc_viewer_page_preview_number);
         Intrinsics.checkNotNullExpressionValue(foundView, "itemView.findViewById(R.\u2026ewer_page_preview_number)");
         this.pageNumberText = (TextView)foundView;
         foundView = itemView.findViewById(R.id.vHighlight);
         Intrinsics.checkNotNullExpressionValue(foundView, "itemView.findViewById(R.id.vHighlight)");
         this.highlightView = foundView;
      }

      public static final void onItemClick(HorizontalDocListPageView.PageViewHolder this$0, View view) {
         Intrinsics.checkNotNullParameter(this$0, "this$0");
         int adapterPosition = this$0.getAbsoluteAdapterPosition();
         // -1 is RecyclerView.NO_POSITION, returned while the holder is not tied to an adapter
         // item; such clicks are dropped rather than reporting an invalid page.
         if (adapterPosition == -1) {
            return;
         }

         this$0.host.onPageClicked(adapterPosition);
      }

      /**
       * Called for every bind, including rebinds caused by notifyItemChanged when the highlight
       * moves. It restyles the row, updates its selected state and label, and starts a thumbnail
       * load for this position.
       */
      public final void bind(int position, Integer currentPage) {
         int backgroundRes = this.host.getHighlightBG();
         // A resource id of 0 means no custom background is configured, so the layout's own
         // background is kept.
         if (backgroundRes != 0) {
            this.highlightView.setBackgroundResource(backgroundRes);
         }

         int selectedBackgroundRes = this.host.getHighlightPageNumberBG();
         if (selectedBackgroundRes != 0) {
            this.pageNumberText.setBackgroundResource(selectedBackgroundRes);
         }

         // Selected only when a current page exists and equals this position; the selected state
         // lets the row's drawables show the highlight.
         this.itemView.setSelected(currentPage != null && position == currentPage.intValue());
         this.itemView.setOnClickListener(view -> onItemClick(this, view));
         // Labels are 1-based, so position 0 shows "1".
         this.pageNumberText.setText((CharSequence)String.valueOf(position + 1));
         // The placeholder and the error drawable are both plain fills of sodk_main_bg_color, so a
         // failed thumbnail looks the same as one still loading.
         this.subscription = HorizontalDocListPageView.ThumbnailCache.loader.loadInto(this.previewImage, this.host.getSoDoc(), position, this.host.getFileExtension(), (Drawable)(new ColorDrawable(androidx.core.content.ContextCompat.getColor(MainApp.getAppContext(), R.color.sodk_main_bg_color))), (Drawable)(new ColorDrawable(androidx.core.content.ContextCompat.getColor(MainApp.getAppContext(), R.color.sodk_main_bg_color))));
      }

      /**
       * Disposes the active thumbnail load so its result cannot reach this reused ImageView, then
       * clears the image so the next position does not briefly show the old page.
       */
      public final void recycle() {
         if (this.subscription != null) {
            io.reactivex.disposables.Disposable current = this.subscription;
            if (current != null) {
               current.dispose();
            }
         }

         this.subscription = null;
         this.previewImage.setImageResource(0);
      }
   }

   /**
    * Creates rows from layout_doc_viewer_preview and binds them using the current page from the
    * host; the item count is read live from the host.
    */
   public static final class PageAdapter extends RecyclerView.Adapter<PageViewHolder> {
      public final PageHost host;

      public PageAdapter(PageHost host) {
         super();
         Intrinsics.checkNotNullParameter(host, "host");
         this.host = host;
      }

      @Override
      public HorizontalDocListPageView.PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         Intrinsics.checkNotNullParameter(parent, "parent");
         LayoutInflater inflater = LayoutInflater.from(parent.getContext());
         View itemView = inflater.inflate(R.layout.layout_doc_viewer_preview, parent, false);
         Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
         return new HorizontalDocListPageView.PageViewHolder(itemView, this.host);
      }

      @Override
      public void onBindViewHolder(HorizontalDocListPageView.PageViewHolder holder, int position) {
         Intrinsics.checkNotNullParameter(holder, "holder");
         // The current page is read at bind time, so the rows rebound by setCurrentPage pick up
         // the new highlight.
         holder.bind(position, this.host.getCurrentPage());
      }

      @Override
      public void onViewRecycled(HorizontalDocListPageView.PageViewHolder holder) {
         Intrinsics.checkNotNullParameter(holder, "holder");
         super.onViewRecycled(holder);
         // Runs after the superclass hook so every recycled holder drops its pending thumbnail
         // work.
         holder.recycle();
      }

      @Override
      public int getItemCount() {
         return this.host.getPageCount();
      }
   }

   /**
    * State and callbacks that the adapter and rows read instead of reaching into
    * HorizontalDocListPageView directly; onPageClicked receives the 0-based adapter position of
    * the tapped row.
    */
   public interface PageHost {
      SODoc getSoDoc();

      int getPageCount();

      Integer getCurrentPage();

      int getHighlightBG();

      int getHighlightPageNumberBG();

      String getFileExtension();

      void onPageClicked(int position);
   }
}
