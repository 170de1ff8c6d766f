/*
 * Immutable record of one create-file template, read by the list through its getters.
 */
package files;

/**
 * One template of the create-file list: its title, its icon (anything the image loader takes: a
 * drawable id, an asset Uri...) and the asset a new document is copied from. A blank template is
 * shown with the fixed blank icon and label.
 */
public class FileTemplate {
    public final String title;
    public final Object icon;
    public final String assetName;
    public final boolean blank;

    public FileTemplate(String title, Object icon, String assetName, boolean blank) {
        this.title = title;
        this.icon = icon;
        this.assetName = assetName;
        this.blank = blank;
    }

    public String getTitle() {
        return title;
    }

    public Object getIcon() {
        return icon;
    }

    public String getAssetName() {
        return assetName;
    }

    public boolean isBlank() {
        return blank;
    }
}
