/*
 * Privileged action that opens the stored file name in the viewer; withFileName sets that name and
 * returns the same instance for chaining.
 */
package app.draw;

import java.security.PrivilegedAction;

class OpenFileAction implements PrivilegedAction<Object> {
	String               fileName;
	final CgmPageViewer viewer;

	OpenFileAction(CgmPageViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public Object run() {
		viewer.openFile(fileName, true, false);

		return null;
	}

	public PrivilegedAction withFileName(String file) {
		this.fileName = file;

		return this;
	}
}
