/*
 * A container of Disposables that can all be disposed together, guarded by its own monitor.
 * Members live in an OpenHashSet that add creates on first use. Each change checks the volatile
 * disposed flag without the lock and checks it again inside synchronized(this), so once the
 * container is disposed, calls return without locking. dispose and clear both take the set out
 * under the lock and call disposeAll outside it. dispose also sets disposed, so any later add
 * disposes its argument at once.
 */
package disposables;

import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.OpenHashSet;

public final class CompositeDisposable implements Disposable, io.reactivex.internal.disposables.DisposableContainer {
   /**
    * Null until the first add, and null again after clear or dispose.
    */
   public OpenHashSet<Disposable> resources;
   public volatile boolean disposed;

   @Override
   public void dispose() {
      if (!this.disposed) {
         OpenHashSet<Disposable> set;
         // Only the caller that takes the set out here disposes its members, so concurrent dispose
         // calls never dispose anything twice.
         synchronized(this) {
            if (this.disposed) {
               return;
            }

            this.disposed = true;
            set = this.resources;
            this.resources = null;
         }

         this.disposeAll(set);
      }
   }

   @Override
   public boolean delete(Disposable d) {
      io.reactivex.internal.functions.ObjectHelper.requireNonNull(d, "Disposable item is null");
      if (this.disposed) {
         return false;
      } else {
         synchronized(this) {
            if (this.disposed) {
               return false;
            } else {
               OpenHashSet<Disposable> set = this.resources;
               return set != null && set.remove(d);
            }
         }
      }
   }

   @Override
   public boolean remove(Disposable d) {
      // d is disposed only when delete actually removed it.
      if (this.delete(d)) {
         d.dispose();
         return true;
      } else {
         return false;
      }
   }

   @Override
   public boolean add(Disposable d) {
      io.reactivex.internal.functions.ObjectHelper.requireNonNull(d, "d is null");
      if (!this.disposed) {
         synchronized(this) {
            if (!this.disposed) {
               OpenHashSet<Disposable> set = this.resources;
               if (set == null) {
                  set = new OpenHashSet<>();
                  this.resources = set;
               }

               set.add(d);
               return true;
            }
         }
      }

      // Reached only when the container is already disposed. The item is disposed immediately and
      // false is returned, so a late add does not stay open.
      d.dispose();
      return false;
   }

   /**
    * Works like dispose but leaves disposed false, so the container can take new members
    * afterward.
    */
   public void clear() {
      if (!this.disposed) {
         OpenHashSet<Disposable> set;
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

   public void disposeAll(OpenHashSet<Disposable> set) {
      if (set != null) {
         List<Throwable> errors = null;

         // The instanceof check also skips null slots in the key array.
         for(Object o : set.keys()) {
            if (o instanceof Disposable) {
               try {
                  ((Disposable)o).dispose();
               } catch (Throwable ex) {
                  // Fatal errors are thrown at once. Other errors are collected so every remaining
                  // member is still disposed; a single error is rethrown through wrapOrThrow and
                  // several are thrown together as a CompositeException.
                  io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
                  if (errors == null) {
                     errors = new ArrayList<>();
                  }

                  errors.add(ex);
               }
            }
         }

         if (errors != null) {
            if (errors.size() == 1) {
               throw ExceptionHelper.wrapOrThrow((Throwable)errors.get(0));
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
