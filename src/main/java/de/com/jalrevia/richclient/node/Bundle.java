/*
 * Looks up two localized option strings via NbBundle, keyed to Bundle.class, so the text comes
 * from this package's resource bundle.
 */
package de.com.jalrevia.richclient.node;

import org.openide.util.NbBundle;

class Bundle {
   static String Jalrevia_Options_Sorting() {
       return NbBundle.getMessage(Bundle.class, "Jalrevia.Options.Sorting") ;
   }
    static String Jalrevia_Options_Title() {
       return NbBundle.getMessage(Bundle.class, "Jalrevia.Options.Title") ;
    }    
    
    /**
     * The private constructor blocks instances, so only the static lookups are used.
     */
    private Bundle() {
    }

 
}
