/*
 * Fills a FreeMarker template from a JDOM report document and writes the result to a file. The
 * JDOM tree is converted to a W3C DOM and wrapped as a NodeModel under the key doc, which is the
 * name the template uses to reach the report.
 */
package com.sysarex.lib.webReport;

import com.sysarex.lib.utils.SQUtils;

import freemarker.ext.dom.NodeModel;
import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;

import java.io.File;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.jdom2.Document;
import org.jdom2.output.DOMOutputter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebReportRenderer {

	public final static Logger Log = LoggerFactory.getLogger("WebReportRenderer");

	private File templateFile = null;

	public WebReportRenderer(File templateFile) {
		this.templateFile = templateFile;
	}

	/**
	 * Builds a new FreeMarker configuration on every call, rooted at the template's folder, so
	 * files referenced from the template resolve relative to that folder.
	 */
	public void toHtml(Document doc, File file) throws Exception {
		try {
			// initialize FreeMarker configuration
			Configuration cfg = new Configuration();

			// load templates from the specified folder
			cfg.setDirectoryForTemplateLoading(new File(templateFile.getParentFile().getAbsolutePath()));

			// set an object wrapper
			cfg.setObjectWrapper(new DefaultObjectWrapper());

			// load template for processing
			Template template = cfg.getTemplate(templateFile.getName());

			// contains root element
			Map root = new HashMap();

			// convert to w3c document
			DOMOutputter outputter = new DOMOutputter();
			org.w3c.dom.Document dom = outputter.output(doc);

			// build the data model
			NodeModel nodeModel = NodeModel.wrap(dom);

			root.put("doc", nodeModel);

			// process the template
			StringWriter writer = new StringWriter();
			// The whole page is rendered in memory before it is written, so a template error
			// leaves no partially written file.
			template.process(root, writer);
			SQUtils.stringToFile(file, writer.toString());

		} catch (Exception e) {
			// Any failure is logged, then rethrown wrapped with its cause, so callers of toHtml
			// and toPdf see it.
			Log.error("Exc.", e);
			throw new Exception("Cannot render the report.", e);
		}
	}
}
