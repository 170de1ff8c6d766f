/*
 * Holds only static references to the generated styleable arrays. The private constructor keeps
 * the class from being instantiated.
 */
package app.attrs;

import com.pelvivik.pdfreader.documenteditor.R;

/**
 * The attribute sets the app's custom views read from XML (obtainAttributes); each is the
 * matching declare-styleable of values/attrs_views.xml, in the index order the views read.
 */
public final class AttrIds {
    public static final int[] stateViewAttrs = R.styleable.StateView;
    public static final int[] ToolView = R.styleable.ToolView;
    public static final int[] FabView = R.styleable.FabView;
    public static final int[] FieldInfoView = R.styleable.FieldInfoView;
    public static final int[] colorsViewAttrs = R.styleable.ColorsView;
    public static final int[] PurchaseItemStyle = R.styleable.PurchaseItemStyle;
    public static final int[] SignContainerView = R.styleable.SignContainerView;
    /**
     * The field named SearchView holds the SearchBar styleable, so its attributes are the ones
     * declared under SearchBar.
     */
    public static final int[] SearchView = R.styleable.SearchBar;

    private AttrIds() {
    }
}
