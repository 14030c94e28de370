/*
 * Demo window that embeds a JillusViewer between a list of the loaded file's Aps entries on the
 * left and a column of controls on the right. main reads the arguments; startViewer creates the
 * viewer, builds the panels, shows the frame and then opens a file if one was given. Buttons,
 * check boxes and the mode combo call viewer methods through the listener methods here. The viewer
 * calls back fileOpened to refill the Aps list and apsClicked to select an entry, and selecting an
 * entry asks the viewer to highlight the Aps of that name.
 */
package app.draw;

import de.syrevik.jillus.toolkit.JillusCore;
import de.syrevik.jillus.viewer.Aps;
import de.syrevik.jillus.viewer.JillusViewer;
import de.syrevik.jillus.viewer.JillusViewerListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * One object listens to all of its own widgets and to the viewer, so each handler tells the
 * sources apart by comparing the event source with the stored fields.
 */
public class DemoApp implements JillusViewerListener, ActionListener, ItemListener, MouseListener, ListSelectionListener
{
    private JPanel contentPanel=null;

    private JillusViewer viewer=null;
    private JPanel listPanel = null;
    private JPanel controlPanel = null;
    private  JList apsList=null;
    private JCheckBox toolbarCheck, scrollbarCheck;
    private  JButton openButton, closeButton;
    private JButton zoomInButton, zoomOutButton, fitVertButton, fitHorzButton, centerButton, highlightButton;
    private JComboBox modeCombo;
    private JCheckBox redlineCheck;
    
    public static void main(String[] args)
    {
        String fileName=null;
        String configName=null;

        // "-c" takes the next argument as the config name; a trailing "-c" with nothing after it
        // leaves the name null. Any other argument is a file name, and the last one wins: "-c cfg
        // a b" gives config cfg and file b.
        for(int i=0;i<args.length; i++)
        {
            if (args[i].equals("-c"))
            {
                i++;
                if (i<args.length)
                    configName=args[i];
            }
            else
                fileName=args[i];
        }
        new DemoApp().startViewer(fileName, configName);
    }
    
    private void startViewer(String fileName, String configName)
    {

        try
        {
            // The look and feel is set before any component is created so that they all pick it
            // up; a failure is only printed, and the default look stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } 
        catch(Exception ex)
        { 
            ex.printStackTrace(); 
        }
        
        // The viewer must exist before buildPanels, which adds it to the content panel.
        viewer=JillusViewer.createJillusViewer(configName, null);
        viewer.setBackground(Color.white);

        buildPanels();
        
        // Registered after buildPanels, so apsList exists when fileOpened or apsClicked is called
        // back.
        viewer.addJillusListener(this);


        JFrame frame = new JFrame();
        frame.setContentPane(contentPanel);
        frame.setSize(1300, 800);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setLocationRelativeTo(null); // center the application window
        frame.setVisible(true);
        frame.setTitle("Jillus Demo Application");


        // A file is opened only when a name was passed on the command line, and the listener is
        // already registered by then.
        if(fileName!=null)
            viewer.openFile(fileName, true, false);
    }
    
    private void buildPanels()
    {
       contentPanel = new JPanel();
       contentPanel.setBackground(Color.white);
       contentPanel.setLayout(new BorderLayout());
       contentPanel.add(viewer, BorderLayout.CENTER);

       listPanel = new JPanel();
       listPanel.setBackground(Color.lightGray);
       listPanel.setLayout(new BorderLayout());
       contentPanel.add(listPanel, BorderLayout.WEST);

       JLabel apsListLabel = createLabel("Aps list", 15);
       apsListLabel.setToolTipText("Aps list");
       listPanel.add(apsListLabel, BorderLayout.NORTH);


        //##### Adding the controls for the viewer

        buildControls();

       // controlPanel is created by the buildControls call just above, so this add must follow
       // that call.
       contentPanel.add(controlPanel, BorderLayout.EAST);

       // apsList is created here but filled only in fileOpened, each time a file opens.
       apsList = new JList();
       apsList.setFixedCellWidth(150);
       apsList.setFixedCellHeight(25);
       apsList.setBackground(Color.lightGray);
       apsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
       apsList.getSelectionModel().addListSelectionListener(this);
       apsList.setCellRenderer(new ApsCellRenderer(this));

       listPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
       apsList.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
       listPanel.add(new JScrollPane(apsList), BorderLayout.CENTER);
    }

    private void buildControls()
    {
        controlPanel = new JPanel();
        controlPanel.setBackground(Color.lightGray);
        SpringLayout l = new SpringLayout();
        controlPanel.setLayout(l);

        JLabel commandsLabel=createLabel("Demo Controls", 15);
        controlPanel.add(commandsLabel);

        toolbarCheck = createCheckBox("Toolbar", true);
        controlPanel.add(toolbarCheck);

        scrollbarCheck = createCheckBox("Scrollbar", true);
        controlPanel.add(scrollbarCheck);

        openButton = createButton("Open File");
        controlPanel.add(openButton);

        closeButton = createButton("Close File");
        controlPanel.add(closeButton);

        zoomInButton = createButton("Zoom In");
        controlPanel.add(zoomInButton);
        
        zoomOutButton = createButton("Zoom Out");
        controlPanel.add(zoomOutButton);

        fitVertButton = createButton("Fit Vert");
        controlPanel.add(fitVertButton);

        fitHorzButton = createButton("Fit Horz");
        controlPanel.add(fitHorzButton);

        centerButton = createButton("Center document");
        controlPanel.add(centerButton);

        highlightButton = createButton("Highlight All");
        controlPanel.add(highlightButton);

        // The item order fixes the index that actionPerformed switches on; adding or moving an
        // entry means changing the switch to match.
        modeCombo=new JComboBox();
        modeCombo.addItem("Navigation");
        modeCombo.addItem("Pan");
        modeCombo.addItem("Zoom");
        modeCombo.addItem("Magnify");
        modeCombo.addItem("Bird eye");
        modeCombo.addItem("Redline line");
        modeCombo.addItem("Redline rect");
        modeCombo.addItem("Redline ellipse");
        modeCombo.addItem("Redline freehand");
        modeCombo.addItem("Redline text");
        modeCombo.addItem("Redline highlight");
        modeCombo.addItem("Redline tool");
        modeCombo.setMaximumSize(new Dimension(100, 20));
        // The listener is added after the items, so filling the combo does not reach
        // actionPerformed.
        modeCombo.addActionListener(this);
        controlPanel.add(createLabel("Jillus mode:", 11));
        controlPanel.add(modeCombo);

        redlineCheck = createCheckBox("Redline", true);
        controlPanel.add(redlineCheck);


        // Called after the last add, so the component count covers every control built above.
        SpringLayoutUtil.layoutGrid(controlPanel,
                controlPanel.getComponentCount(), 1, 10, 10, 10, 10);
    }

    /**
     * Each check box reports both checking and unchecking here; the new state is read back from
     * the box, so the viewer follows it either way.
     */
    public void itemStateChanged(ItemEvent ev)
    {
        if (ev.getSource()==toolbarCheck)
        {
            viewer.setToolbarVisibility(toolbarCheck.isSelected());
        }
        else if (ev.getSource()==scrollbarCheck)
        {
            viewer.getViewPanel().setScrollbarVisibility(scrollbarCheck.isSelected());
        }
        else if (ev.getSource()==redlineCheck)
        {
            viewer.getViewPanel().setRedlineMode(redlineCheck.isSelected());
        }

    }



    /**
     * Every button from createButton sends its action here; highlightButton has no branch because
     * it works through mousePressed and mouseReleased.
     */
    public void actionPerformed(ActionEvent ae)
    {
        if (ae.getSource()==openButton)
        {
            viewer.open();
        }
        else if (ae.getSource()==closeButton)
        {
            viewer.closeFile();
        }
        else if (ae.getSource()==zoomInButton)
        {
            viewer.zoomPlus();
        }
        else if (ae.getSource()==zoomOutButton)
        {
            viewer.zoomMinus();
        }
        else if (ae.getSource()==fitVertButton)
        {
            viewer.fitVert();
        }
        else if (ae.getSource()==fitHorzButton)
        {
            viewer.fitHor();
        }
        else if (ae.getSource()==centerButton)
        {
            // Passes the origin point to moveDocument.
            viewer.getViewPanel().moveDocument(new Point2D.Float(0f, 0f));
        }
        else if (ae.getSource()==modeCombo)
        {
            // Indexes follow the addItem order in buildControls: 0 to 4 pick viewer modes, and 5
            // to 11 pick redline tools on the view panel. Any other index, such as -1 when nothing
            // is selected, does nothing.
            switch(modeCombo.getSelectedIndex())
            {
                case 0:
                    viewer.setNavigationMode();
                    break;
                case 1:
                    viewer.setPanMode();
                    break;
                case 2:
                    viewer.setInteractiveMode();
                    break;
                case 3:
                    viewer.setMagnifyMode();
                    break;
                case 4:
                    viewer.setBirdsEyeMode();
                    break;
                case 5:
                    viewer.getViewPanel().setMode(JillusCore.REDLINE_MODE_LINE);
                    break;
                case 6:
                    viewer.getViewPanel().setMode(JillusCore.REDLINE_MODE_RECT);
                    break;
                case 7:
                    viewer.getViewPanel().setMode(JillusCore.REDLINE_MODE_ELLIPSE);
                    break;
                case 8:
                    viewer.getViewPanel().setMode(JillusCore.REDLINE_MODE_FREEHAN);
                    break;
                case 9:
                    viewer.getViewPanel().setMode(JillusCore.REDLINE_MODE_TEXT);
                    break;
                case 10:
                    viewer.getViewPanel().setMode(JillusCore.REDLINE_MODE_HIGHLIGHT);
                    break;
                case 11:
                    viewer.getViewPanel().setMode(JillusCore.REDLINE_MODE_TOOL);
                    break;
            }
        }


    }

    public void mouseClicked(MouseEvent e) {}

    /**
     * Highlighting lasts only while the mouse button is held: a press colors all hotspots red, and
     * the release in mouseReleased removes it.
     */
    public void mousePressed(MouseEvent e)
    {
        if (e.getSource()==highlightButton)
            viewer.highlightAllHotspots(Color.RED, JillusCore.HIGHLIGHT_EFFECT_COLORIZE);
    }

    public void mouseReleased(MouseEvent e)
    {
        if (e.getSource()==highlightButton)
            viewer.highlightAllHotspots(Color.RED, JillusCore.HIGHLIGHT_EFFECT_DEHIGHLIGHT);
    }

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    //End of mouse listener implementation

    private static JLabel createLabel(String s, int fontSize)
    {
        JLabel label = new JLabel(s);
        label.setFont(new Font("Arial", Font.PLAIN, fontSize));
        return label;
    }


    /**
     * Every button gets both listeners, so it reaches actionPerformed on a click and the mouse
     * handlers on press and release.
     */
    private JButton createButton(String text)
    {
        JButton button = new JButton(text);
        button.setFont(new Font("Arial", Font.PLAIN, 11));
        button.addActionListener(this);
        button.addMouseListener(this);
        return button;
    }

    /**
     * The state is set before the item listener is attached, so the initial value does not reach
     * itemStateChanged.
     */
    private JCheckBox createCheckBox(String label, boolean checked)
    {
        JCheckBox checkBox=new JCheckBox(label);
        checkBox.setFont(new Font("Arial", Font.PLAIN, 11));
        checkBox.setSelected(checked);
        checkBox.addItemListener(this);
        return checkBox;
    }


    /**
     * Builds a fresh model from the viewer's current Aps list and replaces the old one, so the
     * entries of a previous file are dropped; an empty list leaves the list blank.
     */
    public void fileOpened()
    {
        List aps=viewer.getApsList();

        DefaultListModel model = new DefaultListModel();
        Iterator it=aps.iterator();
        while(it.hasNext())
        {
            model.addElement(it.next());
        }
        apsList.setModel(model);
    }


    /**
     * When this changes the selection, valueChanged runs and highlights the Aps by name; the true
     * flag scrolls the entry into view.
     */
    public void apsClicked(Aps aps)
    {
        apsList.setSelectedValue(aps, true);
    }


    /**
     * The selection can be empty, which gives null, for example after setModel clears it in
     * fileOpened; then nothing is highlighted.
     */
    public void valueChanged(ListSelectionEvent event)
    {
        Aps aps = (Aps)apsList.getSelectedValue();
        if (aps != null)
            viewer.highlightApsByName(aps.name, Color.red, JillusCore.HIGHLIGHT_EFFECT_COLORIZE);
    }


}
