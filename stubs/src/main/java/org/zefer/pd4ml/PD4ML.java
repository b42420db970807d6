/*
 * Stand-in for org.zefer.pd4ml.PD4ML, a commercial HTML-to-PDF converter that no public registry
 * serves: the members the project calls. It hands the (well-formed) HTML on to openhtmltopdf,
 * which writes the PDF.
 */
package org.zefer.pd4ml;

import com.openhtmltopdf.pdfboxout.PdfRendererBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.net.URL;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PD4ML {

	/** Style rules added to the document for the options that were set. */
	private final StringBuilder css = new StringBuilder();

	public PD4ML() {
	}

	/** Images wider than the page (the report's chart images) are scaled down to the page width. */
	public void adjustHtmlWidth() {
		css.append("img { max-width: 100%; }\n");
	}

	/** With false, no image is cut across two pages. */
	public void enableImgSplit(boolean split) {
		if (!split) {
			css.append("img { page-break-inside: avoid; }\n");
		}
	}

	/**
	 * Writes the PDF of the HTML to out, resolving relative links (images) against base, and
	 * closes both streams when done.
	 */
	public void render(Reader html, OutputStream out, URL base) throws IOException {
		StringWriter content = new StringWriter();
		html.transferTo(content);
		html.close();

		PdfRendererBuilder builder = new PdfRendererBuilder();
		builder.withHtmlContent(content.toString(), base.toString());
		builder.addDOMMutator(doc -> {
			Node head = doc.getElementsByTagName("head").item(0);
			if (head != null && css.length() > 0) {
				Element style = doc.createElementNS(head.getNamespaceURI(), "style");
				style.setTextContent(css.toString());
				head.appendChild(style);
			}
		});
		builder.toStream(out);
		builder.run();
		out.close();
	}
}
