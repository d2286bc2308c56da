/*
 * Names the rich client nbm; the base class builds its file path and unique name.
 */
package de.com.jalrevia.provider;

public class RichClientProvider extends AbstractPluginProvider {
    private static final String UNIQUE_NAME = "freerange-energy-report-richclient";

    @Override
    protected String getUniqueProviderName() {
        return UNIQUE_NAME;
    }
}
