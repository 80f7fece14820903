package unnamed;

public final class DateFormatCallbacks {

  /** Cached date format callback instance. */
  private static DateFormatCallback instance;

  /**
   * Returns the shared callback, created with the given arguments on first use.
   */
  public static DateFormatCallback getInstance(LanguageId localeId, boolean useGregorianCalendar) {
    // The arguments matter only on the first call. Later calls return the first instance whatever
    // locale is passed.
    if (instance == null) {
      instance = new CellValueFormatter(localeId, useGregorianCalendar);
    }

    return instance;
  }

}
