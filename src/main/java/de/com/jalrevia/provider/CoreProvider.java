/*
 * Names the core nbm; the base class builds its path and unique name.
 */
package de.com.jalrevia.provider;

public class CoreProvider extends AbstractPluginProvider {

  private static final String UNIQUE_NAME = "freerange-energy-report-core";
    
    @Override
    protected String getUniqueProviderName() {
        return UNIQUE_NAME;
    }
}
