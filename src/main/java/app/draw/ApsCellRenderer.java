/*
 * Shows each list entry, an Aps, by its name: the name string replaces the value, and one shared
 * default Swing renderer draws it with the usual selection and focus look.
 */
package app.draw;

import de.syrevik.jillus.viewer.Aps;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ApsCellRenderer implements ListCellRenderer
{
    DefaultListCellRenderer defaultRenderer;
    final DemoApp owner;

    ApsCellRenderer(DemoApp owner)
    {
        this.owner = owner;
        defaultRenderer = new DefaultListCellRenderer();
    }

    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus)
    {
        // This cast throws ClassCastException if the list holds anything other than Aps.
        Aps aps=(Aps)value;
        return defaultRenderer.getListCellRendererComponent(list,
             aps.name, index, isSelected, cellHasFocus);
    }

    //End of ListCellRenderer implementation
}
