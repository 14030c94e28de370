/*
 * Loads a WebCGM clear-text metafile with three top-level structures, door, window and bell, the
 * last holding a nested clapper, and checks them at two levels. The first test reads the parsed
 * GraphicElement behind each structure: its attributes as formatted values and the region shape
 * built from its region attribute. The second walks the WebCGM DOM returned by getWebCGMDocument:
 * metafile and picture ids, parent and sibling links, lookup by name, highlighting and attribute
 * edits. The last test parses fragment strings into HyperlinkSpec flags and targets.
 */
package app.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.syrevik.jillus.toolkit.JillusCore;
import de.syrevik.jillus.toolkit.dom.WebCGMAppStructure;
import de.syrevik.jillus.toolkit.dom.WebCGMMetafile;
import de.syrevik.jillus.toolkit.dom.WebCGMNodeList;
import de.syrevik.jillus.toolkit.dom.WebCGMPicture;

import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * WebCGM application structures read from clear text: their attributes and regions, and the DOM
 * a page script reaches through getWebCGMDocument.
 */
public class RedlineWebCgmTest {

    static final String CGM = "BEGMF 'hotspots'; MFVERSION 4; MFDESC 'ProfileId:WebCGM ProfileEd:2.0';\n"
            + "VDCTYPE REAL; BEGPIC 'pic1'; VDCEXT (0,0) (1000,1000); BEGPICBODY;\n"
            + "BEGAPS 'door' 'grobject' STLIST;\n"
            + "APSATTR 'name' \"14 1 'Door'\";\n"
            + "APSATTR 'linkuri' \"14 3 'other.cgm' 'Other drawing' '_replace'\";\n"
            + "APSATTR 'region' \"11 1 1 16 4 100 300 300 100\";\n"
            + "BEGAPSBODY; RECT (100,100) (300,300); ENDAPS;\n"
            + "BEGAPS 'window' 'grobject' STLIST;\n"
            + "APSATTR 'name' \"14 1 'Window'\"; APSATTR 'screentip' \"14 1 'Two links'\";\n"
            + "APSATTR 'linkuri' \"14 3 'a.cgm' 'First' '_replace'\"; APSATTR 'linkuri' \"14 3 '#id(door)' 'Second' '_self'\";\n"
            + "APSATTR 'region' \"11 1 3 16 6 600 600 900 600 600 900\";\n"
            + "BEGAPSBODY; RECT (600,600) (900,900); ENDAPS;\n"
            + "BEGAPS 'bell' 'grobject' STLIST; APSATTR 'name' \"14 1 'Window'\"; BEGAPSBODY; CIRCLE (500,200) 80;\n"
            + "BEGAPS 'clapper' 'grobject' STLIST; BEGAPSBODY; CIRCLE (500,200) 20; ENDAPS;\n"
            + "ENDAPS; ENDPIC; ENDMF;\n";

    static JillusCore open() {
        JillusCore core = JillusCore.createJillusCore();
        core.loadStream(new ByteArrayInputStream(CGM.getBytes()), "hotspots.cgm");
        return core;
    }

    /**
     * Casts the DOM node to AppStructureNode and returns its element field.
     */
    static GraphicElement aps(WebCGMPicture picture, String id) {
        return ((AppStructureNode) picture.getAppStructureById(id)).element;
    }

    @Test
    public void apsAttributesAreReadAsStructuredDataAndBuildTheRegions() {
        WebCGMPicture picture = open().getFirstPicture();
        GraphicElement door = aps(picture, "door");
        // The door's region attribute yields a shape whose bounds run 100..300 both ways, matching
        // its rectangle.
        assertEquals(new Rectangle2D.Double(100, 100, 200, 200), door.region.getBounds2D());
        // Formatting with a double quote wraps each string of the record in quotes, so after
        // splitting on them the odd entries are the strings: entry 1 is the URI, entry 3 the
        // title.
        String[] link = ((Attribute) door.getValues("linkuri").get(0)).formatValue("\"").split("\"");
        assertEquals("other.cgm", link[1]);
        assertEquals("Other drawing", link[3]);
        // With an empty quote string, the name comes out bare.
        assertEquals("Door", ((Attribute) door.getValues("name").get(0)).formatValue(""));

        GraphicElement window = aps(picture, "window");
        // Both linkuri attributes are kept in the list, rather than the second replacing the
        // first.
        assertEquals(2, window.getValues("linkuri").size());
        assertEquals("Two links", window.lookup("screentip"));
        // the polygon region is the triangle, not its bounds
        assertTrue(window.region.contains(650, 650));
        assertFalse(window.region.contains(850, 850));
        // bell has no region attribute, so no region is built for it.
        assertNull(aps(picture, "bell").region);
    }

    @Test
    public void theDomFindsNavigatesHighlightsAndEditsTheStructures() {
        // The metafile's description and id are the MFDESC and BEGMF strings.
        WebCGMMetafile metafile = open().getWebCGMDocument();
        assertEquals("ProfileId:WebCGM ProfileEd:2.0", metafile.get_metafileDescription());
        assertEquals("hotspots", metafile.get_metafileID());
        WebCGMPicture picture = metafile.getFirstPicture();
        assertEquals("pic1", picture.get_pictid());

        WebCGMAppStructure clapper = picture.getAppStructureById("clapper");
        // clapper is nested inside bell, so bell is its parent; the picture's last child is bell,
        // not the nested clapper.
        assertEquals("bell", ((WebCGMAppStructure) clapper.get_parentNode()).get_apsId());
        WebCGMAppStructure door = picture.getAppStructureById("door");
        assertEquals("window", ((WebCGMAppStructure) door.get_nextSibling()).get_apsId());
        assertEquals("bell", ((WebCGMAppStructure) picture.get_lastChild()).get_apsId());

        // Both window and bell carry the name Window.
        WebCGMNodeList windows = picture.getAppStructuresByName("Window");
        assertEquals(2, windows.get_count());
        // Each "new" highlight replaces the one before, so after the second call door is back at
        // effect 0 and bell, one of the named structures, is at 1.
        picture.highlight(door.toNodeList(), "new");
        picture.highlight(windows, "new");
        assertEquals(0, door.getEffect());
        assertEquals(1, picture.getAppStructureById("bell").getEffect());
        // clearHighlight drops every effect.
        picture.clearHighlight();
        assertEquals(0, picture.getAppStructureById("window").getEffect());

        door.setAppStructureAttr("screentip", "Front door");
        // The add call appends a second linkuri beside the one door already had; the remove call
        // drops both, leaving no value at all.
        door.addAppStructureAttr("linkuri", new String[] {"#id(bell)", "Bell", "_self"});
        assertEquals("Front door", door.getAppStructureAttr("screentip"));
        assertEquals(2, door.get_linkuriCount());
        door.removeAppStructureAttr("linkuri");
        assertEquals(0, door.get_linkuriCount());
        assertNull(door.getAppStructureAttr("linkuri"));
    }

    @Test
    public void fragmentLinksNameTheirTargetAndAction() {
        // An id reference with no action list sets newHighlight and zoom.
        HyperlinkSpec id = new HyperlinkSpec("#id(door)");
        assertTrue(id.valid && id.idRef && id.newHighlight && id.zoom);
        assertEquals("door", id.target);
        // A name reference lists its actions joined by +, and only those are set; it is valid even
        // without a leading #.
        HyperlinkSpec name = new HyperlinkSpec("name(Window,addHighlight+move)");
        assertTrue(name.valid && name.nameRef && name.highlight && name.move);
        assertFalse(name.newHighlight || name.zoom);
        assertEquals("Window", name.target);
        // A bare id is not accepted as a fragment.
        assertFalse(new HyperlinkSpec("door").valid);
    }
}
