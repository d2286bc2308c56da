/*
 * Builds the Swing options panel for a configuration item, and reports through getTargetClass
 * which item type it serves.
 */
package de.com.jalrevia.richclient.node;

import de.com.jalrevia.freerange.core.api.IOptionsConfigurationFreerangeItem;
import de.janitza.pasw.configuration.spi.IConfigSubComponentFactory;
import de.janitza.pasw.configuration.spi.IConfigurationItem;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class OptionsComponentFactory implements IConfigSubComponentFactory {
	/*-------------------------------------------------------------------------
	| Public Methods
	-------------------------------------------------------------------------*/

	public JComponent createNew(IConfigurationItem configItem)
	{
   	// Swing components belong on the event dispatch thread; this check runs only with assertions
   	// enabled.
   	assert SwingUtilities.isEventDispatchThread() : "must be run in EDT";

		OptionsPanel op = new OptionsPanel();
		// The cast throws ClassCastException for any item that is not the type named by
		// getTargetClass.
		op.setConfiguration( (IOptionsConfigurationFreerangeItem)configItem);

      return op;
	}

	public Class<? extends IConfigurationItem> getTargetClass()
	{
		return IOptionsConfigurationFreerangeItem.class;
	}
}
