/*
 * Builds one jar per plugin implementation from source folders, doing the work on a SwingWorker
 * thread. export starts a BackgroundTask. Its doInBackground first clears the output directory. It
 * then compiles the definition sources into output/def, and the implementation sources into
 * output/impl against the library jars, the compiled snippets and the compiled definitions.
 * generateJARs assembles, for each implementation folder, a directory holding a manifest, its
 * definition, its implementation and its resources, and zips that directory into a jar. clean then
 * removes all directories from the output. Any exception stops the run and is shown in the text
 * area, and done re-enables the export button and prints the elapsed time.
 */
package com.sysarex.core.pluginsJarBuilder;

import com.sysarex.core.compilation.SQStructure;
import com.sysarex.core.utils.Zipper;
import com.sysarex.lib.time.SQTime;
import com.sysarex.lib.utils.SQUtils;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoPluginsJarBuilderExporter {

	public static final Logger Log = LoggerFactory.getLogger("AutoPluginsJarBuilderExporter");

	private String pathDefinitions;
	private String pathImplementations;
	private String pathResources;
	private String pathLibraries;
	private String pathSnippetsCompiled;
	private String pathOutput;
	
	private JTextArea textArea;
	private JButton btnExport;
	
	/**
	 * Compile targets derived from pathOutput. On a successful run, clean deletes both at the end.
	 */
	private String pathDef;
	private String pathImpl;
	
	public AutoPluginsJarBuilderExporter(String pathDefinitions, String pathImplementations, String pathResources, String pathLibraries, String pathSnippetsCompiled, String pathOutput, JButton btnExport, JTextArea textArea) {
		this.pathDefinitions = pathDefinitions;
		this.pathImplementations = pathImplementations;
		this.pathResources = pathResources;
		this.pathLibraries = pathLibraries;
		this.pathSnippetsCompiled = pathSnippetsCompiled;
		this.pathOutput = pathOutput;
		this.textArea = textArea;
		this.btnExport = btnExport;
		pathDef = pathOutput + "/def";
		pathImpl = pathOutput + "/impl";
	}

	public void export() {
		// Returns at once. The work runs on a worker thread, and the button stays disabled until
		// done runs.
		BackgroundTask task = new BackgroundTask();
		task.execute();
	}
	
	private class BackgroundTask extends SwingWorker {
		
		AutoPluginsJarBuilderCompiler compiler;
		/**
		 * Set when doInBackground starts and read by done to compute the elapsed time.
		 */
		long startTime;
		
		@Override
		protected Object doInBackground() throws Exception {
			try {
				btnExport.setEnabled(false);
				textArea.setText("");
				startTime = System.currentTimeMillis();
				
				textArea.append("Clear output dir\n");
				SQUtils.clearDirectory(new File(pathOutput));
				
				textArea.append("Create /def\n");
				File fDef = new File(pathDef);
				fDef.mkdirs();
				
				textArea.append("Create /impl\n");
				File fImpl = new File(pathImpl);
				fImpl.mkdirs();
				
				compiler = new AutoPluginsJarBuilderCompiler(textArea);
				
				ArrayList<String> dependencyList = getLibList();
				// Definitions compile against the library jars plus the compiled snippets folder.
				dependencyList.add(pathSnippetsCompiled);
				
				ArrayList<File> fList = new ArrayList<File>();
				findJavaFiles(new File(pathDefinitions), fList);
				
				textArea.append("Compile definitions\n");
				// Definitions are compiled first because the implementations need their class
				// files. A failure here throws and skips every later step.
				compiler.compile(fList, pathDef, dependencyList);
				
				fList.clear();
				findJavaFiles(new File(pathImplementations), fList);
				
				textArea.append("Compile implementations\n");
				// The same list, now with the def folder added, becomes the class path for the
				// implementations.
				dependencyList.add(pathDef);
				compiler.compile(fList, pathImpl, dependencyList);
				
				generateJARs();
				
				textArea.append("Clean output dir\n");
				clean();
			} catch(Exception e) {
				// Any failing step ends the run here without clean, so partial def, impl and
				// plugin folders remain in the output.
				textArea.append("Error! " + e.getMessage() + "\n");
				Log.error("Exc.", e);
			}
			
			return null;
		}

		// delete all directories in output, only files (the jars) are kept
		private void clean() {
			// When the output directory is missing or cannot be listed, listFiles returns null and
			// nothing is removed.
			File fOutput = new File(pathOutput);
			File[] children = fOutput.listFiles();
			if (children == null) {
			    return;
			}
			
			for(File fChild : children) {
				if(fChild.isDirectory()) {
					SQUtils.deleteDirectory(fChild.getAbsolutePath());
				}
			}
		}

		private void generateJARs() throws Exception {
			int pluginsCount = 0;
			
			// Plugin types are the folders under def/com/sysarex/plugin. If that folder is absent,
			// no jar is made and no error is raised.
			File fDef = new File(pathDef + "/com/sysarex/plugin");
			if(fDef != null && fDef.exists()) {
				File[] children = fDef.listFiles();
				if (children == null) {
				    throw new Exception("No definition found.");
				}
				
				// One META-INF folder is written once, copied into every plugin directory, and
				// deleted after the loop.
				final File fManifest = generateMETAINF();
				
				for(final File fChild : children) {
					
					if(fChild.isDirectory()) {
						final String pluginType = fChild.getName(); 
						
						// search for its implementation
						File fImpl = new File(pathImpl + "/com/sysarex/plugin/" + pluginType + "/impl");
						// A definition without a matching impl folder aborts the whole export,
						// even when earlier plugins were already zipped.
						if(fImpl != null && fImpl.exists()) {
							File[] implChildren = fImpl.listFiles();
							
							// Every folder under impl becomes its own plugin; plain files are skipped.
							for(File fImplChild : implChildren) {
								if(!fImplChild.isDirectory()) {
									continue;
								}
								
								// The type and implementation folder names are joined directly.
								// For example, type "printer" with folder "pdf" gives plugin
								// "printerpdf" and the jar "printerpdf.jar".
								final String pluginName = pluginType + fImplChild.getName();
								
								textArea.append("Exporting plugin '" + pluginName + "'\n");
								
								// copy META-INF
								FileUtils.copyDirectoryToDirectory(fManifest, new File(pathOutput + "/" + pluginName));
								
								// copy definition
								FileUtils.copyDirectoryToDirectory(fChild, new File(pathOutput + "/" + pluginName + "/com/sysarex/plugin"));
								
								// copy implementation
								FileUtils.copyDirectoryToDirectory(fImplChild, new File(pathOutput + "/" + pluginName + "/com/sysarex/plugin/" + pluginType + "/impl"));
								
								// copy resources
								File fResourcesDir = new File(pathResources + "/com/sysarex/plugin/" + pluginType);
								// Only top-level files of the type's resource folder are copied
								// here. Its subfolders, including impl, are not copied by this
								// loop.
								if(fResourcesDir.exists()) {
									for(File fResource : fResourcesDir.listFiles()) {
										if(!fResource.isDirectory()) {
											FileUtils.copyFileToDirectory(fResource, new File(pathOutput + "/" + pluginName + "/com/sysarex/plugin/" + pluginType));	
										}
									}
								}
								
								// copy resources /impl
								File fResourcesImpl = new File(pathResources + "/com/sysarex/plugin/" + pluginType + "/impl/" + fImplChild.getName());
								// Only the resource folder named after this implementation is
								// copied, so each jar gets its own implementation's resources and
								// no one else's.
								if(fResourcesImpl.exists()) {
									FileUtils.copyDirectoryToDirectory(fResourcesImpl, new File(pathOutput + "/" + pluginName + "/com/sysarex/plugin/" + pluginType + "/impl"));
								}
								
								// zip directory
								Zipper.zipDir(new File(pathOutput + "/" + pluginName), new File(pathOutput + "/" + pluginName + ".jar"));
								
								// Counts jars made across all plugin types, for the summary line
								// below.
								pluginsCount++;
							}
						} else {
							throw new Exception("Implementation of '" + pluginType + "' not found."); 
						}
					}
				}
				
				textArea.append("Generated " + pluginsCount + " plugins.\n");
				
				// delete meta inf folder
				SQUtils.deleteDirectory(fManifest.getAbsolutePath());
				
			}
		}

		private File generateMETAINF() throws Exception {
			// Writes a manifest containing only the version line and returns the META-INF folder
			// so it can be copied.
			File metaInfDir = new File(pathOutput + "/META-INF");
			metaInfDir.mkdirs();
			
			File manifestFile = new File(metaInfDir.getAbsolutePath() + "/MANIFEST.MF");
			
			String manifest = "Manifest-Version: 1.0";
			SQUtils.stringToFile(manifestFile, manifest);
			
			return metaInfDir;
		}

		private ArrayList<String> getLibList() {
			ArrayList<String> dependencies = new ArrayList<String>();
			// Fills the list from pathLibraries. The returned list is a fresh ArrayList, so
			// doInBackground can append further class path entries to it.
			SQStructure.loadJarDependencies(pathLibraries, dependencies);
			
			return dependencies;
		}

		/**
		 * Recursively collects files whose names end in .java in any letter case, so "A.JAVA" also
		 * counts. A missing directory adds nothing.
		 */
		private void findJavaFiles(File dir, ArrayList<File> fList) throws Exception {
			if(dir != null && dir.exists()) {
				File[] children = dir.listFiles();
				if (children == null) {
				    return;
				}
				
				for(File fChild : children) {
					if(fChild.isDirectory()) {
						findJavaFiles(fChild, fList);
					} else {
						if(fChild.getName().toLowerCase().endsWith(".java")) {
							fList.add(fChild);	
						}
					}
				}
			}
		}
		
		@Override
		protected void done() {
			long endTime = System.currentTimeMillis();
			long elapsedTime = endTime - startTime;
			
			btnExport.setEnabled(true);
			
			// Elapsed milliseconds are cut to whole seconds before formatting, so a 2500 ms run
			// passes 2 to formatDateTime.
			textArea.append("DONE in " + SQTime.formatDateTime((int) (elapsedTime/1000)));
		}
	}
}
