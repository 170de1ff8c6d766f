package disposables;

import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.List;

import hk.b_2;
import uk.g_2;
import uk.j_2;

/**
 * Once disposed it stays disposed: later adds dispose their item at once and return false.
 */
public final class CompositeDisposable implements Disposable, gk.a_2 {
   public j_2<Disposable> resources;
   public volatile boolean disposed;

   @Override
   public void dispose() {
      // The volatile read skips the lock when already disposed; the check is repeated under the
      // lock.
      if (!this.disposed) {
         j_2<Disposable> set;
         synchronized(this) {
            if (this.disposed) {
               return;
            }

            this.disposed = true;
            set = this.resources;
            this.resources = null;
         }

         // Items are disposed outside the lock, so their dispose code never runs while this
         // monitor is held.
         this.disposeAll(set);
      }
   }

   @Override
   public boolean b(Disposable d) {
      b_2.e(d, "Disposable item is null");
      if (this.disposed) {
         return false;
      } else {
         synchronized(this) {
            if (this.disposed) {
               return false;
            } else {
               j_2<Disposable> set = this.resources;
               return set != null && set.e(d);
            }
         }
      }
   }

   @Override
   public boolean c(Disposable d) {
      // d is disposed only when b accepted it.
      if (this.b(d)) {
         d.dispose();
         return true;
      } else {
         return false;
      }
   }

   @Override
   public boolean e(Disposable d) {
      b_2.e(d, "d is null");
      if (!this.disposed) {
         synchronized(this) {
            if (!this.disposed) {
               j_2<Disposable> set = this.resources;
               if (set == null) {
                  // The set is created lazily on the first add.
                  set = new j_2<>();
                  this.resources = set;
               }

               set.a(d);
               return true;
            }
         }
      }

      // Reached only when the container was already disposed, so d is not leaked.
      d.dispose();
      return false;
   }

   /**
    * Same as dispose, but the container stays usable for new items.
    */
   public void clear() {
      if (!this.disposed) {
         j_2<Disposable> set;
         synchronized(this) {
            if (this.disposed) {
               return;
            }

            set = this.resources;
            this.resources = null;
         }

         this.disposeAll(set);
      }
   }

   public void disposeAll(j_2<Disposable> set) {
      if (set != null) {
         List<Throwable> errors = null;

         // Every item is disposed even if earlier ones throw; errors are collected and rethrown
         // afterwards.
         for(Object o : set.b()) {
            if (o instanceof Disposable) {
               try {
                  ((Disposable)o).dispose();
               } catch (Throwable ex) {
                  dk.a_2.b(ex);
                  if (errors == null) {
                     errors = new ArrayList<>();
                  }

                  errors.add(ex);
               }
            }
         }

         if (errors != null) {
            // A single error is rethrown on its own; several are wrapped in one
            // CompositeException.
            if (errors.size() == 1) {
               throw g_2.d((Throwable)errors.get(0));
            } else {
               throw new CompositeException(errors);
            }
         }
      }
   }

   @Override
   public boolean isDisposed() {
      return this.disposed;
   }
}
