package de.com.jalrevia.freerange.core.conf;

import org.openide.util.NbBundle;

/**
 * Looks up localized texts by key in this package's resource bundle. A key missing from the bundle
 * makes NbBundle.getMessage throw MissingResourceException, so keys must match the properties
 * entries exactly.
 */
class Bundle {

    /**
     * @return Options
     */
    static String Jalrevia_Options_DisplayName() {
        return NbBundle.getMessage(Bundle.class, "Jalrevia.Options.DisplayName");
    }

    /**
     * Returns the translatable decription for the by device data table sorting option.
     *
     * @return translated sorting directive.
     */
    static String Jalrevia_Options_Sorting_ByDevice() {
        return NbBundle.getMessage(Bundle.class, "Jalrevia.Options.Sorting.ByDevice");
    }

    /**
     * Returns the translatable decription for the by difference data table sorting option.
     *
     * @return translated sorting directive.
     */
    static String Jalrevia_Options_Sorting_ByDifference() {
        return NbBundle.getMessage(Bundle.class, "Jalrevia.Options.Sorting.ByDifference");
    }

    /**
     * Returns the translatable decription for the by timerange 1 data table sorting option.
     *
     * @return translated sorting directive.
     */
    static String Jalrevia_Options_Sorting_ByTimerange1() {
        return NbBundle.getMessage(Bundle.class, "Jalrevia.Options.Sorting.ByTimerange1");
    }

    /**
     * Returns the translatable decription for the by timerange 2 data table sorting option.
     *
     * @return translated sorting directive.
     */
    static String Jalrevia_Options_Sorting_ByTimerange2() {
        return NbBundle.getMessage(Bundle.class, "Jalrevia.Options.Sorting.ByTimerange2");
    }

    /**
     * Only static lookups are offered, so no instance is ever created.
     */
    private Bundle() {
    }
}
