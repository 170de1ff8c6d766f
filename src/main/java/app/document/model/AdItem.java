/*
 * Holds one mutable int value, set at construction.
 */
package app.document.model;

public class AdItem {

    public int value;

    public AdItem(int value) {
        this.value = value;
    }

}
