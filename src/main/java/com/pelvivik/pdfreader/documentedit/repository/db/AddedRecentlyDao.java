/*
 * Declares the suspending queries and the Flow streams over added_recently rows, which are keyed
 * by a type string, that AppDataBase hands out through getAddedRecentlyDao. Each method returning
 * Object takes a Continuation and delivers its result through it, while observeAll and
 * observeByType return Flows. DefaultImpls lets callers leave out the time argument of the two
 * reset methods, which it then fills with System.currentTimeMillis().
 */
package com.pelvivik.pdfreader.documentedit.repository.db;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import app.document.model.AddedFiles;

public interface AddedRecentlyDao {
    Object getByType(String type, Continuation<? super AddedFiles> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);

    Object getAll(Continuation<? super List<AddedFiles>> continuation);

    Flow<List<AddedFiles>> observeAll();

    Flow<AddedFiles> observeByType(String type);

    Object deleteByType(String type, Continuation<? super Unit> continuation);

    /**
     * Removes the entry of one type, as deleteByType does.
     */
    Object removeByType(String type, Continuation<? super Unit> continuation);

    Object resetAllNotifyCount(long time, Continuation<? super Unit> continuation);

    Object insertAll(AddedFiles[] items, Continuation<? super Unit> continuation);

    Object resetNotifyCount(String type, long time, Continuation<? super Unit> continuation);

    final class DefaultImpls {
        // Uses the current time when no time is passed.
        public static Object resetAllNotifyCount$default(AddedRecentlyDao dao, long time, Continuation continuation, int mask, Object handler) {
            // A non-null handler marks a super call with default arguments, and this throws
            // instead of dispatching to the DAO.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: resetAllNotifyCount");
            } else {
                // The mask bit with value 1 marks time, the first argument, as omitted: mask 1
                // replaces whatever time was passed with the current clock, while mask 0 keeps the
                // passed value.
                if ((mask & 1) != 0) {
                    time = System.currentTimeMillis();
                }

                return dao.resetAllNotifyCount(time, continuation);
            }
        }

        // Uses the current time when no time is passed.
        public static Object resetNotifyCount$default(AddedRecentlyDao dao, String type, long time, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: resetNotifyCount");
            } else {
                // Here time is the second argument, so its flag is the bit with value 2, and type
                // is always passed through unchanged.
                if ((mask & 2) != 0) {
                    time = System.currentTimeMillis();
                }

                return dao.resetNotifyCount(type, time, continuation);
            }
        }
    }
}
