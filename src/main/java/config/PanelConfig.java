/*
 * Holds a panel's title and starting expanded state, both fixed at construction.
 */
package config;

/**
 * How a panel of a panel layout is set up: its title and whether it starts expanded.
 */
public class PanelConfig {
    public final String title;
    public final boolean expanded;

    public PanelConfig(String title, boolean expanded) {
        this.title = title;
        this.expanded = expanded;
    }
}
