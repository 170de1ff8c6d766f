/*
 * Drives fragment navigation: callers build a TransactionOptions holding a target (an activity, a
 * fragment or a FragmentManager), a fragment and a container id, then hand it to add or replace,
 * which both run commitTransaction. getFragmentManager2 turns every target into the manager that
 * all transactions, back-stack queries and pops go through. Each fragment is tagged with its class
 * name, and its back-stack entry gets the same name, which lets getTopBackStackFragment2 and
 * popExisting map an entry back to a fragment. Pops are skipped once the manager has saved its
 * state.
 */
package app.prefs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvivik.pdfreader.documenteditor.R;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

public final class ActivityLauncher {
    public static final ActivityLauncher INSTANCE = new ActivityLauncher();

    /**
     * Chooses the manager by runtime type: an activity gives its support manager, a fragment its
     * child manager (so fragments added through a fragment target live inside that fragment), and
     * a FragmentManager is used as is. Any other object, a plain Context included, throws
     * IllegalArgumentException.
     */
    public final <T> FragmentManager getFragmentManager2(T target) {
        if (target instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) target;
            return activity.getSupportFragmentManager();

        } else if (target instanceof Fragment) {
            Fragment fragment = (Fragment) target;
            return fragment.getChildFragmentManager();

        } else if (target instanceof FragmentManager) {
            return (FragmentManager) target;

        } else {
            throw new IllegalArgumentException("Target is activity or fragment or fragmentManager!");
        }
    }

    /**
     * Builder-style settings for one transaction; target and frag have no defaults and must be
     * set, through create, withTarget and withFragment, before commitTransaction reads them.
     */
    public static final class TransactionOptions<T> {
        public static final Companion Companion = new Companion(null);

        public T target;

        public int containerId;

        public boolean addToBackStack;

        public int enterAnim;

        public int exitAnim;

        public int popEnterAnim;

        public int popExitAnim;

        /**
         * When true and a fragment with the same class-name tag already exists, commitTransaction
         * pops back to it instead of adding the new fragment.
         */
        public boolean popExisting;

        public Fragment frag;

        public boolean strictCommit;

        /**
         * Defaults: containerId -1, which openActivity overrides with fragment_container; back
         * stack on; R.anim.idle for all four animations; popExisting and strictCommit stay false.
         */
        public TransactionOptions() {
            this.containerId = -1;
            this.addToBackStack = true;
            this.enterAnim = R.anim.idle;
            this.exitAnim = R.anim.idle;
            this.popEnterAnim = R.anim.idle;
            this.popExitAnim = R.anim.idle;
        }

        public final TransactionOptions<T> withTarget(T target) {
            Intrinsics.checkNotNullParameter(target, "target");
            setTarget(target);
            return this;
        }

        public final TransactionOptions<T> withFragment(Fragment fragment) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            setFragment(fragment);
            return this;
        }

        public final TransactionOptions<T> withContainerId(int containerId) {
            this.containerId = containerId;
            return this;
        }

        public final TransactionOptions<T> setAddToBackStack(boolean addToBackStack) {
            this.addToBackStack = addToBackStack;
            return this;
        }

        public final int getExitAnim() {
            return this.exitAnim;
        }

        public final int getPopEnterAnim() {
            return this.popEnterAnim;
        }

        public final int getPopExitAnim() {
            return this.popExitAnim;
        }

        public final boolean isAddToBackStack() {
            return this.addToBackStack;
        }

        public final boolean isPopExisting() {
            return this.popExisting;
        }

        public final boolean isStrictCommit() {
            return this.strictCommit;
        }

        public final T getTarget() {
            T target = this.target;
            if (target != null) {
                return target;
            }
            Intrinsics.throwUninitializedPropertyAccessException("target");
            return null;
        }

        public final void setTarget(T target) {
            Intrinsics.checkNotNullParameter(target, "<set-?>");
            this.target = target;
        }

        public final int getContainerId() {
            return this.containerId;
        }

        public final int getEnterAnim() {
            return this.enterAnim;
        }

        public final Fragment getFragment() {
            Fragment fragment = this.frag;
            if (fragment != null) {
                return fragment;
            }
            Intrinsics.throwUninitializedPropertyAccessException("frag");
            return null;
        }

        public final void setFragment(Fragment fragment) {
            Intrinsics.checkNotNullParameter(fragment, "<set-?>");
            this.frag = fragment;
        }

        public static final class Companion {
            public Companion() {
            }


            public final <T> TransactionOptions<T> create(T target) {
                Intrinsics.checkNotNullParameter(target, "target");
                TransactionOptions<T> transactionOptions = new TransactionOptions<>();
                transactionOptions.setTarget(target);
                return transactionOptions;
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    public final <T> void commitTransaction(TransactionOptions<T> options, boolean isAdd) {
        FragmentManager fm = getFragmentManager2(options.getTarget());
        FragmentTransaction transaction = fm.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "getFragmentManager(optio\u2026      .beginTransaction()");
        // The class name serves as both tag and back-stack name, so two fragments of one class
        // share a tag and a tag lookup can find only one of them.
        String tagName = options.getFragment().getClass().getName();
        // An existing fragment of the same class is brought back by popping the entries above its
        // back-stack entry, not the entry itself; the fragment in options is discarded and no
        // animation or commit mode applies. If the state is already saved, the pop is skipped and
        // nothing happens at all.
        if (options.isPopExisting()) {
            Object target = options.getTarget();
            Intrinsics.checkNotNullExpressionValue(tagName, "tagName");
            if (findFragmentByTag2(target, tagName) != null) {
                popBackStack2$default(this, options.getTarget(), tagName, false, 4, (Object) null);
                return;
            }
        }
        if (options.isAddToBackStack()) {
            transaction.addToBackStack(tagName);
        }
        // Custom animations apply only to operations added after this call, so it has to stay
        // before hide, add and replace.
        transaction.setCustomAnimations(options.getEnterAnim(), options.getExitAnim(), options.getPopEnterAnim(), options.getPopExitAnim());
        if (isAdd) {
            // Adding keeps the previous screen in the manager, so the fragment of the top
            // back-stack entry, found before this transaction runs, is hidden to leave only the
            // new one visible; with no entries nothing is hidden.
            Fragment topBackStackFragment = getTopBackStackFragment2(options.getTarget());
            if (topBackStackFragment != null) {
                transaction.hide(topBackStackFragment);
            }
            transaction.add(options.getContainerId(), options.getFragment(), tagName);
        } else {
            transaction.replace(options.getContainerId(), options.getFragment(), tagName);
        }
        // strictCommit commits synchronously; otherwise i is used.
        if (options.isStrictCommit() && options.isAddToBackStack()) {
            // commitNow is not allowed on a transaction added to the back stack, so the same
            // synchronous effect comes from commit followed by executePendingTransactions.
            transaction.commit();
            fm.executePendingTransactions();
        } else if (options.isStrictCommit()) {
            transaction.commitNow();
        } else {
            // Queued to run later on the main thread; commit throws IllegalStateException if the
            // manager has already saved its state.
            transaction.commit();
        }
    }

    /**
     * Fills in defaults for popBackStack2: bit 4 of mask marks an omitted inclusive, which becomes
     * false; commitTransaction passes 4, so its pop keeps the named entry.
     */
    public static /* synthetic */ void popBackStack2$default(ActivityLauncher launcher, Object target, String tagName, boolean inclusive, int mask, Object unused) {
        if ((mask & 4) != 0) {
            inclusive = false;
        }
        launcher.popBackStack2(target, tagName, inclusive);
    }

    public final <T> int getBackStackCount(T target) {
        Intrinsics.checkNotNullParameter(target, "target");
        return getFragmentManager2(target).getBackStackEntryCount();
    }

    /**
     * Takes the last of the manager's fragment list rather than the back stack, so it can differ
     * from getTopBackStackFragment2; null when the list is empty.
     */
    public final <T> Fragment getLastAddedFragment(T target) {
        Intrinsics.checkNotNullParameter(target, "target");
        List<Fragment> list = getFragmentManager2(target).getFragments();
        Intrinsics.checkNotNullExpressionValue(list, "getFragmentManager(target).fragments");
        return CollectionsKt.lastOrNull(list);
    }

    public final <T> Fragment getTopBackStackFragment2(T target) {
        Fragment fragment;
        Intrinsics.checkNotNullParameter(target, "target");
        FragmentManager fm = getFragmentManager2(target);
        // The top entry has the last index: with 3 entries it is 2; with none it is -1 and the
        // result is null.
        int index = fm.getBackStackEntryCount() - 1;
        if (index >= 0) {
            String name = fm.getBackStackEntryAt(index).getName();
            // Relies on entry names being tags, as commitTransaction sets them; an unnamed entry
            // is looked up as the empty string, and an entry named otherwise gives null.
            fragment = findFragmentByTag2(target, name != null ? name : "");
        } else {
            fragment = null;
        }
        return fragment;
    }

    public final <T> Fragment findFragmentByTag2(T target, String tagName) {
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(tagName, "tagName");
        return getFragmentManager2(target).findFragmentByTag(tagName);
    }

    /**
     * A single entry still counts as root, the one the first screen added with back stack
     * produces.
     */
    public final <T> boolean isRootLevel(T target) {
        Intrinsics.checkNotNullParameter(target, "target");
        return getBackStackCount(target) <= 1;
    }

    public final <T> void popBackStack2(T target) {
        Intrinsics.checkNotNullParameter(target, "target");
        FragmentManager fm = getFragmentManager2(target);
        // Popping after the manager has saved its instance state throws IllegalStateException, so
        // the request is dropped instead.
        if (fm.isStateSaved()) return;
        fm.popBackStack();
    }

    public final <T> void popBackStack2(T target, String tagName, boolean inclusive) {
        Intrinsics.checkNotNullParameter(target, "target");
        FragmentManager fm = getFragmentManager2(target);
        if (fm.isStateSaved()) return;
        // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE: with it the named entry is popped
        // too, without it only the entries above it; a name not on the stack pops nothing.
        fm.popBackStack(tagName, inclusive ? 1 : 0);
    }

    public final <T> void replace(TransactionOptions<T> transactionOptions) {
        if (transactionOptions == null) return;
        commitTransaction(transactionOptions, false);
    }

    public final <T> void add(TransactionOptions<T> transactionOptions) {
        if (transactionOptions == null) return;
        commitTransaction(transactionOptions, true);
    }

    /**
     * True when the fragment has no activity, its activity is finishing, it is detached or it has
     * no view, so callers can skip UI work for a fragment that is gone.
     */
    public static final boolean isFragmentInvalid(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        if (fragment.getActivity() != null) {
            FragmentActivity activity = fragment.getActivity();
            if ((activity == null || !activity.isFinishing()) && !fragment.isDetached() && fragment.getView() != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * The names the tool screens use for isFragmentInvalid.
     */
    public static final boolean isFragmentGone(Fragment fragment) {
        return isFragmentInvalid(fragment);
    }

    public static final boolean isFragmentInactive(Fragment fragment) {
        return isFragmentInvalid(fragment);
    }

    /**
     * Shows a new instance of the fragment class named fragmentClassName in the activity's
     * fragment_container, on top of the back stack.
     */
    public static final void openActivity(FragmentActivity activity, String fragmentClassName) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(fragmentClassName, "fragmentClassName");
        // With the default factory the class needs a public no-argument constructor; otherwise
        // instantiation throws.
        Fragment fragment = activity.getSupportFragmentManager().getFragmentFactory()
                .instantiate(activity.getClassLoader(), fragmentClassName);
        INSTANCE.add(TransactionOptions.Companion.create(activity)
                .withContainerId(R.id.fragment_container)
                .withFragment(fragment)
                .setAddToBackStack(true));
    }
}
