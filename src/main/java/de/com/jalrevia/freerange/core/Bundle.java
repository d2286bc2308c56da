/*
 * Provides typed static accessors for localized strings. Each one looks up one fixed key in the
 * resource bundle that NbBundle associates with this class and returns the message text. Accessors
 * that take arguments pass them on to NbBundle, which fills the message's placeholders with them.
 */
package de.com.jalrevia.freerange.core;

import org.openide.util.NbBundle;

/**
 * Package-private, so only code in this package calls these accessors.
 */
class Bundle {

    static String ConfigurationItemTimerange1_DisplayName() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemTimerange1.DisplayName");
    }

    static String ConfigurationItemTimerange2_DisplayName() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemTimerange2.DisplayName");
    }

    static String Desc() {
        return NbBundle.getMessage(Bundle.class, "Desc");
    }

    static String Spreadsheet_DeleteFile() {
        return NbBundle.getMessage(Bundle.class, "Spreadsheet.DeleteFile");
    }

    static String Spreadsheet_SheetNames() {
        return NbBundle.getMessage(Bundle.class, "Spreadsheet.SheetNames");
    }

    static String Spreadsheet_TitleDiff() {
        return NbBundle.getMessage(Bundle.class, "Spreadsheet.TitleDiff");
    }

    /**
     * The two arguments fill the message's placeholders in the order given: unit first, then the
     * time range.
     */
    static String Spreadsheet_TitleTimerange(Object The_unit_of_the_displayed_data, Object The_time_range) {
        return NbBundle.getMessage(Bundle.class, "Spreadsheet.TitleTimerange", The_unit_of_the_displayed_data, The_time_range);
    }

    /**
     * The extension is inserted into the message's single placeholder.
     */
    static String Spreadsheet_UnknownFileType(Object The_file_extension_of_the_requested_filename) {
        return NbBundle.getMessage(Bundle.class, "Spreadsheet.UnknownFileType", The_file_extension_of_the_requested_filename);
    }

    static String Title() {
        return NbBundle.getMessage(Bundle.class, "Title");
    }

    /**
     * The private constructor means the class is never instantiated; it only holds the static
     * accessors.
     */
    private Bundle() {
    }
}
