/*
 * Builds one CommandAction for each viewer command and keeps them in fields grouped by purpose:
 * navigation, files, preview, modes, zoom and rotation, hotspots, advanced options, pages, raster
 * quality, redline tools and help. The constructor keeps the viewer and then creates every action,
 * passing itself to each one along with a Command. All but the hotspot combo action also get an
 * icon file name and a label.
 */
package app.draw;

import de.syrevik.jillus.viewer.JillusViewer;

import java.util.Vector;

public class ViewerActions
{
    //Navigation tools
    CommandAction backAction, forwardAction;

    //File interaction tools
    CommandAction openAction, printAction, pageAction;

    //Preview elements
    CommandAction previewAction, closePreviewAction;


    //Mode chooser
    CommandAction navigateAction, panAction, interactiveZoomAction, magnifyAction;

    //Zoom tools
    CommandAction zoomInAction, zoomOutAction, rotateMinusAction, rotatePlusAction;
    CommandAction fitAllAction, fitVertAction, fitHorzAction;

    //Hotspot highlighting
    CommandAction highlightAllAction, hotspotComboAction;

    //Advanced options
    CommandAction hideScrollbarsAction, invertColorsAction, convertPngAction, convertPsAction, convertPdfAction;

    //Bird eye view
    CommandAction birdsEyeAction;


    //Page navigation
    CommandAction nextPageAction, prevPageAction;

    // Toggle raster quality
    CommandAction qualityAction;


    //Redline elements
    CommandAction redlineAction, optionsAction;
    CommandAction lineAction, rectAction, ellipseAction, freehandAction, textAction, highlightToolAction, toolAction;
    CommandAction helpAction;



    Vector actions=new Vector();
    /**
     * The viewer the actions are bound to; it is set in the constructor before any action is
     * created.
     */
    JillusViewer viewer;

    /**
     * The viewer is stored before createActions, so it is already set when each action receives
     * this.
     */
    ViewerActions(JillusViewer viewer)
    {
        this.viewer=viewer;
        createActions();
    }

    private void createActions()
    {
        // Each call pairs a Command with an icon file name and a label; the fields keep the
        // actions so callers can reach them by purpose.
        backAction=new CommandAction(this, Command.prevFile, "back.gif", "Back");
        forwardAction=new CommandAction(this, Command.nextFile, "fwrd.gif", "Forward");
        openAction=new CommandAction(this, Command.open, "open.gif", "Open");
        printAction=new CommandAction(this, Command.print, "print.gif", "Print");
        pageAction=new CommandAction(this, Command.pageSetup, "page.gif", "Page");
        // Preview has separate actions to open it and to close it.
        previewAction=new CommandAction(this, Command.openPreview, "preview.gif", "Preview");
        closePreviewAction=new CommandAction(this, Command.closePreview, "close_preview.gif", "ClosePreview");

        // Mode actions for navigate, pan, interactive zoom and magnify, each tied to the matching
        // mode command.
        navigateAction=new CommandAction(this, Command.navigationMode, "arrow.gif", "Navigate");
        panAction=new CommandAction(this, Command.panMode, "hand.gif", "Pan");
        interactiveZoomAction=new CommandAction(this, Command.interactiveMode, "zoomInt.gif", "InteractiveZoom");
        magnifyAction=new CommandAction(this, Command.magnifyMode, "zoom.gif", "Magnify");

        // Zoom, rotation and fit actions; the rotate-minus action runs the clockwise command, and
        // rotate-plus runs the counterclockwise one.
        zoomInAction=new CommandAction(this, Command.zoomPlus, "zoomPlus.gif", "ZoomIn");
        zoomOutAction=new CommandAction(this, Command.zoomMinus, "zoomMinus.gif", "ZoomOut");
        rotateMinusAction=new CommandAction(this, Command.rotateClockwise, "rotMinus.gif", "Rotate-");
        rotatePlusAction=new CommandAction(this, Command.rotateCounterclockwise, "rotPlus.gif", "Rotate+");
        fitAllAction=new CommandAction(this, Command.fitWindow, "fitAll.gif", "FitAll");
        fitVertAction=new CommandAction(this, Command.fitVertical, "fitVert.gif", "FitVert");
        fitHorzAction=new CommandAction(this, Command.fitHorizontal, "fitHor.gif", "FitHorz");

        highlightAllAction=new CommandAction(this, Command.hotspotHighlight, "hotspot.gif", "HighlightAll");
        // The hotspot combo's action gets only a command, with no icon or label.
        hotspotComboAction=new CommandAction(this, Command.hotspotCombo);

        // The PNG and PS actions share the same convert icon.
        hideScrollbarsAction=new CommandAction(this, Command.scrollbarToggle, "scrollbars.gif", "HideScrollbars");
        invertColorsAction=new CommandAction(this, Command.invertColors, "invert.gif", "InvertColors");
        convertPngAction=new CommandAction(this, Command.fitActual, "convert.gif", "ConvertPNG");
        convertPsAction=new CommandAction(this, Command.thumbnails, "convert.gif", "ConvertPS");
        convertPdfAction=new CommandAction(this, Command.convertToPdf, "pdf_icon.gif", "ConvertToPDF");

        // Bird's-eye view has a single action, tied to the birdsEyeMode command.
        birdsEyeAction=new CommandAction(this, Command.birdsEyeMode, "bird.gif", "BirdsEye");

        // The next-page and previous-page actions differ only in command, icon and label.
        nextPageAction=new CommandAction(this, Command.nextPage, "next.gif", "NextPage");
        prevPageAction=new CommandAction(this, Command.prevPage, "prev.gif", "PrevPage");

        // A single action for the toggleRasterQuality command.
        qualityAction=new CommandAction(this, Command.toggleRasterQuality, "quality.gif", "Quality");

        // Redline actions: the mode toggle, the options command, one action for each drawing tool
        // from line to tool, and help at the end.
        redlineAction=new CommandAction(this, Command.redlineMode, "redline.gif", "Redline");
        optionsAction=new CommandAction(this, Command.redlineOptions, "options.gif", "Options");
        lineAction=new CommandAction(this, Command.redlineLineMode, "line.gif", "Line");
        rectAction=new CommandAction(this, Command.redlineRectMode, "rect.gif", "Rect");
        ellipseAction=new CommandAction(this, Command.redlineEllipseMode, "ellipse.gif", "Ellipse");
        freehandAction=new CommandAction(this, Command.redlineFreehandMode, "freehand.gif", "Freehand");
        textAction=new CommandAction(this, Command.redlineTextMode, "text.gif", "Text");
        highlightToolAction=new CommandAction(this, Command.redlineHighlightMode, "highlight.gif", "Highlight");
        toolAction=new CommandAction(this, Command.redlineToolMode, "tool.gif", "Tool");
        helpAction=new CommandAction(this, Command.help, "help.gif", "Help");
    }
}
