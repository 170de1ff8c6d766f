package app.adconfig;

/**
 * Cap on shown ads; limit has effect only while limitEnabled is true, which is false by default.
 */
public final class DisplayLimit {

  /**
   * Enable or disable limit of showed ads.
   */
  public boolean limitEnabled;

  /**
   * Limit of showed ads.
   * Default - 10
   */
  public int limit = 10;

  public final boolean isLimitEnabled() {
    return limitEnabled;
  }

  public final void setLimitEnabled(boolean limitEnabled) {
    this.limitEnabled = limitEnabled;
  }

  public final int getLimit() {
    return limit;
  }

  /**
   * Not range checked; zero or negative values are stored as given.
   */
  public final void setLimit(int limit) {
    this.limit = limit;
  }

  /**
   * Names the IVT config uses: enable is the switch, the click threshold is the limit.
   */
  public final void setEnable(boolean enable) {
    setLimitEnabled(enable);
  }

  public final void setClickThreshold(int clickThreshold) {
    setLimit(clickThreshold);
  }
}
