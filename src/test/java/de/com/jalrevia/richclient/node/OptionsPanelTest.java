/*
 * Checks the Swing panel built for the options item: its name, a label and then a combo box of the
 * four sorting options, whose index is the stored sorting value.
 */
package de.com.jalrevia.richclient.node;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.com.jalrevia.freerange.core.conf.OptionsConfigurationItemImpl;
import de.janitza.pasw.host.HostApplication;

import java.util.List;
import java.util.stream.IntStream;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class OptionsPanelTest {

    @Test
    void listsTheOptionsPreselectsTheSortingAndWritesANewChoice() throws Exception {
        OptionsConfigurationItemImpl item = new OptionsConfigurationItemImpl();
        // Sorting 2 should preselect index 2, "By time range 2".
        item.getSorting().setValue(2);
        JComponent panel = HostApplication.createComponent(item);
        JComboBox<?> combo = (JComboBox<?>) panel.getComponent(1);

        assertEquals("Options", panel.getName());
        assertEquals("Sorting", ((JLabel) panel.getComponent(0)).getText());
        assertEquals(List.of("By device", "By time range 1", "By time range 2", "By difference"),
                IntStream.range(0, combo.getItemCount()).mapToObj(combo::getItemAt).toList());
        assertEquals(2, combo.getSelectedIndex());

        // The selection is changed on the event dispatch thread and waited for, so the item
        // already holds the new value, 3, when it is checked.
        SwingUtilities.invokeAndWait(() -> combo.setSelectedIndex(3));
        assertEquals(3, item.getSorting().getValue());
    }
}
