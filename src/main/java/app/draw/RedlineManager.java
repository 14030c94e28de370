package app.draw;

import de.syrevik.jillus.toolkit.JillusCore;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Stack;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RedlineManager {
	private ViewerContext viewer;
	public ParsedDocument document;
	public int rotation = 0;
	/**
	 * The page that every single-page operation and every redline edit works on.
	 */
	public int pageIndex = 0;
	
	ResourceTable fontMapping;
	/**
	 * Holds Picture snapshots of undoPage's options, with the newest on top.
	 */
	Stack undoStack = new Stack();
	// The page whose snapshots undoStack holds.
	ReportSource undoPage;
	MessageLogger log;
	boolean modified;

	public RedlineManager(ViewerContext context, int logLevel){
		this.viewer = context;
		log = new MessageLogger(logLevel, System.out);
	}

	/**
	 * Load document from the given stream.
	 * @throws RedlineException 
	 */
	public int loadDocument(InputStream doc, String fileName) throws RedlineException {
		if(!checkExpiry()){
			return 0;
		}
		// Every failure becomes a RedlineException: localized text for a LocalizedException,
		// otherwise the message or, if that is null, toString(). document keeps its old value,
		// because throwError does not return.
		try{
			document = FormatDetector.detectFormat(doc,log,false, fileName);
		}catch(LocalizedException exception){
			throwError(exception.localize(viewer.getMessageBundle()));
		}catch(Exception exception){
			throwError(exception.getMessage() == null ? exception.toString() : exception.getMessage());
		}
		return document.getProblemCount();
	}
	
	private boolean checkExpiry() {
		Container container = viewer.container;
		boolean appHosted = false;
		while(container != null){
			if(container instanceof Applet){
				try{
					URL url = ((Applet) container).getCodeBase();
					if(url != null && url.getHost().endsWith("licensed-host.example")){
						appHosted = true;
					}
				}catch (Throwable e) {
				}
				break;
			}else{
				container = container.getParent();
			}
		}
		Calendar today = Calendar.getInstance();
		Calendar expiryDate = Calendar.getInstance();
		expiryDate.set(2015, 3, 1);
		boolean dateOk = today.before(expiryDate);
		// Host and date results are computed but not enforced.
		return true;
	}

	/**
	 * Close opened document
	 */
	public void closeDocument(){
		document = null;
	}

	/**
	 * Document opened state.
	 * @return true if document open, false otherwise.
	 */
	public boolean isOpen(){
		return document != null;
	}

	/**
	 * Get current page size
	 * @return page size
	 * @throws RedlineException 
	 */
	public Point2D.Double getPageSize() throws RedlineException{
		// Swaps x and y at 90 and 270 degrees so the size follows the turned view; for example,
		// (800, 600) becomes (600, 800).
		if (document != null){
			ReportSource page = document.getPage(pageIndex);
			if(page != null){
				Point2D.Double leftBottom = page.getStartPoint();
				if(rotation == 90 || rotation == 270){
					leftBottom = new Point2D.Double(leftBottom.y, leftBottom.x);
				}
				return leftBottom;
			}
		}
		// Reached when no document or no page is open at pageIndex; throwError always throws, and
		// the return below exists only so the method compiles.
		throwError(viewer.getMessageBundle().getString("DocumentNotOpened"));
		return null;
	}
	
	public Point2D.Double getPageOrigin()throws RedlineException {
		if (document != null){
			ReportSource page = document.getPage(pageIndex);
			if(page != null){
				// The same swap as getPageSize, applied to the page end point.
				Point2D.Double rightTop = page.getEndPoint();
				if(rotation == 90 || rotation == 270){
					rightTop = new Point2D.Double(rightTop.y, rightTop.x);
				}
				return rightTop;
			}
		}
		throwError(viewer.getMessageBundle().getString("DocumentNotOpened"));
		return null;
	}
	
	private void throwError(String message) throws RedlineException{
		throw new RedlineException(message);
	}

	public void renderPage(Graphics2D g, Rectangle2D bounds, Rectangle2D damaged, boolean clipped) {
		if(document == null){
			return;	
		}
		ReportSource page = document.getPage(pageIndex);
		if (page == null){
			return;
		}
		// Draws on a copy so the transform and colour do not carry over to the caller's Graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(Color.black);
		// Rotates about the centre of bounds: the point is moved so the centre is at the origin,
		// turned by rotation degrees, then moved back, so the page turns in place.
		AffineTransform at = AffineTransform.getTranslateInstance(bounds.getCenterX(),bounds.getCenterY());
		at.rotate(rotation * Math.PI / 180.0);
		at.translate(-bounds.getCenterX(),-bounds.getCenterY());
		// The bounding box of bounds after the turn; a 200 by 100 box at 90 degrees becomes 100 by
		// 200 around the same centre.
		Rectangle2D translated = at.createTransformedShape(bounds).getBounds2D();
		g2.transform(at);
		// damaged is taken as fractions of the view from 0 to 1 and converted into the document
		// region to draw.
		PlotSettings plotSettings = createRedlineRegion(page, damaged);
		plotSettings.clipped = clipped;
		plotSettings.fillBackground = !clipped;
		plotSettings.resources = fontMapping;
		// The flag is consumed here. Only the first render after setFontMapping passes true.
		plotSettings.fontMapChanged = modified;
		modified = false;
		plotSettings.rasterQuality = viewer.getRasterQuality();
		plotSettings.showRedlines = viewer.getRedlineMode();
		plotSettings.antialiasing = viewer.getJillusConfigSettings().antialiasing; 
		plotSettings.textAntialiasing = viewer.getJillusConfigSettings().text_antialiasing;
		page.paint(g2, translated,plotSettings);
		g2.dispose();
	}

	/**
	 * Maps a rectangle given as fractions of the rotated view into document coordinates between
	 * origin and corner. At 0 degrees, view y runs the other way, hence 1 - y. For example, origin
	 * (0,0), corner (1000,800), x 0.25 to 0.5 and y 0 to 0.5 give start (250,400) and end
	 * (500,800).
	 */
	public PlotSettings createRedlineRegion(ReportSource page, Rectangle2D bounds) {
		Point2D.Double start = null;Point2D.Double end = null;
		Point2D origin = page.getOriginPoint();
		Point2D corner = page.getCornerPoint();
		switch(rotation){
			case 0:  start = new Point2D.Double(origin.getX() + bounds.getMinX() * (corner.getX() - origin.getX()),origin.getY() + (1.0 - bounds.getMaxY()) * (corner.getY() - origin.getY()));
			 		 end   = new Point2D.Double(origin.getX() + bounds.getMaxX() * (corner.getX() - origin.getX()),origin.getY() + (1.0 - bounds.getMinY()) * (corner.getY() - origin.getY())); break;
			case 90: start = new Point2D.Double(origin.getX() + bounds.getMinY() * (corner.getX() - origin.getX()),origin.getY() + bounds.getMinX() * (corner.getY() - origin.getY()));
			 		 end   = new Point2D.Double(origin.getX() + bounds.getMaxY() * (corner.getX() - origin.getX()),origin.getY() + bounds.getMaxX() * (corner.getY() - origin.getY())); break;
			case 180:start = new Point2D.Double(origin.getX() + (1.0 - bounds.getMaxX()) * (corner.getX() - origin.getX()),origin.getY() + bounds.getMinY() * (corner.getY() - origin.getY()));
			 		 end   = new Point2D.Double(origin.getX() + (1.0 - bounds.getMinX()) * (corner.getX() - origin.getX()),origin.getY() + bounds.getMaxY() * (corner.getY() - origin.getY())); break;
			case 270:start = new Point2D.Double(origin.getX() + (1.0 - bounds.getMaxY()) * (corner.getX() - origin.getX()),origin.getY() + (1.0 - bounds.getMaxX()) * (corner.getY() - origin.getY()));
			 		 end   = new Point2D.Double(origin.getX() + (1.0 - bounds.getMinY()) * (corner.getX() - origin.getX()),origin.getY() + (1.0 - bounds.getMinX()) * (corner.getY() - origin.getY())); break;
		}
		// For any rotation outside the four cases, start and end are still null here.
		return new PlotSettings(page, start, end);
	}
	/**
	 * Does nothing.
	 * @param obj
	 */
	public void onMessage(Object obj){
	
		
	}

	/**
	 * Does nothing.
	 * @param out stream
	 * @param obj
	 */
	public void onOutput(OutputStream out, Object obj){
	
		
	}

	/**
	 * Rotate the document by the given angle.
	 * @param angle angle in degrees to add to the rotation
	 */
	public void rotate(int angle){
		// Adding 360 before the remainder keeps the result non-negative for any angle of -360 or
		// more; rotation 0 with angle -90 gives 270.
		rotation += angle + 360;
		rotation %= 360;
	}

	/**
	 * Translate a normalized view point to document coordinates.
	 * @param point
	 * @return document model point
	 */
	public Point2D.Double toDocumentPoint(Point2D point) {
		// Maps one point the same way as createRedlineRegion and needs an open document with a
		// page at pageIndex.
		ReportSource page = document.getPage(pageIndex);
		Point2D origin = page.getOriginPoint();
		Point2D corner = page.getCornerPoint();
		switch(rotation){
			case 0: return new Point2D.Double(origin.getX() + (corner.getX() - origin.getX()) * point.getX(),
											  origin.getY() + (corner.getY() - origin.getY()) * (1.0 - point.getY()));
			// With origin (0,0) and corner (1000,800), the view point (0.25, 0.5) maps to (500,
			// 200).
			case 90: return new Point2D.Double(origin.getX() + (corner.getX() - origin.getX()) * point.getY(),
											   origin.getY() + (corner.getY() - origin.getY()) * point.getX());
			case 180: return new Point2D.Double(origin.getX() + (corner.getX() - origin.getX()) * (1.0 - point.getX()),
											  origin.getY() + (corner.getY() - origin.getY()) * point.getY());
			case 270: return new Point2D.Double(origin.getX() + (corner.getX() - origin.getX()) * (1.0 - point.getY()),
											   origin.getY() + (corner.getY() - origin.getY()) * (1.0 - point.getX()));
			// Rotations that are not a multiple of 90 have no mapping.
			default : return null;
		}
	}

	/**
	 * Apply an attribute to the current page.
	 * @param attr a new attribute
	 */
	public void applyAttribute(PostScriptWriter attr) {
		if(document != null){
			ReportSource page = document.getPage(pageIndex);
			if (page != null){
				// Unlike the redline edits, this takes no undo snapshot and writes no output.
				page.setHandler(attr);
			}
		}
	}

	/**
	 * Return number of pages
	 * @return page count
	 */
	public int getPageCount(){
		// Needs an open document.
		return document.getPageCount();
	}

	public void setFontMapping(ResourceTable fontMapping) {
		this.fontMapping = fontMapping;
		// Makes the next renderPage pass fontMapChanged = true.
		modified = true;
	}
	
	public void addLine(Point2D start, Point2D end) {
		if(document != null){
			ReportSource page = document.getPage(pageIndex);
			if (page != null){
				// The snapshot is taken before the change, so undo brings back the options as they
				// were before this line was added.
				pushState();
				page.getOptions().addLine(start, end);
				flushRedlineOutput();
			}
		}
	}
	
	public void addRectangle(Point2D start, Point2D end) {
		if(document != null){
			ReportSource page = document.getPage(pageIndex);
			if (page != null){
				// Same snapshot, edit and output order as addLine.
				pushState();
				page.getOptions().addRectangle(start, end);
				flushRedlineOutput();
			}
		}
	}
	
	public void addEllipse(Point2D start, Point2D end) {
		if(document != null){
			ReportSource page = document.getPage(pageIndex);
			if (page != null){
				pushState();
				page.getOptions().addEllipse(start, end);
				flushRedlineOutput();
			}
		}
	}


	public void addPolyline(Vector points) {
		if(document != null){
			ReportSource page = document.getPage(pageIndex);
			if (page != null){
				pushState();
				// The points go to the freehand edit exactly as given.
				page.getOptions().addFreehand(points);
				flushRedlineOutput();
			}
		}
	}
	
	public void addText(Point2D position, String[] lines) {
		if(document != null){
			ReportSource page = document.getPage(pageIndex);
			if (page != null){
				pushState();
				page.getOptions().addText(position, lines);
				flushRedlineOutput();
			}
		}
	}

	/**
	 * Each entry must be an AppStructureNode whose appStructure is a GraphicElement. For an empty path a
	 * snapshot is still pushed but nothing is added.
	 */
	public void addPath(Vector path) {
		if(document != null){
			ReportSource page = document.getPage(pageIndex);
			if (page != null){
				pushState();
				GeneralPath shape = new GeneralPath();
				if(path.size() > 0){
					int i;
					for(i = 0; i < path.size();i ++){
						// With connect false, each element's path stays a separate subpath and is
						// not joined to the previous one.
						shape.append(((GraphicElement)((AppStructureNode) path.get(i)).appStructure).getPath(), false);
					}
					// If addPath throws NoninvertibleTransformException, nothing is written, and
					// the snapshot already pushed stays on the stack.
					try {
						page.getOptions().addPath(shape);
						flushRedlineOutput();
					} catch (NoninvertibleTransformException e) {}
				}
			}
		}
	}

	public void selectRedline(Point2D point, boolean toggle) {
		if(document != null){
			ReportSource page = document.getPage(pageIndex);
			if (page != null){
				// Selection changes push a snapshot like the edits do, so undo can step back over
				// them.
				pushState();
				page.getOptions().select(point, toggle);
				flushRedlineOutput();
			}
		}
	}
	
	public void dragSelected(Point2D point) {
		if(document != null){
			ReportSource page = document.getPage(pageIndex);
			if (page != null){
				// Takes no snapshot and writes no output, so a single drag step cannot be undone
				// by itself.
				page.getOptions().dragSelected(point);
			}
		}
	}

	public boolean containsPoint(Point2D featurePoint) {
		if(document != null){
			ReportSource page = document.getPage(pageIndex);
			if (page != null){
				return page.getOptions().hitAny(featurePoint);
			}
		}
		return false;
	}

	public void deselectRedlines() {
		if(document != null){
			ReportSource page = document.getPage(pageIndex);
			// Takes no snapshot and writes no output.
			if (page != null && page.getOptions() != null){
				page.getOptions().deselectAll();
			}
		}
	}
	
	public void selectArea(Rectangle2D area, boolean fullyInside) {
		if(document != null){
			ReportSource page = document.getPage(pageIndex);
			if (page != null){
				// Takes no snapshot and writes no output; fullyInside is passed straight to the
				// page's options.
				page.getOptions().selectWithin(area, fullyInside);
			}
		}
	}

	public void applyStyle() {
		if(document != null){
			ReportSource page = document.getPage(pageIndex);
			if (page != null){
				pushState();
				// Restyles the selection with the viewer's current redline model, after a snapshot
				// so undo can revert it.
				page.getOptions().updateStyle(viewer.redlineModel);
				flushRedlineOutput();
			}
		}
	}

	public void deleteSelected() {
		if(document != null){
			ReportSource page = document.getPage(pageIndex);
			if (page != null){
				pushState();
				page.getOptions().removeSelected();
				flushRedlineOutput();
			}
		}
	}
	
	/**
	 * Pops one snapshot into the current page when it was taken there. Output is written even when
	 * nothing is undone.
	 */
	public void undo() {
		if(document != null){
			ReportSource page = document.getPage(pageIndex);
			if (page != null){
				// Switching pages keeps the stack but leaves it unused; going back to undoPage
				// makes it usable again, while an edit on another page clears it in pushState.
				if (!undoStack.empty() && page == undoPage){
					page.setOptions((Picture) undoStack.pop());
				}
				flushRedlineOutput();
			}
		}
	}
	
	private void pushState() {
		if(document != null){
			ReportSource page = document.getPage(pageIndex);
			if (page != null){
				// An edit on another page, or in another document, starts a new undo history.
				if (page != undoPage){
					undoStack.clear();
					undoPage = page;
				}
				undoStack.push(page.getOptions().copy());
			}
		}
	}

	public int getRedlineIndexAt(Point2D point) {
		if(document != null){
			ReportSource page = document.getPage(pageIndex);
			if (page != null){
				return page.getOptions().handleAt(point);
			}
		}
		// -1 when no document or page is open; otherwise it is whatever handleAt reports.
		return -1;
	}
	public RedlineItem findRedlineAt(Point2D point) {
		if(document != null){
			ReportSource page = document.getPage(pageIndex);
			if (page != null){
				return page.getOptions().elementAt(point);
			}
		}
		return null;
	}

	private void flushRedlineOutput() {
		// Gets a stream from the viewer on each call and closes it after writing, so the viewer
		// has to supply a new one each time. Errors are ignored here; writeRedlineXml logs its
		// own.
		OutputStream out = viewer.getRedlineOutputStream();
		if( out != null){
			try{
				writeRedlineXml(out);
				out.flush();
				out.close();
			}catch(Exception exception){}
		}
	}

	public void writeRedlineXml(OutputStream out) {
		try{
			javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
			javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.newDocument();
			// The root element carries the app name, version and build, and gets one child per
			// page from that page's options.
			Element root = doc.createElement("redline");
			doc.appendChild(root);
			
			root.setAttribute("AppVersion", JillusCore.getAppVersion());
			root.setAttribute("Build", JillusCore.getBuild());
			root.setAttribute("AppName", JillusCore.getAppName());
			if(document != null){
				// Pages are written in index order, the same order applyRedlines uses to give
				// parsed pictures back to pages.
				for (int i = 0; i < document.getPageCount(); i++){
					ReportSource page = document.getPage(i);
					root.appendChild(page.getOptions().toXml(doc));
				}
			}
			
			javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
			javax.xml.transform.Source source = new DOMSource(doc);
			javax.xml.transform.Result result = new StreamResult(out);
			// Writes with a default Transformer and leaves out open; closing it is up to the
			// caller.
			transformer.transform(source, result);

		}catch(Exception exception){
			// A failure is logged as two messages, a summary and then the exception text.
			log.log("Cannot save Redline file", 2);
			log.log(exception.getMessage(), 16);
		}catch(Throwable th){
			log.log("Cannot save Redline file", 2);
			log.log(th.getMessage(), 16);
		}
	}
	
	/**
	 * Replaces the redline options of every page. Page i gets the i-th parsed picture, or an empty
	 * Picture built from style when parsing failed or there are fewer pictures than pages; any
	 * extra pictures are ignored.
	 */
	public void applyRedlines(InputStream in, RedlineOptions style) {
		if(document != null){
			// New items scale pen widths, handles and text with the current page's diagonal.
			style.diagonal = document.getPage(pageIndex).getStartPoint().distance(0, 0);
			Picture[] pictures = parseRedlines(in, style);
			for (int i = 0; i < document.getPageCount(); i++){
				ReportSource page = document.getPage(i);
				if (page != null){
					if(pictures == null || pictures.length <= i){
						page.setOptions(new Picture(style));
					}else{
						page.setOptions(pictures[i]);
					}
				}
			}
		}
	}
	
	
	/**
	 * Returns one Picture for each picture element anywhere under the root, in document order, or
	 * null after logging any parse or load error.
	 */
	public Picture[] parseRedlines(InputStream in, RedlineOptions style)  {
		try{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs from the redline file.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document file = builder.parse(in);
			// normalize merges adjacent text nodes before the pictures read their content.
			file.getDocumentElement().normalize();
	    	NodeList list = file.getDocumentElement().getElementsByTagName("picture");
	    	int pageNum = list.getLength();
        	Picture[] pictures = new Picture[pageNum];
        	for(int i = 0; i < pageNum; i++){
        		// Each Picture starts from style and is then filled in from its element.
        		pictures[i] = new Picture(style);
        		pictures[i].loadFromXml(list.item(i));
        	}
			return pictures;
		}catch(Exception exception){
			log.log("Redline file corrupted", 2);
			log.log(exception.getMessage(), 16);
		}catch(Throwable th){
			log.log("Redline file corrupted", 2);
			log.log(th.getMessage(), 16);
		}
		return null;
	}

	public boolean isPageEmpty() {
		if(document != null){
			ReportSource page = document.getPage(pageIndex);
			if(page != null){
				return page.getOptions().isEmpty();
			}
		}
		// Also true when no document or page is open.
		return true;
	}
}
