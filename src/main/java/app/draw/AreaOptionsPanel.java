/*
 * Edits an AreaOptions through a small form: fillFromOptions loads the values into the fields, the
 * user changes them, and applyToOptions writes them back into a given object. Each color is kept
 * as the background of its text field, and a press on that field replaces it through a color
 * chooser dialog. The three overlay radio buttons share one group, so at most one of them is on.
 */
package app.draw;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ButtonGroup;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class AreaOptionsPanel extends JPanel implements MouseListener
{
    JTextField borderWidthField, borderColorField, fillColorField;
    JRadioButton opaqueButton, transparentButton, colorMapButton;

    public AreaOptionsPanel()
    {
        // With no layout manager, the inner panel must be sized and placed by hand below.
        this.setLayout(null);

        JPanel panel=new JPanel();
        // Zero rows lets the grid grow to as many two-column rows as are added, with the labels on
        // the left.
        GridLayout gr=new GridLayout(0, 2);
        gr.setHgap(5);
        gr.setVgap(5);
        panel.setLayout(gr);

        panel.add(new JLabel("Border Width"));
        borderWidthField=new JTextField();
        panel.add(borderWidthField);

        panel.add(new JLabel("Border Color"));
        borderColorField=new JTextField();
        panel.add(borderColorField);

        panel.add(new JLabel("Fill Color"));
        fillColorField=new JTextField();
        panel.add(fillColorField);


        opaqueButton=new JRadioButton("Opaque");
        panel.add(opaqueButton);
        // A blank label fills the second column, so each radio button gets its own row.
        panel.add(new JLabel(""));

        transparentButton=new JRadioButton("Transparent");
        panel.add(transparentButton);
        panel.add(new JLabel(""));

        colorMapButton=new JRadioButton("Color Map");
        panel.add(colorMapButton);
        panel.add(new JLabel(""));

        ButtonGroup bg=new ButtonGroup();
        bg.add(opaqueButton);
        bg.add(transparentButton);
        bg.add(colorMapButton);

        borderColorField.addMouseListener(this);
        fillColorField.addMouseListener(this);

        // Minimum size is the smallest size the grid needs; without an explicit size the panel
        // would stay 0x0 under the null layout.
        panel.setSize(panel.getMinimumSize());
        this.add(panel);
        panel.setLocation(20, 25);
    }

    public void fillFromOptions(AreaOptions options)
    {
        borderColorField.setBackground(options.borderColor);
        fillColorField.setBackground(options.fillColor);

        // A width of 3.0f shows as "3.0".
        borderWidthField.setText(""+options.width);
        opaqueButton.setSelected(options.overlayMode == OverlayMode.OPAQUE);
        transparentButton.setSelected(options.overlayMode == OverlayMode.TRANSPARENT);
        colorMapButton.setSelected(options.overlayMode == OverlayMode.COLOR_MAP);
    }

    public void applyToOptions(AreaOptions options)
    {
        options.borderColor=borderColorField.getBackground();
        options.fillColor=fillColorField.getBackground();

        // Text that is not a number leaves options.width at its previous value.
        try
        {
            options.width=Float.parseFloat(borderWidthField.getText());
        }
        catch(NumberFormatException nfe)
        {
            //Do nothing
        }

        // If neither Opaque nor Transparent is selected, COLOR_MAP is chosen, including when no
        // button is on.
        options.overlayMode=opaqueButton.isSelected() ? OverlayMode.OPAQUE :
             (transparentButton.isSelected() ?
                 OverlayMode.TRANSPARENT : OverlayMode.COLOR_MAP);
    }

    public void mousePressed(MouseEvent e)
    {
        if (e.getSource() == borderColorField)
        {
            Color color=JColorChooser.showDialog(this, "Choose Line Color", borderColorField.getBackground());
            // Null means the dialog was cancelled, so the old color stays.
            if(color != null)
                borderColorField.setBackground( color );
        }
        else if (e.getSource() == fillColorField)
        {
            Color color=JColorChooser.showDialog(this, "Choose Fill Color", fillColorField.getBackground());
            if(color != null)
                fillColorField.setBackground( color );
        }
    }

    public void mouseReleased(MouseEvent e)
    {
    }

	public void mouseClicked(MouseEvent e)
    {
	}

	public void mouseEntered(MouseEvent e)
    {
	}

	public void mouseExited(MouseEvent e)
    {
	}
}
