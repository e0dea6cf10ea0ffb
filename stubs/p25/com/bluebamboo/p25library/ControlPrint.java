/*
 * Stand-in for the Blue Bamboo P25 printer SDK (com.bluebamboo.p25library), which is a device
 * vendor's jar that no registry serves. It has only the members the app calls.
 *
 * printData sends the text through the shared P25Session. While connected, the text that would
 * go on paper is written to standard output between two marker lines:
 *   === P25 PRINT ===
 *   <the text exactly as given>
 *   === END P25 PRINT ===
 * (the line break before the end marker is added, it is not part of the text). Font size and
 * justification are accepted but change nothing, as plain text output has neither. The call returns
 * only after everything is written; the result comes through P25Session's
 * PrintingResponseListener on the main thread.
 */
package com.bluebamboo.p25library;

public class ControlPrint {

	public enum Font {
		NORMAL
	}

	public enum PrintJustification {
		CENTER
	}

	public Font fontSize;
	public PrintJustification printJustification;

	public ControlPrint() {
	}

	public void printData(String text) {
		P25Session.getInstance().send(text);
	}
}
