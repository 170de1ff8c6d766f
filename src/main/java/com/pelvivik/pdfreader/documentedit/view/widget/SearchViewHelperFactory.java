/*
 * A no-argument function (arity 0) whose every invoke builds a new SearchViewHelper. SearchView
 * hands the shared INSTANCE to a lazy, so each SearchView gets its own helper.
 */
package com.pelvivik.pdfreader.documentedit.view.widget;

import app.ui.SearchViewHelper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SearchViewHelperFactory extends Lambda<SearchViewHelper> implements Function0<SearchViewHelper> {
    public static final SearchViewHelperFactory INSTANCE = new SearchViewHelperFactory();

    public SearchViewHelperFactory() {
        super(0);
    }

    @Override
    public final SearchViewHelper invoke() {
        return new SearchViewHelper();
    }
}
