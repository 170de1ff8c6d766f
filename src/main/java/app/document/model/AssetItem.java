/*
 * Selectable asset entry holding a key, a selected flag and, optionally, an asset path and
 * description.
 */
package app.document.model;

public class AssetItem {

    public String key;
    public boolean selected;
    public String assetPath;
    public String description;

    public AssetItem(String key, String assetPath, String description) {
        this.key = key;
        this.assetPath = assetPath;
        this.description = description;
    }

    public AssetItem(String key, boolean selected) {
        this.key = key;
        this.selected = selected;
    }

    public String getKey() {
        return key;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getDescription() {
        return description;
    }

    public String getAssetUrl() {
        return assetPath.startsWith("file:///")
                ? this.assetPath
                : "file:///android_asset/" + this.assetPath;
    }
}
